package com.dorraria.tiku.feature;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.feature.home.HomeBookFragment;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import apptest.Screens;
import apptest.ServerApplication;

/**
 * What the home tab's tests share: following the activity a screen starts, and waiting for texts.
 */
public final class HomeTestSupport {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private HomeTestSupport() {
    }

    /** A plain POST to the server replacement, as another client of it. */
    public static String post(String path, String form) throws IOException, InterruptedException {
        // Sends the form with no token, through java.net.http rather than the app's HTTP stack.
        HttpRequest request = HttpRequest.newBuilder(URI.create(ServerApplication.server().baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The activity that {@code from} started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the queue, so each started activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Built from the started intent, so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the screen shows the text. */
    public static boolean shows(Activity activity, String text) {
        // Polls for up to 8 s and returns false on timeout instead of failing; callers assert the
        // result.
        return Screens.waitFor(() -> texts(activity).contains(text), 8000);
    }

    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        return Screens.texts(root);
    }

    /** Clicks a view the way a user does, past the app's 600 ms double-click guard (ClickThrottle, wall time). */
    public static void click(View view) {
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching the exception clears.
            Thread.currentThread().interrupt();
        }
        view.performClick();
        // Lets the work the click posted run.
        Screens.settle(50);
    }

    /** A JSON POST to the server replacement as the logged-in user (Retrofit stack: loginToken header). */
    public static String postJson(String path, String json, String token) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(ServerApplication.server().baseUrl() + path))
                .header("Content-Type", "application/json").header("loginToken", token)
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The list of a home tab's books (type 1 textbooks, 2 courses). */
    public static RecyclerView bookList(MainActivity main, int type) {
        // The home tab is the activity's first fragment, and its book lists are its child
        // fragments, told apart by the "type" argument.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeBookFragment && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no list of type " + type);
    }

    /** The requests served so far whose line holds the path. */
    public static long requests(String path) {
        // Counts only request lines ending in "/" + path: "POST /common/commonConfig" matches
        // "commonConfig", while a line with a query after the path does not.
        return ServerApplication.server().requests().stream().filter(r -> r.endsWith("/" + path)).count();
    }
}
