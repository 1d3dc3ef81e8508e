/*
 * Lists sales opportunities in a recycler view. Each row is rendered by a screen-configuration
 * component, which receives the row's DTO, a per-row list component and a coroutine scope. The
 * filter entity is supplied to that component lazily, through a function read at call time.
 */
package com.galderel.android.modules.salesOpportunity;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.modules.act.screenconfig.SelectMode;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.entity.SalesOpportunityFilterEntity;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.ui.screenconfig.BindDataToUiInput;
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent;
import com.galderel.android.ui.screenconfig.IStandardListComponent;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public class SalesOpportunityListFragment extends BaseModuleRecycleListFragment<DTOSalesOpportunity, ListLoadingData> {

    /**
     * The lambda reads and casts the fragment's current filter entity each time it is invoked. The
     * configuration component therefore always sees the latest filter, not the one present when
     * the component was created.
     */
    private final Function0<SalesOpportunityFilterEntity> obtainFilterEntityFunction = () -> (SalesOpportunityFilterEntity) getFilterEntity();

    @Nullable
    @Override
    protected IListScreenConfigurationComponent<?> onCreateScreenConfigurationComponent() {
        return new SalesOpportunityListScreenConfigurationComponent(obtainFilterEntityFunction);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOSalesOpportunity, ? extends BaseRecyclerListViewHolder<DTOSalesOpportunity>, ListLoadingData> instantiateAdapter() {
        // Only the normal-row view holder is customised here; all other adapter behaviour comes
        // from ListAdapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOSalesOpportunity> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @VisibleForTesting
    class ViewHolder extends BaseRecyclerListViewHolder<DTOSalesOpportunity> {

        /**
         * Each holder owns its own list component, which is set up once against the inflated item
         * view with selection disabled.
         */
        private final IStandardListComponent screenConfigurableListComponent = new SalesOpportunityListComponent();

        ViewHolder(ViewGroup containerView, BaseRecyclerViewHolderListener<DTOSalesOpportunity> viewHolderListener) {
            super(R.layout.module_opportunity_list_item, containerView, viewHolderListener);
            screenConfigurableListComponent.setupViewHolder(itemView, null, SelectMode.None);
        }

        private CoroutineScope scope;

        @Override
        protected void bindObject(@NonNull DTOSalesOpportunity dto, int position) {
            ScopeProvider scopeProvider = ScopeProvider.INSTANCE;
            // Holders are recycled, so the previous bind's scope is cancelled before a new
            // main-dispatcher scope is created. This stops work started for an earlier opportunity
            // from writing into a row now showing another one.
            scopeProvider.cancel(scope);
            scope = scopeProvider.newScope(DispatcherProvider.INSTANCE.getMain());

            // Passes the DTO, this holder's component and the fresh scope to the fragment's
            // configuration component, which fills the row.
            getScreenConfigurationComponent().bindDataToUi(new BindDataToUiInput<>(dto, screenConfigurableListComponent, scope, false));
        }
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView mListView) {
    }

    @Override
    protected Class<DTOSalesOpportunity> getDTOClass() {
        return DTOSalesOpportunity.class;
    }

}
