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
 * Binds constraint_form_status; the status_bar view must exist but is not kept in a field.
 */
public final class ConstraintFormStatusBinding implements a_2 {
  private final ConstraintLayout rootView;

  public final AppCompatImageView backImage;

  public final AppCompatEditText firstInput;

  public final TextView firstText;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final AppCompatEditText secondInput;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView titleText;

  /**
   * Argument order follows the lookup order in bind, not field order; firstImage is the iconImage
   * view.
   */
  private ConstraintFormStatusBinding(ConstraintLayout rootView,
      TextView firstText, AppCompatEditText firstInput,
      AppCompatEditText secondInput, AppCompatImageView backImage,
      ImageView firstImage, ImageView secondImage, StatusBarView statusBar,
      TextView secondText, TextView thirdText, TextView fourthText,
      TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.firstInput = firstInput;
    this.firstText = firstText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.secondInput = secondInput;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout a() {
    return rootView;
  }

  public static ConstraintFormStatusBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only on request, so a null parent works only with
    // attachToParent false.
    View root = inflater.inflate(R.layout.constraint_form_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintFormStatusBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Lookup runs in constructor-argument order; the first missing id stops it and is reported.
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

      id = R.id.secondInput;
      AppCompatEditText secondInput = rootView.findViewById(id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.backImage;
      AppCompatImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      // The iconImage id goes to the field firstImage, while secondImage keeps its own id.
      id = R.id.iconImage;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      // Checked for presence only; the reference is passed on but not stored.
      id = R.id.status_bar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourthText;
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
      return new ConstraintFormStatusBinding((ConstraintLayout) rootView, firstText, firstInput,
          secondInput, backImage, firstImage, secondImage, statusBar, secondText, thirdText,
          fourthText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
