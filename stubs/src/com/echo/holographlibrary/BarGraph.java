// Stand-in for HoloGraphLibrary's com.echo.holographlibrary.BarGraph: draws groups of bars side by
// side, each bar as high as its share of the largest value with its value above it, and each
// group's name (its first bar's) below it. A touched bar is drawn in its selected colour with its
// value prefix, and releasing on it reports its index (counting all bars in order).
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BarGraph extends View {

    /** Told the index of a bar released on. */
    public interface OnBarClickedListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Bar[]> groups = new ArrayList<>();
    private final List<RectF> barRects = new ArrayList<>();
    private OnBarClickedListener listener;
    private int selected = -1;

    public BarGraph(Context context) {
        super(context);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBars(ArrayList<Bar[]> bars) {
        groups.clear();
        groups.addAll(bars);
        selected = -1;
        invalidate();
    }

    public void setOnBarClickedListener(OnBarClickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barRects.clear();
        if (groups.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * density;
        float padding = 4 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        float max = 0;
        for (Bar[] group : groups) {
            for (Bar bar : group) {
                max = Math.max(max, bar.value);
            }
        }
        float top = getPaddingTop() + textSize + padding;
        float bottom = getHeight() - getPaddingBottom() - textSize - padding;
        float groupWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) groups.size();
        int index = 0;
        for (int g = 0; g < groups.size(); g++) {
            Bar[] group = groups.get(g);
            float left = getPaddingLeft() + g * groupWidth + padding;
            float barWidth = group.length == 0 ? 0 : (groupWidth - 2 * padding) / group.length;
            for (int b = 0; b < group.length; b++, index++) {
                Bar bar = group[b];
                float height = max > 0 && bar.value > 0 ? (bottom - top) * bar.value / max : 0;
                RectF rect = new RectF(left + b * barWidth, bottom - height, left + (b + 1) * barWidth, bottom);
                barRects.add(rect);
                paint.setColor(index == selected ? bar.selectedColor : bar.color);
                canvas.drawRect(rect, paint);
                String value = formatValue(bar.value);
                if (index == selected && bar.valuePrefix != null) {
                    value = bar.valuePrefix + " " + value;
                }
                paint.setColor(bar.labelColor);
                canvas.drawText(value, rect.centerX(), rect.top - padding, paint);
            }
            if (group.length > 0 && group[0].name != null) {
                paint.setColor(group[0].labelColor);
                canvas.drawText(group[0].name, left - padding + groupWidth / 2, bottom + padding + textSize, paint);
            }
        }
    }

    private static String formatValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int hit = -1;
        for (int i = 0; i < barRects.size(); i++) {
            if (barRects.get(i).contains(event.getX(), event.getY())) {
                hit = i;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = hit;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (hit >= 0 && hit == selected && listener != null) {
                    listener.onClick(hit);
                }
                selected = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
