/*
 * Builds the conflict-merge screen for a service call that differs between its cloud and local
 * copies. Each row method reads one property from `cloudObj`, `localObj` and the merged working
 * copy `cloneCopyOfLocalObject`. It shows the merged copy's value and attaches a picker `UserInfo`
 * for editing it. When `isPropertyConflicted` reports that key, it also attaches merger data: the
 * two sides' display labels and raw values plus a default choice.
 * `createMergeGroupViewDescriptors` arranges the rows into groups. `computeProperties` lists the
 * same property keys the rows test, and `getManuallyResolvableProperties` hands them to the base
 * class.
 */
package com.galderel.android.descriptor.serviceCall;

import android.graphics.drawable.Drawable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableString;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptorUtils;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCallOrigin;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.entities.dto.extensions.DTOServiceCallStatusExtensions;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.entities.util.translations.ValueTranslationCodeLinkingSupportUtils;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.callType.ServiceCallTypeFragment;
import com.galderel.android.modules.callType.ServiceCallTypeModuleContainer;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.origin.ServiceCallOriginFragment;
import com.galderel.android.modules.origin.ServiceCallOriginModuleContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.problemType.ServiceCallProblemTypeFragment;
import com.galderel.android.modules.problemType.ServiceCallProblemTypeModuleContainer;
import com.galderel.android.modules.status.ServiceCallStatusFragment;
import com.galderel.android.modules.status.ServiceCallStatusModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.MergeTool;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServiceCallMergeDescriptor extends ConflictMergeableDescriptor<DTOServiceCall> {

    /**
     * Holds the property keys the user may resolve by hand. Each entry except "udfValues" equals
     * the `propertyKey` string of one row method below, so renaming a key in one place without the
     * other detaches that row from its conflict check. The field is static and non-final, so the
     * one array is shared by every instance.
     */
    public static String[] computeProperties;

    static {
        // Holds 13 keys; "udfValues" has no row method here and is covered by the group from
        // `getConflictUdfValues`.
        computeProperties = new String[] {
                "typeName",
                "subject",
                "statusName",
                "responsibles",
                "resolution",
                "remarks",
                "problemTypeName",
                "priority",
                "originName",
                "equipments",
                "contact",
                "businessPartner",
                "udfValues"
        };
    }

    /**
     * Groups are appended in display order and rows keep the order of their arguments. Business
     * partner, contact and equipment rows can each write the other two properties during a merge,
     * yet they are split across the first and third groups.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> groupDescList = new ArrayList<>();
        // Holds customer, contact and subject, the rows that identify whom the call is for and
        // what it is about.
        groupDescList.add(createGroupViewDescriptor(getBusinessPartnerDescriptor(), getContactDescriptor(), getSubjectDescriptor()));
        // `getPriorityDescriptor` is private and reached only through this group.
        groupDescList.add(createGroupViewDescriptor(getStatusDescriptor(), getPriorityDescriptor(), getResponsiblesDescriptor()));
        groupDescList.add(createGroupViewDescriptor(getEquipmentsDescriptor()));
        groupDescList.add(createGroupViewDescriptor(getOriginNameDescriptor(), getProblemTypeNameDescriptor(), getCallTypeDescriptor(), getNotesDescriptor()));
        groupDescList.add(createGroupViewDescriptor(getResolutionDescriptor()));

        // The user-defined field group is built by the base class and always comes last, after the
        // five property groups.
        groupDescList.add(getConflictUdfValues());
        return groupDescList;
    }

    /**
     * Forwards all three copies at once so that translated names (status, type, problem type,
     * origin) are refreshed consistently across cloud, local and merged objects before the row
     * methods read their `getTranslated*` values.
     */
    @Override
    protected void updateTranslations() {
        ValueTranslationCodeLinkingSupportUtils.updateServiceCallWithTranslations(cloudObj, localObj, cloneCopyOfLocalObject);
    }

    /**
     * Builds the status row: the label shows the merged copy's translated status, and the picker
     * lists statuses sorted by the status extension with no filter. A merge writes both status
     * name and status code from the chosen side.
     */
    public BaseRowDescriptor getStatusDescriptor() {
        UserInfo statusUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "statusName";
        // The icon compares the untranslated original status names of the three copies. A
        // translation difference alone therefore does not change the icon.
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloudObj.getOriginalStatusName(), localObj.getOriginalStatusName(), cloneCopyOfLocalObject.getOriginalStatusName());
        String propertyName = Language.trans(R.string.ServiceCallDetails_Status_L);
        String propertyValue = cloneCopyOfLocalObject.getTranslatedStatusName();
        // Picker binding entries name service-call methods with their parameter types;
        // `setStatusName` carries no type here, unlike the merge entries further down.
        ReflectArgs[] reflectArgs = {
                new ReflectArgs("bindDTOStatus", DTOServiceCallStatus.class),
                new ReflectArgs("setStatusName", null)};
        descriptor = new NormalRowDescriptor(icon, propertyName, StringExtensions.wrapContent(propertyValue));
        descriptor.id = R.id.mServiceCallMergeStatus;

        String filter = null;
        String sort = DTOServiceCallStatusExtensions.fetchSortStatement();
        statusUserInfo = UserInfo.getActivityUserInfo(ServiceCallStatusModuleContainer.class, Language.trans(R.string.ServiceCallDetails_Status_L), reflectArgs);
        statusUserInfo.addModuleListFragmentUserInfo(
                ServiceCallStatusFragment.class, Language.trans(R.string.General_All_L),
                reflectArgs, sort, filter);
        descriptor.mUserInfo = statusUserInfo;
        // Hides the search action in the status picker's action bar; the same key is set on the
        // other code-list pickers below.
        statusUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
        if (isPropertyConflicted(propertyKey)) {
            // Name and code are written together so that the merged copy never ends up with one
            // side's name and the other side's code.
            ReflectArgs[] mergeReflectArgs = {new ReflectArgs("setStatusName", TranslatableString.class), new ReflectArgs("setStatusCode", String.class)};
            ArrayList<Object> diaplay = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getTranslatedStatusName()), StringExtensions.wrapContent(localObj.getTranslatedStatusName()));
            // Values are given as cloud/local pairs in the same order as `mergeReflectArgs`. For
            // example, (cloud name, local name) feeds `setStatusName` and (cloud code, local code)
            // feeds `setStatusCode`, so 2 setters take 4 values.
            ArrayList values = MergeTool.getMultipleArrayList(cloudObj.getStatusName(), localObj.getStatusName(), cloudObj.getStatusCode(), localObj.getStatusCode());
            // The default side is chosen by comparing the raw status names of cloud, local and
            // merged copies, not their translations.
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getStatusName(), localObj.getStatusName(), cloneCopyOfLocalObject.getStatusName());
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, mergeReflectArgs, diaplay, values, true, false, defaultMergeValue);
        }
        // Status is the only code-list row here whose second configuration flag is true.
        descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the problem type row like the status row, but the picker filters out deleted problem
     * types. A merge also rebinds the problem type object through `bindDTOProblemType`.
     */
    public BaseRowDescriptor getProblemTypeNameDescriptor() {
        UserInfo problemTypeUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "problemTypeName";
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloudObj.getOriginalProblemTypeName(), localObj.getOriginalProblemTypeName(), cloneCopyOfLocalObject.getOriginalProblemTypeName());
        String propertyName = Language.trans(R.string.ServiceCallDetails_ProblemTypeName_L);
        String propertyValue = cloneCopyOfLocalObject.getTranslatedProblemTypeName();
        descriptor = new NormalRowDescriptor(icon, propertyName, StringExtensions.wrapContent(propertyValue));
        descriptor.id = R.id.mServiceCallMergeProblemTypeName;

        ReflectArgs[] reflectArgsProblemType = {
                new ReflectArgs("bindDTOProblemType", DTOServiceCallProblemType.class),
                new ReflectArgs("setProblemTypeName", null)};
        String sort = DTOServiceCallProblemType.fetchSortStmts();
        problemTypeUserInfo = UserInfo.getActivityUserInfo(ServiceCallProblemTypeModuleContainer.class, Language.trans(R.string.General_ServiceCallProblemTypes_T), reflectArgsProblemType);
        problemTypeUserInfo.addModuleListFragmentUserInfo(
                ServiceCallProblemTypeFragment.class, Language.trans(R.string.General_All_L),
                reflectArgsProblemType, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
        descriptor.mUserInfo = problemTypeUserInfo;
        problemTypeUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
        if (isPropertyConflicted(propertyKey)) {
            // Three setters are used, so the values below hold three cloud/local pairs: names,
            // codes, then the fetched problem type objects.
            ReflectArgs[] mergeReflectArgs = {new ReflectArgs("setProblemTypeName", TranslatableString.class), new ReflectArgs("setProblemTypeCode", String.class), new ReflectArgs("bindDTOProblemType", DTOServiceCallProblemType.class)};
            ArrayList<Object> diaplay = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getTranslatedProblemTypeName()), StringExtensions.wrapContent(localObj.getTranslatedProblemTypeName()));
            ArrayList values = MergeTool.getMultipleArrayList(cloudObj.getProblemTypeName(), localObj.getProblemTypeName(), cloudObj.getProblemTypeCode(), localObj.getProblemTypeCode(), cloudObj.fetchProblemType(), localObj.fetchProblemType());
            // The default side is derived from the problem type names of the three copies.
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getProblemTypeName(), localObj.getProblemTypeName(), cloneCopyOfLocalObject.getProblemTypeName());
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, mergeReflectArgs, diaplay, values, true, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the service call type row. It has the same structure as the problem type row, with a
     * type picker that excludes deleted types.
     */
    public BaseRowDescriptor getCallTypeDescriptor() {
        UserInfo callTypeUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "typeName";
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloudObj.getOriginalTypeName(), localObj.getOriginalTypeName(), cloneCopyOfLocalObject.getOriginalTypeName());
        String propertyName = Language.trans(R.string.ServiceCallDetails_TypeName_L);
        String propertyValue = cloneCopyOfLocalObject.getTranslatedTypeName();
        ReflectArgs[] reflectArgs = {
                new ReflectArgs("bindDTOType", DTOServiceCallType.class),
                new ReflectArgs("setTypeName", null)};
        descriptor = new NormalRowDescriptor(icon, propertyName, StringExtensions.wrapContent(propertyValue));
        descriptor.id = R.id.mServiceCallMergeType;

        String filter = null;
        String sort = DTOServiceCallType.fetchSortStmts();
        callTypeUserInfo = UserInfo.getActivityUserInfo(ServiceCallTypeModuleContainer.class, Language.trans(R.string.ServiceCallDetails_TypeName_L), reflectArgs);
        callTypeUserInfo.addModuleListFragmentUserInfo(
                ServiceCallTypeFragment.class, Language.trans(R.string.General_All_L),
                reflectArgs, sort, FilterUtils.addExcludeDeletedDtosFilter(filter));
        descriptor.mUserInfo = callTypeUserInfo;
        callTypeUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
        if (isPropertyConflicted(propertyKey)) {
            // Name, code and type object are merged as one unit, with values supplied as three
            // cloud/local pairs in this order.
            ReflectArgs[] mergeReflectArgs = {new ReflectArgs("setTypeName", TranslatableString.class), new ReflectArgs("setTypeCode", String.class), new ReflectArgs("bindDTOType", DTOServiceCallType.class)};
            ArrayList<Object> diaplay = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getTranslatedTypeName()), StringExtensions.wrapContent(localObj.getTranslatedTypeName()));
            ArrayList values = MergeTool.getMultipleArrayList(cloudObj.getTypeName(), localObj.getTypeName(), cloudObj.getTypeCode(), localObj.getTypeCode(), cloudObj.fetchServiceCallType(), localObj.fetchServiceCallType());
            // Unlike the status, problem type and origin rows, the default side here is decided by
            // comparing type codes rather than names.
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getTypeCode(), localObj.getTypeCode(), cloneCopyOfLocalObject.getTypeCode());
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, mergeReflectArgs, diaplay, values, true, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the origin row like the problem type row, picking from non-deleted origins sorted by
     * the origin sort statement.
     */
    public BaseRowDescriptor getOriginNameDescriptor() {
        UserInfo originUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "originName";
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloudObj.getOriginalOriginName(), localObj.getOriginalOriginName(), cloneCopyOfLocalObject.getOriginalOriginName());
        String propertyName = Language.trans(R.string.General_ServiceCallOrigin_L);
        String propertyValue = cloneCopyOfLocalObject.getTranslatedOriginName();
        descriptor = new NormalRowDescriptor(icon, propertyName, StringExtensions.wrapContent(propertyValue));
        descriptor.id = R.id.mServiceCallMergeOriginName;

        ReflectArgs[] reflectArgsOrigin = {
                new ReflectArgs("bindDTOOrigin", DTOServiceCallOrigin.class),
                new ReflectArgs("setOriginName", null)};
        String sort = DTOServiceCallOrigin.fetchSortStmts();
        originUserInfo = UserInfo.getActivityUserInfo(ServiceCallOriginModuleContainer.class, Language.trans(R.string.General_ServiceCallOrigins_T), reflectArgsOrigin);
        originUserInfo.addModuleListFragmentUserInfo(
                ServiceCallOriginFragment.class, Language.trans(R.string.General_All_L),
                reflectArgsOrigin, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
        descriptor.mUserInfo = originUserInfo;
        originUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
        if (isPropertyConflicted(propertyKey)) {
            // Name, code and origin object are written together from the side the user picks.
            ReflectArgs[] mergeReflectArgs = {new ReflectArgs("setOriginName", TranslatableString.class), new ReflectArgs("setOriginCode", String.class), new ReflectArgs("bindDTOOrigin", DTOServiceCallOrigin.class)};
            ArrayList<Object> diaplay = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getTranslatedOriginName()), StringExtensions.wrapContent(localObj.getTranslatedOriginName()));
            ArrayList values = MergeTool.getMultipleArrayList(cloudObj.getOriginName(), localObj.getOriginName(), cloudObj.getOriginCode(), localObj.getOriginCode(), cloudObj.fetchOrigin(), localObj.fetchOrigin());
            // The default side is derived from the origin names of the three copies.
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getOriginName(), localObj.getOriginName(), cloneCopyOfLocalObject.getOriginName());
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, mergeReflectArgs, diaplay, values, true, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the free-text subject row. The text picker is capped at 65000 characters and starts
     * from the merged copy's subject.
     */
    public BaseRowDescriptor getSubjectDescriptor() {
        UserInfo activityUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "subject";
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloudObj.getSubject(), localObj.getSubject(), cloneCopyOfLocalObject.getSubject());
        String propertyName = Language.trans(R.string.ActivityDetails_Subject_L);
        String propertyValue = cloneCopyOfLocalObject.getSubject();
        // The third constructor argument seeds the editor with the merged copy's current subject.
        ReflectArgs[] reflectArgs = {new ReflectArgs("setSubject", String.class, propertyValue)};
        activityUserInfo = UserInfo.getPickerTextUserInfo(propertyName, reflectArgs, 65000);
        // The merger reuses the editor's `setSubject` binding. Display values are wrapped for
        // presentation, while `values` keeps the raw cloud and local strings that get written
        // back.
        if (isPropertyConflicted(propertyKey)) {
            ArrayList<Object> diaplay = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getSubject()), StringExtensions.wrapContent(localObj.getSubject()));
            ArrayList<Object> values = MergeTool.getArrayList(cloudObj.getSubject(), localObj.getSubject());
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getSubject(), localObj.getSubject(), cloneCopyOfLocalObject.getSubject());
            activityUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, diaplay, values, false, false, defaultMergeValue);
        }
        descriptor = new NormalRowDescriptor(icon, propertyName, StringExtensions.wrapContent(propertyValue));
        descriptor.id = R.id.mServiceCallMergeSubject;
        descriptor.mUserInfo = activityUserInfo;
        // Subject and status are the only rows whose second configuration flag is set to true.
        descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the responsibles row from the lazy person lists. The row shows only the first merged
     * person, and editing and merging are possible only when the user holds update-ALL permission
     * on service calls.
     */
    public BaseRowDescriptor getResponsiblesDescriptor() {
        UserInfo responsiblesUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "responsibles";
        ILazyLoadingDtoList<DTOPerson> cloud = cloudObj.getResponsibles();
        ILazyLoadingDtoList<DTOPerson> local = localObj.getResponsibles();
        ILazyLoadingDtoList<DTOPerson> merged = cloneCopyOfLocalObject.getResponsibles();
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloud, local, merged);
        // An empty merged list leaves `label` null. The next line then falls back to that null, so
        // the row shows no text rather than failing on `get(0)`.
        String label = LazyLoadingDtoListImplKt.isNotEmpty(merged) ? IDescriptor.getDetailLabel(merged.get(0)) : null;
        String mergeLabel = LazyLoadingDtoListImplKt.isNotEmpty(merged) ? IDescriptor.getMergeDisplayLabel(merged.get(0)) : label;
        // Evaluated once per build, this flag gates both the merger and the editable flags in
        // `configBaseParams` below.
        boolean isPropertyEditable = GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(Permission.Target.SERVICECALL);
        ReflectArgs[] reflectArgs = {new ReflectArgs("setResponsibles", ILazyLoadingDtoList.class)};

        descriptor = new NormalRowDescriptor(icon, Language.trans(R.string.CreateActivity_Responsible_L), mergeLabel);
        descriptor.id = R.id.mServiceCallMergeResponsibles;

        responsiblesUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Person_ERP_Users_L), reflectArgs);
        descriptor.mUserInfo = responsiblesUserInfo;

        String sort = DTOPersonUtils.fetchSortStmt();
        // Restricts the person picker to ERP users, using the type name and the literal 0 passed
        // to the utility.
        String filter = DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0);
        descriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, filter);

        // Without update permission, no merger is attached even when the property conflicts, so
        // the conflict cannot be resolved through this row.
        if (isPropertyEditable && isPropertyConflicted(propertyKey)) {
            Collection<Object> diaplay = new ArrayList<>();
            // Each side is turned into one display entry summarising its whole list, giving two
            // entries: cloud first, then local.
            diaplay.add(ConflictMergeableDescriptorUtils.getResponsibleMergeDisplayValues(cloud));
            diaplay.add(ConflictMergeableDescriptorUtils.getResponsibleMergeDisplayValues(local));
            // The whole lazy lists are the values, so choosing a side replaces the merged
            // responsibles list entirely rather than combining people.
            ArrayList<Object> values = MergeTool.getArrayList(cloud, local);
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloud, local, merged);
            responsiblesUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.LIST, reflectArgs, diaplay, values, false, false, defaultMergeValue);
        }
        descriptor.configBaseParams(isPropertyEditable, false, isPropertyEditable, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the equipment row. Lazy lists are converted to plain lists (or null) first, so the
     * icon comparison, the label and the merge values all work on the same materialised form.
     */
    public BaseRowDescriptor getEquipmentsDescriptor() {
        UserInfo userInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "equipments";
        List<DTOEquipment> cloud = LazyLoadingDtoListImplKt.getListOrNull(cloudObj.getEquipments());
        List<DTOEquipment> local = LazyLoadingDtoListImplKt.getListOrNull(localObj.getEquipments());
        List<DTOEquipment> merged = LazyLoadingDtoListImplKt.getListOrNull(cloneCopyOfLocalObject.getEquipments());
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloud, local, merged);
        // `JavaUtils.isNotEmpty` guards against both a null and an empty list before reading the
        // first element. The row label shows only that first equipment.
        String label = JavaUtils.isNotEmpty(merged) ? IDescriptor.getDetailLabel(merged.get(0)) : null;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setEquipments", ILazyLoadingDtoList.class)};

        descriptor = new NormalRowDescriptor(icon, Language.trans(R.string.EntityPluralName_Equipment), label);
        descriptor.id = R.id.mServiceCallMergeEquipments;

        String sort = DTOEquipment.fetchSortStmts();
        UserInfoUtils.EquipmentHierarchyBuilder builder = new UserInfoUtils.EquipmentHierarchyBuilder();
        builder.setBindArguments(reflectArgs);
        // The equipment picker's filter comes from the merged copy, so it reflects whatever
        // related data that copy holds when the row is built.
        builder.setFilter(cloneCopyOfLocalObject.fetchEquipmentStmtsForDescriptor());
        builder.setSorting(sort);
        userInfo = builder.build();

        descriptor.mUserInfo = userInfo;

        if (isPropertyConflicted(propertyKey)) {
            // Picking a side for equipment also writes that side's business partner and contact.
            // This keeps the three related values from the same copy.
            ReflectArgs[] mergeReflectArgs = {new ReflectArgs("setEquipments", ILazyLoadingDtoList.class), new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class), new ReflectArgs("setContact", DTOContact.class)};
            Collection<Object> diaplay = new ArrayList<>();
            diaplay.add(ConflictMergeableDescriptorUtils.getEquipmentMergeDisplayValues(cloud));
            diaplay.add(ConflictMergeableDescriptorUtils.getEquipmentMergeDisplayValues(local));
            DTOBusinessPartner cloudBp = cloudObj.getBusinessPartner();
            DTOBusinessPartner localBp = localObj.getBusinessPartner();
            DTOContact cloudContact = cloudObj.getContact();
            DTOContact localContact = localObj.getContact();
            // Six values in three cloud/local pairs: equipment lists, business partners, then
            // contacts, matching the setter order above.
            ArrayList values = MergeTool.getMultipleArrayList(cloud, local, cloudBp, localBp, cloudContact, localContact);
            // The default side is decided on the equipment lists alone, even though the merge also
            // carries partner and contact.
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloud, local, merged);
            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.LIST, mergeReflectArgs, diaplay, values, true, false, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the customer (business partner) row. The picker's bindings set partner, contact and
     * equipment, then call `bindRelatedObjByBP`, and the row label is the merged partner's detail
     * label.
     */
    public BaseRowDescriptor getBusinessPartnerDescriptor() {
        UserInfo userInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "businessPartner";
        DTOBusinessPartner cloud = cloudObj.getBusinessPartner();
        DTOBusinessPartner local = localObj.getBusinessPartner();
        DTOBusinessPartner merged = cloneCopyOfLocalObject.getBusinessPartner();
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloud, local, merged);

        // Entries run in this order; `bindRelatedObjByBP` comes last with no parameter type.
        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("setContact", DTOContact.class),
                new ReflectArgs("setEquipments", ILazyLoadingDtoList.class),
                new ReflectArgs("bindRelatedObjByBP", null),};

        descriptor = new NormalRowDescriptor(icon, Language.trans(R.string.ServiceCallDetails_Customer_L), IDescriptor.getDetailLabel(merged));
        descriptor.id = R.id.mServiceCallMergeBusinessPartner;

        userInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, Language.trans(R.string.BPList_Title_L), reflectArgs);
        descriptor.mUserInfo = userInfo;
        String sort = DTOBusinessPartner.fetchSortStmt();
        String filter = DTOBusinessPartner.fetchAllCustomerString();

        userInfo.addModuleListFragmentUserInfo(BusinessPartnerListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, filter);
        // Stores `BusinessPartnerModuleContainer` under the target-activity key, separate from the
        // detail container passed to `getActivityUserInfo` above.
        userInfo.putInfo("general_target_activity_class", BusinessPartnerModuleContainer.class);

        if (isPropertyConflicted(propertyKey)) {
            // The user sees only the two partners' labels, but the values below also carry each
            // side's equipment and contact.
            ArrayList<Object> diaplay = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloud), IDescriptor.getMergeDisplayLabel(local));
            // Values are reordered to match `mergeReflectArgs`: equipment lists first, then
            // partners, then contacts, each as a cloud/local pair.
            ArrayList values = MergeTool.getMultipleArrayList(
                    LazyLoadingDtoListImplKt.getListOrNull(cloudObj.getEquipments()),
                    LazyLoadingDtoListImplKt.getListOrNull(localObj.getEquipments()),
                    cloudObj.getBusinessPartner(), localObj.getBusinessPartner(),
                    cloudObj.getContact(), localObj.getContact());
            ReflectArgs[] mergeReflectArgs = {
                    new ReflectArgs("setEquipments", ILazyLoadingDtoList.class),
                    new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                    new ReflectArgs("setContact", DTOContact.class)};
            // The default side is decided by comparing the business partners alone.
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloud, local, merged);
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, mergeReflectArgs, diaplay, values, true, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the contact row. Its picker list is filtered by the merged copy's contact statement,
     * and a merge carries equipment and business partner along with the contact.
     */
    public BaseRowDescriptor getContactDescriptor() {
        UserInfo userInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "contact";
        DTOContact cloud = cloudObj.getContact();
        DTOContact local = localObj.getContact();
        DTOContact merged = cloneCopyOfLocalObject.getContact();
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloud, local, merged);
        String propertyName = Language.trans(R.string.CreateActivity_Contact_L);

        // `setEquipments` and `setBusinessPartner` are listed after `setContact` with no parameter
        // type.
        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setContact", DTOContact.class),
                new ReflectArgs("setEquipments", null),
                new ReflectArgs("setBusinessPartner", null)};

        descriptor = new NormalRowDescriptor(icon, propertyName, IDescriptor.getDetailLabel(merged));
        descriptor.id = R.id.mServiceCallMergeContact;

        userInfo = UserInfo.getActivityUserInfo(ContactDetailContainer.class, Language.trans(R.string.ModulesList_Contacts), reflectArgs);
        descriptor.mUserInfo = userInfo;
        String sort = DTOContact.fetchSortStmts();
        // The filter is taken from the merged copy at build time, so the contacts offered depend
        // on that copy's state then.
        String filter = cloneCopyOfLocalObject.fetchContactsStmts();
        userInfo.addModuleListFragmentUserInfo(ContactListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, filter);
        userInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);

        if (isPropertyConflicted(propertyKey)) {
            ReflectArgs[] mergeReflectArgs = {
                    new ReflectArgs("setEquipments", ILazyLoadingDtoList.class),
                    new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                    new ReflectArgs("setContact", DTOContact.class)};
            ArrayList<Object> diaplay = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloud), IDescriptor.getMergeDisplayLabel(local));
            // Same six-value layout as the partner and equipment rows, matching the three merge
            // setters in order.
            ArrayList values = MergeTool.getMultipleArrayList(LazyLoadingDtoListImplKt.getListOrNull(cloudObj.getEquipments()), LazyLoadingDtoListImplKt.getListOrNull(localObj.getEquipments()), cloudObj.getBusinessPartner(), localObj.getBusinessPartner(), cloudObj.getContact(), localObj.getContact());
            // The default side is decided by comparing the contacts only.
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloud, local, merged);
            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, mergeReflectArgs, diaplay, values, true, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the notes row over the `remarks` property, a free-text editor limited to 65000
     * characters like the subject row.
     */
    public BaseRowDescriptor getNotesDescriptor() {
        UserInfo activityUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "remarks";
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloudObj.getRemarks(), localObj.getRemarks(), cloneCopyOfLocalObject.getRemarks());
        String propertyName = Language.trans(R.string.Notes_L);
        String propertyValue = cloneCopyOfLocalObject.getRemarks();
        ReflectArgs[] reflectArgs = {new ReflectArgs("setRemarks", String.class, propertyValue)};
        activityUserInfo = UserInfo.getPickerTextUserInfo(propertyName, reflectArgs, 65000);
        descriptor = new NormalRowDescriptor(icon, propertyName, StringExtensions.wrapContent(propertyValue));
        descriptor.id = R.id.mServiceCallMergeNotes;
        descriptor.mUserInfo = activityUserInfo;
        if (isPropertyConflicted(propertyKey)) {
            ArrayList<Object> diaplay = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getRemarks()), StringExtensions.wrapContent(localObj.getRemarks()));
            ArrayList<Object> values = MergeTool.getArrayList(cloudObj.getRemarks(), localObj.getRemarks());
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getRemarks(), localObj.getRemarks(), cloneCopyOfLocalObject.getRemarks());
            // The merger is given null binding arguments here, whereas the subject row passes its
            // `reflectArgs`.
            activityUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, diaplay, values, false, false, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the resolution row, a 65000-character text editor seeded with the merged copy's
     * resolution.
     */
    public BaseRowDescriptor getResolutionDescriptor() {
        UserInfo activityUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "resolution";
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloudObj.getResolution(), localObj.getResolution(), cloneCopyOfLocalObject.getResolution());
        String propertyName = Language.trans(R.string.ServiceCallReport_Resolution);
        String propertyValue = cloneCopyOfLocalObject.getResolution();
        ReflectArgs[] reflectArgs = {new ReflectArgs("setResolution", String.class, propertyValue)};
        activityUserInfo = UserInfo.getPickerTextUserInfo(propertyName, reflectArgs, 65000);
        descriptor = new NormalRowDescriptor(icon, propertyName, StringExtensions.wrapContent(propertyValue));
        descriptor.id = R.id.mServiceCallMergeResolution;
        descriptor.mUserInfo = activityUserInfo;
        if (isPropertyConflicted(propertyKey)) {
            ArrayList<Object> diaplay = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getResolution()), StringExtensions.wrapContent(localObj.getResolution()));
            ArrayList<Object> values = MergeTool.getArrayList(cloudObj.getResolution(), localObj.getResolution());
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getResolution(), localObj.getResolution(), cloneCopyOfLocalObject.getResolution());
            // As with notes, the text merger receives null binding arguments and the raw cloud and
            // local strings as values.
            activityUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, diaplay, values, false, false, defaultMergeValue);
        }
        // The second configuration flag follows whether the merged copy's status counts as closed.
        // Changing the status through the status row therefore only affects this row after it is
        // rebuilt.
        descriptor.configBaseParams(true, DTOServiceCallUtils.isStatusClosed(cloneCopyOfLocalObject), true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Builds the priority row as a fixed-option picker. The row and the merge choices show the
     * transformed priority text, while the values written back are the raw `getPriority` values.
     */
    private BaseRowDescriptor getPriorityDescriptor() {
        UserInfo activityUserInfo;
        BaseRowDescriptor descriptor;
        String propertyKey = "priority";
        Drawable icon = getIconDrawableFromProperty(propertyKey, cloudObj.getPriority(), localObj.getPriority(), cloneCopyOfLocalObject.getPriority());
        String propertyName = Language.trans(R.string.SCDet_General_Priority_F);
        // Shown as the transformed text (argument false) rather than the stored priority value.
        String propertyValue = cloneCopyOfLocalObject.getPriorityTransformation(false);
        ReflectArgs[] reflectArgs = {new ReflectArgs("setPriority", String.class, propertyValue)};
        descriptor = new NormalRowDescriptor(icon, propertyName, StringExtensions.wrapContent(propertyValue));
        descriptor.id = R.id.mServiceCallMergePriority;
        // The options come from the merged copy, so the list offered depends on that copy's
        // current data.
        activityUserInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.SCDet_General_Priority_F), reflectArgs, DTOServiceCallUtils.getPriorityPickerOptions(cloneCopyOfLocalObject));
        descriptor.mUserInfo = activityUserInfo;
        if (isPropertyConflicted(propertyKey)) {
            ArrayList<Object> diaplay = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getPriorityTransformation(false)), StringExtensions.wrapContent(localObj.getPriorityTransformation(false)));
            // Raw priorities are stored as the values, so the merged copy receives the stored
            // form, not the display text from the line above.
            ArrayList<Object> values = MergeTool.getArrayList(cloudObj.getPriority(), localObj.getPriority());
            ConflictMergeableDescriptor.DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getPriority(), localObj.getPriority(), cloneCopyOfLocalObject.getPriority());
            activityUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, null, diaplay, values, false, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Returns the shared static key array itself rather than a copy, so a caller that modifies it
     * changes the list for every instance.
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }
}
