/*
 * Shows activity subtypes in a recycler list with search switched off. The fragment gives the base
 * list class the DTO type to load and an adapter whose view holders inflate one item layout and
 * fill a name label and a code label from each subtype.
 */
package com.galderel.android.modules.act.subtype;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class ActivitySubtypeListFragment extends BaseModuleRecycleListFragment<DTOActivitySubType, ListLoadingData> {

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOActivitySubType, ? extends BaseRecyclerListViewHolder<DTOActivitySubType>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter passes itself to each new holder as the holder's listener, so row
        // events are reported back through this adapter.
        return new ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOActivitySubType> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<? extends DTOActivitySubType> getDTOClass() {
        return DTOActivitySubType.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOActivitySubType> {

        /**
         * Both labels are looked up once in the constructor and reused each time the recycled row
         * is bound to another subtype.
         */
        private final @NonNull TextView subjectView;
        private final @NonNull TextView codeView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOActivitySubType> listener) {
            super(R.layout.module_activity_subtype_list_item, parent, listener);

            subjectView = itemView.findViewById(R.id.mActivitySubtypeNameLabel);
            codeView = itemView.findViewById(R.id.mActivitySubtypeCodeLabel);
        }

        @Override
        protected void bindObject(@NonNull DTOActivitySubType value, int position) {
            // A null translated name becomes an empty string, so every bind overwrites whatever
            // text the recycled row showed before.
            subjectView.setText(value.getTranslatedName() != null ? value.getTranslatedName() : "");
            // A code such as X1 is shown as "[X1]  ", bracketed with two trailing spaces; a null
            // code clears the label instead.
            codeView.setText(value.getCode() != null ? "[" + value.getCode() + "]  " : "");
            codeView.setTag(value.realGuid());
        }
    }
}
