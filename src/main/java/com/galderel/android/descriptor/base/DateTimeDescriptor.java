/*
 * Holds the settings for a date/time row: which parts appear, their labels, minimum, maximum and
 * default dates, separate validity flags for the date and time parts, and display flags. The
 * constructors set the view type and the display-date-only flag. getRowViewInstance picks the
 * inline or the classic row view from the inline flag.
 */
package com.galderel.android.descriptor.base;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.LabeledRowDescriptor;
import com.galderel.android.widgets.descriptor.date.DateTimeRowView;
import com.galderel.android.widgets.descriptor.inline.DateTimeRowViewNew;
import com.galderel.android.widgets.descriptor.view.RowView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class DateTimeDescriptor extends LabeledRowDescriptor {

    /**
     * VIEW_TYPE_DATE hides the time part and VIEW_TYPE_TIME hides the date part;
     * VIEW_TYPE_DATE_TIME shows both.
     */
    public static final int VIEW_TYPE_DATE_TIME = 0;
    public static final int VIEW_TYPE_DATE = 1;
    public static final int VIEW_TYPE_TIME = 2;

    private String timeLabel;
    private String dateLabel;
    private int viewType = VIEW_TYPE_DATE_TIME;
    /**
     * The minimum, maximum and default-selected dates all start at 0 until a caller sets them.
     */
    private long minDate = 0;
    private long maxDate = 0;
    private long defaultSelectedDate = 0;
    private boolean isInlineMode;
    private boolean showClearButton;
    /**
     * Both parts start valid. setValidValue overwrites both, while setDateValid and setTimeValid
     * each change only one.
     */
    private boolean dateValid = true;
    private boolean timeValid = true;
    private boolean isDisplayDateOnly;
    private boolean isLongTapForEditEnabled;
    private boolean isShortDateStyle;

    public DateTimeDescriptor() {
        super();
    }

    /**
     * The single flag drives both the view type and display-date-only, so true gives a date-only
     * picker that also displays only the date.
     */
    public DateTimeDescriptor(boolean isDateViewOnly) {
        this(isDateViewOnly, isDateViewOnly);
    }

    /**
     * With false, viewType stays VIEW_TYPE_DATE_TIME. The display flag is independent, so (false,
     * true) shows both pickers but marks the row as display-date-only.
     */
    public DateTimeDescriptor(boolean isDateViewOnly, boolean isDisplayDateOnly) {
        if (isDateViewOnly) {
            viewType = VIEW_TYPE_DATE;
        }
        this.isDisplayDateOnly = isDisplayDateOnly;
    }

    /**
     * Only VIEW_TYPE_DATE turns on display-date-only; VIEW_TYPE_TIME leaves it false.
     */
    public DateTimeDescriptor(@ViewType int viewType) {
        this.viewType = viewType;
        if (viewType == VIEW_TYPE_DATE) {
            this.isDisplayDateOnly = true;
        }
    }

    /**
     * The label is translated once, at set time, and stored as a string.
     */
    public void setDateLabelResId(@StringRes int dateLabelResId) {
        this.dateLabel = Language.trans(dateLabelResId);
    }

    public void setTimeLabelResId(@StringRes int timeLabelResId) {
        this.timeLabel = Language.trans(timeLabelResId);
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public boolean isTimeViewHidden() {
        return viewType == VIEW_TYPE_DATE;
    }

    public boolean isDateViewHidden() {
        return viewType == VIEW_TYPE_TIME;
    }

    public long getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public long getMinDate() {
        return minDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public long getDefaultSelectedDate() {
        return defaultSelectedDate;
    }

    public void setDefaultSelectedDate(long defaultSelectedDate) {
        this.defaultSelectedDate = defaultSelectedDate;
    }

    public boolean isDisplayDateOnly() {
        return isDisplayDateOnly;
    }

    public void setInlineMode(boolean inlineMode) {
        isInlineMode = inlineMode;
    }

    public final void setShowClearButton(boolean showClearButton) {
        this.showClearButton = showClearButton;
    }

    /**
     * Reports true only when the clear button is requested and inline mode is on. For example,
     * setShowClearButton(true) without setInlineMode(true) gives false.
     */
    public boolean isClearButtonEnabled() {
        return showClearButton && isInlineMode;
    }

    @Override
    public void setValidValue(boolean valid) {
        // Overwrites both part flags after the base call, so a later setDateValid or setTimeValid
        // can make them differ again.
        super.setValidValue(valid);
        this.dateValid = valid;
        this.timeValid = valid;
    }

    public boolean isDateValid() {
        return dateValid;
    }

    public void setDateValid(boolean dateValid) {
        this.dateValid = dateValid;
    }

    public boolean isTimeValid() {
        return timeValid;
    }

    public void setTimeValid(boolean timeValid) {
        this.timeValid = timeValid;
    }

    public void setLongTapForEditEnabled(boolean longTapForEditEnabled) {
        isLongTapForEditEnabled = longTapForEditEnabled;
    }

    public boolean isLongTapForEditEnabled() {
        return isLongTapForEditEnabled;
    }

    public void setShortDateStyle(boolean shortDate) {
        isShortDateStyle = shortDate;
    }

    public boolean isShortDateStyle() {
        return isShortDateStyle;
    }

    /**
     * The retention is SOURCE, so this only guides lint on the constructor argument. Any other int
     * is still accepted at run time, and then neither hidden check matches, so both parts show.
     */
    @IntDef(value = {
            VIEW_TYPE_DATE_TIME,
            VIEW_TYPE_TIME,
            VIEW_TYPE_DATE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return isInlineMode ? new DateTimeRowViewNew(context) : new DateTimeRowView(context);
    }
}
