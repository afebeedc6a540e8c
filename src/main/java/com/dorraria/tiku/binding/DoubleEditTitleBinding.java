/*
 * Gathers the four views of the double_edit_title layout, two text inputs, a title bar and a
 * label, under a LinearLayout root. inflate creates the layout and passes its root to bind, which
 * throws on the first missing id and otherwise returns the filled holder.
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

/**
 * Binds the double_edit_title layout; firstEditText comes from id et_content and secondEditText
 * from id et_phone.
 */
public final class DoubleEditTitleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText firstEditText;

  public final EditText secondEditText;

  public final CommTitleBarView titleBar;

  public final TextView text;

  /**
   * Parameters editText1 and editText2 become firstEditText and secondEditText, in the same order
   * bind finds them.
   */
  private DoubleEditTitleBinding(LinearLayout rootView, EditText editText1,
      EditText editText2, CommTitleBarView titleBar, TextView textView) {
    this.rootView = rootView;
    this.firstEditText = editText1;
    this.secondEditText = editText2;
    this.titleBar = titleBar;
    this.text = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * inflate asks the inflater not to attach so the call returns the layout root; if attachToParent
   * is true, that root is then added to parent, which must be non-null.
   */
  public static DoubleEditTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.double_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DoubleEditTitleBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      id = R.id.et_content;
      EditText editText1 = rootView.findViewById(id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText editText2 = rootView.findViewById(id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CommTitleBarView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The label is found under the plain id textView.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a LinearLayout; any other type throws
      // ClassCastException.
      return new DoubleEditTitleBinding((LinearLayout) rootView, editText1, editText2, titleBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
