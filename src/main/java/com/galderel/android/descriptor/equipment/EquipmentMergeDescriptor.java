/*
 * Builds the rows of a conflict-merge screen for an equipment by comparing three copies kept by
 * the base class: cloudObj, localObj and cloneCopyOfLocalObject. createMergeGroupViewDescriptors
 * returns four groups in order: manufacturer serial number, contact, notes, and the user-defined
 * field values from getConflictUdfValues. Each row shows the clone's value with an icon chosen by
 * getIconDrawableFromProperty, and holds a UserInfo whose ReflectArgs names an equipment setter.
 * When isPropertyConflicted reports a conflict for that property, the row also gets merger info
 * listing the cloud and local values, with a default taken from getDefaultMergeValue.
 */
package com.galderel.android.descriptor.equipment;

import android.graphics.drawable.Drawable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.utilities.MergeTool;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

public class EquipmentMergeDescriptor extends ConflictMergeableDescriptor<DTOEquipment> {

    /**
     * These names are returned by getManuallyResolvableProperties. The row builders below pass the
     * same strings ("manufacturerSerialNumber", "contact", "remarks") as keys to
     * getIconDrawableFromProperty and isPropertyConflicted.
     */
    public static String computeProperties[] = {"contact", "manufacturerSerialNumber", "remarks", "udfValues"};

    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        // getContactDescriptor can return null, and its result is still passed to
        // createGroupViewDescriptor and added as the second group.
        ArrayList<GroupViewDescriptor> descriptors = new ArrayList<>();
        GroupViewDescriptor manufacturerSerialNumberDescriptor = createGroupViewDescriptor(getManufacturerSerialNumberDescriptor());
        GroupViewDescriptor contactDescriptor = createGroupViewDescriptor(getContactDescriptor());
        GroupViewDescriptor equipmentNotesDescriptor = createGroupViewDescriptor(getNotesDescriptor());
        GroupViewDescriptor udfValuesDescriptor = getConflictUdfValues();

        descriptors.add(manufacturerSerialNumberDescriptor);
        descriptors.add(contactDescriptor);
        descriptors.add(equipmentNotesDescriptor);
        descriptors.add(udfValuesDescriptor);
        return descriptors;
    }

    private BaseRowDescriptor getManufacturerSerialNumberDescriptor() {
        // The icon is chosen from the property key together with the cloud, local and cloned
        // serial numbers.
        Drawable mergeIconResource = getIconDrawableFromProperty("manufacturerSerialNumber",
                cloudObj.getManufacturerSerialNumber(),
                localObj.getManufacturerSerialNumber(),
                cloneCopyOfLocalObject.getManufacturerSerialNumber());

        String mergeDescription = Language.trans(R.string.EquipmentDetails_ManufacturerSerialNumber_L);
        BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(mergeIconResource, mergeDescription
                , cloneCopyOfLocalObject.getManufacturerSerialNumber());

        rowDescriptor.id = R.id.mActivityMergeNotes;
        ReflectArgs argNotes = new ReflectArgs("setManufacturerSerialNumber", String.class
                , cloneCopyOfLocalObject.getManufacturerSerialNumber());

        // A text picker that targets "setManufacturerSerialNumber" and is seeded with the cloned
        // value, which is also the text the row shows.
        UserInfo userInfo = UserInfo.getPickerTextUserInfo(mergeDescription, new ReflectArgs[]{argNotes},
                60);
        rowDescriptor.mUserInfo = userInfo;

        if (isPropertyConflicted("manufacturerSerialNumber")) {
            // titles holds the display strings and listOrigin holds the raw values, both in
            // cloud-then-local order. Only the cloud title goes through
            // StringExtensions.wrapContent. The TEXT merger is given null ReflectArgs, and both of
            // its flags are false.
            final ArrayList<Object> titles = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getManufacturerSerialNumber())
                    , localObj.getManufacturerSerialNumber());
            final ArrayList<Object> listOrigin = MergeTool.getArrayList(cloudObj.getManufacturerSerialNumber()
                    , localObj.getManufacturerSerialNumber());

            final DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getManufacturerSerialNumber()
                    , localObj.getManufacturerSerialNumber(),
                    cloneCopyOfLocalObject.getManufacturerSerialNumber());

            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT
                    , null
                    , titles
                    , listOrigin
                    , false
                    , false
                    , defaultMergeValue);
        }
        rowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

        return rowDescriptor;
    }

    private BaseRowDescriptor getContactDescriptor() {
        // The contact list predicate below reads the clone's business partner realGuid, so when
        // the clone has no business partner no contact row is built and null is returned.
        if (cloneCopyOfLocalObject.getBusinessPartner() == null) {
            return null;
        }
        DTOContact cloudValue = cloudObj.getContact();
        DTOContact localValue = localObj.getContact();
        DTOContact clonedValue = cloneCopyOfLocalObject.getContact();

        Drawable mergeIconResource = getIconDrawableFromProperty("contact", cloudValue, localValue,
                clonedValue);
        String mergeDescription = Language.trans(R.string.CreateActivity_Contact_L);
        BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(mergeIconResource, mergeDescription
                , IDescriptor.getDetailLabel(clonedValue));
        rowDescriptor.id = R.id.mActivityMergeContact;

        // This ReflectArgs names "setContact" and its type but holds no value. It is shared by the
        // contact activity UserInfo and its list fragment.
        ReflectArgs[] argContact = {new ReflectArgs("setContact",
                DTOContact.class)};

        rowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ContactDetailContainer.class,
                Language.trans(R.string.ModulesList_Contacts),
                argContact);

        String sortByStatement = DTOContact.fetchSortStmts();
        // The contacts offered are those related to the clone's business partner, sorted by
        // DTOContact.fetchSortStmts and listed under the "All" title.
        String predicate = DTOContact.predicateForRelatedAllContacts(
                DTOBusinessPartner.class, cloneCopyOfLocalObject.getBusinessPartner().realGuid());

        rowDescriptor.mUserInfo.addModuleListFragmentUserInfo(
                ContactListFragment.class,
                Language.trans(R.string.General_All_L),
                argContact, sortByStatement, predicate);

        // Stores ContactModuleContainer under "general_target_activity_class", next to the
        // ContactDetailContainer activity UserInfo that was set above.
        rowDescriptor.mUserInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);

        // For a contact conflict the merger is of OBJECT type and has its own "setContact"
        // ReflectArgs. Its titles come from getMergeDisplayLabel and its listOrigin from
        // MergeTool.getMultipleArrayList, again in cloud-then-local order. Both of its flags are
        // true, unlike the text mergers.
        if (isPropertyConflicted("contact")) {
            ReflectArgs argContactPick = new ReflectArgs("setContact",
                    DTOContact.class);
            final ArrayList<Object> titles = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudValue), IDescriptor.getMergeDisplayLabel(localValue));
            final ArrayList listOrigin = MergeTool.getMultipleArrayList(cloudObj.getContact(), localObj.getContact());
            final DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudValue, localValue, clonedValue);

            rowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT
                    , new ReflectArgs[]{argContactPick}
                    , titles
                    , listOrigin
                    , true
                    , true
                    , defaultMergeValue);
        }


        rowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

        return rowDescriptor;
    }

    /**
     * Returns the shared static array itself, not a copy of it.
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }

    public BaseRowDescriptor getNotesDescriptor() {
        // Notes follow the serial-number pattern under the "remarks" key, but the row text is
        // wrapped by StringExtensions.wrapContent and the picker writes through "setRemarks".
        Drawable mergeIconResource = getIconDrawableFromProperty("remarks", cloudObj.getRemarks(),
                localObj.getRemarks(),
                cloneCopyOfLocalObject.getRemarks());
        String mergeDescription = Language.trans(R.string.Notes_L);
        BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(mergeIconResource, mergeDescription
                , StringExtensions.wrapContent(cloneCopyOfLocalObject.getRemarks()));
        rowDescriptor.id = R.id.mActivityMergeNotes;
        ReflectArgs argNotes = new ReflectArgs("setRemarks", String.class,
                cloneCopyOfLocalObject.getRemarks());

        UserInfo userInfo = UserInfo.getPickerTextUserInfo(mergeDescription, new ReflectArgs[]{argNotes},
                64000);
        rowDescriptor.mUserInfo = userInfo;

        if (isPropertyConflicted("remarks")) {
            // Here both the cloud and the local titles are wrapped, while listOrigin keeps the
            // unwrapped remarks in cloud-then-local order.
            final ArrayList<Object> titles = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getRemarks())
                    , StringExtensions.wrapContent(localObj.getRemarks()));
            final ArrayList<Object> listOrigin = MergeTool.getArrayList(cloudObj.getRemarks()
                    , localObj.getRemarks());

            final DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getRemarks()
                    , localObj.getRemarks(),
                    cloneCopyOfLocalObject.getRemarks());

            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT
                    , null
                    , titles
                    , listOrigin
                    , false
                    , false
                    , defaultMergeValue);
        }
        rowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        return rowDescriptor;
    }
}
