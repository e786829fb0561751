// Replacement for RxTools' RxPhotoUtils, written from this app's calls: camera, gallery and a square crop done in-process.
package com.vondear.rxtools;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class RxPhotoUtils {
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_IMAGE_FROM_PHONE = 5002;
    public static final int CROP_IMAGE = 5003;
    private static final int CROP_SIZE = 300;

    public static Uri imageUriFromCamera;
    public static Uri cropImageUri;

    public static void openCameraImage(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, GET_IMAGE_BY_CAMERA);
            return;
        }
        imageUriFromCamera = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            imageUriFromCamera = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (imageUriFromCamera != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
    }

    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
    }

    /**
     * Crops the centre square of the image to CROP_SIZE px into a JPEG in the cache dir, sets
     * cropImageUri (null when the image can't be read) and hands CROP_IMAGE back to the activity.
     */
    public static void cropImage(final Activity activity, Uri srcUri) {
        cropImageUri = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(srcUri)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            o.inSampleSize = 1;
            while (Math.min(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= CROP_SIZE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bm;
            try (InputStream in = activity.getContentResolver().openInputStream(srcUri)) {
                bm = BitmapFactory.decodeStream(in, null, o);
            }
            int side = Math.min(bm.getWidth(), bm.getHeight());
            Bitmap square = Bitmap.createBitmap(bm, (bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2, side, side);
            File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            cropImageUri = Uri.fromFile(out);
        } catch (Exception ignored) {
        }
        // RxTools hands the image to the system crop activity under CROP_IMAGE. This stub crops
        // in-process above, then calls the activity's own onActivityResult by reflection on the
        // main thread. The result code is always RESULT_OK, including when cropImageUri stayed
        // null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, CROP_IMAGE, Activity.RESULT_OK, new Intent().setData(cropImageUri));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
