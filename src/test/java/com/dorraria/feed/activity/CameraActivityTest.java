/*
 * Runs the camera screen under Robolectric's shadow camera. One test searches with a picture
 * picked from the Gallery provider defined here and follows it to the answers. The other checks
 * that the shutter can be used again after a frame fails to decode. Before each test a back camera
 * is registered and the camera permission granted, so the activity can open the device when it is
 * set up. The static reflection helpers read private fields of the activities, and the other feed
 * tests reuse answers and feedId.
 */
package com.dorraria.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import com.dorraria.feed.FeedTests;
import com.dorraria.feed.bean.FeedAnswer;
import com.dorraria.feed.view.CommCameraView;
import com.dorraria.tiku.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import apptest.Screens;
import apptest.ServerApplication;
import appserver.FeedRoutes;

/**
 * Photo search from the camera screen. The shadow camera stands in for the device; its preview frames can't be
 * turned into JPEG here (the host has no YuvImage encoder), so the picture comes as a gallery pick and goes
 * through the app's decode, rotate, crop, compress and upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    @Before
    public void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Orientation 90 means the sensor image is a quarter turn from the display's natural
        // orientation.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void galleryPhotoOfAQuestionFindsItsAnswer() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-q1004.png");
        Files.write(photo.toPath(), FeedRoutes.of(ServerApplication.server()).questionPicture("q1004"));
        // The provider reads this static field when it is queried, so it must be set before the
        // pick result comes back.
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Screens.settle(1100);
        // On this screen switchCamera starts a gallery pick for a result, and the test reads that
        // request back from the shadow.
        camera.findViewById(R.id.switchCamera).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a media URI makes the app query Gallery, which returns the
        // cached picture's path in the DATA column.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        CameraPublishActivity publish = FeedTests.next(CameraPublishActivity.class);
        Screens.settle(1100);
        publish.findViewById(R.id.confirm_button).performClick();

        FeedSearchActivity result = FeedTests.next(FeedSearchActivity.class);
        // The answers field stays null until the search returns, so it is polled here for up to 15
        // s.
        assertTrue(Screens.waitFor(() -> answers(result) != null, 15000));
        assertEquals("q1004", answers(result).get(0).getAid());
        ViewPager pager = result.findViewById(R.id.answerViewPager);
        assertEquals(answers(result).size(), pager.getAdapter().getCount());
    }

    @Test
    public void shutterWorksAgainAfterAFrameFailsToDecode() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        Camera device = openedCamera(camera);
        Camera.Size size = device.getParameters().getPreviewSize();
        // the host turns no frame into JPEG: the decode fails and says so
        Screens.settle(1100);
        camera.findViewById(R.id.takeCamera).performClick();
        // The buffer has the size of a YUV 4:2:0 frame, width × height × 3/2, so a 640 × 480
        // preview gives 460 800 bytes. Its contents do not matter.
        shadowOf(device).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(Screens.waitFor(() -> ShadowToast.shownToastCount() == 1, 5000));

        Screens.settle(1100);
        camera.findViewById(R.id.takeCamera).performClick();
        shadowOf(device).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // A second toast proves the second press reached the preview callback again instead of
        // being ignored after the failure.
        assertTrue("the shutter took no new picture", Screens.waitFor(() -> ShadowToast.shownToastCount() == 2, 5000));
    }

    /** The device's gallery: one picture, at {@link #path}. */
    public static class Gallery extends ContentProvider {
        /**
         * This is static because Robolectric creates the provider instance, not the test.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI or selection, the cursor has one row whose DATA column is path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reaches the Camera through CameraActivity's private cameraView and then CommCameraView's
     * private camera field. A null there fails the test as a camera not opened.
     */
    static Camera openedCamera(CameraActivity activity) throws Exception {
        Field view = CameraActivity.class.getDeclaredField("cameraView");
        view.setAccessible(true);
        Field camera = CommCameraView.class.getDeclaredField("camera");
        camera.setAccessible(true);
        Camera c = (Camera) camera.get(view.get(activity));
        assertNotNull("camera not opened", c);
        return c;
    }

    /**
     * Reads the private feedId. A missing field becomes an AssertionError, so the test fails
     * rather than throwing a checked exception.
     */
    static String feedId(FeedSearchActivity activity) {
        try {
            Field f = FeedSearchActivity.class.getDeclaredField("feedId");
            f.setAccessible(true);
            return (String) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the private answers list, which callers treat as null until a search result has been
     * taken in.
     */
    @SuppressWarnings("unchecked")
    static List<FeedAnswer> answers(FeedSearchActivity activity) {
        try {
            Field f = FeedSearchActivity.class.getDeclaredField("answers");
            f.setAccessible(true);
            return (List<FeedAnswer>) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
