/*
 * Shows an account settings screen with a back action and two bars: one starts LogoffActivity, the
 * other opens AppFragmentActivity with the integer 8. TwoBarTitleBinding is inflated and its
 * listeners are set within onCreateView. Every click passes through ClickThrottle first, so rapid
 * repeats are ignored.
 */
package com.dorraria.tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.tiku.activity.AppFragmentActivity;
import com.dorraria.tiku.activity.LogoffActivity;
import com.dorraria.tiku.binding.TwoBarTitleBinding;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    private TwoBarTitleBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TwoBarTitleBinding.inflate(inflater, container, false);
        // Listeners are attached right after inflation and before the root is returned, so every
        // binding field used here already exists.
        bindClickListeners();
        return binding.getRoot();
    }

    private void bindClickListeners() {
        binding.titleBar.getBackView().setOnClickListener(this);
        binding.firstBar.setOnClickListener(this);
        binding.secondBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        // Ids not listed here fall through silently.
        switch (v.getId()) {
            case 2131297068:
                popBack();
                break;
            case 2131296375:
                openLogoff();
                break;
            case 2131296381:
                AppFragmentActivity.start(getActivity(), 8);
                break;
        }
    }

    private void openLogoff() {
        // Logoff runs as a separate activity launched from the host, not as a page inside this
        // fragment's container.
        startActivity(new Intent(getActivity(), LogoffActivity.class));
    }
}
