package com.dorraria.comm.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dorraria.comm.util.UserManager;

/**
 * Router interceptor (named in the manifest's meta-data): while nobody is signed in, a navigation to a
 * page whose route is marked {@link #NEED_LOGIN} is interrupted, and its {@link LoginRedirectCallback}
 * opens the login page and then the page.
 */
public class LoginInterceptor implements IInterceptor {

    /** The @Route extras of the pages that want a signed-in user. */
    public static final int NEED_LOGIN = 1;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Only routes whose extra equals NEED_LOGIN are checked; every other navigation goes on
        // even when nobody is signed in.
        if (postcard.getExtra() == NEED_LOGIN && !UserManager.getInstance().isLoggedIn()) {
            // Interrupting hands the navigation to the caller's NavCallback.onInterrupt, where
            // LoginRedirectCallback opens the login page.
            callback.onInterrupt(new IllegalStateException("Not signed in: " + postcard.getPath()));
        } else {
            callback.onContinue(postcard);
        }
    }
}
