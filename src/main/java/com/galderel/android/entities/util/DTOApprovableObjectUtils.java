package com.galderel.android.entities.util;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOEmmeInstance;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Class with util methods for approvable object instances.
 */
public final class DTOApprovableObjectUtils {
    /**
     * A status is matched with exact, case-sensitive string equality.
     */
    private static final List<String> STATUSES_ALLOWING_EDIT =
            Collections.unmodifiableList(Arrays.asList("EMPTY", "PENDING", "DECLINED"));
    /**
     * Same as the edit statuses plus DECLINED_CLOSED, so a closed declined object can be deleted
     * but not edited.
     */
    private static final List<String> STATUSES_ALLOWING_DELETE =
            Collections.unmodifiableList(Arrays.asList("EMPTY", "PENDING", "DECLINED", "DECLINED_CLOSED"));

    private DTOApprovableObjectUtils() {
        // shouldn't be used
    }

    /**
     * Helper method that tells whether an approvable object with the given status may be edited.
     *
     * @param status the status that is being validated
     * @return <tt>true</tt> if the status allows editing, <tt>false</tt> otherwise
     */
    public static boolean canBeEditedWithStatus(@NonNull String status) {
        return STATUSES_ALLOWING_EDIT.contains(status);
    }

    /**
     * Returns whether this instance was declined or not.
     *
     * @return <code>true</code> if decision status is <tt>DECLINED</tt>
     */
    public static boolean isDeclined(@NonNull DTOEmmeInstance instance) {
        // Compared as a constant first, so a null decision status yields false.
        return "DECLINED".equals(instance.pickApprovalDecisionStatus());
    }

    public static boolean canBeDeletedWithStatus(@NonNull String status) {
        return STATUSES_ALLOWING_DELETE.contains(status);
    }
}
