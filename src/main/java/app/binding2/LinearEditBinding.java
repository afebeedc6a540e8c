/*
 * Binds the linear_edit layout. inflate builds the tree, and its one-argument form uses no parent
 * and never attaches. bind then resolves six ids under the root in order and throws with the first
 * missing id's resource name. The constructor keeps the root LinearLayout and five of the found
 * views, including a CommTitleBarView, and getRoot returns that root.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorraria.comm.view.CommTitleBarView;

import androidx.viewbinding.ViewBinding;

public final class LinearEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  /**
   * Found under id edit_icon, not the icon_view id that the frame layouts use.
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final CommTitleBarView titleBar;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  /**
   * lineView, the LinearLayout under id line_layout, is not stored in any field, but bind still
   * requires it to exist.
   */
  private LinearEditBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
                            @NonNull ImageView iconView, @NonNull LinearLayout lineView,
                            @NonNull CommTitleBarView titleBar, @NonNull TextView labelText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.editText = editText;
    this.iconView = iconView;
    this.titleBar = titleBar;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root gets no parent LayoutParams and is added
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearEditBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(app.ids.AdapterLayoutIds.linear_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // id is reassigned before each lookup, so a break identifies the first missing view. For
    // example, if edit_text exists but edit_icon does not, the exception names edit_icon and later
    // ids are never checked.
    missingId: {
      id = app.ids.IdRes.edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = app.ids.IdRes.edit_icon;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = app.ids.IdRes.line_layout;
      LinearLayout lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = app.ids.IdRes.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = app.ids.IdRes.label_text;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = app.ids.IdRes.value_text;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or the cast throws ClassCastException.
      return new LinearEditBinding((LinearLayout) rootView, editText, iconView, lineView, titleBar,
              labelText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
