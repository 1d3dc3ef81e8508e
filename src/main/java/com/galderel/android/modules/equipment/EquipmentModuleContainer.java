/*
 * Shows a filterable list of equipment records, with a barcode-scanning picker hooked to the
 * search menu, an equipment filter screen and an equipment detail screen. When the list was opened
 * with "go_back_after_creation_from_list" set, it passes its bind args and two return flags to the
 * creation screen. Any later activity result whose user info holds a single DTOEquipment is then
 * stored as this list's first bound value. That equipment is returned to the caller as
 * "responseObject" with RESULT_OK, and the screen finishes.
 */
package com.galderel.android.modules.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.EquipmentFilterEntity;
import com.galderel.android.modules.list.PickingByBarcodeScanningModuleComponent;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

import java.util.ArrayList;

public class EquipmentModuleContainer extends BaseFilterModuleContainer {

    /**
     * Set up in onCreate once the superclass has run, then attached to the search item when the
     * options menu is built.
     */
    private final PickingByBarcodeScanningModuleComponent mPickingByBarcodeScanningComponent = new PickingByBarcodeScanningModuleComponent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPickingByBarcodeScanningComponent.initialize(this, getUserInfo());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean onCreated = super.onCreateOptionsMenu(menu);
        // Runs after the superclass has filled the menu, so the search item id is looked up in the
        // finished menu; the superclass result is returned unchanged.
        mPickingByBarcodeScanningComponent.onSearchMenuCreated(menu, R.id.item_search);
        return onCreated;
    }

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return new EquipmentFilterEntity();
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOEquipment.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // Creation is offered only when the user's equipment create permission has the OWN or ALL
        // value.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.EQUIPMENT);
    }

    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        super.onFilterMenuClicked(item);
        // After the superclass handling, a filter menu click always opens the equipment filter
        // screen.
        showFilterScreen();
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return EquipmentDetailContainer.class;
    }

    /**
     * Opens the filter screen with the current filter entity bound as its only argument; the
     * result comes back under the filter request code.
     */
    protected void showFilterScreen() {
        Intent intent = new Intent(EquipmentModuleContainer.this, EquipmentFilterContainer.class);
        // A single unnamed argument typed as EquipmentFilterEntity carries the current filter
        // entity to the filter screen through "general_dto_bind_args".
        ReflectArgs[] dtoBindArgs = new ReflectArgs[]{
                new ReflectArgs(null, EquipmentFilterEntity.class, getFilterEntity())};
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.EquipmentDetails_Equipment_L));
        userInfo.putInfo("general_dto_bind_args", dtoBindArgs);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }

    @NonNull
    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        return new DTOEquipment(guid);
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.new_equipment);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        // Only in the create-and-return flow: the creation screen inherits this list's bind args
        // and both return flags, so it can hand the created object back.
        if (mUserInfo.getBoolean("go_back_after_creation_from_list")) {
            userInfo.putInfo("general_dto_bind_args", mUserInfo.getInfoValue("general_dto_bind_args"));
            userInfo.putInfo("module_need_go_back_to_previous_activity_after_creation", mUserInfo.getBoolean("module_need_go_back_to_previous_activity_after_creation"));
            userInfo.putInfo("general_target_activity_return_object_on_exit", mUserInfo.getBoolean("general_target_activity_return_object_on_exit"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result with non-null data goes down the return
        // path, which still needs a DTOEquipment to finish.
        if (mUserInfo != null && this.mUserInfo.getBoolean("go_back_after_creation_from_list")) {
            if (data != null) {
                finishWithCreatedEquipment(data);
            }
        }
    }

    /**
     * Goes on only when the result's user info exists and holds exactly one bind arg; otherwise
     * nothing happens and the list stays open.
     */
    private void finishWithCreatedEquipment(@NonNull Intent data) {
        UserInfo userInfo = (UserInfo) data.getSerializableExtra("general_user_info_key");
        if (userInfo != null) {
            ReflectArgs[] bindArgs = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
            if (bindArgs != null && bindArgs.length == 1) {
                ReflectArgs reflectArgs = bindArgs[0];
                finishWithCreatedEquipment(reflectArgs);
            }
        }
    }

    /**
     * Needs exactly one class and one value, and that value must be a DTOEquipment; in any other
     * case the method returns without setting a result.
     */
    private void finishWithCreatedEquipment(@NonNull ReflectArgs reflectArgs) {
        ArrayList<Class> clzs = reflectArgs.clzs;
        ArrayList<Object> values = reflectArgs.values;
        if (clzs.size() == 1 && values.size() == 1) {

            Object value = values.get(0);
            if (value instanceof DTOEquipment) {
                Intent responseIntent = new Intent();
                // Reuses this list's own bind args; if they are missing or empty, one blank
                // ReflectArgs is created so that index 0 always exists.
                ReflectArgs[] bindArgs = (ReflectArgs[]) mUserInfo.getInfoValue("general_dto_bind_args");
                if (bindArgs == null || bindArgs.length == 0) {
                    bindArgs = new ReflectArgs[]{new ReflectArgs()};
                }

                ArrayList<Object> valuesClone = bindArgs[0].values;
                // A null or empty values list is replaced by a new list that is attached to
                // bindArgs[0], so the write below lands in the array stored in mUserInfo.
                if (valuesClone == null || valuesClone.isEmpty()) {
                    valuesClone = new ArrayList<>(1);
                    bindArgs[0].values = valuesClone;
                }

                // cache the new created DTO for next creation.
                if (valuesClone.isEmpty()) {
                    valuesClone.add(value);
                } else {
                    // Only the first value is replaced and any later values stay; for example [A,
                    // B] becomes [new, B].
                    valuesClone.set(0, value);
                }

                mUserInfo.putInfo("general_dto_bind_args", bindArgs);
                // The caller receives both the updated user info and the equipment itself.
                responseIntent.putExtra("general_user_info_key", (Parcelable) mUserInfo);
                responseIntent.putExtra("responseObject", (Parcelable) value);
                setResult(RESULT_OK, responseIntent);
                finish();
            }
        }
    }
}
