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
 * Binds the icon title bar layout; the text views use the icon-specific ids, not the ids of the
 * two-line layout.
 */
public final class ImageTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CommTitleBarView titleBar;

  @NonNull
  public final TextView tvPrimaryText;

  @NonNull
  public final TextView tvSecondaryText;

  private ImageTitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull CommTitleBarView titleBar, @NonNull TextView tvPrimaryText,
      @NonNull TextView tvSecondaryText) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.titleBar = titleBar;
    this.tvPrimaryText = tvPrimaryText;
    this.tvSecondaryText = tvSecondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached first; attaching happens only when the caller asks for it.
    View root = inflater.inflate(R.layout.include_title_bar_icon_text, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, despite the @Nullable annotation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first missing view, and id keeps that view's id for the error
    // message.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The field is named tvPrimaryText but it is bound from tv_icon_primary_text, so renaming
      // the layout id breaks this lookup.
      id = R.id.tv_icon_primary_text;
      TextView tvPrimaryText = rootView.findViewById(id);
      if (tvPrimaryText == null) {
        break missingId;
      }

      id = R.id.tv_icon_secondary_text;
      TextView tvSecondaryText = rootView.findViewById(id);
      if (tvSecondaryText == null) {
        break missingId;
      }

      // Assumes the root view is a LinearLayout.
      return new ImageTitleBarBinding((LinearLayout) rootView, ivIcon, titleBar, tvPrimaryText,
          tvSecondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
