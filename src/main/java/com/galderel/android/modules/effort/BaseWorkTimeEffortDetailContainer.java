/*
 * Runs the detail screen for a time-tracked DTO, where time is entered either manually or with a
 * stopwatch. In create mode a tab strip switches between the two modes. Pressing start stamps the
 * start time, saves the DTO and reopens the same screen in edit mode. In edit mode an incomplete
 * DTO gets the running layout. Its break and stopwatch state are restored from a cache file keyed
 * by provideObjectPrefCacheKey, and StopwatchStateHandler ticks refresh the clock view while state
 * changes are written back to that file. Stopping sets the end time, rounds it and runs the
 * overlap check before saving.
 */
package com.galderel.android.modules.effort;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.analytics.AnalyticsLogger;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.WorkTimeRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.entities.util.DTOTimeRunnableUtils;
import com.galderel.android.entities.util.TimeRangeAdjustable;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.actions.OnOperationCompleted;
import com.galderel.android.modules.utils.SaveWithCheckingOverlappingDTOsTask;
import com.galderel.android.modules.utils.SaveWithCheckingOverlappingDTOsTaskInput;
import com.galderel.android.modules.workTime.SaveWorkTimeTask;
import com.galderel.android.modules.workTime.TimeRunningLayout;
import com.galderel.android.picker.numeric.validators.ResultValidator;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.task.SaveRunningEffort;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.descriptor.BaseClockView;
import com.dynatrace.android.callback.Callback;
import com.google.android.material.tabs.TabLayout;
import com.sap.fsm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import utilities.Trace;

import static com.galderel.android.components.translation.Language.trans;

/**
 * <p>
 * Container for WorkTimeTask,WorkTimeEffort,TimeTask,TimeSubTask,But what they do have in common?
 * </p><p>
 * Here is the list of commonalities:
 * </p><ul>
 * <li>manageable effort time</li>
 * <li>display details and expect result of effort duration</li>
 * </ul>
 */
public abstract class BaseWorkTimeEffortDetailContainer<T extends DTOTimeRunnable>
        extends BaseDetailContainer<T>
        implements TimeRunningLayout.TimeRunningListener, TabLayout.OnTabSelectedListener,
        StopwatchStateHandler.Listener {

    /**
     * Tag passed to every Trace log call in this class.
     */
    private static final String TAG = BaseWorkTimeEffortDetailContainer.class.getSimpleName();

    /**
     * Id given to the TimeRunningLayout built in code, so that updateRunningScreen can find it
     * again with findViewById.
     */
    @IdRes
    private static final int STOPWATCH_BUTTONS_LAYOUT_ID = R.id.stopwatch_buttons_layout;
    /**
     * Layout id of the clock view returned by getBaseClockView, whose descriptor receives the
     * formatted work, duration and break texts.
     */
    @IdRes
    private static final int CLOCK_LAYOUT_ID = R.id.mWorkTimeOrEffortClockTime;
    /**
     * These mode values also serve as the tab tags set in createTab and matched in onTabSelected,
     * so they must stay distinct ints.
     */
    private static final int TIME_ENTRY_MANUAL = 0;
    private static final int TIME_ENTRY_STOP_WATCH = 1;


    /**
     * Drives the stopwatch ticks; as onStopwatchChanged and updateRunningScreen show, its state 0
     * means working and 1 means on break.
     */
    private final StopwatchStateHandler timeHandler = new StopwatchStateHandler();
    /**
     * Built in the constructor and run from onInterceptSavedMenuAction to check overlaps
     * asynchronously before saving.
     */
    private SaveWithCheckingOverlappingDTOsTask saveWithCheckingOverlappingDTOsTask;
    /**
     * Created in onCreate; if its isValid check passes, onInterceptSavedMenuAction starts the
     * overlap check.
     */
    private ResultValidator<T> startEndTimeValidator;
    private OverlappingDtoChecker overlappingDtoChecker;
    /**
     * Starts as manual entry; tab selection changes it, and edit mode always forces it back to
     * manual.
     */
    @TIME_ENTRY_MODE
    private int currentMode = TIME_ENTRY_MANUAL;
    /**
     * True only when an edit-mode DTO has incomplete time; this gates the running layout, back
     * handling, the options menu and cache writes.
     */
    private boolean shouldDisplayRunningScreen;
    @Nullable
    private CoroutineScope uiScope;

    /**
     * Set once the DTO has been discarded or stopped; after that hasRunningEffort is false, so
     * onStop and cache writes treat the effort as no longer running.
     */
    private boolean isObjDeleted;

    public BaseWorkTimeEffortDetailContainer() {
        saveWithCheckingOverlappingDTOsTask = new SaveWithCheckingOverlappingDTOsTask();
    }

    /**
     * Limits currentMode to the two entry modes at compile time only, since the retention is
     * SOURCE.
     */
    @IntDef({TIME_ENTRY_MANUAL, TIME_ENTRY_STOP_WATCH})
    @Retention(RetentionPolicy.SOURCE)
    private @interface TIME_ENTRY_MODE {
    }

    /**
     * Ticks are unregistered first so that no later tick updates or caches the object being
     * deleted. Then the cache files and the DTO are removed, and the screen closes. onDestroy also
     * calls this for stopped but incomplete DTOs.
     */
    @Override
    public void onCancelEnsured() {
        Trace.i(TAG, "#onCancelEnsured Cancelling effort recording and discarding any intermediate results");
        timeHandler.unregister();
        WorkTimeUtils.deleteCacheFile(getDtoCacheType());

        removeRunningCachedInfo();
        deleteDTOObject(targetObject);
        isObjDeleted = true;
        finish();
    }

    @Override
    public void onBreakClicked() {
        timeHandler.onBreakRequested();
    }

    @Override
    public void onResumeClicked() {
        timeHandler.onWorkResumed();
    }

    /**
     * processWorkTime runs with the day check on and saving off. If the start was not today it
     * returns false, and the alert's OK button continues with the overlap check and save, so
     * saving happens only once on either path.
     */
    @Override
    public void onStopClicked() {
        timeHandler.onStopRequested();
        if (processWorkTime(true, false, true)) {
            checkOverlappingEffortAndSaveWithActions();
        }
    }

    /**
     * If onInterceptSavedMenuAction returns true, saving is either handled by the base class or
     * deferred to the asynchronous overlap task; otherwise the DTO is saved at once and the detail
     * screen is shown.
     */
    private void checkOverlappingEffortAndSaveWithActions() {
        if (onInterceptSavedMenuAction(targetObject)) {
            Trace.w(TAG, "Detected overlap, informing the user", null);
        } else {
            Trace.i(TAG, "No overlap detected, moving on with saving");
            saveDTOObjectWithActions(targetObject, new OnSaveFinish(), new OnSaveShowDetailScreen());
        }
    }

    /**
     * try to finish the work, also prepare the model dto is ready to persist.
     *
     * @param shouldPopupAlertForEndTime shoud check if the end date time is same day or not.
     * @param shoudSave                  shoud save after process time.
     * @param isToDelete                 mark the object as deleted.
     * @return false if the start date was checked and is not today, else true.
     */
    protected final boolean processWorkTime(boolean shouldPopupAlertForEndTime, boolean shoudSave, boolean isToDelete) {
        // Stays true when no day check is requested, so such callers always get true back.
        boolean sameDay = true;
        if (shouldPopupAlertForEndTime) {
            sameDay = checkIfSameEndDateForObject(targetObject, true);
        }

        // Break state is updated before fetchDurationTime is read below.
        targetObject.updateBreakTime();
        // Removes the running-state cache so that a later restore no longer treats this DTO as a
        // running effort.
        removeRunningCachedInfo();

        if (isToDelete) {
            isObjDeleted = true;
        }

        // Uses the company's round-to-minutes setting; permission-based rounding applies only when
        // the subclass allows it and the user holds the round-to-next-15-minutes permission.
        WorkTimeCalculator workTimeCalculator = new WorkTimeCalculator.Builder()
                .setEndTime(targetObject.getEndDateTime())
                .setStartTime(targetObject.getStartDateTime())
                .setRoundingValue(GalderelApplication.getCompanySettings().getTimeManagementRoundToMinutesValue())
                .setDuration(targetObject.fetchDurationTime())
                .setPermissionBasedRoundingEnabled(isUsingRoundingPermission() && WorkTimeUtils.hasRoundEffortToNext15MinutesPermission())
                .build();

        workTimeCalculator.roundWorkTime();

        // The rounded start and end replace the DTO's own values, so any later save stores the
        // rounded range.
        targetObject.setStartDateTime(workTimeCalculator.getStartTime());
        targetObject.setEndDateTime(workTimeCalculator.getEndTime());

        // saveAndFinish and saveAndShowDetailScreen pass false here and save the DTO themselves
        // with their own callbacks.
        if (shoudSave) {
            saveDTOObjectWithActions(targetObject, new OnSaveFinish(), new OnSaveShowDetailScreen());
        }

        return sameDay;
    }

    /**
     * If the start is today, the end becomes the current time. Otherwise only the hour and minute
     * are overwritten on the start date, so a start at 09:00:30 on an earlier day gives an end of
     * 23:58:30 on that same day. Returns whether the start was today.
     */
    private boolean checkIfSameEndDateForObject(@NonNull TimeRangeAdjustable timeRangeHandler, boolean showAlertIfNot) {
        long startDate = timeRangeHandler.provideStartDate();
        boolean startDateIsToday = DateUtils.isToday(startDate);
        if (startDateIsToday) {
            timeRangeHandler.setEndDateTime(System.currentTimeMillis());
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDate);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 58);
            timeRangeHandler.setEndDateTime(calendar.getTimeInMillis());

            // The alert always appears on this branch; the flag only decides whether pressing OK
            // goes on to save.
            showNotSameDateAlert(showAlertIfNot);
        }
        return startDateIsToday;
    }

    /**
     * Because the dialog cannot be cancelled, the user must press OK. With shouldSave true, that
     * press continues the stop flow from onStopClicked.
     */
    private void showNotSameDateAlert(boolean shouldSave) {
        new AlertDialog.Builder(this)
                .setTitle(trans(R.string.EffortDurationEditor_AlertTitleDurationError_T))
                .setMessage(trans(R.string.TimeRec_EffortOverlapsDayBordersAndWillBeCropped))
                .setCancelable(false)
                .setNegativeButton(trans(R.string.General_OK_L), (dialog, which) -> {
                    dialog.dismiss();
                    if (shouldSave) {
                        checkOverlappingEffortAndSaveWithActions();
                    }
                }).create().show();
    }

    /**
     * The same key is read by readRunningDtoStatus and written by saveRunningEffortToFile, so
     * deleting this file clears the restored running state.
     */
    private void removeRunningCachedInfo() {
        FileUtil.deleteFile(FileUtil.getPersistentCachedFilePath(provideObjectPrefCacheKey()));
    }

    /**
     * Tick handler for the working state: it updates the break state, then formats work time and
     * duration as HH:MM:SS into the descriptor when the clock view exists.
     */
    private void onWorkTimeRunning(@Nullable BaseClockView clockView, T model) {

        model.updateBreakTime();

        String workTimeNewValue = TimeUtil.toHHMMSSFromMillis(model.fetchWorkTime(false));
        String durationTimeNewValue = TimeUtil.toHHMMSSFromMillis(model.fetchDurationTimeWithSeconds());

        if (clockView != null) {
            WorkTimeRowDescriptor descriptor = clockView.getDescriptor();
            descriptor.setWorkTimeDetail(workTimeNewValue);
            descriptor.setDurationTimeDetail(durationTimeNewValue);
            descriptor.setBreakTimeDetail(DTOTimeRunnableUtils.getBreakDescription(model));
            clockView.notifyDescriptorChanged();
        }
    }

    /**
     * Tick handler for the break state: a break start of 0 means none is recorded yet, so the
     * first tick stamps the current time. Work time is not refreshed while on break.
     */
    private void onBreakTimeRunning(@Nullable BaseClockView clockView, T model) {
        if (model.getBreakStartDateTime() == 0L) {
            model.setBreakStartDateTime(System.currentTimeMillis());
        }

        final String breakDescription = DTOTimeRunnableUtils.getBreakDescription(model);
        final String durationNewValue = TimeUtil.toHHMMSSFromMillis(model.fetchDurationTimeWithSeconds());

        if (clockView != null) {
            WorkTimeRowDescriptor descriptor = clockView.getDescriptor();
            descriptor.setDurationTimeDetail(durationNewValue);
            descriptor.setBreakTimeDetail(breakDescription);
            clockView.notifyDescriptorChanged();
        }
    }

    /**
     * Both helpers take this activity; the scope used for overlap checks and cache writes is
     * created here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overlappingDtoChecker = new OverlappingDtoChecker(this, this);
        startEndTimeValidator = new StarEndTimeValidator<>(this);

        uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
    }

    /**
     * Re-syncs the running screen and re-registers ticks after onStop unregistered them;
     * targetObject is null until loading has finished.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (targetObject != null) {
            updateRunningScreen();
        }
    }

    /**
     * Returning false keeps the menu hidden while the running screen is shown. In stopwatch mode
     * the save item is relabelled as start working.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (shouldDisplayRunningScreen)
            return false;
        if (currentMode == TIME_ENTRY_STOP_WATCH)
            setOptionMenuText(trans(R.string.TimeRec_StartWorking_L));
        updateMenu(canBeSaved(targetObject), optionMenu);
        return true;
    }

    /**
     * Subclasses without breaks override this to return false; the value hides the break button
     * and is passed to readRunningDtoStatus.
     */
    protected boolean isBreakTimeAvailable() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The enter and exit monitoring calls wrap the handling, and finally makes sure exit runs
        // even on the early return.
        Callback.onOptionsItemSelected_enter(item);
        try {
            // user press Start working.
            if (item.getItemId() == R.id.item_save && currentMode == TIME_ENTRY_STOP_WATCH) {
                onStartWorkingClicked(targetObject);
                return true;
            }
            return super.onOptionsItemSelected(item);
        } finally {
            Callback.onOptionsItemSelected_exit();
        }
    }

    /**
     * If the cache holds a running DTO for this key, the user is alerted, and confirming only
     * finishes that background DTO without starting this one. Otherwise the current DTO starts
     * running.
     */
    private void onStartWorkingClicked(T model) {
        // log create stop watch effort.
        AnalyticsLogger.logStopwatchStarted();

        final BackgroundObjStatusInfo backgroundStatusInfo = WorkTimeUtils.readRunningDtoStatus(provideObjectPrefCacheKey(), isBreakTimeAvailable());

        if (backgroundStatusInfo != null) {
            T backgroundDTO = querySavedBackgroundDTOForGuid(backgroundStatusInfo.guid);
            showAlreadyTaskRunningAlert(backgroundDTO, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishBackgroundObject(backgroundStatusInfo, backgroundDTO);
                }
            });
        } else
            startRunningCurrentObject(model);
    }

    /**
     * Gives the background DTO an end time through the same-day rule, without saving from the
     * alert. If it was on break, it adds the break minutes up to that end. It then marks the DTO
     * complete and unsynchronized, stores it and clears the running cache.
     */
    private void finishBackgroundObject(BackgroundObjStatusInfo statusInfo, T backgroundDTO) {
        checkIfSameEndDateForObject(backgroundDTO, false);
        if (statusInfo.isBreakStatus) {
            // Restores the cached break minutes before any minutes from the open break are added.
            backgroundDTO.setBreakInMinutes(statusInfo.lastBreakInMinutes);
            long a_newBreakInMillis = backgroundDTO.getBreakStartDateTime();
            if (a_newBreakInMillis != 0) {
                int a_breakInMinutes = backgroundDTO.getBreakInMinutes();
                long a_timeInMillis = backgroundDTO.getEndDateTime() - a_newBreakInMillis;
                // Example: 10 cached minutes, a break started at 12:00 and an end of 12:25 give 25
                // new minutes and a total of 35. toMinutes truncates, so under a minute, or a
                // negative span, adds nothing.
                int a_newBreakInMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(a_timeInMillis);
                if (a_newBreakInMinutes > 0) {
                    backgroundDTO.setBreakInMinutes(a_breakInMinutes + a_newBreakInMinutes);
                }
                backgroundDTO.setBreakStartDateTime(0);
            }
        }
        backgroundDTO.setComplete(true);
        backgroundDTO.setSynchronized(false);
        RepositoryProvider
                .getRepository()
                .newOrUpdateObj(backgroundDTO);
        removeRunningCachedInfo();
    }

    protected abstract void showAlreadyTaskRunningAlert(T backgroundDTO, DialogInterface.OnClickListener onClickListener);

    /**
     * repeatUntil is read before it is cleared because OnSaveEditRunningScreen passes it on to the
     * reopened edit screen. An end of 0 and a break of 0 leave a fresh running record.
     */
    private void startRunningCurrentObject(T model) {
        final long repeatUntil = model.getRepeatUntil();

        model.setStartDateTime(System.currentTimeMillis());
        model.setEndDateTime(0L);
        model.setBreakInMinutes(0);
        model.setRepeatUntil(0L);

        saveDTOObjectWithActions(model, new OnSaveFinish(), new OnSaveEditRunningScreen(repeatUntil));
    }

    protected abstract T querySavedBackgroundDTOForGuid(String backgroundID);

    /**
     * Rounds times without the day check or the alert, then saves targetObject and finishes once
     * the save completes.
     */
    @Override
    protected void saveAndFinish(T model) {
        processWorkTime(false, false, false);
        saveDTOObjectWithActions(targetObject, new OnSaveFinish());
    }

    @Override
    protected void saveAndShowDetailScreen(T model) {
        processWorkTime(false, false, false);
        saveDTOObjectWithActions(targetObject, new OnSaveFinish(), new OnSaveShowDetailScreen());
    }

    /**
     * While the stopwatch is not stopped, back saves and closes the screen instead of running the
     * base behaviour, so the effort keeps running through its cache.
     */
    @Override
    public final void onBackPressed() {
        if (shouldDisplayRunningScreen && !timeHandler.isStopped()) {
            saveDTOObjectWithActions(targetObject, new OnSaveFinish());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only for create mode when the user info flags that creation came from an assignment
     * status.
     */
    protected final boolean isCreationFromAssignmentStatus() {
        return goModuleType == MODULE_TYPE_CREATE && mUserInfo != null && mUserInfo.getBoolean("creation_is_from_assignmentstatus", false);
    }

    /**
     * Copies the start and end times plus the task, sub-task and work-time-task DTOs from the user
     * info into the model. It also sets whether time fields can be edited, which defaults to
     * editable when the flag is absent.
     */
    protected final T setupPrefilledValues(@NonNull T model) {
        if (isCreationFromAssignmentStatus()) {
            model.dispatchPrefilledCreationValues(
                    mUserInfo.getLong("assignment_aotufill_startdatetime"),
                    mUserInfo.getLong("assignment_aotufill_enddatetime"),
                    (DTOTimeTask) mUserInfo.getInfoValue("assignment_aotufill_dto_timetask"),
                    (DTOTimeSubTask) mUserInfo.getInfoValue("assignment_aotufill_dto_timesubtask"),
                    (DTOWorkTimeTask) mUserInfo.getInfoValue("assignment_aotufill_dto_worktimetask"));

            prepareTimeChangeableDescriptor(mUserInfo.getBoolean("assignmentstatus_is_time_changeable", true));
        }
        return model;
    }

    @Override
    public final void onTabSelected(@NonNull TabLayout.Tab tab) {
        // The tags are the mode ints set in createTab; any tag that is not an Integer is ignored.
        final Object removeBackgroundTag = tab.getTag();
        if (removeBackgroundTag instanceof Integer) {
            switch ((int) removeBackgroundTag) {
                case TIME_ENTRY_MANUAL:
                    switchToTimeEntry();
                    break;
                case TIME_ENTRY_STOP_WATCH:
                    switchToStopWatch();
                    break;
            }
        }
    }

    @Override
    public final void onTabUnselected(@NonNull TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(@NonNull TabLayout.Tab tab) {
    }

    /**
     * The value is put into the user info by displayEditRunningScreen only when it is positive.
     */
    private void updateRepeatParameter(T model) {
        UserInfo user = getUserInfo();
        if (user != null && user.containsKey("work_time_efforts_repeat_until")) {
            Long repeatUntil = (Long) user.getInfoValue("work_time_efforts_repeat_until");
            model.setRepeatUntil(repeatUntil);
        }
    }

    protected abstract void prepareShowRunningClockDescriptor();

    protected abstract void prepareHideTimeRowDescriptor();

    protected abstract void prepareShowTimeRowDescriptor();

    protected abstract void prepareTimeChangeableDescriptor(boolean isTimeChangeable);

    protected boolean isUsingRoundingPermission() {
        return true;
    }

    protected abstract String provideObjectPrefCacheKey();

    protected abstract WorkTimeUtils.TimeCacheDTOType getDtoCacheType();

    /**
     * Checks for an existing tabLayout so that a repeated load does not add a second strip. The
     * strip is inserted at index 0 so it sits above the content.
     */
    private void addTabsLayout() {
        final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        if (contentLayout.findViewById(R.id.tabLayout) == null) {

            TabLayout tabLayout = (TabLayout) LayoutInflater.from(BaseWorkTimeEffortDetailContainer.this)
                    .inflate(R.layout.worktime_tab_linearlayout, null);

            tabLayout.addTab(createTab(tabLayout, TIME_ENTRY_MANUAL, R.string.CreateTime_Manually_L));
            tabLayout.addTab(createTab(tabLayout, TIME_ENTRY_STOP_WATCH, R.string.CreateTime_Stopwatch_L));
            tabLayout.addOnTabSelectedListener(this);
            contentLayout.addView(tabLayout, 0);
        }
    }

    /**
     * An edited DTO whose time is not yet complete is treated as a running stopwatch effort.
     */
    private boolean shouldRunUnsynchronizeStatus(T model) {
        return goModuleType == MODULE_TYPE_EDIT && !model.checkIsTimeCompleted();
    }

    /**
     * Appended after the content and given STOPWATCH_BUTTONS_LAYOUT_ID; this method runs only
     * where shouldDisplayRunningScreen becomes true, so updateRunningScreen can rely on finding
     * this layout.
     */
    private void createRunningLayout() {
        final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        TimeRunningLayout runningLayout = new TimeRunningLayout(this);
        runningLayout.setOnTimeRunningListener(this);
        runningLayout.setId(STOPWATCH_BUTTONS_LAYOUT_ID);
        contentLayout.addView(runningLayout);

        runningLayout.setBreakButtonVisibility(isBreakTimeAvailable());
    }

    protected abstract void onDtoLoadingFinishedWorkTime(T model, @NonNull DBElementLoadingData<T> loadingData);

    /**
     * Records the mode before loading so it can tell whether the load changed it. Create mode adds
     * the tabs and forces manual entry for assignment-status creations. Edit mode always uses
     * manual entry and chooses between the running clock and the time rows.
     */
    @Override
    protected final void onPersistentLoadingFinished(T model, @NonNull DBElementLoadingData<T> loadingData) {
        final int preMode = currentMode;

        updateRepeatParameter(model);
        onDtoLoadingFinishedWorkTime(model, loadingData);

        switch (goModuleType) {
            case MODULE_TYPE_CREATE:
                if (mUserInfo.getBoolean("creation_is_from_assignmentstatus", false)) {
                    currentMode = TIME_ENTRY_MANUAL;
                }
                addTabsLayout();
                break;

            case MODULE_TYPE_EDIT:
                currentMode = TIME_ENTRY_MANUAL;
                shouldDisplayRunningScreen = shouldRunUnsynchronizeStatus(model);
                if (shouldDisplayRunningScreen) {
                    createRunningLayout();
                    prepareHideTimeRowDescriptor();
                    prepareShowRunningClockDescriptor();
                } else {
                    prepareShowTimeRowDescriptor();
                }

                // Runs updateRunningScreen again once the async UI refresh has finished, so the
                // stopwatch layout is set up after the views are rebuilt.
                refreshUiWithCurrentDTOAsync(() -> {
                    updateRunningScreen(); // first time set up UI state for stopwatch layout.
                });
                break;
        }

        // Switches modes only when the load changed the mode, to avoid an extra UI refresh.
        if (preMode != currentMode) {
            switch (currentMode) {
                case TIME_ENTRY_MANUAL:
                    switchToTimeEntry();
                    break;
                case TIME_ENTRY_STOP_WATCH:
                    switchToStopWatch();
                    break;
            }
        }

        updateRunningScreen();
        // Writes the initial running record to the cache file; it is skipped unless a running
        // effort exists.
        saveRunningEffortToFile();
    }

    /**
     * Restores the done label and the manual time rows, then refreshes the UI.
     */
    private void switchToTimeEntry() {
        setOptionMenuText(trans(R.string.General_Done_B));
        currentMode = TIME_ENTRY_MANUAL;
        prepareShowTimeRowDescriptor();
        refreshUiWithCurrentDTOAsync(null);
    }

    /**
     * Enables the menu, relabels it as start working and hides the manual time rows.
     */
    private void switchToStopWatch() {
        updateMenu(true, optionMenu);
        setOptionMenuText(trans(R.string.TimeRec_StartWorking_L));
        currentMode = TIME_ENTRY_STOP_WATCH;

        prepareHideTimeRowDescriptor();

        refreshUiWithCurrentDTOAsync(null);

        // log when user access to stopwatch.
        AnalyticsLogger.logStopwatchViewOpened();
    }

    @NonNull
    private static TabLayout.Tab createTab(TabLayout tabLayout, Integer tabTag, int titleId) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(tabTag);
        tab.setText(trans(titleId));
        return tab;
    }

    /**
     * Sets the label on the action views of both the save and not-save items; a missing menu, item
     * or action view is skipped.
     */
    private void setOptionMenuText(CharSequence label) {
        if (optionMenu != null) {
            MenuItem save = optionMenu.findItem(R.id.item_save);
            MenuItem notSave = optionMenu.findItem(R.id.item_not_save);
            if (save != null) {
                TextView view = (TextView) save.getActionView();
                if (view != null)
                    view.setText(label);
            }
            if (notSave != null) {
                TextView view = (TextView) notSave.getActionView();
                if (view != null)
                    view.setText(label);
            }
        }
    }

    /**
     * Does anything only on the running screen with a clock view present. A cached status restores
     * the break state and the button layout, and ticks are requested whether or not a status was
     * cached.
     */
    private void updateRunningScreen() {
        if (shouldDisplayRunningScreen) {
            BaseClockView clockView = getBaseClockView();

            if (clockView != null) {
                final BackgroundObjStatusInfo statusInfo = WorkTimeUtils.readRunningDtoStatus(provideObjectPrefCacheKey(), isBreakTimeAvailable());

                if (statusInfo != null) {
                    // Maps the cached break flag to stopwatch state 1 for a break or 0 for work.
                    timeHandler.setCurrentState(statusInfo.isBreakStatus ? 1 : 0);
                    targetObject.setBreakInMinutes(statusInfo.lastBreakInMinutes);
                    targetObject.setBreakStartDateTime(statusInfo.breakStartTime);

                    // on break the stopwatch does not update the work time, so set it once from the cached status.
                    if (timeHandler.isOnBreak()) {
                        final String workTimeNewValue = WorkTimeUtils.calculateRunningWorkingTime(statusInfo, targetObject.getStartDateTime());
                        clockView.getDescriptor().setWorkTimeDetail(workTimeNewValue);
                        clockView.notifyDescriptorChanged();
                    }


                    TimeRunningLayout timeRunningLayout = findViewById(STOPWATCH_BUTTONS_LAYOUT_ID);
                    timeRunningLayout.updateStatusLayout(statusInfo.isBreakStatus);
                }
                timeHandler.requestUpdate(this);
            }
        }
    }

    @Nullable
    private BaseClockView getBaseClockView() {
        return (BaseClockView) findViewById(CLOCK_LAYOUT_ID);
    }

    /**
     * Reopens this same concrete class in edit mode and binds the DTO by its id through
     * ReflectArgs; repeat-until is passed only when it is positive.
     */
    private void displayEditRunningScreen(long untilData) {
        final Class<?> clazz = getClass();
        final Intent intent = new Intent(this, clazz);
        final UserInfo userInfo = new UserInfo();

        userInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_EDIT);
        // force create bind args
        ReflectArgs[] reflectArgs = {new ReflectArgs("id", targetObject.getClass(), targetObject.getId())};

        if (untilData > 0) {
            userInfo.putInfo("work_time_efforts_repeat_until", untilData);
        }
        userInfo.putInfo("general_target_activity_titile", targetObject.pickModuleTitle());
        userInfo.putInfo("general_dto_bind_args", reflectArgs);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);

        startActivity(intent);
    }

    /**
     * A running effort needs the running screen and a DTO that has not been deleted or stopped.
     */
    private boolean hasRunningEffort() {
        return shouldDisplayRunningScreen && !isObjDeleted;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ticks stop while the screen is hidden; onStart registers them again through
        // updateRunningScreen.
        if (hasRunningEffort()) {
            timeHandler.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A stopped stopwatch whose DTO still lacks completed time means the effort is being
        // discarded, so onCancelEnsured deletes it.
        if (shouldDisplayRunningScreen && timeHandler.isStopped()) {
            if (targetObject != null) {
                final boolean isTimeCompleted = targetObject.checkIsTimeCompleted();
                if (!isTimeCompleted) { // DTO is being discarded as a result of cancelling/clearing data
                    onCancelEnsured();
                }
            }
        }
        ScopeProvider.INSTANCE.cancel(uiScope);
    }

    /**
     * Called on each stopwatch tick; state 0 refreshes the working values, state 1 refreshes the
     * break values, and other states do nothing.
     */
    @Override
    public final void onStopwatchChanged(@StopwatchStateHandler.State int state) {
        switch (state) {
            case 0:
                onWorkTimeRunning(getBaseClockView(), targetObject);
                break;
            case 1:
                onBreakTimeRunning(getBaseClockView(), targetObject);
                break;
            default:
                // Nothing yet
        }
    }

    @Override
    public void onStopwatchStateChanged(int state) {
        // Each stopwatch state change, such as a break or resume, is saved to the cache so it can
        // be restored later.
        saveRunningEffortToFile();
    }

    /**
     * Writes the DTO, its break flag, the cache key and the guid through the UI scope.
     */
    private void saveRunningEffortToFile() {
        if (hasRunningEffort() && uiScope != null) {
            SaveRunningEffort.saveRunningEffort(targetObject,
                    timeHandler.isOnBreak(),
                    provideObjectPrefCacheKey(),
                    guid,
                    uiScope);
        }
    }

    @Override
    protected final boolean onInterceptSavedMenuAction(final T model) {

        // A base-class interception takes priority and skips the overlap check.
        if (super.onInterceptSavedMenuAction(model)) {
            return true;
        }

        // The check runs when the start and end times are valid, or when the time is incomplete
        // and the end-date check setting is on.
        final boolean checkOverlap = startEndTimeValidator.isValid(model)
                || (!model.checkIsTimeCompleted() && DTOTimeRunnableUtils.isCheckForEndDateComplete());

        if (checkOverlap) {

            OverlapCheckDetails overlapCheckDetails = new OverlapCheckDetails();
            overlapCheckDetails.setCreatePerson(getPersonForOverlappingCheck(model));
            overlapCheckDetails.setOriginalDto(model);
            overlapCheckDetails.setDtoRepeatList(SaveWorkTimeTask.SaveWorkTimeCommand.getSaveables(model, false));
            // Excludes the DTO's own id so that it is not reported as overlapping with itself; the
            // repeat list contains every saveable the DTO would produce.
            overlapCheckDetails.setExcludedId(model.getId());

            final SaveWithCheckingOverlappingDTOsTaskInput taskInput = new SaveWithCheckingOverlappingDTOsTaskInput(
                    this,
                    uiScope,
                    overlapCheckDetails,
                    overlappingDtoChecker
            );

            saveWithCheckingOverlappingDTOsTask.run(taskInput);
            // The save then continues inside the overlap task, so callers must not save it again.
            return true; // user wants to save, but waiting to check the overlapping.
        }
        return false;
    }

    /**
     * Subclasses may override this to choose whose efforts the overlap check uses; a null model
     * gives null.
     */
    protected @Nullable
    DTOPerson getPersonForOverlappingCheck(@Nullable DTOTimeRunnable model) {
        return model != null
                ? model.getCreatePerson()
                : null;
    }

    /**
     * Callback for the save in startRunningCurrentObject; it reopens the screen in edit mode with
     * the repeat-until value saved before clearing.
     */
    private class OnSaveEditRunningScreen implements OnOperationCompleted {
        private final long repeatUntil;

        OnSaveEditRunningScreen(long repeatUntil) {
            super();
            this.repeatUntil = repeatUntil;
        }

        @Override
        public void execute(boolean isSuccess) {
            displayEditRunningScreen(repeatUntil);
        }
    }

}
