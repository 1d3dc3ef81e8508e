/*
 * A loaded list of item warehouse levels bundled with one BigDecimal named quality; both fields
 * are final and set once in the constructor.
 */
package com.galderel.android.async.lists;

import com.galderel.android.entities.dto.DTOItemWarehouseLevel;

import java.math.BigDecimal;
import java.util.List;

public class ItemWarehouseLoadingResponse extends ListLoadingResponse<DTOItemWarehouseLevel> {
    public final BigDecimal quality;

    public ItemWarehouseLoadingResponse(List<DTOItemWarehouseLevel> list, BigDecimal quality) {
        super(list);
        this.quality = quality;
    }
}
