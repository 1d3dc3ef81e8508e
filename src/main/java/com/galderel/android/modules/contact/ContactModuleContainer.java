/*
 * Module screen for contacts. It names DTOContact as its DTO class and ContactDetailContainer as
 * its detail screen, and builds contacts from guids. When the user may create contacts, it adds an
 * administration submenu with an add-contact item. Choosing that item opens ContactDetailContainer
 * in create mode with a UserInfo carrying the related guid and class from this screen's own
 * UserInfo.
 */
package com.galderel.android.modules.contact;

import android.content.Intent;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

public class ContactModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends DTOSyncObject> getDTOClass() {
        return DTOContact.class;
    }

    @Override
    protected void getExtraMenu(Menu menu) {
        // Without own-or-all create permission for contacts, no administration submenu is added at
        // all.
        if (GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CONTACT)) {
            final SubMenu subActionMenu = menu.addSubMenu(Language.trans(R.string.Administration_Title_L));
            final MenuItem action = subActionMenu.getItem();
            action.setIcon(R.drawable.ic_menu_more);
            action.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // The item id is the ADD_CONTACT ordinal offset by 100. Example: an ordinal of 3 gives
            // item id 103.
            subActionMenu.add(0, ExtraMenuAction.ExtraMenuActionType.ADD_CONTACT.ordinal() + 100, 0, Language.trans(R.string.Contact_AddContact_L));
        }
    }

    @Override
    protected void onExtraMenuClick(int actionType) {
        if (actionType == ExtraMenuAction.ExtraMenuActionType.ADD_CONTACT.ordinal()) {
            Intent newIntent = new Intent(this, ContactDetailContainer.class);
            // A single reflection argument, mapping "id" to the DTOContact class, is handed to the
            // create info.
            ReflectArgs[] args = new ReflectArgs[1];
            args[0] = new ReflectArgs("id", getDTOClass());
            final UserInfo createUserInfo = UserInfo.getCreateAddresOrContactInfo(ContactDetailContainer.class, R.string.Contact_CreateTitle_L,
                    args, mUserInfo.getString("dto_related_guid"), mUserInfo.getObjectClass("dto_related_class"));

            // The create action type is passed on to the detail screen under the same target action key.
            createUserInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE);
            newIntent.putExtra("general_user_info_key", (Parcelable) createUserInfo);

            // Request code 124 identifies this create request when its result comes back.
            startActivityForResult(newIntent, 124);
        }
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ContactDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.Contact_CreateTitle_L);
    }

    @Nullable
    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        // Builds a new DTOContact from the given guid on each call.
        return new DTOContact(guid);
    }
}
