/*
 * Binds the edit_title layout: one text input, a title bar and three text views, all held in final
 * fields under a LinearLayout root. bind looks them up in order and throws naming the first id not
 * found; inflate only creates the layout and delegates to bind.
 */
package com.dorraria.tiku.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.comm.view.CommTitleBarView;
import com.dorraria.tiku.R;

import androidx.viewbinding.ViewBinding;

public final class EditTitleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText editText;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final CommTitleBarView titleBar;

  /**
   * font, font2 and result are stored as firstText, secondText and thirdText, so thirdText is the
   * view with id tv_submit.
   */
  private EditTitleBinding(LinearLayout rootView, EditText editText,
      CommTitleBarView titleBar, TextView font, TextView font2,
      TextView result) {
    this.rootView = rootView;
    this.editText = editText;
    this.titleBar = titleBar;
    this.firstText = font;
    this.secondText = font2;
    this.thirdText = result;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not parent; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditTitleBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.et_input_domain;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // tv_domain_1 and tv_domain_2 supply firstText and secondText.
      id = R.id.tv_domain_1;
      TextView font = rootView.findViewById(id);
      if (font == null) {
        break missingId;
      }

      id = R.id.tv_domain_2;
      TextView font2 = rootView.findViewById(id);
      if (font2 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView result = rootView.findViewById(id);
      if (result == null) {
        break missingId;
      }

      return new EditTitleBinding((LinearLayout) rootView, editText, titleBar, font, font2, result);
    }
    // Reached only via a break; for example, a missing title_bar leaves id at R.id.title_bar, and
    // the tv_domain lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
