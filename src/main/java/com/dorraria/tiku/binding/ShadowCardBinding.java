/*
 * Holds typed references to the views of layout_shadow_card, whose root is a FrameLayout and which
 * contains two shadow layouts, an avatar, title and subtitle texts, a content layout and six
 * PropertyView rows. inflate creates the layout and passes its root to bind, which looks up
 * thirteen children by ID in a fixed order and throws a NullPointerException naming the first
 * missing one. Once built, the binding only hands out those references and the root.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.view.PropertyView;
import com.dorraria.tiku.R;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ShadowCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The six PropertyView fields map to IDs as follows: firstProperty to divider2, secondProperty
   * to pv_second, and thirdProperty to sixthProperty to divider3 through divider6, so a field's
   * ordinal and its ID number agree except for the first two.
   */
  @NonNull
  public final PropertyView fifthProperty;

  @NonNull
  public final PropertyView firstProperty;

  @NonNull
  public final PropertyView fourthProperty;

  @NonNull
  public final PropertyView secondProperty;

  @NonNull
  public final PropertyView sixthProperty;

  @NonNull
  public final PropertyView thirdProperty;

  /**
   * contentLayout is the view with ID body, and the two shadows are sl_header and sl_footer.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShadowLayout footerShadow;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ShadowLayout headerShadow;

  // ivDecoration must be present in the layout but is not kept as a field
  private ShadowCardBinding(@NonNull FrameLayout rootView, @NonNull PropertyView fifthProperty,
      @NonNull PropertyView firstProperty, @NonNull PropertyView fourthProperty,
      @NonNull PropertyView secondProperty, @NonNull PropertyView sixthProperty,
      @NonNull PropertyView thirdProperty, @NonNull ConstraintLayout contentLayout,
      @NonNull ShadowLayout footerShadow, @NonNull AppCompatImageView ivDecoration,
      @NonNull RoundedImageView avatar, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull ShadowLayout headerShadow) {
    this.rootView = rootView;
    this.fifthProperty = fifthProperty;
    this.firstProperty = firstProperty;
    this.fourthProperty = fourthProperty;
    this.secondProperty = secondProperty;
    this.sixthProperty = sixthProperty;
    this.thirdProperty = thirdProperty;
    this.contentLayout = contentLayout;
    this.footerShadow = footerShadow;
    this.avatar = avatar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.headerShadow = headerShadow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShadowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; it is only added to when attachToParent is
    // true, and then it must not be null.
    View root = inflater.inflate(R.layout.layout_shadow_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShadowCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the constructor parameters, not of the fields, and each one
    // overwrites id first, so the exception reports the first absent view in that order.
    missingId: {
      id = R.id.divider5;
      PropertyView fifthProperty = rootView.findViewById(id);
      if (fifthProperty == null) {
        break missingId;
      }

      id = R.id.divider2;
      PropertyView firstProperty = rootView.findViewById(id);
      if (firstProperty == null) {
        break missingId;
      }

      id = R.id.divider4;
      PropertyView fourthProperty = rootView.findViewById(id);
      if (fourthProperty == null) {
        break missingId;
      }

      id = R.id.pv_second;
      PropertyView secondProperty = rootView.findViewById(id);
      if (secondProperty == null) {
        break missingId;
      }

      id = R.id.divider6;
      PropertyView sixthProperty = rootView.findViewById(id);
      if (sixthProperty == null) {
        break missingId;
      }

      id = R.id.divider3;
      PropertyView thirdProperty = rootView.findViewById(id);
      if (thirdProperty == null) {
        break missingId;
      }

      id = R.id.body;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.sl_footer;
      ShadowLayout footerShadow = rootView.findViewById(id);
      if (footerShadow == null) {
        break missingId;
      }

      id = R.id.iv_decoration;
      // The decoration image is checked like the others, so a layout without iv_decoration fails
      // to bind even though no field refers to it.
      AppCompatImageView ivDecoration = rootView.findViewById(id);
      if (ivDecoration == null) {
        break missingId;
      }

      id = R.id.ri_avatar;
      RoundedImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_card_subtitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_card_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sl_header;
      ShadowLayout headerShadow = rootView.findViewById(id);
      if (headerShadow == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top view must be one.
      return new ShadowCardBinding((FrameLayout) rootView, fifthProperty, firstProperty, fourthProperty, secondProperty,
          sixthProperty, thirdProperty, contentLayout, footerShadow, ivDecoration, avatar, subtitleText, titleText,
          headerShadow);
    }
    // getResourceName turns the saved numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
