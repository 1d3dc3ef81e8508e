/*
 * Link span that opens its URL as URLSpan does but draws it in a chosen color without an
 * underline.
 */
package com.galderel.android.utilities.custom;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.ColorInt;

public final class URLSpanNoUnderline extends URLSpan {

    @ColorInt
    private final int urlColor;

    public URLSpanNoUnderline(String url, @ColorInt int urlColor) {
        super(url);
        this.urlColor = urlColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // a color of 0 means the paint's default link color is used
        ds.setColor(urlColor == 0 ? ds.linkColor : urlColor);

        // Set on every draw, so the underline stays off whatever the paint held before.
        ds.setUnderlineText(false);
    }
}
