package com.tellerel.homewear.widght.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart of the activity shares on the personal centres: one slice per ratio, in the given
 * colours, with a legend of the descriptions and percentages beside the pie. A tap on a slice
 * reports it to the PieClickListener and, with click animation on, pulls that slice out.
 */
public class PieChartView extends View {

    public interface PieClickListener {
        void perPieClick(Float ratio, Integer index);
    }

    private List<Float> ratios = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private List<String> descriptions = new ArrayList<>();
    private boolean canClickAnimation;
    private PieClickListener pieClickListener;
    /** The pulled-out slice, or -1. */
    private int selected = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float cx, cy, radius;

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanClickAnimation(boolean canClickAnimation) {
        this.canClickAnimation = canClickAnimation;
    }

    /**
     * The three lists go index by index: ratio i is drawn in colour i and described by text i.
     * Ratios need not add up to 1; each slice takes its share of their sum.
     */
    public void setDatas(List<Float> ratios, List<Integer> colors, List<String> descriptions) {
        this.ratios = ratios == null ? new ArrayList<Float>() : ratios;
        this.colors = colors == null ? new ArrayList<Integer>() : colors;
        this.descriptions = descriptions == null ? new ArrayList<String>() : descriptions;
        selected = -1;
        invalidate();
    }

    public void setPieClickListener(PieClickListener pieClickListener) {
        this.pieClickListener = pieClickListener;
    }

    private float total() {
        float sum = 0;
        for (Float r : ratios) {
            sum += r == null ? 0 : r;
        }
        return sum;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float pull = dp(6);
        // The pie takes the left part and the legend the right.
        radius = Math.max(0, Math.min(h, w / 2f) / 2f - pull);
        cx = getPaddingLeft() + pull + radius;
        cy = getPaddingTop() + h / 2f;
        float sum = total();
        paint.setStyle(Paint.Style.FILL);
        if (sum <= 0) {
            paint.setColor(Color.parseColor("#EEEEEE"));
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.parseColor("#999999"));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("暂无数据", cx, cy + dp(4), paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float start = -90;
        for (int i = 0; i < ratios.size(); i++) {
            float sweep = 360f * value(i) / sum;
            float dx = 0, dy = 0;
            if (i == selected) {
                double mid = Math.toRadians(start + sweep / 2);
                dx = (float) (Math.cos(mid) * pull);
                dy = (float) (Math.sin(mid) * pull);
            }
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(color(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        // Legend: a colour square, the description and the share in percent.
        float textSize = dp(12);
        float line = textSize * 1.8f;
        float x = cx + radius + pull + dp(16);
        float y = cy - line * ratios.size() / 2f + line / 2f;
        paint.setTextSize(textSize);
        for (int i = 0; i < ratios.size(); i++) {
            paint.setColor(color(i));
            canvas.drawRect(x, y - textSize / 2f, x + textSize, y + textSize / 2f, paint);
            paint.setColor(Color.parseColor("#525252"));
            String text = (i < descriptions.size() && descriptions.get(i) != null ? descriptions.get(i) : "")
                    + " " + Math.round(value(i) * 100f / sum) + "%";
            canvas.drawText(text, x + textSize * 1.5f, y + textSize / 2.5f, paint);
            y += line;
        }
    }

    private float value(int i) {
        Float r = ratios.get(i);
        return r == null ? 0 : r;
    }

    private int color(int i) {
        return i < colors.size() && colors.get(i) != null ? colors.get(i) : Color.GRAY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ratios.isEmpty() || total() <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = indexAt(event.getX(), event.getY());
            if (index >= 0) {
                if (canClickAnimation) {
                    selected = selected == index ? -1 : index;
                    invalidate();
                }
                if (pieClickListener != null) {
                    pieClickListener.perPieClick(ratios.get(index), index);
                }
                performClick();
            }
        }
        return true;
    }

    /** The slice under (x, y), or -1 outside the pie. */
    private int indexAt(float x, float y) {
        float dx = x - cx, dy = y - cy;
        if (dx * dx + dy * dy > radius * radius) {
            return -1;
        }
        // Angle from the top, clockwise, as the slices are drawn.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        float sum = total();
        float start = 0;
        for (int i = 0; i < ratios.size(); i++) {
            float sweep = 360f * value(i) / sum;
            if (angle >= start && angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }
}
