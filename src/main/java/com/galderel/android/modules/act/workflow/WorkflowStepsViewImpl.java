/*
 * Shows up to two workflow-step buttons for one assignment and binds a chosen step to it.
 * refresh() runs LoadWorkflowStepsTask on a background thread; its result refills the overflow
 * list and, outside continue mode, resolves both button texts in a coroutine job before tagging
 * the buttons with their step definitions and notifying refresh listeners. A click hands the
 * tagged definition to the step click listener, or calls the continue listener in continue mode.
 * The host then calls bindNewWorkflowStep, which may first obtain a location and then runs
 * BindNewWorkflowStepTask to store the step and report a result. Both tasks read the assignment
 * field, so setAssignment has to be called first, and step updates posted elsewhere trigger a
 * refresh through the notification center.
 */
package com.galderel.android.modules.act.workflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.location.LocationServiceKt;
import com.galderel.android.components.location.LocationStrategy;
import com.galderel.android.components.location.LocationUtility;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusDefinitionData;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.permissions.PermissionUtils;
import com.galderel.android.utilities.permissions.ui.AndroidPermissionsActivity;
import com.galderel.android.widgets.loading.LoadingView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import kotlinx.coroutines.CoroutineScope;

/**
 * Also acts as a NotificationCenter subscriber so that step changes made outside this view can
 * redraw the buttons.
 */
public class WorkflowStepsViewImpl extends FrameLayout implements NotificationCenter.Notifiable, WorkflowStepsView {

    /**
     * Bundle key marking a step-update notification as posted by this view's own bind task, so
     * notificationPosted can skip it.
     */
    private static final String OWN_POST = "own_post";

    private LoadingView loadingView;
    private CustomFontButton workflowStepOne, workflowStepTwo;
    private DTOActivity assignment;
    private LoadWorkflowStepsTask loadWorkflowStepsTask;
    private BindNewWorkflowStepTask bindNewWorkflowStepTask;
    private OnWorkflowStepClickListener onWorkflowStepClickListener;
    /**
     * Volatile because invokeRefreshListeners is called from the load task's background thread as
     * well as from the main thread. Each call reads this reference once into a local before
     * iterating.
     */
    @Nullable
    private volatile Set<? extends OnWorkflowStepsRefreshListener> onWorkflowStepsRefreshListeners;
    /**
     * Filled and cleared in place and never reassigned, so the list returned by getOverflowedSteps
     * reflects later loads.
     */
    private List<DTOServiceAssignmentStatusDefinition> overflowedWorkflowSteps;
    /**
     * When set, refresh shows a single continue button and loads only the overflow steps, and
     * clicks go to the continue listener.
     */
    private boolean isContinueModeEnabled;
    private OnWorkflowContinueClickListener onWorkflowContinueClickListener;

    /**
     * Main-thread scope for the button-text job. It is cancelled and replaced before each full
     * load and cancelled on detach.
     */
    private CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());

    /**
     * The one- and two-argument constructors chain into this one, so setup runs exactly once per
     * instance.
     */
    public WorkflowStepsViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public WorkflowStepsViewImpl(Context context) {
        this(context, null);
    }

    public WorkflowStepsViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setup() {
        inflate(getContext(), R.layout.view_workflow_steps, this);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        workflowStepOne = (CustomFontButton) findViewById(R.id.workflowStepOne);
        workflowStepTwo = (CustomFontButton) findViewById(R.id.workflowStepTwo);

        // Created here, before any task can run, because onWorkflowStepsLoaded and refresh call
        // clear() on it without a null check.
        overflowedWorkflowSteps = new ArrayList<>();

        ClickListener clickListener = new ClickListener();

        workflowStepOne.setOnClickListener(clickListener);
        workflowStepTwo.setOnClickListener(clickListener);

        // Paired with the unsubscribe in onDetachedFromWindow.
        NotificationCenter.subscribe(this, NotificationCenter.Notification.OnWorkFlowStepUpdated);
    }

    @Override
    public void setAssignment(@NonNull DTOActivity assignment) {
        this.assignment = assignment;
    }

    @Override
    public void setOnWorkflowStepClickListener(OnWorkflowStepClickListener onWorkflowStepClickListener) {
        this.onWorkflowStepClickListener = onWorkflowStepClickListener;
    }

    @Override
    public void setOnWorkflowStepsRefreshListeners(@NonNull Set<? extends OnWorkflowStepsRefreshListener> onWorkflowStepsRefreshListeners) {
        this.onWorkflowStepsRefreshListeners = onWorkflowStepsRefreshListeners;
    }

    @Override
    public void setOnWorkflowContinueClickListener(OnWorkflowContinueClickListener onWorkflowContinueClickListener) {
        this.onWorkflowContinueClickListener = onWorkflowContinueClickListener;
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.show(0);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.hide(100);
        }
    }

    /**
     * Runs on the main thread from the load task's onPostExecute. In overflow-only mode it
     * replaces the overflow list and notifies listeners while leaving the buttons untouched.
     * Otherwise it also resolves both step descriptions off the main thread and then applies text,
     * tags and visibility.
     */
    private void onWorkflowStepsLoaded(@NonNull WorkflowStepsConfiguration result) {
        overflowedWorkflowSteps.clear();
        overflowedWorkflowSteps.addAll(result.getWorkflowSteps());

        if (result.getLoadOverFlowOnly()) {
            invokeRefreshListeners(OnWorkflowStepsRefreshListener::onRefreshed);
        } else {
            // Either step may be null; a null step leaves its button without a tag, which
            // adjustVisibilityOfViews turns into GONE.
            DTOServiceAssignmentStatusDefinition mainStep = result.getNextMainStep();
            DTOServiceAssignmentStatusDefinition alternativeStep = result.getNextAlternativeStep();

            // as the declared listener operates on the UI-thread
            // without reducing the scope we may cause multiple of the listeners to be alive in the background
            // therefore, we need to cancel the current work and create a new scope
            ScopeProvider scopeProvider = ScopeProvider.INSTANCE;
            scopeProvider.cancel(uiScope);
            uiScope = scopeProvider.newScope(DispatcherProvider.INSTANCE.getMain());

            // background() runs the possibly slow detail lookups off the main thread, and ui()
            // then applies the results within the scope returned by getScope().
            SimpleAsyncUIJob<Pair<String, String>> simpleAsyncUIJob = new SimpleAsyncUIJob<>();
            simpleAsyncUIJob.run(new SimpleAsyncUIJob.Delegate<Pair<String, String>>() {
                @Override
                public @Nullable Pair<String, String> background() {
                    String mainStepDetail = mainStep != null ? mainStep.fetchDetailDescribe() : null;
                    String alternativeStepDetail =
                            alternativeStep != null ? alternativeStep.fetchDetailDescribe() : null;
                    return new Pair<>(mainStepDetail, alternativeStepDetail);
                }

                @Override
                public void ui(@Nullable Pair<String, String> arg) {
                    // If no pair comes back, the buttons keep their old text, but the tags below
                    // are still replaced so visibility follows the new steps.
                    if (arg != null) {
                        workflowStepOne.setText(arg.first);
                        workflowStepTwo.setText(arg.second);
                    }
                    workflowStepOne.setTag(mainStep);
                    workflowStepTwo.setTag(alternativeStep);
                    adjustVisibilityOfViews();
                    // Listeners hear onRefreshed only after the buttons show the new steps,
                    // matching the onPreRefreshed call made from the background task.
                    invokeRefreshListeners(OnWorkflowStepsRefreshListener::onRefreshed);
                }

                @Override
                @NonNull
                public CoroutineScope getScope() {
                    return uiScope;
                }
            });
        }
    }

    /**
     * Each button is shown only if it carries a step definition. The whole view hides whenever the
     * first button has none, even if the second has one. For example, main null with alternative
     * set hides everything, while main set with alternative null shows only the first button.
     */
    private void adjustVisibilityOfViews() {
        workflowStepOne.setVisibility(workflowStepOne.getTag() != null ? VISIBLE : GONE);
        workflowStepTwo.setVisibility(workflowStepTwo.getTag() != null ? VISIBLE : GONE);
        setVisibility(workflowStepOne.getTag() == null ? GONE : VISIBLE);
    }

    /**
     * In continue mode the continue button is shown at once, and the later load with
     * loadOverFlowOnly true updates only the overflow list and notifies listeners again. Outside
     * continue mode the view keeps its current state until the full load completes.
     */
    @Override
    public void refresh() {
        if (isContinueModeEnabled) {
            overflowedWorkflowSteps.clear();
            workflowStepOne.setText(Language.trans(R.string.General_Continue_L));
            workflowStepOne.setVisibility(VISIBLE);
            workflowStepTwo.setVisibility(GONE);
            setVisibility(VISIBLE);
            hideLoading();
            invokeRefreshListeners(OnWorkflowStepsRefreshListener::onRefreshed);
        }
        loadWorkflowSteps(isContinueModeEnabled);
    }

    /**
     * A previous load is handed to the cancel helper first so that an older result does not finish
     * after this one and overwrite the buttons.
     */
    private void loadWorkflowSteps(boolean loadOverFlowOnly) {
        AndroidUtils.cancelRunningTask(loadWorkflowStepsTask);

        loadWorkflowStepsTask = new LoadWorkflowStepsTask(loadOverFlowOnly);
        loadWorkflowStepsTask.executeOnExecutor(Executors.newCachedThreadPool(), assignment);
    }

    /**
     * Stops pending tasks, the notification subscription and the coroutine scope, so none of them
     * touch this view after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        AndroidUtils.cancelRunningTask(bindNewWorkflowStepTask);
        AndroidUtils.cancelRunningTask(loadWorkflowStepsTask);
        NotificationCenter.unsubscribe(this);
        ScopeProvider.INSTANCE.cancel(uiScope);
        super.onDetachedFromWindow();
    }

    /**
     * Passes pending tasks to the cancel helper first so an earlier bind or load does not finish
     * after this bind. Coordinates come from the given location if present, or, where
     * shouldGetLocation allows, from a permission request and location lookup. Otherwise the step
     * is bound without coordinates.
     */
    @Override
    public void bindNewWorkflowStep(@NonNull DTOServiceAssignmentStatusDefinition stepDefinition, @NonNull BindNewWorkflowStepListener listener, @Nullable Location location) {
        AndroidUtils.cancelRunningTask(bindNewWorkflowStepTask);
        AndroidUtils.cancelRunningTask(loadWorkflowStepsTask);

        if (location != null) {
            startBindNewWorkflowStepTask(stepDefinition, listener, location.getLatitude(), location.getLongitude());
        } else if (shouldGetLocation(getContext())) {
            // The cast holds because shouldGetLocation returns true only when the context is an
            // AndroidPermissionsActivity.
            getLocationAndBindNewWorkflowStep((AndroidPermissionsActivity) getContext(), stepDefinition, listener);
        } else {
            startBindNewWorkflowStepTask(stepDefinition, listener, null, null);
        }
    }

    /**
     * The loading indicator stays up from the permission request until a location result or denial
     * arrives. The bind task then shows it again in its own onPreExecute.
     */
    @SuppressLint("MissingPermission")
    private void getLocationAndBindNewWorkflowStep(@NonNull AndroidPermissionsActivity context, @NonNull DTOServiceAssignmentStatusDefinition stepDefinition, @NonNull BindNewWorkflowStepListener listener) {
        showLoading();
        context.requestPermission(new PermissionUtils.LocationPermissionListener() {
            @Override
            protected void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
                getCurrentLocation();
            }

            @Override
            protected void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {
                // A denied permission still binds the step, just without coordinates.
                bindNewWorkflowStep(null);
            }

            private void getCurrentLocation() {
                // The first callback receives the last known location. If that route fails, the
                // second asks LocationUtility for a current fix, and both end in the same bind.
                // Each lambda returns null to satisfy the Kotlin function type's Unit result.
                LocationServiceKt.getUserLastLocation(
                        context,
                        true,
                        location -> {
                            bindNewWorkflowStep(location);
                            return null;
                        },
                        () -> {
                            LocationUtility.getInstance(context).getCurrentLocation((location, isCached) -> bindNewWorkflowStep(location));
                            return null;
                        }
                );
            }

            // Single exit point for every location path: it hides the loading view and starts the
            // bind with or without coordinates, depending on whether a location arrived.
            private void bindNewWorkflowStep(@Nullable Location location) {
                hideLoading();

                if (location != null) {
                    startBindNewWorkflowStepTask(stepDefinition, listener, location.getLatitude(), location.getLongitude());
                } else {
                    startBindNewWorkflowStepTask(stepDefinition, listener, null, null);
                }
            }
        });
    }

    /**
     * The location fallback requires all four conditions: the feature flag is on (false if
     * unknown), company settings exist, the location strategy is not DO_NOT_TRACK, and the context
     * can request permissions. Settings are fetched with false and may be null, hence the check
     * before use.
     */
    private boolean shouldGetLocation(@NonNull Context context) {
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        return GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-get-location-fallback-on-bind-workflow-step-fsmcpb-157881", false)
                && companySettings != null
                && companySettings.getLocationStrategy() != LocationStrategy.DO_NOT_TRACK
                && context instanceof AndroidPermissionsActivity;
    }

    /**
     * Keeps the new task in a field so a later bind, or detaching the view, can cancel it. It
     * captures the assignment as it is at this moment.
     */
    private void startBindNewWorkflowStepTask(@NonNull DTOServiceAssignmentStatusDefinition stepDefinition, @NonNull BindNewWorkflowStepListener listener, @Nullable Double latitude, @Nullable Double longitude) {
        bindNewWorkflowStepTask = new BindNewWorkflowStepTask(assignment, listener, latitude, longitude);
        bindNewWorkflowStepTask.executeOnExecutor(Executors.newCachedThreadPool(), stepDefinition);
    }

    private void onNewWorkflowStepSelected(DTOServiceAssignmentStatusDefinition stepDefinition) {
        if (onWorkflowStepClickListener != null) {
            onWorkflowStepClickListener.onClick(stepDefinition);
        }
    }

    //region getters
    @Override
    public @NonNull
    List<DTOServiceAssignmentStatusDefinition> getOverflowedSteps() {
        // Returns the live list, not a copy.
        return overflowedWorkflowSteps;
    }
    //endregion

    @Override
    public void notificationPosted(NotificationCenter.Notification notification, @NonNull Bundle userInfo) {
        if (notification == NotificationCenter.Notification.OnWorkFlowStepUpdated) {
            // Missing flag defaults to false, so any post without the key counts as coming from
            // elsewhere and causes a refresh.
            boolean isOwnPost = userInfo.getBoolean(OWN_POST, false);

            if (!isOwnPost) {
                // we refresh the view as we were not the ones updating the status; the post may
                // come from a worker thread (a checkout), the view is refreshed on its own thread
                post(this::refresh);
            }
        }
    }

    @Override
    public void setContinueMode(boolean continueModeEnabled) {
        // Takes effect on the next refresh; it does not redraw the buttons by itself.
        isContinueModeEnabled = continueModeEnabled;
    }

    @Override
    public void setVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    //region inner classes
    private class LoadWorkflowStepsTask extends AsyncTask<DTOActivity, Void, WorkflowStepsConfiguration> {
        /**
         * True in continue mode, where only the overflow steps are built and the buttons are left
         * as they are.
         */
        private final boolean loadOverFlowOnly;

        LoadWorkflowStepsTask(boolean loadOverFlowOnly) {
            this.loadOverFlowOnly = loadOverFlowOnly;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected WorkflowStepsConfiguration doInBackground(DTOActivity... assignments) {
            // Only the first assignment passed to executeOnExecutor is used.
            WorkflowStepsConfiguration result = WorkflowStepsConfiguration.Companion.build(assignments[0], loadOverFlowOnly);
            // Called on the background thread after the configuration is built, so listeners must
            // not touch views here.
            invokeRefreshListeners(OnWorkflowStepsRefreshListener::onPreRefreshed);
            return result;
        }

        @Override
        protected void onPostExecute(WorkflowStepsConfiguration result) {
            super.onPostExecute(result);
            // Button state is applied before the loading view is hidden; in full mode the text
            // itself arrives later from the coroutine job.
            onWorkflowStepsLoaded(result);
            hideLoading();
        }
    }

    /**
     * Both buttons share this handler. The Callback enter and exit calls bracket it, and the
     * finally ensures the exit call runs even if a listener throws.
     */
    private class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Callback.onClick_enter(v);
            try {
                int vId = v.getId();
                if (vId == R.id.workflowStepOne || vId == R.id.workflowStepTwo) {
                    // In continue mode with no continue listener set, a click falls through to the
                    // step listener with the button's tag, which may be null.
                    if (isContinueModeEnabled && onWorkflowContinueClickListener != null) {
                        onWorkflowContinueClickListener.onContinueClick();
                    } else {
                        DTOServiceAssignmentStatusDefinition tag = (DTOServiceAssignmentStatusDefinition) v.getTag();
                        onNewWorkflowStepSelected(tag);
                    }
                }
            } finally {
                Callback.onClick_exit();
            }
        }
    }

    @VisibleForTesting
    class BindNewWorkflowStepTask extends AsyncTask<DTOServiceAssignmentStatusDefinition, Void, BindNewWorkflowStepResult> {
        private final Double latitude;
        private final Double longitude;
        private final DTOActivity assignment;
        /**
         * Not final because onPostExecute clears it after the single onFinish call.
         */
        private BindNewWorkflowStepListener listener;

        @VisibleForTesting
        BindNewWorkflowStepTask(@NonNull DTOActivity assignment, @NonNull BindNewWorkflowStepListener listener, @Nullable Double latitude, @Nullable Double longitude) {
            this.listener = listener;
            this.latitude = latitude;
            this.longitude = longitude;
            this.assignment = assignment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected BindNewWorkflowStepResult doInBackground(DTOServiceAssignmentStatusDefinition... statusDefinitions) {
            BindNewWorkflowStepResult bindNewWorkflowStepResult = new BindNewWorkflowStepResult();

            // An empty or null argument array yields a result with every field unset, and
            // onPostExecute still posts the notification with a null id and name.
            if (statusDefinitions != null && statusDefinitions.length > 0) {
                DTOServiceAssignmentStatusDefinition newAssignmentDefinition = statusDefinitions[0];

                // The listener may fill the result and returns whether storing is deferred. When
                // true, the old status details are still gathered, but nothing new is stored and
                // no current status is set.
                boolean updateLater = listener.validateDefinition(newAssignmentDefinition, bindNewWorkflowStepResult);

                // When no stored status exists for the assignment, a default one is used, so the
                // code below always has a status to read the current definition from.
                DTOServiceAssignmentStatus assignmentStatus = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(assignment.realGuid());
                if (assignmentStatus == null) {
                    assignmentStatus = DTOServiceAssignmentStatusUtils.getDefaultAssignmentStatus(assignment);
                }

                DTOServiceAssignmentStatusDefinition currentAssignmentDefinition = assignmentStatus.fetchAssignmentDefinition();
                bindNewWorkflowStepResult.setAssignmentId(assignment.realGuid());

                if (currentAssignmentDefinition != null) {

                    DTOValueTranslationUtils.updateDtoWithTranslations(currentAssignmentDefinition);

                    String oldEffortType = currentAssignmentDefinition.getEffortType();
                    // Old status and definition are recorded only when the previous step had an
                    // effort type. The string must match an EffortType constant name, since
                    // Enum.valueOf throws IllegalArgumentException otherwise.
                    if (JavaUtils.isNotNullNorEmptyString(oldEffortType)) {
                        bindNewWorkflowStepResult.setEffortType(DTOServiceAssignmentStatusDefinition.EffortType.valueOf(oldEffortType));
                        bindNewWorkflowStepResult.setOldAssignmentStatus(assignmentStatus);
                        bindNewWorkflowStepResult.setOldAssignmentStatusDefinition(currentAssignmentDefinition);
                    }
                }

                if (!updateLater) {
                    // Stores the new step with the optional coordinates. The listener learns that
                    // the definition was accepted before the result is filled in.
                    DTOServiceAssignmentStatus newAssignStatus = DTOActivityUtils.bindNewWorkflowStep(assignment, newAssignmentDefinition, latitude, longitude);
                    listener.onValidDefinition(newAssignmentDefinition);

                    bindNewWorkflowStepResult.setCurrentAssignmentStatus(newAssignStatus);
                    bindNewWorkflowStepResult.setCurrentAssignmentStatusDefinition(bindNewWorkflowStepResult.getCurrentAssignmentStatus().fetchAssignmentDefinition());

                    DTOPersonUtils.updatePersonStatus(newAssignmentDefinition.getPersonStatusType(), latitude, longitude);

                    // Whether effort can be booked is computed only when the previous step had an
                    // effort type; otherwise canBookEffort keeps its default.
                    if (bindNewWorkflowStepResult.getEffortType() != null) {
                        boolean allowedToChangeClosedAssignments = GalderelApplication.getCompanySettings().isAllowedToChangeWorkflowStepsOnClosedAssignments();
                        boolean canBookEffort = DTOServiceAssignmentStatusDefinitionUtils.canBookEffort(assignment, bindNewWorkflowStepResult.getEffortType(), allowedToChangeClosedAssignments);

                        bindNewWorkflowStepResult.setCanBookEffort(canBookEffort);
                    }

                }
            }

            return bindNewWorkflowStepResult;
        }

        @Override
        protected void onPostExecute(BindNewWorkflowStepResult result) {
            super.onPostExecute(result);

            // Marks the post as this view's own so its notificationPosted does not refresh in
            // response to it.
            Bundle userInfo = new Bundle();
            userInfo.putBoolean(OWN_POST, true);

            String statusDefinitionOriginalName = null;
            DTOServiceAssignmentStatusDefinitionData assignmentStatusDefinition = result.getCurrentAssignmentStatusDefinition();

            // The definition is null when storing was deferred or no step was given, and the
            // notification then carries a null step name.
            if (assignmentStatusDefinition != null) {
                statusDefinitionOriginalName = assignmentStatusDefinition.getOriginalName();
            }

            NotificationCenter.postWithObjectIdAndWorkflowStepName(NotificationCenter.Notification.OnWorkFlowStepUpdated, result.getAssignmentId(), statusDefinitionOriginalName, userInfo);

            // Clearing the listener keeps onFinish to a single call per task.
            if (listener != null) {
                listener.onFinish(result);
                listener = null;
            }

            // A sync is triggered only when a new status was actually stored and the feature flag
            // is on, which it is by default when unknown.
            onStatusBound(result.getCurrentAssignmentStatus());

            hideLoading();
        }

        private static void onStatusBound(@Nullable DTOServiceAssignmentStatus statusBound) {
            if (statusBound != null && GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-trigger-sync-after-workflow-step-completion-fsmcpb-148127", true)) {
                DTOActivityUtils.triggerSyncAfterWorkflowStepCompletion(statusBound);
            }
        }
    }
    //endregion

    private void invokeRefreshListeners(Consumer<OnWorkflowStepsRefreshListener> consumer) {
        // One read of the volatile field into a local means the null check and the iteration use
        // the same set even if a setter runs at the same time.
        Set<? extends OnWorkflowStepsRefreshListener> listeners = onWorkflowStepsRefreshListeners;
        if (listeners != null) {
            listeners.forEach(consumer);
        }
    }
}
