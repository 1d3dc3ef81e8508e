/*
 * Sets up the material module: its list opens MaterialDetailContainer, works with DTOMaterial, and
 * only users allowed to create materials can create one.
 */
package com.galderel.android.modules.expenseMaterials;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.util.DTOEmmeInstanceUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class MaterialModuleContainer extends BaseModuleContainer {

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return MaterialDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.Material_CreateMaterial_T);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOMaterial.class;
    }

    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        return new DTOMaterial(guid);
    }

    @Override
    protected boolean hasCreatePermission() {
        // Creating is allowed when the user holds create permission for materials with either OWN
        // or ALL scope.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MATERIAL);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo uif) {
        UserInfo dtoUserInfo = getUserInfo();
        // Related-object data from this module's user info is added to the creation user info that
        // will be passed to the detail screen.
        DTOEmmeInstanceUtils.appendRelatedObjectUserInfo(dtoUserInfo, uif);
    }
}
