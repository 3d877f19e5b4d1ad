package com.belrenor.showbizanime;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrenor.crop.UCropActivity;
import com.belrenor.photo.PickPhotoActivity;
import com.belrenor.showbizanime.main.anime.app.AnimeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures made for the tests, and the steps a user takes through the picker, crop and anime screens. */
final class Flows {

    static final int BACKGROUND = Color.rgb(235, 240, 245);
    static final int SHIRT = Color.rgb(40, 90, 200);

    private Flows() {
    }

    /** A device with camera and storage granted and its shared storage mounted. */
    static void grantDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A person (dark hair, skin head and neck, blue shirt) on a plain light background. */
    static Bitmap person(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        Paint paint = new Paint();
        paint.setColor(SHIRT);
        canvas.drawRect(w * 0.25f, h * 0.55f, w * 0.75f, h, paint);
        paint.setColor(Color.rgb(240, 200, 170));
        canvas.drawRect(w * 0.45f, h * 0.45f, w * 0.55f, h * 0.56f, paint);
        canvas.drawCircle(w / 2f, h * 0.33f, w * 0.16f, paint);
        paint.setColor(Color.rgb(30, 20, 15));
        canvas.drawArc(w * 0.34f, h * 0.33f - w * 0.16f, w * 0.66f, h * 0.33f + w * 0.16f, 180, 180, true, paint);
        return bitmap;
    }

    /** A QR code holding the text, 8 pixels a module, on a white margin. */
    static Bitmap qr(String text) throws com.google.zxing.WriterException {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
        int scale = 8;
        int margin = 4 * scale;
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth() * scale + 2 * margin, matrix.getHeight() * scale + 2 * margin,
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    canvas.drawRect(margin + x * scale, margin + y * scale, margin + (x + 1) * scale, margin + (y + 1) * scale, paint);
                }
            }
        }
        return bitmap;
    }

    /** Saves a picture as JPEG in the shared storage's DCIM folder, where the picker finds it. */
    static File save(Bitmap bitmap, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static void clickItem(AdapterView<?> view, int position) {
        view.performItemClick(view.getChildAt(position), position, position);
    }

    /** Taps the title bar's back arrow. */
    static void tapBack(Activity activity) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.back),
                android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    /** Opens the screen that an intent the app started resolves to, as Android does. */
    static Activity resolve(Intent intent) throws ClassNotFoundException {
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Takes the picker that 'from' started for a result, picks the named picture, confirms the
     * crop and hands the picker's result back to 'from'.
     */
    static void pick(Activity from, String name) {
        Intent pickIntent = shadowOf(from).getNextStartedActivityForResult().intent;
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, pickIntent).setup().get();
        GridView grid = picker.findViewById(R.id.pick_grid);
        TestHost.waitFor(() -> grid.getCount() > 0);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((File) grid.getItemAtPosition(i)).getName().equals(name)) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.crop_done).performClick();
        shadowOf(picker).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(from).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the screen of that type that 'from' started, as Android resolves its intent. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!type.getName().equals(from.getPackageManager().resolveActivity(intent, 0).activityInfo.name));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * On the anime screen: gives the algorithm's start-up a moment, as a user does, picks the
     * style (none when negative), generates and waits for the result page's save button.
     */
    static void generate(AnimeActivity anime, int style, int saveButton) throws InterruptedException {
        Thread.sleep(300);
        if (style >= 0) {
            clickItem((GridView) anime.findViewById(R.id.amine_effect_view), style);
        }
        anime.findViewById(R.id.amine_start_btn).performClick();
        TestHost.waitFor(() -> anime.findViewById(saveButton) != null);
    }
}
