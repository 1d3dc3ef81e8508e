/*
 * Lists persons in a recycler view through PersonAdapter. The base class applies no list divider
 * here. Each row is a PersonViewHolder that receives the fragment's multi-selection flag and the
 * adapter's checkable view id. After a row is bound, postBindLoad calls getPersonThumbnail on the
 * item before deferring to the base class.
 */
package com.galderel.android.modules.people;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

/**
 * This module controls Person object
 */

public class PersonListFragment extends BaseModuleRecycleListFragment<DTOPerson, ListLoadingData> {

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOPerson, ? extends BaseRecyclerListViewHolder<DTOPerson>, ListLoadingData> instantiateAdapter() {
        return new PersonAdapter();
    }

    /**
     * Get Related DTO class filter list items
     */
    @Override
    protected Class<DTOPerson> getDTOClass() {
        return DTOPerson.class;
    }

    /**
     * Left empty on purpose, so the divider that the base setup would add is skipped.
     */
    @Override
    protected void setupListDivider(@NonNull RecyclerView list) {
    }

    protected class PersonAdapter extends ListAdapter {

        protected PersonAdapter() {
            // Passes true to the ListAdapter constructor.
            super(true);
        }

        @NonNull
        @Override
        protected BaseRecyclerListViewHolder<DTOPerson> onCreateNormalViewHolder(@NonNull ViewGroup parent, int viewType) {
            // PersonListFragment.this reaches the enclosing fragment's multi-selection state from
            // inside the inner adapter.
            return new PersonViewHolder(parent, this, PersonListFragment.this.isMultiSelectionEnabled(), getItemCheckableViewId());
        }

        @Override
        protected DTOPerson postBindLoad(@NonNull DTOPerson item) {
            // The return value is discarded, so the call is made only for what it does inside the
            // person object. The item returned by super is the one the adapter keeps.
            item.getPersonThumbnail();
            return super.postBindLoad(item);
        }
    }
}
