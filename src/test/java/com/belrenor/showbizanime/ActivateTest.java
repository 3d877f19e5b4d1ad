/*
 * Opens the activate screen from the first tile of the home's other-tools grid before each test,
 * then checks the download tip's link and what a scanned QR code produces. A scan sets the camera
 * image property, runs QrCodeActivity from the intent the scan button started for a result, and
 * feeds its result code and intent back to the activate screen.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.TextView;

import com.belrenor.authaitools.core.AuthCore;
import com.belrenor.showbizanime.main.activate.ActivateMainActivity;
import com.belrenor.showbizanime.main.activate.ActivateResultDialog;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.blikoon.qrcodescanner.QrCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Activating the PC program by scanning its QR code. */
@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

    /**
     * The tip's only clickable span must cover exactly this text and open it as an ACTION_VIEW
     * link.
     */
    private static final String DOWNLOAD = "https://files.example/share/aidraw-pc-downloads";

    private ActivateMainActivity activate;

    @Before
    public void openFromHome() {
        CartMainActivity home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        Flows.clickItem((GridView) home.findViewById(R.id.gridview_othertools), 0);
        activate = Flows.open(home, ActivateMainActivity.class);
    }

    /** The camera sees the picture; the scan button runs the scanner and hands its answer back. */
    private void scan(android.graphics.Bitmap seen) throws Exception {
        System.setProperty("showbiz.camera_image", Flows.save(seen, "qr.jpg").getPath());
        activate.findViewById(R.id.activate_scan).performClick();
        Intent scanIntent = shadowOf(activate).getNextStartedActivityForResult().intent;
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scanIntent).setup().get();
        // The scanner must already be finishing after setup, so its result code and intent can be
        // read and handed back.
        assertTrue(scanner.isFinishing());
        shadowOf(activate).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /**
     * Reads the dialog's title, which carries either the licence answer or the quoted scan.
     */
    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.activate_dialog_title)).getText().toString();
    }

    @Test
    public void tipsLinkOpensTheDownloadPage() {
        TextView tips = activate.findViewById(R.id.tv_downloadcontent);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(DOWNLOAD, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(tips);
        Intent open = shadowOf(activate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(DOWNLOAD, open.getDataString());
    }

    @Test
    public void activationRequestGetsTheLicenceAnswerAndCopies() throws Exception {
        // With this prefix, the dialog title is AuthCore.genAuthString of the text after the
        // colon, PC-7F3A.
        scan(Flows.qr("huqb_AiMagic:PC-7F3A"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActivateResultDialog && dialog.isShowing());
        assertEquals(AuthCore.genAuthString("PC-7F3A"), dialogText(dialog));

        // Continue copies the title to the clipboard, shows the copy toast and dismisses the
        // dialog.
        dialog.findViewById(R.id.activate_dialog_continue).performClick();
        ClipboardManager clipboard = (ClipboardManager) activate.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(dialogText(dialog), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("拷贝成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherScanIsQuotedAndNoCodeShowsNothing() throws Exception {
        // Any other content is shown after the confirmation prompt, ending with the scanned text
        // itself.
        scan(Flows.qr("hello-world"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(dialog).startsWith("请确认是否扫描的为PC软件中的待激活二维码"));
        assertTrue(dialogText(dialog).endsWith("hello-world"));
        dialog.findViewById(R.id.activate_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Resetting clears the last dialog, so a null afterwards means the picture without a QR
        // code opened none.
        ShadowDialog.reset();
        scan(Flows.person(200, 200));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
