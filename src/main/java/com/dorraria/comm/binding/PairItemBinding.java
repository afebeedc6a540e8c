/*
 * Binds the views of the pair_item layout to typed fields: inflate builds the view tree and looks
 * up each view by id, and the private constructor only stores them, so a binding comes from
 * inflate.
 */
package com.dorraria.comm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.R;

/**
 * View binding of the image dialog: close icon, image, three texts and the button (title).
 */
public final class PairItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private PairItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull ImageView avatar,
      @NonNull TextView badge, @NonNull TextView price, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.avatar = avatar;
    this.badge = badge;
    this.price = price;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is left false so
    // adding happens below only when asked; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pair_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Field names differ from the ids: icon is found by iv_close and title by tv_action.
    return new PairItemBinding((LinearLayout) root, root.findViewById(R.id.iv_close),
        root.findViewById(R.id.avatar), root.findViewById(R.id.badge), root.findViewById(R.id.price),
        root.findViewById(R.id.subtitle), root.findViewById(R.id.tv_action));
  }
}
