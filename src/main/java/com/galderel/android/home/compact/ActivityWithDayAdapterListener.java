/*
 * Callbacks for item clicks and for the end of header-position resolution.
 */
package com.galderel.android.home.compact;

import com.galderel.android.entities.dto.DTOActivityWithDay;

public interface ActivityWithDayAdapterListener {
    void onActivityClicked(DTOActivityWithDay dto);
    void onHeaderPositionResolved();
}
