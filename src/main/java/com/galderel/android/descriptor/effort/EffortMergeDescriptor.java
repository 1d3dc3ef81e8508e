/*
 * Builds the conflict-merge screen for a time effort by comparing three copies of it: the cloud
 * version, the local version and a clone of the local one that holds the working merged values.
 * createMergeGroupViewDescriptors puts eight rows into a single group, one per property in
 * COMPUTE_PROPERTIES. Each row shows the clone's current value. Only rows whose property is
 * conflicted get a picker offering the cloud and local choices. The end date and break rows go
 * through MergeData builders and shared helpers instead of hand-built UserInfo.
 * instantiateDescriptorHandler supplies the handler that writes the user's picks back into the
 * clone.
 */
package com.galderel.android.descriptor.effort;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.MergeDateDataHandler;
import com.galderel.android.descriptor.conflict.data.handler.MergeDurationHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class EffortMergeDescriptor extends ConflictMergeableDescriptor<DTOTimeEffort> {

    /**
     * Property names that can be resolved by hand, returned by getManuallyResolvableProperties.
     * They must match the strings passed to getIconDrawableFromProperty and isPropertyConflicted
     * here, and to onConflictFixed in EffortMergeDescriptorHandler; otherwise a row's conflict
     * state and its resolution refer to different properties.
     */
    private static final String[] COMPUTE_PROPERTIES = {
            "task",
            "remarks",
            "internalRemarks",
            "createPerson",
            "chargeOption",
            "startDateTime",
            "endDateTime",
            "breakInMinutes"
    };

    /**
     * Writes translations onto the local and cloud tasks together. It then points the clone at the
     * cloud task, so the task row later reads a translated task from the clone.
     */
    @Override
    protected void updateTranslations() {
        DTOValueTranslationUtils.updateDtoWithTranslations(localObj.getTask(), cloudObj.getTask());
        cloneCopyOfLocalObject.setTask(cloudObj.getTask());
    }

    /**
     * All eight rows go into one group, in the same order as COMPUTE_PROPERTIES, so the screen
     * lists properties in that order.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        final ArrayList<GroupViewDescriptor> descriptors = new ArrayList<>();
        descriptors.add(createGroupViewDescriptor(getTaskDescriptor(),
                getRemarksDescriptor(),
                getInternalRemarksDescriptor(),
                getResponsibleDescriptor(),
                getChargeableDescriptor(),
                getStartDateDescriptor(),
                getEndDateDescriptor(),
                getBreakInMinutesDescriptor()));
        return descriptors;
    }

    /**
     * The task row displays the clone's task label. When "task" is conflicted, the row becomes an
     * OBJECT picker over the cloud and local tasks; otherwise it is a read-only row.
     */
    private BaseRowDescriptor getTaskDescriptor() {
        final DTOTimeTask cloudObjTask = cloudObj.getTask();
        final DTOTimeTask localObjTask = localObj.getTask();
        final DTOTimeTask cloneTask = cloneCopyOfLocalObject.getTask();
        final Drawable modifiedIcon = getIconDrawableFromProperty("task", cloudObjTask, localObjTask, cloneTask);
        final String taskTypeString = Language.trans(R.string.effort_type);
        // The label comes from the clone, not the local object, so once a pick is written back the
        // row reflects the merged value.
        final String displayString = IDescriptor.getMergeDisplayLabel(cloneTask);
        final BaseRowDescriptor row = new NormalRowDescriptor(modifiedIcon, taskTypeString, displayString);
        row.id = R.id.effortMergeTask;
        if (isPropertyConflicted("task")) {
            final ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOTimeTask.class)};
            row.mUserInfo = UserInfo.getPickerObjectUserInfo(taskTypeString, reflectArgs);
            // Display labels and reference values are built in the same order, cloud first then
            // local, so index i of displays describes index i of refValues.
            ArrayList<Object> displays = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudObjTask),
                    IDescriptor.getMergeDisplayLabel(localObjTask));
            ArrayList<Object[]> refValues = MergeTool.getMultipleArrayList(cloudObjTask,
                    localObjTask);
            DefaultMergeValue defaultVal = getDefaultMergeValue(cloudObjTask, localObjTask, cloneTask);
            row.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    reflectArgs,
                    displays,
                    refValues,
                    true,
                    false,
                    defaultVal);
            // Conflicted rows are enabled and pickable; the else branch makes the row show-only.
            row.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            row.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }
        return row;
    }

    /**
     * Same pattern as the task row, but remarks are plain strings: a text picker seeded with the
     * clone's remarks, and display values wrapped by StringExtensions.wrapContent while the raw
     * strings are kept as the values to write back.
     */
    private BaseRowDescriptor getRemarksDescriptor() {
        final String cloudObjRemarks = cloudObj.getRemarks();
        final String localObjRemarks = localObj.getRemarks();
        final String cloneCopyRemarks = cloneCopyOfLocalObject.getRemarks();
        final Drawable modifiedIcon = getIconDrawableFromProperty("remarks", cloudObjRemarks, localObjRemarks, cloneCopyRemarks);
        final String remarksString = Language.trans(R.string.Notes_L);
        final BaseRowDescriptor row = new NormalRowDescriptor(modifiedIcon, remarksString, StringExtensions.wrapContent(cloneCopyRemarks));
        row.id = R.id.effortMergeRemarks;
        if (isPropertyConflicted("remarks")) {
            row.mUserInfo = UserInfo.getPickerTextUserInfo(remarksString, new ReflectArgs[]{new ReflectArgs(String.class, cloneCopyRemarks)}, 3000);
            ArrayList<Object> displays = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObjRemarks),
                    StringExtensions.wrapContent(localObjRemarks));
            ArrayList<Object> refValues = MergeTool.getArrayList(cloudObjRemarks,
                    localObjRemarks);
            DefaultMergeValue defaultVal = getDefaultMergeValue(cloudObjRemarks, localObjRemarks, cloneCopyRemarks);
            // TEXT merger with no reflect args; the values are the raw cloud and local strings,
            // not Object[] lists as in the task row.
            row.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, displays, refValues, false, false, defaultVal);
            row.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            row.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }
        return row;
    }

    /**
     * Mirrors getRemarksDescriptor for the internal remarks field, including the text picker
     * seeded from the clone.
     */
    private BaseRowDescriptor getInternalRemarksDescriptor() {
        final String cloudObjInternalRemarks = cloudObj.getInternalRemarks();
        final String localObjInternalRemarks = localObj.getInternalRemarks();
        final String cloneInternalRemarks = cloneCopyOfLocalObject.getInternalRemarks();
        final Drawable modifiedIcon = getIconDrawableFromProperty("internalRemarks", cloudObjInternalRemarks, localObjInternalRemarks, cloneInternalRemarks);
        final String internalRemarksString = Language.trans(R.string.TimeRec_InternalRemarks_L);
        final BaseRowDescriptor row = new NormalRowDescriptor(modifiedIcon, internalRemarksString, StringExtensions.wrapContent(cloneInternalRemarks));
        row.id = R.id.effortMergeInternalRemarks;
        if (isPropertyConflicted("internalRemarks")) {
            row.mUserInfo = UserInfo.getPickerTextUserInfo(internalRemarksString, new ReflectArgs[]{new ReflectArgs(String.class, cloneInternalRemarks)}, 3000);
            ArrayList<Object> displays = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObjInternalRemarks),
                    StringExtensions.wrapContent(localObjInternalRemarks));
            ArrayList<Object> refValues = MergeTool.getArrayList(cloudObjInternalRemarks,
                    localObjInternalRemarks);
            DefaultMergeValue defaultVal = getDefaultMergeValue(cloudObjInternalRemarks, localObjInternalRemarks, cloneInternalRemarks);
            row.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, displays, refValues, false, false, defaultVal);
            row.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            row.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }
        return row;
    }

    /**
     * The row is labelled as the responsible person, but it reads and merges createPerson. Unlike
     * the task row, a bare UserInfo is created here and holds only the merger info, with no picker
     * info.
     */
    private BaseRowDescriptor getResponsibleDescriptor() {
        final DTOPerson cloudObjResponsible = cloudObj.getCreatePerson();
        final DTOPerson localObjResponsible = localObj.getCreatePerson();
        final DTOPerson cloneCopyResponsible = cloneCopyOfLocalObject.getCreatePerson();
        final Drawable modifiedIcon = getIconDrawableFromProperty("createPerson", cloudObjResponsible, localObjResponsible, cloneCopyResponsible);
        final String responsibleString = Language.trans(R.string.UsedInReport_ServiceCallReport_Responsible);
        final BaseRowDescriptor row = new NormalRowDescriptor(modifiedIcon, responsibleString, IDescriptor.getMergeDisplayLabel(cloneCopyResponsible));
        row.id = R.id.effortMergeResponsible;
        if (isPropertyConflicted("createPerson")) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOPerson.class)};
            ArrayList<Object> displays = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudObjResponsible),
                    IDescriptor.getMergeDisplayLabel(localObjResponsible));
            ArrayList<Object[]> realObjects = MergeTool.getMultipleArrayList(cloudObjResponsible,
                    localObjResponsible);
            DefaultMergeValue defaultVal = getDefaultMergeValue(cloudObjResponsible, localObjResponsible, cloneCopyResponsible);
            row.mUserInfo = new UserInfo();
            row.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    reflectArgs,
                    displays,
                    realObjects,
                    true,
                    false,
                    defaultVal);
            row.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            row.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }
        return row;
    }

    /**
     * Chargeability is stored as a charge-option string but shown as Yes/No through
     * Chargeable.isChargeable. For example, an option for which isChargeable returns true is
     * displayed as the translated "Yes" label, while the raw string stays the value that is
     * written back.
     */
    private BaseRowDescriptor getChargeableDescriptor() {
        final String cloudObjChargeable = cloudObj.getChargeOption();
        final String localObjChargeable = localObj.getChargeOption();
        final String cloneObjChargeable = cloneCopyOfLocalObject.getChargeOption();
        final Drawable modifiedIcon = getIconDrawableFromProperty("chargeOption", cloudObjChargeable, localObjChargeable, cloneObjChargeable);
        final String chargeableString = Language.trans(R.string.General_MileageChargable_L);
        final boolean isChargeable = Chargeable.isChargeable(cloneObjChargeable);
        final BaseRowDescriptor row = new NormalRowDescriptor(modifiedIcon, chargeableString, Language.trans(isChargeable ? R.string.General_Yes_L : R.string.General_No_L));

        // The pick offers translated Yes/No labels, but the values are the raw cloud and local
        // option strings, so the stored format is kept.
        if (isPropertyConflicted("chargeOption")) {
            final ReflectArgs[] reflectArgs = {new ReflectArgs(String.class, cloneObjChargeable)};
            final ArrayList<Object> displays = MergeTool.getArrayList(Language.trans(Chargeable.isChargeable(cloudObjChargeable) ? R.string.General_Yes_L : R.string.General_No_L),
                    Language.trans(Chargeable.isChargeable(localObjChargeable) ? R.string.General_Yes_L : R.string.General_No_L));
            final ArrayList<Object> values = MergeTool.getArrayList(cloudObjChargeable,
                    localObjChargeable);
            row.mUserInfo = new UserInfo();
            final DefaultMergeValue defaultVal = getDefaultMergeValue(cloudObjChargeable, localObjChargeable, cloneObjChargeable);
            row.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    reflectArgs,
                    displays,
                    values,
                    false,
                    false,
                    defaultVal);
            // Supplies the screen title for the pick target under the key the target reads.
            row.mUserInfo.putInfo("general_target_activity_titile", chargeableString);
            row.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            // This branch calls configBaseParams without an ActionModeType, unlike the other rows.
            row.configBaseParams(false, false, false);
        }
        // The id is assigned after the branch, so both the conflicted and the plain row carry it.
        row.id = R.id.emmeMergeChargeable;

        return row;
    }

    /**
     * A start time of 0 or less is treated as unset and shown as an empty string; any positive
     * value is formatted as local date-time.
     */
    public BaseRowDescriptor getStartDateDescriptor() {
        final long cloudObjStartDate = cloudObj.getStartDateTime();
        final long localObjStartDate = localObj.getStartDateTime();
        final long cloneCopyObjStartDate = cloneCopyOfLocalObject.getStartDateTime();
        final Drawable modifiedIcon = getIconDrawableFromProperty("startDateTime", cloudObjStartDate, localObjStartDate, cloneCopyObjStartDate);
        final String startDateString = cloneCopyOfLocalObject.getStartDateTime() > 0
                ? TimeUtil.toLocalDateTimeString(cloneCopyOfLocalObject.getStartDateTime())
                : "";
        final BaseRowDescriptor row = new NormalRowDescriptor(modifiedIcon, Language.trans(R.string.CreateActivity_StartDate_L), startDateString);
        row.id = R.id.effortMergeStartDate;
        if (isPropertyConflicted("startDateTime")) {
            // The date-time picker is seeded with the clone's current start time.
            row.mUserInfo = UserInfo.getDateTimePickerUserInfo(new ReflectArgs(long.class, cloneCopyOfLocalObject.getStartDateTime()));
            // When this row is merged it binds four setters (start, start zone, end, end zone).
            // Picking one side therefore copies start, end and both time zones from that side
            // together.
            ReflectArgs[] reflectArg = getAutoDateTimeArgs();
            ArrayList<Object> displays = MergeTool.getArrayList(TimeUtil.toLocalDateTimeString(cloudObjStartDate),
                    TimeUtil.toLocalDateTimeString(localObjStartDate));
            // Values come from getAutoDateTimeRealValues as cloud/local pairs that line up with
            // the four setters in getAutoDateTimeArgs.
            Object realValues = getAutoDateTimeRealValues();
            DefaultMergeValue defaultVal = getDefaultMergeValue(cloudObjStartDate, localObjStartDate, cloneCopyObjStartDate);
            row.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.DATETIME, reflectArg, displays, realValues, true, false, defaultVal);
            row.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            row.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        }
        return row;
    }

    /**
     * The end date is built from MergeData and goes through createDateDescriptor;
     * setCanPickOther(false) is passed as part of that data.
     */
    @NonNull
    private BaseRowDescriptor getEndDateDescriptor() {
        MergeData data = new MergeDataBuilder()
                .setProperty("endDateTime")
                .setCloudValue(cloudObj.getEndDateTime())
                .setLocalValue(localObj.getEndDateTime())
                .setLocalCloneValue(cloneCopyOfLocalObject.getEndDateTime())
                .setFieldTitle(R.string.CreateActivity_EndDate_L)
                .setRowId(R.id.effortMergeEndDate)
                .setObjectClass(long.class)
                .setCanPickOther(false)
                .build();
        return createDateDescriptor(new MergeDateDataHandler(data, false));
    }

    /**
     * Break minutes are merged through a duration handler in TimeUnit.MINUTES.
     * EffortMergeDescriptorHandler converts the picked value back from milliseconds to minutes.
     */
    @NonNull
    private BaseRowDescriptor getBreakInMinutesDescriptor() {
        MergeData data = new MergeDataBuilder()
                .setProperty("breakInMinutes")
                .setCloudValue(cloudObj.getBreakInMinutes())
                .setLocalValue(localObj.getBreakInMinutes())
                .setLocalCloneValue(cloneCopyOfLocalObject.getBreakInMinutes())
                .setFieldTitle(R.string.CSTimeRecDetailView_DurationBreak_L)
                .setRowId(R.id.effortMergeBreakTimeInMinutes)
                .setObjectClass(long.class)
                .build();
        return createDefaultDurationDescriptor(new MergeDurationHandler(data, TimeUnit.MINUTES));
    }

    /**
     * The order here must match getAutoDateTimeRealValues: setter k receives the k-th cloud/local
     * pair.
     */
    private static ReflectArgs[] getAutoDateTimeArgs() {
        return new ReflectArgs[]{
                new ReflectArgs("setStartDateTime", long.class),
                new ReflectArgs("setStartDateTimeTimeZone", int.class),
                new ReflectArgs("setEndDateTime", long.class),
                new ReflectArgs("setEndDateTimeTimeZone", int.class)};
    }

    /**
     * Eight values in four cloud/local pairs: start time, start zone, end time, end zone, matching
     * the setter order of getAutoDateTimeArgs.
     */
    private Object getAutoDateTimeRealValues() {
        return MergeTool.getMultipleArrayList(cloudObj.getStartDateTime(), localObj.getStartDateTime(),
                cloudObj.getStartDateTimeTimeZone(), localObj.getStartDateTimeTimeZone(),
                cloudObj.getEndDateTime(), localObj.getEndDateTime(),
                cloudObj.getEndDateTimeTimeZone(), localObj.getEndDateTimeTimeZone());
    }

    @Override
    public String[] getManuallyResolvableProperties() {
        return COMPUTE_PROPERTIES;
    }

    /**
     * Creates the handler that applies picks from this descriptor's rows to the clone, and
     * attaches the caller's callback.
     */
    @Override
    public ConflictMergeDescriptorHandler instantiateDescriptorHandler(@NonNull Context context,
                                                                       @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener,
                                                                       @NonNull DataModificationError modificationError,
                                                                       ConflictMergeDescriptorHandler.ConflictMergeCallback callback) {
        return new EffortMergeDescriptorHandler(context, listener, modificationError).setCallback(callback);
    }
}
