/*
 * Binds a list layout whose LinearLayout root holds a title bar, a SmartRefreshLayout, a
 * RecyclerView, a RelativeLayout container, an ImageView and a message TextView. inflate creates
 * the tree and hands it to bind, and bind can also be used alone on a tree that is already
 * inflated. Either way, all six views must exist somewhere under the root, since findViewById
 * searches every depth. Otherwise a NullPointerException names the first id that is missing.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refresh and load-more listeners are not attached in this binding; the caller sets them on this
   * field.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CommTitleBarView titleBar;

  @NonNull
  public final TextView messageView;

  private FragmentListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout container, @NonNull CommTitleBarView titleBar,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.container = container;
    this.titleBar = titleBar;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller must add it to a container or return it as a
    // content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false. The caller's flag is applied by addView below,
    // so bind always receives the layout root.
    View root = inflater.inflate(2131492904, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order the fields are declared, and the first absent view breaks out with
    // id still holding its value.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = (RelativeLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBarView titleBar = (CommTitleBarView) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = (TextView) rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root element type throws
      // ClassCastException here rather than the NullPointerException below.
      return new FragmentListBinding((LinearLayout) rootView, imageView, recyclerView, refreshLayout,
          container, titleBar, messageView);
    }
    // For example, with recyclerView present but refreshLayout absent, id equals
    // R.id.refreshLayout when the block exits, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
