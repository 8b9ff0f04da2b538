/*
 * Drives MainActivity.onActivityResult as the gallery, camera and crop activities would, and
 * checks what reaches the game through CameraManager. A picked picture must go to the crop
 * activity, a camera shot must be scaled, and a cancelled request must only show a toast. Request
 * code 171 is the gallery pick and 172 the camera, as the toasts in the cancel test show. 173 is
 * CameraManager.REQUEST_CROP.
 */
package com.pelvero.cqbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Test
    public void galleryPictureGoesToCropThenToGame() throws Exception {
        MainActivity activity = Game.start();
        Uri picked = Uri.parse("content://media/external/images/media/7");

        activity.onActivityResult(171, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = null;
        // Polls 50 times at 100 ms because the crop activity may be started from another thread.
        // If it never starts, crop stays null and the next assertion throws NullPointerException.
        for (int i = 0; i < 50 && crop == null; i++) {
            Thread.sleep(100);
            crop = shadowOf(activity).getNextStartedActivityForResult();
        }

        assertEquals(173, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // Null data, because the crop is asked not to return data. The RESULT_FILE path must reach
        // the game at once, with no waiting.
        activity.onActivityResult(173, Activity.RESULT_OK, null);
        assertEquals(List.of(new File(activity.getExternalFilesDir(null), "photo.jpg").getPath()),
                Game.received("OnPhotoCallback"));
    }

    @Test
    public void cameraShotIsScaledThenSentToGame() throws Exception {
        MainActivity activity = Game.start();
        // A non-square, all-red picture, so the result's size shows the scaling and its centre
        // colour shows the content survived.
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        // Written as PNG under the .jpg name, which is fine because decodeFile reads by content.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(null), "camera.jpg"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Camera result with no data. The callback may arrive from a background thread, hence
        // awaitReceived below.
        activity.onActivityResult(172, Activity.RESULT_OK, null);

        Bitmap photo = BitmapFactory.decodeFile(Game.awaitReceived("OnPhotoCallback").get(0));
        assertEquals(256, photo.getWidth());
        assertEquals(256, photo.getHeight());
        int pixel = photo.getPixel(128, 128);
        // Loose bounds, because the result is a quality 90 JPEG, which shifts pure red slightly.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    @Test
    public void cancelledPickOrShotOnlyShowsToast() {
        MainActivity activity = Game.start();

        activity.onActivityResult(171, Activity.RESULT_CANCELED, null);
        assertEquals("No picture was picked", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(172, Activity.RESULT_CANCELED, null);
        assertEquals("No photo was taken", ShadowToast.getTextOfLatestToast());

        // No dialog and no started activity: a cancel must do nothing beyond the toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
