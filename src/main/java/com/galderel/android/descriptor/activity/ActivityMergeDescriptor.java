/*
 * Builds the conflict-merge screen for an activity whose cloud copy and local copy differ. The
 * base class supplies cloudObj, localObj and cloneCopyOfLocalObject, the working merged copy. Its
 * hooks here (setPropertiesFromCloudObject, updateTranslations,
 * onSyncValuesInitializationFinished) pre-fill that copy and auto-resolve some assignment
 * properties before any row is built. createMergeGroupViewDescriptors then calls one getter per
 * property. Each getter shows the merged value with an icon from getIconDrawableFromProperty. When
 * isPropertyConflicted reports a conflict, it also adds a merger entry listing the cloud and local
 * choices as display labels, real values and reflective setters applied to the merged copy.
 */
package com.galderel.android.descriptor.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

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
import com.galderel.android.descriptor.conflict.data.handler.ObjectDataHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UnsupportObject;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.act.StartEndDateTimeValidator;
import com.galderel.android.modules.act.subtype.ActivitySubtypeListFragment;
import com.galderel.android.modules.act.subtype.ActivitySubtypeModuleContainer;
import com.galderel.android.modules.act.topic.ActivityTopicListFragment;
import com.galderel.android.modules.act.topic.ActivityTopicModuleContainer;
import com.galderel.android.modules.address.AddressListFragment;
import com.galderel.android.modules.address.AddressModuleContainer;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Every row getter reads the same three objects, so a value changed on cloneCopyOfLocalObject by
 * one step shows up in every row built after it.
 */
public class ActivityMergeDescriptor extends ConflictMergeableDescriptor<DTOActivity> {

    /**
     * One validator is shared by the start and end date rows, so both always flag the same
     * validity result for the merged copy.
     */
    private StartEndDateTimeValidator startEndDateTimeValidator = new StartEndDateTimeValidator();
    /**
     * Property keys returned by getManuallyResolvableProperties; they match the strings the row
     * getters pass to isPropertyConflicted and getIconDrawableFromProperty, for example "objectId"
     * for the object row. The array is static and returned as is, so every instance shares it and
     * any change to it affects all of them.
     */
    public static String[] computeProperties = new String[]{
            "type",
            "subType",
            "topic",
            "subject",
            "status",
            "responsibles",
            "personal",
            "objectId",
            "objectType",
            "businessPartner",
            "contact",
            "startDateTime",
            "startDateTimeTimeZone",
            "endDateTime",
            "endDateTimeTimeZone",
            "reminderDateTime",
            "address",
            "remarks",
            "assignment",
            "udfValues",
            "team",
    };

    @Override
    public ConflictMergeDescriptorHandler instantiateDescriptorHandler(
            @NonNull Context context,
            @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener rowHandlerListener,
            @NonNull DataModificationError dataModificationError,
            ConflictMergeDescriptorHandler.ConflictMergeCallback callback
    ) {
        // The static type is the base handler, so callers only use the
        // ConflictMergeDescriptorHandler API of the activity-specific subclass.
        ConflictMergeDescriptorHandler handler =
                new ActivityMergeDescriptorHandler(
                        context, rowHandlerListener, dataModificationError
                );
        handler.setCallback(callback);
        return handler;
    }

    /**
     * Runs once the synced values are set and decides assignment properties itself, so the user is
     * never asked about them. Example: cloud status "CLOSED", local "OPEN", local checked out,
     * both assignments, so the merged status becomes CLOSED. With cloud "OPEN" and local
     * "IN_PROGRESS" under the same conditions, the cloud value is taken.
     */
    @Override
    protected void onSyncValuesInitializationFinished() {
        // For checked-out assignments the status is resolved automatically: closed wins, otherwise the cloud status
        if (cloudObj.isTypeAssignment() && localObj.isTypeAssignment() && (cloudObj.getCheckedOut() || localObj.getCheckedOut())) {
            DTOActivityUtils.ActivityStatusType closed = DTOActivityUtils.ActivityStatusType.CLOSED;
            // equalsIgnoreCase means "closed" also matches; a null status on either side simply
            // does not match and falls through to the cloud status.
            if (closed.name().equalsIgnoreCase(cloudObj.getStatus()) || closed.name().equalsIgnoreCase(localObj.getStatus())) {
                cloneCopyOfLocalObject.setStatus(closed.name());
                // The status conflict key is marked resolved in both branches, so
                // isPropertyConflicted("status") no longer reports it and getStatusDescriptor adds
                // no merger choice.
                markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("status"));
            } else {
                cloneCopyOfLocalObject.setStatus(cloudObj.getStatus());
                markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("status"));
            }
        }
        // Only the cloud side is checked here. Once the cloud copy is an assignment, the merged
        // type is forced to the cloud type and checkedOut is ORed, so a check-out made on either
        // side is kept.
        if (cloudObj.isTypeAssignment()) {
            cloneCopyOfLocalObject.setType(cloudObj.getType());
            cloneCopyOfLocalObject.setCheckedOut(cloudObj.getCheckedOut() || localObj.getCheckedOut());
            markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("type"));
        }
        // getPersonalDescriptor returns null under the same isValidAssignment condition, so the
        // personal conflict resolved here never gets a row.
        if (cloudObj.isValidAssignment()) {
            markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("personal"));
            markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("subject"));
        }
    }

    /**
     * The base copy runs first; the code is then overwritten with the cloud value, so the merged
     * copy ends up with the cloud code whatever the base chose.
     */
    @Override
    protected void setPropertiesFromCloudObject() {
        super.setPropertiesFromCloudObject();
        cloneCopyOfLocalObject.setCode(cloudObj.getCode());
    }

    /**
     * Refreshes translated labels on both sides' subtype and topic, then sets the merged subtype
     * and topic to the cloud objects. Both fields therefore start from the cloud side, with labels
     * in the current language.
     */
    @Override
    protected void updateTranslations() {
        // The local and cloud values go in one array so a single call refreshes both; the merged
        // copy is set afterwards so it receives the refreshed cloud instance.
        DTOValueTranslationUtils.updateDtoWithTranslations(new DTOActivitySubType[]{localObj.getSubType(), cloudObj.getSubType()});
        cloneCopyOfLocalObject.setSubType(cloudObj.getSubType());

        DTOValueTranslationUtils.updateDtoWithTranslations(new DTOActivityTopic[]{localObj.getTopic(), cloudObj.getTopic()});
        cloneCopyOfLocalObject.setTopic(cloudObj.getTopic());
    }

    /**
     * Builds four groups in this order: core fields, linked object, dates with address, and notes.
     * The user-defined values group from getConflictUdfValues comes last. Several getters can
     * return null (topic, personal, business partner, reminder) and are passed to
     * createGroupViewDescriptor as they are.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> descriptors = new ArrayList<>();
        descriptors.add(createGroupViewDescriptor(
                getTypeDescriptor(),
                getSubTypeDescriptor(),
                getSubTopicDescriptor(),
                getSubjectDescriptor(),
                getStatusDescriptor(),
                getResponsiblesDescriptor(),
                getTeamDescriptor(),
                getPersonalDescriptor()
        ));
        descriptors.add(createGroupViewDescriptor(
                getObjectDescriptor(),
                getBusinessPartnerDescriptor(),
                getContactDescriptor()
        ));
        descriptors.add(createGroupViewDescriptor(
                getStartDateDescriptor(),
                getEndDateDescriptor(),
                getReminderDescriptor(),
                getAddressDescriptor()
        ));

        descriptors.add(createGroupViewDescriptor(getNotesDescriptor()));
        descriptors.add(getConflictUdfValues());
        return descriptors;
    }

    /**
     * The row shows the merged type through pickModuleTitle. When either side is an assignment,
     * the row gets no user info and configBaseParams is never called, so it keeps the descriptor's
     * default settings.
     */
    public BaseRowDescriptor getTypeDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty(
                "type",
                cloudObj.getType(),
                localObj.getType(),
                cloneCopyOfLocalObject.getType()
        );
        String title = Language.trans(R.string.CreateActivity_Activity_L);
        BaseRowDescriptor typeDes = new NormalRowDescriptor(
                iconDrawable,
                title,
                cloneCopyOfLocalObject.pickModuleTitle()
        );

        DTOActivityUtils.ActivityTypes assignment = DTOActivityUtils.ActivityTypes.ASSIGNMENT;
        // The type of an assignment cannot be changed
        boolean enabled = !assignment.name().equals(cloudObj.getType()) &&
                !assignment.name().equals(localObj.getType());
        // Inside this branch enabled is always true, so the row is configured as (true, true,
        // true) in pick mode.
        if (enabled) {
            // The picker offers the text array from pickTypeDescriptor and writes the chosen value
            // through setType on the merged copy.
            UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(
                    title,
                    new ReflectArgs[]{new ReflectArgs("setType", String.class)},
                    cloneCopyOfLocalObject.pickTypeDescriptor()
            );
            if (isPropertyConflicted("type")) {
                // Real values are the raw type strings and display values the module titles, both
                // in cloud-then-local order, so index 0 is always the cloud choice and index 1 the
                // local one.
                ArrayList<Object> realValues = MergeTool.getArrayList(cloudObj.getType(), localObj.getType());
                ArrayList<Object> displayValues = MergeTool.getArrayList(cloudObj.pickModuleTitle(), localObj.pickModuleTitle());

                // Computes the preselected option from the cloud, local and current merged types.
                ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                        cloudObj.getType(), localObj.getType(), cloneCopyOfLocalObject.getType()
                );

                userInfo.addMergerUserInfo(
                        MergeBaseActivity.MergerType.OBJECT,
                        null,
                        displayValues,
                        realValues,
                        false,
                        true,
                        defaultMergeValue
                );
            }
            typeDes.mUserInfo = userInfo;
            typeDes.configBaseParams(enabled, true, enabled, IDescriptor.ActionModeType.MODE_PICK);
        }

        typeDes.id = R.id.mActivityMergeType;

        return typeDes;
    }

    /**
     * The row opens the subtype module. The plain picker lists all subtypes not flagged deleted,
     * ordered by fetchSortStmt. A pick runs setSubType and setTopic, so the topic is written
     * together with the subtype.
     */
    public BaseRowDescriptor getSubTypeDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty(
                "subType",
                cloudObj.getSubType(),
                localObj.getSubType(),
                cloneCopyOfLocalObject.getSubType()
        );

        String title = Language.trans(R.string.ActivitySubType_Title_L);

        ReflectArgs[] args = {
                new ReflectArgs("setSubType", DTOActivitySubType.class),
                new ReflectArgs("setTopic", DTOActivityTopic.class)
        };

        UserInfo userInfo = UserInfo.getActivityUserInfo(
                ActivitySubtypeModuleContainer.class,
                title,
                args
        );
        userInfo.addModuleListFragmentUserInfo(ActivitySubtypeListFragment.class,
                Language.trans(R.string.General_All_L),
                args,
                DTOActivitySubType.fetchSortStmt(),
                FilterUtils.addExcludeDeletedDtosFilter(null));

        if (isPropertyConflicted("subType")) {
            // getMergeDisplayLabel builds the labels the user picks between, cloud first, then
            // local.
            ArrayList<Object> displayList = MergeTool.getArrayList(
                    IDescriptor.getMergeDisplayLabel(cloudObj.getSubType()),
                    IDescriptor.getMergeDisplayLabel(localObj.getSubType())
            );

            // Built from the cloud/local subtype pair followed by the cloud/local topic pair, so a
            // side's topic travels with its subtype. The merger gets null setters here, unlike the
            // topic row.
            ArrayList realList = MergeTool.getMultipleArrayList(
                    cloudObj.getSubType(), localObj.getSubType(), cloudObj.getTopic(), localObj.getTopic()
            );

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getSubType(), localObj.getSubType(), cloneCopyOfLocalObject.getSubType()
            );

            userInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.OBJECT,
                    null,
                    displayList,
                    realList,
                    true,
                    false,
                    defaultMergeValue
            );
        }
        // Asks the opened picker screen to hide its search action.
        userInfo.putInfo("general_actionbar_is_hide_search_menu", true);

        BaseRowDescriptor subTypeDes = new NormalRowDescriptor(
                iconDrawable,
                title,
                IDescriptor.getDetailLabel(cloneCopyOfLocalObject.getSubType())
        );
        subTypeDes.id = R.id.mActivityMergeSubType;
        subTypeDes.mUserInfo = userInfo;
        // The subtype row is always interactive, whether or not it is conflicted.
        subTypeDes.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return subTypeDes;
    }

    /**
     * Returns null when neither the merged copy nor the cloud copy has a subtype. The topic list
     * below is filtered by a subtype guid, and activity.getSubType() would be null in that case.
     */
    public BaseRowDescriptor getSubTopicDescriptor() {
        if (cloneCopyOfLocalObject.getSubType() == null && cloudObj.getSubType() == null) {
            return null;
        }

        Drawable iconDrawable = getIconDrawableFromProperty(
                "topic",
                cloudObj.getTopic(),
                localObj.getTopic(),
                cloneCopyOfLocalObject.getTopic()
        );
        String title = Language.trans(R.string.ActivityTopic_Title_L);

        ReflectArgs[] args = {
                new ReflectArgs("setTopic", DTOActivityTopic.class)
        };

        UserInfo userInfo = UserInfo.getActivityUserInfo(
                ActivityTopicModuleContainer.class,
                title,
                args
        );
        // Topics are filtered by the local sub type, or by the cloud one when the local has none
        DTOActivity activity = (cloneCopyOfLocalObject.getSubType() != null)
                ? cloneCopyOfLocalObject : cloudObj;
        userInfo.addModuleListFragmentUserInfo(ActivityTopicListFragment.class,
                Language.trans(R.string.General_All_L),
                args,
                DTOActivityTopic.fetchSortStmts(),
                DTOActivityTopic.predicateForRelatedAllTopics(activity.getSubType().realGuid()));

        if (isPropertyConflicted("topic")) {
            ArrayList<Object> displayList = MergeTool.getArrayList(
                    IDescriptor.getMergeDisplayLabel(cloudObj.getTopic()),
                    IDescriptor.getMergeDisplayLabel(localObj.getTopic())
            );

            // Topics come first, then subtypes, matching the merger's setter order setTopic then
            // setSubType, so choosing a side restores both of its values.
            ArrayList realList = MergeTool.getMultipleArrayList(cloudObj.getTopic(), localObj.getTopic(), cloudObj.getSubType(), localObj.getSubType());

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getTopic(), localObj.getTopic(), cloneCopyOfLocalObject.getTopic()
            );

            userInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.OBJECT,
                    new ReflectArgs[]{
                            new ReflectArgs("setTopic", DTOActivityTopic.class),
                            new ReflectArgs("setSubType", DTOActivitySubType.class)
                    },
                    displayList,
                    realList,
                    true,
                    false,
                    defaultMergeValue
            );
        }
        userInfo.putInfo("general_actionbar_is_hide_search_menu", true);

        BaseRowDescriptor subTopicDes = new NormalRowDescriptor(
                iconDrawable,
                title,
                IDescriptor.getDetailLabel(cloneCopyOfLocalObject.getTopic())
        );
        subTopicDes.id = R.id.mActivityMergeSubTopic;
        subTopicDes.mUserInfo = userInfo;
        subTopicDes.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return subTopicDes;
    }

    /**
     * The subject is edited as free text. The current merged subject goes in as the initial value
     * of the setSubject argument.
     */
    public BaseRowDescriptor getSubjectDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty(
                "subject",
                cloudObj.getSubject(),
                localObj.getSubject(),
                cloneCopyOfLocalObject.getSubject()
        );

        String title = Language.trans(R.string.ActivityDetails_Subject_L);

        String subject = cloneCopyOfLocalObject.getSubject();
        ReflectArgs[] args = {new ReflectArgs("setSubject", String.class, subject)};
        UserInfo userInfo = UserInfo.getPickerTextUserInfo(
                title,
                args,
                512
        );

        // The same args array is passed to the merger, so a chosen side is written back through
        // setSubject. The display list wraps each text for showing, while the real list keeps the
        // raw strings.
        if (isPropertyConflicted("subject")) {
            ArrayList<Object> displayList = MergeTool.getArrayList(
                    StringExtensions.wrapContent(cloudObj.getSubject()),
                    StringExtensions.wrapContent(localObj.getSubject())
            );
            ArrayList<Object> realList = MergeTool.getArrayList(cloudObj.getSubject(), localObj.getSubject());

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getSubject(), localObj.getSubject(), cloneCopyOfLocalObject.getSubject()
            );
            userInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.TEXT,
                    args,
                    displayList,
                    realList,
                    false,
                    false,
                    defaultMergeValue
            );
        }

        // The row shows the merged subject captured before any merge choice, wrapped for display.
        BaseRowDescriptor subjectDes = new NormalRowDescriptor(iconDrawable, title, StringExtensions.wrapContent(subject));
        subjectDes.id = R.id.mActivityMergeSubject;
        subjectDes.mUserInfo = userInfo;
        subjectDes.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        return subjectDes;
    }

    /**
     * Shows the merged status through pickStatusTransformation. Whether the row can be edited
     * depends on the assignment rules worked out below.
     */
    public BaseRowDescriptor getStatusDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty(
                "status",
                cloudObj.getStatus(),
                localObj.getStatus(),
                cloneCopyOfLocalObject.getStatus()
        );

        String title = Language.trans(R.string.ActivityDetails_Status_L);

        BaseRowDescriptor statusDes = new NormalRowDescriptor(
                iconDrawable,
                title,
                cloneCopyOfLocalObject.pickStatusTransformation()
        );
        statusDes.id = R.id.mActivityMergeStatus;

        // Status is read-only for assignments when onSyncValuesInitializationFinished already
        // decided it, or when both sides carry the same status.
        boolean enabled = !cloudObj.isTypeAssignment() && !localObj.isTypeAssignment();
        if (!enabled) {
            // A differing status that was not decided automatically stays resolvable here.
            enabled = !Objects.equals(cloudObj.getStatus(), localObj.getStatus())
                    && !(cloudObj.isTypeAssignment() && localObj.isTypeAssignment()
                    && (cloudObj.getCheckedOut() || localObj.getCheckedOut()));
        }
        // A single setter: picking a status or choosing a merge side writes only the status
        // string.
        ReflectArgs[] args = {
                new ReflectArgs("setStatus", String.class)
        };

        UserInfo userInfo = UserInfo.getPickerTextArrayUserInfo(
                title,
                args,
                cloneCopyOfLocalObject.pickStatusDescriptor());

        // When onSyncValuesInitializationFinished has already resolved the status, no merger entry
        // is added. When it has not, an entry is built even if the row turns out disabled.
        if (isPropertyConflicted("status")) {
            ArrayList<Object> displayList = MergeTool.getArrayList(cloudObj.pickStatusTransformation(), localObj.pickStatusTransformation());
            ArrayList<Object> realList = MergeTool.getArrayList(cloudObj.getStatus(), localObj.getStatus());

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getStatus(), localObj.getStatus(), cloneCopyOfLocalObject.getStatus()
            );

            userInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.OBJECT,
                    args,
                    displayList,
                    realList,
                    false,
                    false,
                    defaultMergeValue
            );
        }
        statusDes.mUserInfo = userInfo;

        // Example: cloud is an assignment, local is not, statuses "OPEN" and "CLOSED", so the row
        // stays enabled. With both as assignments and the cloud copy checked out, it is disabled.
        if (enabled) {
            statusDes.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            // Clearing the user info on a disabled row drops any merger entry built above, so
            // tapping the row opens nothing.
            statusDes.mUserInfo = null;
            statusDes.configBaseParams(false, false, false);
        }

        return statusDes;
    }

    /**
     * Shows only the first merged responsible as the detail text. The picker lists ERP-user
     * persons; a merge choice replaces the whole list on the merged copy.
     */
    @NonNull
    public BaseRowDescriptor getResponsiblesDescriptor() {
        ILazyLoadingDtoList<DTOPerson> cloudResponsibles = cloudObj.getResponsibles();
        ILazyLoadingDtoList<DTOPerson> localResponsibles = localObj.getResponsibles();
        ILazyLoadingDtoList<DTOPerson> mergedResponsibles = cloneCopyOfLocalObject.getResponsibles();
        Drawable iconDrawable = getIconDrawableFromProperty(
                "responsibles",
                cloudResponsibles,
                localResponsibles,
                mergedResponsibles
        );

        // The emptiness check keeps get(0) from running on an empty list; an empty list leaves the
        // detail text null.
        String firstResponsibleLabel = LazyLoadingDtoListImplKt.isNotEmpty(mergedResponsibles) ?
                IDescriptor.getDetailLabel(mergedResponsibles.getList().get(0)) : null;

        // canBeEdited on the merged copy decides both whether the row is interactive and whether a
        // merger entry is added.
        boolean enabled = cloneCopyOfLocalObject.canBeEdited();
        ReflectArgs[] args = {
                new ReflectArgs("setResponsibles", ILazyLoadingDtoList.class)
        };

        BaseRowDescriptor responsiblesDes = new NormalRowDescriptor(
                iconDrawable,
                Language.trans(R.string.CreateActivity_Responsible_L),
                firstResponsibleLabel
        );
        responsiblesDes.id = R.id.mActivityMergeResponsibles;
        responsiblesDes.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class,
                Language.trans(R.string.Person_ERP_Users_L), args);
        String sortStmt = DTOPersonUtils.fetchSortStmt();
        // Restricts the person picker to the ERP user type; sorting comes from DTOPersonUtils.
        String predicate = DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0);
        responsiblesDes.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class,
                Language.trans(R.string.General_All_L), args, sortStmt, predicate);

        // A conflicted but non-editable responsibles row gets no merger entry, so the user cannot
        // pick a side there.
        if (enabled && isPropertyConflicted("responsibles")) {
            Collection<Object> displayList = new ArrayList<>();
            // Each side is collapsed into one display value by getResponsibleMergeDisplayValues,
            // since the merger shows one option per side.
            displayList.add(ConflictMergeableDescriptorUtils.getResponsibleMergeDisplayValues(cloudResponsibles));
            displayList.add(ConflictMergeableDescriptorUtils.getResponsibleMergeDisplayValues(localResponsibles));

            ArrayList<Object> realList = MergeTool.getArrayList(cloudResponsibles, localResponsibles);

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudResponsibles, localResponsibles, mergedResponsibles
            );

            // The LIST merger type with null setters; the real values are the two lazy lists
            // themselves, not copies of their items.
            responsiblesDes.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.LIST,
                    null,
                    displayList,
                    realList,
                    false,
                    false,
                    defaultMergeValue
            );
        }
        responsiblesDes.configBaseParams(enabled, false, enabled, IDescriptor.ActionModeType.MODE_PICK);
        return responsiblesDes;
    }

    /**
     * The team row goes through MergeDataBuilder and ObjectDataHandler, not a hand-built UserInfo.
     * The property key, the three values, title, row id and class are all gathered in one
     * MergeData and turned into a row by createDefaultObjectDescriptor.
     */
    @NonNull
    private BaseRowDescriptor getTeamDescriptor() {
        MergeData data = new MergeDataBuilder()
                .setProperty("team")
                .setCloudValue(cloudObj.getTeam())
                .setLocalValue(localObj.getTeam())
                .setLocalCloneValue(cloneCopyOfLocalObject.getTeam())
                .setFieldTitle(R.string.team)
                .setRowId(R.id.mActivityMergeTeam)
                .setObjectClass(DTOTeam.class)
                .build();

        return createDefaultObjectDescriptor(new ObjectDataHandler(data));
    }

    /**
     * Returns null for a valid cloud assignment; onSyncValuesInitializationFinished has already
     * marked personal resolved in that case.
     */
    public BaseRowDescriptor getPersonalDescriptor() {
        if (cloudObj.isValidAssignment()) {
            return null;
        }

        Drawable iconDrawable = getIconDrawableFromProperty(
                "personal",
                cloudObj.getPersonal(),
                localObj.getPersonal(),
                cloneCopyOfLocalObject.getPersonal()
        );

        BaseRowDescriptor personalDes;
        // The current merged flag is the initial argument, so the toggle and the merger both start
        // from the merged value.
        ReflectArgs[] args = {
                new ReflectArgs("setPersonal", boolean.class, cloneCopyOfLocalObject.getPersonal())
        };
        String title = Language.trans(R.string.CreateActivity_Personal_L);

        // A conflicted flag becomes a plain row with a Yes/No merger between the cloud and local
        // booleans. Without a conflict it is a toggle cycling through true and false.
        if (isPropertyConflicted("personal")) {
            ArrayList<Object> displayValues = MergeTool.getArrayList(
                    Language.trans(cloudObj.getPersonal() ? R.string.General_Yes_L : R.string.General_No_L),
                    Language.trans(localObj.getPersonal() ? R.string.General_Yes_L : R.string.General_No_L)
            );

            ArrayList<Object> realValues = MergeTool.getArrayList(cloudObj.getPersonal(), localObj.getPersonal());

            personalDes = new NormalRowDescriptor(iconDrawable, title,
                    Language.trans(cloneCopyOfLocalObject.getPersonal() ? R.string.General_Yes_L : R.string.General_No_L));

            // A bare UserInfo is used here; the target screen title is set through putInfo instead
            // of a factory method.
            personalDes.mUserInfo = new UserInfo();

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getPersonal(), localObj.getPersonal(), cloneCopyOfLocalObject.getPersonal()
            );

            personalDes.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, args, displayValues, realValues, false, false, defaultMergeValue);
            personalDes.mUserInfo.putInfo("general_target_activity_titile", title);
            personalDes.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            // The third argument is null, so the toggle row has no detail text beside its current
            // value.
            personalDes = new ToggleRowDescriptor(iconDrawable, title, null, cloneCopyOfLocalObject.getPersonal());
            personalDes.mUserInfo = UserInfo.getToggleUserInfo(new Object[]{true, false}, args);
            personalDes.configBaseParams(true, false, false);
        }
        personalDes.id = R.id.mActivityMergePersonal;
        return personalDes;
    }

    /**
     * The row title is the linked object's display name, or a generic object label when nothing is
     * linked. The row only becomes interactive when objectId is conflicted; otherwise it has no
     * user info and keeps its default settings.
     */
    public BaseRowDescriptor getObjectDescriptor() {
        ObjectRef objectRef = cloneCopyOfLocalObject.fetchObject();
        ObjectRef cloudObjRef = cloudObj.fetchObject();
        ObjectRef localObjRef = localObj.fetchObject();

        Drawable iconDrawable = getIconDrawableFromProperty(
                "objectId",
                cloudObjRef,
                localObjRef,
                objectRef
        );

        String title;
        String detailLabel;
        if (objectRef != null) {
            // This branch relies on getRelatedObject being non-null whenever fetchObject returns a
            // reference.
            title = objectRef.getRelatedObject().fetchDisplayName();
            detailLabel = IDescriptor.getDetailLabel(objectRef.getRelatedObject());
        } else {
            title = Language.trans(R.string.General_Object_F);
            detailLabel = null;
        }

        BaseRowDescriptor objectDes = new NormalRowDescriptor(iconDrawable, title, detailLabel);
        objectDes.id = R.id.mActivityMergeObject;

        if (isPropertyConflicted("objectId")) {
            // Choosing a side rewrites the whole object link: id, type, the related object
            // binding, contact, business partner and address. These values depend on the linked
            // object and must change together.
            ReflectArgs[] args = {
                    new ReflectArgs("setObjectId", String.class),
                    new ReflectArgs("setObjectType", String.class),
                    new ReflectArgs("bindRelatedObject", null),
                    new ReflectArgs("setContact", DTOContact.class),
                    new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                    new ReflectArgs("setAddress", DTOAddress.class)
            };

            objectDes.mUserInfo = new UserInfo();
            objectDes.mUserInfo.putInfo("general_target_activity_titile",
                    Language.trans(R.string.CreateActivity_SelectObject_T));

            ArrayList<Object> displayValues = MergeTool.getArrayList(
                    IDescriptor.getMergeDisplayLabel(cloudObjRef == null ? null : cloudObjRef.getRelatedObject()),
                    IDescriptor.getMergeDisplayLabel(localObjRef == null ? null : localObjRef.getRelatedObject())
            );

            // Six cloud/local pairs in the same order as the six setters above. The null pair
            // lines up with bindRelatedObject, which takes no argument.
            ArrayList realValues = MergeTool.getMultipleArrayList(cloudObj.getObjectId(), localObj.getObjectId(),
                    cloudObj.getObjectType(), localObj.getObjectType(), null, null,
                    cloudObj.getContact(), localObj.getContact(),
                    cloudObj.getBusinessPartner(), localObj.getBusinessPartner(),
                    cloudObj.getAddress(), localObj.getAddress());

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObjRef, localObjRef, objectRef
            );

            objectDes.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.OBJECT,
                    args,
                    displayValues,
                    realValues,
                    true,
                    false,
                    defaultMergeValue
            );

            // The second flag is off when the merged activity is personal.
            objectDes.configBaseParams(true, !cloneCopyOfLocalObject.getPersonal(),
                    false, IDescriptor.ActionModeType.MODE_PICK);
        }
        return objectDes;
    }

    /**
     * A read-only row, built only when the merged copy has a business partner and a linked object
     * that is not itself a business partner; a linked business partner already shows on the object
     * row. Otherwise it returns null.
     */
    public BaseRowDescriptor getBusinessPartnerDescriptor() {
        Drawable iconDrawable;
        BaseRowDescriptor bpDes = null;
        DTOBusinessPartner businessPartner = cloneCopyOfLocalObject.getBusinessPartner();

        ObjectRef objectRef = cloneCopyOfLocalObject.fetchObject();
        if (businessPartner != null && objectRef != null &&
                !(objectRef.getRelatedObject() instanceof DTOBusinessPartner)) {
            // All three values are null, so the icon does not reflect any cloud/local difference
            // for this row.
            iconDrawable = getIconDrawableFromProperty(
                    "businessPartner",
                    null,
                    null,
                    null
            );

            String detailLabel = IDescriptor.getDetailLabel(businessPartner);
            bpDes = new NormalRowDescriptor(iconDrawable, Language.trans(R.string.ActivityDetails_BusinessPartner_L), detailLabel);
            bpDes.id = R.id.mActivityMergeBusinessPartner;
        }

        return bpDes;
    }

    /**
     * The contact picker is limited to contacts of the linked object. A conflict choice rewrites
     * the whole object link group, like the object and address rows, so the contact and its object
     * never come from different sides.
     */
    public BaseRowDescriptor getContactDescriptor() {
        DTOContact cloudContact = cloudObj.getContact();
        DTOContact localContact = localObj.getContact();
        DTOContact mergedContact = cloneCopyOfLocalObject.getContact();

        Drawable iconDrawable = getIconDrawableFromProperty(
                "contact",
                cloudContact,
                localContact,
                mergedContact
        );

        String title = Language.trans(R.string.CreateActivity_Contact_L);
        String detailLabel = IDescriptor.getDetailLabel(mergedContact);

        BaseRowDescriptor contactDes = new NormalRowDescriptor(iconDrawable, title, detailLabel);
        contactDes.id = R.id.mActivityMergeContact;

        ReflectArgs[] args = {
                new ReflectArgs("setContact", DTOContact.class)
        };

        ObjectRef objectRef = cloneCopyOfLocalObject.fetchObject();
        contactDes.mUserInfo = UserInfo.getActivityUserInfo(ContactDetailContainer.class,
                Language.trans(R.string.ModulesList_Contacts), args);

        String sortStmt = DTOContact.fetchSortStmts();
        // Falls back to a filter that only excludes deleted contacts when nothing is linked or the
        // linked object is an UnsupportObject. The related filter uses the merged copy's objectId,
        // not the reference's id.
        String predicate = (objectRef != null &&
                !(objectRef.getRelatedObject() instanceof UnsupportObject)) ?
                DTOContact.predicateForRelatedAllContacts(objectRef.getRelatedObject().getClass(), cloneCopyOfLocalObject.getObjectId())
                : FilterUtils.addExcludeDeletedDtosFilter(null);
        contactDes.mUserInfo.addModuleListFragmentUserInfo(ContactListFragment.class,
                Language.trans(R.string.General_All_L), args, sortStmt, predicate);
        // Besides the contact detail container, the row also records the contact module container
        // as its target activity class.
        contactDes.mUserInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);
        if (isPropertyConflicted("contact")) {
            ReflectArgs[] args1 = {
                    new ReflectArgs("setObjectId", String.class),
                    new ReflectArgs("setObjectType", String.class),
                    new ReflectArgs("bindRelatedObject", null),
                    new ReflectArgs("setContact", DTOContact.class),
                    new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                    new ReflectArgs("setAddress", DTOAddress.class)
            };

            ArrayList<Object> displayValues = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudContact),
                    IDescriptor.getMergeDisplayLabel(localContact));

            ArrayList realValues =
                    MergeTool.getMultipleArrayList(cloudObj.getObjectId(), localObj.getObjectId(),
                            cloudObj.getObjectType(), localObj.getObjectType(), null, null,
                            cloudContact, localContact, cloudObj.getBusinessPartner(),
                            localObj.getBusinessPartner(), cloudObj.getAddress(), localObj.getAddress());

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudContact, localContact, mergedContact
            );

            // The two extra flags here are (true, true), unlike the subtype and topic rows, which
            // pass (true, false).
            contactDes.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.OBJECT,
                    args1,
                    displayValues,
                    realValues,
                    true,
                    true,
                    defaultMergeValue
            );
        }

        contactDes.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return contactDes;
    }

    /**
     * Start time, start time zone, reminder, end time and end time zone, in this order. It must
     * match getAutoDateTimeRealValues pair by pair. A new array is built on each call.
     */
    private static ReflectArgs[] getAutoDateTimeArgs() {
        return new ReflectArgs[]{
                new ReflectArgs("setStartDateTime", long.class),
                new ReflectArgs("setStartDateTimeTimeZone", int.class),
                new ReflectArgs("setReminderDateTime", long.class),
                new ReflectArgs("setEndDateTime", long.class),
                new ReflectArgs("setEndDateTimeTimeZone", int.class),
        };
    }

    /**
     * Five cloud/local pairs in the setter order of getAutoDateTimeArgs, so choosing a side copies
     * all date fields from that side at once.
     */
    private Object getAutoDateTimeRealValues() {
        return MergeTool.getMultipleArrayList(cloudObj.getStartDateTime(), localObj.getStartDateTime(),
                cloudObj.getStartDateTimeTimeZone(), localObj.getStartDateTimeTimeZone(),
                cloudObj.getReminderDateTime(), localObj.getReminderDateTime(),
                cloudObj.getEndDateTime(), localObj.getEndDateTime(),
                cloudObj.getEndDateTimeTimeZone(), localObj.getEndDateTimeTimeZone());
    }

    /**
     * Shows the merged start time, or an empty text when it is 0 or negative. A normal pick sets
     * the start and then calls bindReminderDateByStartDateTime, so the reminder is recomputed from
     * the new start.
     */
    public BaseRowDescriptor getStartDateDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty(
                "startDateTime",
                cloudObj.getStartDateTime(),
                localObj.getStartDateTime(),
                cloneCopyOfLocalObject.getStartDateTime()
        );

        long startDateTime = cloneCopyOfLocalObject.getStartDateTime();
        String startDateText = startDateTime > 0 ? TimeUtil.toLocalDateTimeString(startDateTime) : "";
        String title = Language.trans(R.string.CreateActivity_StartDate_L);

        NormalRowDescriptor startDateDes = new NormalRowDescriptor(iconDrawable, title, startDateText);
        startDateDes.id = R.id.mActivityMergeStartDate;
        // The activity class is null here, unlike the module pickers, so the user info only
        // carries the title and the two setters.
        startDateDes.mUserInfo = UserInfo.getActivityUserInfo(
                null,
                title,
                new ReflectArgs[]{
                        new ReflectArgs("setStartDateTime", long.class, startDateTime),
                        new ReflectArgs("bindReminderDateByStartDateTime", null)
                }
        );

        // Resolving start or end writes all five date fields from one side, so a cloud start is
        // never paired with a local end or time zone.
        if (isPropertyConflicted("startDateTime")) {
            ReflectArgs[] args = getAutoDateTimeArgs();

            ArrayList<Object> displayValues = MergeTool.getArrayList(
                    TimeUtil.toLocalDateTimeString(cloudObj.getStartDateTime()),
                    TimeUtil.toLocalDateTimeString(localObj.getStartDateTime())
            );

            Object realValues = getAutoDateTimeRealValues();

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getStartDateTime(), localObj.getStartDateTime(), cloneCopyOfLocalObject.getStartDateTime()
            );
            startDateDes.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.DATETIME,
                    args,
                    displayValues,
                    realValues,
                    true,
                    true,
                    defaultMergeValue
            );
        }
        startDateDes.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        // Marks the row when the merged copy fails the start/end validator. The end row uses the
        // same check, so both rows turn invalid together.
        startDateDes.setValueInvalid(!startEndDateTimeValidator.isValid(cloneCopyOfLocalObject));
        return startDateDes;
    }

    /**
     * Same layout as the start row, but a plain pick uses the date-time picker and only calls
     * setEndDateTime; the reminder is not rebound.
     */
    public BaseRowDescriptor getEndDateDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty(
                "endDateTime",
                cloudObj.getEndDateTime(),
                localObj.getEndDateTime(),
                cloneCopyOfLocalObject.getEndDateTime()
        );

        long endDateTime = cloneCopyOfLocalObject.getEndDateTime();
        NormalRowDescriptor endDateDes = new NormalRowDescriptor(iconDrawable, Language.trans(R.string.CreateActivity_EndDate_L),
                endDateTime > 0 ? TimeUtil.toLocalDateTimeString(endDateTime) : "");
        endDateDes.id = R.id.mActivityMergeEndDate;
        endDateDes.mUserInfo = UserInfo.getDateTimePickerUserInfo(new ReflectArgs("setEndDateTime", long.class, endDateTime));
        if (isPropertyConflicted("endDateTime")) {
            ReflectArgs[] args = getAutoDateTimeArgs();

            ArrayList<Object> displayValues = MergeTool.getArrayList(TimeUtil.toLocalDateTimeString(cloudObj.getEndDateTime()),
                    TimeUtil.toLocalDateTimeString(localObj.getEndDateTime()));

            Object realValues = getAutoDateTimeRealValues();

            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getEndDateTime(), localObj.getEndDateTime(), cloneCopyOfLocalObject.getEndDateTime()
            );

            endDateDes.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.DATETIME,
                    args,
                    displayValues,
                    realValues,
                    true,
                    true,
                    defaultMergeValue
            );
        }
        endDateDes.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        endDateDes.setValueInvalid(!startEndDateTimeValidator.isValid(cloneCopyOfLocalObject));
        return endDateDes;
    }

    /**
     * No reminder row when the merged copy has no start time, because the reminder is bound to the
     * start date.
     */
    public BaseRowDescriptor getReminderDescriptor() {
        if (cloneCopyOfLocalObject.getStartDateTime() == 0) {
            return null;
        }
        Drawable iconDrawable = getIconDrawableFromProperty(
                "reminderDateTime",
                cloudObj.getReminderDateTime(),
                localObj.getReminderDateTime(),
                cloneCopyOfLocalObject.getReminderDateTime()
        );

        String title = Language.trans(R.string.CreateActivity_ReminderDate_L);
        BaseRowDescriptor reminderDes = new NormalRowDescriptor(
                iconDrawable,
                title,
                cloneCopyOfLocalObject.pickReminderDateTimeString()
        );
        reminderDes.id = R.id.mActivityMergeReminder;

        ReflectArgs[] args = {
                new ReflectArgs("setReminderDateTime", long.class)
        };
        // The picker offers the reminder choices from pickReminderDateTimeDescriptor and writes
        // the chosen long through setReminderDateTime.
        reminderDes.mUserInfo = UserInfo.getPickerTextArrayUserInfo(
                title,
                args,
                cloneCopyOfLocalObject.pickReminderDateTimeDescriptor()
        );

        if (isPropertyConflicted("reminderDateTime")) {
            // The display uses each side's reminder text and the real values are the raw longs,
            // both in cloud-then-local order.
            ArrayList<Object> displayList = MergeTool.getArrayList(cloudObj.pickReminderDateTimeString(),
                    localObj.pickReminderDateTimeString());

            ArrayList<Object> realList = MergeTool.getArrayList(cloudObj.getReminderDateTime(), localObj.getReminderDateTime());
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getReminderDateTime(), localObj.getReminderDateTime(), cloneCopyOfLocalObject.getReminderDateTime()
            );
            reminderDes.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.OBJECT,
                    args,
                    displayList,
                    realList,
                    false,
                    true,
                    defaultMergeValue
            );
        }

        reminderDes.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return reminderDes;
    }

    /**
     * Address picker limited to addresses of the linked object, using the reference's own object
     * id. The predicate is null when nothing is linked.
     */
    public BaseRowDescriptor getAddressDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty(
                "address",
                cloudObj.getAddress(),
                localObj.getAddress(),
                cloneCopyOfLocalObject.getAddress()
        );

        String addressLabel = IDescriptor.getDetailLabel(cloneCopyOfLocalObject.getAddress());
        BaseRowDescriptor addressDes = new NormalRowDescriptor(iconDrawable, 
                Language.trans(R.string.ActivityDetails_Address_L), StringExtensions.wrapContent(addressLabel));

        addressDes.id = R.id.mActivityMergeAddress;
        ReflectArgs[] args = {
                new ReflectArgs("setAddress", DTOAddress.class)
        };

        addressDes.mUserInfo = UserInfo.getActivityUserInfo(AddressModuleContainer.class,
                Language.trans(R.string.AddressList_Title_L), args);

        String sortStmt = DTOAddress.fetchSortStmt();
        ObjectRef objectRef = cloneCopyOfLocalObject.fetchObject();
        String predicate = objectRef != null ?
                DTOAddress.predicateForRelatedAllAddresses(objectRef.getRelatedObject().getClass(),
                        objectRef.getObjectId())
                : null;
        addressDes.mUserInfo.addModuleListFragmentUserInfo(AddressListFragment.class,
                Language.trans(R.string.General_All_L), args, sortStmt, predicate);

        // A conflict choice uses the same six setters as the object and contact rows, so the
        // address always comes with the object link of the same side.
        if (isPropertyConflicted("address")) {
            ReflectArgs[] args1 = {
                    new ReflectArgs("setObjectId", String.class),
                    new ReflectArgs("setObjectType", String.class),
                    new ReflectArgs("bindRelatedObject", null),
                    new ReflectArgs("setContact", DTOContact.class),
                    new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                    new ReflectArgs("setAddress", DTOAddress.class)
            };
            ArrayList<Object> displayValues = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudObj.getAddress()),
                    IDescriptor.getMergeDisplayLabel(localObj.getAddress()));

            // Pairs for object id, object type, a null pair for bindRelatedObject, contact,
            // business partner and address, in setter order.
            ArrayList realValues = MergeTool.getMultipleArrayList(cloudObj.getObjectId(),
                    localObj.getObjectId(),
                    cloudObj.getObjectType(), localObj.getObjectType(), null, null,
                    cloudObj.getContact(), localObj.getContact(),
                    cloudObj.getBusinessPartner(), localObj.getBusinessPartner(),
                    cloudObj.getAddress(), localObj.getAddress());
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getAddress(), localObj.getAddress(), cloneCopyOfLocalObject.getAddress()
            );
            addressDes.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.OBJECT,
                    args1,
                    displayValues,
                    realValues,
                    true,
                    true,
                    defaultMergeValue
            );
        }

        addressDes.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return addressDes;
    }

    /**
     * Free-text notes row. The current merged remarks are the initial editor value.
     */
    public BaseRowDescriptor getNotesDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty(
                "remarks",
                cloudObj.getRemarks(),
                localObj.getRemarks(),
                cloneCopyOfLocalObject.getRemarks()
        );

        String title = Language.trans(R.string.Notes_L);

        String remarks = cloneCopyOfLocalObject.getRemarks();
        BaseRowDescriptor notesDes = new NormalRowDescriptor(iconDrawable, title, StringExtensions.wrapContent(remarks));
        notesDes.id = R.id.mActivityMergeNotes;
        notesDes.mUserInfo = UserInfo.getPickerTextUserInfo(
                title,
                new ReflectArgs[]{new ReflectArgs("setRemarks", String.class, remarks)},
                65000
        );

        if (isPropertyConflicted("remarks")) {
            ArrayList<Object> displayList = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getRemarks()),
                    StringExtensions.wrapContent(localObj.getRemarks()));
            ArrayList<Object> realList = MergeTool.getArrayList(cloudObj.getRemarks(), localObj.getRemarks());
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = ConflictMergeableDescriptor.getDefaultMergeValue(
                    cloudObj.getRemarks(), localObj.getRemarks(), cloneCopyOfLocalObject.getRemarks()
            );
            // The TEXT merger gets null setters here, unlike the subject row, which passes its
            // setSubject args.
            notesDes.mUserInfo.addMergerUserInfo(
                    MergeBaseActivity.MergerType.TEXT,
                    null,
                    displayList,
                    realList,
                    false,
                    false,
                    defaultMergeValue
            );
        }

        notesDes.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return notesDes;
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }
}
