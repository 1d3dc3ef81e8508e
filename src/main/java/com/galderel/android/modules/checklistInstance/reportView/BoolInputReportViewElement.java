/*
 * Renders a boolean checklist input in a report view as an ImageView icon. createView picks the
 * checked and indeterminate icons and, when a background is drawn, a filled and stroked shape.
 * onChanged applies the enabled state, visibility and current value, and onClick toggles the value
 * stored in the instance. An empty value shows the indeterminate icon, "true" shows the check, and
 * any other value shows no image.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galderel.android.entities.checklist.element.BoolInputChecklistElement;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

public final class BoolInputReportViewElement extends ReportViewElement<BoolInputChecklistElement> {
    private ImageView view;
    private Drawable iconChecked;
    private Drawable iconIndeterminate;

    BoolInputReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        super(attributes);
    }

    @Override
    protected View createView(Context context) {
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        final int fontColor = getAttributes().getFontColor();

        // A transparent font colour means no colour was set, so the icons are loaded untinted.
        if (fontColor != Color.TRANSPARENT) {
            iconChecked = AndroidUtils.getTintedVectorDrawable(R.drawable.check, fontColor);
            iconIndeterminate = AndroidUtils.getTintedVectorDrawable(R.drawable.check_indeterminate, fontColor);
        } else {
            iconChecked = AndroidUtils.getVectorDrawable(R.drawable.check);
            iconIndeterminate = AndroidUtils.getVectorDrawable(R.drawable.check_indeterminate);
        }

        // background
        if (isDrawingBackground()) {
            GradientDrawable shape =  new GradientDrawable();
            if (getAttributes().getColor() != Color.TRANSPARENT) {
                shape.setColor(getAttributes().getColor());
                shape.setStroke(getPadding(), getAttributes().getBorderColor());
            } else {
                // When the element has no colour, a half-transparent black fill with a black
                // border as wide as the padding is used.
                shape.setColor(Color.argb(127,0,0,0));
                shape.setStroke(getPadding(), Color.BLACK);
            }
            view.setBackground(shape);
        }

        return view;
    }

    /**
     * If the passed view holds focus, focus is cleared from this element's view; otherwise this
     * element's view requests it.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Clear focus if the given view has it
        if (view.hasFocus()) {
            this.view.clearFocus();
        } else {
            // Otherwise request focus for our view
            this.view.requestFocus();
        }
    }

    @Override
    public void onChanged(boolean animated) {
        // The icon is editable only when the element is not read-only and the report view itself
        // is enabled.
        view.setEnabled(!getChecklistElement().isReadOnly() && isEnabled());
        view.setVisibility(getChecklistElement().isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);
        showValueFromInstance();
    }

    private void showValueFromInstance() {
        String valueFromInstance = getChecklistElement().getValueFromInstance();
        if (TextUtils.isEmpty(valueFromInstance)) {
            view.setImageDrawable(iconIndeterminate);
        } else {
            // parseBoolean returns true only for "true", ignoring case. So "false" or any other
            // text clears the image, leaving only the background.
            view.setImageDrawable(Boolean.parseBoolean(valueFromInstance) ? iconChecked : null);
        }
    }

    @Override
    public void onClick(View view) {
        // clicked on our view
        String valueFromInstance = getChecklistElement().getValueFromInstance();
        // Empty becomes "true", "true" becomes "false", and "false" or unrecognised text such as
        // "yes" parses as false and becomes "true".
        if (TextUtils.isEmpty(valueFromInstance)) {
            // Value is empty, we check
            getChecklistElement().setValueToInstance(".value", String.valueOf(true));
        } else {
            // We inverse value
            boolean valueAsBoolean = Boolean.parseBoolean(valueFromInstance);
            getChecklistElement().setValueToInstance(".value", String.valueOf(!valueAsBoolean));
        }
    }

    /**
     * The default background and padding are turned off, since createView draws its own background
     * with a stroke as wide as the padding.
     */
    @Override
    protected boolean useDefaultBackground() {
        return false;
    }

    @Override
    protected boolean useDefaultPadding() {
        return false;
    }
}
