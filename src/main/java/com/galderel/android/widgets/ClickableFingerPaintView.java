/*
 * Lets the user draw freehand strokes over a white or image background. Touch events build
 * drawingPath, which onDraw paints live on top of pathBitmap; on finger up the path is committed
 * into pathBitmap through canvas and reset. The view must hold focus to draw: a touch on an
 * unfocused view reaches the click handler, which requests focus, so the next gesture draws.
 * createCanvas rebuilds the bitmaps on size change, clear and setOriginalBitmap, dropping earlier
 * strokes.
 */
package com.galderel.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dynatrace.android.callback.Callback;

public class ClickableFingerPaintView extends View implements View.OnClickListener
{
	
	/**
	 * With 0 the check in touch_move always passes, so each move event adds a segment.
	 */
	private static final float TOUCH_TOLERANCE = 0;
	private OnPaintChangedListener onPaintChangedListener;
	private Paint backgroundPaint;
	private Paint pathPaint;
	private Path drawingPath;
	private Canvas canvas;
	/**
	 * originalBitmap is the optional start image; pathBitmap receives strokes and is what onDraw
	 * shows; backgroundBitmap is only filled by getPaintedBitmap(true).
	 */
	private Bitmap originalBitmap, pathBitmap, backgroundBitmap;
	private float mX, mY;
	/**
	 * Set when a stroke is committed and reset by createCanvas, so an original image alone still
	 * counts as empty.
	 */
	private boolean hasStrokes;
	
	public ClickableFingerPaintView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public ClickableFingerPaintView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public ClickableFingerPaintView(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		drawingPath = new Path();
		backgroundPaint = new Paint(Paint.DITHER_FLAG);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.WHITE);
		pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(0xFF000000);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeWidth(6);
		setClickable(true);
		setOnClickListener(this);
		setFocusableInTouchMode(true);
	}
	
	public void setOnPaintChangedListener(OnPaintChangedListener listener)
	{
		onPaintChangedListener = listener;
	}
	
	/**
	 * Unlike clearBitmap, also tells the listener, with cleared set to true.
	 */
	public void clear()
	{
		clearBitmap();
		if(onPaintChangedListener != null)
		{
			onPaintChangedListener.onPaintChanged(true);
		}
	}
	
	public void clearBitmap()
	{
		// Without an original image, createCanvas builds blank bitmaps instead of scaled copies.
		this.originalBitmap = null;
		createCanvas(getWidth(), getHeight());
		invalidate();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(!isEnabled())
		{
			return super.onTouchEvent(event);
		}
		
		float x = event.getX();
		float y = event.getY();
		
		// hasFocus gives the same answer in all three cases, so when focused the matching case
		// returns; the fall-through runs only when unfocused, skips every branch and reaches
		// super, which performs the click that requests focus.
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if(hasFocus())
				{
					touch_start(x, y);
					invalidate();
					if(onPaintChangedListener != null)
					{
						onPaintChangedListener.onStartedDrawing();
					}
					return true;
				}
			}
			// fall through
			case MotionEvent.ACTION_MOVE:
			{
				if(hasFocus())
				{
					touch_move(x, y);
					invalidate();
					return true;
				}
			}
			// fall through
			case MotionEvent.ACTION_UP:
			{
				if(hasFocus())
				{
					touch_up();
					invalidate();
					if(onPaintChangedListener != null)
					{
						onPaintChangedListener.onPaintChanged(false);
					}
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		createCanvas(w, h);
	}
	
	private void createCanvas(int width, int height)
	{
		// A zero width or height before layout would make bitmap creation fail, so nothing is
		// built until a real size arrives.
		if(width != 0 && height != 0)
		{
			if(originalBitmap != null)
			{
				// copy yields mutable ARGB_8888 bitmaps, which a Canvas needs to draw into.
				pathBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, false)
				                   .copy(Bitmap.Config.ARGB_8888, true);
				backgroundBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, false)
				                         .copy(Bitmap.Config.ARGB_8888, true);
			}
			else
			{
				pathBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			
			// Only pathBitmap gets the stroke canvas; strokes made before this point are lost
			// since both bitmaps are new.
			canvas = new Canvas(pathBitmap);
			hasStrokes = false;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// White first, since pathBitmap is transparent where nothing was drawn when no original
		// image is set.
		canvas.drawColor(0xFFFFFFFF);
		canvas.drawBitmap(pathBitmap, 0, 0, backgroundPaint);
		
		canvas.drawPath(drawingPath, pathPaint);
	}
	
	private void touch_start(float x, float y)
	{
		drawingPath.reset();
		drawingPath.moveTo(x, y);
		mX = x;
		mY = y;
		// small offset so that a single tap still leaves a point
		touch_move(x + 0.2f, y + 0.2f);
		// Keeps a parent such as a scroll container from taking the gesture mid-stroke; touch_up
		// releases it.
		getParent().requestDisallowInterceptTouchEvent(true);
	}
	
	private void touch_move(float x, float y)
	{
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if(dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
		{
			// Curves to the midpoint using the last point as control, e.g. last (10,10) and new
			// (20,30) give control (10,10) and end (15,20), which smooths the stroke.
			drawingPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}
	
	private void touch_up()
	{
		drawingPath.lineTo(mX, mY);
		// commit the path to our offscreen
		canvas.drawPath(drawingPath, pathPaint);
		hasStrokes = true;
		// kill this so we don't double draw
		drawingPath.reset();
		getParent().requestDisallowInterceptTouchEvent(false);
	}
	
	/**
	 * Returns the painted bitmap bUseBackgroundImage determines whether the background image
	 * should be drawn or not
	 *
	 * @param bUseBackgroundImage whether the background image
	 * 		should be drawn or not
	 *
	 * @return painted bitmap
	 */
	public Bitmap getPaintedBitmap(boolean bUseBackgroundImage)
	{
		if(bUseBackgroundImage)
		{
			// Fills the field bitmap white, replacing any scaled image it held, then lays the
			// strokes over it and returns that same bitmap.
			Canvas customCanvas = new Canvas(backgroundBitmap);
			customCanvas.drawColor(0xFFFFFFFF);
			customCanvas.drawBitmap(pathBitmap, 0, 0, pathPaint);
			return backgroundBitmap;
		}
		else
		{
			// Where nothing was drawn this bitmap is transparent unless an original image was set.
			return pathBitmap;
		}
	}
	
	public boolean isEmpty()
	{
		// Both committed strokes and the stroke in progress are checked. touch_up resets drawingPath
		// after committing it to the bitmap.
		return !hasStrokes && drawingPath.isEmpty();
	}
	
	public void setOriginalBitmap(Bitmap originalBitmap)
	{
		this.originalBitmap = originalBitmap;
		createCanvas(getWidth(), getHeight());
	}
	
	@Override
	public void onClick(View v)
	{
		Callback.onClick_enter(v);
		try
		{
			// The first tap only gives focus; drawing starts with the next touch down.
			requestFocus();
		}
		finally
		{
			Callback.onClick_exit();
		}
	}
	
	public interface OnPaintChangedListener
	{
		
		/**
		 * @param cleared TRUE when the drawing was cleared
		 */
		void onPaintChanged(boolean cleared);
		
		void onStartedDrawing();
		
	}
	
}
