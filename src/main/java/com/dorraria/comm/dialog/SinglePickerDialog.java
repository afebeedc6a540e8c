/*
 * Shows a bottom wheel picker for one value, either sex or grade, and reports the chosen text to a
 * listener. newInstance2 puts type and defaultValue both in fields and in the arguments Bundle;
 * onActivityCreated rereads the Bundle, which survives recreation, and only then builds the list
 * in setupPicker, so the picker is filled after onCreateView has wired the views. Confirm
 * dismisses and may call onSelected; every dismissal also reaches onCancel through onDismiss.
 */
package com.dorraria.comm.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.dorraria.comm.LayoutIds;
import com.dorraria.comm.ThemeIds;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.base.BaseDialogFragment;
import com.dorraria.comm.binding.PickerItemBinding;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.Logger;

public class SinglePickerDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = SinglePickerDialog.class.getSimpleName();

    private PickerListener listener;
    private PickerItemBinding binding;
    private NumberPickerView picker;
    private String[] values;
    /**
     * 默认值
     */
    private String defaultValue;
    /**
     * {@link NumberPickerView#getValue()}
     */
    private int selectedIndex;
    /**
     * 1 性别
     * 2 年级
     */
    private int type;

    /**
     * Type 1 uses two fixed strings and type 2 a string array resource. If defaultValue matches no
     * entry, selectedIndex keeps its value, 0 for a fresh instance, so the first entry is shown.
     * Example: a grade default equal to the third array entry sets selectedIndex to 2 and the
     * picker starts there.
     */
    private void setupPicker() {
        if (type == 1) {
            values = new String[]{"男", "女"};
        } else if (type == 2) {
            values = ContextUtils.getAppContext().getResources().getStringArray(LayoutIds.layoutId);
        }
        picker.refreshByNewDisplayedValues(values);
        if (!TextUtils.isEmpty(defaultValue)) {
            for (int i = 0; i < values.length; i++) {
                if (defaultValue.equals(values[i])) {
                    selectedIndex = i;
                    break;
                }
            }
            picker.setValue(selectedIndex);
        }
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                Logger.debugTagged(TAG, "grade onValueChange() called with: picker = [" + picker
                        + "], oldVal = [" + oldVal + "], newVal = [" + newVal + "]");
                // selectedIndex is the only record of the choice that onClick reads; it follows
                // the picker's value as the wheel moves.
                selectedIndex = newVal;
                picker.setValue(newVal);
            }
        });
    }

    private void bindViews() {
        picker = binding.picker;
        binding.labelEnd.setOnClickListener(this);
        binding.labelStart.setOnClickListener(this);

    }

    /**
     * True for a null array or an index outside 0 to length-1; with two values, index 2 fails
     * because 2 > 1.
     */
    private boolean isInvalidIndex(int index, String[] values) {
        if (values == null) {
            return true;
        }
        return index < 0 || index > values.length - 1;
    }

    /**
     * @param type     {@link #type}
     * @param defaults {@link #defaultValue}
     */
    public static SinglePickerDialog newInstance2(int type, String defaults) {
        Logger.debugTagged(TAG, "newInstance() called with: type = [" + type + "], defaultValue = [" + defaults + "]");
        SinglePickerDialog fragment = new SinglePickerDialog();
        fragment.type = type;
        fragment.defaultValue = defaults;
        // The same values go into the arguments so they survive the fragment being recreated by
        // the system, when the fields would be lost.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("defaultValue", defaults);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getWindowAnimStyle() {
        return ThemeIds.themeTransparent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Arguments override the fields, with the current field values as defaults when a key
            // is absent.
            type = args.getInt("type", type);
            defaultValue = args.getString("defaultValue", defaultValue);
        }
        setupPicker();
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = PickerItemBinding.inflate(inflater, container, false);
        bindViews();
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss() runs first. The callback fires only with a listener, a valid index and a value that
        // differs from defaultValue.
        if (v.getId() == ViewIds.tv_sure) {
            dismissAllowingStateLoss();
            if (listener != null) {
                if (isInvalidIndex(selectedIndex, values)) {
                    Logger.errorTagged(TAG, "tv_sure onClick() called error!!!");
                    return;
                }
                // Confirming the value the dialog opened with sends no callback; e.g. default "男"
                // with no scrolling leaves selectedIndex 0 and returns here.
                if (TextUtils.equals(defaultValue, values[selectedIndex])) {
                    return;
                }
                listener.onSelected(type, values[selectedIndex]);
            }
        } else if (v.getId() == ViewIds.tv_cancel) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including both buttons, so a listener gets onCancel even when
        // a confirm also delivered onSelected.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public interface PickerListener {
        /**
         * 选中
         */
        void onSelected(int type, String valueName);

        /**
         * 取消
         */
        void onCancel();
    }
}
