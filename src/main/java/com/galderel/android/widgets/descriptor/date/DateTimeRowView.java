/*
 * Renders a form row that shows a date, a time, or both from a DateTimeDescriptor, and opens
 * pickers when the row is editable. initialize inflates the layout and reads the stored
 * millisecond value from the descriptor's user info into the date field. It then picks one of
 * three setup paths from the descriptor's hidden-view flags. Each path fills the label, value and
 * placeholder views, marks required or invalid values in red through updateUiForInvalidValue, and
 * wires a ClickListener that routes clicks to the pickers. A picked value comes back through
 * setResult, which stores it and reports a user-info payload to the row action listener.
 */
package com.galderel.android.widgets.descriptor.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IRowDescriptor;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.descriptor.BaseRowView;
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;

public final class DateTimeRowView extends BaseRowView {
    
    /**
     * One static list, created empty with capacity zero; getLabelViews hands this same instance to
     * every caller of every row.
     */
    private final static Collection<TextView> LABEL_VIEWS = new ArrayList<>(0);
    
    /**
     * Selected moment in epoch milliseconds. It is seeded from the descriptor in initialize,
     * replaced by a default when there is no value, and passed to the pickers as their starting
     * point.
     */
    private long date;
    /**
     * Resolved once in each constructor so updateUiForInvalidValue can colour text without looking
     * up the resource again.
     */
    private final int textColorRed;
    
    private DateTimeDescriptor descriptor;
    
    public DateTimeRowView(Context context) {
        super(context);
        textColorRed = ContextCompat.getColor(getContext(), R.color.red_500);
    }
    
    public DateTimeRowView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        textColorRed = ContextCompat.getColor(getContext(), R.color.red_500);
    }
    
    public DateTimeRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColorRed = ContextCompat.getColor(getContext(), R.color.red_500);
    }
    
    private void setDateTime(long date) {
        this.date = date;
    }
    
    @Override
    public void initialize(@Nullable BaseRowDescriptor descriptor, @Nullable OnRowActionListener rowActionListener,
            @Nullable OnVisibilityChangedListener visibilityChangeListener, boolean addTracker) {
        super.initialize(descriptor, rowActionListener, visibilityChangeListener, addTracker);
        // A null descriptor gets through this cast, but the lines below dereference it, so
        // initialize needs a non-null DateTimeDescriptor.
        this.descriptor = (DateTimeDescriptor) descriptor;
        
        // Inflation must come before the setup methods, because they find their views in this
        // layout by id.
        inflate(getContext(), R.layout.row_view_date_time, this);
        setDateTime(UserInfoUtils.getDate(this.descriptor.getUserInfo()));
        
        // The date-hidden flag is checked first, so a descriptor that hides both views still takes
        // the time-only path.
        if (this.descriptor.isDateViewHidden()) {
            setupUiForTimeOnly();
        } else if (this.descriptor.isTimeViewHidden()) {
            setupUIForDateOnly();
        } else {
            setupUiForDatetime();
        }
    }
    
    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        // The group visibility update runs only after the base class has handled the data change.
        updateVisibilityInGroup();
    }
    
    private void setupUIForDateOnly() {
        // Zero or negative counts as no value, so a stored 0 shows the placeholder.
        boolean hasDate = date > 0;
        // A null listener is passed below for read-only rows, which leaves the date view with no
        // click handler.
        final ClickListener clickListener = descriptor.isEditable() ? new ClickListener() : null;
        
        final TextView label = findViewById(R.id.date_label);
        final TextView dateText = findViewById(R.id.date_value);
        final TextView emptyValueText = findViewById(R.id.date_empty_value);
        
        //label
        if (hasDate) {
            label.setText(descriptor.getLabel());
            label.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the label takes up.
            label.setVisibility(INVISIBLE);
        }
        
        //icon space
        findViewById(R.id.row_icon_space).setVisibility(descriptor.getRowIconVisibility());
        
        //date
        if (hasDate) {
            dateText.setText(TimeUtil.getDate(date));
            dateText.setVisibility(VISIBLE);
            emptyValueText.setVisibility(GONE);
        } else {
            // With no value, the picker starts from the descriptor's default, or from the current
            // time when that default is zero or negative. For example, a default of 0 falls back
            // to System.currentTimeMillis(). Only the field changes, so the views still show the
            // placeholder.
            long defaultDate = descriptor.getDefaultSelectedDate();
            if (defaultDate <= 0) {
                defaultDate = System.currentTimeMillis();
            }
            setDateTime(defaultDate);
            dateText.setVisibility(INVISIBLE);
            emptyValueText.setVisibility(VISIBLE);
            emptyValueText.setText(descriptor.getLabel());
        }
        
        // This mode has no time view, so only the placeholder and the date text can turn red.
        updateUiForInvalidValue(emptyValueText, dateText, null);
        
        // click handler
        findViewById(R.id.date_view).setOnClickListener(clickListener);
        
        //remove unused view
        findViewById(R.id.time_view).setVisibility(GONE);
        findViewById(R.id.date_time_space).setVisibility(GONE);
        if (!descriptor.isEditable()) {
            findViewById(R.id.date_view_icon).setVisibility(GONE);
        }
    }
    
    private void setupUiForTimeOnly() {
        // Unlike the other two modes, only -1 means empty here, so a stored 0 is formatted as a
        // time.
        boolean hasDate = date != -1;
        
        final TextView label = findViewById(R.id.date_label);
        final TextView dateText = findViewById(R.id.date_value);
        final TextView emptyValueText = findViewById(R.id.date_empty_value);
        
        //icon space
        findViewById(R.id.row_icon_space).setVisibility(descriptor.getRowIconVisibility());
        
        //remove unused view
        findViewById(R.id.date_view_icon).setVisibility(GONE);
        findViewById(R.id.date_time_space).setVisibility(GONE);
        
        // The date_value view is passed as the time argument because in this mode it displays the
        // time, so an invalid time colours it red.
        updateUiForInvalidValue(emptyValueText, null, dateText);
        
        // The string is built even when there is no value, but it is only used in the hasDate
        // branch.
        String timeStr = TimeUtil.get24HourTime(date);
        
        final TextView timeText = findViewById(R.id.time_view);
        if (hasDate) {
            label.setText(descriptor.getLabel());
            label.setVisibility(VISIBLE);
            
            // The time appears in date_value. time_view is made visible only in the empty case, as
            // a clickable placeholder.
            dateText.setText(timeStr);
            dateText.setVisibility(VISIBLE);
            emptyValueText.setVisibility(GONE);
        } else {
            label.setVisibility(INVISIBLE);
            
            timeText.setVisibility(VISIBLE);
            emptyValueText.setVisibility(VISIBLE);
            emptyValueText.setText(descriptor.getLabel());
        }
        
        // Both views get the listener, and onClick sends date_view clicks to the time picker
        // because isDateViewHidden is true in this mode.
        if (descriptor.isEditable()) {
            ClickListener clickListener = new ClickListener();
            findViewById(R.id.date_view).setOnClickListener(clickListener);
            timeText.setOnClickListener(clickListener);
        } else {
            // Read-only rows lose the compound drawables on the time view.
            timeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
    
    private void setupUiForDatetime() {
        final boolean hasDate = date > 0;
        
        final boolean isEditable = descriptor.isEditable();
        final ClickListener clickListener = isEditable ? new ClickListener() : null;
        
        final TextView label = findViewById(R.id.date_label);
        final TextView dateText = findViewById(R.id.date_value);
        final TextView emptyValueText = findViewById(R.id.date_empty_value);
        final TextView timeText = findViewById(R.id.time_view);
        
        //icon space
        findViewById(R.id.row_icon_space).setVisibility(descriptor.getRowIconVisibility());
        
        if (hasDate) {
            String dateStr = TimeUtil.getDate(date);
            label.setText(descriptor.getLabel());
            label.setVisibility(VISIBLE);
            
            dateText.setText(dateStr);
            dateText.setVisibility(VISIBLE);
            emptyValueText.setVisibility(GONE);
            
            timeText.setText(TimeUtil.getTime(date));
            // The listener is attached only when there is a value; in the empty branch the time
            // view is hidden instead.
            timeText.setOnClickListener(clickListener);
            
        } else {
            // Same default rule as the date-only path: a non-positive default becomes the current
            // time, and the views still show the placeholder.
            long defaultDate = descriptor.getDefaultSelectedDate();
            if (defaultDate <= 0) {
                defaultDate = System.currentTimeMillis();
            }
            setDateTime(defaultDate);
            label.setVisibility(INVISIBLE);
            dateText.setVisibility(INVISIBLE);
            emptyValueText.setVisibility(VISIBLE);
            emptyValueText.setText(descriptor.getLabel());
            
            timeText.setVisibility(GONE);
            // The spacer between date and time is hidden together with the time view.
            findViewById(R.id.date_time_space).setVisibility(GONE);
        }
        
        updateUiForInvalidValue(emptyValueText, dateText, timeText);
        // For read-only rows the listener is null, which clears any click handler on date_view.
        findViewById(R.id.date_view).setOnClickListener(clickListener);
        
        if (!descriptor.isEditable()) {
            timeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            findViewById(R.id.date_view_icon).setVisibility(GONE);
        }
    }
    
    /**
     * Null arguments let each mode skip views it does not use. A required or invalid descriptor
     * turns the placeholder red. Only an invalid value also turns red the part that failed, date
     * or time, and fills the validation message.
     */
    void updateUiForInvalidValue(@Nullable TextView emptyValueText, @Nullable TextView dateText,
            @Nullable TextView timeText) {
        
        // For example, a required field with a valid value gets a red placeholder, but this branch
        // neither shows nor hides the validation message view.
        if ((descriptor.isRequired() || !descriptor.isValidValue())) {
            if (emptyValueText != null) {
                emptyValueText.setTextColor(textColorRed);
            }
            
            if (!descriptor.isValidValue()) {
                if (!descriptor.isDateValid() && dateText != null) {
                    dateText.setTextColor(textColorRed);
                }
                
                if (!descriptor.isTimeValid() && timeText != null) {
                    timeText.setTextColor(textColorRed);
                }
                
                // The message view is hidden instead when the descriptor's error message is empty.
                AndroidUtils.setTextOrHideIfEmpty(descriptor.getErrorMessage(),
                        findViewById(R.id.row_detail_validation_message));
            }
        } else {
            findViewById(R.id.row_detail_validation_message).setVisibility(GONE);
        }
    }
    
    @NonNull
    @Override
    public Collection<TextView> getLabelViews() {
        return LABEL_VIEWS;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T extends IRowDescriptor> T getDescriptor() {
        // Unchecked: T is decided by the caller, so requesting any type other than
        // DateTimeDescriptor fails with a ClassCastException where the result is used.
        return (T) descriptor;
    }
    
    /**
     * The context must be a FragmentActivity. The picker starts from the current date field,
     * honours the date-only flag and reports through setResult.
     */
    public final void openDatePicker() {
        DateTimePickerUtils.pickDate((FragmentActivity) getContext(), descriptor, date, descriptor.isDisplayDateOnly(),
                this::setResult);
    }
    
    private void openTimePicker() {
        // The time picker steps by the company time-entry interval.
        DateTimePickerUtils.pickTime((FragmentActivity) getContext(), date, getTimeEntryInterval(), this::setResult,
                false);
    }
    
    private static int getTimeEntryInterval() {
        // 1 is passed as the fallback value for the setting lookup.
        return GalderelApplication.getCompanySettings()
                .getIntegerSetting("CoreSystems.TimeEntryInterval", 1);
    }
    
    /**
     * Stores the picked value, then lets DateTimePickerUtils build the user-info payload, and
     * forwards it as a MODE_PICK_DATE action with the descriptor id; the views are not redrawn
     * here.
     */
    private void setResult(long dateLong) {
        setDateTime(dateLong);
        UserInfo state = DateTimePickerUtils.addPickedDateToUserInfo(descriptor, dateLong);
        getRowActionListener().onClickAction(IDescriptor.ActionModeType.MODE_PICK_DATE, state, descriptor.id);
    }
    
    private final class ClickListener implements OnClickListener {
        
        @Override
        public void onClick(View v) {
            // Routing is by view id, so one listener class serves both date_view and time_view.
            if (v.getId() == R.id.time_view) {
                openTimePicker();
            } else if (v.getId() == R.id.date_view) {
                if (descriptor.isDateViewHidden()) {
                    openTimePicker();
                } else {
                    openDatePicker();
                }
            }
        }
    }
}
