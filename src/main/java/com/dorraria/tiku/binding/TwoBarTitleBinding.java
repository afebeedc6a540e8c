/*
 * Binds the two_bar_title layout: two function bars and a title bar under a LinearLayout root.
 * inflate creates the layout and passes the root to bind, which checks the three ids in order and
 * throws naming the first one not found.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorraria.comm.view.CommFunctionBar;
import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

import androidx.viewbinding.ViewBinding;

public final class TwoBarTitleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CommFunctionBar firstBar;

  public final CommFunctionBar secondBar;

  public final CommTitleBarView titleBar;

  /**
   * firstBar is the bar_account_remove view and secondBar the bar_reset_pwd view, matching the
   * order in which bind finds them.
   */
  private TwoBarTitleBinding(LinearLayout rootView, CommFunctionBar firstBar,
      CommFunctionBar secondBar, CommTitleBarView titleBar) {
    this.rootView = rootView;
    this.firstBar = firstBar;
    this.secondBar = secondBar;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TwoBarTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns this layout's root; when attachToParent is true,
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.two_bar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoBarTitleBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.bar_account_remove;
      CommFunctionBar firstBar = rootView.findViewById(id);
      if (firstBar == null) {
        break missingId;
      }

      id = R.id.bar_reset_pwd;
      CommFunctionBar secondBar = rootView.findViewById(id);
      if (secondBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Cast to LinearLayout; a root of another type throws ClassCastException.
      return new TwoBarTitleBinding((LinearLayout) rootView, firstBar, secondBar, titleBar);
    }
    // Reached only by a break, with id set to the failed lookup, for example R.id.bar_reset_pwd if
    // the second bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
