/*
 * Hosts the activity module's fragments, with position 0 used as a calendar and an activity list
 * as another view. It adds filtering and sorting through ActivityFilterContainer, an extra menu
 * for batch reassignment and export, and an app rating prompt. The extra menu is built from the
 * user info flag, the current fragment and permissions. A picked item starts a batch action with
 * the current filter entity. When a reassignment result comes back with every item successful, a
 * background sync starts. The rating flow is tried on resume and whenever the shown fragment
 * changes, but only while the activity list is current.
 */
package com.galderel.android.modules.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.IActivityComponent;
import com.galderel.android.components.analytics.PerformanceTracker;
import com.galderel.android.components.apprating.AppRatingViewComponent;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.ActivityBatchAction;
import com.galderel.android.entities.util.DTOActivityUtilsKt;
import com.galderel.android.entities.util.DTOTeamUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.ActivityFilterEntity;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager;
import com.galderel.android.sync.backgroundSync.UserActionToTriggerSynchronisation;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import utilities.Trace;

public class ActivityModuleContainer extends BaseFilterModuleContainer {

    /**
     * Key of a boolean in the container's user info; when it is true, the group menu options can
     * be offered.
     */
    public static final String ACTIVITIES_REASSIGNMENT = "activities_reassignment";
    /**
     * Request code that onActivityResult checks to pick up the outcome of a reassignment.
     */
    public static final int REQUEST_ACTION_ACTIVITY_REASSIGNMENT = 1001;

    private static final String TAG = ActivityModuleContainer.class.getSimpleName();

    /**
     * Created lazily in getActivityComponentsForSetup and null until then, so the rating flow does
     * nothing before setup.
     */
    private AppRatingViewComponent appRatingViewComponent;

    @Override
    protected void onResume() {
        super.onResume();
        showOrHideAppRatingDialog();
    }

    @Override
    @NonNull
    protected Collection<IActivityComponent> getActivityComponentsForSetup() {
        // The collection from the base class must allow additions. The rating component is created
        // only once, so repeated setups add the same instance.
        Collection<IActivityComponent> activityComponentsToSetup = super.getActivityComponentsForSetup();
        if (appRatingViewComponent == null) {
            this.appRatingViewComponent = new AppRatingViewComponent(this);
        }
        activityComponentsToSetup.add(appRatingViewComponent);
        return activityComponentsToSetup;
    }

    private void showOrHideAppRatingDialog() {
        // The review flow starts only when the component exists and the activity list fragment is
        // in front; otherwise nothing happens.
        if (appRatingViewComponent != null) {
            if (isCurrentFragmentActivityList()) {
                appRatingViewComponent.startReviewFlow();
            }
        }
    }

    private boolean isCurrentFragmentActivityList() {
        Fragment fragment = getFragmentAtCurrentPosition();
        return fragment != null && fragment instanceof ActivityListFragment;
    }

    @Override
    protected void onFragmentSelected(@Nullable Fragment fragment) {
        super.onFragmentSelected(fragment);
        Trace.i(TAG, String.format(
                "Fragment changed (new: %s) - triggering display of app rating view",
                fragment != null ? fragment.getClass().getSimpleName() : "null"));
        showOrHideAppRatingDialog();
    }

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return ActivityFilterEntity.newInstance(DTOActivity.class, true);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOActivity.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // Creation is allowed when the activity permission has the value own or all.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ACTIVITY);
    }

    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        super.onFilterMenuClicked(item);
        startFilterSort();
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ActivityDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.CreateActivity_Title_L);
    }

    /**
     * When the calendar at position 0 is showing, a new activity gets the selected day with the
     * current hour and minute. Seconds and milliseconds are kept from the selected date. For
     * example, selecting a day at 14:35 presets the start at 14:35 on that day. The cast assumes
     * position 0 always holds a BaseModuleCalendarFragment.
     */
    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        // just created on selected date
        if (currentFragmentPosition == 0 && fragments.containsKey(currentFragmentPosition)) {
            Object object = fragments.get(currentFragmentPosition);
            Date selectDate = ((BaseModuleCalendarFragment) object).getCurrentSelectDate();
            Calendar currentDate = Calendar.getInstance();
            Calendar made = Calendar.getInstance();
            made.setTime(selectDate);
            made.set(Calendar.HOUR_OF_DAY, currentDate.get(Calendar.HOUR_OF_DAY));
            made.set(Calendar.MINUTE, currentDate.get(Calendar.MINUTE));
            UserInfo.getActivityStartEndPreset(userInfo, made);
        }
    }

    private void startFilterSort() {
        Intent intent = new Intent(this, ActivityFilterContainer.class);
        // The current filter entity is handed to the filter screen as its bound argument. The
        // screen opens with the filter request code.
        ReflectArgs args[] = new ReflectArgs[1];
        BaseFilterEntity filterEntity = getFilterEntity();
        args[0] = new ReflectArgs(null, ActivityFilterEntity.class, filterEntity);
        // The title and the bound arguments travel inside a UserInfo, which is put into the intent
        // as a Parcelable under the general user info key.
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile",
                Language.trans(R.string.Activities_Title_L));
        userInfo.putInfo("general_dto_bind_args", args);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }

    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String guid) {
        // Builds a new activity from its guid.
        return new DTOActivity(guid);
    }

    private boolean canShowReassignmentMenuOptions(@Nullable final UserInfo userInfo,
                                                   final boolean currentFragmentIsActivityList) {
        // Reassignment needs the same conditions as the other group options, plus reassignment
        // permissions.
        return canShowGroupActionOptions(userInfo, currentFragmentIsActivityList)
                && ActivityBatchAction.hasReassignmentPermissions();
    }

    private boolean canShowPrintAndSendMenuOption(@Nullable final UserInfo userInfo,
                                                  final boolean currentFragmentIsActivityList) {
        return canShowGroupActionOptions(userInfo, currentFragmentIsActivityList);
    }

    /**
     * True only when the list fragment is current, user info is present and its reassignment flag
     * is true. A null user info gives false.
     */
    private boolean canShowGroupActionOptions(@Nullable final UserInfo userInfo,
                                              final boolean currentFragmentIsActivityList) {
        return currentFragmentIsActivityList
                && userInfo != null
                && userInfo.getBoolean(ACTIVITIES_REASSIGNMENT, false);
    }

    @Override
    protected void getExtraMenu(Menu menu) {
        super.getExtraMenu(menu);

        // Activity list view or calendar view?
        final boolean currentFragmentIsActivityList = isCurrentFragmentActivityList();
        // The order counter also advances after the team item, even when that item is left out. So
        // "take" keeps order 2 and export gets 3 when reassignment is shown. If reassignment is
        // hidden, export is at order 0.
        int order = 0;
        // Reassignment options added only in activity list view
        if (canShowReassignmentMenuOptions(mUserInfo, currentFragmentIsActivityList)) {
            // Item ids are the ordinals of the extra menu action types.
            int itemId = ExtraMenuAction.ExtraMenuActionType.HANDOVER_TO_PERSON.ordinal();
            menu.add(0, itemId, order, Language.trans(R.string.handover_to_person));
            order++;

            if (DTOTeamUtils.isAllowPlanningWithTeams()) {
                itemId = ExtraMenuAction.ExtraMenuActionType.HANDOVER_TO_TEAM.ordinal();
                menu.add(0, itemId, order, Language.trans(R.string.handover_to_team));
            }
            order++;

            itemId = ExtraMenuAction.ExtraMenuActionType.TAKE.ordinal();
            menu.add(0, itemId, order, Language.trans(R.string.take));
            order++;
        }

        // Printing and exporting the current activity collection (filtered & sorted)
        if (canShowPrintAndSendMenuOption(mUserInfo, currentFragmentIsActivityList)) {
            int itemId = ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal();
            menu.add(0, itemId, order, Language.trans(R.string.General_Export_L));
        }
    }

    @Override
    protected void onExtraMenuClick(int menuActionId) {
        super.onExtraMenuClick(menuActionId);
        // Each known action id maps to the name of a batch action. The batch activity starts with
        // the current filter entity, so it works on the filtered collection. Ids that match none
        // of the four start nothing.
        BaseFilterEntity filterEntity = getFilterEntity();
        String executableAction = null;
        if (menuActionId == ExtraMenuAction.ExtraMenuActionType.HANDOVER_TO_TEAM.ordinal() - 100) {
            executableAction = "team_handover_reassignment_action";
        } else if (menuActionId == ExtraMenuAction.ExtraMenuActionType.HANDOVER_TO_PERSON.ordinal() - 100) {
            executableAction = "person_handover_reassignment_action";
        } else if (menuActionId == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal() - 100) {
            executableAction = "print_and_send_action";
        } else if (menuActionId == ExtraMenuAction.ExtraMenuActionType.TAKE.ordinal() - 100) {
            executableAction = "takeover_reassignment_action";
        }
        if (executableAction != null) {
            DTOActivityUtilsKt.startBatchActionActivity(executableAction, null, this, filterEntity, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only for the reassignment request code, with data present and
        // RESULT_OK.
        if (requestCode == REQUEST_ACTION_ACTIVITY_REASSIGNMENT && data != null && resultCode == Activity.RESULT_OK) {
            final String batchActionResultMessage = data.getStringExtra("reassignment_result_message");
            // Missing counts default to 0, so a result with neither count still counts as all
            // successful and starts a sync. The message is shown whether or not all items
            // succeeded. For example, 5 of 5 triggers a sync; 4 of 5 does not.
            final int allCount = data.getIntExtra("reassignment_result_all_count", 0);
            final int successCount = data.getIntExtra("reassignment_result_success_count", 0);
            AndroidUtils.showSnackbarMessage(batchActionResultMessage,
                    findViewById(R.id.moduleContainerMainView));
            // sync only if all items succeeded with the hand over
            if (successCount == allCount) {
                BackgroundSynchronisationManager.INSTANCE.startSyncIfPossible(
                        UserActionToTriggerSynchronisation.HANDOVER_OR_TAKE);
            }
        }
    }

    @Override
    protected void onInitializeFilterMenu(@NonNull MenuItem item) {
        // The translated title is set before the base class initialises the item.
        item.setTitle(Language.trans(R.string.menu_item_group_sort_filter));
        super.onInitializeFilterMenu(item);
    }

    @Override
    protected void updateFragmentBySearch(@Nullable String newText, boolean searchIsEnabled) {
        // Both recordings start before the base search update runs, so they include it.
        PerformanceTracker.INSTANCE.startRecording("performance-test-fsmcpb-143804");
        PerformanceTracker.INSTANCE.startRecording("performance-test-fsmcpb-143806");
        super.updateFragmentBySearch(newText, searchIsEnabled);
    }
}
