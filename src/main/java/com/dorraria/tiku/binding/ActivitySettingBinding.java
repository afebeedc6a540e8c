/*
 * Binds the settings screen layout used by SettingActivity. inflate creates the view tree without
 * attaching it, and bind finds the function bar, title bar and logout button by id under the root,
 * which must be a LinearLayout. If any of the three is absent, bind throws NullPointerException
 * naming the first one not found, checked in the order functionBar, titleBar, logoutButton.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.view.CommFunctionBar;
import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommFunctionBar functionBar;

  @NonNull
  public final CommTitleBarView titleBar;

  @NonNull
  public final TextView logoutButton;

  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull CommFunctionBar functionBar, @NonNull CommTitleBarView titleBar,
      @NonNull TextView logoutButton) {
    this.rootView = rootView;
    this.functionBar = functionBar;
    this.titleBar = titleBar;
    this.logoutButton = logoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the form SettingActivity.onCreate uses. The returned root is passed to
    // setContentView, so no parent is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. attachToParent is honoured only by the explicit addView below,
    // so bind always receives the layout root.
    View root = inflater.inflate(2131492913, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, a break skips the constructor call and goes to the error path, with
    // id naming the view not found.
    missingId: {
      id = R.id.functionBar;
      CommFunctionBar functionBar = (CommFunctionBar) rootView.findViewById(id);
      if (functionBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBarView titleBar = (CommTitleBarView) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      TextView logoutButton = (TextView) rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      return new ActivitySettingBinding((LinearLayout) rootView, functionBar, titleBar,
          logoutButton);
    }
    // If only logoutButton were absent, the first two lookups would pass and the message would
    // name logoutButton's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
