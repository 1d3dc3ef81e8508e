/*
 * Runs a filter screen for one BaseFilterEntity. initializeData reads the UserInfo intent extra,
 * takes the entity from its bind args and asks the subclass for a descriptor; initializeViews and
 * refreshUI turn that descriptor's groups into views inside detailRootLayout. The clear menu item
 * resets the entity and rebuilds the screen. Pressing back returns the entity with RESULT_OK and
 * may also write it to disk. createDescriptorActionHandler passes the entity field to the
 * subclass, so it yields a handler built for null if it runs before initializeData.
 */
package com.galderel.android.modules.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.CheckGroupDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.StageGroupDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.BaseActivityWithDescriptorHandling;
import com.galderel.android.utilities.AndroidExtensions;
import com.galderel.android.widgets.descriptor.BaseGroupView;
import com.galderel.android.widgets.descriptor.CheckGroupView;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.galderel.android.widgets.descriptor.DetailStageView;
import com.dynatrace.android.callback.Callback;
import com.sap.components.IDataMap;
import com.sap.fsm.R;

import java.util.List;

public abstract class BaseFilterContainer<T extends BaseFilterEntity> extends BaseActivityWithDescriptorHandling<T> {

    public static final int REQUEST_PICK = 123;
    protected String goModuleTitle;
    protected UserInfo userInfo;
    protected BaseFilterDescriptor<T> descriptor;
    private LinearLayout detailRootLayout;
    private List<BaseGroupDescriptor> groupViewDescriptors;
    private T entity;
    /**
     * Defaults to saving; initializeData overwrites it from the UserInfo flag, again with true as
     * the fallback.
     */
    private boolean needSaveFilter = true;

    @Override
    protected void setContentView() {
        setContentView(R.layout.base_detail_container, false);
        // initializeGroupViews fills this layout, so it must be found before any group view is
        // built.
        detailRootLayout = findViewById(R.id.mDetailRootLayout);
    }

    @Override
    protected void initializeData() {
        Intent intent = getIntent();
        // The caller must pass a UserInfo under this key, because the next lines read it without a
        // null check.
        userInfo = intent.getParcelableExtra("general_user_info_key");
        needSaveFilter = userInfo.getBoolean("is_save_filter_on_filter_screen_exit", true);
        goModuleTitle = userInfo.getString("general_target_activity_titile");
        // The entity is read before the descriptor because getDescriptor is built from it;
        // groupViewDescriptors stays a snapshot until refreshUI reads it again.
        entity = getInitializedObject();
        descriptor = getDescriptor(entity);
        groupViewDescriptors = descriptor.getAllDescriptors();
    }

    @Override
    protected void initializeViews() {
        getSupportActionBar().setTitle(goModuleTitle);
        initializeGroupViews();
    }

    protected void refreshUI() {
        // Re-reads the groups because they can change with the entity, rebuilds the views, and
        // invalidates the menu so onCreateOptionsMenu re-evaluates whether the clear item is
        // visible.
        groupViewDescriptors = descriptor.getAllDescriptors();
        initializeGroupViews();
        invalidateOptionsMenu();
    }

    protected void initializeGroupViews() {
        // A null or empty group list leaves the current views in place.
        if (groupViewDescriptors != null && !groupViewDescriptors.isEmpty()) {
            // Old observers are dropped before the views are removed, so discarded group views
            // stop listening on the shared row observable; each new group is attached to it below.
            getRowViewObservable().deleteObservers();
            detailRootLayout.removeAllViews();
            LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            BaseGroupView tempGroup = null;

            for (int i = 0; i < groupViewDescriptors.size(); i++) {
                BaseGroupDescriptor groupDescriptor = groupViewDescriptors.get(i);

                if (groupDescriptor != null) {
                    if (groupDescriptor instanceof GroupViewDescriptor) {
                        tempGroup = new DetailGroupView(this);
                    } else if (groupDescriptor instanceof StageGroupDescriptor) {
                        tempGroup = new DetailStageView(this);
                    } else if (groupDescriptor instanceof CheckGroupDescriptor) {
                        tempGroup = new CheckGroupView(this);
                    }

                    if (tempGroup != null) {
                        tempGroup.setRowViewObservable(getRowViewObservable());
                        // Each group is initialized with the shared action handler and refreshed
                        // before it is added, so it shows the entity's current values when it
                        // appears.
                        tempGroup.initialize(groupDescriptor, getDescriptorActionHandler(), null, false);
                        tempGroup.notifyDataChanged();
                        detailRootLayout.addView(tempGroup, groupParams);
                    }
                }
            }
        }
    }

    private T getInitializedObject() {
        // Takes the first ReflectArgs in the "general_dto_bind_args" array and the first value
        // inside it. A null or empty values list leaves the entity null, and the cast to T is
        // unchecked.
        ReflectArgs reflectArgs = ((ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args"))[0];
        return reflectArgs.values != null && !reflectArgs.values.isEmpty() ? (T) reflectArgs.values.get(0) : null;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result always carries the entity, possibly null, under
        // "opportunity_list_order_entity", and is sent with RESULT_OK whether or not anything
        // changed.
        IDataMap map = new UserInfo();
        map.putInfo("opportunity_list_order_entity", entity);
        intent.putExtra("general_user_info_key", (Parcelable) map);
        setResult(Activity.RESULT_OK, intent);

        // The filter is written to disk only when an entity exists, the caller did not switch
        // saving off, and isFixSaveListFilterActive returns true. super runs last, so the result
        // is already set when the activity finishes.
        if (entity != null && needSaveFilter && BaseFilterEntityUtilsKt.isFixSaveListFilterActive()) {
            BaseFilterEntityUtilsKt.writeFilterToDisk(entity, entity.getClass(), null);
        }

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        AndroidExtensions.inflateAndTranslateMenu(this, R.menu.filter_screen_menu, menu);
        MenuItem item = menu.findItem(R.id.item_clear);
        // The clear item is visible only for a non-empty entity; after a clear, refreshUI
        // invalidates the menu and this hides it again.
        item.setVisible(entity != null && !entity.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_enter(item);
        // The finally block ends the monitoring callback even if handling throws. The method
        // returns true for every item, so each selection counts as consumed.
        try {
            super.onOptionsItemSelected(item);
            int id = item.getItemId();
            if (id == R.id.item_clear) {
                clearAllSelectedProperties();
                refreshUI();
            }
            return true;
        } finally {
            Callback.onOptionsItemSelected_exit();
        }
    }

    private void clearAllSelectedProperties() {
        if (entity != null) {
            entity.clearAllFilteringProperties();
        }
    }

    @Override
    protected final DescriptorDefaultHandler<T> createDescriptorActionHandler() {
        return createFilterDescriptorActionHandler(entity);
    }

    @Override
    public void refreshUI(IDescriptor.ActionModeType actionModeType, int argument, boolean reloadRequired) {
        // The screen is rebuilt only when a reload is requested; the action mode and the argument
        // are ignored.
        if (reloadRequired) {
            refreshUI();
        }
    }

    @Override
    public boolean isSyncButtonVisible() {
        // Filter screens show no sync button and report sync as unsupported.
        return false;
    }

    @Override
    public boolean isSyncSupported() {
        return false;
    }

    protected abstract BaseFilterDescriptorHandler<T> createFilterDescriptorActionHandler(@NonNull T entity);

    @NonNull
    protected abstract BaseFilterDescriptor<T> getDescriptor(@NonNull T initializedObject);

}
