/*
 * Renders one checklist element as a date field, a time field or both, picking the layout and
 * which fields exist from the element's type string: "Date", "Time", or anything else for both.
 * One Calendar holds the current value. It is loaded from the element's stored instance value in
 * showValueFromInstance, changed by the picker callbacks, and written back through
 * DateInputElementUtils.prepareInstanceValue. The dateSet and timeSet flags record which halves
 * have been supplied, so picking one half can fill the other from the clock. initialize must run
 * before the other methods, because it finds the child views and wires the click and clear
 * listeners.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.entities.checklist.element.DateInputChecklistElement;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.widgets.checklist.DateInputElementUtils;
import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils;
import com.galderel.android.widgets.descriptor.date.OnNewDatePickedListener;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.extensions.StringExtensions;
import com.galderel.extensions.ViewExtensions;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;

/**
 * The view is the clear listener of its own fields, so the clear icon on either field reaches
 * onClear here.
 */
public class DateInputChecklistElementView extends AbstractChecklistElementView<DateInputChecklistElement> implements ClearableEditText.ClearListener {

    private ClearableEditText rowDateTextDetail;
    private ClearableEditText rowTimeTextDetail;
    private View rowTextDetailInternalImage;
    private CustomFontTextView rowLabel;
    /**
     * Both fields read and write this single instance, so a date pick keeps whatever hour and
     * minute the calendar already holds, and the reverse.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * True once the time half comes from a stored value or a pick; onClear and onValuesReset set
     * it back to false.
     */
    private boolean timeSet;
    private boolean dateSet;
    private TextView validationErrorMessageView;

    /**
     * Empty and immutable: no title views are handed to the base class, and the label is set
     * directly in setTitleLabel instead.
     */
    private final Collection<TextView> titleViews = Collections.emptyList();
    /**
     * Filled in initialize with whichever of the two fields exist, so it ends up holding one or
     * two views.
     */
    private final Collection<TextView> detailViews = new ArrayList<>(1);

    /**
     * Routes date picker results to onNewDatePicked; kept as a field so every click passes the
     * same listener.
     */
    private final OnNewDatePickedListener dateListener = new OnNewDatePickedListener() {
        @Override
        public void onNewDatePicked(long dateMillis) {
            DateInputChecklistElementView.this.onNewDatePicked(dateMillis);
        }
    };

    /**
     * Routes time picker results to onNewTimePicked, mirroring dateListener.
     */
    private final OnNewDatePickedListener timeListener = new OnNewDatePickedListener() {
        @Override
        public void onNewDatePicked(long dateMillis) {
            DateInputChecklistElementView.this.onNewTimePicked(dateMillis);
        }
    };

    public DateInputChecklistElementView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        // "Date" and "Time" each get a single-field layout, and any other type string, null
        // included, falls through to the combined layout.
        if ("Date".equals(getElement().getType()))
            return R.layout.checklist_date_element_item;
        else {
            if ("Time".equals(getElement().getType()))
                return R.layout.checklist_time_element_item;
            else
                return R.layout.checklist_datetime_element_item_v2;
        }
    }

    @Override
    public void initialize(IChecklistElementClickListener clickListener,
                           IChecklistElementAttribute onElementsAttributesListener, DateInputChecklistElement element, int elementIndex) {

        super.initialize(clickListener, onElementsAttributesListener, element, elementIndex);

        // Uses the same three-way split on the type as getLayoutResId, so only the fields present
        // in the inflated layout are looked up.
        if ("Date".equals(element.getType()))
            initDetailViews(true, false);
        else
            if ("Time".equals(element.getType()))
                initDetailViews(false, true);
            else
                initDetailViews(true, true);

        // Null checks keep absent fields out, so a "Time" element contributes only its time field.
        if (rowDateTextDetail != null) {
            detailViews.add(rowDateTextDetail);
        }

        if (rowTimeTextDetail != null) {
            detailViews.add(rowTimeTextDetail);
        }
        validationErrorMessageView = findViewById(R.id.validation_message);
        rowTextDetailInternalImage = findViewById(R.id.detail_internal_image);
        rowLabel = findViewById(R.id.label);

        // Zeroes the seconds and milliseconds of the default "now" value, so a picker opened
        // before any value is stored starts on a whole minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A value already stored on the element is shown right away and sets the matching flags.
        showValueFromInstance();
    }

    /**
     * @param forDate is this view for date
     * @param forTime is this view for time
     */
    private void initDetailViews(boolean forDate, boolean forTime) {

        if (forDate) {
            rowDateTextDetail = findViewById(R.id.detail_date_text);
            // Adding elementIndex gives each element's field its own id; for example, element 3
            // gets ui_date_item_id + 3. onClick and onClear tell the fields apart by comparing
            // these ids.
            rowDateTextDetail.setId(elementIndex + R.id.ui_date_item_id);
            // This view handles both the clear icon and taps on the field.
            rowDateTextDetail.setOnClearListener(this);
            rowDateTextDetail.setOnClickListener(this);
            ViewExtensions.setAccessibilityValue(rowDateTextDetail);
        }

        if (forTime) {
            rowTimeTextDetail = findViewById(R.id.detail_time_text);
            // Offset the same way as the date field, so the two fields of one element never share
            // an id.
            rowTimeTextDetail.setId(elementIndex + R.id.ui_time_item_id);
            rowTimeTextDetail.setOnClickListener(this);
            rowTimeTextDetail.setOnClearListener(this);
            ViewExtensions.setAccessibilityValue(rowTimeTextDetail);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the date field opens the date picker and a tap on the time field opens the time
        // picker, each seeded with the calendar's current millis so it shows the last value. Any
        // other view goes to the base class.
        if (rowDateTextDetail != null && view.getId() == rowDateTextDetail.getId()) {
            DateTimePickerUtils.pickDate((FragmentActivity) getContext(),
                    new DateTimeDescriptor(true), calendar.getTimeInMillis(),
                    false, dateListener);
        } else {
            if (rowTimeTextDetail != null && view.getId() == rowTimeTextDetail.getId()) {
                DateTimePickerUtils.pickTime((FragmentActivity) getContext(),
                        calendar.getTimeInMillis(), timeListener);
            } else {
                super.onClick(view);
            }
        }
    }

    @NonNull
    @Override
    protected Collection<TextView> getDetailViews() {
        return detailViews;
    }

    @NonNull
    @Override
    protected Collection<TextView> getTitleViews() {
        return titleViews;
    }

    @Override
    protected void setTitleLabel(@Nullable final String label, final boolean showLabel, final boolean highlighted, final boolean hasValue, final boolean allowMultiple, final boolean review) {
        // Only the text is used here; the label colour is set in updateUiState.
        rowLabel.setText(label);
    }

    @Override
    protected void setDetailLabel(@Nullable final String label, final boolean isReadOnly, final boolean canBeEdited, final boolean isEmpty, final boolean allowMultiple, final boolean showLabeled) {
        // The label argument is ignored, and the fields are redrawn from the stored instance value
        // instead.
        showValueFromInstance();
    }

    @Override
    protected void updateUiState(@Nullable String errorMessage, boolean showError, boolean isEmptyOptionalField, boolean isReadOnly, boolean isReviewMode, boolean highlighted) {
        super.updateUiState(errorMessage, showError, isEmptyOptionalField, isReadOnly, isReviewMode, highlighted);

        // When read-only with no error shown, each field present for the element's type displays
        // "-".
        if (isReadOnly && !showError) {
            if ("Time".equals(getElement().getType())) {
                rowTimeTextDetail.setText("-");
            } else if("Date".equals(getElement().getType())) {
                rowDateTextDetail.setText("-");
            } else {
                rowTimeTextDetail.setText("-");
                rowDateTextDetail.setText("-");
            }
        }

        // With the click listeners removed, read-only fields no longer open a picker when tapped.
        if(isReadOnly) {
            if (rowTimeTextDetail != null) {
                rowTimeTextDetail.setOnClickListener(null);
            }
            if (rowDateTextDetail != null) {
                rowDateTextDetail.setOnClickListener(null);
            }
        }

        // The label turns red_500 only when it is highlighted and editable; a highlighted
        // read-only element keeps the normal label colour.
        rowLabel.setTextColor(
            ContextCompat.getColor(
                getContext(),
                (highlighted && !isReadOnly) ? R.color.red_500 : R.color.checklist_element_label
            )
        );
    }

    private static String fromLongToDate(long millis) {
        // Shared by the stored-value path and the date pick callback, so both show the date in the
        // same format.
        return TimeUtil.getDate(millis, null, 3);
    }

    @Nullable
    @Override
    protected View getInternalView() {
        return rowTextDetailInternalImage;
    }

    private void showValueFromInstance() {
        // The parser follows the type: a date string for "Date", a time string for "Time", and an
        // ISO 8601 value with time zone for everything else. Each branch also sets the flags for
        // the halves it filled.
        if (StringExtensions.isNotNullOrEmpty(getElement().getValueFromInstance())) {
            if ("Date".equals(getElement().getType())) {
                long millis = TimeUtil.toLongFromDateString(getElement().getValueFromInstance());
                calendar.setTimeInMillis(millis);
                dateSet = true;
                rowDateTextDetail.setText(fromLongToDate(calendar.getTimeInMillis()));
            } else if ("Time".equals(getElement().getType())) {
                long millis = TimeUtil.toLongFromTimeString(getElement().getValueFromInstance());
                calendar.setTimeInMillis(millis);
                timeSet = true;
                // The time text follows the device's 24-hour setting, using get24HourTime or
                // getAmPmHourTime.
                if(DateFormat.is24HourFormat(getContext())) {
                    rowTimeTextDetail.setText(TimeUtil.get24HourTime(calendar.getTimeInMillis()));
                } else {
                    rowTimeTextDetail.setText(TimeUtil.getAmPmHourTime(calendar.getTimeInMillis()));
                }
            } else {
                long millis = TimeUtil.getTimeMillionsFromISO8601TimeZone(getElement().getValueFromInstance());
                calendar.setTimeInMillis(millis);
                dateSet = true;
                timeSet = true;
                if(DateFormat.is24HourFormat(getContext())) {
                    rowTimeTextDetail.setText(TimeUtil.get24HourTime(calendar.getTimeInMillis()));
                } else {
                    rowTimeTextDetail.setText(TimeUtil.getAmPmHourTime(calendar.getTimeInMillis()));
                }
                rowDateTextDetail.setText(fromLongToDate(calendar.getTimeInMillis()));
            }
            // After a stored value loads, the clear icon shows only if the element is not
            // read-only and the attribute listener reports it can be edited.
            if (rowDateTextDetail != null) {
                rowDateTextDetail.setFixedClearIconVisibility(!getElement().isReadOnly() && onElementsAttributesListener.canBeEdited(), true);
            }
            if (rowTimeTextDetail != null) {
                rowTimeTextDetail.setFixedClearIconVisibility(!getElement().isReadOnly() && onElementsAttributesListener.canBeEdited(), true);
            }
        } else {
            // With no stored value, the icon is hidden only on fields whose half is unset. For
            // example, after the time is cleared the stored value is empty but dateSet stays true,
            // so the date icon remains.
            if (!dateSet && rowDateTextDetail != null) {
                rowDateTextDetail.setFixedClearIconVisibility(false, true);
            }
            if (!timeSet && rowTimeTextDetail != null) {
                rowTimeTextDetail.setFixedClearIconVisibility(false, true);
            }
        }
    }

    private void onNewDatePicked(long dateMillis) {
        // The picked millis replace the whole calendar. If no time was set yet, the current hour
        // and minute are applied; picking 5 March at 14:37 with no time set gives 5 March 14:37.
        calendar.setTimeInMillis(dateMillis);
        dateSet = true;
        if (!timeSet) {
            Calendar defCal = Calendar.getInstance();
            DateInputElementUtils.setTime(calendar, defCal.get(Calendar.HOUR_OF_DAY), defCal.get(Calendar.MINUTE));
            timeSet = true;
        }

        // The element's type and both flags go to prepareInstanceValue, which builds the string
        // stored under ".value".
        getElement().setValueToInstance(
                ".value", DateInputElementUtils
                        .prepareInstanceValue(
                                calendar, getElement()
                                        .getType(), dateSet, timeSet));
        rowDateTextDetail.setText(fromLongToDate(calendar.getTimeInMillis()));
        // The clear icon is shown on every pick, without the read-only or canBeEdited check used
        // when loading a stored value.
        rowDateTextDetail.setFixedClearIconVisibility(true, true);
    }

    private void onNewTimePicked(long dateMillis) {
        // Mirror of onNewDatePicked: if no date was set yet, today's year, month and day are
        // applied around the picked time before storing.
        calendar.setTimeInMillis(dateMillis);
        timeSet = true;
        if (!dateSet) {
            Calendar defCal = Calendar.getInstance();
            DateInputElementUtils.setDate(calendar, defCal.get(Calendar.YEAR), defCal.get(Calendar.MONTH), defCal.get(Calendar.DAY_OF_MONTH));
            dateSet = true;
        }

        getElement().setValueToInstance(
                ".value", DateInputElementUtils
                        .prepareInstanceValue(
                                calendar, getElement()
                                        .getType(), dateSet, timeSet));
        // The time text follows the same 24-hour rule as in showValueFromInstance.
        if(DateFormat.is24HourFormat(getContext())) {
            rowTimeTextDetail.setText(TimeUtil.get24HourTime(calendar.getTimeInMillis()));
        } else {
            rowTimeTextDetail.setText(TimeUtil.getAmPmHourTime(calendar.getTimeInMillis()));
        }
        rowTimeTextDetail.setFixedClearIconVisibility(true, true);
    }

    @Override
    public void onValuesReset() {
        // Both flags drop first. If nothing is stored, the calendar goes back to now on a whole
        // minute and both texts are emptied; showValueFromInstance then sets the flags again from
        // any stored value.
        dateSet = false;
        timeSet = false;
        if (!StringExtensions.isNotNullOrEmpty(getElement().getValueFromInstance())) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (rowDateTextDetail != null) {
                rowDateTextDetail.setText("");
            }
            if (rowTimeTextDetail != null) {
                rowTimeTextDetail.setText("");
            }
        }
        showValueFromInstance();
    }

    @Override
    public void onClear(ClearableEditText editText) {
        // Only the cleared field's flag and icon change, but the whole stored value is emptied, so
        // clearing one half removes the other half from the instance too.
        if (rowDateTextDetail != null && editText.getId() == rowDateTextDetail.getId()) {
            dateSet = false;
            rowDateTextDetail.setFixedClearIconVisibility(false, true);
        } else if (rowTimeTextDetail != null && editText.getId() == rowTimeTextDetail.getId()) {
            timeSet = false;
            rowTimeTextDetail.setFixedClearIconVisibility(false, true);
        }
        getElement().setValueToInstance(".value", "");
    }

    @Nullable
    @Override
    protected TextView getValidationErrorMessageView() {
        return validationErrorMessageView;
    }
}
