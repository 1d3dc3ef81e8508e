/*
 * Orders expenses by date in descending order.
 */
package com.galderel.android.utilities;

import com.galderel.android.entities.dto.DTOBaseExpense;

import java.util.Comparator;

/**
 * Comparator used to sort expenses by date, newest first.
 */
public class ExpenseComparator implements Comparator<DTOBaseExpense> {

    @Override
	public int compare(DTOBaseExpense o1, DTOBaseExpense o2) {
        if (o1.getDate() == o2.getDate()) {
			return 0;
		} else if (o1.getDate() > o2.getDate()) {
			// A later date compares as smaller, so it sorts first; dates 200 and 100 sort as 200,
			// 100.
			return -1;
        } else {
            return 1;
        }
    }
}
