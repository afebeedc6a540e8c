/*
 * Binds the rounded_avatar layout: a background image, a RoundedImageView avatar, a content
 * RelativeLayout, a CommTitleBarView and two text views under a LinearLayout root. The
 * one-argument inflate uses no parent, and both inflate forms pass the new tree to bind. bind
 * checks six ids in order and throws with the first missing id's resource name. Only the root and
 * five views are kept in fields.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorraria.comm.view.CommTitleBarView;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBinding;

public final class RoundedAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from id avatar_image. findViewById's generic return is cast on assignment, so a
   * non-RoundedImageView under that id throws ClassCastException in bind.
   */
  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CommTitleBarView titleBar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descText;

  /**
   * background, the ImageView under background_image, is required by bind but kept in no field.
   */
  private RoundedAvatarBinding(@NonNull LinearLayout rootView, @NonNull ImageView background,
                               @NonNull RoundedImageView avatar, @NonNull RelativeLayout contentLayout,
                               @NonNull CommTitleBarView titleBar, @NonNull TextView nameText, @NonNull TextView descText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.nameText = nameText;
    this.descText = descText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundedAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoundedAvatarBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(app.ids.AdapterLayoutIds.rounded_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundedAvatarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // Lookups run background_image, avatar_image, content_layout, title_bar, name_text, desc_text.
    // The first null stops the chain with id naming that entry.
    missingId: {
      id = app.ids.IdRes.background_image;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = app.ids.IdRes.avatar_image;
      RoundedImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = app.ids.IdRes.content_layout;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = app.ids.IdRes.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = app.ids.IdRes.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = app.ids.IdRes.desc_text;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new RoundedAvatarBinding((LinearLayout) rootView, background, avatar, contentLayout,
              titleBar, nameText, descText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
