/*
 * Provides a freehand drawing surface, for example for signatures. A touch gesture builds
 * drawingPath, which onDraw shows live; when the finger lifts, the path is drawn into pathBitmap
 * through canvas and then reset. onSizeChanged creates the bitmaps only on the first sizing, from
 * originalBitmap if it was set beforehand, so setOriginalBitmap has to be called before layout to
 * take effect. getPaintedBitmap returns either the strokes bitmap alone or the strokes drawn over
 * white in backgroundBitmap. The listener is told when drawing starts, when each stroke ends and
 * when the view is cleared.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FingerPaintView extends View {

    /**
     * Because the distances are absolute values, a tolerance of 0 makes every move event add a
     * segment.
     */
    private static final float TOUCH_TOLERANCE = 0;

    private Bitmap originalBitmap;
    private Bitmap pathBitmap;
    private Bitmap backgroundBitmap;

    private Paint backgroundPaint;
    private Paint pathPaint;
    private Path drawingPath;

    /**
     * Draws into pathBitmap, so each committed stroke is kept there.
     */
    private Canvas canvas;

    private OnPaintChangedListener onPaintChangedListener;

    private float mX;
    private float mY;

    /**
     * Set when a stroke is committed and reset by clear; isEmpty reads it.
     */
    private boolean hasStrokes;

    public FingerPaintView(Context context) {
        super(context);
        init();
    }

    public FingerPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FingerPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        drawingPath = new Path();
        backgroundPaint = new Paint(Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(6);
    }

    public void setOnPaintChangedListener(OnPaintChangedListener onPainted) {
        this.onPaintChangedListener = onPainted;
    }

    public void clear() {
        // The view must already have a nonzero size, since Bitmap.createBitmap rejects a width or
        // height of 0. Fresh blank bitmaps replace all strokes, and originalBitmap is not applied
        // again.
        pathBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        backgroundBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(pathBitmap);
        hasStrokes = false;
        invalidate();

        if (onPaintChangedListener != null) {
            onPaintChangedListener.onPaintChanged(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Actions other than DOWN, MOVE and UP change nothing; returning true keeps this view
        // receiving the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                if (onPaintChangedListener != null) {
                    onPaintChangedListener.onStartedDrawing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();

                if (onPaintChangedListener != null) {
                    onPaintChangedListener.onPaintChanged(false);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        // Bitmaps are created only on the first sizing; later size changes keep the existing
        // bitmaps.
        if (pathBitmap == null && backgroundBitmap == null) {
            if (originalBitmap != null) {
                int originalWidth = originalBitmap.getWidth();
                int originalHeight = originalBitmap.getHeight();

                // When the view fits inside the original image, the top-left region is cropped;
                // otherwise the whole image is scaled to the view size. For example, an 800x400
                // original gives a 600x300 crop for a 600x300 view but is scaled for a 1000x300
                // view.
                if (newWidth <= originalWidth && newHeight <= originalHeight) {
                    pathBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, newWidth, newHeight).
                            copy(Bitmap.Config.ARGB_8888, true);
                    backgroundBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, newWidth, newHeight).
                            copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    pathBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false).
                            copy(Bitmap.Config.ARGB_8888, true);
                    backgroundBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false).
                            copy(Bitmap.Config.ARGB_8888, true);
                }
            } else {
                pathBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                backgroundBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            }
        }

        // The canvas is created once and stays bound to the first pathBitmap until clear replaces
        // it.
        if (canvas == null) {
            canvas = new Canvas(pathBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A white fill under the bitmap makes transparent areas look white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(pathBitmap, 0, 0, backgroundPaint);
        canvas.drawPath(drawingPath, pathPaint);
    }

    private void touch_start(float x, float y) {
        drawingPath.reset();
        drawingPath.moveTo(x, y);
        mX = x;
        mY = y;

        // A tiny offset move makes a tap without any movement still leave a round-capped dot.
        touch_move(x + 0.2f, y + 0.2f);

        // Stops the parent from taking over the gesture, for example to scroll, while a stroke is
        // in progress.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Each curve ends at the midpoint of the previous and new points to smooth the line;
            // from (0,0) to (10,4) the control point is (0,0) and the curve ends at (5,2).
            drawingPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Because the curves stop at midpoints, a final line reaches the last touched point.
        drawingPath.lineTo(mX, mY);

        // The stroke is committed to pathBitmap and the live path is reset so that onDraw does not
        // draw it twice.
        canvas.drawPath(drawingPath, pathPaint);
        drawingPath.reset();
        hasStrokes = true;

        getParent().requestDisallowInterceptTouchEvent(false);
    }

    public Bitmap getPaintedBitmap(boolean drawBackground) {
        if (drawBackground) {
            // Each call repaints backgroundBitmap white and draws the strokes on top of it,
            // replacing its earlier content; the returned object is the field itself.
            Canvas copyCanvas = new Canvas(backgroundBitmap);
            copyCanvas.drawColor(Color.WHITE);
            copyCanvas.drawBitmap(pathBitmap, 0, 0, pathPaint);
            return backgroundBitmap;
        } else {
            return pathBitmap;
        }
    }

    /**
     * This checks both the stroke in progress and whether strokes have been committed since the
     * last clear.
     */
    public boolean isEmpty() {
        return !hasStrokes && drawingPath.isEmpty();
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
    }

    public interface OnPaintChangedListener {

        void onPaintChanged(boolean cleared);

        void onStartedDrawing();
    }
}
