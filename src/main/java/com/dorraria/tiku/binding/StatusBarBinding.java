package com.dorraria.tiku.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.statusBar.StatusBarView;
import com.dorraria.tiku.R;

/**
 * Binds the status bar header; this class only offers bind, so the view must already be inflated.
 */
public final class StatusBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeftBack;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final AppCompatTextView tvTitle;

  // sbvHeightStatusBar must be present in the layout but is not kept as a field
  private StatusBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeftBack,
      @NonNull LinearLayout llContainer, @NonNull AppCompatTextView tvTitle,
      @NonNull StatusBarView sbvHeightStatusBar) {
    this.rootView = rootView;
    this.ivLeftBack = ivLeftBack;
    this.llContainer = llContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, and a missing view leaves its id in id for the error.
    missingId: {
      id = R.id.iv_left_back;
      ImageView ivLeftBack = rootView.findViewById(id);
      if (ivLeftBack == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // sbv_height_status_bar is required by bind but not stored, so dropping it from the layout
      // fails binding.
      id = R.id.sbv_height_status_bar;
      StatusBarView sbvHeightStatusBar = rootView.findViewById(id);
      if (sbvHeightStatusBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast fails.
      return new StatusBarBinding((LinearLayout) rootView, ivLeftBack, llContainer, tvTitle,
          sbvHeightStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
