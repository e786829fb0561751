/*
 * Builds a title bar in code as a RelativeLayout holding four children, each vertically centred: a
 * left image button, a left text, a centred title and a right text. The constructor creates and
 * adds all four once, and the public setters only change their content, listeners and visibility
 * afterwards. Both left views start hidden, while the title and right text are visible from the
 * start. Callers needing more than text and a listener on the right side take the view itself from
 * getRight_tv.
 */
package com.dravilio.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilio.base.util.Func;

/**
 * The title bar: a back image or a text on the left, the title in the middle, a text on the right.
 */
public class BaseLibTopbarView extends RelativeLayout {

    private final ImageButton left_ib;
    private final TextView left_tv;
    private final TextView title_tv;
    private final TextView right_tv;

    public BaseLibTopbarView(Context context) {
        this(context, null);
    }

    public BaseLibTopbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set through the XML attributes is kept, and white is used only when none
        // was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(Func.Dp2Px(context, 48));
        left_ib = new ImageButton(context);
        left_ib.setBackgroundColor(Color.TRANSPARENT);
        left_ib.setVisibility(GONE);
        // The left image and the left text both sit at the left edge, and each becomes visible
        // only through its own setter.
        addView(left_ib, params(ALIGN_PARENT_LEFT));
        left_tv = text(context, 15, ALIGN_PARENT_LEFT);
        left_tv.setVisibility(GONE);
        title_tv = text(context, 18, CENTER_HORIZONTAL);
        right_tv = text(context, 15, ALIGN_PARENT_RIGHT);
    }

    /**
     * Each child wraps its content and gets one horizontal rule plus vertical centring, so a
     * 48dp-high bar centres text of 15sp or 18sp alike.
     */
    private LayoutParams params(int rule) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        return lp;
    }

    /**
     * Creates a text view with size in sp, 12dp padding on every side and the given alignment, and
     * adds it to this layout before returning it.
     */
    private TextView text(Context context, int sp, int rule) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = Func.Dp2Px(context, 12);
        tv.setPadding(pad, pad, pad, pad);
        addView(tv, params(rule));
        return tv;
    }

    public void setTitle(String title) {
        title_tv.setText(title);
    }

    public void setLeftImageButton(int resId, View.OnClickListener listener) {
        left_ib.setImageResource(resId);
        left_ib.setOnClickListener(listener);
        left_ib.setVisibility(VISIBLE);
    }

    public void setLeftText(String text, View.OnClickListener listener) {
        left_tv.setText(text);
        left_tv.setOnClickListener(listener);
        left_tv.setVisibility(VISIBLE);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        right_tv.setText(text);
        right_tv.setOnClickListener(listener);
    }

    /**
     * The right text has no visibility setter, so callers such as the collection screen restyle or
     * relabel it through this view.
     */
    public TextView getRight_tv() {
        return right_tv;
    }
}
