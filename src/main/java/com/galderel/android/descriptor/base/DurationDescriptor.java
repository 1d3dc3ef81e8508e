package com.galderel.android.descriptor.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.LabeledRowDescriptor;
import com.galderel.android.widgets.descriptor.date.DurationRowInlineView;
import com.galderel.android.widgets.descriptor.date.DurationRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the settings for a duration row: the value in milliseconds, whether seconds are shown
 * (fixed at construction), an optional icon, inline or classic layout, and long-tap editing.
 * getRowViewInstance picks the view class from the inline flag.
 */
public final class DurationDescriptor extends LabeledRowDescriptor {

    /**
     * This is final and set only by the constructor; the no-argument constructor leaves it false.
     */
    private final boolean showSeconds;

    @DrawableRes
    private int iconResId;
    private boolean isInline;
    private long durationInMs;
    private boolean isLongTapForEditEnabled;

    public DurationDescriptor() {
        this(false);
    }

    public DurationDescriptor(boolean showSeconds) {
        super();
        this.showSeconds = showSeconds;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(@DrawableRes int resId) {
        this.iconResId = resId;
    }

    /**
     * Resolves the string resource through Language.trans right away and stores the translated
     * text.
     */
    public void setLabel(@StringRes int textId) {
        setLabel(Language.trans(textId));
    }

    public long getDurationInMs() {
        return durationInMs;
    }

    public void setDurationInMs(long durationInMs) {
        this.durationInMs = durationInMs;
    }

    public boolean isShowSeconds() {
        return showSeconds;
    }

    @Override
    public int getRowIconVisibility() {
        // A non-zero icon id forces the icon visible; 0 leaves visibility to the base class.
        return iconResId != 0 ? View.VISIBLE : super.getRowIconVisibility();
    }

    @Override
    public boolean isEditable() {
        // Returns the inherited isEditable field directly, bypassing whatever the base
        // implementation computes.
        return isEditable;
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return isInline ? new DurationRowInlineView(context) : new DurationRowView(context);
    }

    public boolean isInline() {
        return isInline;
    }

    public void setInline(boolean inline) {
        isInline = inline;
    }

    public void setLongTapForEditEnabled(boolean longTapForEditEnabled) {
        isLongTapForEditEnabled = longTapForEditEnabled;
    }

    public boolean isLongTapForEditEnabled() {
        return isLongTapForEditEnabled;
    }
}
