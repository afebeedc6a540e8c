package apptest;

import android.content.Context;

import com.dorraria.comm.AppApplication;

import appserver.AppServer;

/**
 * The manifest's Application, started the way a user starts it after setting the server address in
 * DomainFragment: prefs "setting"/"domdeve" point at the server replacement, which runs on a free
 * loopback port. robolectric.properties makes it the Application of every test. The statistics SDK's services bind for real (HubbleProcess).
 */
public class ServerApplication extends AppApplication {

    /**
     * One server serves the whole JVM and outlives each test's Application. Every start only
     * points the prefs at it.
     */
    private static AppServer server;

    /**
     * Synchronized, so callers on several threads still start exactly one server.
     */
    public static synchronized AppServer server() {
        if (server == null) {
            server = AppServer.start();
        }
        return server;
    }

    @Override
    public void onCreate() {
        // On a device the runtime always has a default handler for uncaught exceptions, which
        // CrashHandler hands background crashes on to; the test JVM has none. It is set anew for each
        // start, as in a new process: else the CrashHandler of an earlier test's sandbox, whose main
        // looper may be gone, would take a background crash for a main-thread one and end the JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // A new process: no signed-in user in memory (prefs are new for each test too), and no answer of
        // the previous test's requests reaches this one.
        try {
            java.lang.reflect.Field instance = com.dorraria.comm.util.UserManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // Requests an earlier test queued are cancelled, so their answers cannot land in this
            // test.
            java.lang.reflect.Field queue = com.dorraria.comm.cache.HttpClient2.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                ((com.yanzhenjie.nohttp.rest.RequestQueue) queue.get(null)).cancelAll();
            }
            // This is the Kotlin lazy delegate field. isInitialized is checked first so that
            // cancelling never creates a client that did not exist yet.
            java.lang.reflect.Field client = com.dorraria.comm.httpclient.HttpClient.class.getDeclaredField("instanceLazy$delegate");
            client.setAccessible(true);
            if (((kotlin.Lazy<?>) client.get(null)).isInitialized()) {
                java.lang.reflect.Field retrofit = com.dorraria.comm.httpclient.HttpClient.class.getDeclaredField("retrofit");
                retrofit.setAccessible(true);
                okhttp3.Call.Factory calls = ((retrofit2.Retrofit) retrofit.get(com.dorraria.comm.httpclient.HttpClient.getInstance())).callFactory();
                ((okhttp3.OkHttpClient) calls).dispatcher().cancelAll();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the start loudly instead of silently keeping the earlier
            // test's state.
            throw new IllegalStateException(e);
        }
        // commit writes synchronously. It runs before super.onCreate, so anything the app's own
        // start reads from these prefs already sees the server address.
        getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("domdeve", server().baseUrl()).commit();
        HubbleProcess.start(this);
        super.onCreate();
    }

    /**
     * The end of the test's process: its windows close, so a frame they still have scheduled does not
     * run into the next test before that one's app exists.
     */
    @Override
    public void onTerminate() {
        try {
            // WindowManagerGlobal is hidden API, so it is reached only by reflection.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object windows = global.getMethod("getInstance").invoke(null);
            String[] names = (String[]) global.getMethod("getViewRootNames").invoke(windows);
            for (String name : names) {
                android.view.View root = (android.view.View) global.getMethod("getRootView", String.class).invoke(windows, name);
                if (root != null) {
                    // true removes the window at once instead of posting the removal, which would
                    // otherwise run in the next test.
                    global.getMethod("removeView", android.view.View.class, boolean.class).invoke(windows, root, true);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The windows are removed before the superclass's termination.
        super.onTerminate();
    }
}
