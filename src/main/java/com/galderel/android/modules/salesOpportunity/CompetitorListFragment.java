/*
 * Lists competitors in one unpaginated list. The list holds either all competitors, searchable by
 * name, or only those attached to one sales opportunity. onCreate reads the opportunity guid from
 * UserInfo, getListLoadingData packs it with the query into CompetitorListLoadingData, and the
 * adapter's loader checks it and then fetches that opportunity's competitors directly. While the
 * guid is set, search calls return without effect.
 */
package com.galderel.android.modules.salesOpportunity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.CompetitorListLoadingData;
import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompetitorListFragment extends BaseModuleRecycleListFragment<DTOCompetitor, CompetitorListLoadingData> {

    /**
     * Guid read from the "dto_related_guid" key; an empty or null value means the unscoped list.
     */
    private String opportunityGuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final UserInfo userInfo = getUserInfo();
        opportunityGuid = userInfo.getString("dto_related_guid");

        // Read before super.onCreate, so the guid is already in place while the base class's
        // creation runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] getSearchColumns() {
        return new String[]{"name"};
    }

    @Override
    protected @NonNull BaseRecyclerViewWithEmptyStateAdapter<DTOCompetitor, ? extends BaseRecyclerListViewHolder<DTOCompetitor>, CompetitorListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOCompetitor> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }

            @NotNull
            @Override
            public ListLoadingResponse<DTOCompetitor> loadListFromDatabase(@NotNull CompetitorListLoadingData listLoadingInfo, int offset, int limit, @Nullable String query) {
                // competitors of a given opportunity are loaded directly from it
                if (!TextUtils.isEmpty(listLoadingInfo.opportunityGuid)) {
                    // Offset, limit and query are ignored here, and every competitor of the
                    // opportunity comes back in one response.
                    final List<DTOCompetitor> competitors = new DTOSalesOpportunity(listLoadingInfo.opportunityGuid).fetchAllCompetitors();
                    return new ListLoadingResponse<>(competitors);
                }
                // With no opportunity, loading falls back to the base class's database load with
                // the search query.
                return super.loadListFromDatabase(listLoadingInfo, offset, limit, query);
            }
        };
    }

    @Override
    protected Class<? extends DTOCompetitor> getDTOClass() {
        return DTOCompetitor.class;
    }

    @Override
    public void onPrepareSearchStmt(String strsearch) {
        // Search does nothing while the list is scoped to an opportunity, which matches the loader
        // ignoring the query in that mode.
        if (!TextUtils.isEmpty(opportunityGuid)) {
            return;
        }
        super.onPrepareSearchStmt(strsearch);
    }

    @Override
    public void onSearch(String strsearch) {
        if (!TextUtils.isEmpty(opportunityGuid)) {
            return;
        }
        super.onSearch(strsearch);
    }

    /**
     * No paging: the scoped path returns all competitors at once regardless of limit.
     */
    @Override
    protected boolean isPaginatingData() {
        return false;
    }

    /**
     * Keeps the base query and adds the opportunity guid that the adapter's loader checks.
     */
    @Override
    protected CompetitorListLoadingData getListLoadingData() {
        final ListLoadingData competitorListLoadingData = super.getListLoadingData();
        return new CompetitorListLoadingData(competitorListLoadingData.query, opportunityGuid);
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOCompetitor> {
        private final TextView description;
        private final TextView code;
        private final TextView level;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOCompetitor> listener) {
            super(R.layout.module_opportunity_sub_list_item, parent, listener);

            description = itemView.findViewById(R.id.mOPTCodeView);
            code = itemView.findViewById(R.id.mOPTLabelView);
            level = itemView.findViewById(R.id.mOPTRightView);
        }

        @Override
        protected void bindObject(@NonNull DTOCompetitor codeTable, int position) {
            code.setText(codeTable.getName());
            code.setTag(codeTable.realGuid());
            // The prefix "[code] " appears only when the code is non-null, followed by the
            // details, and null details show as empty; code "C1" with details "High" gives "[C1]
            // High".
            description.setText(String.format("%s%s", codeTable.getCode() != null ? String.format("[%s] ", codeTable.getCode()) : "", JavaUtils.getEmptyWhenNull(codeTable.getDetails())));
            level.setText(codeTable.getThreatLevel());
        }
    }
}
