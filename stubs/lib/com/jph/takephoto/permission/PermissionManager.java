// Replacement for takephoto's PermissionManager: the camera permission that shooting needs (the system picker needs none).
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public class PermissionManager {
    public static final int REQUEST_CODE = 2000;
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Any refused permission comes back as DENIED; takephoto's enum also has ONLY_CAMERA_DENIED
     * and ONLY_STORAGE_DENIED.
     */
    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** Asks for the camera permission when a capture call lacks it (WAIT); the answer comes to onRequestPermissionsResult. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // Only capture calls are checked, and only for the camera, while takephoto also asks for
        // storage access when picking from the gallery.
        if (!method.getName().startsWith("onPickFromCapture")) return TPermissionType.NOT_NEED;
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        if (contextWrap.getFragment() != null) contextWrap.getFragment().requestPermissions(CAMERA, REQUEST_CODE);
        else ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return TPermissionType.NOT_NEED;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return TPermissionType.DENIED;
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    /** GRANTED runs the held-back call; DENIED reports takeFail. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception e) {
                listener.takeFail(null, "调用失败");
            }
        } else if (type == TPermissionType.DENIED) {
            listener.takeFail(null, "没有相机权限");
        }
    }
}
