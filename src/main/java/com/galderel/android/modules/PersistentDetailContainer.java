package com.galderel.android.modules;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.async.details.DBElementLoadingRequest;
import com.galderel.android.async.details.DBElementLoadingResult;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.CheckGroupDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.StageGroupDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.picker.AddressInfoPickerActivity;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.modules.actions.OnOperationCompleted;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.configurators.IScreenConfigurator;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.FavoriteManager;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.widgets.ExpandAnimation;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.android.widgets.descriptor.BaseGroupView;
import com.galderel.android.widgets.descriptor.CheckGroupView;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.galderel.android.widgets.descriptor.DetailStageView;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

/**
 * Screen of one persistent object: it shows the object (action type 1), creates it (2), edits it
 * (3) or edits a copy (4), as the user info it is started with says. The object is loaded in the
 * background (loadDtoInBkgByGuid / loadDtoInBkgByClass), shown through the groups of the
 * subclass's descriptor (onCreateDescriptor), and saved or deleted through the subclass
 * (saveDTOObject / deleteDTOObject). Extra menu actions (edit, delete, ...) go to the overflow
 * menu. The layout is base_detail_container: optional top and bottom views around the scrolling
 * group list.
 */
public abstract class PersistentDetailContainer<T extends Persistent> extends BaseActivityWithDescriptorHandling<T>
        implements ExpandAnimation.OnExpandAnimationListener, OnSyncDataRefreshable, DtoSaver,
        com.galderel.android.widgets.descriptor.OnVisibilityChangedListener {

    private static final String TAG = PersistentDetailContainer.class.getSimpleName();
    private static final String KEY_GO_MODULE_TYPE = "persistent_detail_go_module_type";
    private static final int MENU_ITEM_SAVE = R.id.item_save;
    private static final int EXTRA_MENU_ID_OFFSET = 100;
    private static final int EXTRA_MENU_GROUP_ID = 1;

    /**
     * Action types of the user info key "general_target_activity_action_type".
     */
    protected static final int MODULE_TYPE_DETAIL = 1;
    protected static final int MODULE_TYPE_CREATE = 2;
    protected static final int MODULE_TYPE_EDIT = 3;
    protected static final int MODULE_TYPE_COPY = 4;

    protected UserInfo mUserInfo;
    protected int goModuleType = MODULE_TYPE_DETAIL;
    protected T targetObject;
    /**
     * The class of the object of this screen: the first class of the first "general_dto_bind_args".
     */
    protected Class<T> targetClass;
    protected String goModuleTitle;
    protected FrameLayout mScreenRootLayout;
    protected LinearLayout mDetailRootLayout;
    protected NestedScrollView mDetailScrollLayout;
    protected List<BaseGroupDescriptor> groupViewDescriptors;
    /**
     * Display density of the device, for screens that size their views by it.
     */
    protected float density;

    @Nullable
    private IDescriptor descriptor;
    @Nullable
    private CreatableObjectPresetValues presetValues;
    /**
     * The guid of the object of this screen; subclasses that read their own bind arguments set it.
     */
    @Nullable
    protected String guid;
    @Nullable
    private IScreenConfigurator<T> screenConfigurator;
    @NonNull
    private ArrayList<ExtraMenuAction> extraMenuActions = new ArrayList<>();
    @NonNull
    private ArrayList<DTOReportTemplate> reportTemplates = new ArrayList<>();
    private boolean isSaveEnabled = true;
    /**
     * Subclasses set this to false to leave the options menu empty.
     */
    protected boolean isShowOptionsMenu = true;
    /**
     * The menu last built by onCreateOptionsMenu, kept so subclasses can update its items.
     */
    @Nullable
    protected Menu optionMenu;
    /**
     * Set when a returning screen may have changed the object; it is loaded again on the next
     * resume.
     */
    private boolean needRefresh;
    /**
     * Set when the mode was restored from the saved state; the user info then no longer sets it.
     */
    private boolean isGoModuleTypeRestored;
    /**
     * Reloads the object once a synchronization has finished.
     */
    private final OnSyncDataRefreshOption syncDataRefreshOption = new OnSyncDataRefreshOption(this);
    /**
     * Colours the action bar with the primary branding colour; a disabled background colour set
     * on it (for example for a closed object) takes the place of the branding colour.
     */
    protected final BrandingViewComponent brandingViewComponent = new BrandingViewComponent((component, color, type) -> {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    });
    @Nullable
    private String customScreenTitle;
    @Nullable
    private View topView;
    @Nullable
    private View bottomView;

    /**
     * Called when a refresh of the screen from the current object has finished.
     */
    public interface RefreshUIWithCurrentDtoListener {
        void onRefreshed();
    }

    // region set up

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && shouldSaveInstanceState()) {
            goModuleType = savedInstanceState.getInt(KEY_GO_MODULE_TYPE, goModuleType);
            isGoModuleTypeRestored = savedInstanceState.containsKey(KEY_GO_MODULE_TYPE);
        }
        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY);
        super.onCreate(savedInstanceState);
        NotificationCenter.subscribe(syncDataRefreshOption, NotificationCenter.Notification.SynchronizationFinished);
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.unsubscribe(syncDataRefreshOption);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (shouldSaveInstanceState()) {
            outState.putInt(KEY_GO_MODULE_TYPE, goModuleType);
        }
    }

    /**
     * Screens that can restore their mode after recreation return true.
     */
    protected boolean shouldSaveInstanceState() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.base_detail_container);
        mScreenRootLayout = findViewById(R.id.screenRootLayout);
        mDetailRootLayout = findViewById(R.id.mDetailRootLayout);
        mDetailScrollLayout = findViewById(R.id.mDetailScrollLayout);
    }

    @Nullable
    private View inflateStub(int stubId, @LayoutRes int layout) {
        View stub = findViewById(stubId);
        if (layout != 0 && stub instanceof ViewStub) {
            ((ViewStub) stub).setLayoutResource(layout);
            return ((ViewStub) stub).inflate();
        }
        return null;
    }

    /**
     * A layout shown above the groups, 0 for none.
     */
    @LayoutRes
    protected int getTopViewLayout() {
        return 0;
    }

    /**
     * A layout shown below the groups, 0 for none.
     */
    @LayoutRes
    protected int getBottomViewLayout() {
        return 0;
    }

    protected void onTopViewCreated(View topView) {
    }

    protected void onBottomViewCreated(View bottomView) {
    }

    /**
     * Lets the bottom view show the current state again.
     */
    protected void refreshBottomView() {
        onInvalidateBottomView();
    }

    protected void onInvalidateBottomView() {
    }

    protected final View getTopView() {
        return topView;
    }

    protected final View getBottomView() {
        return bottomView;
    }

    @Override
    protected void initializeData() {
        if (mUserInfo == null) {
            mUserInfo = getUserInfo();
        }
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        if (!isGoModuleTypeRestored) {
            goModuleType = mUserInfo.containsKey("general_target_activity_action_type")
                    ? mUserInfo.getInt("general_target_activity_action_type") : MODULE_TYPE_DETAIL;
        }
        goModuleTitle = mUserInfo.getString("general_target_activity_titile");
        guid = readBoundGuid(mUserInfo);
        targetClass = readBoundClass(mUserInfo);
        presetValues = new CreatableObjectPresetValues(this);
        // made before loading starts: callers set flags on it (linked creation) while the object loads
        descriptor = onCreateDescriptor(presetValues);
        onGoModuleTypeLoaded(presetValues);
    }

    /**
     * The object to show is bound as the first value of the first "general_dto_bind_args".
     */
    @Nullable
    private static String readBoundGuid(@NonNull UserInfo userInfo) {
        Object bindArgs = userInfo.getInfoValue("general_dto_bind_args");
        if (bindArgs instanceof ReflectArgs[] && ((ReflectArgs[]) bindArgs).length > 0) {
            ReflectArgs args = ((ReflectArgs[]) bindArgs)[0];
            if (args != null && JavaUtils.isNotEmpty(args.values) && args.values.get(0) instanceof String) {
                return (String) args.values.get(0);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static <C> Class<C> readBoundClass(@NonNull UserInfo userInfo) {
        Object bindArgs = userInfo.getInfoValue("general_dto_bind_args");
        if (bindArgs instanceof ReflectArgs[] && ((ReflectArgs[]) bindArgs).length > 0) {
            ReflectArgs args = ((ReflectArgs[]) bindArgs)[0];
            if (args != null && JavaUtils.isNotEmpty(args.clzs)) {
                return (Class<C>) args.clzs.get(0);
            }
        }
        return null;
    }

    /**
     * Edit-draft mode is action type 4, the type DescriptorDefaultHandler.onEditDraftAction opens
     * a screen with.
     */
    protected boolean isInEditDraftMode() {
        return goModuleType == MODULE_TYPE_COPY;
    }

    /**
     * Loads the object for the action type: by its guid for details and editing; creation is
     * started by BaseDetailContainer from the related object.
     */
    protected void onGoModuleTypeLoaded(CreatableObjectPresetValues presetValues) {
        if (goModuleType != MODULE_TYPE_CREATE && guid != null) {
            initializeObject(guid, new PersistentLoadingListener(false));
        }
    }

    @Override
    protected void initializeViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getScreenTitle());
        }
        initializeGroupViews();
    }

    /**
     * Shows the title in the action bar; null goes back to the title of the mode.
     */
    protected void setScreenTitle(String title) {
        customScreenTitle = title;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getScreenTitle());
        }
    }

    protected String getScreenTitle() {
        if (customScreenTitle != null) {
            return customScreenTitle;
        }
        if (goModuleType == MODULE_TYPE_EDIT || goModuleType == MODULE_TYPE_COPY) {
            String editTitle = getEditTitle();
            if (editTitle != null) {
                return editTitle;
            }
        }
        return goModuleTitle != null ? goModuleTitle : getDefaultModuleTitle();
    }

    // endregion

    // region loading

    protected final void initializeObject(String guid,
                                          DBLoadingListener<DBElementLoadingResult<T>, DBElementLoadingData<T>> listener) {
        addRequest(new DBElementLoadingRequest<>(getLoadingData(guid, goModuleType), listener, this), null);
    }

    protected final void initializeObject(Class<T> relatedDTOClass, String relatedDTOGuid,
                                          CreatableObjectPresetValues presetValues,
                                          @NonNull DBLoadingListener<DBElementLoadingResult<T>, DBElementLoadingData<T>> listener) {
        addRequest(new DBElementLoadingRequest<>(getLoadingData(relatedDTOClass, relatedDTOGuid, presetValues, goModuleType), listener, this), null);
    }

    protected DBElementLoadingData<T> getLoadingData(Class<T> relatedDTOClass, String relatedDTOGuid,
                                                     CreatableObjectPresetValues creationPresetValues, int goModuleType) {
        return new DBElementLoadingData<>(relatedDTOClass, relatedDTOGuid, creationPresetValues, goModuleType, mUserInfo);
    }

    protected DBElementLoadingData<T> getLoadingData(String guid, int goModuleType) {
        return new DBElementLoadingData<>(guid, goModuleType, mUserInfo);
    }

    /**
     * Loads an existing object by the guid of the loading data.
     */
    @WorkerThread
    protected abstract T loadDtoInBkgByGuid(DBElementLoadingData<T> loadingData);

    /**
     * Makes a new object related to the loading data's related object.
     */
    @WorkerThread
    protected abstract T loadDtoInBkgByClass(DBElementLoadingData<T> loadingData);

    /**
     * The descriptor that describes the groups and rows of the screen.
     */
    protected abstract IDescriptor onCreateDescriptor(CreatableObjectPresetValues presetValues);

    /**
     * Puts the values that the caller preset (user info) on a new object.
     */
    protected void applyPresetValues(UserInfo userInfo, T dto) {
    }

    /**
     * The loaded object is shown; subclasses complete the screen here.
     */
    protected void onPersistentLoadingFinished(T persistent, DBElementLoadingData<T> loadingData) {
    }

    /**
     * Loads the object, its descriptor groups and its menu actions in the background, then shows
     * them. With isRefresh the already loaded object is shown again instead of being loaded.
     */
    protected class PersistentLoadingListener implements DBLoadingListener<DBElementLoadingResult<T>, DBElementLoadingData<T>> {

        private final boolean isRefresh;

        public PersistentLoadingListener(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public DBElementLoadingResult<T> performLoad(DBElementLoadingData<T> loadingData) {
            T object;
            if (isRefresh && targetObject != null) {
                object = targetObject;
            } else if (loadingData.guid != null) {
                object = loadDtoInBkgByGuid(loadingData);
            } else {
                object = loadDtoInBkgByClass(loadingData);
                if (object != null) {
                    applyPresetValues(loadingData.userInfo, object);
                }
            }
            return buildResult(object);
        }

        @Override
        public void onItemLoaded(DBElementLoadingData<T> loadingData, DBElementLoadingResult<T> result) {
            if (isFinishing()) {
                return;
            }
            if (result == null || result.persistedObject == null) {
                Trace.w(TAG, "The object of the screen could not be loaded");
                onPersistentLoadingFinished(null, loadingData);
                return;
            }
            showResult(result);
            onPersistentLoadingFinished(result.persistedObject, loadingData);
        }
    }

    @WorkerThread
    @NonNull
    private DBElementLoadingResult<T> buildResult(@Nullable T object) {
        List<BaseGroupDescriptor> groups = null;
        ArrayList<ExtraMenuAction> menuActions = new ArrayList<>();
        ArrayList<DTOReportTemplate> templates = new ArrayList<>();
        if (object != null) {
            IDescriptor newDescriptor = descriptor != null ? descriptor : onCreateDescriptor(presetValues);
            descriptor = newDescriptor;
            // the screen configuration shapes the descriptors: applied before they are built
            applyScreenConfiguration(object);
            if (newDescriptor != null) {
                groups = newDescriptor.getAllDescriptors(object, goModuleType);
            }
            if (goModuleType == MODULE_TYPE_DETAIL) {
                ArrayList<ExtraMenuAction> actions = getAllExtraMenuActions(object, templates);
                if (actions != null) {
                    menuActions = actions;
                }
            }
        }
        return new DBElementLoadingResult<>(object, groups, menuActions, templates, object != null && isSaveVisible());
    }

    private void showResult(@NonNull DBElementLoadingResult<T> result) {
        targetObject = result.persistedObject;
        // the top and bottom views work on the loaded object, so they are made when the first result is shown
        if (topView == null) {
            topView = inflateStub(R.id.topView, getTopViewLayout());
            if (topView != null) {
                onTopViewCreated(topView);
            }
        }
        if (bottomView == null) {
            bottomView = inflateStub(R.id.bottomView, getBottomViewLayout());
            if (bottomView != null) {
                onBottomViewCreated(bottomView);
            }
        }
        groupViewDescriptors = result.groupViewDescriptors;
        extraMenuActions = result.extraMenuActions != null ? result.extraMenuActions : new ArrayList<>();
        reportTemplates = result.reportTemplates != null ? result.reportTemplates : new ArrayList<>();
        isSaveEnabled = result.isSaveEnabled;
        resetRowActionHandler();
        initializeGroupViews();
        invalidateOptionsMenu();
    }

    @WorkerThread
    private void applyScreenConfiguration(@NonNull T object) {
        if (screenConfigurator == null) {
            screenConfigurator = onCreateScreenConfigurator();
        }
        if (screenConfigurator != null) {
            screenConfigurator.applyScreenConfig(object, isCreateMode(), descriptor);
        }
    }

    /**
     * Applies the screen configuration of the object's type to the screen, null for none.
     */
    protected IScreenConfigurator<T> onCreateScreenConfigurator() {
        return null;
    }

    /**
     * Reloads the screen from the object as it is now (after a row changed it).
     */
    public void refreshUiWithCurrentDTOAsync(RefreshUIWithCurrentDtoListener callback) {
        if (targetObject == null) {
            if (callback != null) {
                callback.onRefreshed();
            }
            return;
        }
        final DBElementLoadingData<T> loadingData = guid != null
                ? getLoadingData(guid, goModuleType)
                : getLoadingData(null, null, presetValues, goModuleType);
        addRequest(new DBElementLoadingRequest<>(loadingData, new PersistentLoadingListener(true) {
            @Override
            public void onItemLoaded(DBElementLoadingData<T> request, DBElementLoadingResult<T> result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.persistedObject != null) {
                    showResult(result);
                    onRefreshFinished();
                }
                if (callback != null) {
                    callback.onRefreshed();
                }
            }
        }, this), null);
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    protected void onResume() {
        super.onResume();
        brandingViewComponent.register();
        if (needRefresh) {
            needRefresh = false;
            rebindPersistentToRefresh();
        }
    }

    @Override
    protected void onPause() {
        brandingViewComponent.unregister();
        super.onPause();
    }

    /**
     * Loads the object again from the database and shows it.
     */
    protected final void rebindPersistentToRefresh() {
        if (targetObject != null) {
            guid = targetObject.realGuid();
        }
        if (guid != null) {
            // the shown object stays until the loaded one replaces it, so its menu keeps working meanwhile
            initializeObject(guid, new PersistentLoadingListener(false));
        }
    }

    /**
     * Loads the object with the given guid from the database and shows it; the shown object stays
     * until then (pending work of the screen still reads it).
     */
    protected final void rebindPersistentToRefresh(@Nullable String guid) {
        if (guid != null) {
            this.guid = guid;
            initializeObject(guid, new PersistentLoadingListener(false));
        }
    }

    /**
     * A synchronization has finished: a shown object is loaded again; one being created or edited
     * stays as it is.
     */
    @Override
    public void onRefreshData() {
        if (goModuleType == MODULE_TYPE_DETAIL) {
            rebindPersistentToRefresh();
        }
    }

    /**
     * Called when refreshUiWithCurrentDTOAsync has shown the screen again.
     */
    protected void onRefreshFinished() {
    }

    // endregion

    // region views

    /**
     * Rows of the screen act through the default handler unless the screen has its own.
     */
    @Override
    protected DescriptorDefaultHandler<T> createDescriptorActionHandler() {
        return new DescriptorDefaultHandler<>(this, this, targetObject);
    }


    public IDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Replaces the descriptor and shows its groups.
     */
    protected final void updateDescriptor(IDescriptor newDescriptor) {
        descriptor = newDescriptor;
        if (targetObject != null) {
            groupViewDescriptors = newDescriptor.getAllDescriptors(targetObject, goModuleType);
        }
        resetRowActionHandler();
        initializeGroupViews();
    }

    /**
     * Builds one group view per group descriptor in the scrolling list.
     */
    protected void initializeGroupViews() {
        if (mDetailRootLayout == null || groupViewDescriptors == null) {
            return;
        }
        getRowViewObservable().deleteObservers();
        mDetailRootLayout.removeAllViews();
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (BaseGroupDescriptor groupDescriptor : groupViewDescriptors) {
            // each kind of group gives its own view (an expandable list group a list group view)
            BaseGroupView groupView = groupDescriptor != null ? groupDescriptor.getGroupViewInstance(this) : null;
            if (groupView != null) {
                groupView.setRowViewObservable(getRowViewObservable());
                groupView.setOnExpandAnimationListener(this);
                groupView.initialize(groupDescriptor, getDescriptorActionHandler(), this, false);
                groupView.notifyDataChanged();
                mDetailRootLayout.addView(groupView, groupParams);
            }
        }
    }

    @Override
    public void onExpanded(String tag, int height) {
        onDetailsGroupViewExpanded(tag, height);
    }

    /**
     * Rows of a group were folded or unfolded by a controlling row; the group animates itself and
     * an expansion is reported again through onExpanded when it ends.
     */
    @Override
    public void onRowViewVisibilityChanged(String rowName, boolean isNeedGoneView, int dummyHeight) {
    }

    /**
     * A group with the given title was expanded by height pixels.
     */
    protected void onDetailsGroupViewExpanded(String title, int height) {
    }

    @Override
    public void refreshUI(IDescriptor.ActionModeType type, int actionViewId, boolean updateContent) {
        if (updateContent) {
            refreshUiWithCurrentDTOAsync(() -> onRefreshUIFinished(type, actionViewId, true));
        } else {
            initializeGroupViews();
            onRefreshUIFinished(type, actionViewId, false);
        }
    }

    /**
     * A row action refreshed the screen.
     */
    protected void onRefreshUIFinished(IDescriptor.ActionModeType invalidateMode, int actionViewId, boolean needRefreshUI) {
        invalidateOptionsMenu();
    }

    // endregion

    // region modes

    public boolean isInEditMode() {
        return goModuleType == MODULE_TYPE_CREATE || goModuleType == MODULE_TYPE_EDIT || goModuleType == MODULE_TYPE_COPY;
    }

    protected final boolean isCreateMode() {
        return goModuleType == MODULE_TYPE_CREATE;
    }

    /**
     * Shows the object for editing.
     */
    protected void switchToEditMode() {
        switchToEditMode(0);
    }

    /**
     * Shows the object for editing; viewId names the row to focus, 0 for none.
     */
    protected void switchToEditMode(int viewId) {
        // Objects other than synchronized DTOs (inline items) are always editable.
        if (targetObject == null || targetObject instanceof DTOSyncObject && !((DTOSyncObject) targetObject).canBeEdited()) {
            return;
        }
        goModuleType = MODULE_TYPE_EDIT;
        guid = targetObject.realGuid();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getScreenTitle());
        }
        initializeObject(guid, new PersistentLoadingListener(false));
    }

    /**
     * Leaves editing: the saved object (or, without saveChanges, the one in the database) is
     * shown again.
     */
    protected void onSwitchToDetailsFromEdit(boolean saveChanges) {
        onBeforeSwitchToDetailsFromEdit(saveChanges);
        goModuleType = MODULE_TYPE_DETAIL;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getScreenTitle());
        }
        rebindPersistentToRefresh();
    }

    protected void onBeforeSwitchToDetailsFromEdit(boolean objectSaved) {
    }

    /**
     * Opens this screen again for editing the object.
     */
    protected void startEditScreen() {
        switchToEditMode();
    }

    // endregion

    // region titles and menu

    public abstract String getDefaultModuleTitle();

    protected String getEditTitle() {
        return getDefaultModuleTitle();
    }

    protected String getDeleteLabel() {
        return getDefaultModuleTitle();
    }

    /**
     * The overflow actions of the object, shown while it is not edited.
     */
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(T targetObject, ArrayList<DTOReportTemplate> reportTemplates) {
        return new ArrayList<>();
    }

    protected ArrayList<ExtraMenuAction> getAllExtraMenuActions(T targetObject, ArrayList<DTOReportTemplate> reportTemplates) {
        ArrayList<ExtraMenuAction> actions = getExtraMenuActions(targetObject, reportTemplates);
        return actions != null ? actions : new ArrayList<>();
    }

    /**
     * Rebuilds the overflow actions from the object as it is now.
     */
    protected final void refreshExtraMenuActions() {
        if (targetObject != null && !isInEditMode()) {
            extraMenuActions = getAllExtraMenuActions(targetObject, reportTemplates);
        }
        invalidateOptionsMenu();
    }

    protected final List<ExtraMenuAction> getCurrentExtraMenuActions() {
        return extraMenuActions;
    }

    /**
     * Position of the named action in the screen configuration's action groups, -1 when absent.
     */
    protected int getActionPosition(String actionName) {
        if (!(descriptor instanceof ScreenConfigurableDescriptor)) {
            return -1;
        }
        ScreenConfigurableDescriptor<?> configured = (ScreenConfigurableDescriptor<?>) descriptor;
        // without a layout configuration no action has a position
        return configured.isSetUpFinished() && configured.getScreenConfigValuesLoader().getLayoutGroups() != null
                ? configured.getActionPosition(actionName) : -1;
    }

    /**
     * Whether the screen configuration lets the named action show.
     */
    protected boolean canInvokeAction(String actionName) {
        return !(descriptor instanceof ScreenConfigurableDescriptor) || ((ScreenConfigurableDescriptor<?>) descriptor).isActionVisible(actionName);
    }

    protected boolean isSaveVisible() {
        return true;
    }

    /**
     * Shows the save item when the object can be saved; a menu holding a "not save" item shows
     * that one instead, otherwise the save item is only disabled.
     */
    protected void updateMenu(boolean canBeSaved, @Nullable Menu menu) {
        if (menu == null) {
            return;
        }
        MenuItem save = menu.findItem(MENU_ITEM_SAVE);
        MenuItem notSave = menu.findItem(R.id.item_not_save);
        if (notSave != null) {
            notSave.setVisible(!canBeSaved);
            if (save != null) {
                save.setVisible(canBeSaved);
            }
        } else if (save != null) {
            save.setEnabled(canBeSaved);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        optionMenu = menu;
        if (!isShowOptionsMenu) {
            return true;
        }
        if (isInEditMode()) {
            // shown once the object is loaded (showResult renews the menu): there is nothing to save before
            if (isSaveEnabled && isSaveVisible() && targetObject != null) {
                MenuItem save = menu.add(Menu.NONE, MENU_ITEM_SAVE, Menu.NONE, Language.trans(R.string.General_Done_B));
                save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } else {
            for (int i = 0; i < extraMenuActions.size(); i++) {
                ExtraMenuAction action = extraMenuActions.get(i);
                if (action.isVisibleByDefault()) {
                    menu.add(EXTRA_MENU_GROUP_ID, EXTRA_MENU_ID_OFFSET + i, i, action.getContentLabel())
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == MENU_ITEM_SAVE) {
            onDefaultSavedAction();
            return true;
        }
        if (item.getGroupId() == EXTRA_MENU_GROUP_ID && id >= EXTRA_MENU_ID_OFFSET) {
            int position = id - EXTRA_MENU_ID_OFFSET;
            if (position < extraMenuActions.size()) {
                ExtraMenuAction.ExtraMenuActionType type = extraMenuActions.get(position).getType();
                onExtraMenuClick(type != null ? type.ordinal() : position, item.getGroupId());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An overflow action was chosen; position is the ordinal of its ExtraMenuActionType.
     */
    protected void onExtraMenuClick(int position, int extraGroupID) {
        if (position == ExtraMenuAction.ExtraMenuActionType.EDIT.ordinal()) {
            switchToEditMode();
        } else if (position == ExtraMenuAction.ExtraMenuActionType.DELETE.ordinal()) {
            confirmDelete();
        } else if (position == ExtraMenuAction.ExtraMenuActionType.SAVE_TO_FAVORITES.ordinal() && targetObject != null) {
            Class<? extends Persistent> objectClass = targetObject.getClass();
            String guid = targetObject.realGuid();
            if (isFavorite(objectClass, guid)) {
                onRemoveFromFavorites(objectClass, guid);
            } else {
                onAddToFavorites(objectClass, guid);
            }
        } else if (position == ExtraMenuAction.ExtraMenuActionType.ADD_TO_ADDRESSBOOK.ordinal() && targetObject != null) {
            // Phone numbers and e-mail of the object, to be put into the device's address book.
            UserInfo info = UserInfo.getActivityUserInfo(AddressInfoPickerActivity.class,
                    Language.trans(R.string.General_AddToAddressbook_QA),
                    new ReflectArgs[]{new ReflectArgs(null, targetObject.getClass(), targetObject.realGuid())});
            startActivity(new Intent(this, AddressInfoPickerActivity.class)
                    .putExtra("general_user_info_key", (android.os.Parcelable) info));
        }
    }

    protected boolean isFavorite(Class<? extends Persistent> objectClass, @Nullable String guid) {
        return guid != null && FavoriteManager.getInstance().isFavorite(objectClass, guid);
    }

    protected void onAddToFavorites(Class<? extends Persistent> objectClass, String guid) {
        if (guid != null) {
            FavoriteManager.getInstance().addToFav(objectClass, guid);
            FavoriteManager.getInstance().serializeAsync();
        }
    }

    protected void onRemoveFromFavorites(Class<? extends Persistent> objectClass, String guid) {
        if (guid != null) {
            FavoriteManager.getInstance().removeFav(objectClass, guid);
            FavoriteManager.getInstance().serializeAsync();
        }
    }

    /**
     * Adds "save to favourites" for the object of this screen.
     */
    protected static void addFavouriteMenuAction(ArrayList<ExtraMenuAction> actions, String guid) {
        addFavouriteMenuAction(actions, guid, null);
    }

    /**
     * Adds "save to favourites" for the object (of the given type) with the guid.
     */
    public static void addFavouriteMenuAction(ArrayList<ExtraMenuAction> actions, String guid,
                                              Class<? extends DTOSyncObject> objectClass) {
        if (guid != null) {
            actions.add(new ExtraMenuAction(R.string.Administration_Favourites_L, ExtraMenuAction.ExtraMenuActionType.SAVE_TO_FAVORITES));
        }
    }

    // endregion

    // region save

    /**
     * Whether the object may be saved as it is.
     */
    protected boolean canBeSaved(T object) {
        return object != null && (!(object instanceof DTOSyncObject) || ((DTOSyncObject) object).canBeSaved());
    }

    /**
     * Required rows are checked on the screen too, not only on the object.
     */
    protected boolean checkRequiredFieldFromUI() {
        return false;
    }

    /**
     * Lets a subclass save in its own way; true means it did.
     */
    protected boolean onInterceptSavedMenuAction(T objectToSave) {
        return false;
    }

    /**
     * The save action of the menu.
     */
    public void onDefaultSavedAction() {
        if (targetObject == null) {
            return;
        }
        if (!canBeSaved(targetObject)) {
            new AlertDialog.Builder(this)
                    .setMessage(Language.trans(R.string.General_NoValue))
                    .setPositiveButton(Language.trans(R.string.General_Yes_L), null)
                    .show();
            return;
        }
        if (!onInterceptSavedMenuAction(targetObject)) {
            saveAndShowDetailScreen(targetObject);
        }
    }

    /**
     * Saves the object without asking onInterceptSavedMenuAction again, once the checks a
     * subclass runs before saving have passed.
     */
    public final void saveWithoutInterception() {
        if (targetObject != null) {
            saveAndShowDetailScreen(targetObject);
        }
    }

    /**
     * Saves the object, then closes the screen (new object) or shows it (edited object).
     */
    protected void saveAndShowDetailScreen(T dtoToSave) {
        if (dtoToSave != null) {
            saveThenRunActions(dtoToSave, new OnSaveFinish(), new OnSaveShowDetailScreen());
        }
    }

    /**
     * Saves the object, then closes the screen with the saved object as its result.
     */
    protected void saveAndFinish(T dtoToSave) {
        if (dtoToSave != null) {
            saveThenRunActions(dtoToSave, new OnSaveFinish(), success -> {
                if (success) {
                    finish();
                }
            });
        }
    }

    /**
     * Stores the object in the background (saveDTOObject, which may refuse), then hands it to
     * saveDTOObjectWithActions for what follows.
     */
    private void saveThenRunActions(final T dtoObject, final OnOperationCompleted... actions) {
        showLoading(true, 0);
        new SaveTask(dtoObject, actions).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * What follows a stored object: runs the actions; subclasses save more first (repeat copies,
     * time entries).
     */
    protected void saveDTOObjectWithActions(final T dtoObject, final OnOperationCompleted... actions) {
        for (OnOperationCompleted action : actions) {
            action.execute(true);
        }
    }

    /**
     * Stores the object; false when it could not be saved.
     */
    @WorkerThread
    protected boolean saveDTOObject(T dtoObject) {
        RepositoryProvider.getRepository().newOrUpdateObj(dtoObject);
        return true;
    }

    private final class SaveTask extends AsyncTask<Void, Void, Boolean> {
        private final T dtoObject;
        private final OnOperationCompleted[] actions;

        SaveTask(T dtoObject, OnOperationCompleted[] actions) {
            this.dtoObject = dtoObject;
            this.actions = actions;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                boolean saved = saveDTOObject(dtoObject);
                if (saved) {
                    RefreshManager.getInstance().needRefresh(dtoObject.getClass());
                }
                return saved;
            } catch (RuntimeException e) {
                Trace.e(TAG, "Saving the object failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            hideLoading(true, 0);
            if (!isFinishing() && actions != null) {
                if (Boolean.TRUE.equals(saved)) {
                    saveDTOObjectWithActions(dtoObject, actions);
                    return;
                }
                for (OnOperationCompleted action : actions) {
                    action.execute(false);
                }
            }
        }
    }

    /**
     * After a save, the caller gets RESULT_OK with the saved object when it asked for it, and
     * reloads its rows (a contact added from a partner's screen shows there).
     */
    public class OnSaveFinish implements OnOperationCompleted {
        @Override
        public void execute(boolean success) {
            if (success && targetObject != null) {
                Intent data = UserInfo.addDTOToIntent(new Intent(), (Class<T>) targetObject.getClass(), targetObject, mUserInfo);
                UserInfo result = data.hasExtra("general_user_info_key") ? data.getParcelableExtra("general_user_info_key") : new UserInfo();
                result.putInfo(UserInfo.FORCE_RELOAD, true);
                data.putExtra("general_user_info_key", (android.os.Parcelable) result);
                setResult(Activity.RESULT_OK, data);
            }
        }
    }

    /**
     * After a save: a created object opens what follows its creation and closes the screen, an
     * edited one is shown again.
     */
    public class OnSaveShowDetailScreen implements OnOperationCompleted {
        @Override
        public void execute(boolean success) {
            if (!success) {
                return;
            }
            if (goModuleType == MODULE_TYPE_CREATE) {
                startDetailScreenAfterCreation();
                finish();
            } else {
                onSwitchToDetailsFromEdit(true);
            }
        }
    }

    /**
     * A new object was saved: opens what follows its creation (nothing by default); the creation
     * screen closes after it.
     */
    protected void startDetailScreenAfterCreation() {
    }

    // endregion

    // region back

    /**
     * Leaving while editing asks first.
     */
    protected boolean shouldDisplayCancelEditAlert() {
        return isInEditMode() && targetObject != null;
    }

    @Override
    public void onBackPressed() {
        if (shouldDisplayCancelEditAlert()) {
            new AlertDialog.Builder(this)
                    .setMessage(Language.trans(R.string.General_Cancel_QA))
                    .setPositiveButton(Language.trans(R.string.General_Yes_L), (dialog, which) -> onBackEnsured())
                    .setNegativeButton(Language.trans(R.string.General_No_L), null)
                    .show();
        } else {
            onBackEnsured();
        }
    }

    /**
     * The user confirmed leaving: editing an existing object returns to its details, anything
     * else closes the screen.
     */
    protected void onBackEnsured() {
        if (goModuleType == MODULE_TYPE_EDIT && guid != null && !mUserInfo.getBoolean("general_target_activity_is_editing", false)) {
            onSwitchToDetailsFromEdit(false);
        } else {
            super.onBackPressed();
        }
    }

    // endregion

    // region delete

    private void confirmDelete() {
        String label = getDeleteLabel();
        new AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.General_Delete_L) + (label != null ? " " + label : ""))
                .setMessage(Language.trans(R.string.General_Delete_Message_T))
                .setPositiveButton(Language.trans(R.string.General_Yes_L), (DialogInterface dialog, int which) -> executeDelete())
                .setNegativeButton(Language.trans(R.string.General_No_L), null)
                .show();
    }

    /**
     * Deletes the object of the screen in the background, then closes the screen.
     */
    protected void executeDelete() {
        new DeletePersistentTask().execute();
    }

    /**
     * Removes what belongs to the object before it is marked as deleted.
     */
    @WorkerThread
    protected void deleteDTOObject(T dtoObject) {
    }

    protected class DeletePersistentTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showLoading(true, 0);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (targetObject != null) {
                deleteDTOObject(targetObject);
                if (targetObject instanceof DTOSyncObject) {
                    ((DTOSyncObject) targetObject).setDeleted(true);
                    ((DTOSyncObject) targetObject).setSynchronized(false);
                }
                RepositoryProvider.getRepository().newOrUpdateObj(targetObject);
                RefreshManager.getInstance().needRefresh(targetObject.getClass());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            hideLoading(true, 0);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    // endregion
}
