/*
 * Builds one square JPEG for the game, from either a picked picture or a camera shot, and sends
 * its path to GameManager.OnPhotoCallback. init must run first, because every path comes from the
 * stored activity's external files folder. A picked Uri goes to the system crop activity, which is
 * asked to write RESULT_FILE itself; nothing is reported until cropFinish is called. A camera shot
 * is read from CAMERA_FILE, stretched to SIZE by SIZE and written here, and then cropFinish
 * reports it the same way.
 */
package com.pelvero.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvero.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a picked picture or a camera shot into one square picture for the game. Both files lie
 * in the app's external files folder: the camera writes CAMERA_FILE, and the game reads
 * RESULT_FILE at the path sent to GameManager.OnPhotoCallback.
 */
public class CameraManager {
    private static final String CAMERA_FILE = "camera.jpg";
    private static final String RESULT_FILE = "photo.jpg";
    /**
     * Edge in pixels of the result. It serves both as the crop's output size and as the scale
     * target for a camera shot.
     */
    private static final int SIZE = 256;
    /**
     * Request code that the crop result comes back with. It must stay distinct from the activity's
     * other request codes, or that result would be taken for a different one.
     */
    public static final int REQUEST_CROP = 173;

    /**
     * Set by init. Until then, file and resizeOrCrop throw NullPointerException.
     */
    private static Activity _activity;

    public static void init(Activity activity) {
        _activity = activity;
    }

    /**
     * A picked picture goes to the system crop step, which answers GYActivity with REQUEST_CROP;
     * a camera shot (null) is scaled here.
     */
    public static void resizeOrCrop(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            // A 1:1 aspect together with outputX and outputY of SIZE asks for a 256 by 256 square.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", SIZE);
            intent.putExtra("outputY", SIZE);
            intent.putExtra("scale", true);
            // Asks the crop activity to write to EXTRA_OUTPUT rather than return the bitmap, so
            // its result Intent carries no picture.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file(RESULT_FILE)));
            _activity.startActivityForResult(intent, REQUEST_CROP);
            // Stops here because the picture exists only after the crop answers; the path is sent
            // later through cropFinish.
            return;
        }
        File shot = file(CAMERA_FILE);
        // decodeFile gives null when the file is missing or cannot be decoded. It reads by
        // content, so a PNG saved under this .jpg name still decodes.
        Bitmap photo = BitmapFactory.decodeFile(shot.getPath());
        if (photo == null) {
            LogUtil.w("no camera photo at %s", shot);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(RESULT_FILE))) {
            // Stretches without keeping the aspect ratio. For example, a 400x300 shot scales by
            // 0.64 across and about 0.85 down. It is then saved as JPEG at quality 90.
            Bitmap.createScaledBitmap(photo, SIZE, SIZE, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails, the game gets no callback at all.
            return;
        }
        // Reached only after try-with-resources has closed the stream, so the file is complete
        // when the game reads it.
        cropFinish();
    }

    public static void cropFinish() {
        // Sends the absolute path of RESULT_FILE. Its existence is not checked, so after a failed
        // crop the game gets a path that may be stale or missing.
        UnityPlayer.UnitySendMessage("GameManager", "OnPhotoCallback", file(RESULT_FILE).getPath());
    }

    private static File file(String name) {
        return new File(_activity.getExternalFilesDir(null), name);
    }
}
