/*
 * Applies user edits from mileage screen rows to the mileage object: switch rows toggle flags,
 * picker results are read from response intents, and travel start, end and duration are kept
 * consistent through time validators. Each handler returns true once it has handled the row. Any
 * row it does not recognise is passed to the parent handler.
 */
package com.galderel.android.descriptor.mileage;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.EmmeDescriptorHandler;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.picker.workTime.MileageTimeValidator;
import com.galderel.android.picker.workTime.WorkTimeContainer;
import com.galderel.android.picker.workTime.WorkTimeValidator;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;

public class MileageDescriptorHandler extends EmmeDescriptorHandler<DTOMileage> {

    public MileageDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, DTOMileage mMileage, ScreenConfigValuesLoader screenConfigValuesLoader) {
        super(context, listener, mMileage, screenConfigValuesLoader);
    }

    @Override
    protected boolean onSwitchAction(@IdRes int rowId) {
        // Switch actions tolerate a missing mileage by deferring to the parent; the field and date
        // handlers below assume it is present.
        DTOMileage mileage = getReflectObject();
        if (mileage != null) {
            if (rowId == R.id.mMileageChargeable) {
                // The charge option is cycled through Chargeable.toggleChargeableValue rather than
                // negated like the two boolean flags.
                mileage.setChargeOption(Chargeable.toggleChargeableValue(mileage.getChargeOption()));
                return true;
            } else if (rowId == R.id.mMileageDriver) {
                mileage.setDriver(!mileage.getDriver());
                return true;
            } else if (rowId == R.id.mMileagePrivateCar) {
                mileage.setPrivateCar(!mileage.getPrivateCar());
                return true;
            }
        }
        return super.onSwitchAction(rowId);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int rowId, Intent response, boolean isValueChanged) {
        final DTOMileage dto = getReflectObject();
        switch (rowId) {
            case R.id.mMileageCode:
                dto.setCode(DescriptorHandlerUtils.getStringResponseFromIntent(response, "INPUT_TEXT_KEY"));
                break;
            case R.id.mMileageCreatePerson:
                // Person rows carry an object under "responseObject", whereas the text rows read
                // "INPUT_TEXT_KEY".
                dto.setCreatePerson(DescriptorHandlerUtils.getObjectFromIntent(response, "responseObject", DTOPerson.class));
                break;
            case R.id.mMileageSource:
                dto.setSource(DescriptorHandlerUtils.getStringResponseFromIntent(response, "INPUT_TEXT_KEY"));
                break;
            case R.id.mMileageDestination:
                dto.setDestination(DescriptorHandlerUtils.getStringResponseFromIntent(response, "INPUT_TEXT_KEY"));
                break;
            case R.id.mMileageDistance:
                BigDecimal bigDecimal = NumberPickerUtils.getNumericResponse(response);
                dto.bindDistance(bigDecimal);
                break;
            case R.id.mMileageNotes:
                dto.setRemarks(DescriptorHandlerUtils.getStringResponseFromIntent(response, "INPUT_TEXT_KEY"));
                break;
            case R.id.mMileageObject:
                String newObjectId = DescriptorHandlerUtils.getStringResponseFromIntent(response, "selectedObjectId");
                String extra = DescriptorHandlerUtils.getStringResponseFromIntent(response, "object_type");
                // The chargeable flag is recalculated from the screen configuration after
                // updateRelatedObject, so it works on the mileage with its new related object.
                dto.updateRelatedObject(extra, newObjectId);
                Chargeable.updateChargeableFlag(this, getScreenConfig());
                break;
            default:
                // Unknown rows fall through to the parent handler.
                return super.onFieldValueChanged(rowId, response, isValueChanged);
        }
        return true;
    }

    @Override
    protected boolean onPickDateAction(int rowId, long dateInMillis) {
        final DTOMileage dto = getReflectObject();
        switch (rowId) {
            case R.id.mileageTravelStartDate:
                // Each travel row builds a fresh validator from the current mileage, lets it
                // adjust the time container, then binds the adjusted times back onto the mileage.
                MileageTimeValidator startDateValidator = new MileageTimeValidator(dto);
                startDateValidator.onTravelStartDateTimeChanged(dateInMillis);
                dto.bindDurationTime(startDateValidator.getWorkContainer());
                break;
            case R.id.mileageTravelEndDate:
                MileageTimeValidator endDateValidator = new MileageTimeValidator(dto);
                endDateValidator.onTravelEndDateTimeChanged(dateInMillis);
                dto.bindDurationTime(endDateValidator.getWorkContainer());
                break;
            // The duration arrives through the date callback as a millisecond value.
            case R.id.mileageTravelDuration:
                MileageTimeValidator durationValidator = new MileageTimeValidator(dto);
                durationValidator.onTravelDurationTimeChanged(dateInMillis);
                dto.bindDurationTime(durationValidator.getWorkContainer());
                break;
            case R.id.mMileageDate:
                // If either travel time is set, the new date moves the travel start, and the end
                // follows it by the existing duration. The mileage date is then taken from the
                // adjusted start, so the date and travel times stay aligned. Without travel times
                // only the date changes.
                if (dto.getTravelStartDateTime() > 0 || dto.getTravelEndDateTime() > 0) {
                    // Presedence has to be given to mileage's travel work time start
                    final WorkTimeContainer workTime = new WorkTimeContainer(dto.getTravelStartDateTime(),
                                                                             dto.getTravelEndDateTime(),
                                                                             dto.fetchTravelDurationInMs());
                    // WorkTimeValidator adjusts workTime in place, which is why its start and end
                    // are read back afterwards.
                    new WorkTimeValidator(workTime).onStartDateChanged(dateInMillis);

                    dto.setTravelStartDateTime(workTime.getStartDateTime());
                    dto.setTravelEndDateTime(workTime.getEndDateTime());

                    dto.setDate(workTime.getStartDateTime());
                } else {
                    dto.setDate(dateInMillis);
                }

                // Runs in both branches, after the date has been stored.
                onDateChanged();

                break;
            default:
                return super.onPickDateAction(rowId, dateInMillis);
        }
        return true;
    }

    @Override
    public int getDtoType() {
        return 1;
    }
}
