/*
 * Module screen for activity feedback that binds the base container to the feedback DTO class and
 * uses the translated plural entity name as its title.
 */
package com.galderel.android.modules.actFeedback;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOActivityFeedback;
import com.galderel.android.modules.BaseModuleContainer;
import com.sap.fsm.R;

public class ActivityFeedbackModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<DTOActivityFeedback> getDTOClass() {
        return DTOActivityFeedback.class;
    }

    @Override
    public String getModuleTitle() {
        return Language.trans(R.string.EntityPluralName_ActivityFeedback);
    }
}
