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

    private static AppServer server;

    public static synchronized AppServer server() {
        if (server == null) {
            server = AppServer.start();
        }
        return server;
    }

    @Override
    public void onCreate() {
        // On a device the runtime always has a default handler for uncaught exceptions, which
        // CrashHandler hands background crashes on to; the test JVM has none.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        // a new process starts without a signed-in user in memory (prefs are new for each test too)
        try {
            java.lang.reflect.Field instance = com.dorraria.comm.util.UserManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("domdeve", server().baseUrl()).commit();
        HubbleProcess.start(this);
        super.onCreate();
    }
}
