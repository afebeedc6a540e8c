// Stand-in for the app's own server (which can't be had): the common/* routes.
package appserver;

import static appserver.AppServer.Api.RETROFIT;

/** Shared settings the app reads at start. */
final class CommonRoutes {
    private CommonRoutes() {
    }

    static void register(AppServer s) {
        Db db = s.db();
        // CommConfigApi (Retrofit): {searchIsOn, channelFlags (1 QQ, 2 QZone, 4 WeChat, 8 Moments), questionCount}.
        s.route("common/commonConfig", RETROFIT, false, req -> db.data().get("commonConfig"));
    }
}
