/*
 * A scrolling list of business partners. Search text becomes a custom SQL statement, and the
 * adapter draws each item through the nested view holder with no divider between rows. Each row
 * shows a type icon, the name, the code with any additional name, city and country, a favourite
 * marker and an inactive marker.
 */
package com.galderel.android.modules.bp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.util.DTOBusinessPartnerUtilsKt;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.FavoriteManager;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class BusinessPartnerListFragment
        extends BaseModuleRecycleListFragment<DTOBusinessPartner, ListLoadingData> {

    @Override
    @Nullable
    public String getCustomSqlSearchStmt(@Nullable String lastSearchString) {
        // Without search text, no custom statement is returned; otherwise the query is built from
        // the text.
        return lastSearchString == null ? null : DTOBusinessPartnerUtilsKt.getBusinessPartnerSearchQuery(lastSearchString);
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOBusinessPartner, ? extends BaseRecyclerListViewHolder<DTOBusinessPartner>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter(new BusinessPartnerItemDiffChecker()) {

            @Override
            protected BaseRecyclerListViewHolder<DTOBusinessPartner> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOBusinessPartner> getDTOClass() {
        return DTOBusinessPartner.class;
    }

    /**
     * Left empty so the list draws no divider between rows.
     */
    @Override
    protected void setupListDivider(@NonNull RecyclerView listRecycler) {
    }

    /**
     * Looks up its views once in the constructor, and bindObject sets every one of them again,
     * since a recycled holder may still show another partner.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOBusinessPartner> {

        private final TextView businessPartnerNameLabel;
        private final TextView businessPartnerCodeLabel;
        private final TextView businessPartnerCityLabel;
        private final ImageView businessPartnerTypeImg;
        private final ImageView businessPartnerFavImg;
        private final View inactiveLabel;

        protected ViewHolder(ViewGroup parent,
                             BaseRecyclerViewHolderListener<DTOBusinessPartner> listCallback) {
            super(R.layout.module_business_partner_list_item, parent, listCallback);
            this.businessPartnerNameLabel = itemView.findViewById(R.id.mBusinessPartnerNameLabel);
            this.businessPartnerCodeLabel = itemView.findViewById(R.id.mBusinessPartnerCodeLabel);
            this.businessPartnerCityLabel = itemView.findViewById(R.id.mBusinessPartnerCityLabel);
            this.businessPartnerTypeImg = itemView.findViewById(R.id.mBusinessPartnerTypeImg);
            this.businessPartnerFavImg = itemView.findViewById(R.id.mBusinessPartnerFavImg);
            this.inactiveLabel = itemView.findViewById(R.id.inactive);
        }

        @Override
        protected void bindObject(@NonNull DTOBusinessPartner dtoBusinessPartner, int itemPosition) {
            businessPartnerTypeImg.setImageResource(dtoBusinessPartner.pickTypeDrawable());
            businessPartnerNameLabel.setText(dtoBusinessPartner.getName());
            // The name label is tagged with the partner's guid.
            businessPartnerNameLabel.setTag(dtoBusinessPartner.realGuid());

            // Favourite state is looked up on each bind, and GONE also removes the icon's space
            // from the layout.
            boolean isFavorite = FavoriteManager.getInstance().isFavorite(DTOBusinessPartner.class, dtoBusinessPartner.realGuid());
            if (isFavorite) {
                businessPartnerFavImg.setVisibility(View.VISIBLE);
            } else {
                businessPartnerFavImg.setVisibility(View.GONE);
            }

            String code = dtoBusinessPartner.getCode();
            // The code line is the formatted code label with the additional name appended with no
            // separator; without a code the line is cleared, and the additional name is not shown
            // at all.
            if (JavaUtils.isNotNullNorEmptyString(code)) {
                businessPartnerCodeLabel.setText(Language.trans(R.string.business_partner_code_label, code));
                String additionalName = dtoBusinessPartner.getAdditionalName();
                if (JavaUtils.isNotNullNorEmptyString(additionalName)) {
                    businessPartnerCodeLabel.append(additionalName);
                }
            } else {
                businessPartnerCodeLabel.setText(null);
            }

            String bpCityAndCountry = DTOBusinessPartnerUtilsKt.getCityAndCountryLabelForBP(
                    dtoBusinessPartner.getCity(), dtoBusinessPartner.getCountry()
            );
            businessPartnerCityLabel.setText(bpCityAndCountry);
            // The inactive marker shows only for inactive partners.
            inactiveLabel.setVisibility(dtoBusinessPartner.getInactive() ? View.VISIBLE : View.GONE);
        }
    }

}
