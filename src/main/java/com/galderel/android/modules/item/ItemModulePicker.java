/*
 * Item picker that pairs BaseItemModule's browser with a BasketListFragment collecting the picks,
 * then hands the basket back to its caller. The initial visibility of mItemPickLayout fixes the
 * pick style: gone gives SEPERATE, where the picking view and the basket take turns on screen, and
 * anything else gives UNION. ItemPickListener forwards every pick to the basket fragment, and in
 * SEPERATE mode it switches to the basket. Pressing back from the visible basket posts the
 * selected items, discount and totals through ActivityDataRepository and sets RESULT_OK.
 */
package com.galderel.android.modules.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.galderel.android.components.ActivityDataRepository;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.util.SalesDocumentDtoUtils;
import com.galderel.android.modules.item.util.ItemBasketListComponent;
import com.galderel.android.modules.salesorder.BasketListFragment;
import com.galderel.android.modules.salesorder.IBasketListHolder;
import com.galderel.android.utilities.AndroidExtensions;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.SoundManager;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.android.widgets.search.SearchViewAccessor;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.List;

public class ItemModulePicker extends BaseItemModule implements OnItemPickListenerProvider, IBasketListHolder {

    /**
     * Result extra keys for the caller. OVERALL_DISCOUNT_KEY is also used to read the initial
     * discount from mUserInfo.
     */
    public static final String OVERALL_DISCOUNT_KEY = "overallDiscount";
    public static final String TOTAL_AMOUNT_NET_KEY = "totalAmountNet";
    public static final String TOTAL_AMOUNT_CURRENCY_KEY = "totalAmountCurrency";

    private View basketFragmentContainer;
    private BasketListFragment basketListFragment;

    private LinearLayout itemPickLayout;

    /**
     * Set once in onCreate. Later visibility changes of the pick layout do not change it.
     */
    private OnItemPickListener.ItemPickStyle itemPickStyle;

    private OnItemPickListener onItemPickListener;

    private final ItemBasketListComponent itemBasketListComponent = new ItemBasketListComponent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        itemBasketListComponent.beforeOnCreate(this);

        super.onCreate(savedInstanceState);

        // Paired with release in onDestroy.
        SoundManager.getInstance().initialize();

        basketFragmentContainer = findViewById(R.id.mBasketFragmentContainer);

        itemPickLayout = findViewById(R.id.mItemPickLayout);

        // Relies on the layout set by setContentView: if module_basket_view's pick layout starts
        // gone, the style is SEPERATE, otherwise UNION.
        itemPickStyle = itemPickLayout.getVisibility() == View.GONE ? OnItemPickListener.ItemPickStyle.SEPERATE : OnItemPickListener.ItemPickStyle.UNION;

        onItemPickListener = new ItemPickListener();

        // initBasketFragment reads mUserInfo, which is inherited from BaseItemModule, so it runs
        // after super.onCreate.
        initBasketFragment();
    }

    private void initBasketFragment() {
        // After recreation the restored fragment is reused. The field is rebound because the new
        // activity instance starts with it null.
        if (getSupportFragmentManager().findFragmentById(R.id.mBasketFragmentContainer) instanceof BasketListFragment) {
            basketListFragment = (BasketListFragment) getSupportFragmentManager().findFragmentById(R.id.mBasketFragmentContainer);
            return;
        }
        String selectedPricelist = mUserInfo.getString("sales_create_item_selected_bp_pricelist");
        String usageId = mUserInfo.getString("sales_create_item_usage_id");
        String currencyFromBp = mUserInfo.getString("sales_create_item_currency_from_bp");
        boolean isEditTotalAmount = mUserInfo.getBoolean("sales_create_item_is_edit_total_amount");
        boolean isSaleCreation = mUserInfo.getBoolean("is_sale_creation");
        String branchId = mUserInfo.getString("sales_create_sale_document_branch_id");

        // Unlike the basket container, this passes true for the sixth flag and forwards the
        // edit-total flag, branch id and sale-creation flag from mUserInfo.
        basketListFragment = BasketListFragment.newInstance(getItemTypeClass(), getInitOverallDiscount(),
                usageId, currencyFromBp, selectedPricelist, true, isEditTotalAmount, branchId, isSaleCreation);
        getSupportFragmentManager().beginTransaction().add(R.id.mBasketFragmentContainer, basketListFragment).commit();
    }

    protected void showBasketView() {
        itemPickLayout.setVisibility(View.GONE);
        basketFragmentContainer.setVisibility(View.VISIBLE);
        // Rebuilds the menu so the FAB and search item follow the new view.
        invalidateOptionsMenu();
    }

    @SuppressWarnings("rawtypes")
    private Class<? extends BaseSaleItem> getItemTypeClass() {
        Class dtoClass = mUserInfo.getObjectClass("sales_basket_item_type_class");
        // Maps the DTO class through salesItemMappings. An unmapped or missing class gives
        // SalesQuotationItem.
        return SalesDocumentDtoUtils.salesItemMappings.containsKey(dtoClass) ? SalesDocumentDtoUtils.salesItemMappings.get(dtoClass) : SalesQuotationItem.class;
    }

    @NonNull
    @Override
    public List<BaseSaleItem> getInitBasketItems() {
        return itemBasketListComponent.getItems();
    }

    private BigDecimal getInitOverallDiscount() {
        return mUserInfo.getBigDecimal(OVERALL_DISCOUNT_KEY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundManager.getInstance().release();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.module_basket_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isCreateFabButtonVisible() {
        // Only SEPERATE mode with the basket in front shows the create FAB. In UNION mode this is
        // always false.
        return this.itemPickStyle == OnItemPickListener.ItemPickStyle.SEPERATE && basketFragmentContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        updateFABButtonsVisibility();
        AndroidExtensions.inflateAndTranslateMenu(this, R.menu.module_screen_no_create_menu, menu);

        // While the basket is in front in SEPERATE mode, the search item is removed and the clear,
        // search and dropdown setup is skipped.
        if (isCreateFabButtonVisible()) {
            menu.removeItem(R.id.item_search);
        } else {
            if (canBeCleared) {

                final MenuItem clearItem = menu.findItem(R.id.item_clear);
                MenuItem notclearItem = menu.findItem(R.id.item_not_clear);

                if (checkIfCanBeClear()) {
                    clearItem.setVisible(true);
                    notclearItem.setVisible(false);

                    // The item has a custom action view, which takes the clicks, so they are sent
                    // back to onOptionsItemSelected by hand.
                    clearItem.getActionView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onOptionsItemSelected(clearItem);
                        }
                    });

                } else {
                    clearItem.setVisible(false);
                    notclearItem.setVisible(true);
                }
            }

            // Search appears only if neither the activity's UserInfo nor the current page's
            // UserInfo hides it.
            if (!mUserInfo.getBoolean("general_actionbar_is_hide_search_menu") &&
                    !mFragmentsUserInfo.get(currentFragmentPosition)
                            .getBoolean("general_actionbar_is_hide_search_menu")) {
                searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.item_search));

                // Re-updated search text <== retaining search state between screen transitions
                if (StringExtensions.isNotNullOrEmpty(searchInfoMap.get(currentFragmentPosition))) {
                    searchView.setIconified(false);
                }

                searchViewAccessor = new SearchViewAccessor(
                        searchView, new SearchViewAccessor.Options(true)
                );

                searchViewAccessor.setQueryTextChangedListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        updateFragmentBySearch(query, false);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        searchViewAccessor.updateBarcodeScanningButton(newText);
                        // Empty text always refreshes, so clearing the box resets the list.
                        // Non-empty text filters while typing only when "search_when_i_type" is on
                        // (default true); otherwise it waits for submit.
                        if (JavaUtils.isNullOrEmptyString(newText)) {
                            updateFragmentBySearch(newText, false);
                        } else {
                            if (SharedPrefHandler.getDefault().getBoolean("search_when_i_type", true))
                                updateFragmentBySearch(newText, false);
                        }
                        return true;
                    }
                });

            } else {
                menu.removeItem(R.id.item_search);
            }

            if (mUserInfo.getBoolean("general_actionbar_is_show_dropdown_menu")) {
                getExtraMenu(menu);
            }
        }

        return true;
    }

    @Override
    protected void onCreateButtonClicked() {
        // In basket view the FAB brings back the picking view. Otherwise the base create action
        // runs.
        if (isCreateFabButtonVisible()) {
            itemPickLayout.setVisibility(View.VISIBLE);
            basketFragmentContainer.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            super.onCreateButtonClicked();
        }
    }

    @Override
    public void onBackPressed() {
        if (mItemState == ItemState.Group) {
            mItemState = ItemState.List;
            pager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            mFragmentContainer.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().remove(subItem).commit();
            searchInfoMap.put(pager.getCurrentItem(), query);
            invalidateOptionsMenu();
            if (searchViewAccessor != null) {
                searchViewAccessor.setSearchViewText(query, true);
            }
        } else {
            // In SEPERATE mode, back from the picking view first returns to the basket. Only back
            // on a visible basket returns the result and finishes.
            if (basketFragmentContainer.getVisibility() == View.GONE) {
                showBasketView();
            } else {
                // The result is posted before super.onBackPressed finishes the activity.
                submitActivityResult();
                super.onBackPressed();
            }
        }
    }

    private void submitActivityResult() {

        Intent result = new Intent();
        result.putExtra("general_user_info_key", (Parcelable) mUserInfo);
        result.putParcelableArrayListExtra("selectedItems", basketListFragment.getSelectedItems());
        result.putExtra(ItemModulePicker.OVERALL_DISCOUNT_KEY, basketListFragment.getOverallDiscount());
        result.putExtra(ItemModulePicker.TOTAL_AMOUNT_NET_KEY, basketListFragment.getTotalNetAmount());
        result.putExtra(ItemModulePicker.TOTAL_AMOUNT_CURRENCY_KEY, basketListFragment.getTotalNetAmountCurrency());

        // The payload goes through ActivityDataRepository. setResult carries only RESULT_OK and no
        // data intent.
        ActivityDataRepository.postActivityResult(result);

        setResult(Activity.RESULT_OK);
    }

    @NonNull
    @Override
    public OnItemPickListener getOnItemPickListener() {
        return onItemPickListener;
    }

    private class ItemPickListener implements OnItemPickListener {

        @Override
        public void onItemPicked(@NonNull DTOItem item, @Nullable BigDecimal quantity, @NonNull ItemPickState itemPickState, boolean shouldShow) {
            // Quantity picks switch to the basket only when shouldShow is set. newOrIncreaseItem
            // uses the pick state to add a new line or increase an existing one.
            if (itemPickStyle == ItemPickStyle.SEPERATE && shouldShow) {
                showBasketView();
            }
            basketListFragment.newOrIncreaseItem(item, quantity, itemPickState);
        }

        @Override
        public void onItemPicked(DTOItem item) {
            // The simple overload always switches to the basket in SEPERATE mode and always adds a
            // new line.
            if (itemPickStyle == ItemPickStyle.SEPERATE) {
                showBasketView();
            }
            basketListFragment.addNewItem(item);
        }

        @Override
        public boolean doesItemExist(String itemGuid) {
            return basketListFragment.doesItemExist(itemGuid);
        }

        @Override
        public ItemPickStyle onPreItemPick() {
            return itemPickStyle;
        }
    }
}
