// Stand-in for HoloGraphLibrary's com.echo.holographlibrary.PieGraph: draws its slices as a pie,
// clockwise from the top, each slice's angle its share of the sum of the values. A touched slice
// is drawn in its selected colour, and releasing on it reports its index.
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

public class PieGraph extends View {

    /** Told the index of a slice released on. */
    public interface OnSliceClickedListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PieSlice> slices = new ArrayList<>();
    private final RectF oval = new RectF();
    private OnSliceClickedListener listener;
    private int selected = -1;

    public PieGraph(Context context) {
        super(context);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    public void setOnSliceClickedListener(OnSliceClickedListener listener) {
        this.listener = listener;
    }

    private float total() {
        float total = 0;
        for (PieSlice slice : slices) {
            total += Math.max(0, slice.value);
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = total();
        if (total <= 0 || radius <= 0) {
            return;
        }
        float start = -90;
        for (int i = 0; i < slices.size(); i++) {
            PieSlice slice = slices.get(i);
            float sweep = 360 * Math.max(0, slice.value) / total;
            paint.setColor(i == selected ? slice.selectedColor : slice.color);
            // Each slice is drawn here as a whole wedge meeting at the centre; the library's
            // PieGraph draws slices as a ring of set thickness with small gaps between them.
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    /** The slice under the point, or -1. */
    private int sliceAt(float x, float y) {
        float total = total();
        float dx = x - oval.centerX();
        float dy = y - oval.centerY();
        if (total <= 0 || Math.hypot(dx, dy) > oval.width() / 2) {
            return -1;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        float end = 0;
        for (int i = 0; i < slices.size(); i++) {
            end += 360 * Math.max(0, slices.get(i).value) / total;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int hit = sliceAt(event.getX(), event.getY());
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
