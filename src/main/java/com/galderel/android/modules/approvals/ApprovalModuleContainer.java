/*
 * Binds the approvals module together: approval records are the listed type,
 * ApprovalDetailContainer is the screen opened for an item, and the create title is a translated
 * approval label.
 */
package com.galderel.android.modules.approvals;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class ApprovalModuleContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOApproval.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ApprovalDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.Approval_Approval_L);
    }
}
