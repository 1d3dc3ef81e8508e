/*
 * Shows a basket of sale items in a single BasketListFragment, set up from the UserInfo passed in
 * the launching intent. The item type class, initial overall discount, usage id, price list and
 * currency are read from that UserInfo and passed to BasketListFragment.newInstance, with every
 * boolean flag false and no branch id. The fragment's starting items come through
 * IBasketListHolder from an ItemBasketListComponent, which is prepared before the superclass
 * onCreate runs.
 */
package com.galderel.android.modules.item;

import android.os.Bundle;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.data.SalesOrderItem;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.modules.item.util.ItemBasketListComponent;
import com.galderel.android.modules.salesorder.BasketListFragment;
import com.galderel.android.modules.salesorder.IBasketListHolder;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.List;

public class ItemModuleBasketContainer extends BaseFragmentActivity implements IBasketListHolder {

    public static final String OVERALL_DISCOUNT_KEY = "initOverallDiscount";

    private UserInfo mUserInfo;

    private final ItemBasketListComponent itemBasketListComponent = new ItemBasketListComponent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, so the component is prepared before any of the base
        // activity's creation work runs.
        itemBasketListComponent.beforeOnCreate(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.module_basket_detail_view);
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        // initializeViews reads mUserInfo without a null check, so an intent lacking this extra
        // fails there.
        mUserInfo = getIntent().getParcelableExtra("general_user_info_key");
    }

    @Override
    protected void initializeViews() {
        String usageId = mUserInfo.getString("sales_create_item_usage_id");
        String selectedPricelist = mUserInfo.getString("sales_create_item_selected_bp_pricelist");
        String currencyFromBp = mUserInfo.getString("sales_create_item_currency_from_bp");
        // A new fragment is built on every call, but it is added only when the container is empty.
        // After recreation the fragment restored by the fragment manager is kept, and this
        // instance is dropped.
        BasketListFragment basketFragment = BasketListFragment.newInstance(getItemTypeClass(), getInitOverallDiscount(),
                usageId, currencyFromBp, selectedPricelist, false, false, null, false);
        getSupportActionBar().setTitle(getModuleTitle());
        // Without this check, a recreated activity would stack a second basket fragment on top of
        // the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.mBasketFragmentContainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mBasketFragmentContainer, basketFragment).commit();
        }
    }

    @SuppressWarnings("rawtypes")
    private Class<? extends BaseSaleItem> getItemTypeClass() {
        Class dtoClass = mUserInfo.getObjectClass("sales_basket_item_type_class");
        // Only DTOSalesOrder maps to SalesOrderItem. Any other class, or null, falls back to
        // SalesQuotationItem.
        return dtoClass == DTOSalesOrder.class ? SalesOrderItem.class : SalesQuotationItem.class;
    }

    @Override
    public List<BaseSaleItem> getInitBasketItems() {
        return itemBasketListComponent.getItems();
    }

    private BigDecimal getInitOverallDiscount() {
        // Read under "initOverallDiscount", a different key from the "overallDiscount" key
        // ItemModulePicker uses.
        return mUserInfo.getBigDecimal(OVERALL_DISCOUNT_KEY);
    }

    private String getModuleTitle() {
        String title = mUserInfo.getString("general_target_activity_titile");
        // With a null or empty title, the bar shows "ItemModuleBasketContainer".
        return JavaUtils.isNullOrEmptyString(title) ? getClass().getSimpleName() : title;
    }
}
