package com.belrenor.showbizanime;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belrenor.accountserver.AccountServer;
import com.belrenor.basecore.BaseInfoUtils;
import com.belrenor.bizservice.BizServerIns;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the tests need of the host: the account server stand-in on a free port of this machine,
 * with the app's service setting pointed at it, and waiting for work on other threads.
 */
final class TestHost {

    private static AccountServer sServer;

    private TestHost() {
    }

    static synchronized AccountServer server() throws IOException {
        if (sServer == null) {
            sServer = new AccountServer(0, BaseInfoUtils.getAesKey());
            sServer.start();
            pointServiceAt(sServer.getPort());
        }
        return sServer;
    }

    /** Points the app's account service at a port of this machine. */
    static void pointServiceAt(int port) {
        System.setProperty("showbiz.service_url", "http://127.0.0.1:" + port + "/");
        BizServerIns.reFreshtoken();
    }

    /** Runs the main looper, 20 ms at a time, until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper and draws the activity's window, frame by frame, for that long. */
    static void showFrames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    /** Runs the action and reads from the server's log the SMS code it sent to the phone. */
    static String smsCodeSentBy(Runnable action, String phone) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        Pattern pattern = Pattern.compile("SMS code for " + phone + ": (\\d+)");
        try {
            action.run();
            waitFor(() -> pattern.matcher(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        Matcher matcher = pattern.matcher(log.toString());
        matcher.find();
        return matcher.group(1);
    }
}
