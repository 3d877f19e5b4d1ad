/*
 * A Robolectric test that builds the home activity and checks its auto-advancing banner, its three
 * tile grids, the screen each tile opens and what the back key does. `assertTiles` checks a grid's
 * tile count, titles, images and descriptions. `opened` turns the intent started by a header tile
 * into the class name of the activity it resolves to. A single activity instance serves every
 * step, so the intents are read back in the order the clicks started them.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenor.photo.PickPhotoActivity;
import com.belrenor.showbizanime.main.CartoonActivity;
import com.belrenor.showbizanime.main.activate.ActivateMainActivity;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.idhead.IDHeadMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The count is checked first so the loop never calls `getChildAt` past the last child. Each
     * index is read as a laid-out child, so every tile must be on screen. A tile passes only if it
     * has a title equal to `titles[i]`, an image with both a background and a drawable, and a
     * non-empty description.
     */
    private static void assertTiles(GridView grid, String... titles) {
        assertEquals(titles.length, grid.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.imgtools_tiltle)).getText().toString());
            ImageView image = grid.getChildAt(i).findViewById(R.id.imgtools_img);
            assertNotNull(image.getBackground());
            assertNotNull(image.getDrawable());
            assertTrue(((TextView) grid.getChildAt(i).findViewById(R.id.imgtools_desc)).getText().length() > 0);
        }
    }

    /**
     * The target comes from resolving the started intent through the package manager, not from its
     * component, so the intent only has to match a declared activity.
     */
    private static String opened(CartMainActivity home, GridView grid, int position) throws Exception {
        Flows.clickItem(grid, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return home.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void bannerTilesAndBackKey() throws Exception {
        // The log is cleared first so that only a "kill process" line written during this test can
        // satisfy the check at the end.
        ShadowLog.clear();
        CartMainActivity home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_1)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // Three seconds of main-looper time move the banner from page 0 to page 1, so its first
        // automatic step happens within that time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());

        GridView headers = home.findViewById(R.id.gridview_headers);
        GridView tools = home.findViewById(R.id.gridview_tools);
        GridView others = home.findViewById(R.id.gridview_othertools);
        // The titles are compared in adapter order, so reordering the tiles means editing these
        // lists.
        assertTiles(headers, "证件照", "漫画头像");
        assertTiles(tools, "图片美颜", "动漫图片", "艺术画", "智能抠图");
        assertTiles(others, "AI绘画激活");

        // Header tiles start an activity directly, while the tool and other tiles below start for
        // a result.
        assertEquals(IDHeadMainActivity.class.getName(), opened(home, headers, 0));
        assertEquals(CartoonActivity.class.getName(), opened(home, headers, 1));
        // These are the request codes expected by tool position: position 0 gives 6, position 1
        // gives 1, and so on. Every tool tile opens the photo picker, so only the code tells them
        // apart.
        int[] scenes = {6, 1, 2, 3};
        for (int i = 0; i < scenes.length; i++) {
            Flows.clickItem(tools, i);
            // Each click queues one started activity and this call takes the oldest, so each pass
            // reads the intent its own click started.
            ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(PickPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
            assertEquals(scenes[i], picker.requestCode);
        }
        Flows.clickItem(others, 0);
        ShadowActivity.IntentForResult activate = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivateMainActivity.class.getName(), activate.intent.getComponent().getClassName());
        assertEquals(7, activate.requestCode);

        // Only the key-down event is sent, and the log check below shows that this alone is enough
        // for the report.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // `|=` keeps `reported` true once any item matches, whatever order the log items come
            // in.
            reported |= item.msg.equals("kill process");
        }
        assertTrue(reported);
    }
}
