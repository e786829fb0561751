// Stand-in for RongCloud IM's RongIMClient: the callback types the app implements.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        PARAMETER_ERROR
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }
}
