/*
 * Binds the views of the frame_edit layout to typed final fields after checking that each required
 * id exists under the root. inflate builds the view tree from the layout resource and hands the
 * root to bind. bind looks up ten ids in a fixed order and either builds the binding or throws
 * with the resource name of the first id it could not find. The constructor is private, so bind is
 * the only way an instance is made, and every stored field is therefore non-null. getRoot returns
 * the root as a FrameLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public final class FrameEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView counterText;

  /**
   * Filled from the view with id label_text.
   */
  @NonNull
  public final TextView errorText;

  /**
   * Filled from the view with id value_text.
   */
  @NonNull
  public final TextView helperText;

  /**
   * Receives the root and ten views in bind's lookup order, but stores only the root and eight of
   * those views. lineSingleView and suffixText are not kept, yet bind must still find them to
   * reach this call.
   */
  private FrameEditBinding(@NonNull FrameLayout rootView, @NonNull EditText editText,
                           @NonNull ImageView iconView, @NonNull View lineSingleView,
                           @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView captionText,
                           @NonNull TextView counterText, @NonNull TextView errorText, @NonNull TextView helperText,
                           @NonNull TextView suffixText) {
    this.rootView = rootView;
    this.editText = editText;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.counterText = counterText;
    this.errorText = errorText;
    this.helperText = helperText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameEditBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's LayoutParams apply to the root
    // without adding it. The add happens separately below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(app.ids.AdapterLayoutIds.frame_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding exactly the missing
    // view's id. Only when every lookup succeeds does control reach the return at the end of the
    // block.
    missingId: {
      id = app.ids.IdRes.edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = app.ids.IdRes.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = app.ids.IdRes.line_single;
      View lineSingleView = rootView.findViewById(id);
      if (lineSingleView == null) {
        break missingId;
      }

      id = app.ids.IdRes.edit_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = app.ids.IdRes.edit_subtitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = app.ids.IdRes.caption_text;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = app.ids.IdRes.counter_text;
      TextView counterText = rootView.findViewById(id);
      if (counterText == null) {
        break missingId;
      }

      id = app.ids.IdRes.label_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = app.ids.IdRes.value_text;
      TextView helperText = rootView.findViewById(id);
      if (helperText == null) {
        break missingId;
      }

      id = app.ids.IdRes.right_text;
      TextView suffixText = rootView.findViewById(id);
      if (suffixText == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FrameEditBinding((FrameLayout) rootView, editText, iconView, lineSingleView,
              titleText, subtitleText, captionText, counterText, errorText, helperText, suffixText);
    }
    // getResourceName gives the full package:type/entry name. For example, if only edit_text is
    // missing, the message ends with that entry's qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
