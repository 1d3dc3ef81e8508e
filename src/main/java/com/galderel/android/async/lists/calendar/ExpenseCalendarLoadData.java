/*
 * Calendar load parameters for expenses with one flag named isShowMine; the flag is not compared,
 * since equals and hashCode come from CalendarListLoadData.
 */
package com.galderel.android.async.lists.calendar;

import com.galderel.android.entities.dto.DTOBaseExpense;

import java.util.Date;

public class ExpenseCalendarLoadData extends CalendarListLoadData<DTOBaseExpense> {
    public final boolean isShowMine;

    public ExpenseCalendarLoadData(String query, Class<DTOBaseExpense> itemClass, Date date, boolean isShowMine) {
        super(query, itemClass, date);
        this.isShowMine = isShowMine;
    }
}
