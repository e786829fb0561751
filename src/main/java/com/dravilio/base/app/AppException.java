package com.dravilio.base.app;

/**
 * Checked error of the base library; json() wraps a response that could not be parsed.
 */
public class AppException extends Exception {

    private AppException(Throwable cause) {
        super(cause);
    }

    public static AppException json(Exception e) {
        return new AppException(e);
    }
}
