/*
 * Lists alerts in a recycler view with no search and no dividers. Each row shows the subject, the
 * formatted creation time and an unread marker. The adapter is an anonymous ListAdapter that
 * builds this file's ViewHolder and passes itself as the holder's listener. The row layout is the
 * same one the calendar view uses.
 */
package com.galderel.android.modules.alert;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOAlert;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class AlertListFragment extends BaseModuleRecycleListFragment<DTOAlert, ListLoadingData> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOAlert, ? extends BaseRecyclerListViewHolder<DTOAlert>, ListLoadingData> instantiateAdapter() {
        // Inside the anonymous class, this refers to the adapter, which becomes the listener for
        // every row.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOAlert> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOAlert> getDTOClass() {
        return DTOAlert.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView recyclerView) {
        //do nothing intentionally for "Alerts"
    }

    /**
     * Inflates module_alert_list_item through the base constructor and caches its three views for
     * bindObject.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOAlert> {

        private final ImageView alertReadImg;
        private final TextView alertSubjectLabel;
        private final TextView alertDateLabel;

        protected ViewHolder(ViewGroup parent,
                             BaseRecyclerViewHolderListener<DTOAlert> baseRecyclerViewHolderListener) {
            super(R.layout.module_alert_list_item, parent, baseRecyclerViewHolderListener);

            alertReadImg = itemView.findViewById(R.id.mAlertReadImg);
            alertSubjectLabel = itemView.findViewById(R.id.mAlertSubjectLabel);
            alertDateLabel = itemView.findViewById(R.id.mAlertDateLabel);
        }

        @Override
        protected void bindObject(@NonNull DTOAlert dtoAlert, int position) {
            alertSubjectLabel.setText(dtoAlert.getSubject());
            // Unlike the calendar rows, this list shows the creation time, formatted by TimeUtil.
            alertDateLabel.setText(TimeUtil.toSimpleDateTimeString(dtoAlert.getCreateDateTime()));
            if (dtoAlert.getRead()) {
                // INVISIBLE keeps the marker's width, so subjects line up whether or not the alert
                // has been read.
                alertReadImg.setVisibility(View.INVISIBLE);
            } else {
                alertReadImg.setVisibility(View.VISIBLE);
            }
        }
    }

}
