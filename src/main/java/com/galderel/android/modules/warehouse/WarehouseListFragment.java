/*
 * Lists warehouses in a recycler list, searching on external id, name and code plus their
 * translatable variants. Each row shows the translated name and, when present, the code in
 * brackets. The adapter creates one ViewHolder per row from the simple module list item layout.
 */
package com.galderel.android.modules.warehouse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.List;

public class WarehouseListFragment extends BaseModuleRecycleListFragment<DTOWarehouse, ListLoadingData> {

	@Override
	protected String[] getSearchColumns() {
		// These base columns are passed through updateColumnsWithTranslatable, which can add
		// translatable columns for DTOWarehouse.
		final String[] columns = {"externalId", "name", "code"};
		final List<String> newColumns = DTOValueTranslationUtils.updateColumnsWithTranslatable(DTOWarehouse.class, columns);
		// Set on every call, so the flag follows whether the current language is in the supported
		// translation set.
		hasTranslationColumnForSearch = TranslateValueMetaDataProvider.INSTANCE.isCurrentLanguageInSupportedSet();
		return newColumns.toArray(new String[]{});
	}

	@Override
	@NonNull
	protected BaseRecyclerViewWithEmptyStateAdapter<DTOWarehouse, ? extends BaseRecyclerListViewHolder<DTOWarehouse>, ListLoadingData> instantiateAdapter() {
		// Anonymous ListAdapter whose only change is creating the warehouse ViewHolder for normal
		// rows.
		return new ListAdapter() {
			@Override
			protected BaseRecyclerListViewHolder<DTOWarehouse> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
				return new ViewHolder(parent, this);
			}
		};
	}

	@Override
	protected Class<DTOWarehouse> getDTOClass() {
		return DTOWarehouse.class;
	}

	private static class ViewHolder extends BaseRecyclerListViewHolder<DTOWarehouse> {

		/**
		 * Both views are looked up once per holder and reused on every bind.
		 */
		private final TextView wareHouseNameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
		private final TextView wareHouseCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);

		protected ViewHolder(final ViewGroup parent, final BaseRecyclerViewHolderListener<DTOWarehouse> listener) {
			super(R.layout.module_simple_list_item, parent, listener);
		}


		@Override
		protected void bindObject(@NonNull final DTOWarehouse warehouse, final int position) {
			wareHouseNameView.setText(warehouse.getTranslatedName());
			// The real guid is kept as the name view's tag so the row's warehouse can be
			// identified from the view.
			wareHouseNameView.setTag(warehouse.realGuid());
			// A code "A12" is shown as "[A12]"; a null or empty code hides the label with GONE,
			// which also resets a recycled row that showed a code before.
			if (StringExtensions.isNotNullOrEmpty(warehouse.getCode())) {
				wareHouseCodeLabel.setVisibility(View.VISIBLE);
				wareHouseCodeLabel.setText("[" + warehouse.getCode() + "]");
			} else {
				wareHouseCodeLabel.setVisibility(View.GONE);
			}
		}

	}


}
