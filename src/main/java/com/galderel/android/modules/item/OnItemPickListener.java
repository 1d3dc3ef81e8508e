/*
 * Callback contract between item pickers and the basket host: picks are reported with or without
 * quantity and pick state, guids are checked for existing items, and the pick style is exposed
 * before picking.
 */
package com.galderel.android.modules.item;

import com.galderel.android.entities.dto.DTOItem;

import java.math.BigDecimal;

public interface OnItemPickListener {

    enum ItemPickStyle {
        SEPERATE,
        UNION
    }

    enum ItemPickState {
        ADD_NEW,
        ADD_EXISTING
    }

    void onItemPicked(DTOItem item);

    void onItemPicked(DTOItem item, BigDecimal quantity, ItemPickState createNewItem, boolean shouldShow);

    boolean doesItemExist(String itemGuid);

    ItemPickStyle onPreItemPick();
}
