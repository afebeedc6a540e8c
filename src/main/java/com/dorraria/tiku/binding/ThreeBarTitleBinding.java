/*
 * Holds the views of the three_bar_title layout: three function bars, a title bar and one text
 * view, under a LinearLayout root. bind looks up seven ids in a fixed order and throws naming the
 * first one missing; only when all are found does it build the holder. inflate creates the layout
 * and delegates to bind.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.comm.view.CommFunctionBar;
import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

import androidx.viewbinding.ViewBinding;

public final class ThreeBarTitleBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * firstBar, secondBar and thirdBar come from bar_domain, bar_private_protocol and
   * bar_user_protocol, in that order.
   */
  public final CommFunctionBar firstBar;

  public final CommFunctionBar secondBar;

  public final CommFunctionBar thirdBar;

  /**
   * Set from the view with id textView14.
   */
  public final TextView footerText;

  public final CommTitleBarView titleBar;

  /**
   * Arguments follow bind's lookup order; thirdBarMenu is the one stored as footerText.
   */
  private ThreeBarTitleBinding(LinearLayout rootView, CommFunctionBar firstBar,
      CommFunctionBar secondBar, CommFunctionBar thirdBar,
      ImageView firstBarMenu, CommTitleBarView titleBar,
      TextView secondBarMenu, TextView thirdBarMenu) {
    this.rootView = rootView;
    this.firstBar = firstBar;
    this.secondBar = secondBar;
    this.thirdBar = thirdBar;
    this.titleBar = titleBar;
    this.footerText = thirdBarMenu;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ThreeBarTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.three_bar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeBarTitleBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.bar_domain;
      CommFunctionBar firstBar = rootView.findViewById(id);
      if (firstBar == null) {
        break missingId;
      }

      id = R.id.bar_private_protocol;
      CommFunctionBar secondBar = rootView.findViewById(id);
      if (secondBar == null) {
        break missingId;
      }

      id = R.id.bar_user_protocol;
      CommFunctionBar thirdBar = rootView.findViewById(id);
      if (thirdBar == null) {
        break missingId;
      }

      // imageView1 and textView13 must both be present for bind to succeed, with imageView1 an
      // ImageView and textView13 a TextView at runtime.
      id = R.id.imageView1;
      ImageView firstBarMenu = rootView.findViewById(id);
      if (firstBarMenu == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView secondBarMenu = rootView.findViewById(id);
      if (secondBarMenu == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView thirdBarMenu = rootView.findViewById(id);
      if (thirdBarMenu == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new ThreeBarTitleBinding((LinearLayout) rootView, firstBar, secondBar, thirdBar,
          firstBarMenu, titleBar, secondBarMenu, thirdBarMenu);
    }
    // Reached only through a break; for example, a missing textView13 leaves id at
    // R.id.textView13, so the message names it and textView14 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
