/*
 * Lists service calls in a recycler view whose rows are filled by a screen-configuration component
 * rather than by fixed view code. The fragment creates a
 * ServiceCallListScreenConfigurationComponent that can read the current filter entity through a
 * stored function, and an adapter that uses a diff checker and creates ViewHolder rows. Each row
 * sets up its own list component on the inflated item once, then on every bind hands the service
 * call, that component and a fresh coroutine scope to the fragment's configuration component.
 */
package com.galderel.android.modules.serviceCall;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.modules.act.screenconfig.SelectMode;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.ui.screenconfig.BindDataToUiInput;
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent;
import com.galderel.android.ui.screenconfig.IStandardListComponent;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.Nullable;

public class ServiceCallListFragment extends BaseModuleRecycleListFragment<DTOServiceCall, ListLoadingData> {

    /**
     * Holds the filter-entity getter as a function so the configuration component can ask for the
     * current filter entity whenever it needs it.
     */
    private final Function0 obtailFilterEntityFunction = this::getFilterEntity;

    @Override
    protected @Nullable IListScreenConfigurationComponent<?> onCreateScreenConfigurationComponent() {
        return new ServiceCallListScreenConfigurationComponent(obtailFilterEntityFunction);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOServiceCall, ? extends BaseRecyclerListViewHolder<DTOServiceCall>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter(new ServiceCallItemDiffChecker()){
            @Override
            protected BaseRecyclerListViewHolder<DTOServiceCall> onCreateNormalViewHolder(ViewGroup parent, int id) {
                return new ViewHolder(parent, this);
            }


            // Returns whatever the base update yields, including null.
            @Override
            @WorkerThread
            public @Nullable DTOServiceCall updateListItem(@Nullable DTOServiceCall listItem) {
                DTOServiceCall result = super.updateListItem(listItem);
                // ServiceCall is entity with BusinessPartner
                if (result != null) {
                    String guid = result.getId();
                    DTOBusinessPartnerData businessPartner = result.getBusinessPartner();
                    if (businessPartner != null) {
                        String name = businessPartner.getName();
                    }
                }
                return result;
            }
        };
    }

    @Override
    protected Class<DTOServiceCall> getDTOClass() {
        return DTOServiceCall.class;
    }

    /**
     * An inner class, because binding reaches the fragment's configuration component through
     * ServiceCallListFragment.this.
     */
    @VisibleForTesting
    class ViewHolder extends BaseRecyclerListViewHolder<DTOServiceCall> {

        /**
         * One component per row, set up once on the row's view in the constructor and reused on
         * every bind.
         */
        private final  IStandardListComponent screenConfigurableListComponent = new ServiceCallListComponent();

        private CoroutineScope scope;

        ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOServiceCall> listener) {
            super(com.sap.fsm.R.layout.module_service_call_list_item, parent, listener);

            screenConfigurableListComponent.setupViewHolder(itemView, null, SelectMode.None);
        }

        @Override
        protected void bindObject(@NonNull DTOServiceCall object, int position) {
            // Cancels previous scope in case if it is still working in background
            ScopeProvider scopeProvider = ScopeProvider.INSTANCE;
            // A recycled row may still be binding an earlier call in the background; cancelling
            // that scope first keeps old data from landing on the new item.
            scopeProvider.cancel(scope);
            // Creating new scope for binding the data to the UI
            DispatcherProvider dispatcherProvider = DispatcherProvider.INSTANCE;
            // The new scope runs on the main dispatcher, which the UI updates from the binding
            // need.
            scope = scopeProvider.newScope(dispatcherProvider.getMain());

            ServiceCallListFragment.this.getScreenConfigurationComponent()
                    .bindDataToUi(new BindDataToUiInput<>(object,
                            screenConfigurableListComponent,
                            scope,
                        false));
        }
    }

    /**
     * Does nothing with the recycler view, replacing the base class's divider setup for this list.
     */
    @Override
    protected void setupListDivider(@NonNull RecyclerView recyclerView) {

    }
}
