/*
 * Opens a web page in its own screen: startWithUrl puts the URL in the intent extras, onCreate
 * hands all extras to a new CommWebFragment placed in a container built in code, and the back key
 * first asks that fragment to handle it.
 */
package com.dorraria.comm.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dorraria.comm.ViewIds;

/**
 * Hosts CommWebFragment for a URL; the back key goes back in the page's history first.
 */
public class CommWebActivity extends BaseActivity {

    private CommWebFragment webFragment;

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, CommWebActivity.class);
        intent.putExtra("web_url", url);
        // A context that is not an Activity has no task to start into, so the new task flag is
        // needed there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(ViewIds.fragmentContainer);
        setContentView(container);

        webFragment = new CommWebFragment();
        webFragment.setArguments(getIntent().getExtras());
        openPage2(webFragment, ViewIds.fragmentContainer, false);
    }

    @Override
    public void onBackPressed() {
        if (webFragment == null || !webFragment.handleBack()) {
            super.onBackPressed();
        }
    }
}
