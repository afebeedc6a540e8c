package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import appserver.StatsRoutes;

/**
 * The statistics SDK seen from outside: the device's network, the SDK's event store (the
 * UploadService's database), and what the server replacement received.
 */
public final class Stats {

    private Stats() {
    }

    public static StatsRoutes server() {
        return ServerApplication.server().stats();
    }

    /** Waits until the SDK's upload service is bound and set up. */
    public static boolean awaitBound() {
        // Gives up after 10 s.
        return Screens.waitFor(HubbleStatisticsSDK::isInitialized, 10000);
    }

    /** Joins Wi-Fi (or a 4G mobile network) and tells those watching the network. */
    public static void network(Context context, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // For Wi-Fi the subtype is 0; for mobile, the LTE subtype stands for 4G.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                wifi ? 0 : android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // Setting the info alone notifies nobody, so every registered callback is told the network
        // is available. The two kinds use different network ids.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(wifi ? 1 : 2));
        }
    }

    /** Waits for the server to have received n events with this event_id; returns them. */
    public static List<JsonObject> awaitEvents(String eventId, int n) {
        // The wait's result is ignored. After 10 s the list returned may hold fewer than n events.
        Screens.waitFor(() -> server().events(eventId).size() >= n, 10000);
        return server().events(eventId);
    }

    /** One stored (not yet accepted) event: its event_id and its failed uploads. */
    public record Row(String eventId, int retry) {
    }

    /** The events in the store, oldest first. */
    public static List<Row> stored(Context context) {
        List<Row> rows = new ArrayList<>();
        File file = context.getDatabasePath("hubble_message.db");
        // If the service has not created its database yet, the result is an empty list, the same
        // as an empty store.
        if (!file.exists()) {
            return rows;
        }
        // Read-only, so the check never creates or changes the SDK's store.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT M_CUSTOM_PARAM, M_RETRY FROM new_message ORDER BY _id", null)) {
            while (c.moveToNext()) {
                // Every row's parameter must be a JSON object with event_id; otherwise the parse
                // error is not caught.
                JsonObject param = JsonParser.parseString(c.getString(0)).getAsJsonObject();
                rows.add(new Row(param.get("event_id").getAsString(), c.getInt(1)));
            }
        } catch (SQLiteException e) {
            // the service is creating the table right now
        }
        return rows;
    }
}
