/*
 * Builds rows for responsible persons. The list row opens PersonListFragment limited by
 * DBUtilities.createFilterForDTOList to the persons in the sublist. Each person gets a row that
 * opens PersonDetailContainer. The factory holds no state besides what its base class receives, so
 * no setter has to run first.
 */
package com.galderel.android.descriptor.factory;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.sap.fsm.R;

public class ResponsiblesDescriptorFactory extends SizeAwareDescriptorFactory<DTOPerson> {

    /**
     * The caller chooses the row id, and the icon is always the single-person drawable.
     */
    public ResponsiblesDescriptorFactory(int descriptorId) {
        super(descriptorId, R.drawable.single_person);
    }

    /**
     * The list is limited by a filter built from the sublist rather than a relation query. The
     * container is titled with the managed-people text, while the row itself shows the
     * all-responsibles label.
     */
    @Override
    protected BaseRowDescriptor onCreateItemsDescriptor(DTOList<DTOPerson> sublist) {
        NormalRowDescriptor allResponsiblesDescriptor = new NormalRowDescriptor(null, null, descriptorIconRes);
        allResponsiblesDescriptor.setLabel(Language.trans(R.string.BPDetail_AllResponsibles_B));
        String sortStmt = DTOPersonUtils.fetchSortStmt();
        String predicate = DBUtilities.createFilterForDTOList(sublist);
        UserInfo userInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.PersonDetail_ManagedPeople_L), null);
        userInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), null, sortStmt, predicate);
        allResponsiblesDescriptor.mUserInfo = userInfo;
        return allResponsiblesDescriptor;
    }

    /**
     * The row shows the person's fetchDetailDescribe() next to the Responsible label.
     */
    @Override
    protected BaseRowDescriptor onCreateSingleItemDescriptor(DTOPerson dto) {
        NormalRowDescriptor responsibleDescriptor = new NormalRowDescriptor(null, null, descriptorIconRes);
        responsibleDescriptor.setLabel(Language.trans(R.string.ServiceCallReport_Responsible));
        responsibleDescriptor.setDetailLabel(dto.fetchDetailDescribe());
        // The detail container is titled with getLabel(), which is the Responsible text rather
        // than the person's name. The person's realGuid goes in as an "id" argument of type
        // DTOPerson.
        responsibleDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, responsibleDescriptor.getLabel(), new ReflectArgs[]{new ReflectArgs("id", DTOPerson.class, dto.realGuid())});
        return responsibleDescriptor;
    }

}
