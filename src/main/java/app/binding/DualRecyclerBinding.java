/*
 * Gives typed access to the icon, two RecyclerViews and two TextViews of the
 * LayoutIds.dualRecycler layout. inflate builds the view tree and passes its root to bind, which
 * finds each child by id in a fixed order and stops at the first missing one. A binding is only
 * built when all five views exist; otherwise bind throws a NullPointerException naming the missing
 * id.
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

public final class DualRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private DualRecyclerBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull RecyclerView primaryList, @NonNull RecyclerView secondaryList,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so the inflated root itself reaches bind; parent
    // still supplies layout params.
    View root = inflater.inflate(LayoutIds.dualRecycler, parent, false);
    // A true flag needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A failed lookup breaks out with id still set to the id that failed, falling through to the
    // throw below.
    missingId: {
      id = ResourceIds.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.primaryList;
      RecyclerView primaryList = rootView.findViewById(id);
      if (primaryList == null) {
        break missingId;
      }

      id = ResourceIds.secondaryList;
      RecyclerView secondaryList = rootView.findViewById(id);
      if (secondaryList == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText comes from the view with id ResourceIds.detailText.
      id = ResourceIds.detailText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      return new DualRecyclerBinding((LinearLayout) rootView, icon, primaryList, secondaryList,
          titleText, subtitleText);
    }
    // The numeric id becomes its resource name, in package:type/entry form, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
