/*
 * Robolectric tests of the splash screen. On first start it shows an agreement dialog: confirming
 * stores the agreement flag and opens home, while cancelling finishes without storing it. Once the
 * flag is set, no dialog shows and home opens after a delay. With no network, the dialog's tabs
 * load pages bundled in the app's assets. The first, second and last tests depend on the flag
 * being unset when the splash is built, and the third sets it before building.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.splash.SplashActivity;
import com.belrenor.showbizanime.main.welcome.widget.UserDeclareDialog;
import com.belrenor.showbizanime.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** First start and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsAgreementAndConfirmOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserDeclareDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.operate_confirm).performClick();

        // The confirm click must have stored true under this key, since the default read here is
        // false.
        assertTrue(PrefsHelper.getBooleanValue("user_login_agree", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CartMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Confirming must start home, finish the splash and close the dialog, all from the one
        // click.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesWithoutAgreeing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.operate_cancel).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(PrefsHelper.getBooleanValue("user_login_agree", false));
        // A null next intent means cancelling started no activity at all.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunGoesHomeAfterOneSecond() {
        // The flag is set before the activity is built so the splash reads it during setup and
        // skips the dialog.
        PrefsHelper.setBooleanValue("user_login_agree", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Right after setup there is no dialog and no navigation yet, so the move to home must
        // come from delayed work.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper by 1000 ms runs that delayed work, so the delay is at most one
        // second.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CartMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash must also set `alpha_out` as its exit transition when it leaves.
        assertEquals(R.anim.alpha_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void agreementTabsShowTheBundledPagesOffline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the splash is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.launcher_user_guide_confire_webview);
        // The first tab loads the bundled main agreement from `android_asset`, and the second
        // tab's label stays hidden.
        assertEquals("file:///android_asset/html/agreement_cn.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_label2).getVisibility());

        // Switching to the second tab and back must change both the loaded page and which label is
        // visible.
        dialog.findViewById(R.id.rb_part2).performClick();
        assertEquals("file:///android_asset/html/agreement_privacy_agreement_cn.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_label1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_label2).getVisibility());
        dialog.findViewById(R.id.rb_part1).performClick();
        assertEquals("file:///android_asset/html/agreement_cn.html", shadowOf(page).getLastLoadedUrl());

        // Each bundled page must open from the assets and, decoded as UTF-8, contain the expected
        // text. This covers a missing or empty file even though the WebView itself is only
        // shadowed.
        for (String asset : new String[]{"html/agreement_cn.html", "html/agreement_privacy_agreement_cn.html"}) {
            try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("秀动漫"));
            }
        }
    }
}
