/*
 * Binds the include_title_bar_two_line_text layout: inflate creates it and passes the root to
 * bind, which finds the title bar and two text views by ID and builds the binding only when all
 * three exist.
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

import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

public final class TitleBarTextsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommTitleBarView titleBar;

  /**
   * primaryText is the view with ID btn_confirm and secondaryText the one with ID btn_secondary.
   */
  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private TitleBarTextsBinding(@NonNull LinearLayout rootView,
      @NonNull CommTitleBarView titleBar, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root get layout params from it; the
    // later addView happens only on request.
    View root = inflater.inflate(R.layout.include_title_bar_two_line_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarTextsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If a lookup fails, id still holds that view's ID when the block is left, and the name
      // resolved from it goes into the exception; the title bar is checked first.
      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      return new TitleBarTextsBinding((LinearLayout) rootView, titleBar, primaryText,
          secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
