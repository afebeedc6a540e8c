package apptest;

import android.content.Context;

import com.dorraria.comm.AppApplication;

import appserver.AppServer;

/**
 * The manifest's Application, started the way a user starts it after setting the server address in
 * DomainFragment: prefs "setting"/"domdeve" point at the server replacement, which runs on a free
 * loopback port. The statistics SDK's services bind for real (HubbleProcess).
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
        getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("domdeve", server().baseUrl()).commit();
        HubbleProcess.start(this);
        super.onCreate();
    }
}
