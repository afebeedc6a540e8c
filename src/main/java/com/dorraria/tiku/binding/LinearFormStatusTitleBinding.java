/*
 * Keeps typed references to the views of linear_form_status_title: three text inputs, two images,
 * two text views and a title bar, under a LinearLayoutCompat root. inflate creates the layout and
 * passes the root to bind. bind looks up nine ids in order, including status_bar, and throws
 * naming the first missing one. Only a complete set of views reaches the private constructor, so
 * every public field is non-null.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dorraria.comm.statusBar.StatusBarView;
import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binds linear_form_status_title; submitText is the view with id tv_get_verify_code and titleText
 * the one with id bt_login.
 */
public final class LinearFormStatusTitleBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final AppCompatImageView backImage;

  public final AppCompatEditText firstInput;

  public final ImageView iconImage;

  public final AppCompatEditText secondInput;

  public final TextView submitText;

  public final AppCompatEditText thirdInput;

  public final TextView titleText;

  public final CommTitleBarView titleBar;

  /**
   * Arguments follow bind's lookup order, and fields are set from them by name, so backImage comes
   * from iv_clear and iconImage from iv_look.
   */
  private LinearFormStatusTitleBinding(LinearLayoutCompat rootView,
      TextView submitText, AppCompatEditText firstInput,
      AppCompatEditText secondInput, AppCompatEditText thirdInput,
      AppCompatImageView backImage, ImageView iconImage, StatusBarView statusBar,
      CommTitleBarView titleBar, TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.firstInput = firstInput;
    this.iconImage = iconImage;
    this.secondInput = secondInput;
    this.submitText = submitText;
    this.thirdInput = thirdInput;
    this.titleText = titleText;
    this.titleBar = titleBar;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static LinearFormStatusTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the return value is the layout root; attaching to parent
    // happens afterwards only when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.linear_form_status_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearFormStatusTitleBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.tv_get_verify_code;
      TextView submitText = rootView.findViewById(id);
      if (submitText == null) {
        break missingId;
      }

      // The three inputs map in lookup order: firstInput from et_phone, secondInput from et_pwd,
      // and thirdInput from et_verify_code.
      id = R.id.et_phone;
      AppCompatEditText firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      AppCompatEditText secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      AppCompatEditText thirdInput = rootView.findViewById(id);
      if (thirdInput == null) {
        break missingId;
      }

      // backImage must be an AppCompatImageView at runtime, while iconImage only needs to be an
      // ImageView; a mismatched type fails with ClassCastException on assignment.
      id = R.id.iv_clear;
      AppCompatImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_look;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // status_bar must be present too; without it, bind aborts with status_bar named in the
      // message.
      id = R.id.status_bar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.bt_login;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayoutCompat, or this cast throws after all nine lookups
      // have passed.
      return new LinearFormStatusTitleBinding((LinearLayoutCompat) rootView, submitText, firstInput,
          secondInput, thirdInput, backImage, iconImage, statusBar, titleBar, titleText);
    }
    // Reached only by a break; for example, a missing iv_look leaves id at R.id.iv_look and skips
    // the remaining three lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
