/*
 * Runs one module screen that combines expenses, materials and mileage. Creation shows a picker
 * with only the types the user may create; the chosen entry opens the matching detail container
 * for a result with request code 128. When a calendar fragment is current, the UserInfo it passes
 * carries the selected day with the current hour and minute and a return-on-exit flag. When that
 * screen returns, the single bound object is added to, updated in or removed from the current
 * calendar fragment according to the result code, and every calendar fragment then refreshes which
 * dates have data.
 */
package com.galderel.android.modules.expenseMaterials;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.ExpenseComparator;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ExpenseMaterialsModuleContainer extends BaseModuleContainer {

    @Override
    public String getModuleTitle() {
        return Language.trans(R.string.ServiceCallReport_AllExpenses);
    }

    @Override
    protected boolean hasCreatePermission() {
        // Creation is allowed when any one of the three targets grants OWN or ALL create
        // permission.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.EXPENSE) ||
                GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MATERIAL) ||
                GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MILEAGE);
    }

    @Override
    public void goCreationScreen() {
        // Labels are added in the fixed order expense, material, mileage, each only when
        // permitted, and cancel always comes last.
        final ArrayList<String> items = new ArrayList<>();
        if (GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.EXPENSE)) {
            String expenseStr = Language.trans(R.string.Expense_CreateExpense_T);
            items.add(expenseStr);
        }
        if (GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MATERIAL)) {
            String materialStr = Language.trans(R.string.Material_CreateMaterial_T);
            items.add(materialStr);
        }
        if (GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MILEAGE)) {
            String mileageStr = Language.trans(R.string.General_CreateMileage_L);
            items.add(mileageStr);
        }

        items.add(Language.trans(R.string.Administration_PickerCancelButton_L));

        // The list is copied into an array for setItems, and the array keeps list order, so the
        // dialog's which index maps back to items.
        String[] itemsStr = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            itemsStr[i] = items.get(i);
        }

        new AlertDialog.Builder(ExpenseMaterialsModuleContainer.this).setItems(itemsStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String selectedItem = items.get(which);
                // The selection is identified by comparing the translated text again; the cancel
                // label matches no branch, so choosing it only closes the dialog.
                if (selectedItem.equals(Language.trans(R.string.Expense_CreateExpense_T))) {
                    createObj(DTOExpense.class, ExpenseDetailContainer.class, selectedItem);
                } else if (selectedItem.equals(Language.trans(R.string.Material_CreateMaterial_T))) {
                    createObj(DTOMaterial.class, MaterialDetailContainer.class, selectedItem);
                } else if (selectedItem.equals(Language.trans(R.string.General_CreateMileage_L))) {
                    createObj(DTOMileage.class, MileageDetailContainer.class, selectedItem);
                }
            }
        }).create().show();
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        BaseModuleCalendarFragment<?> baseModuleFragment = getCurrentCalendarFragment();

        // Without a current calendar fragment, neither the creation date nor the return flag is
        // added.
        if (baseModuleFragment != null) {
            Date selectUtcDateWithoutTime = baseModuleFragment.getCurrentSelectDate();
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(selectUtcDateWithoutTime);

            // Add current hour &  minute to the selected date
            Calendar currentSystemHourDate = Calendar.getInstance();
            // Only hour and minute are replaced: a selected day at midnight with the clock at
            // 14:37 becomes that day at 14:37, while seconds and milliseconds stay as they were in
            // the selected date.
            selectedDate.set(Calendar.HOUR_OF_DAY, currentSystemHourDate.get(Calendar.HOUR_OF_DAY));
            selectedDate.set(Calendar.MINUTE, currentSystemHourDate.get(Calendar.MINUTE));

            // Stored as epoch milliseconds and read under the same key by
            // ExpenseDetailContainer.loadDtoInBkgByClass when it creates an expense.
            userInfo.putInfo("calendar_go_creation_date", selectedDate.getTime().getTime());
            userInfo.putInfo("general_target_activity_return_object_on_exit", Boolean.TRUE);
        }
    }

    /**
     * Builds the create UserInfo for the given DTO class with the chosen label as title, lets
     * onExtendCreationUserInfo add calendar data, and opens the given detail container.
     */
    protected void createObj(Class<? extends Persistent> dtoClass, Class<? extends BaseDetailContainer> containerClass, String moduleTitle) {
        Intent intent = new Intent(ExpenseMaterialsModuleContainer.this, containerClass);
        UserInfo userInfo = UserInfo.getCreateObjectUserInfo(dtoClass, moduleTitle);
        onExtendCreationUserInfo(userInfo);

        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // Request code 128 is the only one handled in onActivityResult.
        startActivityForResult(intent, 128);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return null;
    }

    @Nullable
    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        return new DTOExpense(guid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 128:
                // Only RESULT_OK and the codes -2 and -3 are handled; any other result leaves the
                // calendar unchanged.
                if (resultCode == RESULT_OK || resultCode == -2 || resultCode == -3) {
                    Persistent calendarObj = null;
                    boolean hasBoundObject = false;
                    Fragment fragment = getCurrentCalendarFragment();

                    // A missing calendar fragment or result intent leaves hasBoundObject false, so
                    // nothing is updated.
                    if (fragment != null && intent != null) {
                        UserInfo userInfo = intent.getParcelableExtra("general_user_info_key");
                        ReflectArgs[] bindArgs = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
                        // The object is taken only when there is exactly one bind argument holding
                        // exactly one value; any other shape is ignored.
                        if (bindArgs != null && bindArgs.length == 1 && bindArgs[0].values != null && bindArgs[0].values.size() == 1) {
                            calendarObj = (Persistent) bindArgs[0].values.get(0);
                            hasBoundObject = true;
                        }
                    }

                    if (hasBoundObject) {
                        ExpenseComparator comparator = new ExpenseComparator();
                        // RESULT_OK adds the object, -2 updates it and -3 deletes it; adding and
                        // updating use ExpenseComparator, deleting uses no comparator.
                        switch (resultCode) {
                            case RESULT_OK:
                                ((BaseModuleCalendarFragment) fragment).addItem(calendarObj, comparator);
                                break;
                            case -2:
                                ((BaseModuleCalendarFragment) fragment).updateItem(calendarObj, comparator);
                                break;
                            case -3:
                                ((BaseModuleCalendarFragment) fragment).deleteItem(calendarObj);
                                break;
                        }

                        // refresh the dates with data in all calendar fragments
                        for (Fragment fragment1 : fragments.values()) {
                            if (fragment1 instanceof BaseModuleCalendarFragment) {
                                ((BaseModuleCalendarFragment) fragment1).updateDataExistanceForDates();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Nullable
    private BaseModuleCalendarFragment<?> getCurrentCalendarFragment() {
        // Returns null when nothing is stored at the current position or the fragment there is not
        // a calendar fragment.
        Fragment fragment = fragments.get((currentFragmentPosition));
        return fragment instanceof BaseModuleCalendarFragment ? ((BaseModuleCalendarFragment) fragment) : null;
    }
}
