/*
 * Builds the rows of a conflict-merge screen for a service assignment by reading each property
 * from three objects: the cloud copy (cloudObj), the local copy (localObj) and a working clone of
 * the local object (cloneCopyOfLocalObject). createMergeGroupViewDescriptors groups the rows and
 * adds the inherited UDF conflict group. Each row getter picks an icon from all three values and
 * shows the clone's current value. When the property is conflicted, the getter attaches merge
 * options to the row's UserInfo: paired display and real values plus a default. computeProperties
 * names the properties the base class may offer for manual resolution.
 */
package com.galderel.android.descriptor.activity;

import android.graphics.drawable.Drawable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptorUtils;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.TimeUtil;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class ServiceAssignmentMergeDescriptor extends ConflictMergeableDescriptor<DTOServiceAssignment> {

    /**
     * These names must match the property strings passed to isPropertyConflicted and
     * getIconDrawableFromProperty below. The array is static and not final, and
     * getManuallyResolvableProperties returns it directly, so every instance sees the same array.
     */
    public static String[] computeProperties = {"technicianFixed",
                                                "startDateTimeFixed",
                                                "endDateTimeFixed",
                                                "travelTimeFromInMinutes",
                                                "travelTimeToInMinutes",
                                                "businessProcessStepAssignments"};

    /**
     * Groups are added in a fixed order: the three "fixed" flags, the two travel times, the
     * workflow steps, then the UDF group. getWorkflowSteps returns null when both the clone and
     * cloud lists are null or empty, and that null is passed to createGroupViewDescriptor
     * unchanged.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> result = new ArrayList<>();
        result.add(createGroupViewDescriptor(getTechnicianFixed(), getStartDateFixed(), getEndDateFixed()));
        result.add(createGroupViewDescriptor(getTravelFrom(), getTravelTo()));
        result.add(createGroupViewDescriptor(getWorkflowSteps()));
        result.add(getConflictUdfValues());
        return result;
    }

    /**
     * If the flag is conflicted, this returns a read-only Yes/No text row in pick mode that
     * carries merge options. Otherwise it returns a toggle row bound to the clone's value. The
     * same pattern is repeated in getStartDateFixed and getEndDateFixed.
     */
    public BaseRowDescriptor getTechnicianFixed() {
        boolean cloudValue = cloudObj.getTechnicianFixed();
        boolean localValue = localObj.getTechnicianFixed();
        // The setter name, its parameter type and the clone's current value are packed so the
        // toggle UserInfo can write a new value back onto the object.
        ReflectArgs[] reflectArgs =
            {new ReflectArgs("setTechnicianFixed", boolean.class,
                             cloneCopyOfLocalObject.getTechnicianFixed())};
        String name = Language.trans(R.string.ServiceAssignment_TechnicianFixed);
        Drawable img = getIconDrawableFromProperty("technicianFixed", cloudValue, localValue,
                                                   cloneCopyOfLocalObject.getTechnicianFixed());
        // The toggle UserInfo is built for both branches. The conflict branch only adds merge data
        // to it, so the reflect arguments stay available either way.
        UserInfo userInfo = UserInfo.getToggleUserInfo(new Object[]{true, false}, reflectArgs);
        BaseRowDescriptor descriptor;

        if (isPropertyConflicted("technicianFixed")) {
            // Display values are ordered local first, then cloud. realValues below must use the
            // same order so that index 0 and index 1 refer to the same side in both lists.
            ArrayList<Object> displayValues = MergeTool.getArrayList(
                Language.trans(localValue ? R.string.General_Yes_L : R.string.General_No_L),
                Language.trans(cloudValue ? R.string.General_Yes_L : R.string.General_No_L));

            ArrayList<Object> realValues = MergeTool.getArrayList(localValue, cloudValue);

            // The preselected merge choice is computed from both sides and the clone's current
            // value.
            DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(cloudValue, localValue,
                                                                                                   cloneCopyOfLocalObject.getTechnicianFixed());

            // Passes null for the reflect arguments here, whereas the travel-time rows pass
            // theirs. The setter information lives only in the toggle UserInfo created above.
            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, null, displayValues,
                                       realValues, false, false, defaultMergeValue);
            // The key is read back by exact string, so its spelling must stay as it is.
            userInfo.putInfo("general_target_activity_titile", name);

            // The row text shows the clone's value, not the local or cloud value, so it reflects
            // any choice already applied to the clone.
            descriptor = new NormalRowDescriptor(img, name, Language.trans(cloneCopyOfLocalObject.getTechnicianFixed()
                                                                           ? R.string.General_Yes_L
                                                                           : R.string.General_No_L));

            descriptor.configBaseParams(true, false, false,
                                        IDescriptor.ActionModeType.MODE_PICK);
        } else {
            // Without a conflict, the user flips the clone's value directly and no merge options
            // are attached.
            descriptor = new ToggleRowDescriptor(img, name, null, cloneCopyOfLocalObject.getTechnicianFixed());
            descriptor.configBaseParams(true, false, false);
        }

        // The id and UserInfo are assigned after the branch so both row types share them.
        descriptor.id = R.id.mAssignmentFixedTechnician;
        descriptor.mUserInfo = userInfo;

        return descriptor;
    }

    /**
     * Same structure as getTechnicianFixed, but for the start-date "fixed" flag and its setter.
     */
    public BaseRowDescriptor getStartDateFixed() {
        boolean cloudValue = cloudObj.getStartDateTimeFixed();
        boolean localValue = localObj.getStartDateTimeFixed();
        ReflectArgs[] reflectArgs =
            {new ReflectArgs("setStartDateTimeFixed", boolean.class,
                             cloneCopyOfLocalObject.getStartDateTimeFixed())};
        String name = Language.trans(R.string.ServiceAssignment_StartDateFixed);
        Drawable img = getIconDrawableFromProperty("startDateTimeFixed", cloudValue, localValue,
                                                   cloneCopyOfLocalObject.getStartDateTimeFixed());
        UserInfo userInfo = UserInfo.getToggleUserInfo(new Object[]{true, false}, reflectArgs);
        BaseRowDescriptor descriptor;

        // Only this conflict check decides between the pick row and the toggle row. The differing
        // cloud and local values alone do not.
        if (isPropertyConflicted("startDateTimeFixed")) {
            ArrayList<Object> displayValues = MergeTool.getArrayList(
                Language.trans(localValue ? R.string.General_Yes_L : R.string.General_No_L),
                Language.trans(cloudValue ? R.string.General_Yes_L : R.string.General_No_L));

            ArrayList<Object> realValues = MergeTool.getArrayList(localValue, cloudValue);

            DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(cloudValue, localValue,
                                                                                                   cloneCopyOfLocalObject.getStartDateTimeFixed());

            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, null, displayValues,
                                       realValues, false, false, defaultMergeValue);
            userInfo.putInfo("general_target_activity_titile", name);

            descriptor = new NormalRowDescriptor(img, name, Language.trans(cloneCopyOfLocalObject.getStartDateTimeFixed()
                                                                           ? R.string.General_Yes_L
                                                                           : R.string.General_No_L));

            descriptor.configBaseParams(true, false, false,
                                        IDescriptor.ActionModeType.MODE_PICK);
        } else {
            descriptor = new ToggleRowDescriptor(img, name, null, cloneCopyOfLocalObject.getStartDateTimeFixed());
            descriptor.configBaseParams(true, false, false);
        }

        descriptor.id = R.id.mAssignmentFixedStartDate;
        descriptor.mUserInfo = userInfo;

        return descriptor;
    }

    /**
     * Same structure as getTechnicianFixed, but for the end-date "fixed" flag.
     */
    public BaseRowDescriptor getEndDateFixed() {
        boolean cloudValue = cloudObj.getEndDateTimeFixed();
        boolean localValue = localObj.getEndDateTimeFixed();
        ReflectArgs[] reflectArgs =
            {new ReflectArgs("setEndDateTimeFixed", boolean.class,
                             cloneCopyOfLocalObject.getEndDateTimeFixed())};
        String name = Language.trans(R.string.ServiceAssignment_EndDateFixed);
        Drawable img = getIconDrawableFromProperty("endDateTimeFixed", cloudValue, localValue,
                                                   cloneCopyOfLocalObject.getEndDateTimeFixed());
        UserInfo userInfo = UserInfo.getToggleUserInfo(new Object[]{true, false}, reflectArgs);
        BaseRowDescriptor descriptor;

        if (isPropertyConflicted("endDateTimeFixed")) {
            ArrayList<Object> displayValues = MergeTool.getArrayList(
                Language.trans(localValue ? R.string.General_Yes_L : R.string.General_No_L),
                Language.trans(cloudValue ? R.string.General_Yes_L : R.string.General_No_L));

            ArrayList<Object> realValues = MergeTool.getArrayList(localValue, cloudValue);

            DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(cloudValue, localValue,
                                                                                                   cloneCopyOfLocalObject.getEndDateTimeFixed());

            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, null, displayValues,
                                       realValues, false, false, defaultMergeValue);
            userInfo.putInfo("general_target_activity_titile", name);

            descriptor = new NormalRowDescriptor(img, name, Language.trans(cloneCopyOfLocalObject.getEndDateTimeFixed()
                                                                           ? R.string.General_Yes_L
                                                                           : R.string.General_No_L));

            descriptor.configBaseParams(true, false, false,
                                        IDescriptor.ActionModeType.MODE_PICK);
        } else {
            descriptor = new ToggleRowDescriptor(img, name, null, cloneCopyOfLocalObject.getEndDateTimeFixed());
            descriptor.configBaseParams(true, false, false);
        }

        // Each flag row gets its own view id so the three rows can be told apart.
        descriptor.id = R.id.mAssignmentFixedEndDate;
        descriptor.mUserInfo = userInfo;

        return descriptor;
    }

    /**
     * This method always builds a text row with a time-picker UserInfo. A conflict only adds merge
     * options on top, so the row stays editable whether or not it is conflicted.
     */
    private BaseRowDescriptor getTravelFrom() {
        int cloudValue = cloudObj.getTravelTimeFromInMinutes();
        int localValue = localObj.getTravelTimeFromInMinutes();
        ReflectArgs[] reflectArgsFrom =
            {new ReflectArgs("setTravelTimeFromInMinutes",
                             int.class,
                             cloneCopyOfLocalObject.getTravelTimeFromInMinutes())};
        Drawable drawableFrom = getIconDrawableFromProperty("travelTimeFromInMinutes",
                                                            cloudValue,
                                                            localValue,
                                                            cloneCopyOfLocalObject.getTravelTimeFromInMinutes());

        // The minute count is converted to milliseconds before formatting; for example, 90 minutes
        // becomes 5,400,000 ms.
        String formattedTimeFrom = TimeUtil.toHHMMFromMillis(TimeUnit.MINUTES.toMillis(cloneCopyOfLocalObject.getTravelTimeFromInMinutes()));

        BaseRowDescriptor descriptorFrom = new NormalRowDescriptor(
            drawableFrom,
            Language.trans(R.string.ServiceAssignment_TravelFromTime),
            formattedTimeFrom);
        descriptorFrom.id = R.id.mAssignmentTravelFromDestination;
        // The picker UserInfo receives the reflect arguments, so a picked time is written through
        // setTravelTimeFromInMinutes.
        descriptorFrom.mUserInfo = UserInfo.getPickerTimerUserInfo(
            Language.trans(R.string.ServiceAssignment_TravelFromTime),
            reflectArgsFrom);

        if (isPropertyConflicted(
            "travelTimeFromInMinutes")) {
            // Merge options are shown as raw minute counts, for example "90", not in the formatted
            // form used for the row text. The order here is cloud first, then local, the reverse
            // of the flag rows.
            ArrayList<Object> displayValues =
                MergeTool.getArrayList(String.valueOf(cloudValue),
                                       String.valueOf(localValue));
            ArrayList<Object> realValues =
                MergeTool.getArrayList(cloudValue,
                                       localValue);

            DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(cloudValue, localValue,
                                                                                                   cloneCopyOfLocalObject.getTravelTimeFromInMinutes());

            // Unlike the flag rows, the reflect arguments are passed here as well, so a merge
            // choice uses the same setter as the picker.
            descriptorFrom.mUserInfo.addMergerUserInfo(
                MergeBaseActivity.MergerType.OBJECT, reflectArgsFrom,
                displayValues, realValues, false, false, defaultMergeValue);
        }

        // Applied whether or not the property is conflicted. The third flag is true here but false
        // in the flag rows.
        descriptorFrom.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return descriptorFrom;
    }

    /**
     * Same structure as getTravelFrom, but for the travel time to the destination and its setter.
     */
    private BaseRowDescriptor getTravelTo() {
        int cloudValue = cloudObj.getTravelTimeToInMinutes();
        int localValue = localObj.getTravelTimeToInMinutes();
        ReflectArgs[] reflectArgsTo =
            {new ReflectArgs("setTravelTimeToInMinutes",
                             int.class,
                             cloneCopyOfLocalObject.getTravelTimeToInMinutes())};
        Drawable drawableTo = getIconDrawableFromProperty("travelTimeToInMinutes",
                                                          cloudValue,
                                                          localValue,
                                                          cloneCopyOfLocalObject.getTravelTimeToInMinutes());
        // For example, 45 minutes becomes 2,700,000 ms before formatting.
        String formattedTimeTo = TimeUtil.toHHMMFromMillis(TimeUnit.MINUTES.toMillis(cloneCopyOfLocalObject.getTravelTimeToInMinutes()));

        BaseRowDescriptor descriptorTo = new NormalRowDescriptor(
            drawableTo,
            Language.trans(R.string.ServiceAssignment_TravelToTime),
            formattedTimeTo);
        descriptorTo.id = R.id.mAssignmentTravelToDestination;
        descriptorTo.mUserInfo = UserInfo.getPickerTimerUserInfo(
            Language.trans(R.string.ServiceAssignment_TravelToTime),
            reflectArgsTo);

        if (isPropertyConflicted(
            "travelTimeToInMinutes")) {
            // Cloud first, then local, matching realValuesTo so the indexes line up.
            ArrayList<Object> displayValuesTo =
                MergeTool.getArrayList(String.valueOf(cloudValue),
                                       String.valueOf(localValue));
            ArrayList<Object> realValuesTo =
                MergeTool.getArrayList(cloudValue,
                                       localValue);

            DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(cloudValue, localValue,
                                                                                                   cloneCopyOfLocalObject.getTravelTimeToInMinutes());

            descriptorTo.mUserInfo.addMergerUserInfo(
                MergeBaseActivity.MergerType.OBJECT, reflectArgsTo,
                displayValuesTo, realValuesTo, false,
                false, defaultMergeValue);
        }

        descriptorTo.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return descriptorTo;
    }

    /**
     * Summarises the clone's step list as an item count and, when the property is conflicted,
     * offers the cloud list and the local list as whole-list merge choices.
     */
    private BaseRowDescriptor getWorkflowSteps() {
        ILazyLoadingDtoList<BusinessProcessStepAssignmentEmbedded> cloudValue =
            cloudObj.getBusinessProcessStepAssignments();
        ILazyLoadingDtoList<BusinessProcessStepAssignmentEmbedded> localValue =
            localObj.getBusinessProcessStepAssignments();
        ILazyLoadingDtoList<BusinessProcessStepAssignmentEmbedded> localCopyValue =
            cloneCopyOfLocalObject.getBusinessProcessStepAssignments();

        String name = null;
        // Only the clone and cloud lists are checked. A non-empty list on localObj alone does not
        // produce a row.
        if (LazyLoadingDtoListImplKt.isNullOrEmpty(localCopyValue) && LazyLoadingDtoListImplKt.isNullOrEmpty(cloudValue)) {
            return null;
        }

        // If the clone list is null (possible when the cloud list is non-empty), name stays null
        // and the row has no value text. A size of 0 takes the many-items branch with a count of
        // 0.
        if (localCopyValue != null) {
            int size = localCopyValue.getList().size();
            if (size == 1) {
                name = Language.trans(R.string.General_OneItem_L);
            } else {
                name = Language.trans(R.string.General_ManyItems_L, size);
            }
        }

        // Unlike the other rows, the icon is chosen from the list objects themselves rather than
        // from primitive values.
        Drawable img = getIconDrawableFromProperty("businessProcessStepAssignments", cloudValue,
                                                   localValue, localCopyValue);
        final BaseRowDescriptor descriptor = new NormalRowDescriptor(img, Language.trans(R.string.ServiceAssignment_WorkflowStep), name);

        if (isPropertyConflicted("businessProcessStepAssignments")) {
            // A raw Collection holding one display summary per side, cloud first, then local,
            // matching the order of realValues below.
            Collection displayValues = new ArrayList<>();
            displayValues.add(ConflictMergeableDescriptorUtils.getBusinessProcessStepAssignmentEmbeddedDisplayValues(cloudValue));
            displayValues.add(ConflictMergeableDescriptorUtils.getBusinessProcessStepAssignmentEmbeddedDisplayValues(localValue));

            // A fresh UserInfo is created only in this branch. The non-conflict path leaves
            // mUserInfo as the constructor set it.
            descriptor.mUserInfo = new UserInfo();
            descriptor.mUserInfo.putInfo("general_target_activity_titile",
                                         Language.trans(R.string.ServiceAssignment_WorkflowStep));

            // Only the setter name and parameter type are given here, with no current value,
            // unlike the ReflectArgs in the other rows.
            ReflectArgs[] reflectArgs = {new ReflectArgs("setBusinessProcessStepAssignments",
                                                         ILazyLoadingDtoList.class)};

            ArrayList<Object> realValues = MergeTool.getArrayList(cloudValue, localValue);

            DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(cloudValue, localValue, localCopyValue);

            // MergerType.LIST marks the whole list as the unit that is picked, instead of a single
            // value.
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.LIST, reflectArgs,
                                                   displayValues, realValues, false, false, defaultMergeValue);

            descriptor.configBaseParams(true, false, false,
                                        IDescriptor.ActionModeType.MODE_PICK);
        } else {
            // The first flag is false only for this row, the non-conflicted workflow steps, while
            // every other row passes true.
            descriptor.configBaseParams(false, false, false);
        }

        return descriptor;
    }

    /**
     * Returns the shared static array itself, so the base class and any caller see exactly the six
     * property names listed above.
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }
}
