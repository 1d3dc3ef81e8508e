/*
 * Registers the mileage module. It names DTOMileage as the record type and MileageDetailContainer
 * as the detail screen, and builds single records from a guid. Creation is allowed only with OWN
 * or ALL create permission on the mileage target. The user info for a new record is extended with
 * related-object data taken from this container's own user info.
 */
package com.galderel.android.modules.expenseMaterials;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.util.DTOEmmeInstanceUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class MileageModuleContainer extends BaseModuleContainer {
    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOMileage.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return MileageDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.General_CreateMileage_L);
    }

    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        return new DTOMileage(guid);
    }

    @Override
    protected boolean hasCreatePermission() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MILEAGE);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        // The helper receives this container's user info first and the creation user info second.
        DTOEmmeInstanceUtils.appendRelatedObjectUserInfo(getUserInfo(), userInfo);
    }
}
