/*
 * A Robolectric test of the welcome guide. It is started from the application context, and the
 * test checks that there are four pages and four dots. It also checks that the white dot follows
 * the current page and that the dots hide on the last page. The start button must show the
 * agreement dialog while the agreement flag is unset, and go straight to home once it is set.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.welcome.ui.WelcomeActivity;
import com.belrenor.showbizanime.main.welcome.widget.UserDeclareDialog;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The welcome guide. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * A dot counts as white when the centre pixel of its bitmap is exactly `Color.WHITE`, so the
     * check needs each dot's drawable to be a `BitmapDrawable`.
     */
    private static boolean white(View point) {
        BitmapDrawable dot = (BitmapDrawable) ((ImageView) point).getDrawable();
        return dot.getBitmap().getPixel(dot.getBitmap().getWidth() / 2, dot.getBitmap().getHeight() / 2) == Color.WHITE;
    }

    @Test
    public void guidePagesPointsAndStartButton() throws Exception {
        // The guide is started from the application, so its intent is read from the application's
        // shadow, not from an activity.
        ActivityUtils.startGuideActivity(RuntimeEnvironment.getApplication());
        Activity welcome = Flows.resolve(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(welcome instanceof WelcomeActivity);
        ViewPager pager = welcome.findViewById(R.id.guide_view_pager);
        LinearLayout points = welcome.findViewById(R.id.guide_points);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, points.getChildCount());
        // On page 0 the first dot is white and the second is not.
        assertTrue(white(points.getChildAt(0)) && !white(points.getChildAt(1)));

        pager.setCurrentItem(1);
        assertTrue(!white(points.getChildAt(0)) && white(points.getChildAt(1)));
        assertEquals(View.VISIBLE, points.getVisibility());
        pager.setCurrentItem(3);
        // The dots are hidden only on the last page, index 3, and show again when the pager moves
        // back to page 2.
        assertEquals(View.GONE, points.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, points.getVisibility());

        pager.setCurrentItem(3);
        // Fifty milliseconds of looper time and drawing let the move to the last page settle
        // before the start button is clicked.
        TestHost.showFrames(welcome, 50);
        welcome.findViewById(R.id.guide_start_use_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserDeclareDialog && dialog.isShowing());
        dialog.dismiss();

        PrefsHelper.setBooleanValue("user_login_agree", true);
        // Resetting the recorded dialogs makes `getLatestDialog` return null unless this second
        // click shows a new one.
        ShadowDialog.reset();
        welcome.findViewById(R.id.guide_start_use_btn).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // one who agreed before goes on to the home screen
        assertTrue(Flows.resolve(shadowOf(welcome).getNextStartedActivity()) instanceof CartMainActivity);
        assertTrue(welcome.isFinishing());
    }
}
