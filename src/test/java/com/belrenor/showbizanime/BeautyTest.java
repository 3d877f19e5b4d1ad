/*
 * Walks the beauty flow from the home screen to the beauty editor's first rendered frame. The
 * first tools tile sets the algorithm scene, and Flows.pick drives the picker and crop screens
 * with a saved picture. The test then opens the beauty activity from the intent home started and
 * checks that it got one image path. It makes the editor's preview surface available and gives the
 * window focus. It passes once any "ImageClient" log line reports a 720x1280 frame of a square
 * picture as wide as the handed-over file.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.GridView;

import com.belrenor.baserender.view.ImageEditView;
import com.belrenor.beautifylib.BLBeautifyActivity;
import com.belrenor.beautifylib.model.BLBeautifyParam;
import com.belrenor.basecore.PrefUtil;
import com.belrenor.showbizanime.main.app.CartMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/** The beauty picture, from the first tools tile to the beauty editor. */
@RunWith(RobolectricTestRunner.class)
public class BeautyTest {

    @Test
    public void pickedPictureIsRenderedThroughImageEditView() throws Exception {
        Flows.grantDevice();
        Flows.save(Flows.person(600, 800), "person.jpg");
        CartMainActivity home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        Flows.clickItem((GridView) home.findViewById(R.id.gridview_tools), 0);
        // The tile stores its scene in preferences before the picker opens, so the value can be
        // checked here.
        assertEquals(6, PrefUtil.getAlgoScene());
        Flows.pick(home, "person.jpg");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BLBeautifyActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<String> images = intent.getStringArrayListExtra(BLBeautifyParam.EXTRA_IMAGES);
        assertEquals(1, images.size());
        // Only the width is read, because the expected log message uses it for both sides. For
        // example, a 600-wide picture gives "600x600".
        int side = BitmapFactory.decodeFile(images.get(0)).getWidth();

        ActivityController<BLBeautifyActivity> controller = Robolectric.buildActivity(BLBeautifyActivity.class, intent).setup();
        ImageEditView editView = controller.get().findViewById(R.id.beautify_image_view);
        // The editor's first child is taken to be its TextureView, whose listener receives the
        // surface below.
        TextureView texture = (TextureView) editView.getChildAt(0);
        // what the device does once the window is drawn: the preview surface becomes available
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        controller.windowFocusChanged(true);

        boolean rendered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ImageClient")) {
            rendered |= item.msg.equals("rendered a 720x1280 frame of a " + side + "x" + side + " picture");
        }
        assertTrue(rendered);
    }
}
