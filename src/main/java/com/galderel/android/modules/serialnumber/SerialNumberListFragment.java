/*
 * Lists serial numbers in a recycler view and plugs search, screen configuration and row creation
 * into the base list fragment. A feature flag is read once for each fragment instance and kept in
 * a field. The same value picks the single search column and is handed to every
 * SerialNumberViewHolder the adapter creates, so search and row display follow one flag state for
 * the fragment's whole lifetime.
 */
package com.galderel.android.modules.serialnumber;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.featureflags.LaunchDarklyFeatureFlagProvider;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.modules.serialnumber.list.SerialNumberListScreenConfigurationComponent;
import com.galderel.android.modules.serialnumber.list.SerialNumberViewHolder;
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

public final class SerialNumberListFragment extends BaseModuleRecycleListFragment<DTOSerialNumber, ListLoadingData> {
    /**
     * This is the key the feature-flag provider is queried with, and other classes can read it
     * because it is public; changing the string makes the lookup use a different flag.
     */
    public static final String IS_SERIAL_NUMBER_ENABLED_KEY = "serial-number-list-serialNumber-CPB-61535";
    /**
     * The flag is read in the field initializer, so a flag change shows only in fragment instances
     * created after it.
     */
    private final boolean isSerialNumberEnabled = LaunchDarklyFeatureFlagProvider.INSTANCE.isFeatureEnabled(IS_SERIAL_NUMBER_ENABLED_KEY);

    @Override
    protected String[] getSearchColumns() {
        // The array always holds exactly one column: "serialNumber" when the flag is on and "code"
        // when it is off.
        return new String[]{isSerialNumberEnabled ? "serialNumber" : "code"};
    }

    @Override
    protected Class<DTOSerialNumber> getDTOClass() {
        return DTOSerialNumber.class;
    }

    @Nullable
    @Override
    protected IListScreenConfigurationComponent<?> onCreateScreenConfigurationComponent() {
        return new SerialNumberListScreenConfigurationComponent();
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOSerialNumber, ? extends BaseRecyclerListViewHolder<DTOSerialNumber>, ListLoadingData> instantiateAdapter() {
        return new SerialNumberListAdapter();
    }

    private class SerialNumberListAdapter extends BaseModuleRecycleListFragment<DTOSerialNumber, ListLoadingData>.ListAdapter {
        @Override
        protected BaseRecyclerListViewHolder<DTOSerialNumber> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            // The configuration comes from the base fragment, which builds it through
            // onCreateScreenConfigurationComponent, so each row gets a
            // SerialNumberListScreenConfigurationComponent.
            IListScreenConfigurationComponent<DTOSerialNumber> screenConfigurationComponent = getScreenConfigurationComponent();
            // The holder gets the adapter itself as its listener, along with the flag value stored
            // when the fragment was built.
            return new SerialNumberViewHolder(parent, isSerialNumberEnabled, screenConfigurationComponent, this);
        }
    }
}
