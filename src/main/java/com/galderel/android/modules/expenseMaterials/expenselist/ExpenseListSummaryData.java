/*
 * Accumulates expense totals by currency: each addAmount adds the internal and external amounts to
 * that currency's running sums and raises its count by one. The TreeMap keeps currencies in sorted
 * key order, and summary rows follow that order.
 */
package com.galderel.android.modules.expenseMaterials.expenselist;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

public final class ExpenseListSummaryData {
    private final Map<String, Amount> totals = new TreeMap<>();

    public void addAmount(@Nullable String currency, @NonNull BigDecimal internal, @NonNull BigDecimal external) {
        // A null or empty currency is ignored completely, so that expense affects neither the sums
        // nor the count.
        if (!TextUtils.isEmpty(currency)) {
            final Amount amount;
            if (totals.containsKey(currency)) {
                amount = totals.get(currency);
            } else {
                amount = new Amount();
            }

            // BigDecimal is immutable, so each sum is reassigned; for example, 10.50 plus 2.25
            // stores 12.75.
            amount.internal = amount.internal.add(internal);
            amount.external = amount.external.add(external);
            amount.count += 1;

            totals.put(currency, amount);
        }
    }

    public Map<String, Amount> getTotals() {
        return totals;
    }

    public static final class Amount {
        private int count;
        private BigDecimal internal = BigDecimal.ZERO;
        private BigDecimal external = BigDecimal.ZERO;

        private Amount() {
        }

        public int getCount() {
            return count;
        }

        @NonNull
        public BigDecimal getInternal() {
            return internal;
        }

        @NonNull
        public BigDecimal getExternal() {
            return external;
        }
    }
}
