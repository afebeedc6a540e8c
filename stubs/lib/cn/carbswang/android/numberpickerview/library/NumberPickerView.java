// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView): no Maven registry here serves it.
// A working picker built on Android's own NumberPicker: the displayed strings are its values 0..n-1, getValue()
// is the index of the chosen string, and a scroll by the user reports (oldIndex, newIndex) to the listener.
// setValue does not call the listener.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private OnValueChangeListener listener;

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onValueChange(NumberPickerView.this, oldVal, newVal);
                }
            }
        });
    }

    /** Shows {@code values} (index 0..length-1), keeping the current index when it is still in range. */
    public void refreshByNewDisplayedValues(String[] values) {
        int count = values == null ? 0 : values.length;
        // The old strings must go before the range shrinks, or NumberPicker reads past their end.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, count - 1));
        setDisplayedValues(count == 0 ? null : values);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
