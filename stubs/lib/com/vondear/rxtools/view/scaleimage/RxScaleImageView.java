// Replacement for RxTools' RxScaleImageView, written from this app's calls: an ImageView zoomed by pinching.
package com.vondear.rxtools.view.scaleimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class RxScaleImageView extends ImageView {
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public RxScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RxScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Pinch zoom only, 1x–4x on the whole view; RxTools' view also pans and zooms on
                // double tap.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
