/*
 * Renders a form row that shows a duration from a DurationDescriptor, with or without seconds, and
 * lets editable rows change it through a duration picker. initialize inflates the layout from
 * getLayoutResId, fills the icon and label, keeps references to the time, label and error views,
 * and calls updateTimeViewValue. That method formats the duration and refreshes the error styling.
 * A picked value is written into the descriptor, the row is redrawn, and the new milliseconds are
 * reported to the row action listener when one exists.
 */
package com.galderel.android.widgets.descriptor.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IRowDescriptor;
import com.galderel.android.descriptor.base.DurationDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.descriptor.BaseRowView;
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;

public class DurationRowView extends BaseRowView {
    
    /**
     * Shared list, created empty, returned by getLabelViews for every instance.
     */
    private static final Collection<TextView> LABEL_VIEWS = new ArrayList<>(0);
    
    /**
     * The time_view text that shows the formatted duration and also acts as the button that opens
     * the picker.
     */
    private TextView button;
    private DurationDescriptor descriptor;
    private TextView labelView;
    private TextView errorView;
    
    public DurationRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public DurationRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DurationRowView(Context context) {
        super(context);
    }
    
    @Override
    public void initialize(@Nullable final BaseRowDescriptor descriptor, @Nullable final OnRowActionListener actionMode,
            @Nullable final OnVisibilityChangedListener visibilityChangeListener, boolean addTracker) {
        super.initialize(descriptor, actionMode, visibilityChangeListener, addTracker);
        
        this.descriptor = (DurationDescriptor) descriptor;
        
        // Subclasses can override getLayoutResId, but the layout must contain row_icon, row_label,
        // time_view and row_detail_validation_message, because they are looked up by id below.
        View.inflate(getContext(), getLayoutResId(), this);
        
        final ImageView icon = findViewById(R.id.row_icon);
        // A null descriptor leaves the icon and label unset, and every later step checks for null
        // as well.
        if (this.descriptor != null) {
            icon.setImageResource(this.descriptor.getIconResId());
            icon.setVisibility(this.descriptor.getRowIconVisibility());
            ((TextView) findViewById(R.id.row_label)).setText(this.descriptor.getLabel());
        }
        
        button = findViewById(R.id.time_view);
        labelView = findViewById(R.id.row_label);
        errorView = findViewById(R.id.row_detail_validation_message);
        // This must follow the view lookups, since it writes into button and errorView.
        updateTimeViewValue();
        
        if (this.descriptor != null && this.descriptor.isEditable()) {
            button.setOnClickListener(new ClickListener());
        } else {
            // Rows that are read-only or have no descriptor get no listener, and the time view
            // loses its compound drawables.
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
    
    private void updateErrorDisplay() {
        // Only editable rows show validation. A valid value restores the default colours, so a row
        // that was red is reset after a corrected pick.
        if (descriptor != null && descriptor.isEditable()) {
            if (descriptor.isValidValue()) {
                errorView.setVisibility(View.GONE);
                button.setTextColor(
                        AndroidUtils.getColor(R.color.default_text_color, button.getContext()));
                labelView.setTextColor(
                        AndroidUtils.getColor(R.color.default_text_color, labelView.getContext()));
            } else {
                // The view is made visible first, and then the helper hides it again if the error
                // message is empty.
                errorView.setVisibility(View.VISIBLE);
                AndroidUtils.setTextOrHideIfEmpty(descriptor.getErrorMessage(), errorView);
                button.setTextColor(AndroidUtils.getColor(R.color.tomato_red, button.getContext()));
                labelView.setTextColor(AndroidUtils.getColor(R.color.tomato_red, labelView.getContext()));
            }
        } else {
            errorView.setVisibility(View.GONE);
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
        return (T) descriptor;
    }
    
    private void updateTimeViewValue() {
        if (descriptor != null) {
            // The format is chosen by isShowSeconds. For example, 5400000 ms is 1 hour 30 minutes,
            // shown either with or without a seconds field.
            button.setText(descriptor.isShowSeconds()
                    ? TimeUtil.toHHMMSSFromMillis(descriptor.getDurationInMs())
                    : TimeUtil.toHHMMFromMillisNoSpace(descriptor.getDurationInMs()));
            updateErrorDisplay();
        }
    }
    
    protected @LayoutRes int getLayoutResId() {
        return R.layout.row_view_duration;
    }
    
    private void openDurationPicker() {
        // The setting is read each time the picker opens, so a changed company setting applies to
        // the next pick; 1 is the fallback passed to the lookup.
        Integer timeEntryInterval = GalderelApplication.getCompanySettings()
                .getIntegerSetting("CoreSystems.TimeEntryInterval", 1);
        
        DateTimePickerUtils.pickDuration((FragmentActivity) getContext(), descriptor.getDurationInMs(),
                timeEntryInterval, millis -> {
                    // The descriptor is updated before the redraw so that updateTimeViewValue
                    // formats and validates the new value.
                    descriptor.setDurationInMs(millis);
                    updateTimeViewValue();
                    
                    // The descriptor and the view always update, but reporting is skipped when no
                    // listener was supplied.
                    if (getRowActionListener() != null) {
                        UserInfo state = new UserInfo();
                        // The duration is reported under the key "date" with MODE_PICK_DATE, the
                        // same action type the date row uses.
                        state.putInfo("date", descriptor.getDurationInMs());
                        getRowActionListener().onClickAction(IDescriptor.ActionModeType.MODE_PICK_DATE, state,
                                descriptor.id);
                    }
                });
    }
    
    private final class ClickListener implements OnClickListener {
        
        @Override
        public void onClick(View v) {
            // Only time_view opens the picker; clicks from any other view are ignored.
            if (v.getId() == R.id.time_view) {
                openDurationPicker();
            }
        }
    }
}
