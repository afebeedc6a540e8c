/*
 * Binds the user info screen's layout, whose LinearLayout root holds an avatar, five PropertyView
 * rows (nameItem, phoneItem, emailItem, passwordItem, addressItem), a RecyclerView and a title
 * bar. inflate builds the tree detached from any parent and then adds it by hand if asked, and
 * bind resolves all eight views by id. The fields are final and set once in the private
 * constructor, so a binding holds every view or is never returned. The first absent id ends the
 * search with a NullPointerException.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.comm.view.PropertyView;
import com.dorraria.tiku.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PropertyView nameItem;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final PropertyView phoneItem;

  @NonNull
  public final PropertyView emailItem;

  @NonNull
  public final PropertyView passwordItem;

  /**
   * Only the view reference is held here; nothing in this binding sets an adapter or a layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final PropertyView addressItem;

  @NonNull
  public final CommTitleBarView titleBar;

  private ActivityUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull PropertyView nameItem, @NonNull RoundedImageView avatar,
      @NonNull PropertyView phoneItem, @NonNull PropertyView emailItem,
      @NonNull PropertyView passwordItem, @NonNull RecyclerView list,
      @NonNull PropertyView addressItem, @NonNull CommTitleBarView titleBar) {
    this.rootView = rootView;
    this.nameItem = nameItem;
    this.avatar = avatar;
    this.phoneItem = phoneItem;
    this.emailItem = emailItem;
    this.passwordItem = passwordItem;
    this.list = list;
    this.addressItem = addressItem;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for the common case of no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is passed so the root's layout params are built for it, but attaching is
    // deferred to the addView call below.
    View root = inflater.inflate(2131492907, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is reassigned before each one, so the error path after
    // the block reports the last id tried, which is the one not found.
    missingId: {
      id = R.id.nameItem;
      PropertyView nameItem = (PropertyView) rootView.findViewById(id);
      if (nameItem == null) {
        break missingId;
      }

      id = R.id.avatar;
      RoundedImageView avatar = (RoundedImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.phoneItem;
      PropertyView phoneItem = (PropertyView) rootView.findViewById(id);
      if (phoneItem == null) {
        break missingId;
      }

      id = R.id.emailItem;
      PropertyView emailItem = (PropertyView) rootView.findViewById(id);
      if (emailItem == null) {
        break missingId;
      }

      id = R.id.passwordItem;
      PropertyView passwordItem = (PropertyView) rootView.findViewById(id);
      if (passwordItem == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.addressItem;
      PropertyView addressItem = (PropertyView) rootView.findViewById(id);
      if (addressItem == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBarView titleBar = (CommTitleBarView) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // All eight views were found. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ActivityUserInfoBinding((LinearLayout) rootView, nameItem, avatar, phoneItem,
          emailItem, passwordItem, list, addressItem, titleBar);
    }
    // For example, a layout lacking emailItem passes nameItem, avatar and phoneItem, then breaks
    // on emailItem, and the exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
