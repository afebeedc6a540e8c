/*
 * Dialog that collects feedback on an answer: the user picks one of four text options, may add up
 * to 200 non-whitespace characters of text, and presses submit, which hands both to a
 * SubmitListener. onCreateView inflates the binding before wiring clicks and the input watcher,
 * since both use it. The submit view is enabled only while an option is chosen, and toggleOption
 * keeps at most one option selected.
 */
package com.dorraria.feed.dialog;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.comm.base.BaseDialogFragment;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.toast.ToastUtils;

import app.ids.IdRes;
import app.ids.StyleIds;
import app.binding2.FrameEditBinding;

public class AnswerFeedbackDialog extends BaseDialogFragment implements View.OnClickListener {
	private FrameEditBinding binding;
	private long lastToastTime;
	private SubmitListener submitListener;

	private TextView firstOption;
	private TextView secondOption;
	private TextView thirdOption;
	private TextView fourthOption;

	private TextView selectedOption;

	/**
	 * The limit counts the characters left after StringUtils.removeWhitespace, but the cut is made
	 * on the raw text. Example: 215 characters with 5 whitespace give length 210 and removedLength
	 * 5, so everything from index 205 to the end is deleted and the cursor moves to 200. The toast
	 * shows at most once per 3000 ms of elapsedRealtime, and the counter is rewritten as count/200
	 * after every edit.
	 */
	private void addInputWatcher() {
		this.binding.editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable editable) {
				int length = StringUtils.removeWhitespace(editable.toString()).length();
				int removedLength = editable.length() - length;
				if (length > 200) {
					if (SystemClock.elapsedRealtime() - AnswerFeedbackDialog.this.lastToastTime > 3000) {
						ToastUtils.showToast("最多输入200字哦~");
						AnswerFeedbackDialog.this.lastToastTime = SystemClock.elapsedRealtime();
					}
					editable.delete(removedLength + 200, editable.length());
					AnswerFeedbackDialog.this.binding.editText.setText(editable);
					AnswerFeedbackDialog.this.binding.editText.setSelection(200);
				}
				AnswerFeedbackDialog.this.binding.errorText.setText(StringUtils.removeWhitespace(editable.toString()).length() + "/" + 200);
			}

			public void beforeTextChanged(CharSequence charSequence, int cursorStart, int cursorEnd, int i3) {
			}

			public void onTextChanged(CharSequence charSequence, int cursorStart, int cursorEnd, int replaced) {
			}
		});
	}

	private void initListeners() {
		TextView textView = binding.titleText;
		firstOption = textView;
		secondOption = binding.subtitleText;
		thirdOption = binding.captionText;
		fourthOption = binding.counterText;
		textView.setOnClickListener(this);
		secondOption.setOnClickListener(this);
		thirdOption.setOnClickListener(this);
		fourthOption.setOnClickListener(this);
		binding.helperText.setOnClickListener(this);
		binding.iconView.setOnClickListener(this);
		binding.helperText.setEnabled(false);
	}

	/**
	 * Clears the previous choice before flipping the tapped one. Tapping the current choice
	 * therefore clears it and then re-selects it, so it stays chosen.
	 */
	private void toggleOption(TextView textView) {
		TextView textView2 = selectedOption;
		if (textView2 != null) {
			textView2.setSelected(false);
		}
		textView.setSelected(!textView.isSelected());
		if (textView.isSelected()) {
			selectedOption = textView;
		} else {
			selectedOption = null;
		}
		binding.helperText.setEnabled(selectedOption != null);
	}

	@Override
	protected int getWindowAnimStyle() {
		return StyleIds.styleId;
	}

	/**
	 * Runs only while the fragment is attached. dismissAllowingStateLoss avoids the exception a
	 * plain dismiss throws after the state is saved.
	 */
	public void dismissSafely() {
		if (isAdded()) {
			try {
				dismissAllowingStateLoss();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	public void setSubmitListener(SubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.binding = FrameEditBinding.inflate(layoutInflater, viewGroup, false);
		initListeners();
		addInputWatcher();
		return this.binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == IdRes.closeButton) {
			dismissSafely();
			return;
		}
		if (view.getId() == IdRes.optionOne) {
			toggleOption(firstOption);
		} else if (view.getId() == IdRes.optionTwo) {
			toggleOption(secondOption);
		} else if (view.getId() == IdRes.optionThree) {
			toggleOption(thirdOption);
		} else if (view.getId() == IdRes.optionFour) {
			toggleOption(fourthOption);
		} else if (view.getId() == IdRes.submitButton) {
			if (ClickThrottle.isDoubleClick()) {
				return;
			}
			// Nothing is sent without both a listener and a chosen option. The text is sent
			// whitespace-stripped, and the dialog is not dismissed here.
			if (this.submitListener != null && selectedOption != null) {
				this.submitListener.onSubmit(selectedOption.getText().toString(), StringUtils.removeWhitespace(binding.editText.getText().toString()));
			}
		}
	}

	@Override
	protected int getGravity() {
		return 80;
	}

	public interface SubmitListener {
		void onSubmit(String str, String str2);
	}
}
