/*
 * Builds technician rows from person records. The list row opens PersonListFragment, restricted by
 * DBUtilities.createFilterForDTOList to the persons in the sublist and titled as employees. Each
 * person gets a row opening PersonDetailContainer with that person's guid. No related object is
 * stored; the row id and icon both come from the constructor.
 */
package com.galderel.android.descriptor.factory;

import androidx.annotation.DrawableRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.sap.fsm.R;

public class TechnicianDescriptorFactory extends SizeAwareDescriptorFactory<DTOPerson> {
    /**
     * The caller supplies both the row id and the icon, which the hooks read back as descriptorId
     * and descriptorIconRes.
     */
    public TechnicianDescriptorFactory(int descriptorId, @DrawableRes int descriptorIconRes) {
        super(descriptorId, descriptorIconRes);
    }

    /**
     * The sublist is turned into a filter, so the list shows only those persons, sorted by
     * DTOPersonUtils.fetchSortStmt. The container is titled with the Employees text, while the row
     * shows the all-technicians label.
     */
    @Override
    protected BaseRowDescriptor onCreateItemsDescriptor(DTOList<DTOPerson> sublist) {
        BaseRowDescriptor allTechniciansRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallDetails_AllTechnicians_L), null, descriptorIconRes);
        String sortStmt = DTOPersonUtils.fetchSortStmt();
        String predicate = DBUtilities.createFilterForDTOList(sublist);
        UserInfo userInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.ModulesList_Employees), null);
        userInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), null, sortStmt, predicate);
        allTechniciansRowDescriptor.mUserInfo = userInfo;
        return allTechniciansRowDescriptor;
    }

    /**
     * The row pairs the Technician label with the person's fetchDetailDescribe().
     */
    @Override
    protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOPerson dto) {
        NormalRowDescriptor itemRowDescriptor = new NormalRowDescriptor(null, null, descriptorIconRes);
        itemRowDescriptor.setLabel(Language.trans(R.string.ServiceCallCreation_Technician_L));
        itemRowDescriptor.setDetailLabel(dto.fetchDetailDescribe());
        // The detail container is titled with IDescriptor.getDetailLabel(dto), not the row's
        // label. The person's realGuid is passed as an "id" argument of type DTOPerson.
        itemRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, IDescriptor.getDetailLabel(dto), new ReflectArgs[]{new ReflectArgs("id", DTOPerson.class, dto.realGuid())});
        return itemRowDescriptor;
    }

}
