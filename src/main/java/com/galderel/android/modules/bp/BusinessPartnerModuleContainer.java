/*
 * Lists business partners with a filter and starts their creation, either blank or from a contact
 * on the device. The create button opens a three-item dialog: the first item opens the detail
 * screen in create mode, and the second asks for READ_CONTACTS and then opens the system contact
 * picker with request code 1. onActivityResult turns the picked contact into the same create
 * request plus the contact id. Both create paths pack a UserInfo with action type, bind args and
 * title under "general_user_info_key" before starting BusinessPartnerDetailContainer.
 */
package com.galderel.android.modules.bp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.BusinessPartnerFilterEntity;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.ContactTools;
import com.galderel.android.utilities.permissions.PermissionsListener;
import com.sap.fsm.R;

import java.util.List;

public class BusinessPartnerModuleContainer extends BaseFilterModuleContainer {

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return new BusinessPartnerFilterEntity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the contact picker started from the dialog. A cancelled pick, or
        // a result with no data intent, skips creation, so no create screen opens without a
        // contact.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, BusinessPartnerDetailContainer.class);
            UserInfo userInfo = new UserInfo();
            userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE);
            // This is the only extra over startCreation: the id read from the returned contact
            // intent goes under "dto_related_guid" for the detail screen.
            userInfo.putInfo("dto_related_guid", ContactTools.readContactIdInDevice(data));
            userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{new ReflectArgs("id", getDTOClass())});
            userInfo.putInfo("general_target_activity_titile", getCreateTitle());
            intent.putExtra("general_user_info_key", (Parcelable) userInfo);
            startActivity(intent);
        }
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOBusinessPartner.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // Asks the application-wide permissions each time it is called, using the business partner
        // target.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.BUSINESSPARTNER);
    }

    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        super.onFilterMenuClicked(item);
        // super runs before the filter screen is started, so any base handling of the menu item
        // comes first.
        startFilterSort();
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return BusinessPartnerDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.BusinessPartner_CreateTitle_L);
    }

    @Override
    protected void onCreateButtonClicked() {
        showDialogButtonClick();
    }

    private void showDialogButtonClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Language.trans(R.string.BusinessPartner_CreateTitle_L));
        // Item order must match the switch below: index 0 starts blank creation and index 1 uses
        // the address book. Index 2, cancel, has no case, so a tap on it runs no code in the
        // listener.
        CharSequence[] items = {
                Language.trans(R.string.BusinessPartner_AddBusinessPartner_L),
                Language.trans(R.string.BusinessPartner_AddBusinessPartner_FromAdressbook_L),
                Language.trans(R.string.Administration_PickerCancelButton_L)
        };
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case 0: {
                    startCreation();
                    break;
                }
                case 1: {
                    // The picker is started only from onPermissionsGranted, so it waits until
                    // READ_CONTACTS is granted.
                    requestPermission(new PermissionsListener() {
                        @Override
                        protected void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions) {
                            super.onPermissionsGranted(requestCode, grantedPermissions);

                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                            // Request code 1 is the value onActivityResult checks, so changing one
                            // means changing the other.
                            startActivityForResult(intent, 1);
                        }

                        @NonNull
                        @Override
                        protected String[] getNeededPermissions() {
                            return new String[]{Manifest.permission.READ_CONTACTS};
                        }
                    });
                    break;
                }
            }
        };
        builder.setItems(items, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the detail screen in create mode with the same extras as the contact path, except that
     * no "dto_related_guid" is set.
     */
    private void startCreation() {
        Intent intent = new Intent(this, BusinessPartnerDetailContainer.class);
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE);
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{new ReflectArgs("id", getDTOClass())});
        userInfo.putInfo("general_target_activity_titile", getCreateTitle());
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivity(intent);
    }

    private void startFilterSort() {
        Intent intent = new Intent(this, BusinessPartnerFilterContainer.class);
        // The current filter entity is passed as the only bind argument, with a null name, so the
        // filter screen starts from the filter that is already applied.
        ReflectArgs[] args = {
                new ReflectArgs(null, BusinessPartnerFilterEntity.class, getFilterEntity())
        };
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.BusinessPartnerList_Title_L));
        userInfo.putInfo("general_dto_bind_args", args);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // The filter request code marks the filter screen result; it is handled by the base container.
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }

    @Nullable
    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        // Wraps the guid in a new DTOBusinessPartner instead of running a lookup here. It never
        // returns null, despite the annotation.
        return new DTOBusinessPartner(guid);
    }
}
