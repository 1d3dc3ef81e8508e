/*
 * Lists work-time records in a recycler view with search and list dividers turned off. Before
 * display the adapter translates each record's task values and calls its task-description and
 * interval fetchers, and the ViewHolder colours each row by whether the time is completed. A
 * completed record follows the base class's click handling, while an unfinished one opens its own
 * detail container in edit mode through an Intent carrying a UserInfo bundle. getFetchColumns
 * limits the list query to a fixed set of columns.
 */
package com.galderel.android.modules.workTime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

public class WorkTimeListFragment extends BaseModuleRecycleListFragment<DTOWorkTime, ListLoadingData> {

    /**
     * Log tag for the null-click warning.
     */
    private static final String TAG = "WorkTimeListFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOWorkTime, ? extends BaseRecyclerListViewHolder<DTOWorkTime>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @NotNull
            @Override
            public DTOWorkTime updateListItem(@Nullable DTOWorkTime dto) {
                // The base adapter's result is enriched in place; the task translation must happen
                // here so that the task description shown later uses translated values.
                DTOWorkTime worktime = super.updateListItem(dto);
                // Translate the values of the associated task before they are displayed in the list.
                DTOValueTranslationUtils.updateDtoWithTranslations(worktime.getTask());

                // Return values are discarded here; bindObject calls the same fetchers again to
                // get the displayed text.
                worktime.fetchTaskCodeAndNameDescription();
                worktime.fetchIntervalDateTimeString();
                return worktime;
            }

            @Override
            protected BaseRecyclerListViewHolder<DTOWorkTime> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOWorkTime> getDTOClass() {
        return DTOWorkTime.class;
    }

    @Override
    public void onItemClicked(@Nullable DTOWorkTime item, int itemPos) {
        // A null item is logged as a warning and the click is ignored.
        if (null == item) {
            Trace.w(TAG, "The DTOWorkTime the user clicked on is null");
            return;
        }

        boolean isTimeCompleted = item.checkIsTimeCompleted();
        // Completed records use the default click path; records not yet completed skip it and open
        // straight in edit mode.
        if (isTimeCompleted) {
            super.onItemClicked(item, itemPos);
        } else {
            goEditingScreen(item);
        }
    }

    /**
     * Left empty so that no divider is added between rows.
     */
    @Override
    protected void setupListDivider(@NonNull RecyclerView mList) {
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOWorkTime> {

        private final ImageView workTimeModuleListIcon;
        private final TextView workTimeModuleTaskTextView;
        private final TextView workTimeModuleDurationTextView;
        private final TextView workTimeModuleRemarksTextView;
        private final TextView workTimeModuleIntervalTextView;
        /**
         * Both colours are resolved once per holder from the parent's context rather than on every
         * bind.
         */
        @ColorInt private final int workTimeNoCompletedColor;
        @ColorInt private final int workTimeCompletedColor;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOWorkTime> listener) {
            super(R.layout.module_work_time_list_item, parent, listener);
            workTimeModuleListIcon = itemView.findViewById(R.id.mWorkTimeModuleListIcon);
            workTimeModuleTaskTextView = itemView.findViewById(R.id.mWorkTimeModuleTaskTextView);
            workTimeModuleDurationTextView = itemView.findViewById(R.id.mWorkTimeModuleDurationTextView);
            workTimeModuleRemarksTextView = itemView.findViewById(R.id.mWorkTimeModuleRemarksTextView);
            workTimeModuleIntervalTextView = itemView.findViewById(R.id.mWorkTimeModuleIntervalTextView);

            Context context = parent.getContext();
            workTimeNoCompletedColor = ContextCompat.getColor(context, R.color.action_color_light_blue);
            workTimeCompletedColor = ContextCompat.getColor(context, R.color.blue_gray_800);
        }

        @Override
        protected void bindObject(@NonNull DTOWorkTime item, int position) {
            // Completed rows get the darker colour and an invisible icon, which still keeps its
            // layout space; unfinished rows get light blue and a visible icon.
            boolean isTimeCompleted = item.checkIsTimeCompleted();
            if (isTimeCompleted) {
                workTimeModuleTaskTextView.setTextColor(workTimeCompletedColor);
                workTimeModuleDurationTextView.setTextColor(workTimeCompletedColor);
                workTimeModuleListIcon.setVisibility(View.INVISIBLE);
            } else {
                workTimeModuleTaskTextView.setTextColor(workTimeNoCompletedColor);
                workTimeModuleDurationTextView.setTextColor(workTimeNoCompletedColor);
                workTimeModuleListIcon.setVisibility(View.VISIBLE);
            }
            workTimeModuleTaskTextView.setText(item.fetchTaskCodeAndNameDescription());
            // The view's tag carries the record's real GUID.
            workTimeModuleTaskTextView.setTag(item.realGuid());
            // The work time, in milliseconds, is formatted as hours and minutes.
            workTimeModuleDurationTextView.setText(TimeUtil.toHHMMFromMillis(item.fetchWorkTime()));
            workTimeModuleRemarksTextView.setText(item.getRemarks());
            workTimeModuleIntervalTextView.setText(item.fetchIntervalDateTimeString());
        }
    }

    private void goEditingScreen(DTOWorkTime dtoWorkTime) {
        // The record chooses which detail container class opens it.
        Intent newEffortIntent = new Intent(getActivity(), dtoWorkTime.pickDetailContainer());
        UserInfo userInfo = new UserInfo();
        // open the detail screen in edit mode
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT);
        // Binds the detail screen to this record by its id column, the DTO class and the real
        // GUID.
        ReflectArgs args = new ReflectArgs("id", getDTOClass(), dtoWorkTime.realGuid());
        userInfo.putInfo("general_target_activity_titile", dtoWorkTime.pickModuleTitle());
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{args});
        // The cast selects the Parcelable overload of putExtra, so UserInfo must be Parcelable or
        // this throws a ClassCastException.
        newEffortIntent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivity(newEffortIntent);
    }

    @Override
    protected String getFetchColumns() {
        // Thirteen column names joined with ", " into one string; a field the list row reads must
        // be listed here, or it will not be in the query.
        return JavaUtils.joinStrings(new String[]{
                "id",
                "task",
                "startDateTime",
                "startDateTimeTimeZone",
                "startDateTimeTimeZoneId",
                "endDateTime",
                "endDateTimeTimeZoneId",
                "endDateTimeTimeZone",
                "breakInMinutes",
                "breakStartDateTime",
                "breakStartDateTimeTimeZone",
                "breakStartDateTimeTimeZoneId",
                "remarks"
        }, ", ");
    }
}
