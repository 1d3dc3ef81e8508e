/*
 * Builds the list of row groups for an address-info screen from one persistent entity.
 * creationDescriptor checks whether the entity is a business partner, a contact or a person, and
 * calls that type's group builders in a fixed order. It then always appends the contact-export
 * action group. Each builder fills a GroupViewDescriptor with NormalRowDescriptor rows only for
 * fields that have a value, and passes the group through IDescriptor.getNullIfHasNoRows before
 * returning it. The class holds no state, so calls are independent and may happen in any order.
 */
package com.galderel.android.descriptor.objectpicker;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

public class AddressInfoDescriptor {

    /**
     * Returns the groups in the order they are added. A business partner gets name, phones, email
     * and website; a contact or a person gets name, phones and email; every entity then gets the
     * export group. Each builder's return value is added as it comes, so whatever
     * getNullIfHasNoRows gives back for an empty group sits in the list at that position. A null
     * or unrecognised entity fails every instanceof test and yields a list holding only the export
     * group.
     */
    public <T extends Persistent> ArrayList<GroupViewDescriptor> creationDescriptor(T persistent) {
        ArrayList<GroupViewDescriptor> groupViewDescriptors = new ArrayList<>();
        if (persistent instanceof DTOBusinessPartner) {
            DTOBusinessPartner businessPartner = (DTOBusinessPartner) persistent;
            groupViewDescriptors.add(getBPGroup1(businessPartner));
            groupViewDescriptors.add(getBPGroup2(businessPartner));
            groupViewDescriptors.add(getEmailGroup(businessPartner.getEmailAddress()));
            groupViewDescriptors.add(getBPGroup4(businessPartner));
        } else if (persistent instanceof DTOContact) {
            DTOContact contact = (DTOContact) persistent;
            groupViewDescriptors.add(getContactGroup1(contact));
            groupViewDescriptors.add(getContactGroup2(contact));
            groupViewDescriptors.add(getEmailGroup(contact.getEmailAddress()));
        } else if (persistent instanceof DTOPerson) {
            DTOPerson person = (DTOPerson) persistent;
            groupViewDescriptors.add(getPersonGroup1(person));
            groupViewDescriptors.add(getPersonGroup2(person));
            groupViewDescriptors.add(getEmailGroup(person.getEmailAddress()));
        }
        // Added outside the type branches, so every call ends with the two export actions whatever
        // the entity is.
        groupViewDescriptors.add(getExportActionGroup());
        return groupViewDescriptors;
    }

    /**
     * Builds a single row with the name as first text, the code as second text and the
     * business-partner icon. The row is created only when the name is non-empty, and the code is
     * passed even if it is empty. Without a name, mRowDescriptors is never assigned here.
     */
    private GroupViewDescriptor getBPGroup1(DTOBusinessPartner businessPartner) {
        GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
        if (StringExtensions.isNotNullOrEmpty(businessPartner.getName())) {
            ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
            BaseRowDescriptor aRow = new NormalRowDescriptor(businessPartner.getName(),
                    businessPartner.getCode(),
                    R.drawable.business_partner);
            aRow.id = R.id.mAddressInfoBPGroup1;
            rowDescriptors.add(aRow);

            groupDescriptor.mRowDescriptors = rowDescriptors;
        }
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }

    /**
     * Each of the four numbers is checked on its own, so the group holds zero to four rows in the
     * order office, other, mobile, fax. For example, a partner with only an office phone and a fax
     * gets two rows. The list is assigned even when it is empty, which leaves the empty case to
     * getNullIfHasNoRows.
     */
    private GroupViewDescriptor getBPGroup2(DTOBusinessPartner businessPartner) {
        GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
        if (StringExtensions.isNotNullOrEmpty(businessPartner.getOfficePhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_OfficePhone_L,
                    businessPartner.getOfficePhone(), R.id.mAddressInfoBPGroup2OfficePhone));
        }
        if (StringExtensions.isNotNullOrEmpty(businessPartner.getOtherPhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_OtherPhone_L,
                    businessPartner.getOtherPhone(), R.id.mAddressInfoBPGroup2OtherPhone));
        }
        if (StringExtensions.isNotNullOrEmpty(businessPartner.getMobilePhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_MobilePhone_L,
                    businessPartner.getMobilePhone(), R.id.mAddressInfoBPGroup2MobilePhone));
        }
        if (StringExtensions.isNotNullOrEmpty(businessPartner.getFax())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_Fax_L,
                    businessPartner.getFax(), R.id.mAddressInfoBPGroup2Fax));
        }
        groupDescriptor.mRowDescriptors = rowDescriptors;
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }

    /**
     * Shared by all three entity types, so the email row carries the same id, mAddressInfoEmail,
     * whichever entity supplied the address. With a null or empty address no group is created, and
     * null is what reaches getNullIfHasNoRows.
     */
    private GroupViewDescriptor getEmailGroup(String email) {
        GroupViewDescriptor groupDescriptor = null;
        if (StringExtensions.isNotNullOrEmpty(email)) {
            groupDescriptor = new GroupViewDescriptor();
            ArrayList<BaseRowDescriptor> rowDescriptorArrayList = new ArrayList<>();
            rowDescriptorArrayList.add(NormalRowDescriptor.getEmailShow(R.string.BusinessPartnerDetail_EmailAddress_L,
                    email, R.id.mAddressInfoEmail));
            groupDescriptor.mRowDescriptors = rowDescriptorArrayList;
        }
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }

    /**
     * Follows the same pattern as the email group but for the partner's website; only business
     * partners get this group.
     */
    private GroupViewDescriptor getBPGroup4(DTOBusinessPartner businessPartner) {
        GroupViewDescriptor groupDescriptor = null;
        if (StringExtensions.isNotNullOrEmpty(businessPartner.getWebsite())) {
            groupDescriptor = new GroupViewDescriptor();
            ArrayList<BaseRowDescriptor> rowDescriptorArrayList = new ArrayList<>();
            rowDescriptorArrayList.add(NormalRowDescriptor.getWebsiteShow(R.string.BusinessPartnerDetail_Website_L,
                    businessPartner.getWebsite(), R.id.mAddressInfoWebsite));
            groupDescriptor.mRowDescriptors = rowDescriptorArrayList;
        }
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }

    /**
     * Unlike the other name groups, this one depends on the contact having a related business
     * partner, not on the contact's name. The row shows the contact's full name over the partner's
     * name and uses the business-partner icon. A contact with no related partner gets no header
     * row even when its name is set.
     */
    private GroupViewDescriptor getContactGroup1(DTOContact contact) {
        GroupViewDescriptor groupDescriptor = null;
        DTOBusinessPartnerData bp = contact.getRelateObject();
        if (bp != null) {
            groupDescriptor = new GroupViewDescriptor();
            ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
            BaseRowDescriptor aRow = new NormalRowDescriptor(contact.getFullName(), bp.getName(),
                    R.drawable.business_partner);
            aRow.id = R.id.mAddressInfoContactGroup1;
            rowDescriptors.add(aRow);

            groupDescriptor.mRowDescriptors = rowDescriptors;
        }
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }

    /**
     * Matches the business-partner phone group field for field but uses contact-specific row ids,
     * so rows from the two builders can be told apart by id.
     */
    private GroupViewDescriptor getContactGroup2(DTOContact contact) {
        GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
        if (StringExtensions.isNotNullOrEmpty(contact.getOfficePhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_OfficePhone_L,
                    contact.getOfficePhone(), R.id.mAddressInfoContactGroup2OfficePhone));
        }
        if (StringExtensions.isNotNullOrEmpty(contact.getOtherPhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_OtherPhone_L,
                    contact.getOtherPhone(), R.id.mAddressInfoContactGroup2OtherPhone));
        }
        if (StringExtensions.isNotNullOrEmpty(contact.getMobilePhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_MobilePhone_L,
                    contact.getMobilePhone(), R.id.mAddressInfoContactGroup2MobilePhone));
        }
        if (StringExtensions.isNotNullOrEmpty(contact.getFax())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_Fax_L,
                    contact.getFax(), R.id.mAddressInfoContactGroup2Fax));
        }
        groupDescriptor.mRowDescriptors = rowDescriptors;
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }

    /**
     * Depends on the full name alone. The job title is passed as the second text without any
     * check, so it may be null or empty.
     */
    private GroupViewDescriptor getPersonGroup1(DTOPerson person) {
        GroupViewDescriptor groupDescriptor = null;
        if (StringExtensions.isNotNullOrEmpty(person.getFullName())) {
            groupDescriptor = new GroupViewDescriptor();
            ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
            BaseRowDescriptor aRow = new NormalRowDescriptor(person.getFullName(), person.getJobTitle(),
                    R.drawable.single_person);
            aRow.id = R.id.mAddressInfoPersonGroup1;
            rowDescriptors.add(aRow);
            groupDescriptor.mRowDescriptors = rowDescriptors;
        }
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }

    /**
     * Checks up to six numbers in the order office, home, other, mobile, fax, pager. Home phone
     * and pager use PersonDetail labels, while the other four reuse the business-partner labels.
     */
    private GroupViewDescriptor getPersonGroup2(DTOPerson person) {
        GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
        if (StringExtensions.isNotNullOrEmpty(person.getOfficePhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_OfficePhone_L,
                    person.getOfficePhone(), R.id.mAddressInfoPersonGroup2OfficePhone));
        }
        if (StringExtensions.isNotNullOrEmpty(person.getHomePhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.PersonDetail_HomePhone_L,
                    person.getHomePhone(), R.id.mAddressInfoPersonGroup2HomePhone));
        }
        if (StringExtensions.isNotNullOrEmpty(person.getOtherPhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_OtherPhone_L,
                    person.getOtherPhone(), R.id.mAddressInfoPersonGroup2OtherPhone));
        }
        if (StringExtensions.isNotNullOrEmpty(person.getMobilePhone())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_MobilePhone_L,
                    person.getMobilePhone(), R.id.mAddressInfoPersonGroup2MobilePhone));
        }
        if (StringExtensions.isNotNullOrEmpty(person.getFax())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_Fax_L,
                    person.getFax(), R.id.mAddressInfoPersonGroup2Fax));
        }
        if (StringExtensions.isNotNullOrEmpty(person.getPager())) {
            rowDescriptors.add(NormalRowDescriptor.getPhoneShow(R.string.PersonDetail_Pager_L,
                    person.getPager(), R.id.mAddressInfoPersonGroup2Page));
        }
        groupDescriptor.mRowDescriptors = rowDescriptors;
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }

    /**
     * Always builds exactly two action rows, new contact and then add to existing contact, so this
     * group is never empty. Both titles are translated through Language.trans when the group is
     * built. Each row gets its own ActionModeType and a fresh UserInfo.
     */
    private GroupViewDescriptor getExportActionGroup() {
        GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
        // The first text is null, so the row carries only the translated title.
        BaseRowDescriptor aRow = new NormalRowDescriptor(null, Language.trans(R.string.Contact_CreateTitle_L));
        aRow.id = R.id.mAddressInfoNewContact;
        aRow.configBaseParams(true, false, false, IDescriptor.ActionModeType.NEW_CONTACT);
        aRow.mUserInfo = new UserInfo();
        rowDescriptors.add(aRow);

        aRow = new NormalRowDescriptor(null, Language.trans(R.string.Contact_AddToExistingContact_L));
        aRow.id = R.id.mAddressInfoAddToExistingContact;
        aRow.configBaseParams(true, false, false, IDescriptor.ActionModeType.EXISTING_CONTACT);
        rowDescriptors.add(aRow);
        // Assigning this after the add still reaches the row inside the list, because the list
        // holds the same object reference.
        aRow.mUserInfo = new UserInfo();

        groupDescriptor.mRowDescriptors = rowDescriptors;
        return IDescriptor.getNullIfHasNoRows(groupDescriptor);
    }
}
