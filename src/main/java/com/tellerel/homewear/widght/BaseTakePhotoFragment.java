/*
 * Forwards the fragment's creation, saved state, activity results and permission answers to one
 * TakePhoto, built on first use. Its proxy calls invoke before each pick. A pick that waits on a
 * permission is kept in invokeParam and handed to PermissionManager when the answer arrives.
 * Results come back through takeSuccess, takeFail and takeCancel, which subclasses can override.
 */
package com.tellerel.homewear.widght;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.vondear.rxtools.view.RxToast;

/**
 * A fragment that picks pictures with TakePhoto, the fragment form of BaseTakePhotoActivity.
 */
public class BaseTakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own state before the fragment's onCreate runs, and the instance
        // is built here on first use.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // invokeParam is the pick that invoke stored while waiting, and PermissionManager gets it
        // to continue or drop that pick. It stays null if no pick waited.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /** TakePhoto behind a proxy that checks the camera permission before each pick. */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built once and reused, so the state restored in onCreate and the results forwarded
            // later reach the same instance.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT answer keeps the call, so onRequestPermissionsResult can resume it once the
        // user replies.
        if (type == PermissionManager.TPermissionType.WAIT) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failure reported while the fragment has no activity has nowhere to show the toast, so
        // it is dropped.
        if (getActivity() != null) {
            RxToast.error(getActivity(), msg).show();
        }
    }

    @Override
    public void takeCancel() {
    }
}
