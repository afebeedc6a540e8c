package com.dorraria.comm.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorraria.comm.util.UserManager;

/**
 * Navigation callback of the pages that want a signed-in user: a navigation that is interrupted
 * for want of a login opens the login page and, once logged in, goes on to the page that was
 * asked for, with the same extras.
 */
public class LoginRedirectCallback extends NavCallback {

    /** The redirect waiting for a login, kept here because UserManager holds its login callback weakly. */
    private static UserManager.LoginCallback pending;

    /**
     * Nothing to do once the page is open; NavCallback requires this method.
     */
    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(final Postcard postcard) {
        // A second interrupt before the login finishes replaces this one, so only the latest page
        // asked for is opened.
        pending = () -> {
            Postcard again = ARouter.getInstance().build(postcard.getPath());
            // Copies the extras so the page gets the same arguments as on the first try.
            again.getExtras().putAll(postcard.getExtras());
            again.navigation();
        };
        UserManager.getInstance().login(pending);
    }
}
