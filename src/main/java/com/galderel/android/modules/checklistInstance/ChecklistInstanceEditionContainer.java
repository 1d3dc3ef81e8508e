/*
 * Hosts the editing screen for one checklist instance. A background LoadTask loads the instance,
 * or first creates it from an assignment, and builds a ChecklistDataSource. The screen then shows
 * either the chapter view (one ChecklistInstanceElementContainerFragment per chapter or per series
 * item) or the report view PDF pages, with a NavigationView and bottom buttons for moving between
 * chapters and finishing. Element edits arrive through the container and data observer callbacks,
 * set elementsChanged and go through saveChecklistToDisk, which also drives the state banner.
 * Fragment tags record which screen is showing, containerCache persists the last chapter and PDF
 * page, and menu actions often save first and continue from a save listener, onActivityResult or
 * an event-bus dialog event.
 */
package com.galderel.android.modules.checklistInstance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.SparseArrayCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galderel.android.BaseFragment;
import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.GalderelException;
import com.galderel.android.async.QueryUnSyncObjectsCountAsync;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.TemporaryStorageComponent;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.screenconfig.single.ActionConfigurations;
import com.galderel.android.components.screenconfig.single.FieldConfigurations;
import com.galderel.android.components.screenconfig.single.LayoutConfiguration;
import com.galderel.android.components.screenconfig.single.ScreenConfigurationParser;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UnsupportObject;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.ChecklistChapter;
import com.galderel.android.entities.checklist.ChecklistDataObserver;
import com.galderel.android.entities.checklist.ChecklistDataSource;
import com.galderel.android.entities.checklist.ChecklistDataSourceUtils;
import com.galderel.android.entities.checklist.ChecklistDataSourceUtilsKt;
import com.galderel.android.entities.checklist.ChecklistInstanceValue;
import com.galderel.android.entities.checklist.element.SeriesChecklistElement;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOScreenConfiguration;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOScreenConfigurationData;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOChecklistInstanceUtilsKt;
import com.galderel.android.entities.util.DTOReportTemplateUtils;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.modules.attachment.AttachmentListFragment;
import com.galderel.android.modules.attachment.AttachmentModuleContainer;
import com.galderel.android.modules.barcode.BarcodeScanRequestEvent;
import com.galderel.android.modules.barcode.OnBarcodeClickedListenerKt;
import com.galderel.android.modules.checklistInstance.reportView.ChecklistInstanceReportViewFragment;
import com.galderel.android.modules.checklistInstance.reportView.ChecklistReportViewElementContainerCallback;
import com.galderel.android.modules.checklistInstance.reportView.ReportViewElement;
import com.galderel.android.modules.checklistInstance.reportView.StandaloneReportTask;
import com.galderel.android.modules.reportPreview.ReportPreviewActivity;
import com.galderel.android.modules.reportTemplate.PrintingContainer;
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendComponent;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.PathCallback;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager;
import com.galderel.android.task.AddReportAsAttachmentTask;
import com.galderel.android.task.ITaskListener;
import com.galderel.android.task.ReportAsAttachmentData;
import com.galderel.android.ui.screenconfig.ChecklistInstanceConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.ui.screenconfig.empty.EmptyScreenConfigValuesLoader;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.DtoDataManager;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.utilities.file.FileUtils;
import com.galderel.android.utilities.javascript.RhinoJavaScriptEvaluator;
import com.galderel.android.utilities.js.JavaScriptEvaluatorsProvider;
import com.galderel.android.utilities.permissions.PermissionUtils;
import com.galderel.android.widgets.checklist.IChecklistElementClickListener;
import com.galderel.android.widgets.checklist.finish.ChecklistFinishFragmentKt;
import com.galderel.android.widgets.checklist.finish.ChecklistUnfilledRequiredCloseFragmentCallback;
import com.galderel.android.widgets.checklist.finish.ChecklistUnfilledRequiredFinishFragmentKt;
import com.galderel.android.widgets.checklist.location.MapPermissionRequest;
import com.galderel.android.widgets.checklist.location.MapPermissionRequestResult;
import com.galderel.android.widgets.checklist.navigation.NavigationListener;
import com.galderel.android.widgets.checklist.navigation.NavigationView;
import com.galderel.android.widgets.checklist.navigation.NavigationViewController;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.components.KeyboardDisplayDetector;
import com.sap.components.swipenavigation.ISwipeGestureComponent;
import com.sap.fsm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import utilities.Trace;

/**
 * Implements the callbacks that the chapter fragments, the report view fragment, the navigation
 * view, the finish fragments and the element refresher call back into, so almost all user-driven
 * flow ends up in methods of this activity.
 */
public class ChecklistInstanceEditionContainer extends BaseFragmentActivity implements ChecklistElementContainerCallback,
        DrawerLayout.DrawerListener, ChecklistDataObserver, ChecklistReportViewElementContainerCallback,
        IChecklistElementClickListener, IChecklistElementAttribute, NotificationCenter.Notifiable, NavigationListener, ChecklistUnfilledRequiredCloseFragmentCallback,
        UpdateChecklistElements.OnRefreshCompleted {

    //region fields
    private static final String TAG = ChecklistInstanceEditionContainer.class.getSimpleName();

    /**
     * Dialog tags let onEvent tell which confirmation a DialogButtonClickedEvent belongs to; the
     * two not-synced tags both lead to a sync, but they record different follow-up actions in
     * syncNextActionCode.
     */
    private static final String NOT_SYNCED_FOR_PREFILL_DIALOG_TAG = "NOT_SYNCED_FOR_PREFILL_DIALOG_TAG";
    private static final String NOT_SYNCED_FOR_PRINT_DIALOG_TAG = "NOT_SYNCED_FOR_PRINT_DIALOG_TAG";
    private static final String NO_VISIBLE_CHAPTERS_TAG = "NO_VISIBLE_CHAPTERS_TAG";
    /**
     * Fragment tags double as state: isUserInsideSeriesElement and onFinishConfirmed look
     * fragments up by these tags to decide what the user is currently looking at.
     */
    private static final String CHAPTER_VIEW_FRAGMENT_TAG = "CHAPTER_VIEW_FRAGMENT_TAG";
    private static final String SERIES_CHAPTER_VIEW_FRAGMENT_TAG = "SERIES_CHAPTER_VIEW_FRAGMENT_TAG";
    private static final String FINISH_VIEW_FRAGMENT_TAG = "FINISH_VIEW_FRAGMENT_TAG";
    private static final String CANT_FINISH_VIEW_FRAGMENT_TAG = "CANT_FINISH_VIEW_FRAGMENT_TAG";
    private static final String EXPLANATION_VIEW_FRAGMENT_TAG = "EXPLANATION_VIEW_FRAGMENT_TAG";
    private static final String REPORT_VIEW_FRAGMENT_TAG = "REPORT_VIEW_FRAGMENT_TAG";
    /**
     * Used both as the request code checked in onActivityResult after a sync and as a value of
     * syncNextActionCode, which tells that branch to restart prefill.
     */
    private static final int PERFORM_SYNC_FOR_PREFILL_REQUEST_CODE = 103;
    /**
     * Only stored in syncNextActionCode; when the sync result arrives it makes onActivityResult
     * continue with exportInstanceOrPrintPdf instead of prefill.
     */
    private static final int PERFORM_SYNC_FOR_PRINT_REQUEST_CODE = 104;
    /**
     * Request code for the preview of the offline report; a RESULT_OK answer carrying a file path
     * attaches that PDF to the related object.
     */
    private static final int REQUEST_SHOW_REPORT_VIEW_REPORT = 105;
    /**
     * Extra set to true in the result intent of finishWithResult so the caller can tell that the
     * checklist was closed.
     */
    public static final String CHECKLIST_HAS_CLOSED_KEY = "checklist_has_closed_key";

    /**
     * downloadAttachments stops retrying once lastFaultyUrlTriesCounter is greater than this, so
     * the fourth failure without an intervening success ends the retries with a dialog.
     */
    private static final int MAX_ATTACHMENT_DOWNLOAD_TRIES = 3;
    /**
     * Minimum gap between two non-forced saves; for example, a save at 10000 ms followed by a
     * request at 11500 ms is skipped because 1500 is not greater than 2000.
     */
    private static final int CHECKLIST_AUTOSAVE_INTERVAL_MS = 2000;

    /**
     * Holds an assignment id when isCreatedFromChecklistAssignment is true, otherwise the id of an
     * existing checklist instance; createLoadTaskToBeRunFromInitializeViews picks the LoadTask
     * constructor argument accordingly.
     */
    private String assignmentOrChecklistInstanceId;
    private boolean isCreatedFromChecklistAssignment;
    private boolean isReadOnly;
    /** The duplicated instance, which might have a set of attachments that havent been downloaded yet */
    @Nullable
    private DTOChecklistInstance duplicatedInstance;
    /**
     * Kept so onDestroy can cancel the latest load; reloadChecklist replaces it with a new task
     * each time.
     */
    @Nullable
    private LoadTask loadTask;
    /**
     * Progress dialog shown while one attachment is downloaded for duplication; dismissed by the
     * download callback or in onDestroy.
     */
    private ProgressDialog duplicationDialog;
    private Toolbar toolbar;
    //bottom panel group container
    private TextView showPreviousBtn;
    private TextView showNextBtn;
    private CustomFontTextView closeChecklist;
    private TextView checklistState;
    private View navigationButtonsContainer;
    private NavigationView navigationView;

    private ShowChecklistErrorDialogListener checklistParsingErrorListener;
    /**
     * Built by initializeDataSource and rebuilt after settings changes and syncs; most callbacks
     * dereference it, so they rely on a successful load having happened first.
     */
    private ChecklistDataSource dataSource;

    /**
     * Result of the last initializeDataSource call; menu creation, isClosed and navigation
     * visibility all check it before touching dtoInstance or dataSource.
     */
    private boolean datasourceInitialized;
    /**
     * True while the finish or cannot-finish fragment is shown; it hides the clear-chapter action
     * and makes a settings change re-open the finish screen instead of a chapter.
     */
    private boolean isFinishSelected;
    /**
     * Starts true for instances just created from an assignment or the creation screen so that
     * leaving with back saves them; set again by every element change and cleared only after a
     * sync reload.
     */
    private boolean elementsChanged;
    /**
     * Toggled by both attach menu entries; isShownAttachmentPicker reports it only while the
     * instance is not closed.
     */
    private boolean isAttachmentVisible;

    // The current visible checklist chapter in the UI.
    @Nullable
    private ChecklistChapter currentChapter;

    private DTOChecklistInstance dtoInstance;
    private DTOChecklistTemplate dtoTemplate;
    private final ChecklistVisibilityMenuItemProvider visibilityMenuItemProvider =
            new ChecklistVisibilityMenuItemProvider();
    private final RhinoJavaScriptEvaluator evaluator = JavaScriptEvaluatorsProvider.provideEvaluatorForChecklist();
    /**
     * True between the start and end of a save task; updateStateText passes it on to choose the
     * banner text.
     */
    private boolean isSaving;

    /**
     * Main-thread scope used for element refreshes, report generation, resets and async UI jobs;
     * onDataChanged swaps in a new scope on every data change and onDestroy cancels the current
     * one.
     */
    @NonNull
    private CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
    /**
     * Set only while the save that follows a reset runs; saveChecklistToDisk skips every other
     * save during that time.
     */
    private final AtomicBoolean isResettingValues = new AtomicBoolean(false);

    /**
     * Time of the last save that was actually started, used for the CHECKLIST_AUTOSAVE_INTERVAL_MS
     * gap check.
     */
    private long lastSaveChecklistTimestamp;

    /**
     * False while the keyboard hides the bottom buttons; updateNavigationViewVisibility leaves the
     * buttons alone in that case so it does not show them over the keyboard.
     */
    private boolean isNavigationButtonsContainerVisible = true;

    private KeyboardDisplayDetector keyboardDisplayDetector;
    private boolean keyboardListenersAttached = false;
    /**
     * Remembers which action (prefill or print) the user was doing when asked to sync, so the sync
     * result in onActivityResult can resume it.
     */
    private int syncNextActionCode;

    /**
     * Last download URL that failed during duplication and the number of failures since the last
     * success; both are cleared by any successful download.
     */
    private String lastFaultyUrl;
    private int lastFaultyUrlTriesCounter;

    /**
     * Typed view of the current fragment, set in setCurrentFragment; it is null while any fragment
     * that is not a ChecklistInstanceElementContainer is current.
     */
    private ChecklistInstanceElementContainer elementContainerFragment;

    private MenuItem attachMenuItem;
    private MenuItem reportViewMenuItem;
    private MenuItem clearChapterMenuItem;

    private List<DTOReportTemplate> reportTemplates;

    /**
     * Kept so onDestroy can cancel a running report view download.
     */
    private RequestInformation reportViewDownloadRequest;

    /**
     * Selects which chapter list is used: report view chapters when true, regular chapters
     * otherwise; getVisibleChapters, onChapterSelected and showChapter all branch on it.
     */
    private boolean isReportViewVisible;
    /**
     * Prevents a second map permission request while one is pending; cleared in both permission
     * callbacks.
     */
    private boolean isShowingLocationPermissionRationale = false;

    /**
     * Requester of the running barcode scan; onActivityResult hands it the scanned value and then
     * clears it on every result.
     */
    private BarcodeScanRequestEvent currentBarcodeScanRequestEvent;

    private SaveChecklistToDiskTask saveChecklistToDiskTask;
    private PrefillValuesTask prefillValuesTask;
    /**
     * Created in LoadTask.doInBackground for the loaded instance; reads and writes the last
     * chapter and PDF page stored for that instance.
     */
    private DtoDataManager<ChecklistEditionContainerCache> cacheManager;
    /**
     * Starts at chapter 0 and page 0; LoadTask copies cached values into its own fields rather
     * than into this object, and updateLastSelectedChapter overwrites both values on every chapter
     * change.
     */
    private final ChecklistEditionContainerCache containerCache = new ChecklistEditionContainerCache(0, 0);

    private final PrintAndSendComponent<DTOChecklistInstance> printAndSendComponent = new PrintAndSendComponent<>();
    private final PrintAndSendComponent.Listener printAndSendComponentListener = new PrintAndSendListener();

    /**
     * Runs on every layout pass of the root view and hides the bottom navigation buttons while the
     * soft keyboard is visible; the detector is created lazily because the window and
     * configuration are only needed once layout happens.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (keyboardDisplayDetector == null) {
                keyboardDisplayDetector = KeyboardDisplayDetector.Companion.newInstance(getResources().getConfiguration(), getWindow());
            }

            final boolean visible = !keyboardDisplayDetector.isKeyboardShowing(getWindow());
            setNavigationButtonsVisible(visible);
        }
    };

    /**
     * Swiping right goes back one chapter, except inside a series item, where chapter navigation
     * is not used.
     */
    private Function0<Unit> onSwipeRight = () -> {
        if (!isUserInsideSeriesElement()) {
            goToPreviousChapter();
        }
        return null;
    };
    /**
     * Swiping left moves to the next chapter; when there is no next chapter and the checklist may
     * be finished, it starts the finish flow instead.
     */
    private Function0<Unit> onSwipeLeft = () -> {
        if (!isUserInsideSeriesElement() && !goToNextChapter()) {
            if (canFinishChecklist()) {
                tryToCloseChecklist();
            }
        }
        return null;
    };
    private Function0<Unit> emptySwipeAction = () -> null;
    /**
     * Recomputes element values after a data change; onComplete is called back when it is done.
     */
    private UpdateChecklistElements checklistElementsUpdater = new UpdateChecklistElements();
    // endregion

    @Override
    protected void setContentView() {
        // The toolbar is looked up right after the layout is set because LoadTask and the drawer
        // callbacks set its title later.
        setContentView(R.layout.activity_checkilst_editing_container);
        this.toolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        // Reads the launch parameters from the UserInfo extra. The first bind argument's first
        // value is the assignment or instance id, so the intent must always carry at least one
        // ReflectArgs with one value.
        checklistParsingErrorListener = new ShowChecklistErrorDialogListener(getSupportFragmentManager());

        final UserInfo info = getIntent().getParcelableExtra("general_user_info_key");
        ReflectArgs[] bindArgs = (ReflectArgs[]) info.getInfoValue("general_dto_bind_args");
        assignmentOrChecklistInstanceId = (String) bindArgs[0].values.get(0);
        isCreatedFromChecklistAssignment = info.getBoolean("checklist_instance_created_from_assignmentobj", false);
        final boolean isCreatedFromCreationContainer = info.getBoolean("checklist_instance_created_from_creation_container", false);
        isReadOnly = info.getBoolean("checklist_readonly", false);
        // A freshly created instance counts as changed, so pressing back triggers a save even if
        // the user edited nothing.
        elementsChanged = isCreatedFromChecklistAssignment || isCreatedFromCreationContainer;
    }

    /**
     * Loads the screen configuration for checklist instances and prepares the menu visibility
     * rules; called from LoadTask on the background thread after the data source is ready, since
     * the loader needs dtoInstance.
     */
    protected final void applyScreenConfig() {
        ScreenConfigValuesLoader configLoader = new ChecklistInstanceConfigValuesLoader();
        final ScreenConfigurationParser parser = new ScreenConfigurationParser();
        final String screenConfigCode = configLoader.getScreenConfigurationCode();
        // When a configuration code exists but no stored configuration or an empty one is found,
        // the loader is swapped for the empty loader; the parser is then left unparsed.
        if (StringExtensions.isNotNullOrEmpty(screenConfigCode)) {
            final DTOScreenConfigurationData screenConfig = DTOScreenConfiguration.fetchConfigurationForCode(screenConfigCode);
            if (screenConfig != null && StringExtensions.isNotNullOrEmpty(screenConfig.getConfiguration())) {
                parser.parseConfiguration(screenConfig.getConfiguration());
            } else {
                configLoader = new EmptyScreenConfigValuesLoader<>();
            }
        }

        final LayoutConfiguration layoutConfiguration = parser.getLayoutConfiguration();
        final FieldConfigurations fieldConfigurations = parser.getFieldConfigurations();
        final ActionConfigurations actionConfigurations = parser.getActionConfigurations();
        // The loader and visibilityMenuItemProvider are set up only when the parser yields both a
        // layout and field configuration; otherwise the provider stays in its default state.
        if (JavaUtils.areNotNull(layoutConfiguration, fieldConfigurations)) {
            final RhinoJavaScriptEvaluator scriptEvaluator = JavaScriptEvaluatorsProvider.INSTANCE.provideEvaluatorForScreenConfiguration();
            configLoader.setup(dtoInstance, layoutConfiguration, fieldConfigurations, actionConfigurations, scriptEvaluator);
            visibilityMenuItemProvider.init(configLoader);
        }
    }

    /**
     * Initializes the data source of the checklist.
     *
     * @return true if data source is loaded successfully
     */
    private boolean initializeDataSource(String dtoId) {
        // Instance and template are read from the data source before initialize runs, so both are
        // set even when initialization fails and the error dialog is shown.
        try {
            dataSource = new ChecklistDataSource(dtoId, new FsmChecklistVariableProcessor(), evaluator);
            dtoInstance = dataSource.getChecklistInstance();
            dtoTemplate = dataSource.getChecklistTemplate();
            if (!dataSource.initialize(this)) {
                checklistParsingErrorListener.onChecklistParsingError();
                return false;
            }
            // The observer is registered only after a successful initialize, so onDataChanged is
            // never called for a data source that failed to parse.
            dataSource.setDataChangedObserver(this);
        } catch (GalderelException exception) {
            Trace.e(TAG, "Error initializing checklist data source", exception);
            checklistParsingErrorListener.onChecklistParsingError();
            return false;
        }

        // Report templates are looked up by the upper-case DTO name of the instance class; an
        // empty result disables the export action in the extra menu.
        reportTemplates = DTOReportTemplateUtils.fetchAvailableReportTemplatesForObject(DTOUtil.getUpperCaseDTOName(dtoInstance.getClass()));

        return true;
    }

    /**
     * Downloads the report view attachment into its cached file path. On success only onSuccess
     * runs; on failure the loading indicator is hidden before onError runs, so callers do not have
     * to hide it themselves.
     */
    private void downloadReportView(@NonNull Runnable onSuccess, @NonNull Runnable onError) {
        final String url = UrlProvider.getDownloadAttachmentMicroserviceUrl(dataSource.getReportView().realGuid());
        reportViewDownloadRequest = new RequestInformation(url, "GET", AccessTokenProvider.INSTANCE);
        // The callback reports this activity as its context and writes the response body to the
        // cached file path set below.
        final PathCallback callback = (PathCallback) new PathCallback(new OAuthExceptionHandler()) {
            @Nullable
            @Override
            public Context getContext() {
                return ChecklistInstanceEditionContainer.this;
            }

            @Override
            public void onCallback(String path) {
                onSuccess.run();
            }

            @Override
            protected boolean onFailure(@Nullable GalderelException exception, boolean shouldHandleOnServiceError) {
                final boolean result = super.onFailure(exception, shouldHandleOnServiceError);
                hideLoading(false, 0);
                onError.run();
                return result;
            }
        }.setFilePath(dataSource.getReportView().fetchAttachmentCachedFilePath());
        reportViewDownloadRequest.setCallback(callback);
        reportViewDownloadRequest.execute();
    }

    /**
     * Counts the report view pages on a background job, then enables the report view menu item and
     * shows the report view, unless the activity is already finishing by then.
     */
    private void onReportFileDownloaded(boolean allowStateLoss) {
        new SimpleAsyncUIJob<Void>().run(new SimpleAsyncUIJob.Delegate<Void>() {
            @Nullable
            @Override
            public Void background() {
                dataSource.updateReportViewPagesCount();
                return null;
            }

            @Override
            public void ui(@Nullable Void v) {
                if (!isFinishing()) {
                    if (reportViewMenuItem != null) {
                        reportViewMenuItem.setEnabled(true);
                    }
                    hideLoading(false, 0);
                    showReportView(allowStateLoss);
                }
            }

            @NotNull
            @Override
            public CoroutineScope getScope() {
                return uiScope;
            }
        });
    }

    /**
     * Posted when a chapter fragment becomes visible; this is where the loading indicator shown by
     * showChapter finally disappears and the navigation visibility is refreshed.
     */
    @Subscribe
    public void onChecklistFragmentVisibleEvent(ChecklistChapterFragmentVisibleEvent event) {
        hideLoading(true, 0);
        updateNavigationViewVisibility();
    }

    @Override
    protected void initializeViews() {
        // Views are looked up only once; the checks let this method run again without redoing
        // lookups or replacing the navigation listener and controller.
        if (showPreviousBtn == null) {
            Trace.i(TAG, "#initializeViews initializing buttons");
            showPreviousBtn = findViewById(R.id.mShowPreviousBtn);
            showNextBtn = findViewById(R.id.mShowNextBtn);
            navigationButtonsContainer = findViewById(R.id.mChecklistPanelGroup);
            checklistState = findViewById(R.id.checklist_state_text);
            closeChecklist = findViewById(R.id.closeChecklist);

            navigationView = findViewById(R.id.navigationView);
        }

        if (navigationView.getListener() == null) {
            Trace.i(TAG, "#initializeViews initializing navigationView's listener");
            navigationView.setListener(this);
            navigationView.attachController(new ChecklistNavigationViewController());
        }

        Trace.i(TAG, "Assignment or checklist instance id is " + assignmentOrChecklistInstanceId);
        // Every call starts a fresh LoadTask on its own cached thread pool and keeps it in
        // loadTask for cancellation.
        loadTask = createLoadTaskToBeRunFromInitializeViews(isCreatedFromChecklistAssignment, assignmentOrChecklistInstanceId);
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Loads or creates the instance off the main thread, prepares data source, screen
     * configuration and cached position, then shows the first screen on the main thread.
     */
    @VisibleForTesting
    class LoadTask extends AsyncTask<Void, Void, Boolean> {
        private int lastPdfPage;
        private int lastChapter;
        private String currentInstanceGuid;
        private final String checklistAssignmentGuid;

        LoadTask(@Nullable String currentInstanceGuid, @Nullable String checklistAssignmentGuid) {
            this.checklistAssignmentGuid = checklistAssignmentGuid;
            this.currentInstanceGuid = currentInstanceGuid;
        }

        /**
         * Shows the loading indicator and sets the banner while datasourceInitialized is still
         * false from the previous state.
         */
        @Override
        protected final void onPreExecute() {
            showLoading(true, 0);
            updateStateText();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // With no instance id the task creates a new instance from the assignment and stores
            // it before loading, so the rest of the task always works on a persisted instance.
            if (StringExtensions.isNullOrBlank(currentInstanceGuid)) {
                final DTOChecklistAssignment assignment = new DTOChecklistAssignment(checklistAssignmentGuid);
                final Persistent instance = DTOChecklistInstanceUtils.createChecklistInstanceFromAssignment(assignment);
                RepositoryProvider.getRepository().newOrUpdateObj(instance);
                currentInstanceGuid = instance.realGuid();
            }

            final boolean result = initializeDataSource(currentInstanceGuid);
            if (result) {
                applyScreenConfig();
                ChecklistDataSourceUtilsKt.applyDeepLinkPresets(dataSource, getUserInfo());
                cacheManager = new DtoDataManager<>(dtoInstance, ChecklistEditionContainerCache.class);
                final ChecklistEditionContainerCache cache = cacheManager.load();
                // The stored chapter and page are only reused for instances that can still be
                // edited; otherwise the task keeps its defaults of chapter 0 and page 0.
                if (cache != null && dtoInstance.canBeEdited()) {
                    lastChapter = cache.getLastChapter();
                    lastPdfPage = cache.getLastPdfPage();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hideLoading(false, 0);
            datasourceInitialized = result;
            if (result) {
                toolbar.setTitle(dtoTemplate.fetchDetailDescribe());
                if (dataSource.isReportViewAvailable()) {
                    showReportView(lastPdfPage, true);
                } else {
                    showLoading(false, 0);
                    showChapterView(lastChapter, true);
                }
                updateStateText();
            }
        }
    }

    @NonNull
    private LoadTask createLoadTaskToBeRunFromInitializeViews(boolean isCreatedFromChecklistAssignment, @NonNull String id) {

        final LoadTask loadTask;
        if (isCreatedFromChecklistAssignment) {
            loadTask = new LoadTask(null, id);
        } else {
            loadTask = new LoadTask(id, null);
        }
        return loadTask;
    }

    /**
     * Adding or removing table rows changes stored values, so both callbacks mark the checklist
     * changed and save at once.
     */
    @Override
    public void onNewTableRowAdded() {
        elementsChanged = true;
        saveChecklistToDisk();
    }

    @Override
    public void onTableRowRemoved() {
        elementsChanged = true;
        saveChecklistToDisk();
    }

    /**
     * Banner text and color come from the instance state, whether the data source is ready,
     * whether a save is running and whether the last save failed.
     */
    private void updateStateText(boolean saveFailed) {
        final int color = DTOChecklistInstanceUtils.getStateColor(this, dtoInstance,
                datasourceInitialized, saveFailed);
        final int text = DTOChecklistInstanceUtils.getStateText(dtoInstance, datasourceInitialized,
                isSaving, saveFailed);

        checklistState.setText(Language.trans(text));
        checklistState.setBackgroundColor(color);
    }

    private void updateStateText() {
        updateStateText(false);
    }

    /**
     * Keeps elementContainerFragment in sync with the current fragment so element notifications go
     * to the shown container.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setCurrentFragment(BaseFragment currentFragment) {
        super.setCurrentFragment(currentFragment);
        if (currentFragment instanceof ChecklistInstanceElementContainer) {
            this.elementContainerFragment = (ChecklistInstanceElementContainer) currentFragment;
        } else {
            this.elementContainerFragment = null;
        }
    }

    //region UI
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The back button is added even when actions are disabled; with the disable_actions flag
        // set, the menu stays otherwise empty.
        AndroidUtils.addBackButtonInToolbar(this);

        if (UserInfoUtils.isFlagEnabled(getUserInfo(), "disable_actions")) {
            return true;
        }

        // Before the data source is ready no menu is built; showReportView and showChapterView
        // later call invalidateOptionsMenu, which rebuilds it once data is loaded.
        if (datasourceInitialized) {
            final boolean isReportViewAvailable = dataSource.isReportViewAvailable();
            final ExtraMenuAction reportView = new ExtraMenuAction(
                    R.string.report_view,
                    ExtraMenuAction.ExtraMenuActionType.REPORT_VIEW,
                    isReportViewAvailable);
            // The toolbar report view item toggles between chapter and report view; its icon shows
            // the view that a tap switches to.
            if (visibilityMenuItemProvider.isVisible(reportView)) {
                final SubMenu reportViewSubMenu = menu.addSubMenu(0, R.id.mChecklistReportViewMenuItemId, 0, "");
                reportViewMenuItem = reportViewSubMenu.getItem();
                reportViewMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                reportViewMenuItem.setIcon(isReportViewVisible ? R.drawable.checklist_chapter_view : R.drawable.checklist_report_view);
                reportViewMenuItem.setEnabled(dataSource.isReportViewAvailable());
            }

            // The camera item is only enabled for the chapter-based form of an open, editable
            // instance; the report view uses the ATTACH entry of the extra menu instead.
            final ExtraMenuAction attachInChapterView = new ExtraMenuAction(
                    R.string.attach,
                    ExtraMenuAction.ExtraMenuActionType.ATTACH,
                    !isReportViewAvailable && !isClosed()
                            && canBeEdited());
            if (visibilityMenuItemProvider.isVisible(attachInChapterView)) {
                final SubMenu subMenu = menu.addSubMenu(0, R.id.mChecklistAttachmentMenuItemId, 0, "");
                attachMenuItem = subMenu.getItem();
                attachMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                attachMenuItem.setIcon(R.drawable.ic_menu_camera);
            }

            initializeExtraMenu(menu);
            return true;
        }
        return false;
    }

    /**
     * Builds the overflow submenu. Each item id is the action type's ordinal plus 100; for example
     * an action with ordinal 3 gets id 103, and onOptionsItemSelected subtracts 100 to get the
     * ordinal back. The clear-chapter item is kept so the finish screen can hide it.
     */
    private void initializeExtraMenu(Menu pMenu) {
        final ArrayList<ExtraMenuAction> extraActions = getExtraMenuActions();
        if (extraActions != null && !extraActions.isEmpty()) {
            final SubMenu subMenu = pMenu.addSubMenu(Language.trans(R.string.Administration_Title_L));
            final MenuItem item = subMenu.getItem();
            item.setIcon(R.drawable.ic_menu_more);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            for (ExtraMenuAction action : extraActions) {
                if (visibilityMenuItemProvider.isVisible(action)) {
                    final MenuItem menuItem = subMenu.add(0, action.getType().ordinal() + 100,
                            0, action.getContentLabel());
                    if (action.getType() == ExtraMenuAction.ExtraMenuActionType.RESET_CHECKLIST_CHAPTER) {
                        clearChapterMenuItem = menuItem;
                    }
                }
            }
        }
    }

    /**
     * Lists all extra actions with their enabled state; the read-only flag disables every editing
     * action regardless of what the instance itself allows.
     */
    private ArrayList<ExtraMenuAction> getExtraMenuActions() {
        ArrayList<ExtraMenuAction> actions = new ArrayList<>();

        final boolean isEditable = !isReadOnly && dtoInstance.canBeEdited();
        actions.add(new ExtraMenuAction(
                R.string.SalesOrder_Duplicate,
                ExtraMenuAction.ExtraMenuActionType.DUPLICATE,
                !isReadOnly && dtoInstance.canBeDuplicate()));
        actions.add(new ExtraMenuAction(
                R.string.General_Delete_L,
                ExtraMenuAction.ExtraMenuActionType.DELETE,
                !isReadOnly && dtoInstance.canBeDeleted()));
        actions.add(new ExtraMenuAction(
                R.string.Checklist_Reset,
                ExtraMenuAction.ExtraMenuActionType.RESET_CHECKLIST,
                isEditable));
        // Clearing a chapter needs a current chapter, so it is disabled while the finish screen is
        // selected.
        actions.add(new ExtraMenuAction(
                R.string.checklist_clear_chapter,
                ExtraMenuAction.ExtraMenuActionType.RESET_CHECKLIST_CHAPTER,
                !isFinishSelected && isEditable));
        actions.add(new ExtraMenuAction(
                R.string.Checklist_Edit,
                ExtraMenuAction.ExtraMenuActionType.EDIT,
                !isReadOnly && dtoInstance.canUserReopen()));
        actions.add(new ExtraMenuAction(
                R.string.Checklist_Close_L,
                ExtraMenuAction.ExtraMenuActionType.CLOSE_CHECKLIST,
                !isReadOnly && dtoInstance.canUserClose()));
        actions.add(new ExtraMenuAction(
                R.string.General_Prefill_L,
                ExtraMenuAction.ExtraMenuActionType.PREFILL,
                !isReadOnly && dtoInstance.canBePrefilled()));
        actions.add(new ExtraMenuAction(
                R.string.EntityPluralName_Attachment,
                ExtraMenuAction.ExtraMenuActionType.ATTACHMENTS));
        actions.add(new ExtraMenuAction(
                R.string.General_Export_L,
                ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND,
                JavaUtils.isNotEmpty(reportTemplates)));
        actions.add(new ExtraMenuAction(
                R.string.checklist_settings,
                ExtraMenuAction.ExtraMenuActionType.SETTINGS,
                !isReadOnly));
        // This ATTACH entry shares the attachment toggle with the toolbar camera item but is only
        // enabled in report view mode for an instance that is not closed.
        actions.add(new ExtraMenuAction(
                R.string.add_media_mode,
                ExtraMenuAction.ExtraMenuActionType.ATTACH,
                !isReadOnly && dataSource.isReportViewAvailable() && !dtoInstance.getClosed()));
        actions.add(new ExtraMenuAction(
                R.string.offline_report,
                ExtraMenuAction.ExtraMenuActionType.REPORT_VIEW_PRINT,
                dataSource.isReportViewAvailable()));

        return actions;
    }

    /**
     * Decodes the item id back to an action ordinal by subtracting 100 and dispatches; it always
     * reports the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        final int selectedItemId = item.getItemId();
        final int pServiceMenuItemId = selectedItemId - 100;
        // Both attach entries flip the same flag and update the clicked item's title; the element
        // container is then told to show or hide attachment pickers.
        if (selectedItemId == R.id.mChecklistAttachmentMenuItemId
                || pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.ATTACH.ordinal()) {
            isAttachmentVisible = !isAttachmentVisible;
            item.setTitle(isAttachmentVisible ? R.string.exit_media_mode : R.string.add_media_mode);
            elementContainerFragment.notifyAttachmentVisibility(isAttachmentVisible);
        }else if (selectedItemId == R.id.mChecklistReportViewMenuItemId) {
            if (isReportViewVisible) {
                showChapterView();
            } else {
                showReportView();
            }
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.DELETE.ordinal()) {
            showDeleteDialog();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.CLOSE_CHECKLIST.ordinal()) {
            tryToCloseChecklist();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.EDIT.ordinal()) {
            openChecklist();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.RESET_CHECKLIST.ordinal()) {
            showResetValueDialog();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.RESET_CHECKLIST_CHAPTER.ordinal()) {
            showClearChapterDialog();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.ATTACHMENTS.ordinal()) {
            showAttachmentList();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            printAndSendComponent.start(this, DTOChecklistInstanceUtilsKt.toPrintAndSendConfiguration(dtoInstance), printAndSendComponentListener);
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.DUPLICATE.ordinal()) {
            duplicateChecklistOrDownloadAttachments();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.PREFILL.ordinal()) {
            saveInstanceOrStartPrefillTask();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.SETTINGS.ordinal()) {
            editChecklistSettings();
        } else if (pServiceMenuItemId == ExtraMenuAction.ExtraMenuActionType.REPORT_VIEW_PRINT.ordinal()) {
            showReportViewPrintedReport();
        }

        return true;
    }
    //endregion

    private void showReportViewPrintedReport() {
        final File file = new File(TemporaryStorageComponent.getExternalTmpDirectory(),
                ChecklistUtils.createReportViewPdfFileName(dtoTemplate));
        executeReportViewGenerateReportTask(new ITaskListener() {
            @Override
            public void willStartTask() {
                showLoading(true, 0);
            }

            @Override
            public void didFinishTask(GalderelException exception) {
                hideLoading(true, 0);
                if (exception == null) {
                    removeReportViewFragment();
                    final Intent intent = new Intent(ChecklistInstanceEditionContainer.this, ReportPreviewActivity.class);
                    intent.putExtra("extra_key_file_path", file.getPath());
                    intent.putExtra("type", EnumAttachmentType.PDF);
                    intent.putExtra("extra_key_attach_allowed", true);

                    startActivityForResult(intent, REQUEST_SHOW_REPORT_VIEW_REPORT);
                } else {
                    Trace.e(TAG, "Error while executing StandaloneReportTask for checklist",
                            exception);
                    Toast.makeText(ChecklistInstanceEditionContainer.this,
                            Language.trans(R.string.checklist_error_report_view_report_generate),
                            Toast.LENGTH_LONG).show();
                }
            }
        }, file, 2);
    }

    /**
     * Makes sure the output file exists before attaching: when it is missing, the report view
     * attachment is downloaded first and the report is generated and attached afterwards.
     */
    private void attachReportViewPrintedReport(final int renderMode, final boolean finishContainer, File file) {
        if (file.exists()) {
            attachReportViewPrintedReport(file, renderMode, finishContainer);
        } else {
            showLoading(true, 0);
            downloadReportView(
                    () -> attachReportViewPrintedReport(file, renderMode, finishContainer),
                    () -> Toast.makeText(ChecklistInstanceEditionContainer.this,
                            Language.trans(R.string.checklist_error_report_view_report_generate),
                            Toast.LENGTH_LONG).show()
            );
        }
    }

    /**
     * Generates the report and attaches it to the related object. Mode 2 output that exceeds the
     * profile's maximum attachment size is regenerated in mode 1. A mode 1 file still too large
     * only shows a toast, and a limit of 0 disables the size check. For example, with a 5 MB limit
     * a 7 MB mode 2 file is redone in mode 1, and a 6 MB mode 1 result is rejected.
     */
    private void attachReportViewPrintedReport(final File file, final int renderMode, final boolean finishContainer) {
        executeReportViewGenerateReportTask(new ITaskListener() {
            @Override
            public void willStartTask() {
                showLoading(true, 0);
            }

            @Override
            public void didFinishTask(GalderelException exception) {
                if (exception == null) {
                    final long maxAttachmentSize = GalderelApplication.profileObject.getMaxAttachmentSize();
                    if (maxAttachmentSize != 0 && file.length() > maxAttachmentSize && renderMode == 2) {
                        // The file now exists, so this call skips the download and goes straight
                        // to regeneration with render mode 1.
                        attachReportViewPrintedReport(1, finishContainer, file);
                    } else if (maxAttachmentSize != 0 && file.length() > maxAttachmentSize) {
                        hideLoading(true, 0);
                        Toast.makeText(ChecklistInstanceEditionContainer.this,
                                Language.trans(R.string.checklist_error_report_view_too_large),
                                Toast.LENGTH_LONG).show();
                        // When closing the checklist, a report that is too large does not block
                        // closing; the activity still finishes with a result.
                        if (finishContainer) {
                            finishWithResult();
                        }
                    } else {
                        final ReportAsAttachmentData reportAsAttachmentData = new ReportAsAttachmentData(
                                EnumAttachmentType.PDF,
                                dtoInstance.fetchObject().getRelatedObject(),
                                file.getPath(),
                                file.getName(),
                                dtoInstance.realGuid(),
                                DTOUtil.getUpperCaseDTOName(dtoInstance.getClass()),
                                null,
                                null
                        );

                        // After the attachment is stored, either the activity finishes (closing
                        // flow) or a dialog confirms the attachment.
                        new AddReportAsAttachmentTask(reportAsAttachmentData, pValue -> {
                            hideLoading(true, 0);
                            if (finishContainer) {
                                finishWithResult();
                            } else {
                                showReportAttachedDialog();
                            }
                        }).execute();
                    }
                } else {
                    hideLoading(true, 0);
                    Trace.e(TAG, "Error while executing StandaloneReportTask for checklist",
                            exception);
                    Toast.makeText(ChecklistInstanceEditionContainer.this,
                            Language.trans(R.string.checklist_error_report_view_report_generate),
                            Toast.LENGTH_LONG).show();
                }
            }
        }, file, renderMode);
    }

    /**
     * Reads the cached report view attachment as input and writes the rendered PDF to outFile;
     * each task gets its own evaluator and variable processor, and it runs on uiScope with the IO
     * dispatcher.
     */
    private void executeReportViewGenerateReportTask(@NonNull final ITaskListener listener,
                                                     @NonNull File outFile, final int renderMode) {
        final File inFile = new File(dataSource.getReportView().fetchAttachmentCachedFilePath());
        final StandaloneReportTask task = new StandaloneReportTask(this, inFile,
                outFile, dtoInstance.realGuid(), renderMode,
                JavaScriptEvaluatorsProvider.provideEvaluatorForChecklist(),
                new FsmChecklistVariableProcessor());
        task.execute(uiScope, DispatcherProvider.INSTANCE.getIO(), listener);
    }

    /**
     * Executes the pending removal synchronously so the report view fragment is gone before
     * another activity is started.
     */
    private void removeReportViewFragment() {
        final Fragment reportViewFragment = getSupportFragmentManager()
                .findFragmentByTag(REPORT_VIEW_FRAGMENT_TAG);
        if (reportViewFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(reportViewFragment).commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public void showReportView() {
        showReportView(false);
    }

    public void showReportView(boolean allowStateLoss) {
        showReportView(containerCache.getLastPdfPage(), allowStateLoss);
    }

    /**
     * Shows the report view at a saved page, clamped to the available pages; for example with 4
     * report view chapters, page 7 and page -1 both become 0. If the report view file is not
     * cached yet, it is downloaded first, and a failed download falls back to the chapter view.
     */
    public void showReportView(int lastPdfPage, boolean allowStateLoss) {
        showLoading(true, 0);
        if (doesReportViewFileExist()) {
            isReportViewVisible = true;
            toolbar.setTitle(dataSource.getChecklistTemplate().fetchDetailDescribe());
            int currentChapter = dataSource.getReportViewChapters().size() > lastPdfPage
                    && lastPdfPage >= 0
                    ? lastPdfPage
                    : 0;
            showChapter(currentChapter, allowStateLoss);
            navigationView.updateNavigationItems(getVisibleChapters());
            updateNavigationViewVisibility();
            navigationView.syncState(currentChapter);
            invalidateOptionsMenu();
            closeChecklist.setText(Language.trans(R.string.finish));
            isFinishSelected = false;
        } else {
            downloadReportView(() -> onReportFileDownloaded(allowStateLoss), this::showChapterView);
        }
    }

    private boolean doesReportViewFileExist() {
        return DTOAttachmentUtilsKt.isAttachmentCached(dataSource.getReportView());
    }

    public void showChapterView() {
        showChapterView(containerCache.getLastChapter(), false);
    }

    /**
     * Shows a chapter by its index among visible chapters, out-of-range indices becoming 0, then
     * maps it to the index in all chapters. For example with chapters A, hidden B and C, index 1
     * selects C, which is index 2 in all chapters. With no visible chapter a dialog is shown whose
     * button finishes the activity.
     */
    public void showChapterView(int chapterIndex, boolean allowStateLoss) {
        isReportViewVisible = false;
        final List<ChecklistChapter> visibleChapters = getVisibleChapters();
        if (JavaUtils.isNotEmpty(visibleChapters)) {
            int currentChapter = visibleChapters.size() > chapterIndex && chapterIndex >= 0 ?
                    chapterIndex : 0;
            showChapter(dataSource.getChapters().indexOf(visibleChapters.get(currentChapter)), allowStateLoss);
            navigationView.updateNavigationItems(visibleChapters);
            navigationView.syncState(currentChapter);
            updateNavigationViewVisibility();
            invalidateOptionsMenu();
            closeChecklist.setText(Language.trans(R.string.finish));
            isFinishSelected = false;
        } else {
            showNoVisibleChaptersDialog();
        }
    }

    private void showNoVisibleChaptersDialog() {
        new MessageDialog.Builder()
                .setTitle(R.string.configuration_error)
                .setMessage(R.string.error_checklist_no_visible_chapters)
                .build()
                .show(getSupportFragmentManager(), NO_VISIBLE_CHAPTERS_TAG);
    }

    /**
     * Both buttons are handled in onEvent through the dialog tag; positive starts a sync, negative
     * continues without it.
     */
    private void displaySyncNeededDialog(String message, String dialogTag) {
        final String title = Language.trans(R.string.General_Warning_L);
        new MessageDialog.Builder()
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(Language.trans(R.string.Sync_SynchronizeShort_L))
                .setNegativeButton(Language.trans(R.string.Sync_SynchronizeLater_L))
                .build()
                .show(getSupportFragmentManager(), dialogTag);
    }

    /**
     * Prefill needs the stored instance to be current, so unsaved edits or an unsynchronized
     * instance are saved first and prefill starts only when that save succeeds. Any running
     * prefill task is cancelled before.
     */
    private void saveInstanceOrStartPrefillTask() {
        AndroidUtils.cancelRunningTask(prefillValuesTask);
        if (elementsChanged || !dtoInstance.isSynchronized()) {
            saveChecklistToDisk(new ITaskListener() {
                @Override
                public void willStartTask() {
                }

                @Override
                public void didFinishTask(GalderelException exception) {
                    if (exception == null) {
                        startPrefillTask();
                    }
                }
            }, true, false);
        } else {
            startPrefillTask();
        }
    }

    /**
     * Asynchronously fetches the values to prefill the checklist elements with
     */
    private void startPrefillTask() {
        // Prefilled values arrive element by element as bind arguments; each one goes through the
        // element's handleResult like a picked value, is copied to related elements and redrawn.
        prefillValuesTask = new PrefillValuesTask(this, dtoInstance.realGuid());
        prefillValuesTask.setPrefillListener(new PrefillValuesTask.PrefillTaskListener() {
            @Override
            public void onPrefillElement(String id, ReflectArgs[] bindArgs) {
                final AbstractChecklistElement element = dataSource.getElementById(id);
                if (element != null) {
                    elementsChanged = true;
                    final UserInfo userInfo = new UserInfo();
                    userInfo.putInfo("general_dto_bind_args", bindArgs);
                    element.handleResult(userInfo);
                    dataSource.setValueToRelatedElement(element);
                    elementContainerFragment.notifyElementChanged(element);
                }
            }

            @Override
            public void onFinished() {
                // Saves only when at least one element was prefilled, or elementsChanged was
                // already set.
                if (elementsChanged) {
                    saveChecklistToDisk();
                }
            }

            @Override
            public void onRestartTask() {
                // The task asks for a restart, which goes through the save-then-prefill path
                // again.
                saveInstanceOrStartPrefillTask();
            }

            @Override
            public void onSyncNeeded() {
                displaySyncNeededDialog(Language.trans(R.string.Checklist_Sync_Before_Prefill_L),
                        NOT_SYNCED_FOR_PREFILL_DIALOG_TAG);
            }

            @Override
            public void onMissingUrl() {
                DialogTool.showNonModalMessage(ChecklistInstanceEditionContainer.this, R.string.missing_prefill_webservice_url);
            }
        });
        // The task is not started when the activity is finishing or the user has logged out.
        if (!isFinishing() && !UserCredentials.getInstance().isLogout()) {
            prefillValuesTask.execute();
        }
    }

    /**
     * Duplication needs every attachment cached locally; otherwise the missing ones are downloaded
     * first and this method is called again after each download.
     */
    private void duplicateChecklistOrDownloadAttachments() {
        final List<DTOAttachment> attachments = dtoInstance.fetchAttachments();
        if (DTOChecklistInstanceUtils.areAllAttachmentsAvailable(attachments)) {
            duplicateChecklist();
        } else {
            downloadAttachments(attachments);
        }
    }

    /**
     * Creates a copy of the current instance and keeps a reference to it
     */
    private void duplicateChecklist() {
        // The duplicate is stored by the component and kept in duplicatedInstance;
        // onActivityResult later either opens it or deletes it with its attachments.
        final ChecklistDuplicationComponent component = new ChecklistDuplicationComponent(
                uiScope, RepositoryProvider.getRepository()
        );
        component.execute(this, dtoInstance, dataSource, evaluator, duplicatedInstance -> {
            ChecklistInstanceEditionContainer.this.duplicatedInstance = duplicatedInstance;
            return null;
        });
    }

    /**
     * Downloads attachments from a checklist instance in order to duplicate it
     */
    private void downloadAttachments(@NonNull List<DTOAttachment> attachments) {
        // After more than MAX_ATTACHMENT_DOWNLOAD_TRIES failures the user gets a message and no
        // further download is started.
        if (!TextUtils.isEmpty(lastFaultyUrl) && lastFaultyUrlTriesCounter > MAX_ATTACHMENT_DOWNLOAD_TRIES) {
            final MessageDialog dialog = new MessageDialog.Builder()
                    .setMessage(Language.trans(R.string.cannot_duplicate_checklist_attchm))
                    .setTitle(Language.trans(R.string.General_OK_L))
                    .build();
            dialog.show(getSupportFragmentManager(), null);
            return;
        }

        // Starts a download for the first attachment that is not cached and returns at once, so
        // attachments are fetched one at a time; each completion re-enters
        // duplicateChecklistOrDownloadAttachments, which duplicates once everything is cached.
        for (int i = 0, size = attachments.size(); i < size; i++) {
            final DTOAttachment attachment = attachments.get(i);
            final boolean isCached = DTOAttachmentUtilsKt.isAttachmentCached(attachment);

            if (!isCached) {
                duplicationDialog = new ProgressDialog(ChecklistInstanceEditionContainer.this);
                duplicationDialog.setCancelable(false);
                duplicationDialog.setMessage(Language.trans(R.string.Downloading_attachments));

                final String url = UrlProvider.getDownloadAttachmentMicroserviceUrl(attachment.getId());
                final RequestInformation request = new RequestInformation(url,
                        "GET",
                        AccessTokenProvider.INSTANCE);
                request.setCallback(new PathCallback(new OAuthExceptionHandler()) {
                    @Override
                    protected boolean onFailure(@Nullable GalderelException exception, boolean shouldHandleOnServiceError) {
                        Trace.e(TAG, "Failed to download attachments", exception);
                        lastFaultyUrl = url;
                        lastFaultyUrlTriesCounter++;
                        onCompleted();
                        return super.onFailure(exception, shouldHandleOnServiceError);
                    }

                    private void onCompleted() {
                        if (duplicationDialog != null && duplicationDialog.isShowing()) {
                            duplicationDialog.dismiss();
                        }

                        if (!isFinishing()) {
                            duplicateChecklistOrDownloadAttachments();
                        }
                    }

                    @Nullable
                    @Override
                    public Context getContext() {
                        return ChecklistInstanceEditionContainer.this;
                    }

                    @Override
                    public void onCallback(String path) {
                        // An empty path counts as a failure for the retry limit, just like
                        // onFailure.
                        if (!TextUtils.isEmpty(path)) {
                            lastFaultyUrlTriesCounter = 0;
                            lastFaultyUrl = null;
                        } else {
                            lastFaultyUrl = url;
                            lastFaultyUrlTriesCounter++;
                        }

                        onCompleted();
                    }
                }.setFilePath(attachment.fetchAttachmentCachedFilePath()));
                duplicationDialog.show();
                request.execute();
                return;
            }
        }
    }

    /**
     * Saves pending edits before printing so the report reflects them; printing continues only
     * after a successful save.
     */
    private void exportInstanceOrPrintPdf() {
        if (elementsChanged) {
            saveChecklistToDisk(new ITaskListener() {
                @Override
                public void willStartTask() {
                }

                @Override
                public void didFinishTask(GalderelException exception) {
                    if (exception == null) {
                        printPDFOrSync();
                    }
                }
            }, true, false);
        } else {
            printPDFOrSync();
        }
    }

    /**
     * Prints the PDF if all data has been synced, otherwise asks the user to synchronize first
     */
    private void printPDFOrSync() {
        // Printing needs the server to have all data, so it goes ahead only when no unsynced
        // objects remain; otherwise the user is asked to sync.
        QueryUnSyncObjectsCountAsync.queryUnSyncObjects(true, new QueryUnSyncObjectsCountAsync.QueryUnSyncObjectsListener() {
            @Override
            public void onCountFinished(int count, boolean canContinue) {
                if (count == 0) {
                    printPDF();
                } else {
                    displaySyncNeededDialog(
                            Language.trans(R.string.report_data_not_synced),
                            NOT_SYNCED_FOR_PRINT_DIALOG_TAG);
                }
            }
        });
    }

    /**
     * Opens the printing screen for the current checklist instance
     */
    private void printPDF() {
        // The report view fragment is removed before printing; onActivityResult shows it again for
        // request code 126.
        if (isReportViewVisible) {
            removeReportViewFragment();
        }

        // The file name combines the current time and the instance id so repeated prints get
        // distinct names.
        final String fileName = FileUtils.formatFileName(TimeUtil.toDateTimeString(
                System.currentTimeMillis()) + "_ChecklistInstance_" + dtoInstance.realGuid());
        final UserInfo userInfo = UserInfo.getPrintingPDFUserInfo(dtoInstance.realGuid(),
                DTOUtil.getUpperCaseDTOName(dtoInstance.getClass()), fileName);
        Intent intent = new Intent(this, PrintingContainer.class);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivityForResult(intent, 126);
    }

    /**
     * Opens the attachment list filtered to attachments related to this instance, sorted by the
     * checklist sort statement.
     */
    private void showAttachmentList() {
        final Intent intent = new Intent(ChecklistInstanceEditionContainer.this, AttachmentModuleContainer.class);
        final String attachmentOrderByStmt = DTOChecklistInstanceUtils.getAttachmentsSortStmt();
        final String predicate = DTOChecklistInstanceUtils.predicateForAttachmentsRelatedObject(dtoInstance.realGuid());
        final UserInfo userInfo = new UserInfo();
        userInfo.addModuleListFragmentUserInfo(AttachmentListFragment.class,
                Language.trans(R.string.EntityPluralName_Attachment), null,
                attachmentOrderByStmt, predicate);
        userInfo.putInfo("general_target_activity_titile",
                Language.trans(R.string.EntityPluralName_Attachment));
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivity(intent);
    }

    private void showResetValueDialog() {
        new AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.Checklist_ResetConfirm_Title))
                .setMessage(Language.trans(R.string.Checklist_ResetConfirm_Message,
                        Language.trans(R.string.General_Checklist_L)))
                .setPositiveButton(Language.trans(R.string.General_Continue_L),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                resetAllValues();
                            }
                        })
                .setNegativeButton(Language.trans(R.string.General_Cancel_QA), null)
                .show();
    }

    /**
     * Resets all values of the checklist
     */
    protected void resetAllValues() {
        resetValues(null);
    }

    /**
     * Resets either one chapter or, with null, all chapters. Inside a series item it first returns
     * to the chapter view. When the reset completes, chapterElementsChanged saves and reloads the
     * whole checklist.
     */
    private void resetValues(@Nullable final ChecklistChapter chapter) {
        if (isUserInsideSeriesElement()) {
            showChapterView();
        }

        final List<ChecklistChapter> chapters = chapter == null
                ? dataSource.getChapters()
                : Collections.singletonList(chapter);
        final ChecklistDataSourceUtils resetter = ChecklistDataSourceUtils.INSTANCE;
        resetter.resetChapterValues(
                chapters,
                dataSource.getIdToInstanceValuesMap(),
                dataSource.getIdToElementsMap(),
                uiScope,
                () -> {
                    chapterElementsChanged();
                    return Unit.INSTANCE;
                });
    }

    /**
     * During the save isResettingValues blocks all other saves. Afterwards the report view's
     * element views are cleared and the checklist is reloaded, so the screen shows the reset
     * values.
     */
    private void chapterElementsChanged() {
        elementsChanged = true;
        saveChecklistToDisk(new ITaskListener() {
            @Override
            public void willStartTask() {
                isResettingValues.set(true);
            }

            @Override
            public void didFinishTask(GalderelException exception) {
                isResettingValues.set(false);
                if (!isFinishing() && exception == null) {
                    cleanReportView();
                    reloadChecklist();
                }
            }
        }, true, false);
    }

    /**
     * Shows the user a confirmation dialog of resetting the current {@link ChecklistChapter} values
     */
    private void showClearChapterDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(Language.trans(R.string.Checklist_ResetConfirm_Title))
                .setMessage(Language.trans(R.string.checklist_reset_confirm_chapter_message))
                .setPositiveButton(Language.trans(R.string.General_Continue_L),
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Uses the chapter current at the moment of the click;
                            // resetChapterValues ignores a null chapter.
                            resetChapterValues(currentChapter);
                        })
                .setNegativeButton(Language.trans(R.string.General_Cancel_QA), null);

        alertDialogBuilder.show();
    }

    protected void resetChapterValues(@Nullable final ChecklistChapter currentChapter) {
        if (currentChapter != null) {
            resetValues(currentChapter);
        }
    }

    /**
     * Only clears the report view fragment's element views while the report view is shown; the
     * following reload recreates them.
     */
    private void cleanReportView() {
        if (isReportViewVisible) {
            final ChecklistInstanceReportViewFragment reportViewFragment =
                    (ChecklistInstanceReportViewFragment) getSupportFragmentManager()
                            .findFragmentByTag(REPORT_VIEW_FRAGMENT_TAG);
            if (reportViewFragment != null) {
                reportViewFragment.removeAllElementViews();
            }
        }
    }

    /**
     * Shows a dialog to confirm deletion of the checklist
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.General_Warning_L))
                .setMessage(Language.trans(R.string.General_Delete_Message_T,
                        Language.trans(R.string.General_Checklist_L)))
                .setPositiveButton(Language.trans(R.string.General_Yes_L),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The instance and its cached position are deleted; dtoInstance is
                                // cleared so any later save request is skipped before the activity
                                // finishes.
                                DTOChecklistInstanceUtilsKt.delete(dtoInstance, cacheManager);
                                dtoInstance = null;
                                finish();
                            }
                        })
                .setNegativeButton(Language.trans(R.string.General_No_L), null)
                .show();
    }

    /**
     * Navigation is hidden until data is loaded and inside series items. The button panel is
     * hidden too when a read-only checklist has a single visible chapter, since there is nothing
     * to move to or finish. The panel is left alone while the keyboard has hidden it.
     */
    private void updateNavigationViewVisibility() {
        boolean navigationVisibile = datasourceInitialized && !isUserInsideSeriesElement();
        navigationView.setVisibility(navigationVisibile ? View.VISIBLE : View.GONE);
        if (isNavigationButtonsContainerVisible) {
            boolean onlyOneChapterToShow = getVisibleChapters().size() == 1 && !canBeEdited();
            navigationButtonsContainer.setVisibility(
                    (navigationVisibile && !onlyOneChapterToShow) ? View.VISIBLE : View.GONE);
        }
    }

    private void updateAttachMenuItemVisibility(boolean visible) {
        if (attachMenuItem != null) {
            attachMenuItem.setVisible(visible);
        }
    }

    private void updateClearChapterMenuItemVisibility(boolean visible) {
        if (clearChapterMenuItem != null) {
            clearChapterMenuItem.setVisible(visible);
        }
    }

    /**
     * Presence of the series fragment is the only record that a series item is open.
     */
    private boolean isUserInsideSeriesElement() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(SERIES_CHAPTER_VIEW_FRAGMENT_TAG);
        return (fragment != null);
    }

    /**
     * Opens the creation screen in show mode for this instance; request code 124 makes
     * onActivityResult reload the data source afterwards.
     */
    private void editChecklistSettings() {
        final Intent intent = new Intent(this, ChecklistInstanceCreationContainer.class);
        intent.putExtra("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        final UserInfo info = UserInfo.getEditionActivityUserInfo(R.string.checklist_settings,
                new ReflectArgs[]{new ReflectArgs("id", DTOChecklistInstance.class, dtoInstance.realGuid())},
                dtoInstance.realGuid(), dtoInstance.getClass());
        intent.putExtra("general_user_info_key", (Parcelable) info);
        startActivityForResult(intent, 124);
    }

    /**
     * Index -1 becomes 0. In report view the index addresses report view chapters and reuses the
     * existing fragment when present; otherwise it addresses all chapters and always creates a new
     * element container fragment. The boolean is passed on as startFragment's allowStateLoss.
     */
    private void showChapter(int chapterIndex, boolean skipAnimations) {
        if (chapterIndex == -1) chapterIndex = 0;
        if (isReportViewVisible) {

            final ChecklistInstanceReportViewFragment fragment = (ChecklistInstanceReportViewFragment)
                    getSupportFragmentManager().findFragmentByTag(REPORT_VIEW_FRAGMENT_TAG);
            currentChapter = dataSource.getReportViewChapters().get(chapterIndex);
            if (fragment != null) {
                fragment.showPage(chapterIndex);
            } else {
                startFragment(ChecklistInstanceReportViewFragment.newInstance(
                        dataSource.getReportView().fetchAttachmentCachedFilePath(),
                        chapterIndex), -1, REPORT_VIEW_FRAGMENT_TAG, skipAnimations);
            }
            // In report view only the PDF page is updated; the stored chapter keeps its last
            // value.
            updateLastSelectedChapter(containerCache.getLastChapter(), chapterIndex);
            hideLoading(true, 0);
        } else {
            // previousChapterIndex is a position among visible chapters while chapterIndex is a
            // position among all chapters. Equal values give direction -1 (no custom animation), a
            // larger target gives 1 and a smaller one keeps 0.
            final int previousChapterIndex = getVisibleChapters().indexOf(currentChapter);
            currentChapter = dataSource.getChapters().get(chapterIndex);

            final ChecklistInstanceElementContainerFragment fragment = ChecklistInstanceElementContainerFragment.newInstance(chapterIndex);
            int direction = 0;
            if (chapterIndex == previousChapterIndex) {
                direction = -1;
            } else if (chapterIndex >= previousChapterIndex) {
                direction = 1;
            }
            startFragment(fragment, direction, CHAPTER_VIEW_FRAGMENT_TAG, skipAnimations);
            // The chapter is stored as its index among visible chapters, which is what
            // showChapterView expects when restoring it.
            updateLastSelectedChapter(getVisibleChapters().indexOf(currentChapter),
                    containerCache.getLastPdfPage());
        }

        updateNavigationViewVisibility();
    }

    /**
     * Updates both cached values and persists them on a new IO scope each time.
     */
    private void updateLastSelectedChapter(int chapter, int pdfPage) {
        containerCache.setLastChapter(chapter);
        containerCache.setLastPdfPage(pdfPage);
        DtoDataManager.store(cacheManager, containerCache, ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getIO()));
    }

    private void startFragment(BaseFragment fragment, int direction, String tag) {
        startFragment(fragment, direction, tag, false);
    }

    /**
     * Begins a new fragment transaction, given a specified transition
     *
     * @param fragment        fragment to be started in view
     * @param direction       replacement animation direction, from left to right or in the
     *                        opposite direction.
     * @param allowStateLoss  set to true to commit the transaction allowing a state loss
     */
    private void startFragment(final BaseFragment fragment, int direction, final String tag, final boolean allowStateLoss) {
        AndroidUtils.hideSoftInputFromWindow(this);
        isNavigationButtonsContainerVisible = true;
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        BaseFragment fragmentToRemove = getCurrentFragment();
        if (fragmentToRemove != null) {
            fragmentTransaction.remove(fragmentToRemove);
        }
        if (direction == 0) {
            fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out,
                    R.anim.push_right_in, R.anim.push_left_out);
        } else if (direction == 1) {
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                    R.anim.push_left_in, R.anim.push_right_out);
        }
        fragmentTransaction.replace(R.id.mContentFrame, fragment, tag);
        if (allowStateLoss) {
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.commit();
        }
        setCurrentFragment(fragment);
    }

    //region DrawerLayout.DrawerListener impl
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Nothing to do here
    }

    /**
     * While the drawer is open the title shows the table of contents; closing it restores the
     * template description.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        getSupportActionBar().setTitle(Language.trans(R.string.Checklist_TableOfContents));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        getSupportActionBar().setTitle(dtoTemplate.fetchDetailDescribe());
        updateNavigationViewVisibility();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Nothing to do here
    }

    //endregion
    //region ChecklistElementContainerCallback

    @Nullable
    @Override
    public List<AbstractChecklistElement> getElementsAtChapterIndex(int index) {
        // Returns null before the data source exists, so fragments created early get no elements.
        return dataSource == null ? null : dataSource.getElementsAtChapterIndex(index);
    }

    @Override
    public String getSeriesItemDisplayName(int chapterIndex, int elementIndex, int index) {
        // The element at the given position must be a series element; any other element type makes
        // the cast fail.
        SeriesChecklistElement element = (SeriesChecklistElement) dataSource.getElementFromChapter(chapterIndex, elementIndex);
        return element.getDisplayName(index);
    }

    @Override
    public void bindSwipeActions(@NotNull ISwipeGestureComponent<Object> swipeGestureComponent,
                                 boolean swipeLeftEnabled, boolean swipeRightEnabled) {
        // The component takes the right swipe action first and the left one second; disabled
        // directions get a no-op.
        swipeGestureComponent.bindSwipeActions(
                swipeRightEnabled ? onSwipeRight : emptySwipeAction,
                swipeLeftEnabled ? onSwipeLeft : emptySwipeAction
        );
    }

    @VisibleForTesting
    public boolean goToPreviousChapter() {
        Trace.i(TAG, "#goToPreviousChapter requested");
        return navigationView.requestPreviousChapter();
    }

    @VisibleForTesting
    public boolean goToNextChapter() {
        Trace.i(TAG, "#goToNextChapter requested");
        return navigationView.requestNextChapter();
    }

    @Override
    public boolean isShownAttachmentPicker() {
        return !isClosed() && isAttachmentVisible;
    }

    @Override
    public List<AbstractChecklistElement> getElementsAtSeriesIndex(int chapterIndex, int elementIndex, int index) {
        return dataSource.getElementsAtSeriesIndex(chapterIndex, elementIndex, index);
    }

    /**
     * Opens one series item in its own fragment under the series tag; that tag is what
     * isUserInsideSeriesElement and onBackPressed check.
     */
    @Override
    public void onSeriesElementClick(int chapterIndex, int elementIndex, int index) {
        final ChecklistInstanceElementContainerFragment fragment = ChecklistInstanceElementContainerFragment.newInstance(chapterIndex, elementIndex, index);
        startFragment(fragment, 1, SERIES_CHAPTER_VIEW_FRAGMENT_TAG);
        invalidateOptionsMenu();
    }

    @Override
    public void onDeleteObjectAttachment(AbstractChecklistElement element) {
        element.deleteObjectAttachment();
        elementContainerFragment.notifyElementChanged(element);
        elementsChanged = true;
        saveChecklistToDisk();
    }

    private class UpdateStateTextRunnable implements Runnable {
        @Override
        public void run() {
            updateStateText();
        }
    }

    /**
     * Starts a save unless the instance was deleted or a reset save is running, and unless the
     * last save was less than CHECKLIST_AUTOSAVE_INTERVAL_MS ago without force. Any running save
     * task is cancelled first. When the save is skipped and shouldFinishOnFinished is set, the
     * listener is told the task finished without error, so callers that must continue, such as
     * onBackPressed, are not left waiting.
     */
    private synchronized void saveChecklistToDisk(@Nullable ITaskListener listener, boolean force, boolean shouldFinishOnFinished) {
        final long currentTime = TimeUtil.getCurrentTime();
        if ((dtoInstance != null && !isResettingValues.get())
                && (force || ((currentTime - lastSaveChecklistTimestamp) > CHECKLIST_AUTOSAVE_INTERVAL_MS))) {
            lastSaveChecklistTimestamp = currentTime;
            AndroidUtils.cancelRunningTask(saveChecklistToDiskTask);
            saveChecklistToDiskTask = new SaveChecklistToDiskTask(dtoInstance, dataSource);
            saveChecklistToDiskTask.setTaskListener(new ITaskListener() {
                @Override
                public void willStartTask() {
                    // willStartTask may come from a background thread, so the banner update is
                    // posted to the UI thread.
                    isSaving = true;
                    runOnUiThread(new UpdateStateTextRunnable());
                    if (listener != null) {
                        listener.willStartTask();
                    }
                }

                @Override
                public void didFinishTask(GalderelException exception) {
                    isSaving = false;
                    // The banner reflects a failed save only while the activity is still alive;
                    // the listener is informed either way.
                    if (!isFinishing()) {
                        updateStateText(exception != null);
                    }
                    if (listener != null) {
                        listener.didFinishTask(exception);
                    }
                }
            });
            saveChecklistToDiskTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else if (shouldFinishOnFinished && listener != null) {
            listener.didFinishTask(null);
        }
    }

    private void saveChecklistToDisk() {
        saveChecklistToDisk(null, true, false);
    }

    @Override
    public void onRemoveAttachmentPickerElement() {
        elementsChanged = true;
        saveChecklistToDisk();
    }

    @Override
    public boolean isClosed() {
        // Reports not closed until the data source is initialized, so callers during loading never
        // read the instance state.
        return datasourceInitialized && dtoInstance.getClosed();
    }

    @Override
    public boolean canBeEdited() {
        return dtoInstance != null && dtoInstance.canBeEdited() && !isReadOnly;
    }

    @Override
    public boolean isSyncButtonVisible() {
        return false;
    }

    @Override
    public boolean isSyncSupported() {
        return true;
    }

    @Override
    public void startSyncIfNeeded(boolean isUploadOnly) {
    }

    /**
     * Ignored inside a series item, where the navigation panel stays as it is.
     */
    public void setNavigationButtonsVisible(boolean isNavigationButtonsContainerVisible) {
        if (!isUserInsideSeriesElement()) {
            Trace.i(TAG, "Setting navigation buttons visible to " + isNavigationButtonsContainerVisible);
            this.isNavigationButtonsContainerVisible = isNavigationButtonsContainerVisible;
            navigationButtonsContainer.setVisibility(isNavigationButtonsContainerVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showMessageDialog(@NonNull MessageDialog dialog) {
        dialog.show(getSupportFragmentManager(), null);
    }

    //endregion

    // Shows the dialog fragment or opens the activity described by the clicked element's user info
    @Override
    public void onElementClick(@Nullable UserInfo userInfo) {
        // A user info naming a fragment class opens it through its no-argument constructor, but
        // only DialogFragments are shown; reflection errors are logged. Without a fragment class,
        // the named activity is started for request code 123 and its result reaches
        // handleRequestPick.
        if (userInfo != null) {
            Class<?> fragmentClazz = userInfo.getObjectClass("general_target_fragment_class");
            if (fragmentClazz != null) {
                try {
                    final Fragment f = (Fragment) fragmentClazz.newInstance();
                    if (f instanceof DialogFragment) {
                        if (f.getArguments() == null) {
                            f.setArguments(new Bundle());
                        }
                        f.getArguments().putSerializable("general_user_info_key", userInfo);
                        String tag = userInfo.getString("general_target_fragment_tag");
                        ((DialogFragment) f).show(getSupportFragmentManager(), tag);
                    }
                } catch (Exception e) {
                    Trace.e(TAG, "Failed to process click on checklist element", e);
                }
            } else {
                Intent intent = new Intent(this, userInfo.getObjectClass("general_target_activity_class"));
                final boolean isElementDetailOnly = userInfo.getBoolean("checklist_element_is_detail_only", false);
                if (!isElementDetailOnly) {
                    // Closed checklists open the target only for viewing; otherwise the target is
                    // asked to pick a value, unless the element only shows details.
                    userInfo.putInfo("general_target_activity_action_type", isClosed() ? UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW : UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK);
                }
                intent.putExtra("general_user_info_key", (Parcelable) userInfo);
                startActivityForResult(intent, 123);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isReportViewVisible && (requestCode == 126 ||
                requestCode == REQUEST_SHOW_REPORT_VIEW_REPORT)) {
            showReportView();
        }

        final DTOSyncObject relatedObject;
        if (dtoInstance != null && dtoInstance.fetchObject() != null) {
            relatedObject = dtoInstance.fetchObject().getRelatedObject();
        } else {
            relatedObject = null;
        }
        printAndSendComponent.onActivityResult(this, requestCode, resultCode, data,
                printAndSendComponentListener, relatedObject, result -> showReportAttachedDialog());

        if (OnBarcodeClickedListenerKt.isBarcodeScanSuccessful(resultCode, requestCode, data) && currentBarcodeScanRequestEvent != null) {
            Trace.i(TAG, "Successfully scanned barcode, retrieving value and informing requester");

            currentBarcodeScanRequestEvent.getRequester().onBarcodeScanned(
                    OnBarcodeClickedListenerKt.getScannedBarcode(data));
        }

        currentBarcodeScanRequestEvent = null;
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == ChecklistDuplicationComponentKt.REQUEST_CODE_DUPLICATE_CHECKLIST) {
                //Cancel duplication
                if (duplicatedInstance != null) {
                    // A cancelled duplication deletes the duplicate's attachments and then the
                    // duplicate itself.
                    final List<DTOAttachment> attachments = duplicatedInstance.fetchAttachments();
                    for (int i = 0, size = attachments.size(); i < size; i++) {
                        DTOAttachment attachment = attachments.get(i);
                        RepositoryProvider.getRepository().deleteObj(attachment);
                    }
                    RepositoryProvider.getRepository().deleteObj(duplicatedInstance);
                }
            }
            return;
        }
        // On success the duplicate opens in a new editing screen and this one finishes.
        if (requestCode == ChecklistDuplicationComponentKt.REQUEST_CODE_DUPLICATE_CHECKLIST
                && duplicatedInstance != null) {
            //finish this activity and open this checklist
            final Intent intent = new Intent(this, ChecklistInstanceEditionContainer.class);
            final UserInfo userInfo = new UserInfo();
            userInfo.putInfo("general_dto_bind_args",
                    new ReflectArgs[]{
                            new ReflectArgs(
                                    null,
                                    DTOChecklistInstance.class,
                                    duplicatedInstance.realGuid())});
            intent.putExtra("general_user_info_key", (Parcelable) userInfo);
            startActivity(intent);
            finish();
        } else if (requestCode == 124) {
            // Checklist settings were updated. We need to reinitialize data source.
            datasourceInitialized = initializeDataSource(dtoInstance.realGuid());
            if (datasourceInitialized) {
                if (isFinishSelected) {
                    showFinishFragment();
                } else {
                    onChapterSelected(currentChapter);
                }
                navigationView.updateNavigationItems(getVisibleChapters());
                updateStateText();
            }
        } else if (requestCode == 123 && data != null) {
            handleRequestPick(data);
        } else if (requestCode == PERFORM_SYNC_FOR_PREFILL_REQUEST_CODE) {
            //the instance has changed , we have to reload it
            datasourceInitialized = initializeDataSource(dtoInstance.realGuid());
            if (datasourceInitialized) {
                final List<? extends ChecklistChapter> chapters = isReportViewVisible
                        ? dataSource.getReportViewChapters()
                        : dataSource.getChapters();
                final int chapterIndex = chapters.indexOf(currentChapter);

                final boolean shouldWaitForAnimations = false;
                showChapter(chapterIndex, shouldWaitForAnimations);
                elementsChanged = false;
                if (syncNextActionCode == PERFORM_SYNC_FOR_PREFILL_REQUEST_CODE) {
                    saveInstanceOrStartPrefillTask();
                } else if (syncNextActionCode == PERFORM_SYNC_FOR_PRINT_REQUEST_CODE) {
                    exportInstanceOrPrintPdf();
                }
            }
        } else if (requestCode == REQUEST_SHOW_REPORT_VIEW_REPORT && data != null) {
            // The preview returns the report file path; it is attached with render mode 2 without
            // finishing the activity.
            attachReportViewPrintedReport(2, false, new File(data.getStringExtra("extra_key_file_path")));
        }
    }

    /**
     * Passes the picked result to {@code dataSource} together with a function that refreshes and
     * saves the changed element
     *
     * @param data {@link Intent} containing the result parameters
     */
    private void handleRequestPick(@NonNull final Intent data) {
        if (dataSource != null) {
            ChecklistInstanceEditionContainerHandler.handleRequestPick(
                    data,
                    dataSource,
                    new RequestPickHandler()
            );
        }
    }

    /**
     * Confirms the attachment by naming the related object type and its detail label; no dialog is
     * shown for unsupported related objects or when the instance has no related object.
     */
    private void showReportAttachedDialog() {
        final ObjectRef objectRef = dtoInstance.fetchObject();
        if (objectRef != null) {
            final DTOSyncObject relatedObject = objectRef.getRelatedObject();
            if (!(relatedObject instanceof UnsupportObject)) {
                final String detailLabel = IDescriptor.getDetailLabel(relatedObject);
                final String objectTypeName = StringExtensions.toLowerCase(
                        DtoType.valueOf(relatedObject.getClass().getSimpleName()).getPluralName(), false);
                new MessageDialog.Builder()
                        .setMessage(String.format(Language.trans(R.string.attached_success_message),
                                objectTypeName, detailLabel))
                        .setTitle(Language.trans(R.string.attached_success_title))
                        .build()
                        .show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Ignored until the element container is ready. For editable checklists it marks changes and
     * shows the refreshing text. uiScope is then replaced by a new main scope before the updater
     * recomputes dependent elements on the default dispatcher, calling onComplete when done.
     */
    @Override
    public void onDataChanged(String elementId, ChecklistInstanceValue newValue) {
        if (elementContainerFragment == null || !elementContainerFragment.isContainerReady()) {
            return;
        }

        if (canBeEdited()) {
            elementsChanged = true;
            runOnUiThread(() -> checklistState.setText(Language.trans(R.string.refreshing_smartform)));
        }

        ScopeProvider.INSTANCE.cancel(uiScope);
        uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());
        checklistElementsUpdater.execute(
                elementId,
                elementContainerFragment,
                dataSource,
                this,
                uiScope,
                DispatcherProvider.INSTANCE.getDefault()
        );
    }

    @NonNull
    @Override
    public SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> getReportViewElements() {
        return dataSource.getReportViewElements();
    }

    @Override
    public void onReportViewPageChanged(int position) {
        if (datasourceInitialized) {
            navigationView.syncState(position);
        }
    }

    /**
     * Received for SynchronizationFinished, subscribed in onCreate. The instance is re-read from
     * storage, given to the data source and the notification is forwarded to every element.
     */
    @Override
    public void notificationPosted(NotificationCenter.Notification notification, @NonNull Bundle userInfo) {
        if (dtoInstance != null) {
            final DTOChecklistInstance refreshed = DTOChecklistInstanceUtils.getInstance(dtoInstance.realGuid());
            dtoInstance = refreshed;
            dataSource.onInstanceUpdated(refreshed);
            for (AbstractChecklistElement element : dataSource.getIdToElementsMap().values()) {
                if (element != null) {
                    element.notificationPosted(notification, userInfo);
                }
            }
        }
    }

    //region NavigationListener impl
    @Override
    public void onChapterSelected(@NonNull ChecklistChapter chapter) {
        closeChecklist.setText(Language.trans(R.string.finish));
        currentChapter = chapter;
        isFinishSelected = false;
        final List<? extends ChecklistChapter> chapters = isReportViewVisible ? dataSource.getReportViewChapters() : dataSource.getChapters();
        final int chapterIndex = chapters.indexOf(currentChapter);
        showChapter(chapterIndex, false);

        updateAttachMenuItemVisibility(true);
        updateClearChapterMenuItemVisibility(true);
    }

    @Override
    public void tryToCloseChecklist() {
        // Finishing goes through the navigation view, which reports back through the
        // NavigationListener methods below.
        navigationView.requestFinishChapter();
    }

    /**
     * The finish screen is only created the first time finish is selected, so repeated selections
     * do not restart the fragment.
     */
    @Override
    public void onFinishSelected() {
        if (!isFinishSelected) {
            showFinishFragment();
        }
        isFinishSelected = true;
    }

    @Override
    public void onFinishConfirmed() {
        // The fragment on screen decides the outcome: the finish fragment closes directly, and the
        // cannot-finish fragment first asks for an explanation.
        if (isFinishSelected) {
            if (getSupportFragmentManager().findFragmentByTag(FINISH_VIEW_FRAGMENT_TAG) != null) {
                closeChecklist();
            } else if (getSupportFragmentManager().findFragmentByTag(CANT_FINISH_VIEW_FRAGMENT_TAG) != null) {
                closeChecklistWithExplanation();
            }
        }
    }

    /**
     * With unfilled required values the cannot-finish fragment lists every visible chapter marked
     * required and the button reads cant_finish; otherwise the finish fragment is shown with a
     * submit button. Attach and clear-chapter items are hidden in both cases.
     */
    private void showFinishFragment() {
        final List<ChecklistChapter> visibleChapters = getVisibleChapters();

        if (dataSource.hasUnfilledRequiredValues()) {
            final List<ChecklistChapter> unfilledChapters = new ArrayList<>(1);

            for (ChecklistChapter chapter : visibleChapters) {
                // only required chapters are of importance here
                if (chapter.isRequired()) {
                    unfilledChapters.add(chapter);
                }
            }
            startFragment(ChecklistUnfilledRequiredFinishFragmentKt.newInstance(unfilledChapters), 1,
                    CANT_FINISH_VIEW_FRAGMENT_TAG);
            closeChecklist.setText(Language.trans(R.string.cant_finish));
        } else {
            startFragment(ChecklistFinishFragmentKt.newInstance(), 1, FINISH_VIEW_FRAGMENT_TAG);
            closeChecklist.setText(Language.trans(R.string.submit));
        }

        updateNavigationViewVisibility();
        updateAttachMenuItemVisibility(false);
        updateClearChapterMenuItemVisibility(false);
    }

    /**
     * The explanation text is required; the positive answer arrives in onEvent, which stores the
     * comment and closes the checklist.
     */
    private void closeChecklistWithExplanation() {
        final MessageDialog dialog = new MessageDialog.Builder()
                .setTitle(Language.trans(R.string.Checklist_Close_L))
                .setMessage(Language.trans(R.string.Checklist_ExplanationDialog_Detail))
                .setPositiveButton(Language.trans(R.string.submit))
                .setNegativeButton(Language.trans(R.string.General_Cancel_QA))
                .setHasUserInput(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                        null)
                .setSaveWithoutInput(false)
                .build();
        dialog.show(getSupportFragmentManager(), EXPLANATION_VIEW_FRAGMENT_TAG);
    }

    /**
     * Returns the visible chapters of the list that matches the current mode; chapter indices
     * coming from the navigation view refer to this list.
     */
    @NonNull
    private List<ChecklistChapter> getVisibleChapters() {
        final List<? extends ChecklistChapter> chapters = isReportViewVisible
                ? dataSource.getReportViewChapters()
                : dataSource.getChapters();
        return DTOChecklistInstanceUtils.getVisibleChapters(chapters);
    }

    @Override
    public boolean canFinishChecklist() {
        return canBeEdited();
    }
    //endregion

    private void closeChecklist() {
        // Marks the instance closed as the save starts, so the closed state is saved with it.
        // After a successful save the offline report is attached before finishing when required; a
        // failed save only shows a toast and keeps the screen open.
        saveChecklistToDisk(new ITaskListener() {
            @Override
            public void willStartTask() {
                dtoInstance.setClosed(true);
                dataSource.onInstanceUpdated(dtoInstance);
            }

            @Override
            public void didFinishTask(GalderelException exception) {
                if (exception == null) {
                    if (shouldAttachReportView()) {
                        // Create final file
                        final File file = new File(
                                TemporaryStorageComponent.getExternalTmpDirectory(),
                                ChecklistUtils.createReportViewPdfFileName(dtoTemplate)
                        );
                        attachReportViewPrintedReport(2, true, file);
                    } else {
                        finishWithResult();
                    }
                } else {
                    Trace.e(TAG, "Error while saving checklist", exception);
                    Toast.makeText(ChecklistInstanceEditionContainer.this,
                            Language.trans(R.string.checklist_state_saving_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        }, true, false);
    }

    /**
     * The offline report is attached only with a report view, a related activity object and the
     * company setting enabled.
     */
    private boolean shouldAttachReportView() {
        return dataSource.isReportViewAvailable()
                && dtoInstance.fetchObject() != null
                && dtoInstance.fetchObject().getRelatedObject() instanceof DTOActivity
                && GalderelApplication.getCompanySettings().shouldGenerateOfflineChecklistReport();
    }

    /**
     * Always posts the closed notification for this instance, and sets RESULT_OK with
     * CHECKLIST_HAS_CLOSED_KEY and finishes unless the activity is already finishing.
     */
    void finishWithResult() {
        NotificationCenter.postWithObjectId(NotificationCenter.Notification.ChecklistClosed, dtoInstance.realGuid());
        if (!isFinishing()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(CHECKLIST_HAS_CLOSED_KEY, true);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    //region reopen
    private void openChecklist() {
        // Reopening clears the closed flag as the save starts and reloads the checklist once the
        // save succeeds, so the screen becomes editable again.
        saveChecklistToDisk(new ITaskListener() {
            @Override
            public void willStartTask() {
                dtoInstance.setClosed(false);
                dataSource.onInstanceUpdated(dtoInstance);
            }

            @Override
            public void didFinishTask(GalderelException exception) {
                if (!isFinishing() && exception == null) {
                    reloadChecklist();
                }
            }
        }, true, false);
    }
    //endregion

    // region Chapter List
    @Override
    public void onJumpToChapter(@NotNull ChecklistChapter chapter) {
        // Converts the chapter into its index among visible chapters for the navigation view.
        navigationView.requestChapter(getVisibleChapters().indexOf(chapter));
    }
    //endregion

    @Override
    public void onBackPressed() {
        // Back leaves a series item first. With unsaved changes it forces a save that reports
        // completion even when skipped, and then finishes whatever the save outcome.
        if (isUserInsideSeriesElement()) {
            showChapterView();
        } else if (elementsChanged) {
            saveChecklistToDisk(new ITaskListener() {
                @Override
                public void willStartTask() {
                    showLoading(true, R.string.checklist_state_saving);
                }

                @Override
                public void didFinishTask(GalderelException exception) {
                    hideLoading(true, R.string.checklist_state_saving);
                    finish();
                }
            }, true, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Undoes the onCreate registrations, cancels loading, prefill and the report download, turns
     * edit mode off again and stops the element updater and print-and-send component.
     */
    @Override
    protected void onDestroy() {
        NotificationCenter.unsubscribe(this);
        EventBusUtils.unregisterEventBus(this);
        AndroidUtils.cancelRunningTask(prefillValuesTask);
        AndroidUtils.cancelRunningTask(loadTask);
        BackgroundSyncPendingWorkManager.INSTANCE.setEditMode(false);
        if (reportViewDownloadRequest != null) {
            reportViewDownloadRequest.cancel();
        }
        if (duplicationDialog != null && duplicationDialog.isShowing()) {
            duplicationDialog.dismiss();
        }

        if (keyboardListenersAttached) {
            findViewById(R.id.root).getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }

        ScopeProvider.INSTANCE.cancel(uiScope);
        checklistElementsUpdater.setCancelled(true);
        printAndSendComponent.onDestroy();
        super.onDestroy();
    }

    /**
     * Adds the keyboard layout listener once; the flag also tells onDestroy whether there is a
     * listener to remove.
     */
    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        findViewById(R.id.root).getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edit mode is switched on for background sync while this screen exists and switched off
        // in onDestroy.
        super.onCreate(savedInstanceState);
        NotificationCenter.subscribe(this, NotificationCenter.Notification.SynchronizationFinished);
        EventBusUtils.registerEventBus(this);
        attachKeyboardListeners();
        BackgroundSyncPendingWorkManager.INSTANCE.setEditMode(true);
    }

    @Override
    protected void onPause() {
        // Resets the panel flag and hides the keyboard; the evaluator is only cleaned up when the
        // activity is really finishing.
        super.onPause();
        isNavigationButtonsContainerVisible = true;
        AndroidUtils.hideSoftInputFromWindow(this);
        if (isFinishing()) {
            evaluator.cleanUp();
        }
    }

    /**
     * Re-runs the full load for the current instance id, restoring the cached chapter or page for
     * editable instances.
     */
    private void reloadChecklist() {
        loadTask = new LoadTask(dtoInstance.realGuid(), null);
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Called after an element refresh. Editable checklists are saved. When chapter visibility may
     * have changed, navigation is rebuilt and the current chapter is re-selected; if it became
     * hidden the first visible chapter is used, or a dialog appears when none is visible. For
     * example with current chapter C hidden and visible chapters A and B, index -1 becomes 0 and A
     * is shown.
     */
    @Override
    public void onComplete(boolean refreshingChapter) {
        if (canBeEdited()) {
            // only save checklist if editable
            this.saveChecklistToDisk(null, true, false);
        }

        if (refreshingChapter) {
            navigationView.updateNavigationItems(getVisibleChapters());
            List<ChecklistChapter> currentVisibleChapters = getVisibleChapters();
            int chapterIndex = currentVisibleChapters.indexOf(currentChapter);
            if (chapterIndex == -1) {
                if (currentVisibleChapters.isEmpty()) {
                    showNoVisibleChaptersDialog();
                    return;
                } else {
                    chapterIndex = 0;
                }
            }

            // The chapter is only re-shown when the navigation view accepts the index.
            if (chapterIndex != -1 && navigationView.syncState(chapterIndex)) {
                onChapterSelected(currentVisibleChapters.get(chapterIndex));
            }

            updateLastSelectedChapter(chapterIndex, containerCache.getLastPdfPage());
        }

        updateNavigationViewVisibility();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The detector may not exist yet if no layout pass has happened, so it is created here
        // before the new orientation is passed on.
        if (keyboardDisplayDetector == null) {
            keyboardDisplayDetector = KeyboardDisplayDetector.Companion.newInstance(getResources().getConfiguration(), getWindow());
        }
        keyboardDisplayDetector.setCurrentOrientation(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Remembers who asked for the scan so onActivityResult can deliver the barcode to that
     * requester.
     */
    @Subscribe
    public void onTriggerBarcodeScan(final BarcodeScanRequestEvent requestEvent) {
        currentBarcodeScanRequestEvent = requestEvent;
        OnBarcodeClickedListenerKt.startBarcodeScannerIfPermissionGranted(this);
    }

    @Subscribe
    public void onEvent(DialogButtonClickedEvent evt) {
        if ("CHECKLIST_ERROR_DIALOG_TAG".equals(evt.dialogTag)
                || NO_VISIBLE_CHAPTERS_TAG.equals(evt.dialogTag)) {
            finish();
        } else if (NOT_SYNCED_FOR_PREFILL_DIALOG_TAG.equals(evt.dialogTag)
                || NOT_SYNCED_FOR_PRINT_DIALOG_TAG.equals(evt.dialogTag)) {
            if (evt.which == DialogInterface.BUTTON_POSITIVE) {
                NotificationCenter.post(NotificationCenter.Notification.OnSyncNowSelected);
                if (HttpClient.INSTANCE.isConnected(GalderelApplication.mContext)) {
                    if (NOT_SYNCED_FOR_PREFILL_DIALOG_TAG.equals(evt.dialogTag)) {
                        syncNextActionCode = PERFORM_SYNC_FOR_PREFILL_REQUEST_CODE;
                    } else {
                        syncNextActionCode = PERFORM_SYNC_FOR_PRINT_REQUEST_CODE;
                    }
                    // Calls the two-argument sync method, not the empty one-argument override
                    // above; the result arrives in onActivityResult.
                    startSyncIfNeeded(true, false);
                } else {
                    new MessageDialog.Builder()
                            .setMessage(
                                    Language.trans(R.string.Connection_Can_Not_Reached_Message))
                            .build().show(getSupportFragmentManager(), null);
                }
            } else {
                NotificationCenter.post(NotificationCenter.Notification.OnSyncLaterSelected);
                printAndSendComponent.pickReportTemplate(this);
            }
        } else if (EXPLANATION_VIEW_FRAGMENT_TAG.equals(evt.dialogTag)) {
            if (evt.which == DialogInterface.BUTTON_POSITIVE) {
                dataSource.setUnfilledRequiredComment(evt.userInput);
                closeChecklist();
            }
        }
    }

    /**
     * Only one map permission request runs at a time; duplicate requests are dropped while the
     * flag is set.
     */
    @Subscribe
    public void onMapPermissionRequest(MapPermissionRequest mapPermissionRequest) {
        if (!isShowingLocationPermissionRationale) {
            isShowingLocationPermissionRationale = true;
            requestMapPermission();
        }
    }

    private void requestMapPermission() {
        // The request is only made when embedding maps is allowed; the result is posted as
        // MapPermissionRequestResult for the waiting element.
        if (DTOCompanySettings.fetchAllowedToEmbedMaps()) {
            requestPermission(new PermissionUtils.LocationPermissionListener() {

                @Override
                protected boolean isTrackingAllowed() {
                    return true;
                }

                @Override
                protected void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    isShowingLocationPermissionRationale = false;
                    EventBusUtils.post(new MapPermissionRequestResult(true));
                }

                @Override
                protected void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                    isShowingLocationPermissionRationale = false;
                    EventBusUtils.post(new MapPermissionRequestResult(false));
                }
            });
        }
    }

    /**
     * The regular print path goes through save, sync check and the printing screen.
     */
    private final class PrintAndSendListener implements PrintAndSendComponent.Listener {

        @Override
        public void onRegularPrintAndSend(@Nullable String reportTemplateCode) {
            exportInstanceOrPrintPdf();
        }

    }

    /**
     * Redraws a picked element, marks the checklist changed and saves it.
     */
    private class RequestPickHandler implements Function1<AbstractChecklistElement, Unit> {

        @Override
        public Unit invoke(AbstractChecklistElement element) {
            elementContainerFragment.notifyElementChanged(element);
            elementsChanged = true;
            saveChecklistToDisk();
            return null;
        }
    }

    /**
     * Gives the navigation view the previous, next and finish buttons of the bottom panel.
     */
    @VisibleForTesting
    class ChecklistNavigationViewController implements NavigationViewController {

        @NotNull
        @Override
        public TextView getPrevView() {
            return showPreviousBtn;
        }

        @NotNull
        @Override
        public TextView getNextView() {
            return showNextBtn;
        }

        @NotNull
        @Override
        public TextView getFinishView() {
            return closeChecklist;
        }

    }

    @Override
    public boolean isReportGeneration() {
        return false;
    }

}
