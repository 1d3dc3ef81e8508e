/*
 * Static helpers for work-time and effort editing: rounding timestamps to the minute or hour,
 * default start and end times, end-time labels and durations that treat an end of 0 as still
 * running. It caches edited DTOs and running-timer break state as serialized files, each named
 * through FileUtil. It also builds the SQL used to list work times and to fill the calendar.
 * updateToDate hands date moves to WorkTimeValidator so those edits follow the same shifting and
 * clamping rules as the pickers.
 */
package com.galderel.android.picker.workTime;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.data.ITimeRunnable;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.modules.effort.BackgroundObjStatusInfo;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WorkTimeUtils {

    /**
     * JSON keys and the special code read from the company's work-time report settings in
     * getWorkTimeFilterQuery; the Presence entry decides whether work times without a task are
     * listed.
     */
    private static final String IS_ENABLED = "IsEnabled";
    private static final String CODE = "Code";
    private static final String PRESENCE = "Presence";
    /**
     * Already-quoted SQL literal used as the only IN value when no code is enabled, so the
     * generated IN list is never empty and stays valid SQL.
     */
    private static final String IMPOSSIBLE_CODE = "'99999999'";
    /**
     * Hour that getDefaultStartDate sets on the chosen day.
     */
    private static final int DEFAULT_START_HOUR_OF_DAY = 9;
    /**
     * Expressed in hours and converted to minutes by getDefaultBreakInMinutes, so the current
     * value of 0 yields a 0-minute default break.
     */
    private static final int DEFAULT_BREAK_TIME = 0;

    /**
     * Remove seconds from given date and return date object with set seconds to 0. Seconds are
     * deleted because we are rounding on minutes.
     * Example: 12:21:34:444 will become 12:21:00:000
     * This operation is irreversible, cannot reconstruct seconds.
     */
    public static long trimSeconds(long timeToChange) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeToChange);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Same approach as trimSeconds but also clears minutes, in the device's default time zone;
     * 12:21:34.444 becomes 12:00:00.000.
     */
    public static long trimMinutes(long timeToChange) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeToChange);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long trimMilliSeconds(long time) {
        // Integer division drops the milliseconds: 12345 becomes 12000. Java division rounds
        // toward zero, so -1500 becomes -1000.
        return time / 1000 * 1000;
    }


    public static int getDefaultBreakInMinutes() {
        return (int) TimeUnit.HOURS.toMinutes(DEFAULT_BREAK_TIME);
    }


    /**
     * An argument of 0 means "now". The date is kept, the hour is set to 9 and trimMinutes clears
     * the rest, so any time on a given day maps to 09:00:00.000 of that day.
     */
    public static long getDefaultStartDate(long dateTimeInMillis) {
        Calendar calendar = Calendar.getInstance();

        if (dateTimeInMillis != 0) {
            calendar.setTimeInMillis(dateTimeInMillis);
        }

        calendar.set(Calendar.HOUR_OF_DAY, DEFAULT_START_HOUR_OF_DAY);
        return trimMinutes(calendar.getTimeInMillis());
    }


    /**
     * An argument of 0 means "now". One hour is added and the result is cut back to the full hour,
     * so 14:37 gives 15:00 and 14:00 gives 15:00.
     */
    public static long getDefaultEndDate(long dateTimeInMillis) {
        Calendar calendar = Calendar.getInstance();

        if (dateTimeInMillis != 0) {
            calendar.setTimeInMillis(dateTimeInMillis);
        }

        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return trimMinutes(calendar.getTimeInMillis());
    }

    /**
     * Each TimeCacheDTOType has its own file name, so a cached work time and a cached effort are
     * stored separately.
     */
    public static void writeToDisk(Persistent persitentObject, @NonNull TimeCacheDTOType timeCacheDTOType) {
        IOUtilities.writeSerializableIntoFile(persitentObject, FileUtil.getPersistentCachedFilePath(timeCacheDTOType.getFileName()));
    }

    public static Persistent restoreFromCacheFile(@NonNull TimeCacheDTOType timeCacheDTOType) {
        String filePath = FileUtil.getPersistentCachedFilePath(timeCacheDTOType.getFileName());

        // The file is deserialized twice, once to check for null and once to return. Null is
        // returned when nothing could be read. The cast requires the stored object to implement
        // Persistent.
        if (IOUtilities.readSerializableFromFile(filePath) != null) {
            return (Persistent) IOUtilities.readSerializableFromFile(filePath);
        }

        return null;
    }

    /**
     * Remove data from temporary cache file when worktime or effort is saved.
     *
     * @param timeCacheDTOType Enum which represents what kind of DTO should be deleted
     */
    public static void deleteCacheFile(@NonNull TimeCacheDTOType timeCacheDTOType) {
        FileUtil.deleteFile(FileUtil.getPersistentCachedFilePath(timeCacheDTOType.getFileName()));
    }

    /**
     * Extracts minutes as integer from a given date
     *
     * @param time timestamp as millis
     *
     * @return Minutes of the hour
     */
    public static int getMinutes(long time) {
        // Reads the minute field in the default time zone; for 12:21:34 this returns 21.
        Calendar date = Calendar.getInstance();
        date.setTime(new Date(time));
        return date.get(Calendar.MINUTE);
    }

    public static boolean hasDayEvents(final Date currentDay, final DTOTimeRunnable event) {
        // A null day or event gives false instead of throwing. Otherwise the result depends only
        // on whether the event starts on the same calendar date.
        return currentDay != null && event != null && TimeUtil.isSameDate(currentDay.getTime(), event.getStartDateTime());
    }

    public static String getFormattedEndTime(long startDateTime, long endDateTime) {
        // An end of 0 marks an entry that is still running, so the translated "running" label is
        // shown. An end on the start's date shows only the time. An end on a later date shows the
        // full date and time, so an entry that crosses midnight still shows its end day.
        if (endDateTime == 0) {
            return Language.trans(R.string.TimeRec_Running_L);
        } else {
            if (TimeUtil.isSameDate(endDateTime, startDateTime)) {
                return TimeUtil.getTime(endDateTime);
            } else {
                return TimeUtil.toLocalDateTimeString(endDateTime);
            }
        }
    }

    /**
     * Moves the item to the date of startDate in two validator steps. onStartDateChanged shifts
     * start, end and any repeat-until by whole days while keeping the start's time of day.
     * onStartTimeChanged then applies startDate's own time, moving the end when the start got
     * later or recalculating work time when it got earlier. The container's values are then merged
     * back into the item.
     */
    @NonNull
    public static ITimeRunnable updateToDate(long startDate, ITimeRunnable item) {
        Calendar newStartTime = Calendar.getInstance();
        newStartTime.setTimeInMillis(startDate);
        WorkTimeValidator validator = new WorkTimeValidator(new WorkTimeContainer(item));
        validator.onStartDateChanged(newStartTime.getTimeInMillis());
        validator.onStartTimeChanged(newStartTime.getTimeInMillis());
        return validator.getWorkContainer().merge(item);
    }

    public static long getDurationWithSeconds(long endDateTime, long startDateTime) {
        // An end of 0 means the entry is still running, so the current time is used; seconds and
        // milliseconds are kept.
        return getCurrentTimeIfZero(endDateTime) - startDateTime;
    }

    public static long getDurationWithoutSeconds(long endDateTime, long startDateTime) {
        // Both ends are cut to whole minutes first. Start 10:00:50 and end 10:01:10 give 60000 ms,
        // although only 20 seconds passed.
        return trimSeconds(getCurrentTimeIfZero(endDateTime)) - trimSeconds(startDateTime);
    }

    private static long getCurrentTimeIfZero(long time) {
        return time == 0 ? System.currentTimeMillis() : time;
    }

    public static boolean hasRoundEffortToNext15MinutesPermission() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.TIMEEFFORT, Permission.UIPermissionValue.UIPermissionValueRoundTimeEffortNext15);
    }

    @Nullable
    public static BackgroundObjStatusInfo readRunningDtoStatus(String cacheFileName, boolean shouldRestoreBreakStatus) {
        String infoPath = FileUtil.getPersistentCachedFilePath(cacheFileName);
        File infoFile = infoPath != null ? new File(infoPath) : null;

        if (infoFile != null && infoFile.exists()) {
            Serializable persistedStatusInfo = IOUtilities.readSerializableFromFile(infoPath);

            if (persistedStatusInfo != null) {
                BackgroundObjStatusInfo backgroundStatusObject = (BackgroundObjStatusInfo) persistedStatusInfo;

                if (!shouldRestoreBreakStatus) {
                    backgroundStatusObject.isBreakStatus = false;
                    backgroundStatusObject.breakStartTime = 0;
                    backgroundStatusObject.lastBreakInMinutes = 0;
                }

                return backgroundStatusObject;
            }
        }

        return null;
    }


    public static String calculateRunningWorkingTime(BackgroundObjStatusInfo objStatusInfo, long startDateTimeInMillis) {
        // Work time up to the moment the current break began: break start minus entry start minus
        // earlier break minutes. Start 08:00, break start 12:00 and 30 earlier break minutes give
        // 3.5 hours (12600000 ms), which TimeUtil turns into the returned string.
        long breakMinutesInMillis = TimeUnit.MINUTES.toMillis(objStatusInfo.lastBreakInMinutes);
        long finalWorkingTimeInMillis = objStatusInfo.breakStartTime - startDateTimeInMillis - breakMinutesInMillis;
        return TimeUtil.toHHMMSSFromMillis(finalWorkingTimeInMillis);
    }

    /**
     * Stores the snapshot that readRunningDtoStatus loads again. trackBreak becomes isBreakStatus,
     * and the break length and break start are taken from the DTO. filePath is a cache name that
     * FileUtil resolves to a full path.
     */
    @WorkerThread
    public static void saveRunningDtoStatus(@NonNull ITimeRunnable dto, String filePath, boolean trackBreak, String guid) {
        BackgroundObjStatusInfo statusInfo = new BackgroundObjStatusInfo();
        statusInfo.guid = guid;
        statusInfo.lastBreakInMinutes = dto.getBreakInMinutes();
        statusInfo.isBreakStatus = trackBreak;
        statusInfo.breakStartTime = dto.getBreakStartDateTime();
        IOUtilities.writeSerializableIntoFile(statusInfo, FileUtil.getPersistentCachedFilePath(filePath));
    }

    @NonNull
    public static String getWorkTimeFilterQuery(boolean filterByPerson) {
        // Code filtering applies only when company settings exist and give a non-blank JSON
        // string. Without one, the query limits only by time range, optionally by person, and by
        // the deleted-record filter.
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        String detailsTabsPermissionsJson = null;
        if (companySettings != null) {
            detailsTabsPermissionsJson = companySettings.fetchWorkTimeReportString();
        }

        boolean codeHasPermission = StringExtensions.isNotNullNorBlank(detailsTabsPermissionsJson);
        String codes = "", codesFilter;
        boolean allTasks = false;
        if (codeHasPermission) {
            try {
                // Each array entry has a Code and an IsEnabled flag. The Presence entry sets
                // allTasks to its flag. Every other enabled code is appended quoted, with its
                // single quotes doubled, followed by a comma.
                // [{"Code":"A","IsEnabled":true},{"Code":"Presence","IsEnabled":true}] gives
                // "'A'," with allTasks true.
                JSONArray jsonArray = new JSONArray(detailsTabsPermissionsJson);
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String currCode = jsonObject.getString(CODE);
                    if (currCode.equalsIgnoreCase(PRESENCE)) {
                        allTasks = jsonObject.getBoolean(IS_ENABLED);
                    } else if (jsonObject.getBoolean(IS_ENABLED)) {
                        codes += String.format("'%s',", jsonObject.getString(CODE).replace("'", "''"));
                    }
                }
            } catch (JSONException e) {
                // keep whatever was parsed before the error
            }
        }

        if (StringExtensions.isNotNullOrEmpty(codes)) {
            // Drops the trailing comma: "'A','B'," becomes "'A','B'".
            codesFilter = codes.substring(0, codes.length() - 1);
        } else {
            // there is no permissions for this profile and presence is disabled.
            // There must be printed an empty table
            codesFilter = IMPOSSIBLE_CODE;
        }

        // The two %s placeholders for the start and end bounds are left in the returned string for
        // the caller to fill.
        String wheres = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOWorkTime.class) + " WHERE startDateTime>=%s AND endDateTime<=%s";

        // check if permissions should be filtered by codes
        if (codeHasPermission) {

            String taskTableReguarName = DBUtilities.getReguarTableName(DTOWorkTimeTask.class);

            // Matches work times whose task has one of the enabled codes. When Presence is
            // enabled, "OR task is null" also keeps work times without a task. Both branches close
            // the parenthesis opened here.
            String codesFilterString = "task IN (SELECT id from " + taskTableReguarName + " where (code in (" + codesFilter + ")))";

            wheres += " AND (" + codesFilterString;

            wheres += (allTasks ? " OR task is null)" : ")");
        }

        DTOProfileObjectData profile = GalderelApplication.profileObject;
        String currentUserERPId = profile != null ? profile.getErpUserId() : null;
        // The person filter is added only when requested and when the loaded profile has a
        // non-blank ERP user id; without a profile, no person filter is applied.
        if (filterByPerson && StringExtensions.isNotNullNorBlank(currentUserERPId)) {
            wheres += " AND " + getPersonFilter(currentUserERPId);
        }

        StringBuilder where = new StringBuilder(wheres);
        // The query is wrapped in a StringBuilder because FilterUtils appends its deleted-record
        // filter to a builder.
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(where);
        return where.toString();
    }

    @NonNull
    private static String getPersonFilter(@NonNull String currentUserERPId) {
        // Doubling single quotes keeps the id inside its SQL string literal. Rows match when the
        // user is either the assigned person or the creator.
        String escapedId = currentUserERPId.replace("'", "''");
        return "(" +
                "person = '" + escapedId + "' OR " +
                "createPerson = '" + escapedId + "'" +
                ")";
    }

    @NotNull
    public static String createCalendarQuery(
            @NonNull Date startDate,
            @NonNull Date endDate,
            @Nullable String currentUserERPId,
            @NonNull String projectionPart
    ) {
        long startFilterTime = startDate.getTime();
        // One day is added to the end date, and only startDateTime is compared: start >= startDate
        // and start < endDate + 1 day. With endDate at midnight on Sunday, entries starting any
        // time that Sunday are included, and so are entries that begin in range but end later.
        long endFilterTime = endDate.getTime() + TimeUnit.DAYS.toMillis(1);

        StringBuilder wheres = new StringBuilder();
        wheres.append("SELECT ");
        wheres.append(projectionPart);
        wheres.append(" FROM ");
        wheres.append(DBUtilities.getReguarTableName(DTOWorkTime.class));
        wheres.append(" WHERE ");
        // " AND " is appended only together with the person filter, so the WHERE clause stays
        // valid SQL without it.
        if (StringExtensions.isNotNullNorBlank(currentUserERPId)) {
            wheres.append(getPersonFilter(currentUserERPId));
            wheres.append(" AND ");
        }
        wheres.append("startDateTime")
                .append(" < ").append(endFilterTime)
                .append(" AND ").append("startDateTime")
                .append(" >= ").append(startFilterTime);

        return wheres.toString();
    }

    private WorkTimeUtils() {
    }

    /**
     * Gives work times and efforts separate cache file names. fileName is not final, and
     * setFileName changes the name that every later writeToDisk, restoreFromCacheFile and
     * deleteCacheFile call uses for that constant.
     */
    public enum TimeCacheDTOType {
        WORKTIME("workTimeDTO"),EFFORT("effortDTO");

        String fileName;

        TimeCacheDTOType(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        }
}
