/*
 * Shows activities in a month calendar: for a span of dates it finds which days have activities,
 * loads the activities for a chosen range and binds each one to a standard list row. Both the day
 * markers and the range query use the same SQL predicate. That predicate matches rows that overlap
 * the range or start inside it. The filter entity's sort clause, when set, replaces the base
 * class's ordering. Each row holder owns a list component that the screen configuration component
 * fills in.
 */
package com.galderel.android.modules.act;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.util.ActivityHazardTypeProvider;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.modules.act.screenconfig.ActivityListScreenConfigurationComponent;
import com.galderel.android.modules.act.screenconfig.DTOActivityCalendarCustomPathResolver;
import com.galderel.android.modules.act.screenconfig.SelectMode;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.screenconfig.BindDataToUiInput;
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent;
import com.galderel.android.ui.screenconfig.StandardListComponent;
import com.galderel.android.widgets.adapter.BaseListViewHolder;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityCalendarFragment extends BaseModuleCalendarFragment<DTOActivity> {

    /**
     * One provider per fragment, given to the screen configuration component so rows can show
     * hazard labels.
     */
    private final ActivityHazardTypeProvider hazardTypeProvider = new ActivityHazardTypeProvider();

    @Override
    protected IListScreenConfigurationComponent<?> onCreateScreenConfigurationComponent() {
        return new ActivityListScreenConfigurationComponent(hazardTypeProvider);
    }

    /**
     * After the base load, calls getters on the business partner and the previous activity and
     * discards what they return, so those calls run here on the worker thread. A null activity is
     * returned unchanged.
     */
    @WorkerThread
    @Override
    public DTOActivity loadDataInBackground(int position, List<? extends DTOActivity> arg) {
        DTOActivity activity = super.loadDataInBackground(position, arg);
        if (activity != null) {
            DTOBusinessPartnerData baData = activity.getBusinessPartner();
            if (baData != null) {
                baData.getName();
            }
            activity.getPreviousActivity();
        }
        return activity;
    }

    @Override
    public void bindModuleView(BaseListViewHolder holder, DTOActivity dto) {
        // The holder is always one made by getModuleViewHolder, so the cast to this class's
        // ViewHolder holds.
        this.<DTOActivity>getScreenConfigurationComponent().bindDataToUi(new BindDataToUiInput<>(
                dto,
                ((ViewHolder) holder).getScreenConfigurableListComponent(),
                getUiScope(),
                false
        ));
    }

    @Override
    protected Class<DTOActivity> getDTOClass() {
        return DTOActivity.class;
    }

    @Override
    public BaseListViewHolder getModuleViewHolder(int position, ViewGroup parent) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.standard_list_item, parent, false);
        return new ActivityCalendarFragment.ViewHolder(view, parent);
    }

    /**
     * Returns each given date on which at least one matching activity occurs, with no set order
     * and no duplicates. The query spans dates.get(0) to the last element, so the list must not be
     * empty and should run from earliest to latest. Only the two timestamp columns are selected,
     * but the current filter and sort are still applied. A null cursor gives an empty list. For
     * example, if dates is one week and the only row runs from Tuesday to Wednesday, only those
     * two days are returned when isOccursOn agrees.
     */
    @WorkerThread
    @Override
    public List<Date> getDatesWithValues(List<Date> dates) {
        Set<Date> datesOfDotPlacement = new HashSet<>();
        String stmt = predicateForSelectionFromDate(dates.get(0), dates.get(dates.size() - 1),
                String.format("%s, %s", "startDateTime", "endDateTime"))
                + getFilterStatement() + getSortStatement();
        Cursor cur = RepositoryProvider.getRepository().queryObjs(stmt);
        if (cur != null) {
            while (cur.moveToNext()) {
                long startTimestamp = cur.getLong(cur.getColumnIndex("startDateTime"));
                long endTimestamp = cur.getLong(cur.getColumnIndex("endDateTime"));
                for (Date currentCalendarDate : dates) {
                    if (DTOActivityUtils.isOccursOn(currentCalendarDate, startTimestamp, endTimestamp)) {
                        datesOfDotPlacement.add(currentCalendarDate);
                    }
                }
            }
            cur.close();
        }
        return new ArrayList<>(datesOfDotPlacement);
    }

    @Override
    protected boolean hasDayEvents(Date selectDate, DTOActivity dto) {
        return dto.occursOn(selectDate);
    }

    @Override
    protected String getQueryStatement(Date startDate, Date endDate) {
        return predicateForSelectionFromDate(startDate, endDate, getColumns());
    }

    /**
     * Builds a SELECT over the activity table whose WHERE clause keeps rows that overlap the
     * window, or that start inside it. getTime is in milliseconds, so adding 86400000 (24 × 60 ×
     * 60 × 1000) extends the window to the end of endDate's day. For example, with start 0 and end
     * 0, the bound becomes 86400000 and a row from 1000 to 2000 matches the first branch.
     */
    private String predicateForSelectionFromDate(Date startDate, Date endDate, String columns) {
        long startDateInMinutes = startDate.getTime();
        long endDateInMinutes = endDate.getTime() + 86400000L;
        return new StringBuffer().append("SELECT ").append(columns)
                .append(" FROM ").append(DBUtilities.getReguarTableName(getDTOClass()))
                .append(" WHERE ((")
                .append("startDateTime").append(" <= ").append(endDateInMinutes)
                .append(" AND ")
                .append("endDateTime").append(" >= ").append(startDateInMinutes)
                .append(") OR (")
                .append("startDateTime").append(" >= ").append(startDateInMinutes)
                .append(" AND ")
                .append("startDateTime").append(" < ").append(endDateInMinutes)
                .append("))").toString();
    }

    @Override
    protected String getSortStatement() {
        // the filter's sort statement takes precedence over the default one
        final BaseFilterEntity filterEntity = this.filterEntity;
        // A null filter, or an empty sort clause, falls back to the base ordering. Otherwise the
        // clause is used as is after " ORDER BY ".
        if (filterEntity != null && StringExtensions.isNotNullOrEmpty(filterEntity.getSortResultStmt())) {
            return " ORDER BY " + filterEntity.getSortResultStmt();
        }
        return super.getSortStatement();
    }

    @Override
    protected boolean isHideDivider() {
        // Calendar rows are drawn without dividers.
        return true;
    }

    /**
     * Each holder makes its own list component and sets it up once, in the constructor, with the
     * hazard label layout and no row selection.
     */
    @VisibleForTesting
    static class ViewHolder extends BaseListViewHolder {

        private final StandardListComponent<DTOActivity> screenConfigurableListComponent =
                StandardListComponent.Companion.create(
                        DTOActivityCalendarCustomPathResolver.Companion.getInstance()
                );

        ViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            screenConfigurableListComponent.setupViewHolder(getView(), R.layout.activity_hazard_label, SelectMode.None);
        }

        @NonNull
        private StandardListComponent<DTOActivity> getScreenConfigurableListComponent() {
            return screenConfigurableListComponent;
        }
    }
}
