/*
 * Gives typed access to the icon, MaxRecyclerView and title TextView of the LayoutIds.maxRecycler
 * layout. bind finds four views by id, including the hintText view, and builds the binding only if
 * all are present; the first missing id ends the search and is reported in a NullPointerException.
 * inflate creates the tree unattached and then optionally adds it to parent before binding.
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
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.dorraria.comm.view.MaxRecyclerView;

public final class MaxRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaxRecyclerView listView;

  @NonNull
  public final TextView titleText;

  private MaxRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull MaxRecyclerView listView, @NonNull TextView titleText,
      @NonNull TextView titleHint) {
    this.rootView = rootView;
    this.icon = icon;
    this.listView = listView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaxRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than parent; attachToParent true then
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.maxRecycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaxRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // On break, id names the failed lookup; e.g. a missing recyclerView id skips the titleText and
    // hintText checks.
    missingId: {
      id = ResourceIds.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      // The view found must be a MaxRecyclerView, or the cast implied by this assignment fails.
      MaxRecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.hintText;
      TextView titleHint = rootView.findViewById(id);
      if (titleHint == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new MaxRecyclerBinding((LinearLayout) rootView, icon, listView, titleText, titleHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
