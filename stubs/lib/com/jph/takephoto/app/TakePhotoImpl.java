// Replacement for takephoto's TakePhotoImpl, written from this app's calls: the system picker or the camera, then crop and compress in-process into a JPEG in the cache dir, whose path goes to takeSuccess.
package com.jph.takephoto.app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {
    public static final int PICK_FROM_GALLERY = 0x3001;
    public static final int PICK_FROM_CAPTURE = 0x3002;
    private static final int MAX_DECODE = 2048;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri cameraUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        cameraUri = savedInstanceState.getParcelable("cameraUri");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("cameraUri", cameraUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    /**
     * showCompressDialog is ignored, so no progress dialog appears while compressing, unlike
     * takephoto, which shows one when this flag is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        pick();
    }

    /**
     * The outPutUri argument is ignored here and in the other three onPick calls: the result is
     * written to a new file in the cache dir, whereas takephoto writes it to the uri it is given.
     */
    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        cropOptions = options;
        pick();
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        cropOptions = null;
        capture();
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        cropOptions = options;
        capture();
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        contextWrap.startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    /** The camera writes to a new MediaStore entry (a file:// uri can't be handed to another app). */
    private void capture() {
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener.takeFail(null, "没有相机权限");
            return;
        }
        cameraUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        contextWrap.startActivityForResult(intent, PICK_FROM_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY && requestCode != PICK_FROM_CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == PICK_FROM_GALLERY ? (data == null ? null : data.getData()) : cameraUri;
        Bitmap thumbnail = requestCode == PICK_FROM_CAPTURE && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        // The original path handed back is the content uri as a string, where takephoto gives a
        // file path resolved from the uri.
        String original = source == null ? null : source.toString();
        try {
            Bitmap bitmap = source != null ? decode(source) : thumbnail;
            if (bitmap == null) throw new IllegalStateException("no image");
            if (cropOptions != null) bitmap = crop(bitmap, cropOptions);
            File out = new File(contextWrap.getActivity().getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream os = new FileOutputStream(out);
            try {
                os.write(compress(bitmap, compressConfig == null ? null : compressConfig.getLubanOptions()));
            } finally {
                os.close();
            }
            listener.takeSuccess(TResult.of(TImage.of(original, out.getPath())));
        } catch (Exception e) {
            listener.takeFail(TResult.of(TImage.of(original, "")), "图片处理失败");
        }
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = contextWrap.getActivity().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= MAX_DECODE) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        try (InputStream in = contextWrap.getActivity().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    /** Cuts the centred part of the options' aspect ratio, then scales it to the output size. */
    private static Bitmap crop(Bitmap src, CropOptions options) {
        int w = src.getWidth();
        int h = src.getHeight();
        if (options.getAspectX() > 0 && options.getAspectY() > 0) {
            if ((long) w * options.getAspectY() > (long) h * options.getAspectX()) {
                w = h * options.getAspectX() / options.getAspectY();
            } else {
                h = w * options.getAspectY() / options.getAspectX();
            }
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            return Bitmap.createScaledBitmap(cut, options.getOutputX(), options.getOutputY(), true);
        }
        return cut;
    }

    /** Scales into the options' bounds (long side to the long bound), then lowers the JPEG quality until it fits maxSize. */
    private static byte[] compress(Bitmap bitmap, LubanOptions options) {
        if (options != null && options.getMaxWidth() > 0 && options.getMaxHeight() > 0) {
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float scale = Math.min(1f, Math.min(
                    (float) Math.max(options.getMaxWidth(), options.getMaxHeight()) / longSide,
                    (float) Math.min(options.getMaxWidth(), options.getMaxHeight()) / shortSide));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (options != null && options.getMaxSize() > 0 && bytes.size() > options.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        return bytes.toByteArray();
    }
}
