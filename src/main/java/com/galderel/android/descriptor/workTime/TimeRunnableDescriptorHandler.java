/*
 * Routes recurrence toggles and date or time picks on a time runnable DTO through a
 * WorkTimeContainer and a WorkTimeValidator, then copies the validated values back into the DTO.
 * Each handled pick builds a fresh container from the DTO's current state, applies one change
 * through the validator and writes the result back with retrieveWorkTime. Ids this class does not
 * know go to the inherited handler. After a pick is handled, the optional OnDatePickedListener is
 * notified.
 */
package com.galderel.android.descriptor.workTime;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.EmmeDescriptorHandler;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.picker.workTime.WorkTimeContainer;
import com.galderel.android.picker.workTime.WorkTimeValidator;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.sap.fsm.R;

/**
 * Handles all actions regarding generic time runnable recurrence logic.
 */
public abstract class TimeRunnableDescriptorHandler<T extends DTOTimeRunnable> extends EmmeDescriptorHandler<T> {

    /**
     * Optional callback, run after every handled date pick, including picks the superclass
     * handles; when it is null, no notification is sent.
     */
    private OnDatePickedListener onDatePickedListener;

    protected TimeRunnableDescriptorHandler(@NonNull Context context,
                                            @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener onRowActionHandlerListener,
                                            T reflectObject, ScreenConfigValuesLoader valuesLoader) {
        super(context, onRowActionHandlerListener, reflectObject, valuesLoader);
    }

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        this.onDatePickedListener = onDatePickedListener;
    }

    @Override
    protected boolean onSwitchAction(int resId) {
        boolean handled;
        // When there is no DTO, nothing can be toggled here, so every id goes to the superclass.
        final DTOTimeRunnable timeRunnable = (DTOTimeRunnable) getReflectObject();
        if (timeRunnable != null) {
            switch (resId) {
                case R.id.effortRecurrence:
                case R.id.workTimeRecurrence:
                    // invert the recurrence boolean
                    timeRunnable.setRecurrenceEnabled(!timeRunnable.isRecurrenceEnabled());

                    // sync the repeat-until date with the new recurrence state
                    final WorkTimeContainer workTimeContainer = new WorkTimeContainer(timeRunnable);
                    // The container is built from the DTO after the flag has flipped, so its
                    // repeat-until state follows the new recurrence value.
                    workTimeContainer.setRepeatUntilEnabled(timeRunnable.isRecurrenceEnabled());
                    // The container's repeat-until value is copied back so the DTO's date agrees
                    // with the new recurrence flag.
                    timeRunnable.setRepeatUntil(workTimeContainer.getRepeatUntil());

                    handled = true;
                    break;
                default:
                    handled = super.onSwitchAction(resId);

            }
        } else {
            handled = super.onSwitchAction(resId);
        }

        return handled;
    }

    @Override protected boolean onPickDateAction(int resId, long dateTimeInMillis) {
        // Starts as true, so each listed id counts as handled; only the default branch takes its
        // result from the superclass.
        boolean handled = true;
        final DTOTimeRunnable reflectObject = (DTOTimeRunnable) getReflectObject();
        switch (resId) {
            case R.id.effortEndDate:
                // The validator applies the new end date and time to a container built from the
                // DTO, and retrieveWorkTime then writes the whole container back into the DTO.
                WorkTimeValidator workTimeValidator = new WorkTimeValidator(new WorkTimeContainer(reflectObject));
                workTimeValidator.onEndDateTimeChanged(dateTimeInMillis);
                ((DTOTimeRunnable)getReflectObject()).retrieveWorkTime(workTimeValidator.getWorkContainer());
                break;
            case R.id.effortStartDate:
                WorkTimeContainer workTimeContainer = new WorkTimeContainer(reflectObject);
                // Only DTOTimeEffort has its repeat-until flag synced before the start changes;
                // other types keep the container's default.
                if (reflectObject instanceof DTOTimeEffort) {
                    workTimeContainer.setRepeatUntilEnabled(reflectObject.isRecurrenceEnabled());
                }
                workTimeValidator = new WorkTimeValidator(workTimeContainer);
                workTimeValidator.onStartDateChanged(dateTimeInMillis);
                // The same millis value goes to both calls, so one pick sets the start date and
                // the start time together.
                workTimeValidator.onStartTimeChanged(dateTimeInMillis);
                ((DTOTimeRunnable)getReflectObject()).retrieveWorkTime(workTimeValidator.getWorkContainer());
                break;
            case R.id.effortBreak:
                workTimeValidator = new WorkTimeValidator(new WorkTimeContainer(reflectObject));
                workTimeValidator.onBreakTimeChanged(dateTimeInMillis);
                ((DTOTimeRunnable)getReflectObject()).retrieveWorkTime(workTimeValidator.getWorkContainer());
                break;
            case R.id.effortWorkingTime:
                workTimeValidator = new WorkTimeValidator(new WorkTimeContainer(reflectObject));
                workTimeValidator.onWorkTimeChanged(dateTimeInMillis);
                ((DTOTimeRunnable)getReflectObject()).retrieveWorkTime(workTimeValidator.getWorkContainer());
                break;
            case R.id.workTimeUntilDate:
            case R.id.effortUntilDate:
                workTimeContainer = new WorkTimeContainer(reflectObject);
                // Picking an until date implies repeat-until, so the flag is forced on before the
                // validator applies the date.
                workTimeContainer.setRepeatUntilEnabled(true);
                workTimeValidator = new WorkTimeValidator(workTimeContainer);
                workTimeValidator.onRepeatUntilDateChanged(dateTimeInMillis);
                ((DTOTimeRunnable)getReflectObject()).retrieveWorkTime(workTimeValidator.getWorkContainer());
                break;
            default:
                handled = super.onPickDateAction(resId, dateTimeInMillis);
                break;
        }

        // The listener is called after the DTO has been updated, so it sees the new values.
        if (handled && onDatePickedListener != null) {
            onDatePickedListener.onDatePicked();
        }

        return handled;
    }

    /**
     * Callback for screens that must refresh after a date or time is applied.
     */
    public interface OnDatePickedListener {
        void onDatePicked();
    }
}
