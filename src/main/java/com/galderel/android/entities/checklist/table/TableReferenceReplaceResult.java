/*
 * Mutable pair of a rewritten expression and an argument count, filled by
 * CalculationTableReferencesReplacer.replaceTableReferences. The expression may be null, and the
 * count stays zero until it is set.
 */
package com.galderel.android.entities.checklist.table;

import androidx.annotation.Nullable;

public class TableReferenceReplaceResult {
    private int argumentCount;
    private String resultExpression;

    public int getArgumentCount() {
        return argumentCount;
    }

    public void setArgumentCount(int argumentCount) {
        this.argumentCount = argumentCount;
    }

    @Nullable
    public String getResultExpression() {
        return resultExpression;
    }

    public void setResultExpression(@Nullable String resultExpression) {
        this.resultExpression = resultExpression;
    }
}
