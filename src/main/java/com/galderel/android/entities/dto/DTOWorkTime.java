/*
 * Models one work time entry. Its task and person references travel through the sync stream as
 * ids, and the class supplies editing rules, creation defaults, duration arithmetic and interval
 * text for the screens. getCreationInstance builds a child through the given class's String
 * constructor and otherwise falls back to createDefaultInstance, which stamps a new id, the
 * creation time and zone, and the current profile's person. Saving needs a task when the
 * block-presence UI permission is set and requires hasEmptyMandatoryUdfValues to be false; editing
 * and deletion are allowed only while lastChanged is 0. fetchIntervalDateTimeString caches its
 * text, while the other interval helpers rebuild theirs on every call.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dtoData.DTOWorkTimeData;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.workTime.WorkTimeDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DTOWorkTime extends DTOWorkTimeData {

    private static final long serialVersionUID = 0x2L;
    public static final String TASK_STRING = "task";
    public static final String PERSON_STRING = "person";

    /**
     * Cache for fetchIntervalDateTimeString. This class never clears it, so once it holds
     * non-blank text, later changes to the start or end time are not reflected there.
     */
    private String intervalDateTimeString;

    public static final Parcelable.Creator<DTOWorkTime> CREATOR = new Parcelable.Creator<DTOWorkTime>() {
        public DTOWorkTime createFromParcel(Parcel in) {
            return new DTOWorkTime(in);
        }

        public DTOWorkTime[] newArray(int size) {
            return new DTOWorkTime[size];
        }
    };

    /**
     * Newest entries come first when this text is used as an ordering clause.
     */
    public static String fetchSortStmts() {
        return "startDateTime DESC ";
    }

    public DTOWorkTime() {
    }

    public DTOWorkTime(String guid) {
        super(guid);
    }

    protected DTOWorkTime(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String fieldKey) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (!super.readFromStream(reader, key)) {
                        // Task and person arrive as bare ids, so only stub DTOs carrying those ids
                        // are created here.
                        if (key.equals(TASK_STRING)) {
                        setTask(new DTOWorkTimeTask(reader.readId()));
                    } else if (key.equals(PERSON_STRING)) {
                        setPerson(new DTOPerson(reader.readId()));
                    } else {
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            writeToStreamCurrentObject(writer);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Package-visible so tests can check the reference fields on their own, without the
     * surrounding object or the parent fields.
     */
    @VisibleForTesting
    void writeToStreamCurrentObject(IStreamWriter writer) throws IOException {
        // A reference is written only when it exists and has a non-empty realGuid, so a missing
        // task or person leaves the key absent instead of writing an empty id.
        if (getTask() != null && StringExtensions.isNotNullOrEmpty(getTask().realGuid())) {
            writer.name(TASK_STRING).writeId(getTask().realGuid());
        }

        if (getPerson() != null && StringExtensions.isNotNullOrEmpty(getPerson().realGuid())) {
            writer.name(PERSON_STRING).writeId(getPerson().realGuid());
        }
    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> dtoClass, String parentId) {
        if (dtoClass != null && StringExtensions.isNotNullOrEmpty(parentId)) {
            try {
                Constructor<?> constructor = dtoClass.getConstructor(String.class);
                Persistent newInstance = (Persistent) constructor.newInstance(parentId);
                return (T) newInstance.pickCreateActivity();
            } catch (Exception e) {
                return (T) createDefaultInstance();
            }
        } else {
            return (T) createDefaultInstance();
        }
    }

    @Override
    public String pickModuleTitle() {
        return Language.trans(R.string.WorkTime_WorkTime_L);
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.WorkTime_WorkTime_L);
    }

    @Override
    public boolean canBeSaved() {
        // With the block-presence permission on and no task, the entry cannot be saved. With the
        // permission off, a null task is accepted as long as no mandatory Udf value is empty.
        return (!hasUIPermissionBlockWorkTimePresence() || getTask() != null) &&
                !hasEmptyMandatoryUdfValues();
    }

    public static boolean hasUIPermissionBlockWorkTimePresence() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.WORKTIME,
                Permission.UIPermissionValue.UIPermissionValueBlockWorktimePresence);
    }

    @Override
    public boolean canBeDeleted() {
        // Deletion is bound to exactly the same rule as editing.
        return canBeEdited();
    }

    @NonNull
    @Override
    public Permission.Target getPermissionType() {
        return Permission.Target.WORKTIME;
    }

    @Override
    public boolean canBeEdited() {
        // Any non-zero lastChanged locks the entry, so from then on it can be neither edited nor
        // deleted.
        return getLastChanged() == 0;
    }

    @Override
    public void deleteRelatedObjs() {
        IRepository repository = RepositoryProvider.getRepository();
        // A null repository turns this call into a no-op.
        if (repository != null) repository.deleteObj(this);
    }

    @NonNull
    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        // Attachments are matched on this entry's realGuid together with the WORKTIME object type,
        // and both go in as bound parameters.
        String whereExpr = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=?";
        String[] whereParams = new String[]{realGuid(), DTOAttachment.EnumAttachmentObjectType.WORKTIME.name()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, whereExpr, whereParams);
    }

    @NonNull
    private DTOWorkTime createDefaultInstance() {
        DTOWorkTime dtoWorkTime = new DTOWorkTime();
        dtoWorkTime.setId(IDHelper.generateNew());
        dtoWorkTime.setCreateDateTime(TimeUtil.getCurrentTime());
        dtoWorkTime.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
        // Without a profile, the new entry gets neither a create person nor a person.
        if (GalderelApplication.profileObject != null) {
            DTOPerson person = new DTOPerson(GalderelApplication.profileObject.getErpUserId());
            dtoWorkTime.setCreatePerson(person);
            // The same DTOPerson instance serves as both the creator and the assigned person.
            dtoWorkTime.setPerson(person);
        }
        return dtoWorkTime;
    }

    @Override
    public long fetchWorkTime(boolean ignoreSeconds) {
        // Example: for an entry whose duration is 8 h (28,800,000 ms) and whose break is 30
        // minutes (1,800,000 ms), the result is 27,000,000 ms, or 7.5 h. The result can be
        // negative when the break exceeds the duration.
        long durationTime = ignoreSeconds ? fetchDurationTime() : fetchDurationTimeWithSeconds();
        long breakTime = TimeUnit.MINUTES.toMillis(getBreakInMinutes());
        return durationTime - breakTime;
    }

    @Override
    public long fetchWorkTime() {
        return fetchWorkTime(true);
    }

    @Override
    public boolean checkIsTimeCompleted() {
        // An end time of 0 marks an entry that is still running.
        return getEndDateTime() != 0l;
    }


    @Override
    public void dispatchPrefilledCreationValues(long startTime, long endTime, @Nullable DTOTimeTask timeTask,
                                                @Nullable DTOTimeSubTask subTask, @Nullable DTOWorkTimeTask task) {
        setStartDateTime(startTime);
        setEndDateTime(endTime);
        // The task gets its translations filled before it is attached, and the break is reset to
        // 0.
        DTOValueTranslationUtils.updateDtoWithTranslations(task);
        setTask(task);
        setBreakInMinutes(0);
    }

    public String fetchIntervalDateTimeString() {
        // A blank cache forces a rebuild. An entry with no start time produces an empty string, so
        // it is rebuilt on every call.
        if (StringExtensions.isNullOrBlank(intervalDateTimeString)) {
            StringBuilder intervalSb = new StringBuilder();
            if (getStartDateTime() != 0) {
                // The result is the start date, a comma and a space, then the text from
                // fetchIntervalTimeString.
                intervalSb.append(TimeUtil.getDate(getStartDateTime())).append(", ");
                intervalSb.append(fetchIntervalTimeString());
            }
            intervalDateTimeString = intervalSb.toString();
        }
        return intervalDateTimeString;
    }

    public String fetchIntervalTimeString() {
        StringBuilder intervalSb = new StringBuilder();
        if (getStartDateTime() != 0) {
            // For a finished 9:00 to 17:30 entry, the text is the start time, " - ", the end time,
            // then the 8.5 h difference from toHHMMFromMillis in parentheses; an open entry ends
            // in "..." instead.
            intervalSb.append(TimeUtil.getTime(getStartDateTime())).append(" - ");
            if (checkIsTimeCompleted()) {
                intervalSb.append(TimeUtil.getTime(getEndDateTime())).append(" (");
                intervalSb.append(TimeUtil.toHHMMFromMillis(getEndDateTime() - getStartDateTime())).append(")");
            } else {
                intervalSb.append("...");
            }
        }
        return intervalSb.toString();
    }

    public String fetchShortIntervalTimeString() {
        StringBuilder intervalSb = new StringBuilder();
        if (getStartDateTime() != 0) {
            // Same as fetchIntervalTimeString but without the duration in parentheses.
            intervalSb.append(TimeUtil.getTime(getStartDateTime())).append(" - ");
            if (checkIsTimeCompleted()) {
                intervalSb.append(TimeUtil.getTime(getEndDateTime()));
            } else {
                intervalSb.append("...");
            }
        }
        return intervalSb.toString();
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return WorkTimeDetailContainer.class;
    }

    public String fetchTaskCodeAndNameDescription() {
        // A missing task or a blank code-and-name text both fall back to the translated presence
        // label.
        String name = getTask() != null ? getTask().fetchCodeNoBracketDescription() : null;
        return StringExtensions.isNullOrBlank(name) ? Language.trans(R.string.WorkTime_Presence_L) : name;
    }

    public String fetchTaskNameDescription() {
        String name = getTask() != null ? getTask().getTranslatedName() : null;
        return StringExtensions.isNullOrBlank(name) ? Language.trans(R.string.WorkTime_Presence_L) : name;
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String name) {
        // Only task and person are resolved here; every other name goes to the parent.
        switch (name) {
            case TASK_STRING:
                return getTask();
            case PERSON_STRING:
                return getPerson();
            default:
                return super.getFieldValueByName(name);
        }
    }
}
