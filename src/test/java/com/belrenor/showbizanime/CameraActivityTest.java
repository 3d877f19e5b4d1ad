/*
 * Tests the filter camera screen, opened from the home camera button. Before each test, storage is
 * mounted and a 400x300 picture is written: grey on its left half and blue on its right. The
 * "showbiz.camera_image" system property points at that picture, so the preview colours can be
 * predicted. answerPermissions answers the screen's permission request with request code 1. The
 * first test grants it and goes on to check mirroring, filters, beauty, the saved shot, the
 * gallery link and leaving straight after a shot. The second test refuses it and expects a toast
 * and no preview.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrenor.showbizanime.main.anime.utils.AnimeFileUtils;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.camera.app.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The filter camera, from the home camera button. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Same RGB as Flows.SHIRT; it is the colour of the right half of the camera picture.
     */
    private static final int BLUE = Color.rgb(40, 90, 200);
    /**
     * Both permissions must be in the screen's request, and both are granted together when a test
     * grants.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private CameraActivity camera;
    /**
     * The controller is kept so the first test can pause, stop and destroy the screen at its end.
     */
    private ActivityController<CameraActivity> cameraScreen;

    @Before
    public void openCamera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the camera sees grey on its left half and blue on its right half
        Bitmap seen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        seen.eraseColor(Color.GRAY);
        // SRC replaces every pixel, so the whole picture is blue before its left half is
        // repainted.
        new Canvas(seen).drawColor(BLUE, android.graphics.PorterDuff.Mode.SRC);
        Canvas half = new Canvas(seen);
        // The clip limits the grey repaint to x from 0 to 199, the left half of the 400-pixel
        // width.
        half.clipRect(0, 0, 200, 300);
        half.drawColor(Color.GRAY);
        System.setProperty("showbiz.camera_image", Flows.save(seen, "seen.jpg").getPath());

        CartMainActivity home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        home.findViewById(R.id.home_camera).performClick();
        cameraScreen = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        camera = cameraScreen.get();
    }

    private int previewPixel(float xFraction) {
        // The preview is the first child of camera_View, and it must hold a BitmapDrawable.
        ImageView preview = (ImageView) ((ViewGroup) camera.findViewById(R.id.camera_View)).getChildAt(0);
        Bitmap frame = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Samples the middle row at a fraction of the width. On a 400-wide frame, 0.25 gives x =
        // 100, inside the left half.
        return frame.getPixel((int) (frame.getWidth() * xFraction), frame.getHeight() / 2);
    }

    private static boolean near(int color, int r, int g, int b) {
        // Each channel must be within 15 of the target, allowing for JPEG and filter rounding. For
        // example, Color.GRAY is 136 per channel, which passes as 128.
        return Math.abs(Color.red(color) - r) < 16 && Math.abs(Color.green(color) - g) < 16 && Math.abs(Color.blue(color) - b) < 16;
    }

    /**
     * Checks that the request matches what the screen should ask for, then delivers the chosen
     * result for both permissions.
     */
    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).containsAll(java.util.Arrays.asList(PERMISSIONS)));
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // The results array holds one entry for each of the two expected permissions.
        camera.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{result, result});
        TestHost.showFrames(camera, 16);
    }

    @Test
    public void asksForPermissionsThenFiltersAndShoots() {
        ImageView preview = (ImageView) ((ViewGroup) camera.findViewById(R.id.camera_View)).getChildAt(0);
        // Before permissions are answered, the preview has no picture.
        assertNull(preview.getDrawable());
        answerPermissions(PackageManager.PERMISSION_GRANTED);

        // the front camera is mirrored; switching shows the scene the right way round
        assertTrue(near(previewPixel(0.25f), 40, 90, 200));
        camera.findViewById(R.id.changecamera_img).performClick();
        // After switching, x = 100 shows the grey half, so the earlier blue reading came from the
        // mirrored image.
        assertTrue(near(previewPixel(0.25f), 128, 128, 128));

        GridView filters = camera.findViewById(R.id.recyview_filter);
        String[] names = camera.getResources().getStringArray(R.array.filter_names);
        // The filter grid has one tile per name in filter_names, and tile 1 is titled with
        // names[1].
        assertEquals(names.length, filters.getCount());
        assertEquals(names[1], ((TextView) filters.getChildAt(1).findViewById(R.id.mine_order_title)).getText().toString());
        camera.findViewById(R.id.btn_filter).performClick();
        assertEquals(View.VISIBLE, filters.getVisibility());
        Flows.clickItem(filters, 1);
        // Filter 1 turns the grey to roughly (154, 134, 109).
        assertTrue(near(previewPixel(0.25f), 154, 134, 109));

        SeekBar beauty = camera.findViewById(R.id.seekbar_beayty);
        camera.findViewById(R.id.btn_beauty).performClick();
        assertEquals(View.VISIBLE, beauty.getVisibility());
        // Opening beauty hides the filter grid with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, filters.getVisibility());
        beauty.setProgress(80);
        int lighter = previewPixel(0.25f);
        // Progress 80 must lift the filtered colour: red above 160 and blue above 115, against the
        // filtered 154 and 109.
        assertTrue(Color.red(lighter) > 160 && Color.blue(lighter) > 115);
        // The same button closes the seek bar, so it toggles.
        camera.findViewById(R.id.btn_beauty).performClick();
        assertEquals(View.INVISIBLE, beauty.getVisibility());

        camera.findViewById(R.id.imgview_snapshot).performClick();
        ImageView thumbnail = camera.findViewById(R.id.gallery_img);
        // The thumbnail is set only after the shot is done, so the test waits for it before
        // reading the file.
        TestHost.waitFor(() -> thumbnail.getDrawable() != null);
        Bitmap shot = BitmapFactory.decodeFile(AnimeFileUtils.getNewCameraPhotoPath(camera));
        // The saved shot must carry the same filter and beauty as the preview, within 15 per
        // channel at the same spot.
        assertTrue(near(shot.getPixel(shot.getWidth() / 4, shot.getHeight() / 2), Color.red(lighter), Color.green(lighter), Color.blue(lighter)));
        TestHost.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
        // Exactly one path goes to the media scanner, and it lies under a "ShowbizAnime" path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().iterator().next().contains("ShowbizAnime"));

        camera.findViewById(R.id.gallery_img).performClick();
        Intent gallery = shadowOf(camera).getNextStartedActivity();
        // Tapping the thumbnail opens the device gallery app through a MAIN intent with the
        // APP_GALLERY category.
        assertEquals(Intent.ACTION_MAIN, gallery.getAction());
        assertTrue(gallery.hasCategory(Intent.CATEGORY_APP_GALLERY));

        // leaving right after a shot drops the thumbnail update
        camera.findViewById(R.id.imgview_snapshot).performClick();
        // Runs the shot's queued work on the main thread before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        cameraScreen.pause().stop().destroy();
        // No assertion follows. The test only requires that running 300 ms of delayed work after
        // destroy does not throw.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void refusedPermissionsShowTheirToast() {
        answerPermissions(PackageManager.PERMISSION_DENIED);
        // A refusal shows the camera_menu_permission text as a toast.
        assertEquals(camera.getString(R.string.camera_menu_permission), ShadowToast.getTextOfLatestToast());
        // With permissions refused, the preview stays empty.
        assertNull(((ImageView) ((ViewGroup) camera.findViewById(R.id.camera_View)).getChildAt(0)).getDrawable());
    }
}
