/*
 * Binds the linear_list layout, which holds an icon, two RecyclerViews and two text views under a
 * LinearLayout root. inflate builds the tree from the resource and calls bind. bind checks five
 * ids in order and either returns a binding over the root or throws with the first missing id's
 * resource name.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class LinearListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView secondListView;

  /**
   * Filled from the view with id name_text.
   */
  @NonNull
  public final TextView emptyText;

  /**
   * suffixText, found under id right_text, is not kept in a field, but bind still requires it.
   */
  private LinearListBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
      @NonNull RecyclerView listView, @NonNull RecyclerView secondListView,
      @NonNull TextView emptyText, @NonNull TextView suffixText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.listView = listView;
    this.secondListView = secondListView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent manually, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(app.ids.AdapterLayoutIds.linear_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // The lookup order is icon_view, list_view, second_list_view, name_text, then right_text. A
    // break leaves id on the first one that findViewById returned null for.
    missingId: {
      id = app.ids.IdRes.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = app.ids.IdRes.list_view;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = app.ids.IdRes.second_list_view;
      RecyclerView secondListView = rootView.findViewById(id);
      if (secondListView == null) {
        break missingId;
      }

      id = app.ids.IdRes.name_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = app.ids.IdRes.right_text;
      TextView suffixText = rootView.findViewById(id);
      if (suffixText == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; otherwise it throws ClassCastException.
      return new LinearListBinding((LinearLayout) rootView, iconView, listView, secondListView,
          emptyText, suffixText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
