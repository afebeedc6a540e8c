/*
 * Binds the tab_pager layout under a RelativeLayout root: a tab strip, a ViewPager, and two
 * included sub-layouts exposed as their own binding objects. bind looks up five ids in order; the
 * root of each included layout is found and immediately wrapped by that layout's own bind before
 * the next lookup. The first missing id ends bind with an exception naming it.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorraria.comm.view.NestedScrollLayout;
import com.dorraria.tiku.R;

import androidx.viewbinding.ViewBinding;

public final class TabPagerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view; the header's views are reached through it.
   */
  public final LottieLoadingBinding headerSection;

  public final StatusBarBinding footerSection;

  public final SlidingTabLayout tabLayout;

  public final ViewPager viewPage;

  /**
   * contentContainer comes from the content_container lookup; the other arguments map to the
   * fields with matching names.
   */
  private TabPagerBinding(RelativeLayout rootView,
      LottieLoadingBinding headerSection, NestedScrollLayout contentContainer,
      StatusBarBinding footerSection, SlidingTabLayout tabLayout,
      ViewPager viewPage) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.footerSection = footerSection;
    this.tabLayout = tabLayout;
    this.viewPage = viewPage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TabPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.header_section;
      View headerSection = rootView.findViewById(id);
      if (headerSection == null) {
        break missingId;
      }
      // Wrapped right after its root is found, so anything LottieLoadingBinding.bind raises
      // happens before content_container is checked.
      LottieLoadingBinding bindingHeaderSection = LottieLoadingBinding.bind(headerSection);

      // content_container must exist and be a NestedScrollLayout for bind to continue.
      id = R.id.content_container;
      NestedScrollLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.footer_section;
      View footerSection = rootView.findViewById(id);
      if (footerSection == null) {
        break missingId;
      }
      // The footer include is wrapped the same way, by StatusBarBinding.
      StatusBarBinding bindingFooterSection = StatusBarBinding.bind(footerSection);

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPage;
      ViewPager viewPage = rootView.findViewById(id);
      if (viewPage == null) {
        break missingId;
      }

      return new TabPagerBinding((RelativeLayout) rootView, bindingHeaderSection, contentContainer,
          bindingFooterSection, tabLayout, viewPage);
    }
    // Reached only through a break; exceptions raised inside the nested bind calls leave this
    // method directly instead of arriving here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
