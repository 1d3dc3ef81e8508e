/*
 * Report data list. Search matches title and subtitle, and each row shows the report's module
 * title with the info line hidden. Through the two overrides, list clicks are always allowed and
 * always start a detail activity.
 */
package com.galderel.android.modules.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOReportData;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

/**
 * Lists the report data; a report opens its chart (ReportDataDetailActivity).
 */
public class ReportDataListFragment extends BaseModuleRecycleListFragment<DTOReportData, ListLoadingData> {

    @Override
    protected String[] getSearchColumns() {
        // Literal column names that the base list searches.
        return new String[]{"title", "subtitle"};
    }

    @Override
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOReportData, ? extends BaseRecyclerListViewHolder<DTOReportData>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOReportData> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                // Every normal row is a ViewHolder wired to this adapter as its listener.
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOReportData> getDTOClass() {
        // Decides which entity the base list loads.
        return DTOReportData.class;
    }

    /**
     * A report opens its chart: the base class opens ReportDataDetailActivity for report data,
     * which is no detail container of the module.
     */
    @Override
    protected boolean isListClickAllowed() {
        return true;
    }

    @Override
    protected boolean startDetailsActivityOnItemClick() {
        return true;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOReportData> {

        private final TextView nameView;
        private final TextView infoView;

        /**
         * The row uses the shared simple list layout, and both views are looked up once here.
         */
        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOReportData> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            nameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            infoView = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOReportData dto, int position) {
            // Report data has no detail label; its module title names it in the list.
            nameView.setText(dto.pickModuleTitle());
            // The tag carries the report's guid; the info line stays hidden for every row.
            nameView.setTag(dto.realGuid());
            infoView.setVisibility(View.GONE);
        }
    }
}
