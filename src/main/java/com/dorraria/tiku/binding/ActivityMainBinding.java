/*
 * Binds the main screen's layout. inflate builds the view tree without attaching it, and bind
 * finds the ShadowLayout, tab layout and no-swipe view pager by id under the root before passing
 * them to the private constructor. The root is cast to RelativeLayout, so the layout's top element
 * must be one. The lookups stop at the first view that is absent and throw NullPointerException
 * naming its resource, so a caller gets every field set or no binding at all.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.CommonTabLayout;
import com.dorraria.comm.view.NoSwipeViewPager;
import com.dorraria.tiku.R;
import com.lihang.ShadowLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final NoSwipeViewPager viewPager;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull ShadowLayout rootLayout, @NonNull CommonTabLayout tabLayout,
      @NonNull NoSwipeViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false so that bind sees the layout root itself. Attaching, if asked
    // for, is done by hand next, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(2131492903, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to the shared error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.rootLayout;
      ShadowLayout rootLayout = (ShadowLayout) rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      CommonTabLayout tabLayout = (CommonTabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoSwipeViewPager viewPager = (NoSwipeViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, rootLayout, tabLayout, viewPager);
    }
    // For example, if the tab layout is absent, id still equals R.id.tabLayout here, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
