/*
 * Walks each picture scene under Robolectric from a home grid tile, through the picker or camera,
 * to AnimeActivity, runs an effect, inspects the decoded input and result files pixel by pixel,
 * and saves a public copy. Helpers open a tool or header tile, sample colours with per-channel
 * tolerances, and check that a save either finishes the screen with one scanned copy or, with
 * storage denied, leaves everything as it was. Device permissions are granted and a 600 x 800
 * person picture is saved before every test.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.belrenor.crop.UCrop;
import com.belrenor.crop.UCropActivity;
import com.belrenor.basecore.PrefUtil;
import com.belrenor.photo.util.FilesUtil;
import com.belrenor.showbizanime.main.CartoonActivity;
import com.belrenor.showbizanime.main.anime.app.AnimeActivity;
import com.belrenor.showbizanime.main.anime.app.AnimeAlgoFragment;
import com.belrenor.showbizanime.main.anime.app.IDPhtotoResultFragment;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.camera.app.CameraActivity;
import com.belrenor.showbizanime.main.idhead.IDHeadMainActivity;
import com.belrenor.showbizanime.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/** The picture scenes, from the home tiles to the saved result. */
@RunWith(RobolectricTestRunner.class)
public class AnimeScenesTest {

    private CartMainActivity home;

    @Before
    public void setUp() throws IOException {
        Flows.grantDevice();
        Flows.save(Flows.person(600, 800), "person.jpg");
        home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
    }

    /**
     * Compares red, green and blue separately and ignores alpha; with tolerance 20, (120, 50, 50)
     * is near (100, 40, 60).
     */
    private static boolean near(int color, int expected, int tolerance) {
        return Math.abs(Color.red(color) - Color.red(expected)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(expected)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(expected)) <= tolerance;
    }

    /**
     * Only red against green and green against blue are compared, each under 20, so (100, 119,
     * 138) counts as gray though its red and blue differ by 38.
     */
    private static boolean gray(int color) {
        return Math.abs(Color.red(color) - Color.green(color)) < 20 && Math.abs(Color.green(color) - Color.blue(color)) < 20;
    }

    private static Bitmap input(AnimeActivity anime) {
        // Reads the picture behind the anime key's URL, which is the input the algorithm works on.
        return BitmapFactory.decodeFile(Uri.parse(anime.getAnimeKey().getAnimeUrl()).getPath());
    }

    private static Bitmap result(AnimeActivity anime) {
        return BitmapFactory.decodeFile(anime.getAlgoResultImgPath());
    }

    /** A pixel of the result file, or 0 while the file is being rewritten. */
    private static int resultPixel(AnimeActivity anime, int x, int y) {
        Bitmap result = result(anime);
        return result == null ? 0 : result.getPixel(x, y);
    }

    /** A file in the app's cache that is named as a picture but holds text. */
    private File unreadablePicture(String name) throws IOException {
        File file = new File(FilesUtil.getCacheFile(home), name);
        java.nio.file.Files.write(file.toPath(), "not a picture".getBytes());
        return file;
    }

    private static File[] publicCopies() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "ShowbizAnime").listFiles();
        // listFiles gives null when the folder doesn't exist yet, so this returns an empty array
        // and the length checks still work.
        return files == null ? new File[0] : files;
    }

    private void saveAndCheckCopy(AnimeActivity anime, int button, String toast) {
        anime.findViewById(button).performClick();
        // The toast is checked right after the click; the copy and its media scan can lag, so
        // those are waited on.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(anime.isFinishing());
        TestHost.waitFor(() -> publicCopies().length == 1
                && ShadowMediaScannerConnection.getSavedPaths().contains(publicCopies()[0].getAbsolutePath()));
    }

    /** Without storage the save asks for it and keeps the screen, with nothing told as saved. */
    private static void refusedStorageKeepsTheScreen(AnimeActivity anime, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null latest toast afterwards then means this click raised none.
        ShadowToast.reset();
        anime.findViewById(button).performClick();
        TestHost.showFrames(anime, 50);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(anime.isFinishing());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(anime).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, publicCopies().length);
        // Restores storage so that the save which follows can succeed.
        Flows.grantDevice();
    }

    /**
     * Picks the picture from home's tools grid at the given position and returns the AnimeActivity
     * this opens.
     */
    private AnimeActivity openTool(int position, String picture) {
        Flows.clickItem((GridView) home.findViewById(R.id.gridview_tools), position);
        Flows.pick(home, picture);
        return Flows.open(home, AnimeActivity.class);
    }

    /** A header tile's start screen, its album button, the picker and crop, to the anime screen. */
    private AnimeActivity openHeader(int position, Class<? extends android.app.Activity> startScreen) {
        Flows.clickItem((GridView) home.findViewById(R.id.gridview_headers), position);
        android.app.Activity start = Flows.open(home, startScreen);
        start.findViewById(R.id.album_select).performClick();
        Flows.pick(start, "person.jpg");
        return Flows.open(start, AnimeActivity.class);
    }

    @Test
    public void cartoonHeadFromAlbum() throws Exception {
        // Header tile 1 leads through CartoonActivity, whose effect grid has 10 entries.
        AnimeActivity anime = openHeader(1, CartoonActivity.class);
        assertEquals(10, ((GridView) anime.findViewById(R.id.amine_effect_view)).getCount());

        Flows.generate(anime, 1, R.id.btnsavemedia);
        Bitmap input = input(anime);
        Bitmap result = result(anime);
        // The result is written as a tmpalgo01 file straight into the app's cache folder.
        assertEquals(new File(FilesUtil.getCacheFile(anime)), new File(anime.getAlgoResultImgPath()).getParentFile());
        assertTrue(anime.getAlgoResultImgPath().contains("tmpalgo01"));
        assertEquals(input.getWidth(), result.getWidth());
        // For a 600 x 800 input the shirt point is (300, 720); it must hold the shirt colour in
        // the input, and every 37th pixel of the result must be gray.
        int shirtX = input.getWidth() / 2;
        int shirtY = input.getHeight() * 9 / 10;
        assertTrue(near(input.getPixel(shirtX, shirtY), Flows.SHIRT, 20));
        for (int y = 0; y < result.getHeight(); y += 37) {
            for (int x = 0; x < result.getWidth(); x += 37) {
                assertTrue(gray(result.getPixel(x, y)));
            }
        }

        // the strip switches the big picture between result and original
        ImageView big = anime.findViewById(R.id.anime_display_view);
        ((RecyclerView) anime.findViewById(R.id.result_effect_view)).getChildAt(1).performClick();
        // Strip item 1 must bring back the coloured original, and item 0 the gray result.
        TestHost.waitFor(() -> big.getDrawable() instanceof BitmapDrawable && !gray(shirtPixel(big)));
        ((RecyclerView) anime.findViewById(R.id.result_effect_view)).getChildAt(0).performClick();
        TestHost.waitFor(() -> big.getDrawable() instanceof BitmapDrawable && gray(shirtPixel(big)));

        saveAndCheckCopy(anime, R.id.btnsavemedia, "保存成功");
    }

    private static int shirtPixel(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 9 / 10);
    }

    @Test
    public void cartoonPictureHalvesAPictureOver1920() throws Exception {
        // A 2040-pixel picture is over 1920, so the input file keeps 2040 while the result comes
        // out halved, at 1020.
        Flows.save(Flows.person(2040, 2040), "large.jpg");
        AnimeActivity anime = openTool(1, "large.jpg");
        assertEquals(3, ((GridView) anime.findViewById(R.id.amine_effect_view)).getCount());
        assertEquals(2040, input(anime).getWidth());

        Flows.generate(anime, 2, R.id.btnsavemedia);
        Bitmap result = result(anime);
        assertEquals(1020, result.getWidth());
        int corner = result.getPixel(5, 5);
        // Effect 2 must change even the corner, which may no longer match the background within
        // 10.
        assertTrue(!near(corner, Flows.BACKGROUND, 10));
        saveAndCheckCopy(anime, R.id.btnsavemedia, "保存成功");
    }

    @Test
    public void artPictureInWoodcut() throws Exception {
        // Tool 2 has 5 effects; effect 3 must leave only gray pixels darker than 60 or brighter
        // than 195, sampled every 41 pixels.
        AnimeActivity anime = openTool(2, "person.jpg");
        assertEquals(5, ((GridView) anime.findViewById(R.id.amine_effect_view)).getCount());

        Flows.generate(anime, 3, R.id.btnsavemedia);
        Bitmap result = result(anime);
        for (int y = 0; y < result.getHeight(); y += 41) {
            for (int x = 0; x < result.getWidth(); x += 41) {
                int c = result.getPixel(x, y);
                assertTrue(gray(c) && (Color.red(c) < 60 || Color.red(c) > 195));
            }
        }
        refusedStorageKeepsTheScreen(anime, R.id.btnsavemedia);
        saveAndCheckCopy(anime, R.id.btnsavemedia, "保存成功");
    }

    @Test
    public void cutOutLayersOnAPickedBackground() throws Exception {
        Flows.save(Flows.person(300, 300), "second.jpg");
        Bitmap sky = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        sky.eraseColor(Color.rgb(100, 170, 250));
        Flows.save(sky, "sky.jpg");
        AnimeActivity anime = openTool(3, "person.jpg");
        // The background chooser is hidden before any cut-out is made.
        assertEquals(android.view.View.INVISIBLE, anime.findViewById(R.id.lay_choose).getVisibility());

        // No effect is chosen here; the result is a PNG whose corner is fully transparent and
        // whose shirt stays opaque and shirt-coloured.
        Flows.generate(anime, -1, R.id.btnregsavemedia);
        assertTrue(anime.getAlgoResultImgPath().endsWith(".png"));
        Bitmap cut = result(anime);
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        int shirt = cut.getPixel(cut.getWidth() / 2, cut.getHeight() * 9 / 10);
        assertEquals(255, Color.alpha(shirt));
        assertTrue(near(shirt, Flows.SHIRT, 20));

        anime.findViewById(R.id.btn_select).performClick();
        Flows.pick(anime, "sky.jpg");
        FrameLayout frame = anime.findViewById(R.id.fl_image_bg);
        ImageView background = anime.findViewById(R.id.anime_reg_display_view);
        TestHost.waitFor(() -> background.getDrawable() != null);
        Bitmap picked = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The frame is the screen width less 20 dp, with a height that keeps the picked bitmap's
        // ratio: a width of 1000 and a 400 x 300 bitmap give 750.
        int width = anime.getResources().getDisplayMetrics().widthPixels - Math.round(20 * anime.getResources().getDisplayMetrics().density);
        assertEquals(width, frame.getLayoutParams().width);
        assertEquals(width * picked.getHeight() / picked.getWidth(), frame.getLayoutParams().height);

        anime.findViewById(R.id.btn_matting).performClick();
        Flows.pick(anime, "second.jpg");
        // A second matted layer becomes the frame's third child.
        TestHost.waitFor(() -> frame.getChildCount() == 3);
        TestHost.showFrames(anime, 100);

        // the new layer's delete icon sits in its picture's top right corner
        android.view.View layer = frame.getChildAt(2);
        // The down event lands 12 dp in from the layer's right and top edges; that alone removes
        // the layer, back to 2 children.
        float radius = 12 * anime.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, layer.getWidth() - radius, radius, 0));
        assertEquals(2, frame.getChildCount());

        // a picked layer that can't be read adds nothing
        File broken = unreadablePicture("broken.jpg");
        anime.findViewById(R.id.btn_matting).performClick();
        // The picker result is fed in by hand, as a data list holding the text file's path.
        shadowOf(anime).receiveResult(shadowOf(anime).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("data", new java.util.ArrayList<>(java.util.Arrays.asList(broken.getPath()))));
        TestHost.showFrames(anime, 100);
        assertEquals(2, frame.getChildCount());

        refusedStorageKeepsTheScreen(anime, R.id.btnregsavemedia);
        saveAndCheckCopy(anime, R.id.btnregsavemedia, "保存成功");
        Bitmap saved = BitmapFactory.decodeFile(anime.getAlgoResultImgPath());
        // The saved picture is as wide as the frame, and its corner shows the sky behind the
        // cut-out.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertTrue(near(saved.getPixel(3, 3), Color.rgb(100, 170, 250), 20));
    }

    /**
     * The file name follows the temp pattern but holds text; after start, no result page with
     * btnsavemedia may appear.
     */
    @Test
    public void unreadablePictureStartsNoWork() throws Exception {
        File broken = unreadablePicture("tmpcrop01_1.jpg");
        // Scene 1 is set by hand, because the anime screen is opened directly rather than from a
        // tile.
        PrefUtil.setAlgoScene(1);
        ActivityUtils.startAnimeActivity(home, Uri.fromFile(broken));
        AnimeActivity anime = Flows.open(home, AnimeActivity.class);
        Thread.sleep(300);
        anime.findViewById(R.id.amine_start_btn).performClick();
        TestHost.showFrames(anime, 500);
        assertNull(anime.findViewById(R.id.btnsavemedia));
    }

    /** Pages whose views are made again, the progress page and the ID photo page, keep getting results. */
    @Test
    public void pagesMadeAgainKeepGettingResults() throws Exception {
        // The progress page is remade while the ID photo runs, and the result page must still
        // appear; when that page is remade in turn, it must still log the neck info it reads.
        AnimeActivity anime = openHeader(0, IDHeadMainActivity.class);
        Thread.sleep(300);
        anime.findViewById(R.id.amine_start_btn).performClick();
        makeViewAgain(anime, AnimeAlgoFragment.class);
        TestHost.waitFor(() -> anime.findViewById(R.id.btn_idphotosavemedia) != null);
        // Clearing the log first means that any neck message found comes from after the remake.
        ShadowLog.clear();
        makeViewAgain(anime, IDPhtotoResultFragment.class);
        TestHost.waitFor(() -> ShadowLog.getLogsForTag("@@@").stream().anyMatch(item -> item.msg.startsWith("get neck info")));
    }

    private static void makeViewAgain(AnimeActivity anime, Class<?> page) {
        FragmentManager manager = anime.getSupportFragmentManager();
        TestHost.waitFor(() -> page.isInstance(manager.findFragmentById(R.id.fragment_container)));
        Fragment fragment = manager.findFragmentById(R.id.fragment_container);
        // Detaching and then attaching, each committed at once, destroys and rebuilds the
        // fragment's view while keeping the same instance.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    @Test
    public void idPhotoRecoloursAndSavesAt300Dpi() throws Exception {
        AnimeActivity anime = openHeader(0, IDHeadMainActivity.class);
        // Header tile 0 leads through IDHeadMainActivity, which offers 6 effects; effect 3 gives a
        // 413 x 579 photo on a #1E90FF background.
        assertEquals(6, ((GridView) anime.findViewById(R.id.amine_effect_view)).getCount());

        Flows.generate(anime, 3, R.id.btn_idphotosavemedia);
        Bitmap photo = result(anime);
        assertEquals(413, photo.getWidth());
        assertEquals(579, photo.getHeight());
        assertTrue(near(photo.getPixel(3, 3), Color.parseColor("#1E90FF"), 12));
        // the result page reads the neck points, a row below the head, from the algorithm's JSON
        TestHost.waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("@@@").stream()
                .anyMatch(item -> item.msg.matches("get neck info,x1:Point\\(\\d+, (2\\d\\d|3\\d\\d)\\).*")));

        GridView colours = anime.findViewById(R.id.idphoto_effect_view);
        // Clicking colour 2 and then colour 3 must show the working toast, after which the corner
        // turns #FE0000.
        Flows.clickItem(colours, 2);
        Flows.clickItem(colours, 3);
        assertEquals(anime.getString(R.string.changecolorworking), ShadowToast.getTextOfLatestToast());
        TestHost.waitFor(() -> near(resultPixel(anime, 3, 3), Color.parseColor("#FE0000"), 12));

        ((RadioButton) anime.findViewById(R.id.bgcolor_changehair)).setChecked(true);
        // Checking the hair option swaps the same grid to 7 hair entries.
        GridView hair = anime.findViewById(R.id.idphoto_effect_view);
        assertEquals(7, hair.getCount());
        // hairTop is 6 rows below the first centre-column pixel that differs from the background,
        // taken from the photo decoded before any change; it starts dark, with red under 60.
        int hairTop = firstRowOfPerson(photo) + 6;
        assertTrue(Color.red(photo.getPixel(photo.getWidth() / 2, hairTop)) < 60);
        Flows.clickItem(hair, 4);
        // Hair entry 4 must lighten that spot past red 100 while the red background stays.
        TestHost.waitFor(() -> Color.red(resultPixel(anime, photo.getWidth() / 2, hairTop)) > 100);
        assertTrue(near(resultPixel(anime, 3, 3), Color.parseColor("#FE0000"), 12));

        // a background index outside the colour table falls back to the first colour
        Object page = anime.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Method change = page.getClass().getDeclaredMethod("changeIDBgColor", int.class, int.class);
        change.setAccessible(true);
        // Reached by reflection with setAccessible, since the page doesn't expose it; index 9 with
        // 0 must give #438EDA.
        change.invoke(page, 9, 0);
        TestHost.waitFor(() -> near(resultPixel(anime, 3, 3), Color.parseColor("#438EDA"), 12));

        refusedStorageKeepsTheScreen(anime, R.id.btn_idphotosavemedia);
        saveAndCheckCopy(anime, R.id.btn_idphotosavemedia, "成功保存到相册");
        // The first 18 bytes of the public copy must carry the 300 dpi JFIF density that
        // AnimeRulesTest checks for fileCopy.
        byte[] header = new byte[18];
        try (FileInputStream in = new FileInputStream(publicCopies()[0])) {
            in.read(header);
        }
        assertArrayEquals(new byte[]{1, 1, 44, 1, 44}, java.util.Arrays.copyOfRange(header, 13, 18));
    }

    private static int firstRowOfPerson(Bitmap photo) {
        // Takes the corner as the background and scans the centre column downward for the first
        // pixel that is off it by more than 30 in some channel; returns -1 if there is none.
        int bg = photo.getPixel(3, 3);
        for (int y = 0; y < photo.getHeight(); y++) {
            if (!near(photo.getPixel(photo.getWidth() / 2, y), bg, 30)) {
                return y;
            }
        }
        return -1;
    }

    /** A header tile's start screen, its camera button, and a snapshot of a 600 x 800 person. */
    private CameraActivity snapshotFrom(int position, Class<? extends android.app.Activity> startScreen) throws IOException {
        // The camera is set to see a fresh 600 x 800 person before the tile opens it.
        System.setProperty("showbiz.camera_image", Flows.save(Flows.person(600, 800), "seen.jpg").getPath());
        Flows.clickItem((GridView) home.findViewById(R.id.gridview_headers), position);
        android.app.Activity start = Flows.open(home, startScreen);
        start.findViewById(R.id.camera_select).performClick();
        CameraActivity camera = Flows.open(start, CameraActivity.class);
        camera.findViewById(R.id.imgview_snapshot).performClick();
        return camera;
    }

    @Test
    public void cameraSnapshotIsCroppedForTheCartoonHead() throws Exception {
        CameraActivity camera = snapshotFrom(1, CartoonActivity.class);
        // The cartoon head goes through a crop: the camera must start UCrop for REQUEST_CROP, and
        // that crop's done result is fed back before the anime screen opens with a square input.
        TestHost.waitFor(() -> shadowOf(camera).peekNextStartedActivityForResult().requestCode == UCrop.REQUEST_CROP);

        android.content.Intent cropIntent = shadowOf(camera).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.crop_done).performClick();
        shadowOf(camera).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        AnimeActivity anime = Flows.open(camera, AnimeActivity.class);
        Bitmap input = input(anime);
        assertEquals(input.getWidth(), input.getHeight());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void cameraSnapshotGoesStraightToTheIdPhoto() throws Exception {
        CameraActivity camera = snapshotFrom(0, IDHeadMainActivity.class);
        // The ID photo skips the crop: the camera finishes on its own, and the input keeps the
        // full 600 x 800.
        TestHost.waitFor(camera::isFinishing);

        AnimeActivity anime = Flows.open(camera, AnimeActivity.class);
        Bitmap input = input(anime);
        assertEquals(600, input.getWidth());
        assertEquals(800, input.getHeight());
    }
}
