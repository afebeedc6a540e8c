/*
 * Gives typed access to a RecyclerView, CommTitleBarView, four TextViews and two ViewStubs in the
 * RelativeLayout root of LayoutIds.titleBarList. bind checks nine ids in a fixed order, starting
 * with the llRoot LinearLayout, and throws a NullPointerException naming the first one absent; a
 * binding exists only when all nine are present. The one-argument inflate binds a detached tree,
 * and the three-argument form can add it to a parent first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.view.CommTitleBarView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class TitleBarListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommTitleBarView titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final ViewStub errorStub;

  private TitleBarListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull RecyclerView recyclerView, @NonNull CommTitleBarView titleBar,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView captionText,
      @NonNull TextView footerText, @NonNull ViewStub emptyStub, @NonNull ViewStub errorStub) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.footerText = footerText;
    this.emptyStub = emptyStub;
    this.errorStub = errorStub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the new root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutIds.titleBarList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break keeps id at the failed lookup; e.g. if only errorStub is missing, eight lookups
    // succeed and the error names errorStub.
    missingId: {
      id = ResourceIds.llRoot;
      LinearLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.captionText;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      // footerText is read from the view with id ResourceIds.badgeText.
      id = ResourceIds.badgeText;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // Both stubs are found only before inflation, because an inflated ViewStub removes itself
      // from the tree; the empty stub uses id listEmptyStub.
      id = ResourceIds.listEmptyStub;
      ViewStub emptyStub = rootView.findViewById(id);
      if (emptyStub == null) {
        break missingId;
      }

      id = ResourceIds.errorStub;
      ViewStub errorStub = rootView.findViewById(id);
      if (errorStub == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new TitleBarListBinding((RelativeLayout) rootView, llRoot, recyclerView, titleBar,
          titleText, subtitleText, captionText, footerText, emptyStub, errorStub);
    }
    // getResourceName supplies the id's readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
