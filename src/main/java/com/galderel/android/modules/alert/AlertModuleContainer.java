/*
 * Module container for alerts. It supplies the alert DTO class and the detail screen, and adds a
 * mark-as-read action on the list page. That action first checks whether background sync blocks
 * the user, then asks for confirmation. On OK it writes read = 1 to the alert table and reloads
 * the list fragment. Both the menu entry and the reload assume the list is the fragment at
 * position 1.
 */
package com.galderel.android.modules.alert;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOAlert;
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.sap.fsm.R;

public class AlertModuleContainer extends BaseModuleContainer {
    private static final int MENU_ID_MARK_AS_READ = R.id.mAlertMarkAsRead;

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOAlert.class;
    }

    @Override
    protected void getExtraMenu(Menu menu) {
        // only on the list page
        if (currentFragmentPosition == 1) {
            // Only the list page gets this button, shown as an icon in the action bar at all
            // times.
            menu.add(0, MENU_ID_MARK_AS_READ, 0,
                    Language.trans(R.string.AlertDetail_Title_L))
                    .setIcon(R.drawable.ic_mark_as_read)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mID = item.getItemId();
        // When this returns false, every menu item is consumed here, so neither the mark-as-read
        // action nor the base handler runs.
        if (!UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(null, this)) {
            return true;
        }
        if (mID == MENU_ID_MARK_AS_READ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AlertModuleContainer.this);
            builder.setMessage(Language.trans(R.string.Alerts_MarkAllAsReadyMessage))
                    .setPositiveButton(Language.trans(R.string.General_OK_L), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Dismiss comes first, so the dialog closes before the database write
                            // and the reload.
                            dialog.dismiss();
                            ContentValues values = new ContentValues();
                            values.put("read", 1);
                            // No where clause or arguments are passed, so the update is not
                            // limited to one alert id.
                            RepositoryProvider.getSqlRepository().updateContentValues(DBUtilities.getReguarTableName(DTOAlert.class), values, null, null);

                            //refresh alert object data after marking as read
                            Fragment fragment = fragments.get(1);
                            // An exact class match is required, so a subclass of AlertListFragment
                            // at position 1 would not be reloaded.
                            if (fragment != null && fragment.getClass() == AlertListFragment.class) {
                                ((AlertListFragment) fragment).fetchObjectData();
                            }
                        }
                    })
                    .setNegativeButton(Language.trans(R.string.General_Cancel_QA), null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return AlertDetailContainer.class;
    }
}
