/*
 * Dialog showing a single image that closes when the image is tapped and reports each dismissal to
 * an optional DismissListener.
 */
package com.dorraria.feed.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorraria.comm.base.BaseDialogFragment;

import app.binding2.FrameImageBinding;

public class KeyBoardTipDialog extends BaseDialogFragment {

	public interface DismissListener {

		void onDismiss();

	}

	private DismissListener			dismissListener2;

	private FrameImageBinding		binding;

	private void initListeners() {
		binding.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Uses dismissAllowingStateLoss so that a tap after the state is saved still
				// closes the dialog without an exception.
				dismissAllowingStateLoss();
			}
		});
	}

	public void setDismissListener2(DismissListener dismissListener) {
		this.dismissListener2 = dismissListener;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.binding = FrameImageBinding.inflate(layoutInflater, viewGroup, false);
		initListeners();
		return binding.getRoot();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		// The listener is read at dismiss time, so it can be set at any point before then. Without
		// one, the dismissal is silent.
		if (dismissListener2 != null) {
			dismissListener2.onDismiss();
		}
	}
}
