/*
 * Tests the history screen and the gallery it opens. Before each test, three solid-colour 120x160
 * JPEGs named "tmpalgo01_<color>.jpg" are written to the app's cache folder, next to an empty
 * IDCameraPhoto.jpg. results keeps the three in the folder's listing order, which matches the grid
 * positions. History is opened through ActivityUtils and Flows.resolve. The tests cover deleting
 * in select mode, paging, zooming, sharing and deleting in the gallery, and EventBus registration
 * after a fragment's view is recreated. A further test checks that GalleryFragment shows the list
 * and start page it is given. pinch and event build a two-finger spread gesture from raw
 * MotionEvents.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.belrenor.gallery.adapter.GalleryAdapter;
import com.belrenor.gallery.app.GalleryActivity;
import com.belrenor.gallery.app.GalleryFragment;
import com.belrenor.gallery.ui.GalleryViewPager;
import com.belrenor.photo.util.FilesUtil;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.history.adapter.HistoryGridAdapter;
import com.belrenor.showbizanime.main.history.adapter.HistoryItem;
import com.belrenor.showbizanime.main.history.app.HistoryFragment;
import com.belrenor.showbizanime.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The history of results and the gallery it opens. */
@RunWith(RobolectricTestRunner.class)
public class HistoryGalleryTest {

    private Activity history;
    private GridView grid;
    private final List<File> results = new ArrayList<>();

    @Before
    public void openHistory() throws Exception {
        CartMainActivity home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        File dir = new File(FilesUtil.getCacheFile(home));
        // An empty file is written in the same folder, but the grid still waits for exactly 3
        // items, so it is not listed.
        new FileOutputStream(new File(dir, "IDCameraPhoto.jpg")).close();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            Bitmap result = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            result.eraseColor(color);
            // The colour's int goes into the name. For example, Color.RED is -65536, giving
            // "tmpalgo01_-65536.jpg".
            File file = new File(dir, "tmpalgo01_" + color + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        // the app lists the results in the folder's own order
        for (File file : dir.listFiles()) {
            // The filter leaves out IDCameraPhoto.jpg, so results matches the three grid entries.
            if (file.getName().contains("tmpalgo01")) {
                results.add(file);
            }
        }
        ActivityUtils.startHistoryActivity(home);
        history = Flows.resolve(shadowOf(home).getNextStartedActivity());
        grid = history.findViewById(R.id.history_grid_view);
        // Items load asynchronously, so the grid is read only once it reaches three.
        TestHost.waitFor(() -> grid.getCount() == 3);
        TestHost.showFrames(history, 50);
    }

    private void tapPicture(int position) {
        grid.getChildAt(position).findViewById(R.id.history_item_view).performClick();
        TestHost.showFrames(history, 16);
    }

    @Test
    public void selectModeDeletesTheSelectedFiles() {
        HistoryGridAdapter adapter = (HistoryGridAdapter) grid.getAdapter();
        // Entering select mode shows the delete toolbar and a selection marker on each item.
        history.findViewById(R.id.action_bar_selected).performClick();
        TestHost.showFrames(history, 16);
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_tool_bar).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.history_item_selected_view).getVisibility());

        tapPicture(1);
        tapPicture(2);
        tapPicture(2);
        tapPicture(1);
        tapPicture(1);
        // Trace: 1 on, 2 on, 2 off, 1 off, 1 on. Only position 1 stays selected.
        assertEquals(1, adapter.getSelectedHistoryItemList().size());
        assertEquals(results.get(1).getPath(), adapter.getSelectedHistoryItemList().get(0).getPath());

        history.findViewById(R.id.history_tool_bar_delete).performClick();
        // Deletion is awaited because the grid shrinks asynchronously. Only the selected file is
        // removed, and the selection list is cleared.
        TestHost.waitFor(() -> grid.getCount() == 2);
        assertFalse(results.get(1).exists());
        assertTrue(results.get(0).exists() && results.get(2).exists());
        assertTrue(adapter.getSelectedHistoryItemList().isEmpty());
        assertEquals(View.GONE, history.findViewById(R.id.history_tool_bar).getVisibility());

        history.findViewById(R.id.action_bar_selected).performClick();
        history.findViewById(R.id.history_tool_bar_cancel).performClick();
        // Cancel leaves select mode, hiding the toolbar and, after a redraw, the item markers.
        assertEquals(View.GONE, history.findViewById(R.id.history_tool_bar).getVisibility());
        TestHost.showFrames(history, 16);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.history_item_selected_view).getVisibility());
    }

    @Test
    public void galleryPagesZoomsSharesAndDeletes() throws Exception {
        tapPicture(1);
        Intent intent = shadowOf(history).getNextStartedActivity();
        // The gallery intent carries the tapped position as "select_pos".
        assertEquals(1, intent.getIntExtra("select_pos", -1));
        GalleryActivity gallery = (GalleryActivity) Flows.resolve(intent);
        GalleryViewPager pager = gallery.findViewById(R.id.gallery_recycler_view);
        GalleryAdapter adapter = (GalleryAdapter) pager.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, pager.getCurrentPosition());
        assertEquals("", adapter.getPath(3));
        // Out-of-range positions on either side give an empty path instead of failing.
        assertEquals("", adapter.getPath(-1));
        adapter.removeList(3);
        // Removing an out-of-range position leaves the count unchanged.
        assertEquals(3, adapter.getItemCount());

        TestHost.showFrames(gallery, 50);
        View page = pager.getLayoutManager().findViewByPosition(1);
        ImageView photo = page.findViewById(R.id.photo_item_view);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Page 1 shows the second results file, compared at pixel (10, 10).
        assertEquals(android.graphics.BitmapFactory.decodeFile(results.get(1).getPath()).getPixel(10, 10), shown.getPixel(10, 10));
        float before = scale(photo);
        // the pinch goes through the pager, which must leave it to the picture
        pinch(pager, pager.getWidth() / 2f, pager.getHeight() / 2f);
        // The pinch must enlarge the picture by more than 1.3x. A left edge of 0 shows the pager
        // did not scroll to another page.
        assertTrue(scale(photo) > before * 1.3f);
        assertEquals(0, page.getLeft());

        // Share is the toolbar's first child. It starts a chooser wrapping a SEND intent that
        // carries a stream.
        View share = ((android.view.ViewGroup) gallery.findViewById(R.id.gallery_tool_bar)).getChildAt(0);
        share.performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete is the toolbar's second child. It removes the current file and drops it from the
        // adapter.
        View delete = ((android.view.ViewGroup) gallery.findViewById(R.id.gallery_tool_bar)).getChildAt(1);
        delete.performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(results.get(1).exists());
        assertEquals(2, adapter.getItemCount());
        TestHost.showFrames(history, 16);
        assertEquals(2, grid.getCount());
        // The history grid follows the deletion, so position 1 now shows the third results file.
        assertEquals(results.get(2).getPath(), ((HistoryItem) grid.getAdapter().getItem(1)).getPath());
    }

    @Test
    public void historyViewMadeAgainKeepsOneRegistration() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        Fragment page = new HistoryFragment();
        manager.beginTransaction().add(android.R.id.content, page).commitNow();
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void galleryFragmentShowsTheListAndPageItIsGiven() {
        // Two paths are given in reverse order. Start page 1 must therefore show the first results
        // file.
        ArrayList<String> two = new ArrayList<>(Arrays.asList(results.get(2).getPath(), results.get(0).getPath()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GalleryFragment.newInstance(two, 1)).commitNow();
        GalleryViewPager pager = host.findViewById(R.id.gallery_recycler_view);
        GalleryAdapter adapter = (GalleryAdapter) pager.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(results.get(0).getPath(), adapter.getPath(pager.getCurrentPosition()));
    }

    /**
     * Reads the horizontal scale from the view's image matrix, which reflects zoom only when the
     * view scales through its matrix.
     */
    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Pointer 0 sits at cx - half and pointer 1 at cx + half on the same row. half grows from 140
     * by 12 per step to 260, so the spread goes from 280 to 520 pixels, about 1.86x.
     */
    private static void pinch(View target, float cx, float cy) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        target.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, 1, props, cx, cy, 140));
        // The pointer index is shifted into the action, so the second finger goes down as pointer
        // index 1.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        target.dispatchTouchEvent(event(down, down + 10, pointerDown, 2, props, cx, cy, 140));
        for (int step = 1; step <= 10; step++) {
            target.dispatchTouchEvent(event(down, down + 10 + step * 16, MotionEvent.ACTION_MOVE, 2, props, cx, cy, 140 + step * 12));
        }
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Pointer 1 lifts at full spread, then pointer 0 ends the gesture alone at cx - 260.
        target.dispatchTouchEvent(event(down, down + 200, pointerUp, 2, props, cx, cy, 260));
        target.dispatchTouchEvent(event(down, down + 210, MotionEvent.ACTION_UP, 1, props, cx, cy, 260));
    }

    private static MotionEvent event(long down, long time, int action, int count, MotionEvent.PointerProperties[] props,
                                     float cx, float cy, float half) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            // With count 1, only pointer 0 is built, on the left side.
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Besides the coordinates, the event has no meta or button state and precision 1.
        return MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
