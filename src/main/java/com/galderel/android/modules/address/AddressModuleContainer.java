/*
 * Module screen for addresses. With address create permission, it offers an administration submenu
 * whose add-address entry opens the address detail screen in create mode. When its user info marks
 * creation for a person reservation, the creation user info is given that context. A later result
 * for request code 127 then hands the created address back to the caller and finishes the screen.
 */
package com.galderel.android.modules.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class AddressModuleContainer extends BaseModuleContainer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<DTOAddress> getDTOClass() {
        return DTOAddress.class;
    }

    @Override
    protected void getExtraMenu(Menu menu) {
        // Same permission check as hasCreatePermission: the submenu appears only with OWN or ALL
        // create rights for addresses.
        if (GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ADDRESS)) {
            SubMenu subExtraOptionsMenu = menu.addSubMenu(Language.trans(R.string.Administration_Title_L));
            MenuItem extraOptionsMenuItem = subExtraOptionsMenu.getItem();
            extraOptionsMenuItem.setIcon(R.drawable.ic_menu_more);
            extraOptionsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // The item id is the action's ordinal plus 100; for an ordinal of 3 the id would be
            // 103.
            subExtraOptionsMenu.add(Menu.NONE, ExtraMenuAction.ExtraMenuActionType.ADD_ADDRESS.ordinal() + 100, Menu.NONE, Language.trans(R.string.Address_AddAddress_L));
        }
    }

    @Override
    protected void onExtraMenuClick(int menuId) {
        if (menuId == ExtraMenuAction.ExtraMenuActionType.ADD_ADDRESS.ordinal()) {
            final Intent addDataObjectIntent = new Intent(this, AddressDetailContainer.class);
            final ReflectArgs[] args = new ReflectArgs[]{
                    new ReflectArgs("id", getDTOClass())
            };
            // The related guid and class from this screen's user info are passed as the new
            // address's parent, and the "id" argument is bound to the address DTO class.
            final UserInfo userInfo = UserInfo.getCreateAddresOrContactInfo(AddressDetailContainer.class, R.string.Address_CreateTitle_L,
                    args, mUserInfo.getString("dto_related_guid"), mUserInfo.getObjectClass("dto_related_class"));
            // The create action type opens the detail screen for creation.
            userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE);
            // The cast picks the Parcelable overload of putExtra.
            addDataObjectIntent.putExtra("general_user_info_key", (Parcelable) userInfo);
            startActivity(addDataObjectIntent);
        }
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return AddressDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.Address_CreateTitle_L);
    }

    @Nullable
    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        return new DTOAddress(guid);
    }

    @Override
    protected boolean hasCreatePermission() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ADDRESS);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        // Runs only in the person reservation flow. It copies the listed preset keys, then asks to
        // go back after creation and to return the created object on exit.
        UserInfo personReservationUserInfo = getPersonReservationUserInfo();
        if (personReservationUserInfo != null) {
            UserInfoUtils.copyInfo(personReservationUserInfo, userInfo,
                    "dto_related_guid", "dto_related_class",
                    "address_preset_default", "address_preset_type",
                    "address_creation_for_person_reservation");
            userInfo.putInfo("module_need_go_back_to_previous_activity_after_creation", Boolean.TRUE);
            userInfo.putInfo("general_target_activity_return_object_on_exit", Boolean.TRUE);
        }
        // Base extensions run after the reservation entries have been added.
        super.onExtendCreationUserInfo(userInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserInfo personReservationUserInfo = getPersonReservationUserInfo();
        // Handles only the reservation flow's request code 127, and only with an OK result code
        // and non-null data.
        if (personReservationUserInfo != null && requestCode == 127 && resultCode == RESULT_OK && data != null) {
            UserInfo info = data.getParcelableExtra("general_user_info_key");
            ReflectArgs[] createdAddressBindArg = info != null ? (ReflectArgs[]) info.getInfoValue("general_dto_bind_args") : null;
            if (createdAddressBindArg != null) {
                Intent returnIntent = new Intent();
                // The first value of the first bind argument is returned as the created address,
                // together with the reservation user info.
                returnIntent.putExtra("responseObject", (Parcelable) createdAddressBindArg[0].values.get(0));
                returnIntent.putExtra("general_user_info_key", (Parcelable) personReservationUserInfo);
                setResult(RESULT_OK, returnIntent);
            }
            // Finishes even when no bind arguments came back; no result is set in that case.
            finish();
        }
    }

    @Nullable
    private UserInfo getPersonReservationUserInfo() {
        // Returns this screen's own user info only when the reservation flag is set; null turns
        // off both reservation branches.
        return mUserInfo != null && mUserInfo.getBoolean("address_creation_for_person_reservation") ? mUserInfo : null;
    }
}
