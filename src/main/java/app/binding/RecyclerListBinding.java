/*
 * Gives typed access to the icon, RecyclerView and title TextView of the LayoutIds.recyclerList
 * layout. bind checks five ids in a fixed order, including hintText and topLine, and only
 * constructs the binding once all are found; the first missing id is named in a
 * NullPointerException. inflate creates the tree unattached, optionally adds it to parent, and
 * binds it.
 */
package app.binding;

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

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  private RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RecyclerView recyclerView, @NonNull TextView subtitleHint,
      @NonNull TextView titleText, @NonNull View topLine) {
    this.rootView = rootView;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps parent from being returned in place of the new root; parent still shapes layout
    // params and must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A failed lookup breaks here with id unchanged; e.g. if only topLine is missing, the four
    // earlier views are found and the error names topLine.
    missingId: {
      id = ResourceIds.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.hintText;
      TextView subtitleHint = rootView.findViewById(id);
      if (subtitleHint == null) {
        break missingId;
      }

      id = ResourceIds.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      // The constructor takes subtitleHint before titleText, the reverse of the lookup order.
      return new RecyclerListBinding((LinearLayout) rootView, icon, recyclerView, subtitleHint,
          titleText, topLine);
    }
    // getResourceName converts the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
