/*
 * Photo cropping for the game activity. Album (171) and camera (172) results reach
 * GYActivity.onActivityResult, which hands the picked picture to resizeOrCrop; that starts the
 * system crop (request 173), and cropFinish gives the cropped picture's path to the game.
 */
package com.pelvero.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;

public class CameraManager {

    private static final String TAG = "CameraManager";
    /** Request code of the crop activity; its result comes back to GYActivity. */
    private static final int REQUEST_CROP = 173;
    /** The camera snapshot, written by the camera flow (request 172) in the external files dir. */
    private static final String SNAP_FILE = "camera_snap.jpg";
    /** Where the crop activity writes the cropped picture. */
    private static final String CROP_FILE = "camera_crop.jpg";

    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    /**
     * Starts the system crop for uri on the UI thread; a null uri crops the camera snapshot. The
     * previous cropped picture is removed first, so a cancelled crop leaves none.
     */
    public static void resizeOrCrop(final Uri uri) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri source = uri != null ? uri : Uri.fromFile(getFile(SNAP_FILE));
                File cropFile = getFile(CROP_FILE);
                cropFile.delete();
                Log.i(TAG, "crop " + source);
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(source, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("crop", "true");
                intent.putExtra("scale", true);
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                activity.startActivityForResult(intent, REQUEST_CROP);
            }
        });
    }

    /**
     * Gives the cropped picture to the game: GameManager.OnSDKCallback gets {"cropPath": path}.
     * Without a cropped picture (the crop was cancelled) the game hears nothing.
     */
    public static void cropFinish() {
        File cropFile = getFile(CROP_FILE);
        if (cropFile.isFile() && cropFile.length() > 0) {
            String data = new JSONObject(Collections.singletonMap("cropPath", cropFile.getAbsolutePath())).toString();
            UnityPlayer.UnitySendMessage("GameManager", "OnSDKCallback", data);
        } else {
            Log.w(TAG, "no cropped picture");
        }
    }

    private static File getFile(String name) {
        return new File(activity.getExternalFilesDir(null), name);
    }
}
