/*
 * Binds the views of the picker_item layout to typed fields: inflate builds the view tree and
 * looks up each view by id, and the private constructor only stores them.
 */
package com.dorraria.comm.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorraria.comm.R;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * View binding of the picker sheet: cancel (start) and confirm (end) labels over the picker.
 */
public final class PickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPickerView picker;

  @NonNull
  public final TextView labelStart;

  @NonNull
  public final TextView labelEnd;

  private PickerItemBinding(@NonNull LinearLayout rootView, @NonNull NumberPickerView picker,
      @NonNull TextView labelStart, @NonNull TextView labelEnd) {
    this.rootView = rootView;
    this.picker = picker;
    this.labelStart = labelStart;
    this.labelEnd = labelEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root its layout params while attaching is left to the step below;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // labelStart is found by tv_cancel and labelEnd by tv_sure.
    return new PickerItemBinding((LinearLayout) root, root.findViewById(R.id.picker),
        root.findViewById(R.id.tv_cancel), root.findViewById(R.id.tv_sure));
  }
}
