/*
 * Fills in an activity from the service call it is being linked to, or unlinks it when the call is
 * null. The public entry point picks one of two paths. The non-null path re-points the activity's
 * service assignment and saves it, fills missing dates from company settings through the nested
 * DateTimeMerger, then copies the call's dates and its first equipment. The activity passed in is
 * changed in place and returned, and the company settings are read again on every merge.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;

import java.util.List;
import java.util.regex.Pattern;

import static com.galderel.android.components.GalderelApplication.getCompanySettings;
import static com.galderel.android.database.impl.LazyLoadingDtoListImplKt.isNotEmpty;
import static com.galderel.android.utilities.TimeUtil.getCurrentDateWithHourOfDay;
import static com.galderel.android.utilities.TimeUtil.getCurrentTimeWithoutSeconds;

/**
 * Activity and service call data merger.
 */
public final class ActivityServiceCallMerger {

    /**
     * Mutated in place by every merge path; the same instance is what the public method returns.
     */
    private final DTOActivity activity;
    /**
     * May be null, which selects the unlinking path instead of the merge.
     */
    private final DTOServiceCall serviceCall;

    public ActivityServiceCallMerger(@NonNull final DTOActivity activity, @Nullable final DTOServiceCall serviceCall) {
        this.activity = activity;
        this.serviceCall = serviceCall;
    }

    /**
     * Merge activity and service call.
     *
     * @return activity merged with new service call data
     */
    public final DTOActivity updateActivityWithServiceCall() {
        return serviceCall == null ? mergeNullServiceCall() : mergeNonNullServiceCall();
    }

    /**
     * Clears the object link before bindRelatedObject so the activity is bound to nothing rather
     * than to the previous object.
     */
    private DTOActivity mergeNullServiceCall() {
        activity.setObjectId(null);
        activity.setObjectType(null);
        activity.bindRelatedObject();
        return activity;
    }

    @NonNull
    final DTOActivity mergeNonNullServiceCall() {
        // The object link is set before the assignment update, so fetchServiceAssignmentOrDelete
        // and bindRelatedObject already see the new service call.
        activity.setObjectId(serviceCall.realGuid());
        activity.setObjectType(Permission.Target.SERVICECALL.name());
        updateAssignmentWithServiceCall(isLeaderOnSiteEnabled());
        // An end time of 0 counts as unset; an activity that already has an end keeps its dates
        // here, though assignment-type activities can still take the call's dates below.
        if (activity.getEndDateTime() == 0) {
            /*
             * In case datetime is not set, we need to update it with initial assignment duration
             * priority from the company settings.
             * Servicecall's start/end time may or not exist.
             */
            autoFillEndDateWithServiceCall(activity, serviceCall);
        }
        // Binding comes before fetching so the fetch resolves the service call just assigned.
        activity.bindRelatedObject();
        activity.fetchRelatedObject();
        // For assignment-type activities this overwrites any start and end just auto-filled with
        // the service call's own values, where the service call has them set.
        setDateTimeFromServiceCall(activity, serviceCall);
        // Runs last, so the equipment and address always come from this service call whatever
        // happened to the dates.
        updateEquipmentIdAndAddress(serviceCall.getEquipments());
        return activity;
    }

    /**
     * Populate activity equipment and address based on the first equipment of the related servicecall.
     *
     * @param equipmentList related equipments of related servicecall
     */
    @NonNull
    DTOActivity updateEquipmentIdAndAddress(@Nullable final ILazyLoadingDtoList<DTOEquipment> equipmentList) {
        // clear related equipment
        activity.updateRelatedEquipmentId(null);
        if (isNotEmpty(equipmentList)) { // only fill address if there is at least one equipment
            DTOEquipment firstEquipment = equipmentList.get(0);
            activity.updateRelatedEquipmentId(firstEquipment.realGuid());
            List<DTOAddress> addressList = firstEquipment.fetchAllAddresses();
            if (!addressList.isEmpty()) {
                activity.setAddress(addressList.get(0));
            }
        }
        return activity;
    }

    @Nullable
    final DTOServiceAssignment updateAssignmentWithServiceCall(boolean isLeaderOnSiteEnabled) {
        // bind assignment and prepare leader enforcement
        DTOServiceAssignment assignment = activity.fetchServiceAssignmentOrDelete();
        if (assignment != null) {
            if (serviceCall != null) {
                assignment.setObjectType(Permission.Target.SERVICECALL.name());
                assignment.setObjectId(serviceCall.getId());
                DTOPerson leader = null;
                if (isLeaderOnSiteEnabled) {
                    leader = serviceCall.getLeader();
                    if (leader == null) {
                        ILazyLoadingDtoList<DTOPerson> list = assignment.getActivity().getResponsibles();
                        if (isNotEmpty(list)) {
                            // if leader is null, get the first on the activity responsible list
                            leader = list.get(0);
                        }
                    }
                }
                if (leader != null) {
                    assignment.setLeader(leader);
                }
                assignment.setBusinessProcessStepAssignments(null);
                assignment.setTechnicianFixed(false);
                assignment.setStartDateTimeFixed(false);
                assignment.setEndDateTimeFixed(false);
                int defaultTravelTime = DTOServiceAssignment.fetchTravelTime();
                assignment.setTravelTimeFromInMinutes(defaultTravelTime);
                assignment.setTravelTimeToInMinutes(defaultTravelTime);
                assignment.setSynchronized(false);
                saveAssignmentToDatabase(assignment);
            }
        }
        return assignment;
    }

    /**
     * Inserts or updates through the shared repository; a separate method so the persistence step
     * is isolated from the field changes.
     */
    void saveAssignmentToDatabase(@NonNull DTOServiceAssignment assignment) {
        RepositoryProvider.getRepository().newOrUpdateObj(assignment);
    }

    static void setDateTimeFromServiceCall(@NonNull final DTOActivity activity, @NonNull final DTOServiceCall serviceCall) {
        // Only positive call times are copied, so a call with no start keeps the activity's start,
        // and each time zone moves with its own time.
        if (activity.isTypeAssignment()) {
            if (serviceCall.getStartDateTime() > 0) {
                activity.setStartDateTime(serviceCall.getStartDateTime());
                activity.setStartDateTimeTimeZone(serviceCall.getStartDateTimeTimeZone());
            }
            if (serviceCall.getEndDateTime() > 0) {
                activity.setEndDateTime(serviceCall.getEndDateTime());
                activity.setEndDateTimeTimeZone(serviceCall.getEndDateTimeTimeZone());
            }
        }
    }

    /**
     * Reads the duration option, the minimum-duration flag and its length from company settings,
     * then lets DateTimeMerger rewrite start and end.
     */
    private static DTOActivity autoFillEndDateWithServiceCall(@NonNull final DTOActivity activity, @NonNull final DTOServiceCall serviceCall) {
        // setup min/max priority and duration
        String priorityOption = getInitialAssignmentDuration();
        boolean isMinDurationEnabled = isMinAssignmentDurationEnabled();
        final long minDuration = fetchMinAssignmentDuration();
        return new DateTimeMerger(priorityOption, isMinDurationEnabled, minDuration).merge(activity, serviceCall);
    }

    private static boolean isMinAssignmentDurationEnabled() {
        return getCompanySettings().isMinAssignmentDurationEnabled();
    }

    boolean isLeaderOnSiteEnabled() {
        return getCompanySettings().isLeaderOnSiteEnabled();
    }

    private static long fetchMinAssignmentDuration() {
        return getCompanySettings().fetchMinAssignmentDuration();
    }

    @NonNull
    private static String getInitialAssignmentDuration() {
        return getCompanySettings().fetchInitialAssignmentDuration();
    }

    /**
     * Add duration to activity depending on call due/end date.
     */
    static final class DateTimeMerger {

        /* Assign initial duration based on servicecall end date if exists, otherwise based on start date.*/
        private static final String PRIORITY_ZERO = "0";

        /* Assign initial duration based on servicecall due date. If not set, duration will be same as priority 0 */
        private static final String PRIORITY_ONE = "1";

        /* Assign initial start date as 8AM of the current day. */
        private static final String PRIORITY_TWO = "2";
        private static final int EIGHT_AM = 8;
        private static final long FOUR_HOURS = 4 * 60 * 60 * 1000;
        private static final Pattern SEPARATOR_PATTERN = Pattern.compile("--");

        @NonNull
        private final String initialAssignmentDurationPriority;
        private final boolean isMinDurationEnabled;
        private final long minDuration;

        DateTimeMerger(@NonNull String initialAssignmentDurationPriority, boolean isMinDurationEnabled, long minDuration) {
            this.initialAssignmentDurationPriority = initialAssignmentDurationPriority;
            this.isMinDurationEnabled = isMinDurationEnabled;
            this.minDuration = minDuration;
        }

        DTOActivity merge(@NonNull DTOActivity activity, @NonNull DTOServiceCall serviceCall) {
            String durationPriority = getPriorityOption(initialAssignmentDurationPriority);
            // Any value other than the two known options, including the empty string from a
            // malformed setting, falls to the default branch.
            switch (durationPriority) {
                case PRIORITY_ZERO:
                    updateDurationWithOptionZero(activity, serviceCall);
                    break;
                case PRIORITY_ONE:
                    updateDurationWithOptionOne(activity, serviceCall);
                    break;
                case PRIORITY_TWO:
                default:
                    updateDurationWithDefaultOption(activity);
                    break;
            }
            return activity;
        }

        @NonNull
        static String getPriorityOption(@NonNull String initialAssignmentDurationPriority) {
            // Only a value with exactly three parts counts; "1--a--b" gives "1", while "1--a" or
            // "1" give "" and so the default branch.
            String[] priorityDurationArray = SEPARATOR_PATTERN.split(initialAssignmentDurationPriority);
            if (priorityDurationArray != null && priorityDurationArray.length == 3) {
                return priorityDurationArray[0];
            }
            return "";
        }

        @SuppressWarnings("UnusedReturnValue")
        DTOActivity updateDurationWithOptionZero(DTOActivity activity, @NonNull DTOServiceCall serviceCall) {
            if (serviceCall.getStartDateTime() > 0) {
                // set activity start time based on service call start time
                activity.setStartDateTime(serviceCall.getStartDateTime());
                activity.setStartDateTimeTimeZone(serviceCall.getStartDateTimeTimeZone());
            } else { // fall back to the current time
                activity.setStartDateTime(getCurrentTimeWithoutSeconds());
            }
            long endDate;
            // An end equal to the start is treated like a missing end; e.g. a call starting at
            // 10:00 with no end gives 14:00 without a minimum duration, or 10:00 plus the minimum
            // when it is enabled.
            if (serviceCall.getEndDateTime() <= 0 || serviceCall.getEndDateTime() == serviceCall.getStartDateTime()) {
                endDate = isMinDurationEnabled ? activity.getStartDateTime() + minDuration : activity.getStartDateTime() + FOUR_HOURS;
            } else {
                endDate = serviceCall.getEndDateTime();
            }
            activity.setEndDateTime(endDate);
            // The end time zone is always taken from the call, even when the end itself was
            // computed.
            activity.setEndDateTimeTimeZone(serviceCall.getEndDateTimeTimeZone());
            return activity;
        }

        @SuppressWarnings("UnusedReturnValue")
        DTOActivity updateDurationWithOptionOne(DTOActivity activity, @NonNull DTOServiceCall serviceCall) {
            if (serviceCall.getDueDateTime() > 0) {
                activity.setEndDateTime(serviceCall.getDueDateTime());
                if (isMinDurationEnabled) {
                    // The start is kept when it lies at least minDuration before the due date,
                    // otherwise pulled back; e.g. due 12:00, start 11:00, minimum 2 h gives start
                    // 10:00.
                    final boolean isMinDuration = (activity.getEndDateTime() - activity.getStartDateTime()) >= minDuration;
                    activity.setStartDateTime(isMinDuration ? activity.getStartDateTime() : activity.getEndDateTime() - minDuration);
                } else {
                    // Without a minimum the start is always set four hours before the due date,
                    // whatever it was.
                    activity.setStartDateTime(activity.getEndDateTime() - FOUR_HOURS);
                }
            } else {
                // without a service call due date fall back to priority 0
                updateDurationWithOptionZero(activity, serviceCall);
            }
            return activity;
        }

        @SuppressWarnings("UnusedReturnValue")
        DTOActivity updateDurationWithDefaultOption(DTOActivity activity) {
            // Today at 8:00 plus four hours gives 12:00, extended only if the minimum is longer; a
            // 6 h minimum gives 14:00.
            activity.setStartDateTime(getCurrentDateWithHourOfDay(EIGHT_AM));
            activity.setEndDateTime(activity.getStartDateTime() + FOUR_HOURS);
            if (isMinDurationEnabled && (activity.getEndDateTime() - activity.getStartDateTime()) < minDuration) {
                activity.setEndDateTime(activity.getStartDateTime() + minDuration);
            }
            return activity;
        }
    }
}
