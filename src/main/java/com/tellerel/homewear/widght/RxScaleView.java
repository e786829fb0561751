/*
 * A subclass of RxScaleImageView that adds no behaviour and only passes the two- and
 * three-argument constructors through.
 */
package com.tellerel.homewear.widght;

import android.content.Context;
import android.util.AttributeSet;

import com.vondear.rxtools.view.scaleimage.RxScaleImageView;

public class RxScaleView extends RxScaleImageView{

    public RxScaleView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public RxScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
