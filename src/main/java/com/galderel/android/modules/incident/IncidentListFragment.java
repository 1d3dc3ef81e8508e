/*
 * Shows incidents in a recycler list. The adapter creates a view holder for each row, and the
 * holder fills in an icon, the subject, a "priority | type" line and the start date. The icon gets
 * one tint when the incident has a service call and a different tint when it has none.
 */
package com.galderel.android.modules.incident;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import org.jetbrains.annotations.Nullable;

public class IncidentListFragment extends BaseModuleRecycleListFragment<DTOIncident, ListLoadingData> {

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOIncident, ? extends BaseRecyclerListViewHolder<DTOIncident>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOIncident> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }

            @Nullable
            @Override
            public DTOIncident updateListItem(@Nullable DTOIncident p1) {
                // A null item from the base update is returned unchanged. For a non-null item,
                // hasServiceCall is invoked before the item is returned.
                DTOIncident DTO = super.updateListItem(p1);
                if (DTO != null) {
                    DTO.hasServiceCall();
                }
                return DTO;
            }
        };
    }

    @Override
    protected Class<DTOIncident> getDTOClass() {
        return DTOIncident.class;
    }

    /**
     * Holder for one module_incident_list_item row. Its view lookups run as field initializers,
     * which happen after the super constructor call, so itemView is already set when they run.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOIncident> {

        private final ImageView mIncidentImage = itemView.findViewById(R.id.mIncidentImage);
        private final TextView mIncidentSubject = itemView.findViewById(R.id.mIncidentSubject);
        private final TextView mIncidentPriority = itemView.findViewById(R.id.mIncidentPriority);
        private final TextView mIncidentStartDate = itemView.findViewById(R.id.mIncidentStartDate);
        private final Drawable incidentDrawable;
        private final Drawable incidentNoScDrawable;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener <DTOIncident> listener) {
            super(R.layout.module_incident_list_item, parent, listener);

            // Both drawables use the same incident vector and differ only in tint: the default
            // icon color for incidents with a service call, and the no-service-call tint for the
            // rest. They are built once per holder rather than on every bind.
            incidentDrawable = AndroidUtils.getTintedVectorDrawable(R.drawable.incident, ContextCompat.getColor(parent.getContext(), R.color.default_icon_tint_color));
            incidentNoScDrawable = AndroidUtils.getTintedVectorDrawable(R.drawable.incident, ContextCompat.getColor(parent.getContext(), R.color.incident_no_service_call_tint));
        }

        @Override
        protected void bindObject(@NonNull DTOIncident incident, int position) {
            // Each bind creates a fresh drawable from the constant state. This gives every row its
            // own background instance instead of the holder's shared drawable object.
            mIncidentImage.setBackground((incident.hasServiceCall() ? incidentDrawable : incidentNoScDrawable).getConstantState().newDrawable());
            mIncidentSubject.setText(incident.getSubject());
            // For example, priority "2" and type "Repair" show as "2 | Repair".
            mIncidentPriority.setText(incident.getPriority() + " | " + incident.getType());
            mIncidentStartDate.setText(TimeUtil.getDate(incident.getStartFrom()));
        }
    }
}
