/*
 * Builds the merge screen for a mileage record whose local and cloud copies conflict. Each field
 * row is fed three values of one property: from the cloud object, the local object and the clone
 * of the local object. Rows are placed in four groups. Text, number, boolean and date rows go
 * through a MergeData from MergeDataBuilder wrapped in a type-specific handler, while the distance
 * unit row is assembled by hand as a picker row. The static property list tells the base class
 * which fields may be resolved manually, and instantiateDescriptorHandler supplies the handler
 * that writes picked values back into the clone.
 */
package com.galderel.android.descriptor.mileage;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.conflict.BaseExpenseMergeDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.MergeBooleanDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeDateDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeNumberDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeTextDataHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.entities.util.DTOMileageUtilsKt;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MileageMergeDescriptor extends BaseExpenseMergeDescriptor<DTOMileage> {

    /**
     * Names of the properties resolvable on this screen: the base expense list followed by nine
     * mileage-specific names, built once when the class loads.
     */
    private static final String[] COMPUTE_PROPERTIES;

    static {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, which would
        // throw on add.
        List<String> properties = new ArrayList<>(Arrays.asList(BASE_EXPENSE_CONFLICTED_PROPERTIES));
        properties.add("type");
        properties.add("destination");
        properties.add("source");
        properties.add("distance");
        properties.add("distanceUnit");
        properties.add("travelEndDateTime");
        properties.add("travelStartDateTime");
        properties.add("privateCar");
        properties.add("driver");
        // The array is created once, and getManuallyResolvableProperties hands out this same
        // instance, so a caller writing into it changes it for every descriptor.
        COMPUTE_PROPERTIES = properties.toArray(new String[properties.size()]);
    }

    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        // The order of the add calls sets the section order: object and date; route, distance and
        // travel times; private car, driver and chargeable flags; then notes.
        ArrayList<GroupViewDescriptor> mergeItems = new ArrayList<>();

        mergeItems.add(createGroupViewDescriptor(getObjectDescriptor(), getDateDescriptor()));
        mergeItems.add(createGroupViewDescriptor(getSourceDescriptor(), getDestinationDescriptor(),
                getDistanceDescriptor(), getDistanceUnitDescriptor(), getTravelStartDateDescriptor(),
                getTravelEndDateDescriptor()));
        mergeItems.add(createGroupViewDescriptor(getPrivateCarDescriptor(), getDriverDescriptor(), getChargeableDescriptor()));
        mergeItems.add(createGroupViewDescriptor(getNotesDescriptor()));

        return mergeItems;
    }

    /**
     * ================================================= From =========================================================
     */
    private BaseRowDescriptor getSourceDescriptor() {
        // Source text row, capped at 512 characters; its row id is what
        // MileageMergeDescriptorHandler switches on to store the chosen text with setSource.
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("source")
                .setCloudValue(cloudObj.getSource())
                .setLocalValue(localObj.getSource())
                .setLocalCloneValue(cloneCopyOfLocalObject.getSource())
                .setFieldTitle(R.string.UsedInReport_ServiceCallReport_From)
                .setRowId(R.id.mileageMergeSource)
                .setTextMaxLength(512)
                .build();
        return createDefaultStringDescriptor(new MergeTextDataHandler(mergeData));
    }

    /**
     * ================================================= To =========================================================
     */
    private BaseRowDescriptor getDestinationDescriptor() {
        // Same shape as the source row, also capped at 512 characters, stored back through
        // setDestination.
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("destination")
                .setCloudValue(cloudObj.getDestination())
                .setLocalValue(localObj.getDestination())
                .setLocalCloneValue(cloneCopyOfLocalObject.getDestination())
                .setFieldTitle(R.string.ServiceCallReport_To)
                .setRowId(R.id.mileageMergeDestination)
                .setTextMaxLength(512)
                .build();
        return createDefaultStringDescriptor(new MergeTextDataHandler(mergeData));
    }

    /**
     * ================================================= Distance =========================================================
     */
    private BaseRowDescriptor getDistanceDescriptor() {
        // Uses a decimal number editor with a 13-character cap on the entered text; the handler
        // casts the returned value to BigDecimal and stores it with bindDistance.
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("distance")
                .setCloudValue(cloudObj.getDistance())
                .setLocalValue(localObj.getDistance())
                .setLocalCloneValue(cloneCopyOfLocalObject.getDistance())
                .setFieldTitle(R.string.ServiceCallReport_Distance)
                .setRowId(R.id.mileageMergeDistance)
                .setTextMaxLength(13)
                .setNumEditorTypes(NumberPickerUtils.NumEditorTypes.DecimalNumberValue)
                .build();
        return createDefaultNumberDescriptor(new MergeNumberDataHandler(mergeData));
    }

    /**
     * ================================================= Unit =========================================================
     */
    @NonNull
    private NormalRowDescriptor getDistanceUnitDescriptor() {
        // Unlike the other rows, the unit row is built by hand as a NormalRowDescriptor with a
        // text picker instead of going through MergeDataBuilder.
        String cloudDistanceUntValue = cloudObj.getDistanceUnit();
        String localDistanceUntValue = localObj.getDistanceUnit();
        String cloneCopyOfLocalObjectDistanceUntValue = cloneCopyOfLocalObject.getDistanceUnit();

        final String property = "distanceUnit";
        // The base class picks the row icon from the property name and the cloud, local and clone
        // units.
        final Drawable iconDrawable = getIconDrawableFromProperty(property, cloudDistanceUntValue, localDistanceUntValue, cloneCopyOfLocalObjectDistanceUntValue);
        final String title = Language.trans(R.string.unit);
        String displayedValue = null;
        // The row shows the clone's unit in lower case, so "KM" is shown as "km"; a null unit
        // leaves the displayed value null.
        if (null != cloneCopyOfLocalObjectDistanceUntValue) {
            displayedValue = cloneCopyOfLocalObjectDistanceUntValue.toLowerCase();
        }
        NormalRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, title, displayedValue);

        // The picker items come from DTOMileageUtilsKt.getDistanceUnitPickerItems for the clone's
        // current unit.
        UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(title, null, DTOMileageUtilsKt.getDistanceUnitPickerItems(cloneCopyOfLocalObjectDistanceUntValue));
        // Merge data is attached only when the base class reports distanceUnit as conflicted;
        // otherwise the row is an ordinary picker.
        if (isPropertyConflicted(property)) {
            ArrayList<Object> cloudValue = MergeTool.getArrayList(cloudDistanceUntValue, localDistanceUntValue);
            ArrayList<Object> cloneValue = MergeTool.getArrayList(cloudDistanceUntValue, localDistanceUntValue);
            // The default choice is derived by ConflictMergeableDescriptor from the cloud, local
            // and clone units.
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue =
                    ConflictMergeableDescriptor.getDefaultMergeValue(cloudDistanceUntValue, localDistanceUntValue, cloneCopyOfLocalObjectDistanceUntValue);
            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    null, cloneValue, cloudValue, false, true, defaultMergeValue);
        }

        descriptor.mUserInfo = userInfo;
        // MODE_PICK makes the row act as a picker; the three boolean flags are passed to the base
        // row as they stand.
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        // This id ties the row to the mileageMergeDistanceUnit case in the handler, which stores
        // the picked string in the clone.
        descriptor.id = R.id.mileageMergeDistanceUnit;
        return descriptor;
    }

    /**
     * ================================================= Private car =========================================================
     */
    private BaseRowDescriptor getPrivateCarDescriptor() {
        // Boolean row with no length cap; the handler casts the picked value to Boolean before
        // calling setPrivateCar.
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("privateCar")
                .setCloudValue(cloudObj.getPrivateCar())
                .setLocalValue(localObj.getPrivateCar())
                .setLocalCloneValue(cloneCopyOfLocalObject.getPrivateCar())
                .setFieldTitle(R.string.General_MileagePrivateCar_L)
                .setRowId(R.id.mileageMergePrivateCar)
                .build();
        return createDefaultBooleanDescriptor(new MergeBooleanDataHandler(mergeData));
    }

    /**
     * ================================================= Driver =========================================================
     */
    private BaseRowDescriptor getDriverDescriptor() {
        // Same boolean row shape as private car, stored with setDriver.
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("driver")
                .setCloudValue(cloudObj.getDriver())
                .setLocalValue(localObj.getDriver())
                .setLocalCloneValue(cloneCopyOfLocalObject.getDriver())
                .setFieldTitle(R.string.General_MileageDriver_L)
                .setRowId(R.id.mileageMergeDriver)
                .build();
        return createDefaultBooleanDescriptor(new MergeBooleanDataHandler(mergeData));
    }

    /**
     * ================================================= Travel Start Date =========================================================
     */
    private BaseRowDescriptor getTravelStartDateDescriptor() {
        // Date row built with the flag false; when it changes, the handler runs
        // MileageTimeValidator so the end time and date are updated with it.
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("travelStartDateTime")
                .setCloudValue(cloudObj.getTravelStartDateTime())
                .setLocalValue(localObj.getTravelStartDateTime())
                .setLocalCloneValue(cloneCopyOfLocalObject.getTravelStartDateTime())
                .setFieldTitle(R.string.CreateActivity_StartDate_L)
                .setRowId(R.id.mileageMergeTravelStartDate)
                .build();
        return createDateDescriptor(new MergeDateDataHandler(mergeData, false));
    }

    /**
     * ================================================= Travel End Date =========================================================
     */
    private BaseRowDescriptor getTravelEndDateDescriptor() {
        // Counterpart of the start date row; a change here also re-validates the start time and
        // date in the handler.
        MergeData mergeData = new MergeDataBuilder()
                .setProperty("travelEndDateTime")
                .setCloudValue(cloudObj.getTravelEndDateTime())
                .setLocalValue(localObj.getTravelEndDateTime())
                .setLocalCloneValue(cloneCopyOfLocalObject.getTravelEndDateTime())
                .setFieldTitle(R.string.CreateActivity_EndDate_L)
                .setRowId(R.id.mileageMergeTravelEndDate)
                .build();
        return createDateDescriptor(new MergeDateDataHandler(mergeData, false));
    }

    @Override
    protected int getDateFieldTitle() {
        // Title for the date row that the base class builds in the first group.
        return R.string.SalesOrderReport_Date;
    }

    @Override
    protected int getNotesMaxLength() {
        // Notes are capped at 254 characters, shorter than the 512 used for source and
        // destination.
        return 254;
    }

    @Override
    public String[] getManuallyResolvableProperties() {
        // Returns the shared static array itself, not a copy.
        return COMPUTE_PROPERTIES;
    }

    @Override
    public ConflictMergeDescriptorHandler instantiateDescriptorHandler(@NonNull Context context,
                                                                       @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listenerCallback,
                                                                       @NonNull DataModificationError dataModificationError,
                                                                       ConflictMergeDescriptorHandler.ConflictMergeCallback callback) {
        // A new handler is made on each call; setCallback returns the handler, so the callback is
        // attached before it is returned.
        return new MileageMergeDescriptorHandler(context, listenerCallback, dataModificationError).setCallback(callback);
    }

}
