/*
 * Landing screen for taps on push notifications. On creation and on each new intent, it asks
 * PushCore which push platform the device uses. For OPPO and VIVO it takes the URI from the
 * "push_intent" extra; for other platforms it uses the intent data. The URI goes to dispatchUri.
 * If dispatch reports no success, or anything throws, the activity routes to the main page and
 * finishes itself.
 */
package com.dorraria.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;
import com.dorraria.comm.util.Logger;

import org.json.JSONException;

public class SchemaActivity extends Activity {

    private static final String TAG = SchemaActivity.class.getSimpleName();

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a main page already in the task and drops the activities
     * above it. page_from 1 tells that page where it was opened from. finish() then removes this
     * screen from the back stack.
     */
    private void openMainPage() {
        ARouter.getInstance().build("/app/main")
                .withInt("page_from", 1)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(this);
        finish();
    }

    private void handleSchema(Intent intent) {
        try {
            PushCore pushFacade = PushCore.getInstance();
            BJPlatformType type = pushFacade.getPlatform(getApplicationContext());
            Logger.debug(TAG, "performSchema() called with: type = [" + type + "]");
            if (BJPlatformType.OPPO == type || BJPlatformType.VIVO == type) {
                // The extras can be null when the platform delivers no bundle; that case and an
                // empty "push_intent" both fall through to the main page.
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    String uri = bundle.getString("push_intent");
                    Logger.debug(TAG, "performSchema() called with: url = " + uri);
                    if (!TextUtils.isEmpty(uri)) {
                        Uri data = Uri.parse(uri);
                        boolean success = dispatchUri(data);
                        if (success) {
                            // 处理了 好的
                            return;
                        }
                    }
                }
            } else {
                Uri data = intent.getData();
                Logger.debug(TAG, "performSchema() called with: uri = " + data);
                boolean success = dispatchUri(data);
                if (success) {
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions, including a JSONException from dispatchUri or a bad URI, are logged and
            // fall through to openMainPage below.
            Logger.error(TAG, "performSchema() called with: e = [" + e + "]");
        }
        openMainPage();
    }

    /**
     * Reads the action query parameter only for URIs with the "tutusouti" scheme. A null or empty
     * URI skips the scheme check entirely.
     */
    private boolean dispatchUri(Uri data) throws JSONException {
        String action = null;
        if (data != null && data.toString().length() > 0) {
            if (data.getScheme().equals("tutusouti")) {
                action = data.getQueryParameter("action");
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleSchema(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSchema(intent);
    }
}
