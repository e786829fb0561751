package com.dravilio.base.api;

import com.dravilio.base.bean.NetResult;

/**
 * Result of an async request, delivered on the main thread; tag is the calling api method's name.
 */
public interface ApiCallback {

    void onApiStart(String tag);

    void onApiLoading(long count, long current, String tag);

    void onApiSuccess(NetResult res, String tag);

    void onApiFailure(Throwable t, int errorNo, String strMsg, String tag);

    void onParseError(String tag);
}
