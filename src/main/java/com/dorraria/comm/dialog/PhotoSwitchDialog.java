/*
 * Offers a bottom-aligned choice between picking a photo from the gallery, taking a photo or
 * cancelling. Each button calls the matching listener method and then dismisses through
 * dismissSafely, which the dismissed flag guards: onActivityCreated clears it, and onDestroyView
 * sets it and drops the listener, so callbacks stop once the view is gone.
 */
package com.dorraria.comm.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.base.BaseDialogFragment;

public class PhotoSwitchDialog extends BaseDialogFragment implements View.OnClickListener {

    private PhotoChoiceListener listener;
    private boolean dismissed;

    /**
     * Does nothing unless isAdded() is true and the dialog is not marked dismissed. Exceptions from
     * dismissAllowingStateLoss() are printed and swallowed.
     */
    private void dismissSafely() {
        if (isAdded() && !dismissed) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset here so an instance shown again after its view was destroyed can still dismiss
        // itself.
        dismissed = false;
    }

    public void setListener(PhotoChoiceListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext())
                .inflate(LayoutIds2.r, null);
        v.findViewById(ViewIds.tv_gallery).setOnClickListener(this);
        v.findViewById(ViewIds.tv_takephoto).setOnClickListener(this);
        v.findViewById(ViewIds.tv_cancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissed = true;
        // Clearing the listener means the dialog no longer references the caller once its view is
        // gone, and a listener must be set again before reuse.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // In every branch the listener runs before dismissal, while the dialog is still attached.
        if (i == ViewIds.tv_gallery) {
            if (listener != null) {
                listener.onChoosePhoto();
            }
            dismissSafely();
        } else if (i == ViewIds.tv_takephoto) {
            if (listener != null) {
                listener.onTakePhoto();
            }
            dismissSafely();
        } else if (i == ViewIds.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismissSafely();
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public interface PhotoChoiceListener {
        void onTakePhoto();

        void onChoosePhoto();

        void onCancel();
    }
}
