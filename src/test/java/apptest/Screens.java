package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers that drive the app as a user does: let the main thread and the network work, read the
 * screen, take a screenshot.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main thread's queue until the condition holds (network answers arrive meanwhile). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The condition is always checked at least once, even with a timeout of 0, because the
        // deadline is only tested after the check.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Posted main-thread work only runs when the looper is idled, including the answers
            // that network threads hand back. Without this the condition could never become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Polls every 20 ms, which leaves background threads time to deliver.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller, and reports the interrupt like a
                // timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets pending work settle for a while. */
    public static void settle(long millis) {
        // The condition never holds, so this always runs for the full time and its result is
        // always false.
        waitFor(() -> false, millis);
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView find(View root, String text) {
        // isShown also looks at ancestors, so a hidden view's whole subtree is skipped. The search
        // is depth-first, and the first match in layout order wins.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out of the list.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Before layout the decor view can be 0 by 0, and createBitmap rejects sizes of 0. In that
        // case a 1080 by 1920 canvas is used.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file's path must name a parent directory. If the directory already exists, mkdirs
        // just returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
