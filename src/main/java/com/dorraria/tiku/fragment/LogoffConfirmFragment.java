/*
 * Second confirmation step of account cancellation. The back arrow and the secondary text return
 * to the previous page, while the confirm control opens LogoffCodeFragment; a single click handler
 * serves all three views once onCreateView has inflated the layout and wired them.
 */
package com.dorraria.tiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.tiku.R;
import com.dorraria.tiku.binding.TitleBarTextsBinding;

/**
 * 注销确认页
 */
public class LogoffConfirmFragment extends BaseFragment implements View.OnClickListener {



    private TitleBarTextsBinding binding;


    private void initListeners() {
        binding.titleBar.getBackView().setOnClickListener(this);
        binding.primaryText.setOnClickListener(this);
        binding.secondaryText.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TitleBarTextsBinding.inflate(inflater,container,false);
        initListeners();
        return binding.getRoot();
    }





    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as double clicks are dropped, so one quick double tap
        // cannot open LogoffCodeFragment twice.
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        int id = v.getId();
        if(id == R.id.tv_back ||
                id == R.id.btn_secondary){
            //返回
            popBack();
        }else if(id == R.id.btn_confirm){
            openChildPage(new LogoffCodeFragment(),false);
        }

    }



}
