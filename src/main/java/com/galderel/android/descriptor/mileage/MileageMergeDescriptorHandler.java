/*
 * Applies a value chosen on the mileage merge screen to the local clone and marks the property's
 * conflict as fixed. onFieldValueChanged switches on the row id set by MileageMergeDescriptor,
 * reads the first value of the first bound argument, casts it to the row's type and calls the
 * matching setter on the clone. Travel time and date changes go through time validators so that
 * start, end and date stay consistent, and several properties are marked fixed together. Unknown
 * ids go to the base handler.
 */
package com.galderel.android.descriptor.mileage;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.handler.BaseExpenseMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.picker.workTime.MileageTimeValidator;
import com.galderel.android.picker.workTime.WorkTimeContainer;
import com.galderel.android.picker.workTime.WorkTimeValidator;
import com.sap.fsm.R;

import java.math.BigDecimal;

class MileageMergeDescriptorHandler extends BaseExpenseMergeDescriptorHandler {

    MileageMergeDescriptorHandler(@NonNull Context context,
                                  @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listenerCallback,
                                  DataModificationError dataModificationError) {
        super(context, listenerCallback, dataModificationError);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int rowId, Intent intent, UserInfo userInfo, boolean exceptionCaught) {
        // This method writes only to the clone, the copy of the local object that the merge screen
        // edits.
        DTOMileage cloneLocalDto = (DTOMileage) getReflectObject().getCloneCopyOfLocalObject();
        // Each case expects at least one bound argument holding at least one value of the row's
        // type; the casts below rely on it.
        ReflectArgs[] values = getBindArgs(userInfo);

        boolean needLoadUserInfo = false;

        switch (rowId) {
            case R.id.mileageMergeSource: {
                needLoadUserInfo = true;
                String value = (String) values[0].values.get(0);
                cloneLocalDto.setSource(value);
                onConflictFixed("source");
            }
            break;
            case R.id.mileageMergeDestination: {
                needLoadUserInfo = true;
                String value = (String) values[0].values.get(0);
                cloneLocalDto.setDestination(value);
                onConflictFixed("destination");
            }
            break;
            case R.id.mileageMergeDistance: {
                needLoadUserInfo = true;
                BigDecimal value = (BigDecimal) values[0].values.get(0);
                // The number row yields a BigDecimal, which is stored through bindDistance rather
                // than a plain setter.
                cloneLocalDto.bindDistance(value);
                onConflictFixed("distance");
            }
            break;
            case R.id.mileageMergeDistanceUnit: {
                needLoadUserInfo = true;
                String value = (String) values[0].values.get(0);
                cloneLocalDto.setDistanceUnit(value);
                onConflictFixed("distanceUnit");
            }
            break;
            case R.id.mileageMergePrivateCar: {
                needLoadUserInfo = true;
                Boolean value = (Boolean) values[0].values.get(0);
                cloneLocalDto.setPrivateCar(value);
                onConflictFixed("privateCar");
            }
            break;
            case R.id.mileageMergeDriver: {
                needLoadUserInfo = true;
                Boolean value = (Boolean) values[0].values.get(0);
                cloneLocalDto.setDriver(value);
                onConflictFixed("driver");
            }
            break;
            case R.id.mileageMergeTravelStartDate: {
                needLoadUserInfo = true;
                // The validator works on the clone's times; after the new start is applied,
                // bindDurationTime copies the resulting container back into the clone.
                MileageTimeValidator validator = new MileageTimeValidator(cloneLocalDto);
                long startDate = BaseExpenseMergeDescriptorHandler.loadLongValue(values[0]);
                validator.onTravelStartDateTimeChanged(startDate);
                cloneLocalDto.bindDurationTime(validator.getWorkContainer());

                // Because the validated container can change the end time and date as well as the
                // start, all five related properties, time zones included, are marked fixed.
                onConflictFixed("travelStartDateTime");
                onConflictFixed("travelStartDateTimeTimeZone");
                onConflictFixed("travelEndDateTime");
                onConflictFixed("travelEndDateTimeTimeZone");
                onConflictFixed("date");
            }
            break;
            case R.id.mileageMergeTravelEndDate: {
                needLoadUserInfo = true;
                // Mirror of the start date case: the new end time is validated against the clone's
                // current start and duration.
                MileageTimeValidator validator = new MileageTimeValidator(cloneLocalDto);
                long endDate = BaseExpenseMergeDescriptorHandler.loadLongValue(values[0]);
                validator.onTravelEndDateTimeChanged(endDate);
                cloneLocalDto.bindDurationTime(validator.getWorkContainer());

                onConflictFixed("travelStartDateTime");
                onConflictFixed("travelStartDateTimeTimeZone");
                onConflictFixed("travelEndDateTime");
                onConflictFixed("travelEndDateTimeTimeZone");
                onConflictFixed("date");
            }
            break;
            case R.id.baseExpenseMergeDate: {
                needLoadUserInfo = true;
                // The new date is set, then the travel start and end are recomputed for it through
                // a WorkTimeValidator built from the clone's current times and travel duration.
                long startDate = BaseExpenseMergeDescriptorHandler.loadLongValue(values[0]);
                cloneLocalDto.setDate(startDate);
                final WorkTimeContainer container = new WorkTimeContainer(
                        cloneLocalDto.getTravelStartDateTime(),
                        cloneLocalDto.getTravelEndDateTime(),
                        cloneLocalDto.fetchTravelDurationInMs());
                new WorkTimeValidator(container).onStartDateChanged(startDate);
                // onStartDateChanged updates the container in place, so the new start and end are
                // read back from it here.
                cloneLocalDto.setTravelStartDateTime(container.getStartDateTime());
                cloneLocalDto.setTravelEndDateTime(container.getEndDateTime());
                // Only "date" is marked fixed here, even though the travel times were rewritten.
                onConflictFixed("date");
            }
            break;
            default:
                // Ids this class does not handle, such as other base expense rows, go to the
                // parent; a caught exception also forces a reload.
                needLoadUserInfo = super.onFieldValueChanged(rowId, intent, userInfo, exceptionCaught) || exceptionCaught;
        }

        // A true result asks the caller to reload the row data; every handled case sets it, so
        // only the default branch can return false.
        return needLoadUserInfo || exceptionCaught;
    }
}
