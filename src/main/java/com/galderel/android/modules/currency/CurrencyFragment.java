/*
 * Shows a searchable list of currencies read from the database, and switches to a built-in
 * currency list filtered by the search text when the first database load returns nothing. The
 * adapter records after that first load whether the database holds any currencies, and until then
 * the fragment assumes it does. onSearch keeps the raw query so that getListLoadingData can pass
 * it on directly once the database is known to be empty, and onPrepareSearchStmt then skips
 * building a database search statement.
 */
package com.galderel.android.modules.currency;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.entities.util.DTOCurrencyUtils;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.CurrencyUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists currencies; falls back to the built-in currency list when the database holds none.
 */
public class CurrencyFragment extends BaseModuleRecycleListFragment<DTOCurrency, ListLoadingData> {
    /**
     * Last raw search text, used as the query for the built-in list only when the database has no
     * currencies; it is null until the first search.
     */
    private String queryWhenNoCurrenciesInDb;

    @Override
    protected String[] getSearchColumns() {
        return new String[]{"isoCode"};
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOCurrency, ? extends BaseRecyclerListViewHolder<DTOCurrency>, ListLoadingData> instantiateAdapter() {
        return new CurrenciesAdapter();
    }

    @Override
    protected Class<DTOCurrency> getDTOClass() {
        return DTOCurrency.class;
    }

    @Override
    public void onPrepareSearchStmt(String searchText) {
        // With an empty database no search statement is prepared, because the built-in list is
        // filtered from the plain query instead.
        if (hasCurrencies()) {
            super.onPrepareSearchStmt(searchText);
        }
    }

    @Override
    public void onSearch(String query) {
        // Saved before delegating, so the query is already in place whenever getListLoadingData
        // next builds loading data.
        queryWhenNoCurrenciesInDb = query;
        super.onSearch(query);
    }

    @Override
    protected ListLoadingData getListLoadingData() {
        //when there are no currencies in the database only the plain query is used
        return hasCurrencies() ? super.getListLoadingData() : new ListLoadingData(queryWhenNoCurrenciesInDb);
    }

    private boolean hasCurrencies() {
        // The cast holds because instantiateAdapter always returns a CurrenciesAdapter.
        Boolean hasCurrencies = ((CurrenciesAdapter) getAdapter()).hasCurrencies;
        // Null means no database load has finished yet, so it counts as true and the normal
        // database path is taken.
        return hasCurrencies == null ? true : hasCurrencies;
    }

    @Override
    protected boolean isPaginatingData() {
        return false;
    }

    /**
     * Fills the simple list item with the ISO code in brackets on the info line and, on the type
     * line, a currency name looked up from that same ISO code.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOCurrency> {

        private final TextView simpleModuleListTypeView;
        private final TextView simpleModuleListInfoView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOCurrency> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            simpleModuleListTypeView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            simpleModuleListInfoView = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOCurrency currency, int position) {
            simpleModuleListInfoView.setText(String.format("[%s]", currency.getIsoCode()));
            // The currency's real GUID is kept as the tag of the info view.
            simpleModuleListInfoView.setTag(currency.realGuid());
            simpleModuleListInfoView.setVisibility(View.VISIBLE);
            simpleModuleListTypeView.setText(DTOCurrencyUtils.getCurrencyName(currency.getIsoCode()));
        }
    }

    private class CurrenciesAdapter extends ListAdapter {
        /**
         * Null before the first database load, then fixed to whether that load returned anything;
         * nothing here resets it afterwards.
         */
        private Boolean hasCurrencies;

        @Override
        protected BaseRecyclerListViewHolder<DTOCurrency> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent, this);
        }

        @NotNull
        @Override
        public ListLoadingResponse<DTOCurrency> loadListFromDatabase(@NotNull ListLoadingData loadingData, int codeId, int nbElement, @Nullable String globalFilterStmt) {
            ListLoadingResponse<DTOCurrency> response = null;
            // The database is queried only while the state is unknown or currencies are known to
            // exist.
            if (hasCurrencies == null || hasCurrencies) {
                response = super.loadListFromDatabase(loadingData, codeId, nbElement, globalFilterStmt);
                if (hasCurrencies == null) {
                    // Set only from the first response: if it is empty this becomes false, and
                    // every later load skips the database and uses the built-in list.
                    hasCurrencies = !response.isEmpty();
                }
            }
            // hasCurrencies is never null here, because the block above sets it when it was null.
            if (!hasCurrencies) {
                response = new ListLoadingResponse<>(CurrencyUtil.filterCurrencies(loadingData.query));
            }
            return response;
        }
    }
}
