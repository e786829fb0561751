// Stand-in for Umeng's UMImage: an image resource to share (the stand-in sends nothing).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
