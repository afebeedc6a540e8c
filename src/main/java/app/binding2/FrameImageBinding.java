/*
 * Wraps the frame_image layout, exposing its root FrameLayout and the one ImageView found under id
 * icon_view. inflate builds the tree from the resource and passes it to bind, which throws a
 * NullPointerException naming icon_view if that view is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public final class FrameImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  private FrameImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; the root is added below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(app.ids.AdapterLayoutIds.frame_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameImageBinding bind(@NonNull View rootView) {
    // With a single view to check there is no labeled block; the id goes straight into the error
    // message on a miss.
    int id = app.ids.IdRes.icon_view;
    ImageView imageView = rootView.findViewById(id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FrameImageBinding((FrameLayout) rootView, imageView);
  }
}
