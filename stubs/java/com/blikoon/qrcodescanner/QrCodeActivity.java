package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Stand-in for the QR code scanner screen (its library is not served). The camera stand-in's
 * picture, the file named by the system property "showbiz.camera_image", is decoded with zxing;
 * the text of the QR code found in it comes back under the key the app reads. With no code found
 * the screen closes with no result.
 */
public class QrCodeActivity extends Activity {

    public static final String GOT_RESULT = "com.belrenor.qrcodescanner.got_qr_scan_relult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scan(System.getProperty("showbiz.camera_image"));
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(GOT_RESULT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String scan(String path) {
        Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            Log.i("QrCodeActivity", "no QR code in " + path);
            return null;
        }
    }
}
