/*
 * Checks that removing a fragment that is showing its loading dialog also closes that dialog.
 */
package com.dorraria.comm.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A page that goes away while loading closes its loading dialog. */
    @Test
    public void destroyingThePageDismissesItsLoadingDialog() {
        // A plain FragmentActivity is enough as host; the test needs only a fragment manager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment synchronously, so it has an activity when showLoading
        // runs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        fragment.showLoading("加载中");
        // The latest dialog is the one showLoading just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A synchronous remove runs the fragment's destruction before the assertion below.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(dialog.isShowing());
    }
}
