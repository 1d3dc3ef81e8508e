/*
 * Builds a SQL where-clause string for approval rows as plain text, with values quoted inline
 * rather than bound as parameters. It always requires isSynchronized=1, adds a decisionStatus
 * in(...) list when statuses are given, limits rows to the current profile's ERP user as
 * decisionMaker, and finally lets FilterUtils append its exclude-deleted condition to the same
 * builder.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.modules.filter.FilterUtils;

public final class DTOApprovalUtils {

    private DTOApprovalUtils() {
        // utility constructor. It is not called
    }

    @NonNull
    public static String predicateForDiffStatus(String... decisionStatus) {
        StringBuilder pred = new StringBuilder();
        pred.append("isSynchronized").append("=1");

        // A null or empty varargs array skips the status list, leaving only the sync, decision
        // maker and deleted-row conditions.
        if (decisionStatus != null) {
            int length = decisionStatus.length;
            if (length > 0) {
                pred.append(" and ");
                pred.append("decisionStatus").append(" in");
                pred.append("(");
                // Each status is wrapped in single quotes and only non-last entries get a comma,
                // so ("PENDING", "DECLINED") yields in('PENDING','DECLINED').
                for (int i = 0; i < length; i++) {
                    pred.append("'").append(decisionStatus[i]).append("'");
                    if (i != length - 1) pred.append(",");
                }
                pred.append(")");
            }
        }

        if (decisionStatus != null) {
            int length = decisionStatus.length;
            if (length > 0) {
                pred.append(" and ");
                pred.append("decisionStatus").append(" in");
                pred.append("(");
                for (int i = 0; i < length; i++) {
                    pred.append("'").append(decisionStatus[i]).append("'");
                    if (i != length - 1) pred.append(",");
                }
                pred.append(")");
            }
        }

        // Reads the user id from the static profile object at call time, so the predicate matches
        // whoever is logged in when it is built.
        pred.append(" and ").append("decisionMaker").append("=").append("'").append(GalderelApplication.profileObject.getErpUserId()).append("'");

        FilterUtils.addExcludeDeletedDtosFilterToBuilder(pred);
        return pred.toString();
    }

}
