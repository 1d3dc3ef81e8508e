/*
 * Builds contact rows for a business partner. The list row's predicate is an explicit id list
 * built from the guids of the contacts passed in, so it shows exactly that sublist. Its UserInfo
 * also stores action-bar flags and the partner's class and guid. Each contact gets its own row
 * that opens ContactDetailContainer with the contact's guid.
 */
package com.galderel.android.descriptor.factory;

import androidx.annotation.DrawableRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.sap.fsm.R;

public class BusinessPartnerContactsDescriptorFactory extends SizeAwareDescriptorFactory<DTOContact> {

    /**
     * Null until setBusinessPartner runs; onCreateItemsDescriptor returns null while it is unset.
     */
    private DTOBusinessPartner businessPartner;

    /**
     * Both the row id and the icon come from the caller instead of being fixed in this class.
     */
    public BusinessPartnerContactsDescriptorFactory(int descriptorId, @DrawableRes int descriptorIconRes) {
        super(descriptorId, descriptorIconRes);
    }

    @Override
    protected BaseRowDescriptor onCreateItemsDescriptor(DTOList<DTOContact> sublist) {
        // The partner is needed for the related-guid entry below, so without it no list row is
        // produced.
        if (businessPartner != null) {
            BaseRowDescriptor allContactsDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_AllContacts_L), null, descriptorIconRes);
            // The block limits the StringBuilder's scope, leaving only the finished predicate
            // string.
            String predicate;
            {
                StringBuilder orderedGuids = new StringBuilder("id IN (");
                int sublistSize = sublist.size();
                for (int i = 0; i < sublistSize; i++) {
                    // Each guid is quoted, and every guid but the last is followed by ", ". Guids
                    // a and b give "id IN ('a', 'b')", and an empty sublist gives "id IN ()".
                    orderedGuids.append("'").append(sublist.get(i).realGuid()).append("'").append(i < sublistSize - 1 ? ", " : "");
                }
                predicate = orderedGuids.append(")").toString();
            }
            UserInfo userInfo = UserInfo.getActivityUserInfo(ContactModuleContainer.class, Language.trans(R.string.BPDetail_Contact_L), null);
            userInfo.addModuleListFragmentUserInfo(ContactListFragment.class, Language.trans(R.string.General_All_L), null, DTOContact.fetchSortStmts(), predicate);
            // String-keyed entries read elsewhere: two action-bar flags set to true, then the
            // partner's class and realGuid under the dto_related keys.
            userInfo.putInfo("general_actionbar_is_hide_search_menu", true);
            userInfo.putInfo("general_actionbar_is_show_dropdown_menu", true);
            userInfo.putInfo("dto_related_class", DTOBusinessPartner.class);
            userInfo.putInfo("dto_related_guid", businessPartner.realGuid());
            allContactsDescriptor.mUserInfo = userInfo;
            return allContactsDescriptor;
        }
        return null;
    }

    public void setBusinessPartner(DTOBusinessPartner businessPartner) {
        this.businessPartner = businessPartner;
    }

    /**
     * The row shows fetchDetailDescribe(), but the detail container is titled with the contact's
     * full name and receives its realGuid as an "id" argument of type DTOContact.
     */
    @Override
    protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOContact dto) {
        BaseRowDescriptor detailRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ActivityDetails_Contact_L), dto.fetchDetailDescribe(), descriptorIconRes);
        detailRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ContactDetailContainer.class, dto.getFullName(), new ReflectArgs[]{new ReflectArgs("id", DTOContact.class, dto.realGuid())});
        return detailRowDescriptor;
    }
}
