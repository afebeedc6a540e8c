/*
 * Tests the share sheet shown from a small host activity. Each test gets its own Host, and a
 * listener that turns its callbacks into strings in events. show() puts a ShareDialogFragment on
 * screen and flushes the main looper. Share attempts are observed through ShareAction.shared(),
 * using the list size taken before the tap. A test then calls succeed or fail on the recorded
 * action to drive the listener. Installed apps are simulated by adding packages to the shadow
 * package manager, and toasts are read from the app's custom toast view.
 */
package com.dorraria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static apptest.Screens.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorraria.comm.ViewIds;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.permission.PermissionHelper;
import com.dorraria.tiku.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apptest.ServerApplication;

/**
 * The share sheet as the screens with a share button show it, from a small host activity: ShareDialogFragment with a
 * ShareInfo from the server (photo search, ask detail, paper download) and the showShareDialog extension (book detail,
 * knowledge).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class ShareSheetTest {

    /**
     * An empty FragmentActivity is enough to host the dialog fragments under test.
     */
    public static class Host extends FragmentActivity {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() brings the host to the resumed state before any dialog is shown. JUnit builds a new
     * test instance per test, so host and events are never shared between tests.
     */
    private final FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
    /**
     * Callbacks append here in order, e.g. "result 4", "error 1" or "save".
     */
    private final List<String> events = new ArrayList<>();

    private final ShareManager.ShareListener listener = new ShareManager.ShareListener() {
        @Override
        public void onResult(int type) {
            events.add("result " + type);
        }

        @Override
        public void onError(int type, Throwable throwable) {
            events.add("error " + type);
        }

        @Override
        public void onSaveClick() {
            events.add("save");
        }
    };

    @Test
    public void sheetShowsOnlyTheChannelsTheConfigAllows() {
        // commit() writes at once, so the dialog reads the new flags when shown. Judging by the
        // visible lists, 5 (binary 0101) leaves QQ and WeChat and 15 (1111) shows all four
        // channels. The save entry follows showSave rather than the flags.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("secomfig", "{\"channelFlags\":5}").commit();
        View sheet = show(new ShareInfo(), false);
        assertEquals(List.of(true, false, true, false, false), visible(sheet));

        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("secomfig", "{\"channelFlags\":15}").commit();
        sheet = show(new ShareInfo(), true);
        assertEquals(List.of(true, true, true, true, true), visible(sheet));
        sheet.findViewById(R.id.ll_dialog_sava).performClick();
        // Tapping save reaches only onSaveClick; no share result is recorded.
        assertEquals(List.of("save"), events);
    }

    @Test
    public void sharingALinkHandsTheSdkTheServersLinkAndReportsTheResult() {
        // WeChat's package is marked installed and storage permission granted up front, so neither
        // the not-installed toast nor a permission request interrupts the share.
        install("com.tencent.mm");
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        ShareInfo info = fetchQuestionShareInfo(1);
        // Share actions are appended to ShareAction.shared(), so the size taken here marks where
        // this test's entries begin.
        int before = ShareAction.shared().size();

        show(info, false).findViewById(R.id.ll_dialog_wechart).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // the platform keys were set up at start (ShareManager.initSdk), else the SDK answers with an error
        assertEquals(before + 1, ShareAction.shared().size());
        ShareAction action = ShareAction.shared().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, action.getPlatform());
        UMWeb web = (UMWeb) action.getMedia();
        // The web media carries the link from the server's ShareInfo and that ShareInfo's title.
        assertTrue(web.toUrl().endsWith("share/ask?token=ask-token-1"));
        assertEquals(info.getTitle(), web.getTitle());
        // Completing the recorded action reports through the listener, which records the WeChat
        // result as type 4.
        action.succeed();
        assertEquals(List.of("result 4"), events);
    }

    @Test
    public void theExtensionSharesTheCallersImageOnAnInstalledChannel() {
        install("com.tencent.mobileqq");
        Bitmap image = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        List<Integer> picked = new ArrayList<>();
        // The extension passes the tapped channel to this Kotlin function, which must return
        // Unit.INSTANCE when written in Java.
        ShareDialogExtKt.showShareDialog(host, channel -> {
            picked.add(channel);
            ShareManager.getInstance().shareImage(host, channel, image, listener);
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The extension shows its fragment under the tag "share", so its view is found by that
        // tag.
        View sheet = ((ShareDialogFragment) host.getSupportFragmentManager().findFragmentByTag("share")).getView();
        int before = ShareAction.shared().size();

        sheet.findViewById(R.id.ll_dialog_wechart).performClick();
        // WeChat is not installed here, so the tap only shows a toast and the lambda is not
        // called; picked ends up holding QQ's channel alone.
        assertEquals("糟糕，本机还未安装微信", latestToast());
        sheet.findViewById(R.id.ll_dialog_qq).performClick();
        assertEquals(List.of(1), picked);
        ShareAction action = ShareAction.shared().get(before);
        assertEquals(SHARE_MEDIA.QQ, action.getPlatform());
        // The very Bitmap instance the caller passed reaches the SDK's image media.
        assertSame(image, ((UMImage) action.getMedia()).asBitmap());
        // Failing the action reaches onError, recorded with channel 1.
        action.fail(new RuntimeException("network"));
        assertEquals(List.of("error 1"), events);
    }

    @Test
    public void withoutStoragePermissionNothingIsShared() {
        install("com.tencent.mobileqq");
        int before = ShareAction.shared().size();
        ShareInfo info = new ShareInfo();
        info.setShareUrl("https://m.app-site.example/static-h5/share/paper.html?id=7");
        // Storage permission is not granted here, so tapping QQ adds a permission request fragment
        // tagged "permission_request" instead of sharing.
        show(info, false).findViewById(R.id.ll_dialog_qq).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        PermissionHelper.RequestFragment request = (PermissionHelper.RequestFragment)
                host.getSupportFragmentManager().findFragmentByTag("permission_request");
        assertNotNull(request);
        for (String permission : PermissionHelper.STORAGE_PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        int[] denied = new int[PermissionHelper.STORAGE_PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Delivers a denial of every storage permission under request code 1024, as the system
        // would after its dialog.
        request.onRequestPermissionsResult(1024, PermissionHelper.STORAGE_PERMISSIONS, denied);

        assertEquals("没有存储权限，无法分享哦~", latestToast());
        // The list size is unchanged, so the denial stopped the share before any action was
        // recorded.
        assertEquals(before, ShareAction.shared().size());
    }

    /**
     * Shows a new sheet under the tag "share" and idles the main looper so the fragment's view
     * exists before it is returned.
     */
    private View show(ShareInfo info, boolean showSave) {
        ShareDialogFragment dialog = ShareDialogFragment.newInstance(info);
        dialog.setShowSave(showSave);
        dialog.setShareListener(listener);
        dialog.show(host.getSupportFragmentManager(), "share");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    /** Visible: QQ, QZone, WeChat, Moments, save. */
    private static List<Boolean> visible(View sheet) {
        List<Boolean> out = new ArrayList<>();
        // The order matches the javadoc above, which the expected lists in the tests follow.
        for (int id : new int[]{R.id.ll_dialog_qq, R.id.ll_dialog_qzone, R.id.ll_dialog_wechart, R.id.ll_dialog_wxcircle, R.id.ll_dialog_sava}) {
            out.add(sheet.findViewById(id).getVisibility() == View.VISIBLE);
        }
        return out;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String latestToast() {
        // The toast's text sits in a custom view, so it is read from the ViewIds.toastText
        // TextView. This throws if no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastText)).getText().toString();
    }

    /** The ShareInfo of an answered question, as AskDetailPresenter asks the server for it. */
    private static ShareInfo fetchQuestionShareInfo(long qid) {
        List<ShareInfo> got = new ArrayList<>();
        // Posts qid as a form field to common/questionAnswerShareConfig and keeps the data from
        // the success callback.
        HttpClient2.startRequest(new JsonPostRequest(UrlConfig.buildUrl("common/questionAnswerShareConfig"),
                Collections.singletonMap("qid", String.valueOf(qid)), new ResponseCallback<BBObject<ShareInfo>>() {
                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onDataSuccess(BBObject<ShareInfo> result) {
                        got.add(result.getData());
                    }

                    @Override
                    public void onRequestEnd() {
                    }
                }));
        // A request that never succeeds shows up only as this 5000 ms wait timing out.
        assertTrue(waitFor(() -> !got.isEmpty(), 5000));
        return got.get(0);
    }
}
