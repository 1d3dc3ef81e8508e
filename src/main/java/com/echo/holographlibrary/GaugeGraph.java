/*
 * Draws a 260-degree dial for a Gauge and animates a pointer toward the gauge's value.
 * onSizeChanged fits a square dial into the view. Once a Gauge is set, initializeResources
 * prebuilds three bitmaps: the coloured sectors with tick marks, a white inner disc, and the
 * pointer. setGauge and setDestValue turn the gauge's fraction into a target angle in destValue.
 * onDraw composes the bitmaps and prints the reading, and while mSweep is below the target it
 * advances mSweep and invalidates itself to draw the next frame. Angles are canvas degrees,
 * clockwise from the positive x axis, and the dial runs from 140 to 400.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GaugeGraph extends View {

    private Bitmap mOuterB;
    private Bitmap mInnerB;
    protected Paint mPaint;

    /**
     * Used twice: as the per-frame animation step while the pointer is far from its target, and,
     * plus 0.2, as the 5.2-degree gap between ruler ticks.
     */
    private final float SWEEP_INC = 5;

    /**
     * 50 pieces give 51 ticks, and at 5.2 degrees apiece they span exactly the 260-degree range
     * from 140 to 400.
     */
    private final int BOARD_PIECES = 50;
    protected final int LABEL_FONT_SIZE = 20;
    /** Range of engine in sweep degrees **/
    protected final float TOTAL_SWEEP_RANGE = 260;
    /** Start offset of the engine in sweep degrees **/
    protected final float SWEEP_START_ANGLE = 140;

    /**
     * Scaled once from dp to pixels by the display density in initializePaints.
     */
    public int POINT_CENTER_RADIUS = 10;
    protected Paint mLabelPaint;
    protected float PADDING = 10;
    protected float[] mChartCenter;

    /**
     * Angle the pointer is currently drawn at. It starts at the dial's start angle and only onDraw
     * changes it.
     */
    protected float mSweep = SWEEP_START_ANGLE;
    private Bitmap mPointerB;
    /**
     * Side in pixels of the square dial. The 600 only applies until the first onSizeChanged.
     */
    int mDashboardWidth = 600;
    int mDashboardXOffset = 0;
    int mDashboardYOffset = 0;

    private Gauge mGauge;
    private double maxValue = 1;
    /**
     * Target pointer angle in degrees, which setDestValue keeps between 140 and 390.
     */
    private double destValue = 0;
    private PorterDuffXfermode xClearFermode;
    private PorterDuffXfermode xOverFermode;



    public GaugeGraph(Context context) {
        super(context);
        initializePaints();
    }

    public GaugeGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializePaints();
    }

    public GaugeGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializePaints();
    }

    protected void initializePaints() {

        // Scaling in place works because this runs once per construction; calling it again would
        // scale a second time.
        PADDING = PADDING*getResources().getDisplayMetrics().density;
        POINT_CENTER_RADIUS = (int) (POINT_CENTER_RADIUS*getResources().getDisplayMetrics().density);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x88ff0000);


        mLabelPaint = new Paint();
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setStyle(Paint.Style.STROKE);
        mLabelPaint.setStrokeWidth(0);
        mLabelPaint.setTextSize(LABEL_FONT_SIZE*getResources().getDisplayMetrics().density);
        mLabelPaint.setColor(0xff555555);

        xClearFermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        xOverFermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // PADDING is cast to int before doubling, so with a padding of 27.5 px on a 1080x1500 view
        // the side is 1080 - 54 = 1026.
        mDashboardWidth = Math.min(w, h) - (int) PADDING * 2;

        mDashboardYOffset = 0;
        // Centres the square along the longer side: a 1080x1500 view gets a y offset of 210.
        if (h > w)
        {
            mDashboardYOffset = Math.abs((w - h)) / 2;
        }
        else {
            mDashboardXOffset = Math.abs((w - h)) / 2;
        }
        // Moves the dial down by a quarter of (1 - sin 50°) of its width, about 5.9%. A 600 px
        // dial moves 35 px, because the compound assignment truncates to int.
        mDashboardYOffset+=(mDashboardWidth*(1-Math.sin(Math.toRadians(50)))/4f);

        initializeResources(mDashboardWidth);
    }

    private void initializeResources(int dimen) {

        // setGauge also calls this method, so the bitmaps exist whichever of layout and setGauge
        // happens last.
        if (mGauge!=null){
            mOuterB = generateOuterBitmap(dimen, dimen,mGauge.sweeps,mGauge.colors);
            // The disc is 2.4 PADDING smaller, so when onDraw shifts it by 1.2 PADDING it leaves a
            // coloured ring 1.2 PADDING wide.
            mInnerB = generateInnerBitmap(dimen-(int) (PADDING *2.4), dimen-(int) (PADDING *2.4),0xffffffff);
            // The pointer reaches from the hub to 2 PADDING short of the rim and is 6 dp thick.
            mPointerB = makePointer((int) (dimen/2-PADDING *2),(int) (6*getResources().getDisplayMetrics().density),0xff555555);
        }

    }

    private Bitmap generateOuterBitmap(int width, int height,float[] sweeps, int[] colors) {
        // Returns null for non-positive sizes, and onDraw skips null bitmaps.
        if (width > 0 & height > 0) {
            Bitmap mBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Path path = new Path();
            path.reset();

            // Each sector's sweep is a fraction of the 260-degree range. The default sweeps 0.6
            // and 0.9 give sectors of 156, 78 and 26 degrees, ending exactly at 400.
            float totalsweep = 0;
            if (colors!=null&&colors.length>0) {
                paint.setColor(colors[0]);
            }else{
                paint.setColor(0xffff0000);
            }

            if (sweeps!=null&& sweeps.length>0) {
                totalsweep = sweeps[0]*TOTAL_SWEEP_RANGE;
            }else{
                totalsweep = 150;
            }

            RectF rect = new RectF(0, 0, width, height);
            // Each wedge runs from the centre out along the arc and back, so it fills a pie slice;
            // the inner disc later covers the middle.
            path.moveTo(width/2,height/2);
            path.arcTo(rect, SWEEP_START_ANGLE, totalsweep);
            path.lineTo(width/2,height/2);
            path.close();
            canvas.drawPath(path, paint);//画扇形

            path.reset();

            if (colors!=null&&colors.length>1) {
                paint.setColor(colors[1]);
            }else{
                paint.setColor(0xff0000ff);
            }

            // Each sector starts where the previous one ended. With fewer than two sweeps given,
            // fixed 75 and 25-degree sectors follow.
            float startSweep = SWEEP_START_ANGLE+totalsweep;
            float stepSweep = 0;
            if (sweeps!=null&& sweeps.length>1) {
                stepSweep = (sweeps[1]-sweeps[0])*TOTAL_SWEEP_RANGE;
            }else{
                stepSweep = 75;
            }

            path.moveTo(width/2,height/2);
            path.arcTo(rect, startSweep, stepSweep);
            path.lineTo(width/2,height/2);
            path.close();
            canvas.drawPath(path, paint);//画扇形

            path.reset();

            if (colors!=null&&colors.length>2) {
                paint.setColor(colors[2]);
            }else{
                paint.setColor(0xffffff00);
            }

            startSweep+=stepSweep;
            if (sweeps!=null&& sweeps.length>1) {
                stepSweep = (1-sweeps[1])*TOTAL_SWEEP_RANGE;
            }else{
                stepSweep = 25;
            }
            path.moveTo(width/2,height/2);
            path.arcTo(rect, startSweep, stepSweep);
            path.lineTo(width/2,height/2);
            path.close();
            canvas.drawPath(path, paint);//画扇形

            // The ticks are drawn over the sectors, so only their parts on the ring stay visible
            // once the disc covers the centre.
            paint.setColor(0xffffffff);
            paint.setStrokeWidth(2*getResources().getDisplayMetrics().density);
            drawRuler(canvas, paint,width,height);

            return mBitmap;
        }
        return null;
    }

    /**
     * Fills the whole bitmap with an ellipse, which is a circle when width equals height.
     */
    static Bitmap generateInnerBitmap(int width, int height, int color) {
        if (width > 0 & height > 0) {
            Bitmap mBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            RectF rect = new RectF(0, 0, width, height);
            canvas.drawOval(rect,paint);
            return mBitmap;
        }
        return null;
    }

    /**
     * Builds a trapezoid that is full height at x = 0 and narrows by 2 dp on each side at x =
     * width. With the 6 dp height from initializeResources it is 2 dp thick at the tip.
     */
    private Bitmap makePointer(int width, int height, int color) {
        if (width > 0 & height > 0) {
            Bitmap mBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);

            Path path = new Path();
            path.moveTo(0,0);
            path.lineTo(width,2*getResources().getDisplayMetrics().density);
            path.lineTo(width,height-2*getResources().getDisplayMetrics().density);
            path.lineTo(0,height);
            canvas.drawPath(path, paint);
            return mBitmap;
        }
        return null;
    }


    private void drawRuler(Canvas canvas, Paint paint, int deshboardwidth, int dashboardheight) {
        // Ticks step 5.2 degrees from 140. The x term subtracts the cosine, which mirrors each
        // angle across the vertical axis. Because 140 to 400 is symmetric about that axis, the
        // ticks still cover the dial's span, only in reverse order.
        int center = deshboardwidth / 2;

        for (int i = 0; i <= BOARD_PIECES; i++) {
            // Every fifth tick runs from the rim to the centre. The others start 0.6 PADDING
            // inside the rim, so on the 1.2 PADDING ring they look half as long.
            if (i%5 == 0) {
                canvas.drawLine((float)(center*(1-Math.cos(Math.toRadians(i*(SWEEP_INC+0.2f)+SWEEP_START_ANGLE)))), (float)(center*(1+Math.sin(Math.toRadians(i*(SWEEP_INC+0.2f)+SWEEP_START_ANGLE)))), center, center, paint);
            } else {
                canvas.drawLine((float)(center-(center-PADDING*1.2/2)*Math.cos(Math.toRadians(i*(SWEEP_INC+0.2f)+SWEEP_START_ANGLE))), (float) (center+(center-PADDING*1.2/2)*Math.sin(Math.toRadians(i*(SWEEP_INC+0.2f)+SWEEP_START_ANGLE))), center, center, paint);
            }
        }

    }





    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setGauge, since even the label needs the gauge's unit.
        if (mGauge==null){
            return;
        }

        int saveCount;
        // At 200 px or less the dial and pointer are skipped and the animation below does not
        // advance; only the label is drawn.
        if (mDashboardWidth > 200)
        {
            // Draws the dial in an offscreen layer bounded by the dial square, with the origin
            // moved to the square's corner.
            saveCount = canvas.saveLayer(mDashboardXOffset+PADDING, mDashboardYOffset+PADDING,
                    mDashboardXOffset+PADDING + mDashboardWidth, mDashboardYOffset+PADDING + mDashboardWidth, null);
            canvas.translate(mDashboardXOffset+PADDING, mDashboardYOffset+PADDING);
            if (mOuterB!=null) {
                canvas.drawBitmap(mOuterB, 0, 0, null);
            }

            if (mInnerB!=null) {
                // The 1.2 PADDING shift centres the smaller disc over the outer bitmap.
                canvas.translate((int) (PADDING *1.2), (int) (PADDING *1.2));
                mPaint.setXfermode(xClearFermode);
                canvas.drawBitmap(mInnerB, 0, 0, null);
                mPaint.setXfermode(null);
            }

            canvas.restoreToCount(saveCount);

            // A second layer holds the hub and the pointer. With DST_OVER the pointer goes beneath
            // the hub already drawn in the layer, so the hub stays on top.
            saveCount = canvas.saveLayer(mDashboardXOffset+PADDING, mDashboardYOffset+PADDING,
                    mDashboardXOffset+PADDING + mDashboardWidth, mDashboardYOffset+PADDING + mDashboardWidth, null);

            mPaint.setColor(Color.parseColor("#434343"));
            canvas.drawCircle(PADDING+mDashboardWidth/2+mDashboardXOffset, PADDING+mDashboardWidth/2+mDashboardYOffset, POINT_CENTER_RADIUS, mPaint);



            if (mPointerB!=null) {
                mPaint.setXfermode(xOverFermode);
                mPaint.setColor(0xffffff00);
                Matrix matrix = new Matrix();
                // The translation puts the pointer's wide end at the dial centre, centred
                // vertically. Rotating by mSweep about that centre aims it at the same angle the
                // sectors use, so 140 points at the start of the first sector.
                matrix.setTranslate(PADDING+mDashboardWidth/2+mDashboardXOffset,PADDING+mDashboardWidth/2-mPointerB.getHeight()/2+ mDashboardYOffset);
                matrix.postRotate(mSweep,PADDING+mDashboardWidth/2+mDashboardXOffset,PADDING+mDashboardWidth/2+ mDashboardYOffset);
                canvas.drawBitmap(mPointerB, matrix, mPaint);
                mPaint.setXfermode(null);
            }

            canvas.restoreToCount(saveCount);
        }

        // The reading comes from the drawn angle, not the target, so it counts up with the
        // animation. For example, mSweep 296 with maxValue 1 gives (296 - 140) / 260 * 1 * 100 =
        // 60.0.
        String pressure = String.format("%.1f", (mSweep- SWEEP_START_ANGLE)/TOTAL_SWEEP_RANGE*maxValue*100);

        float textWidth = mLabelPaint.measureText(pressure+" "+mGauge.unit);

        // Centred horizontally at five sixths of the dial's height, which falls in the gap at the
        // bottom of the arc.
        canvas.drawText(pressure+" "+mGauge.unit, PADDING+mDashboardWidth/2-textWidth/2+mDashboardXOffset, PADDING+mDashboardWidth*5/6+ mDashboardYOffset, mLabelPaint);


        // Each frame moves the pointer 5 degrees while more than 5 remain, then 1 degree at a
        // time, and invalidate schedules the next frame. The pointer can stop less than 1 degree
        // past the target. A target below mSweep leaves the pointer where it is.
        if (mDashboardWidth > 200 && mSweep<destValue)
        {


            if (destValue - mSweep > 5)
            {
                mSweep += SWEEP_INC;
            } else {
                mSweep += 1;
            }
            invalidate();

        }


    }

    public void setGauge(Gauge value){
        mGauge = value;
        // mGauge must be assigned before initializeResources, which does nothing while it is null;
        // a null argument throws here.
        maxValue = mGauge.maxValue;
        initializeResources(mDashboardWidth);
        postInvalidate();
        setDestValue(mGauge.value);
    }

    public void setDestValue(double value){
        // The value is a fraction of the range: 0.5 maps to 270 degrees, 1 maps to 400 and is
        // clamped to 390, and anything below 0 becomes 140.
        double tmp = value * TOTAL_SWEEP_RANGE + SWEEP_START_ANGLE;
        if (tmp>390){
            destValue = 390;
        }else if (tmp<SWEEP_START_ANGLE){
            destValue = SWEEP_START_ANGLE;
        }else{
            destValue = tmp;
        }
        // postInvalidate allows calls from threads other than the UI thread.
        postInvalidate();
    }
}
