package com.galderel.android.modules.alert;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.data.AlertData;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.MobileConfig;
import com.galderel.android.widgets.descriptor.BaseGroupView;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.sap.fsm.R;

/**
 * Shows every column of one alert table row as label/value pairs. Everything comes from the parsed
 * AlertData and row index that AlertDetailContainer puts in the intent; the database load hooks
 * all return null. initializeData builds the descriptors from the intent, and initializeGroupViews
 * turns each one into a DetailGroupView.
 */
public class AlertRowDetailContainer extends BaseDetailContainer<DTOSyncObject> {
    /**
     * Parsed alert payload received through the intent; this screen owns no database row.
     */
    private AlertData data;
    /**
     * Row of data to display; defaults to 0 when the intent has no index.
     */
    private int index;

    @Override
    protected void initializeData() {
        // Turns off the options menu, so this screen offers no actions.
        isShowOptionsMenu = false;
        goModuleType = 1;

        this.density = MobileConfig.getMobileConfig(this).getDensity();

        //Get action bar title for the activity groupViewDescriptor page
        this.getSupportActionBar().setTitle(Language.trans(R.string.AlertDetail_Title_L));

        // The key_alert_data extra is required: getDescriptors reads its columns directly.
        data = getIntent().getParcelableExtra("key_alert_data");
        index = getIntent().getIntExtra("key_alert_row_index", 0);
        groupViewDescriptors = AlertDescriptor.getDescriptors(data, index);
    }

    @Override
    @WorkerThread
    protected DTOSyncObject loadDtoInBkgByClass(final @NonNull DBElementLoadingData<DTOSyncObject> loadingData) {
        return null;
    }

    @Override
    @WorkerThread
    protected DTOSyncObject loadDtoInBkgByGuid(final @NonNull DBElementLoadingData<DTOSyncObject> loadingData) {
        return null;
    }

    @Override
    protected void onPersistentLoadingFinished(final DTOSyncObject dtoLoaded, final @NonNull DBElementLoadingData<DTOSyncObject> loadingData) {
        //intentionally blank
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues object) {
        return null;
    }

    @Override
    protected void initializeGroupViews() {
        // Null or empty descriptors leave the root layout untouched.
        if (groupViewDescriptors == null || groupViewDescriptors.isEmpty()) {
            return;
        }

        //Dynamic add group view descriptors
        mDetailRootLayout.removeAllViews();
        LinearLayout.LayoutParams groupViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0, length = groupViewDescriptors.size(); i < length; i++) {
            BaseGroupDescriptor baseGroupDescriptor = groupViewDescriptors.get(i);
            if (baseGroupDescriptor != null) {
                // Each group is wired to the observable and action handler and initialized before
                // notifyDataChanged, and only then added full-width with wrap-content height.
                BaseGroupView groupView = new DetailGroupView(AlertRowDetailContainer.this);
                groupView.setRowViewObservable(getRowViewObservable());
                groupView.initialize(baseGroupDescriptor, getDescriptorActionHandler(), AlertRowDetailContainer.this, false);
                groupView.notifyDataChanged();
                mDetailRootLayout.addView(groupView, groupViewParams);
            }
        }
    }

    //Called from parent 'BaseDetailContainer'
    @Override
    public String getDefaultModuleTitle() {
        return null;
    }
}
