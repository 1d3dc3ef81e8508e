/*
 * Null-tolerant helpers for SyncMonetary values: reading the amount, checking whether the amount
 * and currency are present, and copying just those two fields into a new instance.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.extensions.StringExtensions;

import java.math.BigDecimal;

public final class SyncMonetaryUtils {

    private SyncMonetaryUtils() {
        //non-instantiable
    }

    /**
     * Visible only in this package. A negative amount counts as non-zero, while a null monetary or
     * amount counts as zero.
     */
    static boolean isAmountNonZero(SyncMonetary monetary) {
        return monetary != null && monetary.getAmount() != null && monetary.getAmount().signum() != 0;
    }

    @NonNull
    public static BigDecimal getAmountOrZero(@Nullable SyncMonetary monetary) {
        return monetary != null && monetary.getAmount() != null ? monetary.getAmount() : BigDecimal.ZERO;
    }

    /**
     * Valid needs both a non-null amount and a currency that is not null or blank.
     */
    public static boolean isValid(@NonNull SyncMonetary monetary) {
        return isAmountValid(monetary) && isCurrencyValid(monetary);
    }

    public static boolean isAmountValid(@NonNull SyncMonetary monetary) {
        return monetary.getAmount() != null;
    }

    public static boolean isCurrencyValid(@NonNull SyncMonetary monetary) {
        return StringExtensions.isNotNullNorBlank(monetary.getCurrency());
    }

    /**
     * Only the amount and currency are carried over. Other fields of the new instance keep their
     * defaults.
     */
    @Nullable
    public static SyncMonetary copyAmountAndCurrency(@Nullable SyncMonetary source) {
        if (source == null) {
            return null;
        }

        final SyncMonetary target = new SyncMonetary();
        target.setAmount(source.getAmount());
        target.setCurrency(source.getCurrency());
        return target;
    }

}
