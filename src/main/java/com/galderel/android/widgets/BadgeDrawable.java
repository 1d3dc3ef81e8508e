/*
 * Draws a background bitmap with an optional round count badge at its top-right corner; the badge
 * text arrives through notify. When text is present, the intrinsic size grows by badgeRadius in
 * both directions. The background then shifts down by half a radius, and the badge is drawn partly
 * above the top edge.
 */
package com.galderel.android.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

class BadgeDrawable extends Drawable implements BadgeGenerator.TextChangeNotifiable {
    private Bitmap mBg, mBadge;
    int mBgWidth = 0;
    int mBgHeight = 0;
    /**
     * Both badge dimensions are static, so a change to them affects every instance.
     */
    static int badgeRadius = 15;
    static int badgeWidth = 30;
    private String text = "";

    public BadgeDrawable(Bitmap bg, Bitmap badge) {
        mBg = bg;
        mBadge = badge;
        mBgWidth = bg.getWidth();
        mBgHeight = bg.getHeight();
    }

    @Override
    public void notify(String resource) {
        this.text = resource;
        // invalidateSelf requests a redraw, so new badge text, or its removal through null or
        // empty text, becomes visible.
        this.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // With text, bias is 15 / 2 = 7, so the background is drawn 7 pixels lower.
        final int bias = StringExtensions.isNotNullOrEmpty(this.text) ? badgeRadius / 2 : 0;
        canvas.drawBitmap(mBg, 0, bias, new Paint());
        if (StringExtensions.isNotNullOrEmpty(this.text)) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Typeface bold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            final int textSize;
            // One character uses size 16, two use 15, and three or more, such as "99+", use 14.
            switch (this.text.length()) {
                case 1:
                    textSize = 16;
                    break;
                case 2:
                    textSize = 15;
                    break;
                default:
                    textSize = 14;
            }
            textPaint.setTextSize(textSize);
            textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
            textPaint.setTypeface(bold);
            Rect bound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bound);
            // scale
            mBadge = Bitmap.createScaledBitmap(mBadge, badgeWidth, badgeWidth, true);
            // For a 48-pixel-wide background with text, the intrinsic width is 63, so the badge
            // sits at x 33 and y -7, partly above the canvas top.
            canvas.drawBitmap(mBadge, getIntrinsicWidth() - badgeWidth, -badgeRadius / 2, new Paint());
            // The text starts badgeRadius minus half its width into the badge. Its baseline is 7
            // plus a third of what is left when the text height is taken from 30.
            canvas.drawText(text,
                    getIntrinsicWidth() - badgeWidth + (badgeRadius - bound.width() / 2),
                    badgeRadius / 2 + (badgeWidth - bound.height()) / 3, textPaint);
        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return JavaUtils.isNullOrEmptyString(text) ? mBgWidth : mBgWidth + badgeRadius;
    }

    @Override
    public int getIntrinsicHeight() {
        return JavaUtils.isNullOrEmptyString(text) ? mBgHeight : mBgHeight + badgeRadius;
    }
}
