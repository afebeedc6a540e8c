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

/**
 * Binds the shadow card layout with six property views, a header, a content area and a footer.
 */
public final class ShadowCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PropertyView pvFifth;

  @NonNull
  public final PropertyView pvFirst;

  @NonNull
  public final PropertyView pvFourth;

  @NonNull
  public final PropertyView pvSecond;

  @NonNull
  public final PropertyView pvSixth;

  @NonNull
  public final PropertyView pvThird;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ShadowLayout slFooter;

  @NonNull
  public final RoundedImageView riAvatar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ShadowLayout slHeader;

  // ivDecoration must be present in the layout but is not kept as a field
  private ShadowCardBinding(@NonNull FrameLayout rootView, @NonNull PropertyView pvFifth,
      @NonNull PropertyView pvFirst, @NonNull PropertyView pvFourth,
      @NonNull PropertyView pvSecond, @NonNull PropertyView pvSixth,
      @NonNull PropertyView pvThird, @NonNull ConstraintLayout clContent,
      @NonNull ShadowLayout slFooter, @NonNull AppCompatImageView ivDecoration,
      @NonNull RoundedImageView riAvatar, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull ShadowLayout slHeader) {
    this.rootView = rootView;
    this.pvFifth = pvFifth;
    this.pvFirst = pvFirst;
    this.pvFourth = pvFourth;
    this.pvSecond = pvSecond;
    this.pvSixth = pvSixth;
    this.pvThird = pvThird;
    this.clContent = clContent;
    this.slFooter = slFooter;
    this.riAvatar = riAvatar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.slHeader = slHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShadowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind can run against the detached tree first.
    View root = inflater.inflate(R.layout.layout_shadow_card, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShadowCardBinding bind(@NonNull View rootView) {
    int id;
    // There are thirteen required lookups in a fixed order. The first one that is absent stops the
    // sequence and is the only id reported.
    missingId: {
      id = R.id.pv_fifth;
      PropertyView pvFifth = rootView.findViewById(id);
      if (pvFifth == null) {
        break missingId;
      }

      id = R.id.pv_first;
      PropertyView pvFirst = rootView.findViewById(id);
      if (pvFirst == null) {
        break missingId;
      }

      id = R.id.pv_fourth;
      PropertyView pvFourth = rootView.findViewById(id);
      if (pvFourth == null) {
        break missingId;
      }

      id = R.id.pv_second;
      PropertyView pvSecond = rootView.findViewById(id);
      if (pvSecond == null) {
        break missingId;
      }

      id = R.id.pv_sixth;
      PropertyView pvSixth = rootView.findViewById(id);
      if (pvSixth == null) {
        break missingId;
      }

      id = R.id.pv_third;
      PropertyView pvThird = rootView.findViewById(id);
      if (pvThird == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.sl_footer;
      ShadowLayout slFooter = rootView.findViewById(id);
      if (slFooter == null) {
        break missingId;
      }

      // iv_decoration is required even though no field keeps it, so removing it from the layout
      // makes bind throw.
      id = R.id.iv_decoration;
      AppCompatImageView ivDecoration = rootView.findViewById(id);
      if (ivDecoration == null) {
        break missingId;
      }

      id = R.id.ri_avatar;
      RoundedImageView riAvatar = rootView.findViewById(id);
      if (riAvatar == null) {
        break missingId;
      }

      // The field names drop the "card" part of the layout ids tv_card_subtitle and tv_card_title.
      id = R.id.tv_card_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_card_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.sl_header;
      ShadowLayout slHeader = rootView.findViewById(id);
      if (slHeader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ShadowCardBinding((FrameLayout) rootView, pvFifth, pvFirst, pvFourth, pvSecond,
          pvSixth, pvThird, clContent, slFooter, ivDecoration, riAvatar, tvSubtitle, tvTitle,
          slHeader);
    }
    // getResourceName turns the int id into a readable package:type/name string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
