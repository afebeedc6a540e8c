package com.dorraria.tiku.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorraria.tiku.R;

/**
 * Binds the loading layout; there is no inflate method, so callers must supply a view that is
 * already inflated.
 */
public final class LottieLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final ImageView ivLoadingLeft;

  @NonNull
  public final ImageView ivLoadingRight;

  // lavLoading and tvLoadingTitle must be present in the layout but are not kept as fields
  private LottieLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoadingLeft,
      @NonNull LottieAnimationView lavLoading, @NonNull ImageView ivLoadingRight,
      @NonNull RelativeLayout rlContent, @NonNull LinearLayout llFooter,
      @NonNull TextView tvLoadingTitle) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.llFooter = llFooter;
    this.ivLoadingLeft = ivLoadingLeft;
    this.ivLoadingRight = ivLoadingRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieLoadingBinding bind(@NonNull View rootView) {
    int id;
    // All six views must exist; the first one missing sets the id that is reported.
    missingId: {
      id = R.id.iv_loading_left;
      ImageView ivLoadingLeft = rootView.findViewById(id);
      if (ivLoadingLeft == null) {
        break missingId;
      }

      // lav_loading is checked only for presence. It is not stored, so callers must look it up
      // themselves to control the animation.
      id = R.id.lav_loading;
      LottieAnimationView lavLoading = rootView.findViewById(id);
      if (lavLoading == null) {
        break missingId;
      }

      id = R.id.iv_loading_right;
      ImageView ivLoadingRight = rootView.findViewById(id);
      if (ivLoadingRight == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.ll_footer;
      LinearLayout llFooter = rootView.findViewById(id);
      if (llFooter == null) {
        break missingId;
      }

      // tv_loading_title is likewise required but not exposed through a field.
      id = R.id.tv_loading_title;
      TextView tvLoadingTitle = rootView.findViewById(id);
      if (tvLoadingTitle == null) {
        break missingId;
      }

      // Assumes the root view is a LinearLayout.
      return new LottieLoadingBinding((LinearLayout) rootView, ivLoadingLeft, lavLoading, ivLoadingRight, rlContent, llFooter, tvLoadingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
