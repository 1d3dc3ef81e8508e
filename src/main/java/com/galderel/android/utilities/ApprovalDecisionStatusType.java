/*
 * Six approval states, with closed variants of approved and declined.
 */
package com.galderel.android.utilities;

public enum ApprovalDecisionStatusType {
    PENDING, APPROVED, DECLINED, APPROVED_CLOSED, DECLINED_CLOSED, CANCELLED
}
