/*
 * Radio button that hides the platform check mark and draws its own drawable instead. The drawable
 * is centred horizontally and placed vertically according to gravity. It is loaded from one of two
 * styleable attributes, a vector one or a regular one, and declaring both is rejected. If neither
 * is declared, only the text is drawn. onDraw copies the view's drawable state on every pass, so
 * selector drawables follow the checked and pressed states.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galderel.android.widgets.text.CustomFontRadioButton;
import com.galderel.coresuitemobile.R;

public class RadioButtonCenter extends CustomFontRadioButton {
  @Nullable private Drawable buttonDrawable;

  public RadioButtonCenter(final Context context) {
    this(context, null);
  }

  public RadioButtonCenter(final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);
    final TypedArray styledAttrs =
        context.obtainStyledAttributes(attrs, R.styleable.RadioButtonCenter, 0, 0);
    // defined by user
    final int vectorCenterImgResId =
        styledAttrs.getResourceId(3, 0);
    final int centerImgResId = styledAttrs.getResourceId(0, 0);
    // Declaring both attributes throws during inflation.
    if (vectorCenterImgResId != 0 && centerImgResId != 0) {
      throw new IllegalArgumentException(
          "Only one of 'vectorCenterImg' or 'centerImg' property can be declared!");
    }
    if (vectorCenterImgResId != 0) {
      buttonDrawable = VectorDrawableCompat.create(getResources(), vectorCenterImgResId, context.getTheme());
    } else if (centerImgResId != 0) {
      buttonDrawable = ContextCompat.getDrawable(context, centerImgResId);
    }
    // hide native button
    this.setButtonDrawable(android.R.color.transparent);
    styledAttrs.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (buttonDrawable != null) {
      // Syncing the state on each draw lets a state-list drawable show the checked look.
      buttonDrawable.setState(this.getDrawableState());
      final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
      final int drawableHeight = buttonDrawable.getIntrinsicHeight();
      // top stays 0 for top or unspecified gravity. With a height of 48 and a drawable of 24,
      // CENTER_VERTICAL gives 12 and BOTTOM gives 24.
      int top = 0;
      switch (verticalGravity) {
        case Gravity.BOTTOM:
          top = getHeight() - drawableHeight;
          break;
        case Gravity.CENTER_VERTICAL:
          top = (getHeight() - drawableHeight) / 2;
          break;
      }
      final int drawableWidth = buttonDrawable.getIntrinsicWidth();
      // Horizontal centring ignores gravity; a width of 100 with a drawable of 24 gives left 38.
      final int left = (getWidth() - drawableWidth) / 2;
      buttonDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
      buttonDrawable.draw(canvas);
    }
  }
}
