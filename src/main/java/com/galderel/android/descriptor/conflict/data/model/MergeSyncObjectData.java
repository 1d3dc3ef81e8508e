/*
 * Immutable holder for a container class, a list fragment class over sync objects, a sort query
 * and a filter query string, and a string resource title. All five are set once in the
 * constructor. MergeData keeps an instance of it in its mergeSyncObjectData field.
 */
package com.galderel.android.descriptor.conflict.data.model;

import androidx.annotation.StringRes;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;

public class MergeSyncObjectData {

    public final Class<? extends BaseModuleContainer> containerClass;
    /**
     * The wildcard bounds only accept list fragment classes whose item type extends DTOSyncObject
     * and whose loading data extends ListLoadingData.
     */
    public final Class<? extends BaseModuleRecycleListFragment<? extends DTOSyncObject, ? extends ListLoadingData>> fragmentClass;
    public final String sortQuery;
    public final String filterQuery;
    @StringRes
    public final int fragmentTitle;

    public MergeSyncObjectData(
            Class<? extends BaseModuleContainer> containerClass,
            Class<? extends BaseModuleRecycleListFragment<? extends DTOSyncObject, ? extends ListLoadingData>> fragmentClass,
            String sortQuery,
            String filterQuery,
            @StringRes int fragmentTitle) {

        this.containerClass = containerClass;
        this.fragmentClass = fragmentClass;
        this.sortQuery = sortQuery;
        this.filterQuery = filterQuery;
        this.fragmentTitle = fragmentTitle;
    }
}
