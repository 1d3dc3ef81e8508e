/*
 * Finds stored work time, effort and mileage records whose time range overlaps a record being
 * saved for the same person, then shows an error or warning dialog. Two company settings steer it:
 * one picks which record types are checked, the other picks error, warning or no dialog. The flow
 * is two calls on one OverlapCheckDetails. checkOverlaps runs on a worker thread and stores the
 * overlaps for the main record and its repeats. onOverlapsCalculated then runs on the UI thread
 * and reads those results to decide whether a dialog is shown. Each record type has one shared,
 * stateless checker that builds and runs a SQL query against its own table.
 */
package com.galderel.android.modules.effort;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.util.TimeRangeAdjustable;
import com.galderel.android.modules.DtoSaver;
import com.galderel.android.repository.RepositoryProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import utilities.Trace;

public class OverlappingDtoChecker {

    /**
     * Possible values of the "CoreSystems.TimeIntervalsToCheck" setting, used as keys into
     * OVERLAPPING_CHECKERS; for example 3 runs the work time and effort checkers.
     */
    private static final int NO_OVERLAPPING_VALIDATION = 0;
    private static final int WORKTIME_OVERLAPPING_VALIDATION = 1;
    private static final int EFFORT_OVERLAPPING_VALIDATION = 2;
    private static final int WORKTIME_EFFORT_OVERLAPPING_VALIDATION = 3;
    private static final int MILEAGE_OVERLAPPING_VALIDATION = 4;
    private static final int ALL_BOOKING_OVERLAPPING_VALIDATION = 5;

    /**
     * Possible values of the "CoreSystems.OverlapingTimeValidationType" setting; any other value,
     * including the default 0, makes the dialog methods show nothing.
     */
    private static final int BOOKING_OVERLAPPING_VALIDATION_ERROR = 1;
    private static final int BOOKING_OVERLAPPING_VALIDATION_WARNING = 2;

    /**
     * Filled once in the static block and only read afterwards; each entry lists the checkers to
     * run, in order, for one setting value.
     */
    private static final SparseArray<OverlappingDbObjectsChecker[]> OVERLAPPING_CHECKERS = new SparseArray<>();

    static {
        // SparseArray.get also returns null for keys never put, so the default 0 and any unmapped
        // setting value both yield null checkers.
        OVERLAPPING_CHECKERS.put(NO_OVERLAPPING_VALIDATION, null);
        // The same three singletons are reused across entries, so setting 5 runs work time, effort
        // and mileage checks in that order.
        final OverlappingWorkTimeChecker workTimeChecker = OverlappingWorkTimeChecker.getInstance();
        final OverlappingEffortsChecker effortsChecker = OverlappingEffortsChecker.getInstance();
        final OverlappingMileageChecker mileageChecker = OverlappingMileageChecker.getInstance();
        OVERLAPPING_CHECKERS.put(WORKTIME_OVERLAPPING_VALIDATION, new OverlappingDbObjectsChecker[]{workTimeChecker});
        OVERLAPPING_CHECKERS.put(EFFORT_OVERLAPPING_VALIDATION, new OverlappingDbObjectsChecker[]{effortsChecker});
        OVERLAPPING_CHECKERS.put(WORKTIME_EFFORT_OVERLAPPING_VALIDATION, new OverlappingDbObjectsChecker[]{workTimeChecker, effortsChecker});
        OVERLAPPING_CHECKERS.put(MILEAGE_OVERLAPPING_VALIDATION, new OverlappingDbObjectsChecker[]{mileageChecker});
        OVERLAPPING_CHECKERS.put(ALL_BOOKING_OVERLAPPING_VALIDATION, new OverlappingDbObjectsChecker[]{workTimeChecker, effortsChecker, mileageChecker});
    }

    /**
     * Checks the DTOWorkTime table and matches the person through the "person" column, while the
     * other two checkers use "createPerson".
     */
    private static class OverlappingWorkTimeChecker extends OverlappingDbObjectsChecker {

        private static OverlappingWorkTimeChecker instance;

        /**
         * Lazily created under the class lock; the static block above already calls it during
         * class initialisation.
         */
        public static synchronized OverlappingWorkTimeChecker getInstance() {
            if (instance == null) {
                instance = new OverlappingWorkTimeChecker();
            }

            return instance;
        }

        @Override
        protected Class<? extends DTOSyncObject> getDtoClass() {
            return DTOWorkTime.class;
        }

        private OverlappingWorkTimeChecker() {
            super("startDateTime", "endDateTime", "person");
        }
    }

    private static class OverlappingEffortsChecker extends OverlappingDbObjectsChecker {

        private static OverlappingEffortsChecker instance;

        public static synchronized OverlappingEffortsChecker getInstance() {
            if (instance == null) {
                instance = new OverlappingEffortsChecker();
            }

            return instance;
        }

        @Override
        protected Class<? extends DTOSyncObject> getDtoClass() {
            return DTOTimeEffort.class;
        }

        private OverlappingEffortsChecker() {
            super("startDateTime", "endDateTime", "createPerson");
        }
    }

    /**
     * Mileage rows are compared on their travel start and end columns, not on startDateTime and
     * endDateTime.
     */
    private static class OverlappingMileageChecker extends OverlappingDbObjectsChecker {

        private static OverlappingMileageChecker instance;

        public static synchronized OverlappingMileageChecker getInstance() {
            if (instance == null) {
                instance = new OverlappingMileageChecker();
            }

            return instance;
        }

        @Override
        protected Class<? extends DTOSyncObject> getDtoClass() {
            return DTOMileage.class;
        }

        private OverlappingMileageChecker() {
            super("travelStartDateTime", "travelEndDateTime", "createPerson");
        }
    }

    private static final String TAG = OverlappingDtoChecker.class.getSimpleName();

    private final Context context;
    private final DtoSaver dtoSaver;

    /**
     * The context is used to build and show the dialogs, and the saver is handed to warning
     * dialogs for their keep and adjust actions.
     */
    public OverlappingDtoChecker(@NonNull Context context, @NonNull DtoSaver dtoSaver) {
        this.context = context;
        this.dtoSaver = dtoSaver;
    }

    /**
     * Requires checkers to be registered for the current setting and one of them to cover the
     * original DTO's class.
     */
    private static boolean isOverlapCheckRequired(@NonNull OverlapCheckDetails overlapCheckDetails) {
        return overlapCheckDetails.hasRegisteredCheckers() && shouldCheckForOverlapping(overlapCheckDetails);
    }

    /**
     * Null when the setting selects no validation or has no entry in OVERLAPPING_CHECKERS.
     */
    @Nullable
    private static OverlappingDbObjectsChecker[] getRegisteredOverlapCheckers() {
        final int timeBookingOverlappingChecks = getTimeBookingOverlappingChecks();
        return OVERLAPPING_CHECKERS.get(timeBookingOverlappingChecks);
    }

    @WorkerThread
    public boolean checkOverlaps(@NonNull OverlapCheckDetails overlapCheckDetails) {
        Trace.i(TAG, "Checking overlaps");
        overlapCheckDetails.setRegisteredCheckers(getRegisteredOverlapCheckers());
        if (isOverlapCheckRequired(overlapCheckDetails)) {
            calculateOverlaps(overlapCheckDetails);
            return true;
        }
        return false;
    }

    @UiThread
    public boolean onOverlapsCalculated(@NonNull OverlapCheckDetails overlapCheckDetails) {
        boolean wasShown;

        if (overlapCheckDetails.hasOverlaps()) {
            Trace.i(TAG, "Main DTO has overlap");
            if (overlapCheckDetails.hasRepeatList()) {
                Trace.i(TAG, "Main DTO has Repeats on it");
                // Adjust is disabled here because adjusting the main DTO alone would not resolve
                // its repeats; it is offered only on the no-repeats branch.
                wasShown = onHasOverlapOnMainDto(overlapCheckDetails, false);
                if (!wasShown) {
                    Trace.i(TAG, "Warning/error for overlap on Main DTO was not shown (overlap is within allowed margin)");
                    wasShown = overlapCheckDetails.hasOverlapsOnRepeats();
                    if (wasShown) {
                        Trace.i(TAG, "Found overlap on Repeats - showing message");
                        onHasOverlapOnRepeat(overlapCheckDetails);
                    }
                }
            } else {
                Trace.i(TAG, "Main DTO has no Repeats on it, showing warning/error");
                wasShown = onHasOverlapOnMainDto(overlapCheckDetails, true);
            }
        } else {
            wasShown = overlapCheckDetails.hasOverlapsOnRepeats();
            if (wasShown) {
                Trace.i(TAG, "Repeats have overlap on them, showing warning/error");
                onHasOverlapOnRepeat(overlapCheckDetails);
            }
        }

        Trace.i(TAG, wasShown ? "Showed warning/error message to user" : "No relevant overlap found, did not show warning/error to user");
        return wasShown;
    }

    /**
     * The main DTO's own id is excluded so it does not match its stored copy. Repeats are queried
     * without any id exclusion.
     */
    private void calculateOverlaps(@NonNull OverlapCheckDetails overlapCheckDetails) {
        overlapCheckDetails.setOverlaps(getOverlappingDTOs(overlapCheckDetails.getOriginalDto().provideStartDate(),
                overlapCheckDetails.getOriginalDto().provideEndDate(),
                overlapCheckDetails.getExcludedId(),
                overlapCheckDetails.getCreatePersonId(),
                overlapCheckDetails.getRegisteredCheckers()));
        overlapCheckDetails.setRepeatOverlaps(getOverlappingDTOsForRepeats(overlapCheckDetails));
    }

    private void onHasOverlapOnRepeat(@NonNull OverlapCheckDetails overlapCheckDetails) {
        // Error dialogs offer no keep action. Warning dialogs let the user keep the booking
        // through dtoSaver.
        int overlappingTime = getTimeBookingValidation();
        if (overlappingTime == BOOKING_OVERLAPPING_VALIDATION_ERROR) {
            OverlapAlert.ErrorDialogBuilder builder = new OverlapAlert.ErrorDialogBuilder(overlapCheckDetails.getRepeatOverlaps());
            builder.build(context).show();
        } else if (overlappingTime == BOOKING_OVERLAPPING_VALIDATION_WARNING) {
            OverlapAlert.WarningDialogBuilder builder = new OverlapAlert.WarningDialogBuilder(context, overlapCheckDetails.getRepeatOverlaps());
            builder.setAllowKeep(dtoSaver);
            builder.build().show();
        }
    }

    /**
     * Returns true only when a dialog was actually built and shown. A single overlap within the
     * company tolerance is ignored, and several overlaps are always reported.
     */
    private boolean onHasOverlapOnMainDto(@NonNull OverlapCheckDetails overlapCheckDetails, boolean shouldAllowAdjust) {
        boolean wasShown = false;

        int overlappingTime = getTimeBookingValidation();

        TimeRangeAdjustable dtoToSave = overlapCheckDetails.getOriginalDto();
        List<Overlap> overlaps = overlapCheckDetails.getOverlaps();
        if (overlapCheckDetails.hasOneOverlap()) {
            Overlap singleOverlap = overlapCheckDetails.getFirstOverlap();
            // The tolerance is stored in seconds and is converted to milliseconds in the
            // comparison below.
            long intervalOverlapping = GalderelApplication.getCompanySettings().getIntervalOverlapping();
            // Example: an existing entry from 9:00 to 10:00 and a new one from 9:55 to 11:00
            // overlap by 5 minutes (300000 ms). With a 300-second tolerance this is within the
            // margin, so no dialog is shown.
            long adjustedOverlappingTime = adjustOverlappingTime(
                    singleOverlap.getStartDateTime(),
                    singleOverlap.getEndDateTime(),
                    dtoToSave.provideStartDate(),
                    dtoToSave.provideEndDate()
            );

            // A non-positive overlap length is also reported, so the tolerance applies only to a
            // real, positive overlap.
            if (adjustedOverlappingTime <= 0 || adjustedOverlappingTime > TimeUnit.SECONDS.toMillis(intervalOverlapping)) {
                wasShown = true;
            }
        } else {
            wasShown = true;
        }

        if (wasShown) {
            if (overlappingTime == BOOKING_OVERLAPPING_VALIDATION_ERROR) {
                OverlapAlert.ErrorDialogBuilder builder = new OverlapAlert.ErrorDialogBuilder(overlaps);
                builder.build(context).show();
            } else if (overlappingTime == BOOKING_OVERLAPPING_VALIDATION_WARNING) {
                OverlapAlert.WarningDialogBuilder builder = new OverlapAlert.WarningDialogBuilder(context, overlaps);
                if (shouldAllowAdjust) {
                    builder.setAllowAdjust(dtoSaver, dtoToSave);
                }
                builder.setAllowKeep(dtoSaver);
                builder.build().show();
            } else {
                // The validation type is neither error nor warning, so nothing was shown and false
                // is returned.
                wasShown = false;
            }
        }

        return wasShown;
    }

    /**
     * Repeats are checked in collection order, and the search stops at the first repeat that has
     * any overlap. The list therefore describes only that repeat.
     */
    private static List<Overlap> getOverlappingDTOsForRepeats(@NonNull OverlapCheckDetails overlapCheckDetails) {
        List<Overlap> overlapping = new ArrayList<>();
        String createPersonId = overlapCheckDetails.getCreatePersonId();
        OverlappingDbObjectsChecker[] overlappingCheckers = overlapCheckDetails.getRegisteredCheckers();
        java.util.Collection<? extends TimeRangeAdjustable> repeatRanges = overlapCheckDetails.getDtoRepeatList();

        for (TimeRangeAdjustable repeat : repeatRanges) {
            // A null id is passed, so no stored record is excluded by id for the repeat ranges.
            overlapping.addAll(getOverlappingDTOs(repeat.provideStartDate(), repeat.provideEndDate(), null, createPersonId, overlappingCheckers));
            if (!overlapping.isEmpty()) {
                break;
            }
        }
        return overlapping;
    }

    @NonNull
    private static List<Overlap> getOverlappingDTOs(long startDateTime,
                                                    long endDateTime,
                                                    @Nullable String dtoId,
                                                    @Nullable String personId,
                                                    @NonNull OverlappingDbObjectsChecker... overlappingDbObjectsCheckers) {
        // Later checkers are skipped once more than one overlap is collected. The list may
        // therefore be incomplete, but it still distinguishes none, one and several.
        List<Overlap> overlapping = new ArrayList<>();

        for (OverlappingDbObjectsChecker checker : overlappingDbObjectsCheckers) {
            overlapping.addAll(checker.checkOverlappingFromDatabase(startDateTime, endDateTime, dtoId, personId));
            if (overlapping.size() > 1) {
                break;
            }
        }

        return overlapping;
    }

    private static boolean shouldCheckForOverlapping(OverlapCheckDetails overlapCheckDetails) {
        // The comparison below uses exact class equality, so a subclass of a checker's DTO class
        // does not trigger a check.
        Class<? extends TimeRangeAdjustable> dtoClass = overlapCheckDetails.getOriginalDto().getClass();

        OverlappingDbObjectsChecker[] checkersByType = overlapCheckDetails.getRegisteredCheckers();

        for (OverlappingDbObjectsChecker checker : checkersByType) {
            if (checker.getDtoClass().equals(dtoClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns how long the two time ranges overlap, or 0 if they do not overlap.
     */
    static long adjustOverlappingTime(long overlappingStartTime, long overlappingEndTime, long effortStartTime, long effortEndTime) {
        long adjustedOverlapTime = 0;
        // Strict comparisons mean ranges that only touch end to start return 0. Example: existing
        // 9:00 to 10:00 and effort 9:30 to 11:00 give min(11:00, 10:00) minus max(9:30, 9:00),
        // which is 30 minutes in milliseconds.
        if ((overlappingEndTime > effortStartTime) && (overlappingStartTime < effortEndTime)) {
            adjustedOverlapTime = Long.min(effortEndTime, overlappingEndTime) - Long.max(effortStartTime, overlappingStartTime);
        }
        return adjustedOverlapTime;
    }

    /**
     * Subclasses supply only the DTO class and the three column names; the query and the cursor
     * reading are shared here.
     */
    abstract static class OverlappingDbObjectsChecker {
        private final String startColumnName;
        private final String endColumnName;
        private final String personColumnName;

        protected abstract Class<? extends DTOSyncObject> getDtoClass();

        OverlappingDbObjectsChecker(String startColumnName, String endColumnName, String personColumnName) {
            this.startColumnName = startColumnName;
            this.endColumnName = endColumnName;
            this.personColumnName = personColumnName;
        }

        // Doubles single quotes so the value cannot break out of its SQL string literal
        private static String escapeSqlString(@Nullable String value) {
            // String.valueOf turns a null into the text "null", so a null id or person is compared
            // against that literal.
            return String.valueOf(value).replace("'", "''");
        }

        @VisibleForTesting
        @NonNull
        protected List<Overlap> checkOverlappingFromDatabase(long startDateTime, long endDateTime, @Nullable String dtoIdToExclude, @Nullable String personIdCheck) {
            List<Overlap> overlapping = new ArrayList<>();

            // Table names come from the DTO classes, so the subquery can correlate approval rows
            // with the checked table's id.
            String tableName = DBUtilities.getReguarTableName(getDtoClass());
            String approvalTableName = DBUtilities.getReguarTableName(DTOApproval.class);

            // REASON: Do not compare with document rejected by manager
            String declinedDocumentQuery = " and (id not in (select objectId from " +
                    approvalTableName +
                    " where objectId = " +
                    tableName +
                    ".id and " +
                    approvalTableName +
                    ".decisionStatus = 'DECLINED_CLOSED' limit 1))";

            // Strict < and > make back-to-back bookings, such as one ending at 10:00 and another
            // starting at 10:00, not count as overlapping. Times are compared as raw millisecond
            // numbers.
            String query = "SELECT * FROM " + tableName + " WHERE (" +
                    startColumnName + " < " + endDateTime + " and " + endColumnName + " > " + startDateTime +
                    ") and id != '" + escapeSqlString(dtoIdToExclude) + "' and " + personColumnName + " ='" + escapeSqlString(personIdCheck) +
                    "' " + declinedDocumentQuery;

            Trace.i(TAG, "Overlapping check query: " + query);
            // A null cursor results in an empty list, which means no overlap.
            Cursor cursor = RepositoryProvider.getRepository().queryObjs(query);
            if (cursor != null) {
                Trace.i(TAG, "No of results: " + cursor.getCount());
                while (cursor.moveToNext()) {
                    // Only the start and end columns are read, so each Overlap carries just the
                    // stored time range of the conflicting row.
                    long start = cursor.getLong(cursor.getColumnIndex(startColumnName));
                    long end = cursor.getLong(cursor.getColumnIndex(endColumnName));

                    Overlap overlap = new Overlap(start, end);
                    overlapping.add(overlap);
                }

                cursor.close();
            }

            return overlapping;
        }
    }

    private static int getTimeBookingOverlappingChecks() {
        // Defaults to 0 (no validation) when the setting is absent.
        return GalderelApplication.getCompanySettings().getIntegerSetting("CoreSystems.TimeIntervalsToCheck", 0);
    }

    private static int getTimeBookingValidation() {
        // Defaults to 0 when absent, which makes both dialog methods show nothing.
        return GalderelApplication.getCompanySettings().getIntegerSetting("CoreSystems.OverlapingTimeValidationType", 0);
    }
}
