/*
 * Reuses the whole checklist template list (loading, filter, refresh) and changes only the row
 * holder, which always shows the favourite mark. The adapter created here differs from the
 * parent's only in the holder class it creates.
 */
package com.galderel.android.modules.checklistTemplate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

/**
 * The favourite checklist templates (the tab's filter selects them); every row shows the
 * favourite mark. The list is read again whenever the tab comes back, so templates removed from the
 * favourites elsewhere disappear.
 */
public class ChecklistFavTemplateListFragment extends ChecklistTemplateListFragment {

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOChecklistTemplate, ? extends BaseRecyclerListViewHolder<DTOChecklistTemplate>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOChecklistTemplate> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                // The adapter is the holder's click listener, as in the parent list.
                return new FavViewHolder(parent, this);
            }
        };
    }

    /**
     * Layout and binding come from the parent's ViewHolder; only the mark decision differs.
     */
    private static final class FavViewHolder extends ViewHolder {

        FavViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOChecklistTemplate> listener) {
            super(parent, listener);
        }

        @Override
        protected boolean isFavIconVisible(DTOChecklistTemplate dto) {
            // The template is not read, so its own favourite state cannot hide the mark; which
            // templates appear is left to the list's filter.
            return true;
        }
    }
}
