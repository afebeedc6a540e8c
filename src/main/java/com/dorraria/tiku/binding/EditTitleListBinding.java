/*
 * Holds typed views of the edit_title_list layout: one input, a title bar and four text views,
 * rooted in a LinearLayout. inflate produces the layout and forwards its root to bind, which
 * checks six ids one at a time and throws at the first absent one. The resulting holder is
 * immutable and none of its fields is null.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binds edit_title_list; input comes from id et_verify_code and the four texts from tv_sent_sms,
 * second_text, textView3 and textView4 in order.
 */
public final class EditTitleListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatEditText input;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final CommTitleBarView titleBar;

  /**
   * The fifth parameter, result, becomes thirdText; bind passes its thirdText local in that
   * position, so positions rather than names decide the mapping.
   */
  private EditTitleListBinding(LinearLayout rootView,
      AppCompatEditText input, CommTitleBarView titleBar,
      TextView firstText, TextView secondText,
      TextView result, TextView fourthText) {
    this.rootView = rootView;
    this.input = input;
    this.titleBar = titleBar;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = result;
    this.fourthText = fourthText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditTitleListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating unattached, because an attached inflate
    // would return parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.edit_title_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditTitleListBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.et_verify_code;
      AppCompatEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      // title_bar is checked second, so if both the input and the title bar are missing, the error
      // names et_verify_code.
      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_sent_sms;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      // Cast to LinearLayout; calling bind on a view of any other type throws ClassCastException,
      // but only after all the lookups succeed.
      return new EditTitleListBinding((LinearLayout) rootView, input, titleBar, firstText,
          secondText, thirdText, fourthText);
    }
    // getResourceName converts the remembered id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
