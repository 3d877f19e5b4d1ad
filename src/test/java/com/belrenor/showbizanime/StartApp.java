package com.belrenor.showbizanime;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belrenor.accountserver.AccountServer;
import com.belrenor.basecore.BaseInfoUtils;
import com.belrenor.showbizanime.main.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

/**
 * Starts the app in its host as Android does (the Application from the manifest, then the launcher
 * activity), with the account server stand-in listening where the app's setting points, and saves
 * the screen that shows as target/screens/start.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AccountServer server = new AccountServer(URI.create(BaseInfoUtils.getServiceUrl()).getPort(), BaseInfoUtils.getAesKey());
        server.start();
        try {
            Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            File png = saveScreen(launcher, "start");
            System.out.println("screen saved to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static boolean ownedBy(Dialog dialog, Activity activity) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && context != activity) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    /**
     * Draws the activity's window and, dimmed behind them, the dialogs it shows, into a PNG under
     * target/screens.
     */
    public static File saveScreen(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ownedBy(dialog, activity)) {
                View dialogDecor = dialog.getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
                dialogDecor.draw(canvas);
                canvas.restore();
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
