/*
 * Equipment module container for tools. It opens ToolDetailContainer for details, starts from a
 * fresh ToolsFilterEntity and shows ToolsFilterContainer as its filter screen. The current filter
 * is passed in a UserInfo, and the result is read under REQUEST_ACTION_CHOOSE_FILTER. Creation is
 * allowed only when the caller did not ask for read-only and the equipment container allows it.
 */
package com.galderel.android.modules.tools;

import android.content.Intent;
import android.os.Parcelable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.equipment.EquipmentModuleContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.entity.ToolsFilterEntity;
import com.sap.fsm.R;

/**
 * The USEDTOOL module and the tool picker of an activity: equipment marked as tools, opening the
 * tool detail screen and the tool filter. Opened read-only (user info flag
 * {@link ToolsModuleContainerKt#BUNDLE_IS_READ_ONLY}) it offers no creation.
 */
public class ToolsModuleContainer extends EquipmentModuleContainer {

    @Override
    protected boolean hasCreatePermission() {
        UserInfo userInfo = getUserInfo();
        // Without user info the screen counts as writable. For example, a null UserInfo gives
        // isReadOnly false, and the inherited permission decides alone.
        boolean isReadOnly = userInfo != null && userInfo.getBoolean(ToolsModuleContainerKt.BUNDLE_IS_READ_ONLY, false);
        return !isReadOnly && super.hasCreatePermission();
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ToolDetailContainer.class;
    }

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return new ToolsFilterEntity();
    }

    @Override
    protected void showFilterScreen() {
        Intent intent = new Intent(this, ToolsFilterContainer.class);
        // The current filter entity is the single bind argument, typed as ToolsFilterEntity.
        ReflectArgs[] dtoBindArgs = new ReflectArgs[]{
                new ReflectArgs(null, ToolsFilterEntity.class, getFilterEntity())};
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.tools));
        userInfo.putInfo("general_dto_bind_args", dtoBindArgs);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // The result arrives under the inherited filter request code.
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }
}
