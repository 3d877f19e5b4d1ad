/*
 * Robolectric tests that start from a freshly built home activity and open a secondary screen
 * through `ActivityUtils`. Each test turns the intent the home activity started into a live
 * activity with `Flows.resolve`, then checks that screen's content. The contact screen must close
 * on back. The about screen must show the version, open an agreement dialog whose tabs switch
 * pages, and close on back. The web screen must load the URL it was given.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrenor.showbizanime.main.about.AboutActivity;
import com.belrenor.showbizanime.main.about.widget.UserAgreementDialog;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.mine.app.MineContactActivity;
import com.belrenor.showbizanime.main.mine.app.MineWebActivity;
import com.belrenor.showbizanime.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Contact us, about, and the web page. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * This is rebuilt before every test, so no started intents or state carry over between tests.
     */
    private CartMainActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
    }

    @Test
    public void contactScreenClosesOnBack() throws Exception {
        ActivityUtils.startContactActivity(home);
        Activity contact = Flows.resolve(shadowOf(home).getNextStartedActivity());
        assertTrue(contact instanceof MineContactActivity);
        Flows.tapBack(contact);
        assertTrue(contact.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndAgreement() throws Exception {
        ActivityUtils.startAboutActivity(home);
        Activity about = Flows.resolve(shadowOf(home).getNextStartedActivity());
        assertTrue(about instanceof AboutActivity);
        // The expected version is fixed here, so this assertion changes whenever the app's version
        // name does.
        assertEquals("1.5.0", ((TextView) about.findViewById(R.id.app_ver)).getText().toString());

        // The click must show an agreement dialog that loads the main agreement page first.
        // Choosing the second tab loads the privacy page and shows its label, and the close
        // control hides the dialog.
        about.findViewById(R.id.useragreement_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserAgreementDialog && dialog.isShowing());
        WebView page = dialog.findViewById(R.id.launcher_user_guide_confire_webview);
        // Only the end of the URL is compared, so the test holds whatever base the page is loaded
        // from.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("agreement_cn.html"));
        dialog.findViewById(R.id.rb_part2).performClick();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("agreement_privacy_agreement_cn.html"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_label2).getVisibility());
        dialog.findViewById(R.id.operate_close).performClick();
        assertFalse(dialog.isShowing());

        Flows.tapBack(about);
        assertTrue(about.isFinishing());
    }

    @Test
    public void webScreenLoadsTheUrl() throws Exception {
        ActivityUtils.startBrowserActivity(home, "https://example.com/help");
        Activity web = Flows.resolve(shadowOf(home).getNextStartedActivity());
        assertTrue(web instanceof MineWebActivity);
        // The page is taken as the root view of the first fragment, so the cast fails if the
        // fragment's layout gets a different root.
        WebView view = (WebView) ((FragmentActivity) web).getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("https://example.com/help", shadowOf(view).getLastLoadedUrl());
    }
}
