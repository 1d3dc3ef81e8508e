/*
 * Shows time projects in a recycler list. The base list fragment works with the DTOTimeProject
 * class returned by getDTOClass. The adapter built here gives each row a ViewHolder, which fills a
 * name label and a bracketed code label from one record. Null name or code values are shown as
 * blank text.
 */
package com.galderel.android.modules.timeProject;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOTimeProject;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class TimeProjectListFragment extends BaseModuleRecycleListFragment<DTOTimeProject, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOTimeProject, ? extends BaseRecyclerListViewHolder<DTOTimeProject>, ListLoadingData> instantiateAdapter() {
        // The anonymous ListAdapter overrides only how normal rows are built. It passes itself to
        // each holder as the row listener, so row events are reported back through the adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOTimeProject> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOTimeProject> getDTOClass() {
        return DTOTimeProject.class;
    }

    /**
     * The holder reuses the topic list-item layout and binds its two labels to a time project's
     * name and code.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOTimeProject> {

        private final TextView timeProjectNameView;
        private final TextView timeProjectCodeView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOTimeProject> listener) {
            super(R.layout.module_activity_topic_list_item, parent, listener);

            timeProjectNameView = itemView.findViewById(R.id.mActivityTopicNameLabel);
            timeProjectCodeView = itemView.findViewById(R.id.mActivityTopicCodeLabel);
        }

        @Override
        protected void bindObject(@NonNull DTOTimeProject dto, int position) {
            final String name = dto.getName();
            timeProjectNameView.setText(name == null ? "" : name);
            // The label carries the record's guid as its tag, so the shown record can be
            // identified from the view itself.
            timeProjectNameView.setTag(dto.realGuid());

            final String code = dto.getCode();
            // A null code leaves the label empty. Otherwise a code such as P01 is shown as "[P01]
            // ", with two trailing spaces.
            timeProjectCodeView.setText((code == null) ? "" : "[" + code + "]  ");
        }
    }

}
