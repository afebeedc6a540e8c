/*
 * Holds typed references to the views of the include_title_bar_icon_text layout: inflate creates
 * that layout and passes its root to bind, which looks up each required child by ID and builds the
 * binding only if all are found. The binding does not change after construction, and getRoot
 * returns the LinearLayout that bind was given.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

/**
 * Binds the icon title bar layout; the text views are the request button and the agreement link.
 */
public final class ImageTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CommTitleBarView titleBar;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private ImageTitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull CommTitleBarView titleBar, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.icon = icon;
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
  public static ImageTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from the
    // parent; the view is added by hand afterwards only when asked, so a null parent works only
    // with attachToParent false.
    View root = inflater.inflate(R.layout.include_title_bar_icon_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a view is missing, break leaves
    // the block with id naming that view; the checks run in this order, so the first absent one is
    // the one reported.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.btn_primary;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ImageTitleBarBinding((LinearLayout) rootView, icon, titleBar, primaryText,
          secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
