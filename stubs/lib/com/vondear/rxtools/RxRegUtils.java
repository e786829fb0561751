// Replacement for RxTools' RxRegUtils, written from this app's calls: mainland mobile number check.
package com.vondear.rxtools;

import java.util.regex.Pattern;

public class RxRegUtils {
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
