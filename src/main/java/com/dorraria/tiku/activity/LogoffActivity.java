package com.dorraria.tiku.activity;

import android.os.Bundle;


import com.dorraria.comm.ViewIds;
import com.dorraria.comm.base.BaseActivity;
import com.dorraria.tiku.R;
import com.dorraria.tiku.fragment.LogoffWarnFragment;

/**
 * Account deletion in three pages: the warning (the server checks the account may go), the
 * confirmation, and the SMS code that deletes it.
 */
public class LogoffActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_fragment_container);
        // Only the first page is added on a fresh start; a recreated activity keeps its restored
        // page stack.
        if (savedInstanceState == null) {
            openPage2(new LogoffWarnFragment(), ViewIds.fragmentContainer, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The current page gets the back press first, so pages later in the flow can handle it.
        if (pageHandledBack()) {
            return;
        }
        super.onBackPressed();
    }
}
