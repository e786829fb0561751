package com.dravilio.base.base;

/**
 * Base of the screens that host the app's BaseFragments.
 */
public class BaseFragmentActivity extends BaseActivity {
}
