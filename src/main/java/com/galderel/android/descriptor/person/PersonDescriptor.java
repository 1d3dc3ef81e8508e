/*
 * Builds the rows and groups of a person's detail screen from the bound person. The base class
 * passes the object to onBindDTOCompleted, which stores it and caches whether user-defined fields
 * may be shown. getDefaultDetailDescriptor puts the rows into fixed groups, and
 * getBaseRowDescriptors returns the same rows one at a time for a configured reflect key. Each
 * private row builder returns null when the person lacks the value it would show. Some rows carry
 * user info that opens the manager's detail, a list of managed people, a group list or a text
 * picker. Creation mode gets no default layout.
 */
package com.galderel.android.descriptor.person;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.group.GroupListFragment;
import com.galderel.android.modules.group.GroupModuleContainer;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;

public class PersonDescriptor extends ScreenConfigurableDescriptor {

    /**
     * Set only in onBindDTOCompleted. Every row builder dereferences it, so calling a builder
     * before binding throws a NullPointerException.
     */
    private DTOPerson person;
    /**
     * Permission snapshot taken at bind time. getUDFMetaObjectType reads this cached value, so a
     * permission change after binding is not seen until the next bind.
     */
    private boolean hasPermissionsToShowUDFs;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dtoObject) {
        // The cast means the bound object must be a DTOPerson; any other Persistent type throws
        // ClassCastException here.
        this.person = (DTOPerson) dtoObject;
        // Checked once per bind rather than on every UDF lookup.
        this.hasPermissionsToShowUDFs = GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.PERSON, Permission.UIPermissionValue.SHOW_UDFS);
    }

    @Nullable
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(IDescriptor.ActionModeType mode, int details) {
        // Returns null rather than an empty list, so creation mode has no default group layout
        // from this class.
        return null;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(IDescriptor.ActionModeType mode, int detailsObjectId) {
        // Six groups are added in this fixed order: status, name and organisation, contact
        // channels, addresses, territories, then attachments.
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        // Any of these four rows can be null, for example when the status is not readable or a
        // timestamp is 0.
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getStatusDescriptor(),
                getStatusMessageDescriptor(),
                getLastStatusUpdateDescriptor(),
                getLastLocationUpdateDescriptor()));
        // The remarks row is built from the person's remarks, capped at MAX_REMARKS_LENGTH, with
        // the same arguments that the "person.remarks" key uses below.
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getLastNameDescriptor(),
                getFirstNameDescriptor(),
                getJobTitleDescriptor(),
                getPositionDescriptor(),
                getDepartmentDescriptor(),
                getBranchDescriptor(),
                getManagerDescriptor(),
                getManagerPeopleDescriptor(),
                getSkillsDescriptor(),
                getNotesDescriptor(this.person.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mPersonNotes)));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getOfficePhoneDescriptor(),
                getHomePhoneDescriptor(),
                getMobilePhoneDescriptor(),
                getOtherPhoneDescriptor(),
                getFaxDescriptor(),
                getPagerDescriptor(),
                getEmailDescriptor(),
                getSkypeDescriptor()));
        // Single-row group whose row is null when the person has no addresses.
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllAddressesDescriptor()));
        // The territory row exists only in detail mode with a non-empty group list; otherwise this
        // group wraps a null row.
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(this.getAllSubTerritoriesDescriptor()));
        // The attachment descriptor is already a group, so it is added directly rather than
        // wrapped.
        descriptors.add(this.getAllDetailAttachmentDescriptor(this.person));
        return descriptors;
    }

    @NonNull
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String reflectKey) {
        // Each key must match the string exactly as written. Every handled key yields a list of
        // one row built by the same builder as the default layout, so configured and default
        // screens show identical rows.
        switch (reflectKey) {
            case "person.personStatus":
                // Collections.singletonList accepts null, so a missing value gives a one-element
                // list holding null, not an empty list.
                return DescriptorListContainer.newInstance(Collections.singletonList(getStatusDescriptor()));
            case "person.personStatusMessage":
                return DescriptorListContainer.newInstance(Collections.singletonList(getStatusMessageDescriptor()));
            case "person.personStatusLastUpdate":
                return DescriptorListContainer.newInstance(Collections.singletonList(getLastStatusUpdateDescriptor()));
            case "person.locationLastUserChangedDate":
                return DescriptorListContainer.newInstance(Collections.singletonList(getLastLocationUpdateDescriptor()));
            case "person.lastName":
                return DescriptorListContainer.newInstance(Collections.singletonList(getLastNameDescriptor()));
            case "person.firstName":
                return DescriptorListContainer.newInstance(Collections.singletonList(getFirstNameDescriptor()));
            case "person.jobTitle":
                return DescriptorListContainer.newInstance(Collections.singletonList(getJobTitleDescriptor()));
            case "person.position":
                return DescriptorListContainer.newInstance(Collections.singletonList(getPositionDescriptor()));
            case "person.department":
                return DescriptorListContainer.newInstance(Collections.singletonList(getDepartmentDescriptor()));
            case "person.branch":
                return DescriptorListContainer.newInstance(Collections.singletonList(getBranchDescriptor()));
            case "person.manager":
                return DescriptorListContainer.newInstance(Collections.singletonList(getManagerDescriptor()));
            case "person.managedPeople":
                return DescriptorListContainer.newInstance(Collections.singletonList(getManagerPeopleDescriptor()));
            case "person.skills":
                return DescriptorListContainer.newInstance(Collections.singletonList(getSkillsDescriptor()));
            case "person.remarks":
                return DescriptorListContainer.newInstance(Collections.singletonList(getNotesDescriptor(person.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mPersonNotes)));
            case "person.officePhone":
                return DescriptorListContainer.newInstance(Collections.singletonList(getOfficePhoneDescriptor()));
            case "person.homePhone":
                return DescriptorListContainer.newInstance(Collections.singletonList(getHomePhoneDescriptor()));
            case "person.mobilePhone":
                return DescriptorListContainer.newInstance(Collections.singletonList(getMobilePhoneDescriptor()));
            case "person.otherPhone":
                return DescriptorListContainer.newInstance(Collections.singletonList(getOtherPhoneDescriptor()));
            case "person.fax":
                return DescriptorListContainer.newInstance(Collections.singletonList(getFaxDescriptor()));
            case "person.pager":
                return DescriptorListContainer.newInstance(Collections.singletonList(getPagerDescriptor()));
            case "person.emailAddress":
                return DescriptorListContainer.newInstance(Collections.singletonList(getEmailDescriptor()));
            case "person.skypeName":
                return DescriptorListContainer.newInstance(Collections.singletonList(getSkypeDescriptor()));
            case "person.address":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllAddressesDescriptor()));
            case "person.subterritorries":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllSubTerritoriesDescriptor()));
            // Passes the attachment group descriptor itself rather than a singleton list of one
            // row.
            case "relation.attachments":
                return DescriptorListContainer.newInstance(getAllDetailAttachmentDescriptor(person));
            default:
                // Keys not handled here are delegated to the base class.
                return super.getBaseRowDescriptors(reflectKey);
        }
    }

    @Override
    protected DTOSyncObject getSyncObject() {
        // The bound person is the sync object; it is null before onBindDTOCompleted runs.
        return person;
    }

    @Nullable
    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // Returns null instead of the person UDF type when the permission was missing at bind
        // time.
        return this.hasPermissionsToShowUDFs ? DTOUdfMeta.UdfMetaObjectType.PERSON : null;
    }

    private BaseRowDescriptor getStatusDescriptor() {
        BaseRowDescriptor retObj = null;
        SyncPersonStatusEmbeddable personStatus = null;
        // The status is fetched only when readable. Otherwise personStatus stays null and no row
        // is built.
        if (this.person.canBeReadPersonStatus()) {
            personStatus = person.fetchPersonStatus();
        }
        if (personStatus != null) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.General_PersonStatus_L),
                    Language.trans(person.resolveStatusDescription(false)));

            retObj.id = R.id.mPersonStatus;
        }
        return retObj;
    }

    private BaseRowDescriptor getStatusMessageDescriptor() {
        BaseRowDescriptor retObj = null;
        SyncPersonStatusEmbeddable personStatus = null;
        if (this.person.canBeReadPersonStatus()) {
            personStatus = person.fetchPersonStatus();
        }
        // A status with null or empty remarks yields no message row, even though the status row
        // itself may exist.
        if (personStatus != null && StringExtensions.isNotNullOrEmpty(personStatus.getRemarks())) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.General_StatusMessage_L, person),
                    personStatus.getRemarks());
            retObj.id = R.id.mPersonStatusMessage;
        }
        return retObj;
    }

    private BaseRowDescriptor getLastStatusUpdateDescriptor() {
        BaseRowDescriptor retObj = null;
        // The checks short-circuit in order: readable, present, then a non-zero timestamp. A value
        // of 0 is treated as never changed, so no row is built. fetchPersonStatus is called up to
        // three times here.
        if (person.canBeReadPersonStatus() && person.fetchPersonStatus() != null && person.fetchPersonStatus().getLastUserChangedDate() != 0) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.General_LastChangedStatus_L),
                    TimeUtil.toLocalDateTimeString(person.fetchPersonStatus().getLastUserChangedDate()));
            retObj.id = R.id.mPersonLastStatusUpdate;
        }
        return retObj;
    }

    private BaseRowDescriptor getLastLocationUpdateDescriptor() {
        BaseRowDescriptor retObj = null;
        // A location timestamp of 0 means no recorded user change, so no row is built.
        if (person.getLocationLastUserChangedDate() != 0) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.General_LastChangedLocation_L),
                    TimeUtil.toLocalDateTimeString(person.getLocationLastUserChangedDate()));
            retObj.id = R.id.mPersonLastLocationUpdate;
        }
        return retObj;
    }

    private BaseRowDescriptor getLastNameDescriptor() {
        BaseRowDescriptor retObj = null;
        // The row is skipped when the last name is null or empty; the other text fields below
        // follow the same pattern.
        if (StringExtensions.isNotNullOrEmpty(this.person.getLastName())) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.PersonDetail_LastName_L),
                    this.person.getLastName());
            retObj.id = R.id.mPersonLastName;
        }
        return retObj;
    }

    private BaseRowDescriptor getFirstNameDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getFirstName())) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.PersonDetail_FirstName_L),
                    this.person.getFirstName());
            retObj.id = R.id.mPersonFirstName;
        }
        return retObj;
    }

    private BaseRowDescriptor getJobTitleDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getJobTitle())) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.PersonDetail_JobTitle_L),
                    this.person.getJobTitle());
            retObj.id = R.id.mPersonJobTitle;
        }
        return retObj;
    }

    private BaseRowDescriptor getPositionDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getPositionName())) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.PersonDetail_PositionName_L, this.person),
                    this.person.getPositionName());
            retObj.id = R.id.mPersonPosition;
        }
        return retObj;
    }

    private BaseRowDescriptor getDepartmentDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getDepartmentName())) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.PersonDetail_DepartmentName_L),
                    this.person.getDepartmentName());
            retObj.id = R.id.mPersonDepartment;
        }
        return retObj;
    }

    private BaseRowDescriptor getBranchDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getBranchName())) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.PersonDetail_BranchName_L),
                    this.person.getBranchName());
            retObj.id = R.id.mPersonBranch;
        }
        return retObj;
    }

    private BaseRowDescriptor getManagerDescriptor() {
        BaseRowDescriptor retObj = null;
        // Both a non-null manager reference and an available manager DTO are needed; a reference
        // whose DTO is not available produces no row.
        if (this.person.getManager() != null && this.person.getManager().getDTOAvailable()) {
            retObj = new NormalRowDescriptor(null,
                    Language.trans(R.string.PersonDetail_Manager_L),
                    IDescriptor.getDetailLabel(this.person.getManager()));
            retObj.id = R.id.mPersonManager;
            final String activityTitle = Language.trans(R.string.PersonDetail_Manager_L);
            // The manager's realGuid is passed under the key "id", so tapping the row opens
            // PersonDetailContainer for the manager.
            final ReflectArgs[] reflectArgs = {new ReflectArgs("id", DTOPerson.class, person.getManager().realGuid())};
            retObj.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, activityTitle, reflectArgs);
        }
        return retObj;
    }

    private BaseRowDescriptor getManagerPeopleDescriptor() {
        BaseRowDescriptor retObj = null;
        // checkManagedPeople runs a database query on every call, so building this row costs one
        // query.
        if (this.checkManagedPeople()) {
            // Label-only row with an empty value and a person icon; the useful part is its
            // navigation target.
            retObj = new NormalRowDescriptor(Language.trans(R.string.PersonDetail_ManagedPeople_L),
                    "",
                    R.drawable.single_person);
            retObj.id = R.id.mPersonManagedPeople;
            // Tapping opens the person module with a list restricted by predicateForRelatedManager
            // on this person's realGuid and sorted by fetchSortStmt.
            retObj.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class,
                    Language.trans(R.string.Person_List_Title_L),
                    null)
                    .addModuleListFragmentUserInfo(PersonListFragment.class,
                            Language.trans(R.string.General_All_L),
                            null,
                            DTOPersonUtils.fetchSortStmt(),
                            DTOPersonUtils.predicateForRelatedManager(this.person.realGuid()));
        }
        return retObj;
    }

    @Nullable
    private BaseRowDescriptor getSkillsDescriptor() {
        String skills = person.getSkills();
        BaseRowDescriptor skillsDescriptor = null;
        if (StringExtensions.isNotNullOrEmpty(skills)) {
            String title = Language.trans(R.string.BusinessPartnerDetail_Skills_L);
            // Uses the two-argument constructor, and the id and user info are set through setters
            // rather than fields.
            skillsDescriptor = new NormalRowDescriptor(title, skills);
            skillsDescriptor.setId(R.id.mPersonSkills);
            ReflectArgs[] lines = {new ReflectArgs(String.class, skills)};
            // The whole skills string is passed to the text picker as a single line, with
            // Integer.MAX_VALUE as the limit.
            skillsDescriptor.setUserInfo(UserInfo.getPickerTextUserInfo(title, lines, Integer.MAX_VALUE));
        }

        return skillsDescriptor;
    }

    private BaseRowDescriptor getOfficePhoneDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getOfficePhone())) {
            // Office, home, mobile, other phone and fax all use the phone-style row factory.
            retObj = NormalRowDescriptor.getPhoneShow(R.string.PersonDetail_OfficePhone_L, this.person.getOfficePhone());
            retObj.id = R.id.mPersonOfficePhone;
        }
        return retObj;
    }

    private BaseRowDescriptor getHomePhoneDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getHomePhone())) {
            retObj = NormalRowDescriptor.getPhoneShow(R.string.PersonDetail_HomePhone_L, this.person.getHomePhone());
            retObj.id = R.id.mPersonHomePhone;
        }
        return retObj;
    }

    private BaseRowDescriptor getMobilePhoneDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getMobilePhone())) {
            retObj = NormalRowDescriptor.getPhoneShow(R.string.PersonDetail_Mobile_L, this.person.getMobilePhone());
            retObj.id = R.id.mPersonMobilePhone;
        }
        return retObj;
    }

    private BaseRowDescriptor getOtherPhoneDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getOtherPhone())) {
            retObj = NormalRowDescriptor.getPhoneShow(R.string.PersonDetail_OtherPhone_L, this.person.getOtherPhone());
            retObj.id = R.id.mPersonOtherPhone;
        }
        return retObj;
    }

    private BaseRowDescriptor getFaxDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getFax())) {
            retObj = NormalRowDescriptor.getPhoneShow(R.string.PersonDetail_Fax_L, this.person.getFax());
            retObj.id = R.id.mPersonFax;
        }
        return retObj;
    }

    private BaseRowDescriptor getPagerDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getPager())) {
            // The pager value uses the website-style factory, not the phone-style one used above.
            retObj = NormalRowDescriptor.getWebsiteShow(R.string.PersonDetail_Pager_L, this.person.getPager());
            retObj.id = R.id.mPersonPager;
        }
        return retObj;
    }

    private BaseRowDescriptor getEmailDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getEmailAddress())) {
            retObj = NormalRowDescriptor.getEmailShow(R.string.PersonDetail_EMail_L, this.person.getEmailAddress());
            retObj.id = R.id.mPersonEmail;
        }
        return retObj;
    }

    private BaseRowDescriptor getSkypeDescriptor() {
        BaseRowDescriptor retObj = null;
        if (StringExtensions.isNotNullOrEmpty(this.person.getSkypeName())) {
            retObj = NormalRowDescriptor.getSkypeShow(R.string.BP_ContactDetail_Skype_F, this.person.getSkypeName());
            retObj.id = R.id.mPersonSkype;
        }
        return retObj;
    }

    private BaseRowDescriptor getAllAddressesDescriptor() {
        BaseRowDescriptor retObj = null;
        if (this.person.hasAddresses()) {
            // The aggregated address row is keyed by the DTOPerson class and this person's
            // realGuid.
            retObj = IDescriptor.getAllAddressDetailRow(DTOPerson.class, this.person.realGuid(), false, R.id.mPersonAllAddresses);
        }
        return retObj;
    }

    /**
     * Public, unlike the other row builders.
     */
    public BaseRowDescriptor getAllSubTerritoriesDescriptor() {
        BaseRowDescriptor retObj = null;
        // Outside detail mode this always returns null, whatever groups the person has.
        if (this.isDetailType()) {
            final ILazyLoadingDtoList groups = this.person.getGroups();
            // A row is built only when the lazily loaded group list is not empty.
            if (LazyLoadingDtoListImplKt.isNotEmpty(groups)) {
                retObj = new NormalRowDescriptor(Language.trans(R.string.AllTerritories_L), null);
                retObj.id = R.id.mPersonAllSubTerritories;
                // The sort statement comes from DTOPersonUtils even though the target list shows
                // groups.
                final String sortStmt = DTOPersonUtils.fetchSortStmt();
                // filter the group list by the ids of the person's groups
                final String predicate = DTOPersonUtils.createFilterStringForDTOList(groups.getList());
                // Tapping opens the group module, listing all groups that match the predicate
                // built from the person's own groups.
                retObj.mUserInfo = UserInfo.getActivityUserInfo(GroupModuleContainer.class,
                        Language.trans(R.string.Group_PluralName),
                        null)
                        .addModuleListFragmentUserInfo(GroupListFragment.class,
                                Language.trans(R.string.General_All_L),
                                null,
                                sortStmt,
                                predicate);
            }
        }
        return retObj;
    }

    /**
     * Returns true when at least one person row has this person's realGuid in its manager column.
     */
    private boolean checkManagedPeople() {
        boolean retObj = false;
        // The table name is built from the DTOPerson class, and the guid is bound as a parameter
        // rather than concatenated.
        String rawSql = "select * from " + DBUtilities.getReguarTableName(DTOPerson.class) + " where manager=?";
        String[] args = new String[]{this.person.realGuid()};
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(rawSql, args);
        // Any count above 0 counts as managing people; the rows themselves are never read.
        retObj = cursor.getCount() > 0;
        // The cursor is closed before returning so the query does not keep its resources open.
        cursor.close();
        return retObj;
    }

}
