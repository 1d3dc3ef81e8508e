/*
 * Shows a checklist date, time or date-time value as a clearable text field on the report and lets
 * the user edit it with pickers. The element type string selects the mode: "Date", "Time", or
 * otherwise combined date-time. A shared Calendar holds the value being edited, and the dateSet
 * and timeSet flags record which parts are set, so a picker for one part can fill the other with
 * the current date or time. Each edit writes the value back to the checklist instance and redraws
 * it from there.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.element.DateInputChecklistElement;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.widgets.checklist.DateInputElementUtils;
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.Calendar;

public final class DateInputReportViewElement extends ReportViewElement<DateInputChecklistElement> implements ClearableTextViewClearListener {

    /**
     * Serves both as the parsed display value and as the picker's starting value; pickDate and
     * pickTime overwrite it completely with the picked millis.
     */
    private final Calendar calendar = Calendar.getInstance();
    private ClearableTextView view;

    DateInputReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        super(attributes);
    }

    /**
     * Whether the date or time part of the calendar holds a real value. Both are reset whenever
     * the instance value is empty and set again when it is parsed.
     */
    private boolean dateSet, timeSet;

    /**
     * Seconds and milliseconds are cleared so the picker's starting value, taken from the current
     * time, starts on a whole minute.
     */
    @Override
    protected View createView(Context context) {
        view = new ClearableTextView(context);
        view.setTextColor(getAttributes().getFontColor());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setFocusable(false);
        view.setListener(this);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return view;
    }

    @Override
    public boolean useAutoSize() {
        return true;
    }

    /**
     * Editable only when the element is not read-only and the container has enabled it; INVISIBLE
     * rather than GONE keeps the space on the page.
     */
    @Override
    public void onChanged(boolean error) {
        view.setEnabled(!getChecklistElement().isReadOnly() && isEnabled());
        view.setVisibility(getChecklistElement().isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);
        showValueFromInstance();
    }

    /**
     * Parses the stored string according to type: "Date" and "Time" use their own parsers, and
     * anything else is read as ISO 8601 with time zone and shown as date plus time in the device's
     * 12- or 24-hour format.
     */
    private void showValueFromInstance() {
        final String value = getChecklistElement().getValueFromInstance();
        if (StringExtensions.isNotNullNorEmpty(value)) {
            if ("Date".equals(getChecklistElement().getType())) {
                long date = TimeUtil.toLongFromDateString(value);
                calendar.setTimeInMillis(date);
                dateSet = true;
                view.setText(TimeUtil.getDate(calendar.getTimeInMillis()));
            } else if ("Time".equals(getChecklistElement().getType())) {
                long date = TimeUtil.toLongFromTimeString(value);
                calendar.setTimeInMillis(date);
                timeSet = true;
                if (DateFormat.is24HourFormat(view.getContext())) {
                    view.setText(TimeUtil.get24HourTime(calendar.getTimeInMillis()));
                } else {
                    view.setText(TimeUtil.getAmPmHourTime(calendar.getTimeInMillis()));
                }
            } else {
                long date = TimeUtil.getTimeMillionsFromISO8601TimeZone(value);
                calendar.setTimeInMillis(date);
                dateSet = true;
                timeSet = true;
                String data = TimeUtil.getDate(calendar.getTimeInMillis());
                String time;
                if (DateFormat.is24HourFormat(view.getContext())) {
                    time = TimeUtil.get24HourTime(calendar.getTimeInMillis());
                    view.setText(data + " " + time);
                } else {
                    time = TimeUtil.getAmPmHourTime(calendar.getTimeInMillis());
                    view.setText(data + " " + time);
                }
            }
            // The clear icon appears only for a value that the user may edit.
            view.setClearIconVisible(!getChecklistElement().isReadOnly() && getOnElementAttributesListener().canBeEdited());
        } else {
            // With no value, a hint is shown only if editing is allowed; combined date-time uses
            // the date hint.
            dateSet = false;
            timeSet = false;
            if ("Date".equals(getChecklistElement().getType())) {
                if (!getChecklistElement().isReadOnly() && getOnElementAttributesListener().canBeEdited()) {
                    view.setText(Language.trans(R.string.checklist_hint_date_input));
                }
            } else if ("Time".equals(getChecklistElement().getType())) {
                if (!getChecklistElement().isReadOnly() && getOnElementAttributesListener().canBeEdited()) {
                    view.setText(Language.trans(R.string.checklist_hint_time_input));
                }
            } else {
                if (!getChecklistElement().isReadOnly() && getOnElementAttributesListener().canBeEdited()) {
                    view.setText(Language.trans(R.string.checklist_hint_date_input));
                }
            }
            view.setClearIconVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only on clicks from its own view and only when a click listener is set.
        if (v.getId() == view.getId()) {
            if (getOnElementClickListener() != null) {
                if ("Date".equals(getChecklistElement().getType())) {
                    pickDate();
                } else if ("Time".equals(getChecklistElement().getType())) {
                    pickTime();
                } else {
                    pickDateTime();
                }
            }
        }
    }

    /**
     * If only a date is picked and no time has been set, the current hour and minute are written
     * into the calendar before the value is prepared, so the calendar never holds a time from its
     * previous value.
     */
    private void pickDate() {
        DateTimePickerUtils.pickDate((FragmentActivity) getView().getContext(), new DateTimeDescriptor(false), calendar.getTimeInMillis(), false, timeInMillis -> {
            calendar.setTimeInMillis(timeInMillis);
            dateSet = true;
            if (!timeSet) {
                Calendar now = Calendar.getInstance();
                DateInputElementUtils.setTime(calendar, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            }
            getChecklistElement().setValueToInstance(
                    ".value",
                    DateInputElementUtils.prepareInstanceValue(calendar, getChecklistElement().getType(), dateSet, timeSet)
            );
            showValueFromInstance();
        });
    }

    /**
     * The mirror of pickDate: a time picked with no date set gets today's year, month and day.
     */
    private void pickTime() {
        DateTimePickerUtils.pickTime((FragmentActivity) getView().getContext(), calendar.getTimeInMillis(), timeInMillis -> {
            calendar.setTimeInMillis(timeInMillis);
            timeSet = true;
            if (!dateSet) {
                Calendar now = Calendar.getInstance();
                DateInputElementUtils.setDate(calendar, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            }
            getChecklistElement().setValueToInstance(
                    ".value",
                    DateInputElementUtils.prepareInstanceValue(calendar, getChecklistElement().getType(), dateSet, timeSet)
            );
            showValueFromInstance();
        });
    }

    /**
     * Works through a descriptor and UserInfo rather than the shared calendar; the picked result
     * goes to the checklist element's handleResult, and the calendar and flags are not changed
     * here.
     */
    private void pickDateTime() {
        final String valueFromInstance = getChecklistElement().getValueFromInstance();
        final ReflectArgs ref = new ReflectArgs(".value", String.class, valueFromInstance);
        DateTimeDescriptor dateInputDateTimeDescriptor = new DateTimeDescriptor();
        dateInputDateTimeDescriptor.setLabel(Language.trans(R.string.checklist_hint_time_input));
        // The instance string is parsed to millis, with 0 as the fallback.
        long currentVal = DateTimePickerUtils.extractDateFromString(valueFromInstance, 0, true);
        dateInputDateTimeDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(currentVal, new ReflectArgs[]{ref}));
        DateTimePickerUtils.pickDateTime(
                (FragmentActivity) getView().getContext(),
                dateInputDateTimeDescriptor,
                currentVal,
                1,
                newPickedDate -> {
                    DateTimePickerUtils.addPickedDateToUserInfo(dateInputDateTimeDescriptor, newPickedDate);
                    UserInfo userInfo = dateInputDateTimeDescriptor.getUserInfo();
                    getChecklistElement().handleResult(userInfo);
                }
        );
    }

    /**
     * Clears only the flag for this type, then stores an empty string; showValueFromInstance then
     * takes the empty branch, which resets both flags and shows the hint.
     */
    @Override
    public void onClear(ClearableTextView textView) {
        if ("Date".equals(getChecklistElement().getType())) {
            dateSet = false;
        } else if ("Time".equals(getChecklistElement().getType())) {
            timeSet = false;
        } else {
            dateSet = timeSet = false;
        }
        getChecklistElement().setValueToInstance(
                ".value",
                ""
        );
        showValueFromInstance();
    }
}
