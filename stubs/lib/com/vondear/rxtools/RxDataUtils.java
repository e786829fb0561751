// Replacement for RxTools' RxDataUtils, written from this app's calls.
package com.vondear.rxtools;

public class RxDataUtils {

    public static boolean isNullString(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
