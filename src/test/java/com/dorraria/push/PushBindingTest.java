/*
 * Checks how a device's push id is bound to and unbound from a user on the server behind
 * ServerApplication. Each test starts and ends logged out. Signing in and then calling
 * PushInitializer.initPush leads to the push id being stored in the "user" preferences under
 * "utpid". The server's "pushDevices" records are read back as "uid/vendor" strings to see which
 * bindings exist. The second test keeps its own copy of the id, because logging out removes the
 * stored one.
 */
package com.dorraria.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.UserManager;
import com.google.gson.JsonElement;
import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import apptest.Accounts;
import apptest.ServerApplication;

import static apptest.Screens.settle;
import static apptest.Screens.waitFor;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class PushBindingTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starting signed out means any binding seen later can only come from the login the test
        // itself performs.
        UserManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().logout();
    }

    @Test
    public void registersAtStartAndBindsTheTokenToTheSignedInUser() {
        // the start registered with TPNS (this device has no vendor channel); nobody was signed in to bind it for
        assertTrue(waitFor(() -> PushCore.getInstance().getPlatform(app) == BJPlatformType.TPNS, 3000));
        assertNull(storedPushId());

        Accounts.login();
        // initPush runs again after login because the registration at start had no signed-in user
        // to bind the token to.
        PushInitializer.initPush(app);
        assertTrue(waitFor(() -> storedPushId() != null, 5000));
        // Exactly one binding, for the signed-in user, in the "uid/vendor" form that bindingsOf
        // builds.
        assertEquals(List.of("10001/9"), bindingsOf(storedPushId()));
    }

    @Test
    public void unbindNeedsTheStoredPushIdAndOutlivesLogout() {
        Accounts.login();
        PushInitializer.initPush(app);
        assertTrue(waitFor(() -> storedPushId() != null, 5000));
        String pushId = storedPushId();
        long uid = UserManager.getInstance().getUid();

        // account deletion as LogoffCodeFragment sends it today: no push id, nothing is unbound
        new PushBinder(null).unbindDevice(uid, null);
        // A fixed wait rather than polling, since the expected outcome is that nothing changes.
        settle(1000);
        assertEquals(List.of("10001/9"), bindingsOf(pushId));

        // logout as SettingActivity does it: unbind with the stored id, then end the session at once
        new PushBinder(null).unbindDevice(uid, pushId);
        UserManager.getInstance().logout();
        // Unbinding completes asynchronously, so the list is polled until empty. The id was
        // captured before logout, which leaves no stored id, as the next assertion checks.
        assertTrue(waitFor(() -> bindingsOf(pushId).isEmpty(), 5000));
        assertNull(storedPushId());
    }

    private static String storedPushId() {
        String id = PreferenceUtils.getString2("user", "utpid", null);
        // An empty stored value counts as no id, so callers see either null or a non-empty id.
        return TextUtils.isEmpty(id) ? null : id;
    }

    /** "uid/vendor" of each binding of the push id on the server. */
    private static List<String> bindingsOf(String pushId) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : ServerApplication.server().db().data().getAsJsonArray("pushDevices")) {
            // Bindings are matched on push_cid. pushId must be non-null here, or equals would
            // throw.
            if (pushId.equals(e.getAsJsonObject().get("push_cid").getAsString())) {
                out.add(e.getAsJsonObject().get("uid").getAsLong() + "/" + e.getAsJsonObject().get("vendor").getAsInt());
            }
        }
        return out;
    }
}
