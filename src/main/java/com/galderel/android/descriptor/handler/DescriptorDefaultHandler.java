/*
 * Routes row actions from a descriptor-driven screen either to reflective method chains run on a
 * shared object or to overridable per-action hooks, then asks the listener to redraw. Each click
 * first tries reflection with the ReflectArgs stored under "general_dto_bind_args". Only when that
 * reports nothing does a switch call a protected hook, most of which return false here. Launching
 * hooks stamp the UserInfo with "viewId" and start an activity with request code 123 or 125.
 * onActivityResult reads that viewId back and again tries reflection before falling back to
 * onActivityResultOk. The reflect object and an optional SyncOnStartUpProvider are mutable state
 * shared by all of these paths.
 */
package com.galderel.android.descriptor.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.webkit.URLUtil;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.ActivityDataRepository;
import com.galderel.android.components.SyncOnStartUpProvider;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor;
import com.galderel.android.entities.util.DTOAddressUtils;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.modules.item.ItemModuleBasketContainer;
import com.galderel.android.modules.item.ItemModulePicker;
import com.galderel.android.picker.AttachmentPickerActivity;
import com.galderel.android.picker.TextArrayPicker;
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EmailBuilder;
import com.galderel.android.utilities.ExtraNavigator;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.attachment.AttachmentPickMediaFragment;
import com.sap.fsm.R;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;

import utilities.Trace;

/**
 * T is the type of the object that reflective chains run against. The host receives every redraw
 * and every activity launch through the listener passed in at construction.
 */
public class DescriptorDefaultHandler<T> implements OnRowActionListener {
    private static final String TAG = "DescriptorDefaultHandler";
    private final Context context;
    private final OnRowActionHandlerListener listener;
    @Nullable
    private SyncOnStartUpProvider syncOnStartUpProvider;
    /**
     * Callbacks implemented by the host screen. This handler never redraws views or starts
     * activities itself; it always goes through these.
     */
    public interface OnRowActionHandlerListener {
        void refreshUI(IDescriptor.ActionModeType type, @IdRes int actionViewId, boolean updateContent);
        void startActivityForResult(Intent intent, int requestCode);
        void refreshMenuOptions();
    }
    /**
     * Starting object for every reflective chain in handleAction. When it is null, handleAction
     * does nothing and returns false.
     */
    private T reflectObject;

    public DescriptorDefaultHandler(@NonNull Context context, @NonNull OnRowActionHandlerListener listener, T reflectObject) {
        this.context = context;
        this.listener = listener;
        this.reflectObject = reflectObject;
    }

    /**
     * Empty hook for subclasses to release resources.
     */
    public void onDestroy() {
    }

    @Override
    public final void onClickAction(IDescriptor.ActionModeType action, UserInfo userInfo, @IdRes int actionViewId) {
        // Reflection is tried first. When it succeeds, the switch is skipped entirely, because
        // handleAction has already asked the listener to redraw.
        final boolean handledByReflection = checkActionReflectArgs(action, userInfo, actionViewId);
        boolean refreshUI = handledByReflection;
        if (!refreshUI){
            switch (action) {
                case NEW_CONTACT:
                    refreshUI = onNewContactAction(actionViewId);
                    break;
                case EXISTING_CONTACT:
                    refreshUI = onExistingContactAction(actionViewId);
                    break;
                case MODE_VISIBILTY:
                    refreshUI = onVisibilityAction(actionViewId);
                    break;
                case MODE_RELOAD:
                    refreshUI = onReloadAction(actionViewId);
                    break;
                case MODE_ICONEVENT:
                    refreshUI = onIconActionClicked(actionViewId);
                    break;
                case MODE_NULL:
                    refreshUI = onNullAction(actionViewId);
                    break;
                case MODE_SWITCH:
                    refreshUI = onSwitchAction(actionViewId);
                    break;
                case MODE_EDIT_DRAFT:
                    refreshUI = onEditDraftAction(userInfo, actionViewId);
                    break;
                case MODE_CREATE:
                    refreshUI = onCreateAction(userInfo, actionViewId);
                    break;
                case MODE_WEBSITE:
                    refreshUI = onWebSiteAction(userInfo);
                    break;
                case MODE_SKYPE:
                    refreshUI = onSkypeAction();
                    break;
                case MODE_PHONE:
                    refreshUI = onPhoneAction(userInfo);
                    break;
                case MODE_EMAIL:
                    refreshUI = onEmailAction(userInfo);
                    break;
                case MODE_PICK:
                    refreshUI = onPickAction(userInfo, actionViewId);
                    break;
                case MODE_SHOW_ERASABLE:
                case MODE_SHOW:
                    refreshUI = onShowAction(userInfo, actionViewId);
                    break;
                case MODE_CLEAR:
                    refreshUI = onClearAction(actionViewId, userInfo);
                    break;
                case SALES_SELECT:
                    refreshUI = onSalesSelectAction(actionViewId);
                    break;
                case MODE_NAVIGATE:
                    refreshUI = onNavigate(userInfo);
                    break;
                case MODE_PICK_DATE:
                    refreshUI = onPickDateAction(actionViewId, userInfo);
                    break;
                case MODE_INLINE_REFRESH:
                    // Redraws as MODE_INLINE and returns at once, so the final refresh below
                    // cannot run a second time.
                    refreshUI(IDescriptor.ActionModeType.MODE_INLINE, actionViewId, true);
                    return;
                case MODE_INLINE:
                    refreshUI = onInlineValueChanged(actionViewId, userInfo);
                    // When the inline hook asks for no redraw, only the menu is rebuilt, so menu
                    // state still follows the changed value.
                    if (!refreshUI) {
                        listener.refreshMenuOptions();
                    }
                    break;
                case MODE_DIRECTIONS:
                    refreshUI = showDirections(userInfo);
                    break;
                case MODE_SWITCH_TO_EDIT:
                    // Edit mode is entered only when the background-sync check allows the action.
                    // refreshUI stays false, so this case triggers no redraw here.
                    if (UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(null, context, null)) {
                        onSwitchToEdit(actionViewId);
                        BackgroundSyncPendingWorkManager.INSTANCE.setEditMode(true);
                    }
                    break;
                default:
                    break;
            }
        }

        // A true refreshUI here can only come from a hook, since reflection handled its own
        // refresh. The second condition keeps that refresh from being repeated.
        if (refreshUI && !handledByReflection){
            refreshUI(action, actionViewId, true);
        }
    }

    /**
     * Acts only when the related DTO class is DTOAddress and its guid is non-empty. It loads the
     * address by that id and opens navigation only if the record is available. It always returns
     * false, so no redraw follows.
     */
    private boolean onNavigate(UserInfo userInfo) {
        if( userInfo != null && DTOAddress.class.equals(userInfo.getObjectClass("dto_related_class"))) {
            String dtoId = userInfo.getString("dto_related_guid");
            if( JavaUtils.isNotNullNorEmptyString(dtoId)) {
                DTOAddress address = new DTOAddress(dtoId);
                if (address.getDTOAvailable()) {
                    ExtraNavigator.showNavigation(context, address.getLatitude(), address.getLongitude(), DTOAddressUtils.pickDescriptionForMap(address));
                }
            }
        }
        return false;
    }

    /**
     * Check-group changes take only the reflective path, under MODE_CHECKGROUP. When no bind args
     * run, the view is still redrawn. Overrides must call super to keep this behavior.
     */
    @Override
    @CallSuper
    public void onCheckAction(@NonNull ArrayList<String> ids, @IdRes int actionViewId, UserInfo userInfo, @IdRes int checked) {
        IDescriptor.ActionModeType action = IDescriptor.ActionModeType.MODE_CHECKGROUP;
        boolean refreshUI = checkActionReflectArgs(action, userInfo, actionViewId);

        if (!refreshUI) {
            refreshUI(action, actionViewId, true);
        }
    }

    /**
     * Single exit point for redraw requests. Subclasses use it so the listener stays private.
     */
    protected final void refreshUI(IDescriptor.ActionModeType actionType, @IdRes int actionViewId, boolean updateContent) {
        listener.refreshUI(actionType, actionViewId, updateContent);
    }

    /**
     * Has two sources of work. Dedicated erase args under "general_dto_earse_args" run directly
     * and end the method. Otherwise each erasable bind arg has only the value of its last step
     * reset, since the last step is the one that writes, and the whole bind array is then
     * replayed.
     */
    private boolean checkReflectClear(UserInfo userInfo, @IdRes int actionViewId) {
        if(userInfo != null && userInfo.containsKey("general_dto_earse_args")){
            ReflectArgs[] erase = (ReflectArgs[]) userInfo.getInfoValue("general_dto_earse_args");
            if (erase != null) {
                return handleAction(erase, true, IDescriptor.ActionModeType.MODE_CLEAR, actionViewId);
            }
        }

        ReflectArgs[] bindArgs = getBindArgs(userInfo);
        boolean containErasable = false;
        if (bindArgs != null) {
            for (ReflectArgs a : bindArgs) {
                if (a != null && a.areValuesErasable()) {
                    Class<?> lastValueClz = a.clzs.get(a.clzs.size() - 1);
                    // The four numeric primitive classes get a boxed 0 instead of null. Reflection
                    // cannot unbox null into a primitive parameter, so invoke would throw
                    // IllegalArgumentException. For example, a last class of int.class makes
                    // setX(0) run, while String.class makes setX(null) run.
                    if(lastValueClz == long.class
                       || lastValueClz == int.class
                       || lastValueClz == float.class
                       || lastValueClz == double.class
                    ) {
                        a.values.set(a.values.size() - 1, 0);
                    }
                    else
                        a.values.set(a.values.size() - 1, null);

                    containErasable = true;
                }
            }

        }

        // handleAction runs only when at least one arg was marked erasable. Otherwise the clear
        // counts as unhandled, and onClickAction falls through to onClearAction.
        return containErasable && handleAction(bindArgs, true, IDescriptor.ActionModeType.MODE_CLEAR, actionViewId);
    }

    /**
     * Only switch, icon, date, check-group, inline and clear actions are reflective, and all of
     * them need bind args to be present. MODE_INLINE passes "force_reload" (default false) as the
     * updateContent flag, while the others always pass true. Because of the outer check, clear
     * reaches checkReflectClear only when bind args exist, even if erase args are set.
     */
    private boolean checkActionReflectArgs(IDescriptor.ActionModeType actionMode, UserInfo userInfo, @IdRes int actionViewId) {
        if (userInfo != null) {
            ReflectArgs[] bindArgs = getBindArgs(userInfo);
            if (bindArgs != null) {
                switch (actionMode) {
                    case MODE_SWITCH:
                    case MODE_ICONEVENT:
                    case MODE_PICK_DATE:
                    case MODE_CHECKGROUP:
                        return handleAction(bindArgs, true, actionMode, actionViewId);
                    case MODE_INLINE:
                        return handleAction(bindArgs, userInfo.getBoolean("force_reload", false), actionMode, actionViewId);
                    case MODE_CLEAR:
                        return checkReflectClear(userInfo, actionViewId);
                    default:
                        return false;
                }
            }
        }
        return false;
    }

    /**
     * Treats a clear as a successful result of request 123 with an empty intent. By default it
     * therefore redraws only when the UserInfo has "force_reload" set.
     */
    protected boolean onClearAction(@IdRes int actionViewId, UserInfo userInfo) {
        return onActivityResultOk(123, Activity.RESULT_OK, new Intent(), actionViewId, userInfo);
    }

    /**
     * Opens the activity class from "general_target_activity_class" with action type 1.
     * ItemModuleBasketContainer receives the UserInfo through ActivityDataRepository, while every
     * other target gets it as a parcel extra. The launch uses request code 125 and happens only
     * when the background-sync check allows that target.
     */
    protected boolean onShowAction(@Nullable UserInfo userInfo, @IdRes int actionViewId) {
        if (userInfo != null) {
            Class<?> targetActivity = userInfo.getObjectClass("general_target_activity_class");
            Intent intent = new Intent(context, targetActivity);
            userInfo.putInfo("general_target_activity_action_type", 1);
            if (targetActivity.equals(ItemModuleBasketContainer.class)) {
                ActivityDataRepository.postActivityArguments(userInfo);
            } else {
                intent.putExtra("general_user_info_key", (Parcelable) userInfo);
            }

            if (UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(null, context, targetActivity)) {
                startActivityForResult(intent, userInfo, 125, actionViewId);
            }
        }
        return false;
    }

    protected boolean onPickAction(UserInfo userInfo, @IdRes int actionViewId) {
        // in inline mode without a chosen media option, ask for one first
        if(actionViewId == R.id.generalAllAttachments && userInfo != null && userInfo.getBoolean("in_inline_mode", false) && userInfo.getInt("media_option",-1) < 0) {
            int arrayId = AttachmentPickMediaFragment.getOptionsToChoose(AttachmentPickerActivity.Companion.getAllowedType(userInfo));

            // no sync on start-up while the media is being picked
            if(syncOnStartUpProvider != null){
                syncOnStartUpProvider.setRunSyncOnStartUpNotRequired(true);
            }

            // The chosen index is stored as "media_option" and onPickAction runs again. With the
            // option now at least 0, that call skips the dialog and goes to executePickAction. The
            // option is then reset to -1, so the next click asks again.
            new AlertDialog.Builder(context).setItems(arrayId, (dialog, which) -> {
                userInfo.putInfo("media_option", which);
                onPickAction(userInfo, R.id.generalAllAttachments);
                userInfo.putInfo("media_option", -1);
            }).setOnCancelListener(dialogInterface -> {
                if(syncOnStartUpProvider != null){
                    syncOnStartUpProvider.setRunSyncOnStartUpNotRequired(false);
                }
            }).create().show();
            return false;
        }

        executePickAction(userInfo, actionViewId);
        return false;
    }

    /**
     * A merge target class takes precedence over the general target; with neither set, nothing is
     * launched. Arguments are always posted to ActivityDataRepository with action type 0 and
     * editing on. MergeBaseActivity, TextArrayPicker and ItemModulePicker additionally skip the
     * parcel extra.
     */
    private void executePickAction( @Nullable UserInfo userInfo, @IdRes int actionViewId ) {
        if(userInfo == null) return;
        Class<?> targetActivity = userInfo.getObjectClass("merge_target_activity_class");
        if (targetActivity == null) {
            targetActivity = userInfo.getObjectClass("general_target_activity_class");
        }

        if (targetActivity != null) {
            Intent intent = new Intent(context, targetActivity);
            userInfo.putInfo("general_target_activity_action_type", 0);
            userInfo.putInfo("general_target_activity_is_editing", true);
            ActivityDataRepository.postActivityArguments(userInfo);

            if (!(targetActivity.equals(MergeBaseActivity.class)) && !(targetActivity.equals(TextArrayPicker.class)) && !(targetActivity.equals(ItemModulePicker.class))) {
                intent.putExtra("general_user_info_key", (Parcelable) userInfo);
            }

            startActivityForResult(intent, userInfo, 123, actionViewId);
        }
    }

    /**
     * Composes an email only when the "email" key is present; otherwise it does nothing. It
     * returns false, so no redraw follows.
     */
    protected boolean onEmailAction(UserInfo userInfo) {
        if (userInfo != null && userInfo.containsKey("email")) {
            new EmailBuilder().setRecipients(userInfo.getString("email")).send(context);
        }

        return false;
    }

    /**
     * Places a call only when the "phone" key is present. It returns false.
     */
    protected boolean onPhoneAction(UserInfo userInfo) {
        if( userInfo != null && userInfo.containsKey("phone")) {
            ExtraNavigator.makePhoneCall(context, userInfo.getString("phone"));
        }
        return false;
    }

    protected boolean onSkypeAction() {
        ExtraNavigator.showSkype();
        return false;
    }

    protected boolean onWebSiteAction(UserInfo userInfo) {
        if( userInfo != null && userInfo.containsKey("webSite")) {
            String url = userInfo.getString("webSite");
            if (!URLUtil.isNetworkUrl(url)) {
                url = "http://" + url;
            }

            ExtraNavigator.showWebsite(context,url);
        }
        return false;
    }

    /**
     * Launches the target activity with action type 2, the UserInfo attached as a parcel, and
     * request code 123.
     */
    protected boolean onCreateAction(UserInfo userInfo, @IdRes int actionViewId) {
        if(userInfo != null) {
            Intent intent = new Intent(context, userInfo.getObjectClass("general_target_activity_class"));
            userInfo.putInfo("general_target_activity_action_type", 2);
            intent.putExtra("general_user_info_key", (Parcelable) userInfo);

            startActivityForResult(intent, userInfo, 123, actionViewId);
        }
        return false;
    }

    /**
     * Same launch as onCreateAction, except that the action type is 4.
     */
    protected boolean onEditDraftAction(UserInfo userInfo, @IdRes int actionViewId) {
        if (userInfo != null) {
            Intent intent = new Intent(context, userInfo.getObjectClass("general_target_activity_class"));
            userInfo.putInfo("general_target_activity_action_type", 4);
            intent.putExtra("general_user_info_key", (Parcelable) userInfo);

            startActivityForResult(intent, userInfo, 123, actionViewId);
        }
        return false;
    }

    /**
     * Should be implemented when user interface is modified
     *
     * @param changedViewId that has changed (Inline view)
     * @param newDate       as millisecond's in epoch time
     * @return true if UI representation should be updated
     */
    protected boolean onPickDateAction(@IdRes int changedViewId, long newDate) {
        return false;
    }

    /**
     * Private overload that reads the "date" long from the UserInfo and forwards it to the
     * protected hook. Subclasses override only the long form.
     */
    private boolean onPickDateAction(@IdRes int actionViewId, @Nullable UserInfo userInfo) {
        if (userInfo != null) {
            return onPickDateAction(
                    actionViewId,
                    userInfo.getLong("date")
            );
        }
        return false;
    }

    /**
     * Launch a navigation to the given parameter of userInfo result
     * @param userInfo may be null; holds the values at directions_latitude, directions_longitude and directions_description
     * @return always false, not handling views
     */
    private boolean showDirections(@Nullable UserInfo userInfo) {
        if (userInfo != null) {
            BigDecimal latitude = userInfo.getBigDecimal("directions_latitude");
            BigDecimal longitude = userInfo.getBigDecimal("directions_longitude");
            String description = userInfo.getString("directions_description");
            ExtraNavigator.showNavigation(context, latitude, longitude, description);
        }
        return false;
    }

    /**
     * Should be implemented when user interface is modified
     *
     * @param changedViewId the view that has changed (Inline view)
     * @param userInfo      information wrapper
     * @return true if UI representation should be updated
     */
    public boolean onInlineValueChanged(@IdRes int changedViewId, UserInfo userInfo) {
        return false;
    }

    protected boolean onSalesSelectAction(@IdRes int id) {
        return false;
    }

    protected boolean onNewContactAction(@IdRes int id) {
        return false;
    }

    protected boolean onNullAction(@IdRes int id) {
        return false;
    }

    protected boolean onSwitchAction(@IdRes int id) {
        return false;
    }

    protected void onSwitchToEdit(int actionViewId) {}

    protected boolean onReloadAction(@IdRes int id) {
        return false;
    }

    protected boolean onVisibilityAction(@IdRes int id) {
        return false;
    }

    protected boolean onExistingContactAction(@IdRes int id) {
        return false;
    }

    protected boolean onIconActionClicked(@IdRes int id) {
        return false;
    }

    /**
     * When no UserInfo is given, an empty one is created and attached so the result can still
     * carry "viewId". The view id is also copied into every non-null nested module UserInfo, so
     * whichever one comes back in the result names the originating view.
     */
    protected void startActivityForResult(@NonNull Intent intent, UserInfo userInfo, int requestCode, @IdRes int actionViewId) {
        if (userInfo == null) {
            userInfo = new UserInfo();
            intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        }

        userInfo.putInfo("viewId", actionViewId);
        if (userInfo.containsKey("module_fragments_user_infos_key")) {
            ArrayList<UserInfo> userInfoArrayList = userInfo.getUserInfoArrayList("module_fragments_user_infos_key");
            if (userInfoArrayList != null) {
                int size = userInfoArrayList.size();
                for (int i = 0; i < size; i++) {
                    UserInfo info = userInfoArrayList.get(i);
                    if (info != null) {
                        info.putInfo("viewId", actionViewId);
                    }
                }
            }
        }

        listener.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null when there is no intent or the intent lacks the UserInfo extra.
     */
    protected UserInfo getUserInfo(Intent intent) {
        UserInfo userInfo = null;

        if (intent != null && intent.hasExtra("general_user_info_key")) {
            userInfo = intent.getParcelableExtra("general_user_info_key");
        }

        return userInfo;
    }

    /**
     * Only RESULT_OK results are processed. The viewId is -1 when no UserInfo came back.
     * Reflection is tried first, and the hook is consulted only when reflection ran nothing. The
     * sync flag for request 123 is cleared whatever the result code, which closes the flow started
     * in onPickAction.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            UserInfo userInfo = getUserInfo(data);
            int viewId = userInfo != null ? userInfo.getInt("viewId") : -1;
            boolean oldWay = checkActivityResultReflectArgs(requestCode, viewId, userInfo);
            if (!oldWay) {
                if (onActivityResultOk(requestCode, resultCode, data, viewId, userInfo)) {
                    refreshUI(IDescriptor.ActionModeType.MODE_RELOAD, viewId, true);
                }
            }
        }

        if(syncOnStartUpProvider != null && requestCode == 123) {
            syncOnStartUpProvider.setRunSyncOnStartUpNotRequired(false);
        }
    }

    /**
     * Replays the bind args under MODE_RELOAD only for request codes 123, 125 and 200; any other
     * code is left to onActivityResultOk.
     */
    private boolean checkActivityResultReflectArgs(int requestCode, int viewId, UserInfo userInfo) {
        if (requestCode == 123
                || requestCode == 200
                || requestCode == 125) {
            ReflectArgs[] bindArgs = getBindArgs(userInfo);
            if (bindArgs != null) {
                return handleAction(bindArgs, true, IDescriptor.ActionModeType.MODE_RELOAD, viewId);
            }
        }

        return false;
    }

    /**
     * Default result hook: asks for a MODE_RELOAD redraw only when the returned UserInfo has
     * "force_reload" set.
     */
    protected boolean onActivityResultOk(int requestCode, int resultCode, Intent data, final int actionViewId, UserInfo userInfo) {
        return (userInfo != null && userInfo.getBoolean("force_reload"));
    }

    @Nullable
    protected ReflectArgs[] getBindArgs(UserInfo userInfo) {
        return userInfo != null ? (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args") : null;
    }

    /**
     * Invokes some reflect methods on the object with the parameters set on ReflectArgs.
     *
     * @param reflectArgsArray reflect arguments used to invoke a method on the object
     * @param updateViewAsWel  if this action should also update View or just model
     * @param actionMode       action mode
     * @param actionViewId     ActionViewId
     */
    protected boolean handleAction(ReflectArgs[] reflectArgsArray, boolean updateViewAsWel, IDescriptor.ActionModeType actionMode, @IdRes int actionViewId) {
        // Always runs against the current reflect object, so setReflectObject changes which object
        // later actions modify.
        return handleAction(getReflectObject(), reflectArgsArray, updateViewAsWel, actionMode, actionViewId);
    }

    /**
     * Each ReflectArgs is a chain: position d holds a method name, a parameter class and a value.
     * The result of each call becomes the target of the next. For example, args [getContact,
     * setName] with clzs [null, String.class] and values [null, "A"] runs
     * descriptor.getContact().setName("A"). Null names are skipped, and refresh turns true as soon
     * as any call runs. The first listed exception aborts the remaining chains, but calls already
     * made stay applied and still trigger the refresh.
     */
    boolean handleAction(Object descriptor, ReflectArgs[] reflectArgsArray, boolean refreshUI, IDescriptor.ActionModeType actionMode, @IdRes int actionViewId){
        boolean refresh = false;
        if (descriptor != null && reflectArgsArray != null) {
            try {
                for (ReflectArgs reflectArgs : reflectArgsArray) {
                    int sizeCount = reflectArgs.args.size();
                    Object methodResult = descriptor;
                    for (int d = 0; d < sizeCount; d++) {
                        String strMethod = reflectArgs.args.get(d);
                        if (strMethod != null) {
                            Class<?> clz = reflectArgs.clzs.get(d);
                            Object value = reflectArgs.values != null ? reflectArgs.values.get(d) : null;
                            methodResult = handleReflectInvoke(methodResult, strMethod, clz, value);
                            refresh = true;
                        }
                    }
                    if (sizeCount > 0) {
                        // Reports the last name of each non-empty chain, which may be null, even
                        // when every name in it was skipped.
                        onActionHandled(reflectArgs.args.get(sizeCount - 1));
                    }
                }

            } catch(IllegalArgumentException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e){
                Trace.e(TAG, "Failed to execute handleAction", e);
            }
        }
        if (refresh) {
            refreshUI(actionMode, actionViewId, refreshUI);
        }
        return refresh;
    }

    /**
     * Hook called after each chain with its final method name.
     */
    protected void onActionHandled(@Nullable String methodName) {
    }

    public T getReflectObject() {
        return reflectObject;
    }

    public void setReflectObject(T reflectObject) {
        this.reflectObject = reflectObject;
    }

    public void setSyncOnStartUpProvider(@NonNull SyncOnStartUpProvider syncOnStartUpProvider) {
        this.syncOnStartUpProvider = syncOnStartUpProvider;
    }

    /**
     * @param resourceId the resource id defined in @IdRes R.id.*
     * @param resourceNamePrefix the prefix used to filter translations lookup
     * @return true if the resource identifier has some translation with the pattern {prefix}+{ascending integer number} e.g. expense1, expense2, expense3,...expensen
     */
    protected static boolean isIdWithTranslation(final int resourceId, final String resourceNamePrefix) {
        int i = 0, resId;
        do {
            // Names are tried from prefix + 0 upward, for example expense0, expense1 and so on,
            // until a lookup returns 0. The 0 result is compared before the loop stops, so a
            // resourceId of 0 also returns true.
            resId = AndroidUtils.getResourceId(resourceNamePrefix + i++);
            if (resourceId == resId) {
                return true;
            }
        } while (resId != 0);
        return false;
    }

    // invokes the named method, with one argument when a parameter class is given
    private Object handleReflectInvoke( Object result, String strMethod, Class<?> clz, Object value ) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // getMethod matches only public methods, inherited ones included, whose parameter class
        // equals clz exactly. The return value becomes the target of the next step in the chain.
        return clz != null ? result.getClass().getMethod(strMethod,clz).invoke(result, value) : result.getClass().getMethod(strMethod).invoke(result);
    }
}
