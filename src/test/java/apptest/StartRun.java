/*
 * Builds a start intent from system properties, launches that activity through Robolectric under
 * the server-backed application, and reports what appears. The intent comes from the launcher
 * entry, an ARouter route or a class name, in that order of checks, and gets typed extras added.
 * After setup the main looper is idled for a while so network answers can arrive. Then the visible
 * texts, a screenshot and the requests the server replacement logged are printed.
 */
package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app (README, "Start the app"): the launcher activity, or the activity or route given
 * with -Dstart=..., with -Dextras=key=value,... (-Dlogin: signed in first); prints the texts on screen and saves a screenshot
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        // The @Config application is ServerApplication, whose onCreate has already pointed the
        // app's prefs at the server replacement.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server replacement: " + ServerApplication.server().baseUrl());
        // An empty value, the default, selects the launcher activity below.
        String start = System.getProperty("start", "");
        // Only the presence of the property counts; its value is ignored.
        if (System.getProperty("login") != null) {
            // -Dlogin: signed in as the seeded user first, for the screens that need a user
            Accounts.login();
        }
        Intent intent;
        if (start.isEmpty()) {
            // Restricting to the app's own package keeps launcher activities of other installed
            // packages out of the resolution.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
            intent = new Intent(main).setClassName(app, info.activityInfo.name);
        } else if (start.startsWith("/")) {
            // ARouter navigation with the application as context is recorded by Robolectric rather
            // than run, so the started intent can be taken back just below.
            ARouter.getInstance().build(start).navigation(app);
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                throw new IllegalArgumentException("no activity has the route " + start);
            }
        } else {
            // Anything else is taken as a fully qualified activity class name.
            intent = new Intent().setClassName(app, start);
        }
        // Splitting an empty string yields one empty entry, so no extras are added; a pair without
        // '=' or with an empty key (eq is 0) is skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // The split is at the first '=', so "q=a=b" gives key "q" and value "a=b".
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                // At most nine digits always fits an int, so parseInt cannot overflow: "page=42"
                // and "page=-7" become ints, "id=1234567890" stays a string.
                if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // A class that is not an Activity fails here with ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Activity activity = controller.setup().get();
        // The wait in milliseconds comes from -Dsettle, 3000 if unset.
        Screens.settle(Long.getLong("settle", 3000));
        System.out.println("== " + activity.getClass().getName());
        for (String text : Screens.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // The file is named after the activity's simple name, so a later run of the same activity
        // overwrites it.
        File shot = Screens.screenshot(activity, new File("target/screens/" + activity.getClass().getSimpleName() + ".png"));
        System.out.println("screenshot: " + shot.getAbsolutePath());
        System.out.println("requests: " + ServerApplication.server().requests());
    }
}
