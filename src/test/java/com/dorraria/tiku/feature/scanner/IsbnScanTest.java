/*
 * Tests the ISBN flow entered from the home screen: a scanned code opening its book, an unknown
 * code showing a not-found dialog that survives recreation, and a code typed by hand.
 * openedFromHome grants the camera permission and gives the media player a stub before opening the
 * scanner, and it returns the controller so a test can recreate the activity. scan produces a real
 * decode result and posts it to the scanner view. waitForStart then polls the given activity for
 * the intent it started.
 */
package com.dorraria.tiku.feature.scanner;

import static com.dorraria.tiku.feature.HomeTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.dorraria.comm.dialog.TipDialog;
import com.dorraria.tiku.MineSteps;
import com.dorraria.tiku.R;
import com.dorraria.tiku.activity.MainActivity;
import com.dorraria.tiku.feature.book.BookDetailActivity;
import com.dorraria.tiku.feature.book.isbn.ISBNByHandActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;

import apptest.Screens;
import apptest.ServerApplication;

/**
 * Job 8. The camera gives no frames here: a barcode image is drawn and decoded by the scanner's own decoder,
 * and the result reaches the scanner view the way its decoder thread hands it on; the rest is the app's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class IsbnScanTest {

    @Test
    public void scannedIsbnOpensItsBook() throws Exception {
        ISBNScannerActivity scanner = openFromHome();
        // The server is expected to map this ISBN to book id 102.
        scan(scanner, "9787040396645");
        Intent book = waitForStart(scanner);
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("102", book.getStringExtra("id"));
    }

    /** The not-found branch: an ISBN the server has no book for shows the dialog instead. */
    @Test
    public void unknownIsbnShowsNotFound() throws Exception {
        // The controller is kept so the same scanner can be recreated after the dialog shows.
        ActivityController<ISBNScannerActivity> opened = openedFromHome();
        ISBNScannerActivity scanner = opened.get();
        scan(scanner, "9780000000002");
        // The dialog is a fragment tagged tipDialog; the settle afterwards lets its view be
        // created before its text is read.
        assertTrue(Screens.waitFor(() -> scanner.getSupportFragmentManager().findFragmentByTag("tipDialog") != null, 8000));
        Screens.settle(100);
        TipDialog dialog = (TipDialog) scanner.getSupportFragmentManager().findFragmentByTag("tipDialog");
        assertEquals("没有找到相关书籍内容", ((android.widget.TextView) dialog.requireView().findViewById(com.dorraria.comm.ViewIds.tvTipMessage)).getText().toString());
        // Not-found must start no activity.
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());

        // a rotation rebuilds the tip from its saved state, with its message; its button closes it
        ISBNScannerActivity rotated = opened.recreate().get();
        Screens.settle(100);
        TipDialog again = (TipDialog) rotated.getSupportFragmentManager().findFragmentByTag("tipDialog");
        assertEquals("没有找到相关书籍内容", ((android.widget.TextView) again.requireView().findViewById(com.dorraria.comm.ViewIds.tvTipMessage)).getText().toString());
        click(again.requireView().findViewById(com.dorraria.comm.ViewIds.btnConfirm));
        // Its confirm button must remove the fragment, not merely hide its window.
        assertTrue(Screens.waitFor(() -> rotated.getSupportFragmentManager().findFragmentByTag("tipDialog") == null, 2000));
    }

    /** Typing the ISBN instead: the search button opens once 13 digits are in. */
    @Test
    public void typedIsbnOpensItsBook() {
        ISBNScannerActivity scanner = openFromHome();
        click(scanner.findViewById(R.id.scan_isbn));
        Intent typed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ISBNByHandActivity hand = Robolectric.buildActivity(ISBNByHandActivity.class, typed).setup().get();
        EditText code = hand.findViewById(R.id.codeEditor);
        // Twelve digits leave search disabled; the thirteenth enables it.
        code.setText("978704039665");
        assertTrue(!hand.findViewById(R.id.search).isEnabled());
        code.setText("9787040396652");
        click(hand.findViewById(R.id.search));
        Intent book = waitForStart(hand);
        assertEquals("103", book.getStringExtra("id"));
        // A typed ISBN opens book 103 with type "1"; search results opened from the course tab
        // carry type "2".
        assertEquals("1", book.getStringExtra("type"));
    }

    private static ISBNScannerActivity openFromHome() {
        return openedFromHome().get();
    }

    private static ActivityController<ISBNScannerActivity> openedFromHome() {
        // The CAMERA permission is granted before the scanner activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the scanner beeps on a result: a short sound for any source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's isbn_btn starts the scanner, and nextController builds that started
        // activity.
        click(main.findViewById(R.id.isbn_btn));
        return MineSteps.nextController(ISBNScannerActivity.class);
    }

    /** Draws the EAN-13 barcode, decodes it with the scanner view's decoder and hands the result on. */
    private static void scan(ISBNScannerActivity scanner, String isbn) throws Exception {
        // The matrix is 400 by 120 pixels; each pixel is set when it falls on a bar.
        BitMatrix matrix = new MultiFormatWriter().encode(isbn, BarcodeFormat.EAN_13, 400, 120);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Pixels are stored row-major at y * width + x, opaque black on a bar and opaque
                // white elsewhere.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BarcodeView view = scanner.findViewById(R.id.zxing_barcode_surface);
        // The decoder comes from the view's own factory with an empty hints map, so it decodes as
        // the scanner would.
        Result decoded = view.getDecoderFactory().createDecoder(new HashMap<>())
                .decode(new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels));
        assertNotNull(decoded);
        // getDeclaredField does not search superclasses, so the field is looked up on the
        // library's BarcodeView, which declares it.
        Field handler = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // The message uses the library's decode-succeeded id and a BarcodeResult with no source
        // data; sendToTarget queues it on the view's handler.
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decoded, null)).sendToTarget();
    }

    private static Intent waitForStart(android.app.Activity activity) {
        // The one-slot array lets the lambda store the intent it consumed, because
        // getNextStartedActivity removes it from the queue.
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 8000);
        assertNotNull("nothing started", started[0]);
        return started[0];
    }
}
