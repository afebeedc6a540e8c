/*
 * Base activity that keeps every live instance in a static list of weak references, so that
 * finishAll can close them all. It swaps BaseFragment pages into a container when its fragments
 * ask, through FragmentListener: onFragmentChanged opens a page, and onClose pops the back stack
 * or finishes. It shows a loading dialog that is created lazily and reused, and it styles the
 * status bar in onCreate. Lifecycle callbacks log and report to the Hubble SDK. activityStart is
 * sent only when getHubbleTag is non-empty, while activityStop and activityEnd are sent
 * unconditionally.
 */
package com.dorraria.comm.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.statusBar.StatusBarHelper;
import com.dorraria.comm.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements FragmentListener{

    private final static String TAG = BaseActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. Each activity adds its own selfRef in onCreate
     * and removes it in onDestroy. The weak references do not keep finished activities alive.
     */
    private static List<WeakReference<BaseActivity>> activityStack = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private boolean destroyed = false;
    /**
     * The same reference object is used to add and to remove. WeakReference does not override
     * equals, so remove only matches this exact object.
     */
    private WeakReference<BaseActivity> selfRef;

    @Override
    public void onFragmentChanged(BaseFragment fragment, boolean backable) {
        // Pages opened by fragments always go into ViewIds.fragmentContainer.
        openPage2(fragment, ViewIds.fragmentContainer, backable);
    }

    /** Lets the page in the fragment container take the back press first; true when it did. */
    protected boolean pageHandledBack() {
        Fragment page = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        // BaseFragment.handleBackPressed always returns true after popBack, so any BaseFragment
        // page here consumes the back press.
        return page instanceof BaseFragment && ((BaseFragment) page).handleBackPressed();
    }

    public void finishAll() {
        // Each pass takes the head entry, finishes it if it is still alive, and removes it. The
        // list shrinks by one each time, so the loop ends. Later onDestroy removals of
        // already-removed refs do nothing.
        while (activityStack.size() > 0) {

            WeakReference<BaseActivity> ref = activityStack.get(0);

            if (ref != null && ref.get() != null) {
                ref.get().finish();
            }

            activityStack.remove(ref);
        }
    }

    /**
     * Closes the page without a transition animation.
     */
    public void finishPage() {
        finish();
        // Passing 0 for both animations drops the exit transition. This call has to come after
        // finish().
        overridePendingTransition(0, 0);
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public void openPage2(BaseFragment fragment, int containerId, boolean backable) {
        if (fragment == null) {
            return;
        }

        // The simple class name is both the fragment tag and the back-stack name. Two pages of the
        // same class therefore share a tag.
        String fragmentTag = fragment.getClass().getSimpleName();

        FragmentManager fm = getSupportFragmentManager();

        Logger.debug(TAG, "openPage() called with: fragment = [" + fragmentTag + "], addToBackStack = [" + backable + "], fm.getBackStackEntryCount() = " +
            fm.getBackStackEntryCount());

        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment currently sits in the container.
        transaction.replace(containerId, fragment, fragmentTag);

        if (backable) {
            transaction.addToBackStack(fragmentTag);
        }

        // When the activity is destroyed or finishing, the transaction is never committed and the
        // page is silently not shown. commitAllowingStateLoss also commits after state is saved,
        // at the cost of losing the change on restore.
        if (!isDestroyed() && !isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

    public void removeFragment(BaseFragment fragment) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            transaction.remove(fragment);
            // Unlike openPage2, this commits without checking whether the activity is finishing.
            transaction.commitAllowingStateLoss();
        }
    }

    public void setStatusBar(Activity activity) {
        StatusBarHelper.setLightStatusBar(activity, true);
    }

    public void showLoading(String messageRes) {

        // Created on first use and reused afterwards. A null message is passed through unchanged
        // by showDefaultLoading.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!isFinishing()) {
            loadingDialog.showMessage(messageRes);
        }
    }

    protected String getHubbleTag(){
        return null;
    }

    public void initStatusBar(Activity activity) {

        if (isStatusBarEnabled()) {

            // Below API 21 nothing is changed. API 21–22 gets the translucent color, API 23 and up
            // gets a transparent one, and both then request light status-bar styling.
            if (Build.VERSION.SDK_INT >= 21) {
                //Android 6.0 以下使用半透明黑色状态栏
                if (Build.VERSION.SDK_INT < 23) {
                    StatusBarHelper.setStatusBarColor(activity, 0x66000000);
                }else {
                    StatusBarHelper.setStatusBarColor(activity, Color.TRANSPARENT);
                }

                setStatusBar(activity);
            }
        }
    }

    public void dismissLoading() {

        // Skips when the dialog was never created, when the activity is finishing or destroyed, or
        // when the dialog is not showing.
        if (loadingDialog != null && !isFinishing() && !destroyed && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showDefaultLoading() {
        showLoading(null);
    }

    @Override
    public void onClose() {
        FragmentManager fm = getSupportFragmentManager();

        // Pops only when more than one entry exists. For example, if the first page was opened
        // with backable true, the count is 1 and closing it finishes the activity instead of
        // leaving an empty container.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();

        } else {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, this + " onCreate");

        // Reset in case of reuse. It is set true only in onDestroy.
        destroyed = false;
        initStatusBar(this);
        selfRef = new WeakReference<>(this);
        activityStack.add(selfRef);

        // getHubbleTag is evaluated twice, so overrides should return a stable value.
        if(!TextUtils.isEmpty(getHubbleTag())){
            HubbleStatisticsSDK.activityStart(this,getHubbleTag(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, this + " onDestroy");
        // Sent even when no activityStart was sent because the tag was empty.
        HubbleStatisticsSDK.activityEnd(this);
        destroyed = true;
        activityStack.remove(selfRef);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG ,this + " onNewIntent, intent: " + intent);
        // A new intent re-sends activityStart with the same tag.
        if(!TextUtils.isEmpty(getHubbleTag())){
            HubbleStatisticsSDK.activityStart(this,getHubbleTag(), true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, this + " onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(TAG, this + " onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, this + " onResume");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, this + " onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
        HubbleStatisticsSDK.activityStop(this);

        // onStop runs before onDestroy, so destroyed is still false here and an open loading
        // dialog is dismissed.
        dismissLoading();

    }

    /**
     * Subclasses return false to skip all status-bar setup in onCreate.
     */
    public boolean isStatusBarEnabled() {
        return true;
    }
}
