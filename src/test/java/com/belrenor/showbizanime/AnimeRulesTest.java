/*
 * Checks AnimeWork's algorithm entry points before and after init, AnimeKeyGen's key parsing, and
 * AnimeFileUtils' scaled copy and ID-photo copy on real files. Pictures come from Flows, and files
 * are read back with BitmapFactory or as raw bytes.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.belrenor.core.AlgoCallback;
import com.belrenor.core.AnimeWork;
import com.belrenor.showbizanime.main.anime.key.AnimeKeyGen;
import com.belrenor.showbizanime.main.anime.utils.AnimeFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules the picture scenes rest on. */
@RunWith(RobolectricTestRunner.class)
public class AnimeRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void workAskedBeforeInitReportsError() throws Exception {
        // Starting uninitialised, each of the eight calls must answer at once, exactly once, with
        // the same ERROR tuple and the message "First need init.".
        AnimeWork.unInitAnime();
        List<Object[]> calls = new ArrayList<>();
        AlgoCallback callback = (status, task, type, result) -> calls.add(new Object[]{status, task, type, result});

        Bitmap person = Flows.person(60, 80);
        AnimeWork.doRegPhoto(person, 0, context, callback);
        // The raw input is 60 x 80 pixels at three bytes each, 14400 bytes.
        AnimeWork.doAnime(new byte[60 * 80 * 3], 60, 80, 0, context, callback);
        AnimeWork.doAnimeHead(person, 0, context, callback);
        AnimeWork.doAnimeImageTrans(person, 0, context, callback);
        AnimeWork.doArtStyle(person, 0, context, callback);
        AnimeWork.doIDPhotoImage(person, 0, 0xFF1E90FF, context, callback);
        AnimeWork.doChangeIdBgColor(0xFFFF0000, 0xFFFF0000, false, -1, context, callback);
        AnimeWork.doGetNeckPoints(person, callback);
        assertEquals(8, calls.size());
        for (Object[] call : calls) {
            assertArrayEquals(new Object[]{AlgoCallback.ERROR, AlgoCallback.ALGO_TASK, AlgoCallback.RESULT_TYPE_DEFAULT,
                    "First need init."}, call);
        }
        // Waiting 300 ms and counting again shows that no late second callback arrives.
        Thread.sleep(300);
        assertEquals(8, calls.size());
    }

    @Test
    public void workAskedFromTheInitCallbackRuns() {
        AnimeWork.unInitAnime();
        // A copy-on-write list, since callbacks may add from another thread while the test reads
        // it.
        List<Object[]> calls = new CopyOnWriteArrayList<>();
        AlgoCallback callback = (status, task, type, result) -> calls.add(new Object[]{status, task, type, result});
        // Work asked from inside the init callback must run, so init counts as done before that
        // callback fires; the first result is a SUCCESS for the neck task.
        AnimeWork.initAnime(context, (status, task, type, result) -> AnimeWork.doGetNeckPoints(Flows.person(60, 80), callback));
        TestHost.waitFor(() -> !calls.isEmpty());
        assertEquals(AlgoCallback.SUCCESS, calls.get(0)[0]);
        assertEquals(AlgoCallback.ALGO_TASK_GETNECK, calls.get(0)[1]);
    }

    @Test
    public void animeKeyIsTheTextBetweenUnderscoreAndDot() {
        // The key is the text between the underscore and the dot: tmpcrop01_1700000000123.jpg
        // gives 1700000000123, and a_12, with no dot, gives 12.
        AnimeKeyGen gen = new AnimeKeyGen("file:///data/post_temp/tmpcrop01_1700000000123.jpg");
        assertEquals("1700000000123", gen.getAnimeKey(gen.getAnimeUrl()));
        assertEquals("1700000000123", AnimeKeyGen.getAnimeTempPath("/sdcard/DCIM/tmpcrop01_1700000000123.jpg"));
        assertEquals("12", gen.getAnimeKey("a_12"));
        // The listed inputs, null and empty included, must fall back to a number no smaller than
        // the time read before the loop.
        long before = System.currentTimeMillis();
        for (String fallback : Arrays.asList("file:///x/IDCameraPhoto.jpg", "a_5", "", null)) {
            assertTrue(Long.parseLong(gen.getAnimeKey(fallback)) >= before);
            assertTrue(Long.parseLong(AnimeKeyGen.getAnimeTempPath(fallback)) >= before);
        }
    }

    @Test
    public void scaledCopySamplesByFileSize() throws Exception {
        File small = Flows.save(Flows.person(600, 800), "small.jpg");
        // Random colours from a fixed seed, with alpha forced opaque, barely compress, so the
        // quality-100 JPEG is at least 5 MiB, 5242880 bytes.
        Bitmap noise = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[2000 * 2000];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        noise.setPixels(pixels, 0, 2000, 0, 0, 2000, 2000);
        File big = new File(small.getParent(), "noise.jpg");
        try (FileOutputStream out = new FileOutputStream(big)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(big.length() >= 5 * 1024 * 1024);

        String copy = new File(context.getCacheDir(), "copy.jpg").getPath();
        assertTrue(AnimeFileUtils.scaleImageAndSave(context, Uri.fromFile(small), copy));
        // The small picture keeps its width of 600, while the big one comes out at 1000, half of
        // its 2000.
        assertEquals(600, BitmapFactory.decodeFile(copy).getWidth());
        assertTrue(AnimeFileUtils.scaleImageAndSave(context, Uri.fromFile(big), copy));
        assertEquals(1000, BitmapFactory.decodeFile(copy).getWidth());
    }

    @Test
    public void idPhotoCopyRewritesTheJfifDensityTo300Dpi() throws Exception {
        File source = Flows.save(Flows.person(300, 400), "id.jpg");
        File target = new File(source.getParent(), "id300.jpg");
        byte[] original = Files.readAllBytes(source.toPath());

        // Unmounted storage and a missing source each make the copy return false before the
        // working case is tried.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(AnimeFileUtils.fileCopy(source.getPath(), target.getPath()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFalse(AnimeFileUtils.fileCopy(new File(source.getParent(), "missing.jpg").getPath(), target.getPath()));
        assertTrue(AnimeFileUtils.fileCopy(source.getPath(), target.getPath()));

        byte[] copy = Files.readAllBytes(target.toPath());
        assertEquals(original.length, copy.length);
        // In the JFIF header, byte 13 is the density unit and bytes 14 to 17 hold two big-endian
        // densities; 1 means dots per inch, and 1 * 256 + 44 = 300.
        assertArrayEquals(new byte[]{1, 1, 44, 1, 44}, Arrays.copyOfRange(copy, 13, 18));
        // The length and every byte after the densities stay the same, so only the header is
        // rewritten.
        assertArrayEquals(Arrays.copyOfRange(original, 18, original.length), Arrays.copyOfRange(copy, 18, copy.length));
        assertEquals(300, BitmapFactory.decodeFile(target.getPath()).getWidth());
    }
}
