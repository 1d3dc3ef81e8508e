/*
 * A loaded list of timed DTOs together with three integer totals named charge, non-charge and work
 * time, all final and set once in the constructor.
 */
package com.galderel.android.async.lists;

import com.galderel.android.entities.dto.DTOTimeRunnable;

import java.util.List;

public class EffortDayListResponse<T extends DTOTimeRunnable> extends ListLoadingResponse<T> {
    public final int charge;
    public final int nonCharge;
    public final int workTime;

    public EffortDayListResponse(List<T> list, int charge, int nonCharge, int workTime) {
        super(list);
        this.charge = charge;
        this.nonCharge = nonCharge;
        this.workTime = workTime;
    }
}
