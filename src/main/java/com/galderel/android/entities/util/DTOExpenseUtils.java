package com.galderel.android.entities.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOExpenseTypeData;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.math.BigDecimal;
import java.util.List;

public final class DTOExpenseUtils {

    private DTOExpenseUtils() {
    }

    public static boolean hasPermissioForCreateValueALLOrOwn() {
        return GalderelApplication.getPermissions()
                .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.EXPENSE);
    }


    public static boolean hasPermissionForCreateValueALL() {
        return GalderelApplication.getPermissions()
                .hasPermissionsForCreateWithValueALL(Permission.Target.EXPENSE);
    }

    /**
     * Checks the UI permission for creating expenses on the given target
     *
     * @return true if the user is allowed to create expense else return false
     */
    public static boolean hasUIPermissionForCreation(Permission.Target target) {
        return GalderelApplication.getPermissions().hasEntityUIPermission(target,
                Permission.UIPermissionValue.UIPermissionValueCreateExpense);
    }

    /**
     * Fetches list of {@link DTOExpense} with given id from local DB
     *
     * @param objectId objectId from {@link DTOExpense}
     */
    public static List<DTOExpense> fetchAllRelatedEfforts(String objectId) {
        // Matches on objectId, which identifies the expense itself, so the list holds at most the
        // rows sharing that id.
        String sql = "select * from " + DBUtilities.getReguarTableName(DTOExpense.class) +
                " where objectId=? ";
        String[] args = new String[]{objectId};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOExpense.class, sql, args);
    }

    public static String predicateForRelatedTaxes() {
        // Only active entries (inactive equal to "0") pass, together with the delete check added
        // by FilterUtils.
        return FilterUtils.getEqualExpressionWithDeleteCheck("inactive", "0");
    }

    public static QueryBuilder getFilteredExpenseQuery(@Nullable String whereDefinition) {
        // Selects a count rather than rows; a null where definition is passed through unchanged.
        return QueryFactory.getDtoQueryBuilder(DTOExpense.class)
                .addSelectCount("*")
                .addWhereDefinition(whereDefinition);
    }

    /**
     * Condenses internal-external amount information for {@link DTOExpense}<br/>
     * and colors the internal cost
     */
    @NonNull
    public static CharSequence getInternalExternalAmountDescription(@NonNull DTOExpense expense,
                                                                    @ColorInt int color) {
        // The coloured span always starts at index 0, so it relies on formatInternalExternalAmount
        // putting the internal amount first.
        return colorInternalExternalAmount(formatInternalExternalAmount(expense),
                getInternalAmount(expense), color);
    }

    /**
     * Condenses internal-external amount information for {@link DTOExpense}<br/>
     *
     * @param expense - DTO expense
     * @return combined external internal amount
     */
    @NonNull
    static String formatInternalExternalAmount(@NonNull DTOExpense expense) {
        // An empty internal amount leaves the builder empty, so the separator is only added when
        // both amounts are shown, e.g. "12.50 / 15.00" or just "15.00".
        String internalAmount = getInternalAmount(expense);
        StringBuilder expenseAmounts = new StringBuilder(internalAmount);
        if (SyncMonetaryUtils.isAmountNonZero(expense.getExternalAmount())) {
            if (expenseAmounts.length() > 0) {
                expenseAmounts.append(" ").append("/").append(" ");
            }
            expenseAmounts.append(JavaUtils.changeDigitFormat(expense.getExternalAmount().getAmount(), 2));
        }
        return expenseAmounts.toString();
    }

    /**
     * Colors sub-string representing internal amount
     *
     * @param expenseAmounts - internal external amount
     * @param internalAmount - internal amount
     * @param color          - color int
     * @return formatted CharSequence containing the amounts
     */
    public static CharSequence colorInternalExternalAmount(@NonNull String expenseAmounts,
                                                           @NonNull String internalAmount,
                                                           @ColorInt int color) {
        Spannable result = new SpannableString(expenseAmounts);
        // With no internal amount there is nothing to colour; setting a zero-length span would be
        // pointless.
        if (!TextUtils.isEmpty(internalAmount)) {
            // Spans the first internalAmount.length() characters, e.g. 5 for "12.50" in "12.50 /
            // 15.00".
            result.setSpan(new ForegroundColorSpan(color), 0, internalAmount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Returns DTO expense's internal amount
     *
     * @param expense - DTO expense
     * @return formatted expense's internal amount or empty string in case internal amount is null or zero
     */
    @NonNull
    private static String getInternalAmount(@NonNull DTOExpense expense) {
        // Zero is treated like null so that a 0 amount is hidden rather than shown as "0.00".
        if (SyncMonetaryUtils.isAmountNonZero(expense.getInternalAmount())) {
            return JavaUtils.changeDigitFormat(expense.getInternalAmount().getAmount(), 2);
        } else {
            return "";
        }
    }

    /**
     * Attempts to retrieve expense's type name (translation)
     *
     * @param expense - DTO expense
     * @return actual expense translation or empty string
     */
    @NonNull
    public static String getExpenseTypeName(@Nullable DTOExpense expense) {
        String type = "";
        if (expense != null && expense.getType() != null) {
            String translatedName = expense.getType().getTranslatedName();
            type = translatedName != null ? translatedName : "";
        }

        return type;
    }

    /**
     * Attempts to retrieve expense's type code
     *
     * @param expense - DTO expense
     * @return actual expense type code or empty string
     */
    @NonNull
    public static String getExpenseTypeCode(@Nullable DTOExpense expense) {
        String typeCode = "";
        if (expense != null && expense.getType() != null) {
            String code = expense.getType().getCode();
            typeCode = code != null ? code : "";
        }

        return typeCode;
    }

    /**
     * Fetches {@link DTOBusinessPartner} of the object the passed expense refers to, if any.
     *
     * @param expense - DTO expense
     * @return {@link DTOBusinessPartner} or null if not found
     */
    @Nullable
    public static DTOBusinessPartner getBusinessPartner(@Nullable DTOExpense expense) {
        if (expense != null) {
            ObjectRef objectRef = expense.fetchObject();
            if (objectRef != null) {
                DTOSyncObject relatedObject = objectRef.getRelatedObject();
                if (relatedObject != null) {
                    return relatedObject.fetchBusinessPartner();
                }
            }
        }
        return null;
    }

    @NonNull
    public static String getExpenseCurrency(@NonNull DTOExpense expense) {
        // The internal currency wins; the external one is only consulted when the internal one is
        // null or empty.
        String currency = expense.getInternalAmount() != null
                ? expense.getInternalAmount().getCurrency()
                : null;

        if (TextUtils.isEmpty(currency)) {
            currency = expense.getExternalAmount() == null ? "" : expense.getExternalAmount().getCurrency();
        }

        // The external amount may also have a null currency, so the result is normalised to an
        // empty string.
        return currency != null ? currency : "";
    }

    public static boolean hasUIPermissionValueAllowBookingOnlyOnOwnActivities() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.EXPENSE,
                Permission.UIPermissionValue.UIPermissionValueAllowBookingOnlyOnAssignedActivities);
    }

    @NonNull
    public static String getExpensesAmountText(@NonNull BigDecimal amount, @Nullable String currency) {
        // A null currency yields a trailing space after the amount, e.g. "10.00 ".
        return JavaUtils.changeDigitFormat(amount, 2)
                + " "
                + JavaUtils.getEmptyWhenNull(currency);
    }

    /**
     * Update the DTO Expense amounts if required
     *
     * @param expense is the DTO which amount is going to be changed.
     */
    public static void updateOrInvalidateAmounts(@Nullable DTOExpense expense) {
        // Both copies are taken before either setter runs, so each side borrows the other's
        // original currency rather than one already changed here.
        if (expense != null) {
            // retrieve any currency
            SyncMonetary internalMonetary = SyncMonetaryUtils.copyAmountAndCurrency(expense.getInternalAmount());
            SyncMonetary externalMonetary = SyncMonetaryUtils.copyAmountAndCurrency(expense.getExternalAmount());

            // An external amount missing its currency takes the internal currency; one whose
            // amount is invalid is dropped to null.
            expense.setExternalAmount(updateAmount(expense.getExternalAmount(), internalMonetary));
            // Same rule mirrored: the internal amount borrows the external currency captured
            // above.
            expense.setInternalAmount(updateAmount(expense.getInternalAmount(), externalMonetary));
        }
    }

    /**
     * Check if amount is valid, if amount is valid return it otherwise
     * <li> if amount is valid and synMonetary is valid the attach currency of sync monetary and return
     * <li> if amount is not valid or both are not valid, return null
     */
    @Nullable
    private static SyncMonetary updateAmount(@Nullable SyncMonetary amount,
                                             @Nullable SyncMonetary currencySource) {
        // A null amount is never created here; it stays null even when the other side is valid.
        if (amount != null) {
            if (SyncMonetaryUtils.isValid(amount)) {
                return amount;
            } else if (SyncMonetaryUtils.isAmountValid(amount)
                    && currencySource != null
                    && SyncMonetaryUtils.isCurrencyValid(currencySource)) {
                // Mutates the passed object in place, so the caller's original SyncMonetary is
                // changed as well as returned.
                amount.setCurrency(currencySource.getCurrency());
                return amount;
            }
        }

        return null;
    }

    public static boolean isAmountRequired(@NonNull DTOExpense dtoExpense) {
        // An amount is needed only when neither side has a value; one filled side is enough.
        return dtoExpense.getExternalAmountValue() == null && dtoExpense.getInternalAmountValue() == null;
    }

    public static boolean isCurrencyRequired(@NonNull DTOExpense dtoExpense) {
        // Blank currencies count as missing, so a whitespace-only currency still requires input.
        return StringExtensions.isNullOrBlank(dtoExpense.getInternalAmountCurrency())
                && StringExtensions.isNullOrBlank(dtoExpense.getExternalAmountCurrency());
    }

    @NonNull
    public static String getAmountOrZero(@Nullable DTOExpense dtoExpense) {
        // Null expense or two null values both give zero formatted with two decimals.
        BigDecimal amount = BigDecimal.ZERO;
        if (dtoExpense != null) {
            BigDecimal amountInternal = dtoExpense.getInternalAmountValue();
            // The internal value takes precedence; the external value is used only when the
            // internal one is null.
            if (amountInternal == null) {
                BigDecimal amountExternal = dtoExpense.getExternalAmountValue();
                if (amountExternal != null) {
                    amount = amountExternal;
                }
            } else {
                amount = amountInternal;
            }
        }
        return JavaUtils.changeDigitFormat(amount, 2);
    }
}
