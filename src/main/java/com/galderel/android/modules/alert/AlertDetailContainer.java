/*
 * Detail screen for one alert. It marks the alert read and renders its XML payload as a scrollable
 * table, with a header pane that scrolls horizontally along with it. initializeData pulls the
 * alert guid from the launch intent and starts a load through DtoLoadingListener. The listener's
 * performLoad calls loadDtoInBkgByGuid, which writes read = 1 to the database and requests a list
 * refresh. onItemLoaded then passes the alert to onPersistentLoadingFinished, which parses the XML
 * and fills the views. Tapping a table cell opens AlertRowDetailContainer with the parsed data and
 * the row index.
 */
package com.galderel.android.modules.alert;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.async.details.DBElementLoadingResult;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.AlertData;
import com.galderel.android.entities.dto.DTOAlert;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.PersistentDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.AlertParserKt;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.MobileConfig;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.widgets.TwoDScrollView;
import com.galderel.android.widgets.table.AlertTable;
import com.galderel.android.widgets.table.TopPane;
import com.sap.fsm.R;

public class AlertDetailContainer extends BaseDetailContainer<DTOAlert> {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_alert_detail);
    }

    @Override
    protected void initializeData() {
        this.density = MobileConfig.getMobileConfig(this).getDensity();

        // The intent must carry this user info, since the next line dereferences it without a
        // check.
        this.mUserInfo = getIntent().getParcelableExtra("general_user_info_key");
        this.goModuleType = this.mUserInfo.getInt("general_target_activity_action_type");

        //Get action bar title for the activity groupViewDescriptor page
        this.getSupportActionBar().setTitle(Language.trans(R.string.AlertDetail_Title_L));

        // Only the first ReflectArgs entry and its first class are read; the guid comes from its
        // first value.
        final ReflectArgs[] reflectArgs = (ReflectArgs[]) mUserInfo.getInfoValue("general_dto_bind_args");

        final ReflectArgs reflectArg = reflectArgs[0];
        targetClass = reflectArg.clzs.get(0);
        // With no values, guid keeps whatever it already held before initializeObject runs.
        if (reflectArg.values != null && reflectArg.values.size() > 0) {
            guid = (String) reflectArg.values.get(0);
        }

        initializeObject(guid, new DtoLoadingListener());
    }

    @Override
    @WorkerThread
    protected DTOAlert loadDtoInBkgByClass(final @NonNull DBElementLoadingData<DTOAlert> loadingData) {
        // DTOAlert is always load by guid
        return null;
    }

    @Override
    @WorkerThread
    protected DTOAlert loadDtoInBkgByGuid(final @NonNull DBElementLoadingData<DTOAlert> loadingData) {
        // The alert is built from the guid alone; nothing in this method queries its columns.
        DTOAlert dtoAlert = new DTOAlert(loadingData.guid);

        ContentValues values = new ContentValues();
        // Opening the detail has a side effect: the alert is written as read before the screen is
        // drawn.
        values.put("read", 1);

        RepositoryProvider.getSqlRepository()
                .updateContentValues(DBUtilities.getReguarTableName(DTOAlert.class), values, "id=?", new String[]{dtoAlert.realGuid()});

        // Flags alert data as stale so the lists show the new read state.
        RefreshManager.getInstance().needRefresh(DTOAlert.class);
        return dtoAlert;
    }

    @Override
    protected void onPersistentLoadingFinished(final DTOAlert dto, final @NonNull DBElementLoadingData<DTOAlert> loadingData) {
        try {
            // Parsing happens first, so malformed XML throws before any view is touched, and even
            // the subject stays unset.
            final AlertData data = AlertParserKt.parseData(dto.getXmlData());
            TextView alertSubjectLabel = findViewById(R.id.mAlertSubjectLabel);
            alertSubjectLabel.setText(dto.getSubject());
            AlertTable alertTable = findViewById(R.id.mAlertTableView);
            TopPane topPane = findViewById(R.id.mAlertTopPane);
            TwoDScrollView alertView = findViewById(R.id.mAlertView);
            // Linking the scroll before the empty-columns check keeps the header pane tied to the
            // table even when nothing is configured.
            alertView.setSyncedHorizontalScroll(topPane);

            if (JavaUtils.isEmpty(data.columns)) {
                return;
            }

            // The header pane is configured from the columns, and its result sizes the table; each
            // cell click reports its row index.
            alertTable.config(topPane.config(data.columns), data, new AlertTable.OnCellClickListener() {
                @Override
                public void onClick(int index) {
                    goToAlertRow(index, data);
                }
            });
        } catch (GalderelException e) {
            // ignore, malformed xml
        }
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues object) {
        return null;
    }

    @Override
    protected void initializeGroupViews() {
    }

    //Called from parent 'BaseDetailContainer'
    @Override
    public String getDefaultModuleTitle() {
        return null;
    }

    private void goToAlertRow(int index, AlertData data) {
        // The index and data extras use the same keys that AlertRowDetailContainer reads back; the
        // cast needs AlertData to be Parcelable at runtime.
        Intent intent = new Intent(this, AlertRowDetailContainer.class);
        intent.putExtra("key_alert_row_index", index);
        intent.putExtra("key_alert_data", (Parcelable) data);
        startActivity(intent);
    }

    /**
     * Bridges the generic loader to this screen: the load runs in loadDtoInBkgByGuid and the
     * result is rendered in onPersistentLoadingFinished.
     */
    private class DtoLoadingListener implements DBLoadingListener<DBElementLoadingResult<DTOAlert>, DBElementLoadingData<DTOAlert>> {

        @Override
        public DBElementLoadingResult<DTOAlert> performLoad(final @NonNull DBElementLoadingData<DTOAlert> loadingData) {
            return new DBElementLoadingResult<>(loadDtoInBkgByGuid(loadingData), null, null, null, false);
        }

        @Override
        public void onItemLoaded(final @NonNull DBElementLoadingData<DTOAlert> loadingData, DBElementLoadingResult<DTOAlert> result) {
            // A null result skips rendering and leaves the views as they are.
            if (result != null) {
                onPersistentLoadingFinished(result.persistedObject, loadingData);
            }
        }
    }

    @Override
    public boolean isSyncSupported() {
        return true;
    }

    @Override
    public void refreshUiWithCurrentDTOAsync(@Nullable PersistentDetailContainer.RefreshUIWithCurrentDtoListener listener) {
        // Re-running the load marks the alert read again and rebuilds the table before the base
        // refresh proceeds.
        initializeObject(guid, new DtoLoadingListener());
        super.refreshUiWithCurrentDTOAsync(listener);
    }
}
