/*
 * Binds the registration screen layout to typed fields. bind looks up nine child views by id in a
 * fixed order and passes them, with the root cast to LinearLayoutCompat, to the private
 * constructor. Some field names differ from the ids they are bound from, so check bind before
 * assuming which view a field holds. Callers go through the three-argument inflate, passing null
 * and false when there is no parent.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Bound from R.id.btn_submit; the id R.id.submitButton goes to phoneText instead.
   */
  @NonNull
  public final TextView submitButton;

  @NonNull
  public final AppCompatEditText phoneInput;

  @NonNull
  public final AppCompatEditText codeInput;

  @NonNull
  public final AppCompatEditText passwordInput;

  /**
   * Bound from R.id.iv_clear_pwd.
   */
  @NonNull
  public final ImageView clearPhoneButton;

  /**
   * Bound from R.id.iv_clear_repeat_pwd.
   */
  @NonNull
  public final ImageView clearCodeButton;

  @NonNull
  public final CommTitleBarView titleBar;

  @NonNull
  public final TextView getCodeButton;

  /**
   * Bound from R.id.submitButton.
   */
  @NonNull
  public final TextView phoneText;

  private ActivityRegisterBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView submitButton,
      @NonNull AppCompatEditText phoneInput, @NonNull AppCompatEditText codeInput,
      @NonNull AppCompatEditText passwordInput, @NonNull ImageView clearPhoneButton,
      @NonNull ImageView clearCodeButton, @NonNull CommTitleBarView titleBar,
      @NonNull TextView getCodeButton, @NonNull TextView phoneText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.passwordInput = passwordInput;
    this.clearPhoneButton = clearPhoneButton;
    this.clearCodeButton = clearCodeButton;
    this.titleBar = titleBar;
    this.getCodeButton = getCodeButton;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout's own root. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(2131492910, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of this block at the first absent view, leaving id set to that view's
    // id for the error message below.
    missingId: {
      id = R.id.btn_submit;
      TextView submitButton = (TextView) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      AppCompatEditText phoneInput = (AppCompatEditText) rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.codeInput;
      AppCompatEditText codeInput = (AppCompatEditText) rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      AppCompatEditText passwordInput = (AppCompatEditText) rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.iv_clear_pwd;
      ImageView clearPhoneButton = (ImageView) rootView.findViewById(id);
      if (clearPhoneButton == null) {
        break missingId;
      }

      id = R.id.iv_clear_repeat_pwd;
      ImageView clearCodeButton = (ImageView) rootView.findViewById(id);
      if (clearCodeButton == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBarView titleBar = (CommTitleBarView) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // getCodeButton and phoneText are TextViews, not Button widgets, so the layout must
      // declare them with a matching type.
      id = R.id.btn_get_code;
      TextView getCodeButton = (TextView) rootView.findViewById(id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView phoneText = (TextView) rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root cast throws ClassCastException if the
      // layout root is not a LinearLayoutCompat.
      return new ActivityRegisterBinding((LinearLayoutCompat) rootView, submitButton, phoneInput,
          codeInput, passwordInput, clearPhoneButton, clearCodeButton, titleBar, getCodeButton,
          phoneText);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
