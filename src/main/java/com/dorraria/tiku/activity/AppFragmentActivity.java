/*
 * Hosts a single settings page picked from an int extra. start puts the code into the intent, and
 * onCreate maps it through createPage and opens the fragment in the shared container. Back presses
 * go first to the open page.
 */
package com.dorraria.tiku.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import com.dorraria.comm.ViewIds;
import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.base.BaseFragment;
import com.dorraria.tiku.R;
import com.dorraria.tiku.fragment.AboutFragment;
import com.dorraria.tiku.fragment.AccountFragment;
import com.dorraria.tiku.fragment.DomainFragment;
import com.dorraria.tiku.fragment.FeedbackFragment;
import com.dorraria.tiku.fragment.NicknameFragment;
import com.dorraria.tiku.fragment.ResetPwdFragment;

/**
 * Shows one page of the mine tab and the settings, chosen by its code.
 */
public class AppFragmentActivity extends BaseActivity {

    private static final String EXTRA_PAGE = "page";

    /**
     * @param page 1 server address, 2 about, 3 feedback, 4 account and security, 6 nickname,
     *             8 change password
     */
    public static void start(Context context, int page) {
        Intent intent = new Intent(context, AppFragmentActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        // A context that isn't an Activity, such as the application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Codes not listed, among them 5, 7 and the missing-extra default 0, return null.
     */
    private static BaseFragment createPage(int page) {
        switch (page) {
            case 1:
                return new DomainFragment();
            case 2:
                return new AboutFragment();
            case 3:
                return new FeedbackFragment();
            case 4:
                return new AccountFragment();
            case 6:
                return new NicknameFragment();
            case 8:
                return new ResetPwdFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_fragment_container);
        // Only on the first creation; after recreation the fragment manager restores the page, and
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            BaseFragment page = createPage(getIntent().getIntExtra(EXTRA_PAGE, 0));
            // An unknown code closes the activity without showing anything.
            if (page == null) {
                finish();
                return;
            }
            openPage2(page, ViewIds.fragmentContainer, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the open page doesn't consume the back press.
        if (pageHandledBack()) {
            return;
        }
        super.onBackPressed();
    }
}
