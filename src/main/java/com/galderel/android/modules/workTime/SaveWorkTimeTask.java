/*
 * Saves work-time entries in the background inside one database transaction while a loading
 * indicator is shown. onPreExecute shows the indicator, doInBackground hands the entries to
 * SaveWorkTimeCommand, and the indicator is hidden when the task finishes or is cancelled. The
 * command expands each entry into the entries to store. It adds one copy per extra day when a
 * repeat-until date is set, marks each entry as complete or not, writes it, and records a Created
 * or Changed logbook entry. One failed write stops all saving, and the transaction then ends
 * without success.
 */
package com.galderel.android.modules.workTime;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.util.DTOLogbookUtils;
import com.galderel.android.entities.util.DTOTimeRunnableUtils;
import com.galderel.android.entities.util.LogbookType;
import com.galderel.android.modules.actions.OnOperationCompleted;
import com.galderel.android.picker.workTime.WorkTimeContainer;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.picker.workTime.WorkTimeValidator;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.task.OnOperationCompletedTask;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.loading.LoadingListener;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sqlcipher.database.SQLiteException;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import utilities.Trace;

public class SaveWorkTimeTask extends OnOperationCompletedTask<DTOTimeRunnable> {

    private static final String TAG = "SaveWorkTimeTask";
    private static final int LOADING_TEXT = R.string.Activities_Saving_L;
    private final SaveWorkTimeCommand command;
    private LoadingListener listener;

    public SaveWorkTimeTask(WorkTimeUtils.TimeCacheDTOType dtoType, LoadingListener listener, OnOperationCompleted... actions) {
        super(actions);
        this.command = new SaveWorkTimeCommand(dtoType);
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        cancelLoadSpinner();
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
        cancelLoadSpinner();
    }

    /**
     * Hides the indicator at most once: the listener is dropped after the first call, so a later
     * onPostExecute or onCancelled does nothing here.
     */
    private void cancelLoadSpinner() {
        if (listener != null) {
            listener.hideLoading(false, LOADING_TEXT);
            listener = null;
        }
    }

    @Nullable
    @Override
    protected Boolean doInBackground(DTOTimeRunnable... dtoTimeRunnables) {
        return command.execute(dtoTimeRunnables);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.showLoading(true, LOADING_TEXT);
        }
    }

    public static class SaveWorkTimeCommand {

        private final WorkTimeUtils.TimeCacheDTOType dtoType;

        protected SaveWorkTimeCommand(WorkTimeUtils.TimeCacheDTOType dtoType) {
            this.dtoType = dtoType;
        }

        /**
         * Returns false for a null or empty array without touching the database. The result of
         * beginTransaction decides whether this call owns the transaction, and only then does the
         * finally block end it. isCompleted is passed there, so the work is kept only when every
         * entry was saved; an exception or a failed write leaves it false.
         */
        public boolean execute(@Nullable DTOTimeRunnable... dtoTimeRunnables) {
            if (dtoTimeRunnables == null || dtoTimeRunnables.length == 0) return false;

            boolean mustBreakIfTransactionFailed = false, isFailed = false, isCompleted = false;

            try {
                mustBreakIfTransactionFailed = RepositoryProvider.getSqlRepository().beginTransaction();

                for (DTOTimeRunnable timer : dtoTimeRunnables) {
                    // One timer may yield several entries to store, and getSaveables then expands
                    // each of those into per-day copies followed by the entry itself.
                    List<DTOTimeRunnable> dtos = DTOTimeRunnableUtils.getDtosToSave(timer);
                    for (DTOTimeRunnable dto : dtos) {
                        List<DTOTimeRunnable> items = getSaveables(dto, true);
                        for (DTOTimeRunnable resolveDto : items) {
                            // Only completed entries are also written out through WorkTimeUtils
                            // with this command's cache type; in both branches the entry is
                            // flagged as not synchronized.
                            if (resolveDto.checkIsTimeCompleted()) {
                                WorkTimeUtils.writeToDisk(resolveDto, dtoType);
                                resolveDto.setComplete(true);
                                resolveDto.setSynchronized(false);
                            } else {
                                resolveDto.setComplete(false);
                                resolveDto.setSynchronized(false);
                            }
                            // Counts rows with this entry's id before the save, so the logbook
                            // type records whether the entry already existed (Changed) or is new
                            // (Created).
                            String statement = String.format("select count(%1$s) from %2$s where %1$s ='%3$s'",
                                    "id",
                                    DBUtilities.getReguarTableName(resolveDto.getClass()),
                                    resolveDto.realGuid);
                            boolean update = DBUtilities.getCountFromCursor(RepositoryProvider.getRepository().queryObjs(statement)) > 0;
                            if (RepositoryProvider.getSqlRepository().newOrUpdateObj(resolveDto, false)) {
                                DTOLogbookUtils.addLogBookTimeEfforts(resolveDto, update ? LogbookType.Changed : LogbookType.Created);
                            } else {
                                // isFailed is checked again after each inner loop, so one failed
                                // write exits all three loops.
                                isFailed = true;
                                Trace.w(TAG, "Interrupted saving of DTOTimeRunnables - saving failed.");
                                break;
                            }
                        }
                        if (isFailed) {
                            break;
                        }
                    }
                    if (isFailed) {
                        break;
                    }
                }

                // the transaction is only committed when every item was saved
                isCompleted = !isFailed;
                return isCompleted;
            } catch (SQLiteException e) {
                if (e.getMessage().contains("cannot start a transaction")) {
                    Trace.e(TAG, String.format("sql error during work time save as another transaction existed: %b", RepositoryProvider.getSqlRepository().isDatabaseInTransaction()), e);
                } else {
                    Trace.e(TAG, "sql error during work time save", e);
                }
                return false;
            } finally {
                // If beginTransaction itself threw, this flag is still false, so no transaction is
                // ended that was never begun.
                if (mustBreakIfTransactionFailed) {
                    RepositoryProvider.getSqlRepository().endTransaction(isCompleted);
                }
            }
        }

        /**
         * Returns the per-day copies of a repeating entry, followed by the entry itself when
         * addOriginal is set; a null entry gives an empty list. Days are counted between the local
         * dates of the start and of repeatUntil, with one copy for each day after the start.
         * Example: a start on Monday at 08:00 with repeatUntil on Wednesday gives daysBetween 2,
         * so the Tuesday and Wednesday copies come first and the original comes last. A
         * repeatUntil of 0, or on or before the start day, gives no copies.
         */
        @NonNull
        public static List<DTOTimeRunnable> getSaveables(DTOTimeRunnable runnable, boolean addOriginal) {
            List<DTOTimeRunnable> result = new ArrayList<>();
            if (runnable == null) {
                return result;
            }
            runnable.updateTimeZoneId();
            if (runnable.getRepeatUntil() > 0) {
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(runnable.getStartDateTime());
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(runnable.getRepeatUntil());

                LocalDate dtStart = new DateTime(start.getTimeInMillis()).toLocalDate();
                LocalDate dtEnd = new DateTime(end.getTimeInMillis()).toLocalDate();
                int daysBetween = Days.daysBetween(dtStart, dtEnd).getDays();
                if (daysBetween > 0) {
                    for (int i = 0; i < daysBetween; i++) {
                        // start is advanced before each copy, so copy i falls i+1 days after the
                        // original. The container and validator are rebuilt from the original each
                        // time, and the validator derives the copy's start, end and break from the
                        // new start date.
                        start.add(Calendar.DATE, 1);
                        WorkTimeContainer container = new WorkTimeContainer(runnable);
                        WorkTimeValidator validator = new WorkTimeValidator(container);
                        DTOTimeRunnable copy = DTOTimeRunnableUtils.createCopy(runnable);
                        copy.setStartDateTime(validator.onStartDateChanged(start.getTimeInMillis()));
                        copy.setEndDateTime(validator.getWorkContainer().getEndDateTime());
                        // The break time is converted to minutes and narrowed to int for the DTO.
                        copy.setBreakInMinutes((int) TimeUtil.toMinutes(validator.getWorkContainer().getBreakTime()));
                        copy.updateTimeZoneId();
                        result.add(copy);
                    }
                }
            }

            if (addOriginal) {
                result.add(runnable);
            }

            return result;
        }
    }
}
