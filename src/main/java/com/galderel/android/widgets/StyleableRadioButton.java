/*
 * A radio button that replaces the standard check mark with one centred image, read from either a
 * vector or a bitmap resource attribute. The constructor reads the attributes, builds the drawable
 * and hides the built-in button. onDraw positions the image by the view's vertical gravity and,
 * when the button is checked, paints a filled circle behind it. It then tints the image according
 * to checked and enabled state and draws it over the text.
 */
package com.galderel.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galderel.android.widgets.text.CustomFontRadioButton;
import com.galderel.coresuitemobile.R;

public class StyleableRadioButton extends CustomFontRadioButton {

    @Nullable
    private Drawable buttonDrawable;

    @ColorInt
    private final int enabledColor;
    @ColorInt
    private final int disabledColor;
    private final int highlightSize;
    /**
     * Read once from useCenterImgTint, defaulting to true.
     */
    private final boolean useTintOnDrawable;
    private final Paint circlePaint;

    public StyleableRadioButton(Context context) {
        this(context, null);
    }

    @SuppressLint("CustomViewStyleable")
    public StyleableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonCenter, 0, 0);

        int vectorResId = attributes.getResourceId(R.styleable.RadioButtonCenter_vectorCenterImg, 0);
        int imageResId = attributes.getResourceId(R.styleable.RadioButtonCenter_centerImg, 0);
        useTintOnDrawable = attributes.getBoolean(R.styleable.RadioButtonCenter_useCenterImgTint, true);
        // This is 0 when the attribute is missing, which makes onDraw size the circle from the
        // image width instead.
        highlightSize = attributes.getDimensionPixelSize(R.styleable.RadioButtonCenter_checkedBackSize, 0);
        attributes.recycle();

        // Declaring both attributes fails construction. Declaring neither leaves buttonDrawable
        // null, and onDraw then draws only the standard content.
        if (vectorResId != 0 && imageResId != 0) {
            throw new IllegalArgumentException("Only one of 'vectorCenterImg' or 'centerImg' property can be declared!");
        }

        if (vectorResId != 0) {
            buttonDrawable = VectorDrawableCompat.create(getResources(), vectorResId, context.getTheme());
        } else if (imageResId != 0) {
            buttonDrawable = ContextCompat.getDrawable(context, imageResId);
        }

        // the center image is drawn in onDraw instead of the default radio button
        setButtonDrawable(android.R.color.transparent);

        enabledColor = ContextCompat.getColor(getContext(), com.sap.fsm.R.color.colorAccent);
        disabledColor = ContextCompat.getColor(getContext(), com.sap.fsm.R.color.disabled);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buttonDrawable == null) {
            // if the button drawable could not be created ( e.g.wrong resource id)
            return;
        }

        // Copies the view's current drawable state to the image, so a state-list image picks the
        // matching variant.
        buttonDrawable.setState(getDrawableState());

        // Gravity:
        final int verticalGravity = getGravity() & 0x70; // Only allows GRAVITY_CENTER_VERTICAL, GRAVITY_TOP, GRAVITY_BOTTOM
        final int intrinsicHeight = buttonDrawable.getIntrinsicHeight();

        final int top;
        // Example with a height of 100 and an intrinsic height of 40: BOTTOM gives top 60,
        // CENTER_VERTICAL gives 30, and TOP or no vertical gravity gives 0.
        switch (verticalGravity) {
            case Gravity.BOTTOM:
                top = getHeight() - intrinsicHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - intrinsicHeight) / 2;
                break;
            case Gravity.TOP:
            default:
                top = 0;
                break;
        }
        // Horizontal: only GRAVITY_CENTER_HORIZONTAL
        final int intrinsicWidth = buttonDrawable.getIntrinsicWidth();
        // The image is always centred horizontally: a width of 120 and an intrinsic width of 40
        // give left 40 and right 80.
        final int left = (getWidth() - intrinsicWidth) / 2;
        final int right = left + intrinsicWidth;
        final int bottom = top + intrinsicHeight;

        buttonDrawable.setBounds(left, top, right, bottom);

        if (isChecked()) {
            // draw background
            circlePaint.setColor(isEnabled() ? enabledColor : disabledColor);
            float cx = (float) (left + intrinsicWidth / 2);
            float cy = (float) (top + intrinsicHeight / 2);
            // With highlightSize set, the circle's diameter follows it, halved by integer division
            // (51 gives radius 25). Without it, the radius is the full image width, so the circle
            // spans twice the image's width.
            float radius = highlightSize != 0 ? highlightSize / 2 : intrinsicWidth; // atm: we mimic the size of the button image
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }
        // draw the image
        // tint color
        int tintColor = isEnabled() ? ContextCompat.getColor(getContext(), isChecked() ? com.sap.fsm.R.color.white : com.sap.fsm.R.color.black)
                : ContextCompat.getColor(getContext(), isChecked() ? com.sap.fsm.R.color.colorAccent : com.sap.fsm.R.color.checklist_element_label);

        // Tint colours: white when enabled and checked, black when enabled and unchecked, the
        // accent when disabled and checked, and the checklist label colour when disabled and
        // unchecked.
        if (useTintOnDrawable) {
            // mutate gives this drawable its own state, so tinting does not alter other drawables
            // loaded from the same resource. The wrapped result is stored back, so later draws
            // reuse it.
            buttonDrawable = buttonDrawable.mutate();
            buttonDrawable = DrawableCompat.wrap(buttonDrawable);

            DrawableCompat.setTint(buttonDrawable, tintColor);
        }
        buttonDrawable.draw(canvas); // need to be called as the last step as expected to be over everything else

    }
}
