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
 * Binds the home header (included as header_section): the search bar with its text-search and
 * camera buttons, and the prompt shown instead of the bar when search is off; there is no inflate
 * method, so callers must supply a view that is already inflated.
 */
public final class LottieLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final LinearLayout textSearchButton;

  @NonNull
  public final ImageView ivLoadingLeft;

  @NonNull
  public final ImageView cameraButton;

  @NonNull
  public final TextView loginPrompt;

  // lavLoading must be present in the layout but is not kept as a field
  private LottieLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoadingLeft,
      @NonNull LottieAnimationView lavLoading, @NonNull ImageView cameraButton,
      @NonNull RelativeLayout searchBar, @NonNull LinearLayout textSearchButton,
      @NonNull TextView loginPrompt) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.textSearchButton = textSearchButton;
    this.ivLoadingLeft = ivLoadingLeft;
    this.cameraButton = cameraButton;
    this.loginPrompt = loginPrompt;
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

      id = R.id.camera_btn;
      ImageView cameraButton = rootView.findViewById(id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.text_search_btn;
      LinearLayout textSearchButton = rootView.findViewById(id);
      if (textSearchButton == null) {
        break missingId;
      }

      id = R.id.tv_loading_title;
      TextView loginPrompt = rootView.findViewById(id);
      if (loginPrompt == null) {
        break missingId;
      }

      // Assumes the root view is a LinearLayout.
      return new LottieLoadingBinding((LinearLayout) rootView, ivLoadingLeft, lavLoading, cameraButton, searchBar, textSearchButton, loginPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
