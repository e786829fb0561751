/*
 * Base activity that stores the application as AppContext and the launch extras in onCreate. It
 * also manages one lazily created loading dialog per screen; show and hide can be called
 * repeatedly without stacking dialogs.
 */
package com.dravilio.base.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dravilio.base.app.AppContext;

/**
 * Base of the app's screens: the application, the intent's extras and a loading dialog.
 */
public class BaseActivity extends FragmentActivity {

    protected Activity _activity;
    protected AppContext ac;
    /**
     * The starting intent's extras; null when it had none.
     */
    protected Bundle mBundle;
    private ProgressDialog loadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        ac = (AppContext) getApplication();
        mBundle = getIntent().getExtras();
    }

    public void showLoadingDlg() {
        // Showing a dialog on a finishing activity can fail with a window error, so it is skipped.
        if (isFinishing()) {
            return;
        }
        if (loadingDlg == null) {
            loadingDlg = new ProgressDialog(this);
            loadingDlg.setMessage("加载中...");
        }
        if (!loadingDlg.isShowing()) {
            loadingDlg.show();
        }
    }

    public void hideLoadingDlg() {
        if (loadingDlg != null && loadingDlg.isShowing()) {
            loadingDlg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity's window goes away.
        hideLoadingDlg();
        super.onDestroy();
    }
}
