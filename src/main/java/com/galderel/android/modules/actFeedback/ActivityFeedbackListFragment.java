/*
 * Shows activity feedback records in a recycler list. The fragment gives the base list the
 * feedback DTO class and an adapter whose normal rows bind each record's composed code, plus
 * either an internal marker or the record's external text.
 */
package com.galderel.android.modules.actFeedback;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOActivityFeedback;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

public class ActivityFeedbackListFragment extends BaseModuleRecycleListFragment<DTOActivityFeedback, ListLoadingData> {

    @Override
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOActivityFeedback, ? extends BaseRecyclerListViewHolder<DTOActivityFeedback>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter overrides only the creation of normal rows; other view types stay
        // with the base adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOActivityFeedback> onCreateNormalViewHolder(ViewGroup parentview, int viewType) {
                // The adapter itself is passed as the holder's listener, so row events reach the
                // list's adapter.
                return new ViewHolder(parentview, this);
            }
        };
    }

    @NonNull
    @Override
    protected Class<DTOActivityFeedback> getDTOClass() {
        return DTOActivityFeedback.class;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOActivityFeedback> {
        private final TextView code;
        private final TextView text;

        /**
         * Both views are looked up once here and reused each time the holder is rebound.
         */
        protected ViewHolder(ViewGroup parentView, BaseRecyclerViewHolderListener<DTOActivityFeedback> listener) {
            // The layout and code id come from the fsm resources while the text id comes from the
            // galderel resources, so both resource sets must keep these ids.
            super(com.sap.fsm.R.layout.activity_feedback_list_item, parentView, listener);
            code = itemView.findViewById(com.sap.fsm.R.id.code);
            text = itemView.findViewById(com.galderel.R.id.text);
        }

        @Override
        protected void bindObject(@NonNull DTOActivityFeedback dtoObject, int position) {
            code.setText(dtoObject.getComposedCode());

            // Internal records never show their external text; instead they show the translated
            // internal label wrapped in parentheses.
            if (dtoObject.getInternal()) {
                text.setText("(" + Language.trans(com.sap.fsm.R.string.General_Internal) + ")");
            } else {
                text.setText(dtoObject.getExternalText());
            }
        }
    }
}
