/*
 * Collects eleven views of the constraint_form_status layout into one holder of final public
 * fields. inflate creates the layout and hands its root to bind. bind checks each id in turn and
 * throws on the first one that is absent; only when all eleven are found does it call the private
 * constructor. A caller either gets a holder whose fields are all set or an exception, never a
 * partly bound holder.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorraria.comm.statusBar.StatusBarView;
import com.dorraria.tiku.R;

import androidx.viewbinding.ViewBinding;

public final class ConstraintFormStatusBinding implements ViewBinding {
  /**
   * The root that getRoot hands back; it is the same view bind received.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView clearPhone;

  public final AppCompatEditText phoneInput;

  public final TextView protocolText;

  public final ImageView passwordToggle;

  public final ImageView agreementCheck;

  public final AppCompatEditText passwordInput;

  public final TextView loginButton;

  public final TextView codeLoginText;

  public final TextView forgetPwdText;

  public final TextView skipText;

  /**
   * Argument order follows the lookup order in bind, not field order.
   */
  private ConstraintFormStatusBinding(ConstraintLayout rootView,
      TextView protocolText, AppCompatEditText phoneInput,
      AppCompatEditText passwordInput, AppCompatImageView clearPhone,
      ImageView passwordToggle, ImageView agreementCheck, StatusBarView statusBar,
      TextView loginButton, TextView codeLoginText, TextView forgetPwdText,
      TextView skipText) {
    this.rootView = rootView;
    this.clearPhone = clearPhone;
    this.phoneInput = phoneInput;
    this.protocolText = protocolText;
    this.passwordToggle = passwordToggle;
    this.agreementCheck = agreementCheck;
    this.passwordInput = passwordInput;
    this.loginButton = loginButton;
    this.codeLoginText = codeLoginText;
    this.forgetPwdText = forgetPwdText;
    this.skipText = skipText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach so that it returns the layout's own root; when
   * attachToParent is true, the root is added afterwards, which needs a non-null parent.
   */
  public static ConstraintFormStatusBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.constraint_form_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout, because the lookups search it and
   * its descendants and the final cast needs that type.
   */
  public static ConstraintFormStatusBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Breaking out of this block skips the return and falls through to the throw.
    missingId: {
      id = R.id.tv_protocol;
      TextView protocolText = rootView.findViewById(id);
      if (protocolText == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      AppCompatEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatImageView clearPhone = rootView.findViewById(id);
      if (clearPhone == null) {
        break missingId;
      }

      // passwordToggle is read from id tv_show_pwd and must be an ImageView at runtime, or the
      // assignment fails with ClassCastException.
      id = R.id.tv_show_pwd;
      ImageView passwordToggle = rootView.findViewById(id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.iv_xieyi_icon;
      ImageView agreementCheck = rootView.findViewById(id);
      if (agreementCheck == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      // codeLoginText takes the view with id tv_pwd_login, and forgetPwdText takes the one with id
      // tv_login_forget_pwd.
      id = R.id.tv_pwd_login;
      TextView codeLoginText = rootView.findViewById(id);
      if (codeLoginText == null) {
        break missingId;
      }

      id = R.id.tv_login_forget_pwd;
      TextView forgetPwdText = rootView.findViewById(id);
      if (forgetPwdText == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView skipText = rootView.findViewById(id);
      if (skipText == null) {
        break missingId;
      }

      return new ConstraintFormStatusBinding((ConstraintLayout) rootView, protocolText, phoneInput,
          passwordInput, clearPhone, passwordToggle, agreementCheck, statusBar, loginButton, codeLoginText,
          forgetPwdText, skipText);
    }
    // Reached only through a break, with id naming the first absent view; for example, if
    // tv_show_pwd is missing, the lookups from iv_xieyi_icon onward never run and the message
    // names tv_show_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
