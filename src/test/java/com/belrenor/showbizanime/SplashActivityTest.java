package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.splash.SplashActivity;
import com.belrenor.showbizanime.main.welcome.widget.UserDeclareDialog;
import com.belrenor.showbizanime.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Job 1: first start and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsAgreementAndConfirmOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserDeclareDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.operate_confirm).performClick();

        assertTrue(PrefsHelper.getBooleanValue("user_login_agree", false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CartMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesWithoutAgreeing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.operate_cancel).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(PrefsHelper.getBooleanValue("user_login_agree", false));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunGoesHomeAfterOneSecond() {
        PrefsHelper.setBooleanValue("user_login_agree", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CartMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
