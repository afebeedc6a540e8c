/*
 * Binds the relative_root layout, whose RelativeLayout root holds four ViewStubs, three
 * ImageViews, a SmartRefreshLayout, a navigation panel, text views and a divider. inflate builds
 * the tree and calls bind, which resolves fourteen ids in a fixed order and throws with the first
 * missing one's resource name. On success, the root and eleven of the found views are kept in
 * final fields. Because the stubs are looked up by id, bind must run before any of them is
 * inflated.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class RelativeRootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ViewStub removes itself from the hierarchy when inflated, so this reference only points at a
   * live stub until that happens.
   */
  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconLeft;

  /**
   * Filled from the view with id avatar_image.
   */
  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ViewStub loadingStub;

  @NonNull
  public final ViewStub errorStub;

  @NonNull
  public final ViewStub contentStub;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView actionText;

  /**
   * Parameter order is iconLeft, iconRight, iconBack, unlike the field declarations.
   * navigationPanelView, actionRightText and dividerView must be found by bind but are not stored.
   */
  private RelativeRootBinding(@NonNull RelativeLayout rootView, @NonNull ViewStub emptyStub,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull ImageView iconBack,
      @NonNull ViewStub loadingStub, @NonNull ViewStub errorStub, @NonNull ViewStub contentStub,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout navigationPanelView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView actionText,
      @NonNull TextView actionRightText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.emptyStub = emptyStub;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.iconBack = iconBack;
    this.loadingStub = loadingStub;
    this.errorStub = errorStub;
    this.contentStub = contentStub;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(app.ids.AdapterLayoutIds.relative_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeRootBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Each id is stored before its lookup, so a break reports exactly the first view that was not
    // found. For example, a tree whose empty_stub was already inflated fails at the very first
    // step.
    missingId: {
      id = app.ids.IdRes.empty_stub;
      ViewStub emptyStub = rootView.findViewById(id);
      if (emptyStub == null) {
        break missingId;
      }

      id = app.ids.IdRes.icon_left;
      ImageView iconLeft = rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      // The ImageView found here under avatar_image becomes iconRight.
      id = app.ids.IdRes.avatar_image;
      ImageView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = app.ids.IdRes.icon_back;
      ImageView iconBack = rootView.findViewById(id);
      if (iconBack == null) {
        break missingId;
      }

      id = app.ids.IdRes.loading_stub;
      ViewStub loadingStub = rootView.findViewById(id);
      if (loadingStub == null) {
        break missingId;
      }

      id = app.ids.IdRes.error_stub;
      ViewStub errorStub = rootView.findViewById(id);
      if (errorStub == null) {
        break missingId;
      }

      id = app.ids.IdRes.content_stub;
      ViewStub contentStub = rootView.findViewById(id);
      if (contentStub == null) {
        break missingId;
      }

      id = app.ids.IdRes.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = app.ids.IdRes.navigation_panel;
      RelativeLayout navigationPanelView = rootView.findViewById(id);
      if (navigationPanelView == null) {
        break missingId;
      }

      id = app.ids.IdRes.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = app.ids.IdRes.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = app.ids.IdRes.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = app.ids.IdRes.right_text;
      TextView actionRightText = rootView.findViewById(id);
      if (actionRightText == null) {
        break missingId;
      }

      id = app.ids.IdRes.divider;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // Several arguments share a type (three ImageViews, four ViewStubs, several TextViews), so
      // they must follow the constructor's order exactly or views would swap silently. The root
      // must also be a RelativeLayout for the cast.
      return new RelativeRootBinding((RelativeLayout) rootView, emptyStub, iconLeft, iconRight,
          iconBack, loadingStub, errorStub, contentStub, refreshLayout, navigationPanelView,
          titleText, subtitleText, actionText, actionRightText, dividerView);
    }
    // The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
