/*
 * Shows the sales items of a basket as list rows, reading each item and its count from the shared
 * repository. The `getView` method reuses rows through a tagged holder and fills in the name, code
 * and group, quantity, discount, tax and total price. It then sets a background whose resting
 * colour comes from `getStateListDrawable`, which checks the item's stock. When the item's DTO is
 * available, an info button opens that DTO's detail screen through the `Callback`, which also
 * supplies the `Context` used for inflation and colours. Binding a row writes its position back
 * into the item through `setOrdinal`.
 */
package com.galderel.android.modules.salesorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.descriptor.BaseRowView;
import com.sap.fsm.R;

import java.math.BigDecimal;

class BasketListViewAdapter extends BaseAdapter {
    private final Callback callback;
    private final BaseSaleItemListRepository listRepository;
    @ColorInt
    private final int textNormalState;
    @ColorInt
    private final int textYellowState;
    /**
     * One drawable shared by the pressed, selected, checked and activated states of every row
     * background.
     */
    private final ColorDrawable statePressedSelectedChecked;
    /**
     * The red, green, yellow and transparent drawables are created once here and reused by every
     * row's state list, so rebinding a row allocates no new colours.
     */
    private final ColorDrawable stateColorRed;
    private final ColorDrawable stateColorGreen;
    private final ColorDrawable stateColorYellow;
    private final ColorDrawable stateColorTransparent;

    /**
     * Resolves every colour from the callback's context once, so `callback.getContext()` must
     * already return a valid context when the adapter is built.
     */
    BasketListViewAdapter(@NonNull BaseSaleItemListRepository listRepository, @NonNull Callback callback) {
        this.listRepository = listRepository;
        this.callback = callback;
        Context context = callback.getContext();
        textNormalState = ContextCompat.getColor(context, R.color.details_multiline_row_label);
        textYellowState = ContextCompat.getColor(context, R.color.basket_blue_price);
        statePressedSelectedChecked = new ColorDrawable(ContextCompat.getColor(context, R.color.basket_selected));
        stateColorRed = new ColorDrawable(ContextCompat.getColor(context, R.color.basket_red));
        stateColorGreen = new ColorDrawable(ContextCompat.getColor(context, R.color.basket_green));
        stateColorYellow = new ColorDrawable(ContextCompat.getColor(context, R.color.basket_yellow));
        stateColorTransparent = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
    }

    @Override
    public int getCount() {
        return listRepository.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return listRepository.getItemAtPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rootView;
        // A convert view with no tag carries no holder, so it is handled like a missing view and a
        // fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            // Passing false uses the parent only for layout params and leaves attaching the row to
            // the ListView.
            rootView = LayoutInflater.from(callback.getContext()).inflate(R.layout.module_basket_list_item_new, parent, false);
            viewHolder.itemLayout = rootView.findViewById(R.id.itemLayout);
            viewHolder.itemName = rootView.findViewById(R.id.mBasketItemLabel);
            viewHolder.itemCode = rootView.findViewById(R.id.mBasketItemCodeLabel);
            viewHolder.itemCount = rootView.findViewById(R.id.mBasketItemCountLabel);
            viewHolder.itemDiscount = rootView.findViewById(R.id.mBasketDiscountCodeLabel);
            viewHolder.itemBasePrice = rootView.findViewById(R.id.mBasketBasePriceLabel);
            viewHolder.infoImage = rootView.findViewById(R.id.mBasketArrowImg);
            viewHolder.itemTaxDescription = rootView.findViewById(R.id.mBasketDesLabel);

            // Storing the holder as the tag lets recycled rows skip the `findViewById` lookups.
            rootView.setTag(viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BaseSaleItem baseSaleItem = listRepository.getItemAtPosition(position);

        // Rebuilt on every bind, because the resting colour depends on this item's current stock
        // and quantity. The call also resets the price text colour, which matters for recycled
        // rows.
        Drawable stateListDrawable = getStateListDrawable(baseSaleItem, viewHolder.itemBasePrice);
        viewHolder.itemLayout.setBackground(stateListDrawable);

        final DTOItem dtoItem = baseSaleItem.getItem();
        String itemName = baseSaleItem.getItemName();

        viewHolder.itemName.setText(baseSaleItem.resolveItemName());
        // The name counts as matching only when the DTO name is non-empty and equal to the item's
        // own name. For example, DTO "Pump" with item name "Pump X" gives the alternate colour.
        boolean itemNamesAreEquals = !TextUtils.isEmpty(dtoItem.getName()) && dtoItem.getName().equals(itemName);
        viewHolder.itemName.setTextColor(itemNamesAreEquals ? textNormalState : textYellowState);

        // A null code or group becomes an empty string, so a row with no code starts with a single
        // space before the group name.
        viewHolder.itemCode.setText(JavaUtils.getEmptyWhenNull(dtoItem.getCode()) + " " + JavaUtils.getEmptyWhenNull(dtoItem.getGroupName()));
        viewHolder.itemCount.setText(JavaUtils.changeDigitFormat(baseSaleItem.getQuantity()));

        BigDecimal discount = baseSaleItem.getDiscount();
        // `compareTo` ignores scale, so a discount of 0.00 is treated as zero and shows no text,
        // which `equals` would not do.
        if (discount != null && BigDecimal.ZERO.compareTo(discount) != 0) {
            viewHolder.itemDiscount.setText(JavaUtils.changeDigitFormat(baseSaleItem.getDiscount()) + " %");
        } else {
            // Cleared explicitly so a recycled row does not keep the previous item's discount.
            viewHolder.itemDiscount.setText(null);
        }

        viewHolder.itemTaxDescription.setText(baseSaleItem.getTaxDescription());

        viewHolder.itemBasePrice.setText(baseSaleItem.getTotalPriceDescription(listRepository.getCurrency(), listRepository.getPriceList()));
        viewHolder.infoImage.setImageDrawable(DrawableProvider.getInstance().getDrawable(
                com.galderel.coresuitemobile.R.drawable.salesorder_info_button,
                DrawableProvider.DrawableMode.GRAY,
                DrawableProvider.DrawableMode.BLUE));
        BaseRowView.addTouchDelegate(viewHolder.infoImage);

        // The click listener is set again on every bind, so a recycled row opens its current item.
        // `INVISIBLE` hides the button but keeps its space in the layout.
        if (dtoItem.getDTOAvailable()) {
            viewHolder.infoImage.setVisibility(View.VISIBLE);
            viewHolder.infoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target screen class comes from the DTO. The user info asks for show
                    // mode, passes the module title, and binds the DTO by its class and `realGuid`
                    // under the "id" argument.
                    Intent intent = new Intent(callback.getContext(), dtoItem.pickDetailContainer());
                    UserInfo userInfo = new UserInfo();
                    userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
                    ReflectArgs[] referenceArgs = {new ReflectArgs("id", dtoItem.getClass(), dtoItem.realGuid())};
                    userInfo.putInfo("general_target_activity_titile", dtoItem.pickModuleTitle());
                    userInfo.putInfo("general_dto_bind_args", referenceArgs);
                    intent.putExtra("general_user_info_key", (Parcelable) userInfo);
                    callback.startActivity(intent);
                }
            });
        } else {
            viewHolder.infoImage.setVisibility(View.INVISIBLE);
        }

        baseSaleItem.setOrdinal(position);

        return rootView;
    }

    /**
     * Each row gets its own `StateListDrawable`, which picks the first state that matches. The
     * four interaction states are therefore added first, and the wildcard colour last as the
     * fallback.
     */
    private Drawable getStateListDrawable(@NonNull BaseSaleItem baseSaleItem, @NonNull TextView textView) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, statePressedSelectedChecked);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, statePressedSelectedChecked);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, statePressedSelectedChecked);
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, statePressedSelectedChecked);

        // Reset first, because only the yellow branch below changes the colour.
        textView.setTextColor(textNormalState);

        ColorDrawable colorDrawable;

        DTOItem dtoItem = baseSaleItem.getItem();
        // An unavailable DTO gets a transparent background, and stock is not checked for it.
        if (!dtoItem.getDTOAvailable()) {
            colorDrawable = stateColorTransparent;
        } else if (dtoItem.isItemListedInAnyWarehouse()) {
            Persistent withdrawalWarehouse = baseSaleItem.getWarehouse();
            // With a withdrawal warehouse set, stock is read for that warehouse's guid. Otherwise
            // the available amount is read across all warehouses.
            double itemStock = withdrawalWarehouse == null ? DTOItemUtils.fetchAvailableAmountInStock(dtoItem)
                    : DTOItemUtils.fetchAvailableAmountInStock(withdrawalWarehouse.realGuid(), dtoItem);
            // With quantity 5, stock 0 gives red, stock 8 gives green and stock 3 gives yellow.
            // The quantity is truncated by `intValue`, so quantity 2.5 with stock 2 gives green.
            if (itemStock <= 0) {//red
                colorDrawable = stateColorRed;
            } else if (itemStock >= baseSaleItem.getQuantity().intValue()) {//green
                colorDrawable = stateColorGreen;
            } else {//yellow
                textView.setTextColor(textYellowState);
                colorDrawable = stateColorYellow;
            }
        } else {//item stock is not managed
            // Items not listed in any warehouse are always shown green.
            colorDrawable = stateColorGreen;
        }

        stateListDrawable.addState(StateSet.WILD_CARD, colorDrawable);
        return stateListDrawable;
    }

    private static class ViewHolder {
        private TextView itemName;
        private LinearLayout itemLayout;
        private TextView itemCode;
        private TextView itemCount;
        private TextView itemDiscount;
        private TextView itemBasePrice;
        private ImageView infoImage;
        private TextView itemTaxDescription;
    }

    /**
     * Implemented by the hosting screen: it supplies the context for inflation and colours, and it
     * starts the detail activity.
     */
    interface Callback {
        Context getContext();
        void startActivity(Intent intent);
    }
}
