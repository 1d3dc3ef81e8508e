/*
 * Draws a small badge at a fixed 30×25 size: a bgColor oval with bold white text over it. The text
 * arrives through notify, which stores it and calls invalidateSelf so the host redraws; null or
 * empty text draws nothing.
 */
package com.galderel.android.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.galderel.extensions.StringExtensions;

/*package*/ class CenterBadgeDrawable extends Drawable implements BadgeGenerator.TextChangeNotifiable
{

	private String text;
	private int bgColor;

	/*package*/ static Bitmap creatOvalBitmap(int width, int height)
	{
		// ALPHA_8 keeps only coverage, so the oval takes its color from the paint that later draws
		// the bitmap, here bgColor.
		Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		float x = icon.getWidth();
		float y = icon.getHeight();

		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		RectF oval = new RectF(0, 0, x, y);
		canvas.drawOval(oval, paint);
		return icon;
	}

	public CenterBadgeDrawable(int bgColor)
	{
		this.text = "";
		this.bgColor = bgColor;
	}

	@Override
	public void notify(String text)
	{
		this.text = text;
		this.invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha)
	{

	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{

	}

	@Override
	public int getOpacity()
	{
		return 0;
	}

	@Override
	public int getIntrinsicWidth()
	{
		return 30;
	}

	@Override
	public int getIntrinsicHeight()
	{
		return 25;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if(StringExtensions.isNotNullOrEmpty(text))
		{
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			int txtSize = 14;
			// One character gets size 16, two get 15, and longer text keeps 14.
			switch(text.length())
			{
				case 1:
				{
					txtSize = 16;
					break;
				}
				case 2:
				{
					txtSize = 15;
					break;
				}
			}
			paint.setTextSize(txtSize);
			paint.setARGB(255, 255, 255, 255);
			paint.setTypeface(tf);
			// The measured bounds place the text: x = (30 − width) / 2, e.g. 10 for a 10-wide
			// string, and baseline y = 25 − height + 4, e.g. 17 for 12-high text.
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);

			Bitmap b = creatOvalBitmap(getIntrinsicWidth(), getIntrinsicHeight());

			Paint mpaint = new Paint();
			mpaint.setColor(bgColor);
			canvas.drawBitmap(b, 0, 0, mpaint);

			// draw the text(centered in the circle)
			canvas.drawText(text, (getIntrinsicWidth() - bounds.width()) / 2, getIntrinsicHeight() - bounds.height() + 4, paint);
		}
	}
}
