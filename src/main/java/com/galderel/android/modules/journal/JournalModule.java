/*
 * Hosts the journal list and supplies its creation behavior. On a fresh start it adds a
 * JournalListFragment for today's start; after recreation the fragment restored by the fragment
 * manager is kept. Create permission is granted if the user may create any of time efforts, work
 * times or mileages. openCreationScreen lists only the permitted types, plus a cancel entry, in a
 * dialog. Picking a type starts that type's detail container with a create-object UserInfo built
 * from the entity class and the item's title.
 */
package com.galderel.android.modules.journal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.modules.workTime.WorkTimeDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.TimeUtil;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class JournalModule extends BaseFragmentActivity implements CreateObjectListener {

    @Override
    protected void setContentView() {
        setContentView(R.layout.module_container_with_content);
    }

    @Override
    protected void initializeViews() {
        /*No operation*/
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and replacing it would discard its state.
        if (savedInstanceState == null) {
            JournalListFragment contentFragment = JournalListFragment.newInstance(TimeUtil.getCurrentDayStart().getTimeInMillis());
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, contentFragment).commit();
        }
    }

    @Override
    public boolean hasCreatePermission() {
        // Any one of the three create permissions is enough. This must stay in step with
        // getCreationObjectsList, otherwise the button can appear while the menu has nothing to
        // list.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.TIMEEFFORT) ||
                GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.WORKTIME) ||
                GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MILEAGE);
    }

    private static List<JournalIntentItem> getCreationObjectsList() {
        // The order of these checks sets the menu order: effort, work time, mileage.
        List<JournalIntentItem> creatables = new ArrayList<>();
        if (GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.TIMEEFFORT)) {
            String effortCreateBtnTitle = Language.trans(R.string.HomeScreen_NewEffort_B);
            creatables.add(new JournalIntentItem(effortCreateBtnTitle, DTOTimeEffort.class, EffortDetailContainer.class));
        }

        if (GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.WORKTIME)) {
            String workTimeCreateBtnTitle = Language.trans(R.string.General_CreateWorktime_L);
            creatables.add(new JournalIntentItem(workTimeCreateBtnTitle, DTOWorkTime.class, WorkTimeDetailContainer.class));
        }

        if (GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.MILEAGE)) {
            String mileageCreateBtnTitle = Language.trans(R.string.General_CreateMileage_L);
            creatables.add(new JournalIntentItem(mileageCreateBtnTitle, DTOMileage.class, MileageDetailContainer.class));
        }

        return creatables;
    }

    @Override
    public void openCreationScreen() {
        // get required values
        List<JournalIntentItem> items = getCreationObjectsList();
        // With no permitted type, no dialog is shown at all.
        if (!items.isEmpty()) {
            // One extra slot holds cancel at the end. For example, two permitted types give three
            // labels, with cancel at index 2.
            String[] labels = new String[items.size() + 1];
            for (int i = 0; i < items.size(); i++) {
                labels[i] = items.get(i).title;
            }
            labels[items.size()] = Language.trans(R.string.Administration_PickerCancelButton_L);

            new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel's index equals items.size(), so it fails this test and the click only
                    // dismisses the dialog.
                    if (items.size() > which) {
                        JournalIntentItem item = items.get(which);
                        // items is effectively final, which lets the anonymous listener read it.
                        createObj(item.objectClass, item.targetActivity, item.title);
                    }
                }
            }).create().show();
        }
    }

    private void createObj(Class<? extends Persistent> klass, Class<? extends BaseDetailContainer<? extends Persistent>> targetActivity, String screenTitle) {
        Intent intent = new Intent(this, targetActivity);
        // The cast selects the Parcelable putExtra overload, and the key is the same one
        // newInstance uses for its UserInfo.
        intent.putExtra("general_user_info_key", (Parcelable) UserInfo.getCreateObjectUserInfo(klass, screenTitle));
        startActivity(intent);
    }

    /**
     * Pairs a menu label with the entity class to create and the detail screen that creates it.
     */
    private static class JournalIntentItem {
        private final String title;
        private final Class<? extends Persistent> objectClass;
        private final Class<? extends BaseDetailContainer<? extends Persistent>> targetActivity;

        private JournalIntentItem(String title, Class<? extends Persistent> objectClass, Class<? extends BaseDetailContainer<? extends Persistent>> targetActivity) {
            this.title = title;
            this.objectClass = objectClass;
            this.targetActivity = targetActivity;
        }
    }
}
