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
 * Binds the home top bar (included as footer_section) under the status bar: search history, book
 * search and ISBN scan; this class only offers bind, so the view must already be inflated.
 */
public final class StatusBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView feedButton;

  @NonNull
  public final LinearLayout searchButton;

  @NonNull
  public final AppCompatTextView isbnButton;

  // sbvHeightStatusBar must be present in the layout but is not kept as a field
  private StatusBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView feedButton,
      @NonNull LinearLayout searchButton, @NonNull AppCompatTextView isbnButton,
      @NonNull StatusBarView sbvHeightStatusBar) {
    this.rootView = rootView;
    this.feedButton = feedButton;
    this.searchButton = searchButton;
    this.isbnButton = isbnButton;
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
      id = R.id.feed_btn;
      ImageView feedButton = rootView.findViewById(id);
      if (feedButton == null) {
        break missingId;
      }

      id = R.id.search_btn;
      LinearLayout searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.isbn_btn;
      AppCompatTextView isbnButton = rootView.findViewById(id);
      if (isbnButton == null) {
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
      return new StatusBarBinding((LinearLayout) rootView, feedButton, searchButton, isbnButton,
          sbvHeightStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
