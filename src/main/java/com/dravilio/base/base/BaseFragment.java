package com.dravilio.base.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dravilio.base.app.AppContext;

/**
 * Base of the app's fragments; the host must be a BaseFragmentActivity. fm manages the
 * fragment's own children.
 */
public class BaseFragment extends Fragment {

    protected BaseFragmentActivity _activity;
    protected AppContext ac;
    protected FragmentManager fm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _activity = (BaseFragmentActivity) context;
        ac = (AppContext) context.getApplicationContext();
        fm = getChildFragmentManager();
    }
}
