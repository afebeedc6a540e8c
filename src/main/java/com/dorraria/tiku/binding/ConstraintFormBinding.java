/*
 * Gives typed, final references to the views of the constraint_form layout, so code that shows
 * this form reaches each view without its own lookups. inflate builds the layout, attaches it to a
 * parent only on request, and passes the root to bind. bind looks up ten ids in a fixed order and
 * either returns a filled holder or throws naming the first id it could not find. The private
 * constructor is reached only from bind, so every instance has all its views present.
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

/**
 * Binds constraint_form, the SMS-code login form; each view is looked up under the id that the
 * click handler of LoginVerifyCodeFragment compares.
 */
public final class ConstraintFormBinding implements ViewBinding {
  /**
   * Returned by getRoot; because of the cast in bind, this is always the view passed to bind,
   * typed as ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView clearPhone;

  public final AppCompatEditText phoneInput;

  public final TextView protocolText;

  public final TextView sendCodeText;

  public final TextView loginButton;

  public final TextView pwdLoginText;

  public final TextView skipText;

  public final ImageView agreementCheck;

  public final AppCompatEditText codeInput;

  /**
   * Argument order matches the lookups in bind; being private, a holder exists only after every
   * required view was found.
   */
  private ConstraintFormBinding(ConstraintLayout rootView,
      TextView protocolText, AppCompatEditText phoneInput,
      AppCompatEditText codeInput, AppCompatImageView clearPhone, ImageView agreementCheck,
      StatusBarView statusBar, TextView sendCodeText, TextView loginButton,
      TextView pwdLoginText, TextView skipText) {
    this.rootView = rootView;
    this.clearPhone = clearPhone;
    this.phoneInput = phoneInput;
    this.protocolText = protocolText;
    this.sendCodeText = sendCodeText;
    this.loginButton = loginButton;
    this.pwdLoginText = pwdLoginText;
    this.skipText = skipText;
    this.agreementCheck = agreementCheck;
    this.codeInput = codeInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach forced to false because LayoutInflater returns the parent, not the layout
   * root, when asked to attach; adding the root by hand keeps bind working on the root while the
   * parent's layout params still apply during inflation.
   */
  public static ConstraintFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.constraint_form, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintFormBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each failed lookup breaks out of this block, skipping the return; the throw below runs only
    // after such a break, with id still holding the failed lookup's id.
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

      id = R.id.et_verify_code;
      AppCompatEditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatImageView clearPhone = rootView.findViewById(id);
      if (clearPhone == null) {
        break missingId;
      }

      id = R.id.iv_xieyi_icon;
      ImageView agreementCheck = rootView.findViewById(id);
      if (agreementCheck == null) {
        break missingId;
      }

      // A missing status_bar also aborts bind, with id now set to R.id.status_bar.
      id = R.id.status_bar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_sent_sms;
      TextView sendCodeText = rootView.findViewById(id);
      if (sendCodeText == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd;
      TextView pwdLoginText = rootView.findViewById(id);
      if (pwdLoginText == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView skipText = rootView.findViewById(id);
      if (skipText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // for example when bind is called on a child of this layout.
      return new ConstraintFormBinding((ConstraintLayout) rootView, protocolText, phoneInput,
          codeInput, clearPhone, agreementCheck, statusBar, sendCodeText, loginButton, pwdLoginText,
          skipText);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so a
    // missing et_phone yields a message ending in id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
