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

import f.p.a_2;

/**
 * Binds constraint_form; field names differ from ids: secondInput comes from thirdInput, iconImage
 * from secondImage, secondText from textView1, fourthText from textView5.
 */
public final class ConstraintFormBinding implements a_2 {
  private final ConstraintLayout rootView;

  public final AppCompatImageView backImage;

  public final AppCompatEditText firstInput;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView titleText;

  public final ImageView iconImage;

  public final AppCompatEditText secondInput;

  private ConstraintFormBinding(ConstraintLayout rootView,
      TextView firstText, AppCompatEditText firstInput,
      AppCompatEditText secondInput, AppCompatImageView backImage, ImageView iconImage,
      StatusBarView statusBar, TextView secondText, TextView thirdText,
      TextView fourthText, TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.firstInput = firstInput;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.secondInput = secondInput;
  }

  @Override
  public ConstraintLayout a() {
    return rootView;
  }

  public static ConstraintFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added only if attachToParent is true; a null parent is fine only
    // otherwise.
    View root = inflater.inflate(R.layout.constraint_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintFormBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // A null lookup breaks out with id at that view, so only the first absent view is reported.
    missingId: {
      id = R.id.firstText;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.firstInput;
      AppCompatEditText firstInput = rootView.findViewById(id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.thirdInput;
      AppCompatEditText secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.backImage;
      AppCompatImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // status_bar is required but not kept.
      id = R.id.status_bar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root.
      return new ConstraintFormBinding((ConstraintLayout) rootView, firstText, firstInput,
          secondInput, backImage, iconImage, statusBar, secondText, thirdText, fourthText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
