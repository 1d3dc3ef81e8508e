package com.galderel.android.entities.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dtoData.DTOServiceCallData;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.sap.fsm.R;

public final class ActivitySubjectEvaluator {
    private ActivitySubjectEvaluator() {
    }

    /**
     * To be called when user changes the activity type.
     * It will update the subject field if needed.
     *
     * @param newType the newly assigned activity type
     */
    public static void onTypeChanged(@NonNull final DTOActivity activity, @Nullable final String newType) {
        // Both the old and the new type are read before anything changes, because the subject rule
        // depends on the transition.
        boolean assignmentTypeBefore = activity.isTypeAssignment();
        boolean assignmentTypeAfter = JavaUtils.equalsEnum(newType, DTOActivityUtils.ActivityTypes.ASSIGNMENT);
        // Leaving the assignment type clears the subject, even one typed by the user.
        if (assignmentTypeBefore && !assignmentTypeAfter) {
            activity.setSubject(null);
        } else {
            // if subject is empty and the type changes to assignment, populate it with the linked serviceCall subject.
            if (TextUtils.isEmpty(activity.getSubject()) && !assignmentTypeBefore && assignmentTypeAfter && JavaUtils.equalsEnum(activity.getObjectType(), DtoObjectType.SERVICECALL)) {
                DTOServiceCallData serviceCall = DTOActivityUtils.getLinkedServiceCall(activity);
                if (serviceCall != null) {
                    activity.setSubject(serviceCall.getSubject());
                }
            }
        }
    }

    /**
     * To be called when user changes the linked service call object.
     * It will update the subject field if needed.
     *
     * @param serviceCall the linked service call
     */
    public static void onLinkedServiceCallChanged(@NonNull final DTOActivity activity, @Nullable final DTOServiceCall serviceCall) {
        // An existing subject is never overwritten.
        if (serviceCall != null && TextUtils.isEmpty(activity.getSubject())) {
            String type = serviceCall.getTranslatedTypeName();
            String subject = serviceCall.getSubject();
            // Format subject as type-subject.
            activity.setSubject(TextUtils.isEmpty(type) ? subject : (type + (TextUtils.isEmpty(subject) ? "" : "-" + subject)));
        }
    }

    public static void onCreatedFromServiceCall(@NonNull final DTOActivity activity) {
        if (activity.isTypeAssignment()) {
            // Uses the current time, not the activity start, for the default subject.
            activity.setSubject(createAssignmentSubjectWithDateTime(TimeUtil.getCurrentTime()));
        }
    }

    public static void onBusinessPartnerChanged(@NonNull final DTOActivity activity, @Nullable final DTOBusinessPartner updatedBusinessPartner) {
        // Only a non-null partner different from the current one counts as a change, and the
        // subject is set from the activity's start time.
        boolean updated = updatedBusinessPartner != null && !updatedBusinessPartner.equals(activity.getBusinessPartner());
        if (updated && activity.isTypeAssignment() && TextUtils.isEmpty(activity.getSubject())) {
            activity.setSubject(createAssignmentSubjectWithDateTime(activity.getStartDateTime()));
        }
    }

    public static String createAssignmentSubjectWithDateTime(long startTime) {
        return Language.trans(R.string.General_CreateAssignment_DefaultSubject_L, TimeUtil.toLocalDateTimeString(startTime));
    }
}
