/*
 * List screen for checklist instances, built on the base filter module container. It configures
 * that container with the instance DTO type, a fresh CheckListFilterEntity as the default filter,
 * a create-permission check and the creation screen as the detail container. Choosing the filter
 * menu item opens ChecklistInstanceFilterContainer with the current filter entity, and its result
 * returns to this activity under the filter request code.
 */
package com.galderel.android.modules.checklistInstance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.CheckListFilterEntity;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class ChecklistInstanceModuleContainer extends BaseFilterModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return new CheckListFilterEntity();
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOChecklistInstance.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // Creating is allowed only when the user holds create permission on checklist instances
        // with the value OWN or ALL.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CHECKLISTINSTANCE);
    }

    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        super.onFilterMenuClicked(item);
        startFilterSort();
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ChecklistInstanceCreationContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.General_CreateChecklist_L);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo info) {
        // Adds the flag first, then leaves the rest of the info to the base class.
        info.putInfo("extra_menu_visible_in_create_mode", true);
        super.onExtendCreationUserInfo(info);
    }

    private void startFilterSort() {
        Intent filterIntent = new Intent(this, ChecklistInstanceFilterContainer.class);
        // The current filter entity is handed over as a single ReflectArgs entry with a null first
        // argument and the CheckListFilterEntity type.
        ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(null, CheckListFilterEntity.class, getFilterEntity())};
        UserInfo info = new UserInfo();
        info.putInfo("general_target_activity_titile", Language.trans(R.string.Checklist_DisplayChecklists));
        info.putInfo("general_dto_bind_args", args);
        // The cast selects the Parcelable overload of putExtra, so the whole UserInfo travels
        // inside the intent.
        filterIntent.putExtra("general_user_info_key", (Parcelable) info);
        // The filter screen's result comes back with the filter request code.
        startActivityForResult(filterIntent, REQUEST_ACTION_CHOOSE_FILTER);
    }


    @Override
    @NonNull
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        return new DTOChecklistInstance(guid);
    }
}
