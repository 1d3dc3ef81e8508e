/*
 * Shows the user's work-time entries in a calendar list, built on a module calendar base fragment
 * that calls back here for the query, the sort order, day matching and row binding. Rows are
 * colored by whether the entry is complete. Tapping a complete entry uses the base behavior, while
 * an incomplete one opens its detail screen in edit mode. The info button opens a statistics
 * window that calls onQueryStatisticsEntities, which sums worked time per task over a range and
 * names each task from a static id-to-name map shared by all instances.
 */
package com.galderel.android.modules.workTime;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.StatisticLayout;
import com.galderel.android.widgets.StatisticsFlipper;
import com.galderel.android.widgets.StatisticsWindow;
import com.galderel.android.widgets.adapter.BaseListViewHolder;
import com.galderel.android.widgets.calendar.CalendarView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkTimeCalendarFragment extends BaseModuleCalendarFragment<DTOWorkTime> implements CalendarView.OnInfoClickListener, StatisticsFlipper.OnQueryStatisticsListener {

    /**
     * Shared across instances and replaced in onCreate. After onDestroy it is null until the next
     * onCreate, or until fetchWorktime loads it again.
     */
    private static HashMap<String, String> worktimeTaskList = new HashMap<>();
    @ColorInt
    private int workTimeNoCompletedColor;
    @ColorInt
    private int workTimeCompletedColor;
    private String erpUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.workTimeNoCompletedColor = ContextCompat.getColor(getActivity(), R.color.action_color_light_blue);
        this.workTimeCompletedColor = ContextCompat.getColor(getActivity(), R.color.blue_gray_800);
        worktimeTaskList = DTOWorkTimeTask.fetchTaskIdNamePairs();

        final DTOProfileObjectData profileData = GalderelApplication.profileObject;
        if (profileData != null) {
            erpUserId = profileData.getErpUserId();
        }
    }

    /**
     * After the base class loads the entry, its task is updated with translated values before the
     * row is bound.
     */
    @Override
    public DTOWorkTime loadDataInBackground(int pos, List<? extends DTOWorkTime> datas) {
        DTOWorkTime dto = super.loadDataInBackground(pos, datas);
        // update task field with translated values
        DTOValueTranslationUtils.updateDtoWithTranslations(dto.getTask());
        return dto;
    }

    @Override
    public void bindModuleView(BaseListViewHolder viewHolder, DTOWorkTime workTime) {
        WorkTimeCalendarFragment.ViewHolder holder = (WorkTimeCalendarFragment.ViewHolder) viewHolder;
        holder.mWorkTimeModuleListIcon.setVisibility(View.GONE);
        holder.mWorkTimeModuleIntervalTextView.setVisibility(View.GONE);
        holder.mWorkTimeModuleTaskTextView.setText(workTime.fetchIntervalTimeString());
        if (workTime.checkIsTimeCompleted()) {
            holder.mWorkTimeModuleDurationTextView.setTextColor(workTimeCompletedColor);
            holder.mWorkTimeModuleTaskTextView.setTextColor(workTimeCompletedColor);
        } else {
            holder.mWorkTimeModuleDurationTextView.setTextColor(workTimeNoCompletedColor);
            holder.mWorkTimeModuleTaskTextView.setTextColor(workTimeNoCompletedColor);
        }

        // The work time is formatted as hours and minutes by toHHMMFromMillis.
        holder.mWorkTimeModuleDurationTextView.setText(TimeUtil.toHHMMFromMillis(workTime.fetchWorkTime()));
        holder.mWorkTimeModuleRemarksTextView.setText(workTime.fetchTaskCodeAndNameDescription());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        calendarView.setOnInfoBtnClickListener(this);
        return root;
    }

    @Override
    protected Class<DTOWorkTime> getDTOClass() {
        return DTOWorkTime.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (worktimeTaskList != null) {
            worktimeTaskList.clear();
            worktimeTaskList = null;
        }
    }

    @Override
    public BaseListViewHolder getModuleViewHolder(int viewType, ViewGroup parent) {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.module_work_time_list_item, parent, false);
        return new ViewHolder(view, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DTOWorkTime worktime = this.getObjectList().get(position);
        if (worktime.checkIsTimeCompleted()) {
            super.onItemClick(parent, view, position, id);
        } else {
            goEditingScreen(worktime);
        }
    }

    @Override
    protected boolean hasDayEvents(Date date, DTOWorkTime worktime) {
        return WorkTimeUtils.hasDayEvents(date, worktime);
    }

    @Override
    protected String getSortStatement() {
        return String.format(" order by %s desc", "startDateTime");
    }

    @Override
    protected String getQueryStatement(Date from, Date until) {
        // The calendar query is scoped by erpUserId and by the base class's column list.
        return WorkTimeUtils.createCalendarQuery(from, until, erpUserId, getColumns());
    }

    @Override
    protected boolean isHideDivider() {
        return true;
    }

    static class ViewHolder extends BaseListViewHolder {
        final ImageView mWorkTimeModuleListIcon;
        final TextView mWorkTimeModuleTaskTextView;
        final TextView mWorkTimeModuleDurationTextView;
        final TextView mWorkTimeModuleRemarksTextView;
        final TextView mWorkTimeModuleIntervalTextView;

        public ViewHolder(@NonNull View itemView, ViewGroup parent) {
            super(itemView, parent);
            mWorkTimeModuleListIcon = (ImageView) itemView.findViewById(R.id.mWorkTimeModuleListIcon);
            mWorkTimeModuleTaskTextView = (TextView) itemView.findViewById(R.id.mWorkTimeModuleTaskTextView);
            mWorkTimeModuleDurationTextView = (TextView) itemView.findViewById(R.id.mWorkTimeModuleDurationTextView);
            mWorkTimeModuleRemarksTextView = (TextView) itemView.findViewById(R.id.mWorkTimeModuleRemarksTextView);
            mWorkTimeModuleIntervalTextView = (TextView) itemView.findViewById(R.id.mWorkTimeModuleIntervalTextView);
        }
    }

    private void goEditingScreen(DTOWorkTime dto) {
        // The detail screen class comes from the entry itself. The bind args identify the record
        // by its id column, DTO class and realGuid so that screen can load it, and the whole
        // UserInfo travels as one Parcelable extra.
        Intent intent = new Intent(getActivity(), dto.pickDetailContainer());
        UserInfo userInfo = new UserInfo();
        // The edit action type is passed as is to the detail container.
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT);
        ReflectArgs reflectArgs = new ReflectArgs("id", getDTOClass(), dto.realGuid());
        userInfo.putInfo("general_target_activity_titile", dto.pickModuleTitle());
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{reflectArgs});
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivity(intent);
    }

    @Override
    public void onInfoBtnClick(View v) {
        // Opens the statistics window for the currently selected date, with this fragment
        // answering its queries.
        StatisticsWindow.getInstance((BaseFragmentActivity) getActivity(), this)
                .show(v, getCurrentSelectDate());
    }

    @Override
    public List<StatisticLayout.StatisticsEntity> onQueryStatisticsEntities(long fromTime, long untilTime) {
        return fetchWorktime(fromTime, untilTime);
    }

    /**
     * Sums net worked milliseconds per task as end minus start minus the break converted from
     * minutes. Example: 08:00 to 12:00 with a 30 minute break gives 14,400,000 − 1,800,000 =
     * 12,600,000 ms. Only entries that start at or after fromTime and end before untilTime are
     * counted, and endDateTime > 0 leaves out entries whose end is still 0.
     */
    private List<StatisticLayout.StatisticsEntity> fetchWorktime(long fromTime, long untilTime) {
        final String sql = "SELECT task, SUM(endDateTime - startDateTime - 1000*60*breakInMinutes) as duration_total from " + DBUtilities.getReguarTableName(DTOWorkTime.class)
                + " WHERE startDateTime >= " + fromTime
                + " AND endDateTime < " + untilTime + " AND endDateTime > 0  GROUP BY task";
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(sql);
        List<StatisticLayout.StatisticsEntity> statisticsEntities = new ArrayList<>();
        // The shared task map may have been nulled by onDestroy, so it is fetched again and stored
        // back for later calls.
        HashMap<String, String> taskNames = worktimeTaskList;
        if (taskNames == null) {
            taskNames = DTOWorkTimeTask.fetchTaskIdNamePairs();
            worktimeTaskList = taskNames;
        }
        boolean hasNoTask = false;
        while (cursor.moveToNext()) {
            long duration = cursor.getLong(cursor.getColumnIndex("duration_total"));
            final String taskGuid = cursor.getString(cursor.getColumnIndex("task"));
            final String taskCode;
            // Rows without a task id are labelled as presence time, and that label is tracked so
            // it is not added twice below.
            if (StringExtensions.isNotNullOrEmpty(taskGuid)) {
                taskCode = taskNames.get(taskGuid);
            } else {
                taskCode = Language.trans(R.string.WorkTime_Presence_L);
                hasNoTask = true;
            }
            statisticsEntities.add(new StatisticLayout.StatisticsEntity(taskCode, TimeUtil.getHours(duration)));
        }
        // When the query returned no presence row, a zero-hour presence entry is inserted first,
        // so the window always shows a presence line; an empty result yields only that entry.
        if (!hasNoTask || statisticsEntities.isEmpty()) {
            statisticsEntities.add(0, new StatisticLayout.StatisticsEntity(Language.trans(R.string.WorkTime_Presence_L)
                    , TimeUtil.getHours(0L)));
        }
        cursor.close();

        return statisticsEntities;
    }
}
