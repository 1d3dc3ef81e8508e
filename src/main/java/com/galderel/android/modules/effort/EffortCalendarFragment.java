/*
 * Shows the current user's time efforts in a calendar list, with a footer that totals completed
 * chargeable and non-chargeable work time and an info button that opens a statistics window.
 * Loaded items pass through fetchObjectDataInBackground off the UI thread, then
 * onFetchedObjectDataInBackgroundFinished recomputes the totals and writes the footer text. The
 * totals, the display mode flag and the footer label are shared between that callback and the
 * footer's click listener. The footer label and its format string are created in onExtendListView,
 * so that must run before the first load finishes, or the finish callback dereferences a null
 * label.
 */
package com.galderel.android.modules.effort;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.async.lists.calendar.CalendarListLoadData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.StatisticLayout;
import com.galderel.android.widgets.StatisticsFlipper;
import com.galderel.android.widgets.StatisticsWindow;
import com.galderel.android.widgets.adapter.BaseListViewHolder;
import com.galderel.android.widgets.calendar.CalendarView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EffortCalendarFragment extends BaseModuleCalendarFragment<DTOTimeEffort> implements CalendarView.OnInfoClickListener, StatisticsFlipper.OnQueryStatisticsListener
{
    /**
     * Row text color for efforts whose time is not completed; resolved once from resources in
     * onCreate.
     */
    @ColorInt
    private int workTimeNoCompletedColor;
    /**
     * Row text color for completed efforts, also resolved in onCreate.
     */
    @ColorInt
    private int workTimeCompletedColor;

    // for footer chargable & non-chargable info.
    private TextView mFooterLabel;
    /**
     * Format string with two positional slots, %1$s for the chargeable total and %2$s for the
     * non-chargeable total, built with translated labels in onExtendListView.
     */
    private String mFooterLabelContent;
    /**
     * Footer display mode: false shows decimal hours, true shows hours and minutes. It starts
     * false, only the footer tap flips it, and reloads keep the current mode.
     */
    private boolean isMinutes;
    /**
     * Sum of fetchWorkTime() over completed chargeable efforts in the loaded list; the same value
     * goes to toHHMMFromMillis when binding rows, so it is treated as milliseconds.
     */
    private long charge;
    /**
     * Same as charge, but for completed non-chargeable efforts.
     */
    private long non_charge;

    /**
     * Stays null when no profile object is loaded at creation; used to restrict the calendar query
     * to rows created by this user.
     */
    private String erpUserId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        workTimeNoCompletedColor = ContextCompat.getColor(getActivity(), R.color.action_color_light_blue);
        workTimeCompletedColor = ContextCompat.getColor(getActivity(), R.color.blue_gray_800);
        // The profile is read once here, so a later change to GalderelApplication.profileObject is
        // not reflected in erpUserId.
        DTOProfileObjectData dtoObject = GalderelApplication.profileObject;
        if (dtoObject != null)
        {
            erpUserId = dtoObject.getErpUserId();
        }
    }

    @Override
    protected void onFetchedObjectDataInBackgroundFinished(@NonNull CalendarListLoadData<DTOTimeEffort> loadingData, List<DTOTimeEffort> effortServiceCalls)
    {
        // The base class handles the new data first; the totals below are read from
        // getObjectList(), not from the effortServiceCalls argument.
        super.onFetchedObjectDataInBackgroundFinished(loadingData, effortServiceCalls);
        // Totals are reset first, so an empty list shows zero totals in the footer.
        charge = 0l;
        non_charge = 0l;

        List<DTOTimeEffort> objectList = getObjectList();
        // A null or empty list is replaced by an empty one, so the loop is skipped and both totals
        // stay zero.
        if (JavaUtils.isEmpty(objectList))
        {
            objectList = Collections.emptyList();
        }

        for (int i = 0; i < objectList.size(); i++)
        {
            DTOTimeEffort timeEffort = objectList.get(i);
            // Only completed efforts count, and an effort whose charge option matches neither
            // constant adds to neither total. Example: a completed CHARGEABLE effort of 7,200,000
            // ms and a completed NONCHARGEABLE one of 1,800,000 ms give charge = 7,200,000 and
            // non_charge = 1,800,000.
            if (timeEffort.checkIsTimeCompleted())
            {
                String chargeOption = timeEffort.getChargeOption();
                if (Chargeable.isSame("CHARGEABLE", chargeOption))
                {
                    charge += timeEffort.fetchWorkTime();
                }
                else if (Chargeable.isSame("NONCHARGEABLE", chargeOption))
                {
                    non_charge += timeEffort.fetchWorkTime();
                }
            }
        }

        // The text follows the current isMinutes mode, so a reload does not reset what the user
        // toggled.
        if (isMinutes)
        {
            mFooterLabel.setText(String.format(mFooterLabelContent, TimeUtil.formatHoursAndMinutes(charge), TimeUtil.formatHoursAndMinutes(non_charge)));
        }
        else
        {
            mFooterLabel.setText(String.format(mFooterLabelContent, TimeUtil.getHours(charge), TimeUtil.getHours(non_charge)));
        }

    }

    @NonNull
    @Override
    protected List<DTOTimeEffort> fetchObjectDataInBackground(@NonNull CalendarListLoadData<DTOTimeEffort> loadingData)
    {
        List<DTOTimeEffort> list = super.fetchObjectDataInBackground(loadingData);
        for (int i = 0; i < list.size(); i++)
        {
            DTOTimeEffort timeEffort = list.get(i);
            // Runs each item's completion check on the background thread; binding and the finish
            // callback call it again later on the UI thread.
            timeEffort.checkIsTimeCompleted();
        }
        return list;
    }

    @Override
    public void bindModuleView(BaseListViewHolder viewHolder, DTOTimeEffort obj)
    {
        // The cast holds because getModuleViewHolder creates every holder for this module as this
        // ViewHolder type.
        EffortCalendarFragment.ViewHolder holder = (EffortCalendarFragment.ViewHolder) viewHolder;
        holder.effortImg.setImageResource(obj.resolveObjectTypeImageRes());
        ObjectRef objectRef = obj.fetchObject();
        // Without an object reference or a related object, the description label is set to null
        // and shows no text.
        holder.effortObjectDesLabel.setText(objectRef != null ? (objectRef.getRelatedObject() != null ? objectRef.getRelatedObject().fetchDescription() : null) : null);
        // The task label is hidden for every row in this module.
        holder.effortTaskLabel.setVisibility(View.GONE);
        holder.effortObjectNameLabel.setText(obj.fetchIntervalTimeString());
        // Completed rows use the darker color and incomplete rows the light blue one, on both the
        // time-range label and the work-time label.
        if (obj.checkIsTimeCompleted())
        {
            holder.effortObjectNameLabel.setTextColor(workTimeCompletedColor);
            holder.effortWorkTimeLabel.setTextColor(workTimeCompletedColor);
        }
        else
        {
            holder.effortObjectNameLabel.setTextColor(workTimeNoCompletedColor);
            holder.effortWorkTimeLabel.setTextColor(workTimeNoCompletedColor);
        }

        holder.effortWorkTimeLabel.setText(TimeUtil.toHHMMFromMillis(obj.fetchWorkTime()));

        if (obj.canBeChargeable())
        {
            holder.chargeableIndicator.setVisibility(View.VISIBLE);
            holder.chargeableIndicator.setImageResource(R.drawable.chargeable);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the indicator's space, so work-time labels line up
            // across rows.
            holder.chargeableIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View viewRoot = super.onCreateView(inflater, container, savedInstanceState);
        // calendarView is only usable after the base onCreateView has built the view hierarchy.
        calendarView.setOnInfoBtnClickListener(this);
        return viewRoot;
    }

    @Override
    protected void onExtendListView(ListView listView)
    {
        // The footer is a white container holding one centered bold label; tapping anywhere in the
        // container toggles the format.
        LinearLayout layoutRoot = new LinearLayout(getActivity());
        layoutRoot.setBackgroundColor(0xFFFFFFFF);

        mFooterLabel = new TextView(getActivity());
        mFooterLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mFooterLabel.setTextColor(0xFF888888);
        mFooterLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Padding is given in raw pixels, unlike the text size, which is in sp.
        mFooterLabel.setPadding(0, 8, 0, 8);
        mFooterLabel.setTypeface(null, Typeface.BOLD);
        mFooterLabelContent = Language.trans(R.string.ServiceCallReport_Chargeable) + ": %1$s\n" +
                Language.trans(R.string.ServiceCallReport_NonChargeable) + ": %2$s";
        layoutRoot.addView(mFooterLabel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // toggles the footer between decimal hours and hours:minutes
        layoutRoot.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips the mode and re-renders from the stored totals, without reloading data.
                isMinutes = !isMinutes;
                if (!isMinutes)
                {
                    mFooterLabel.setText(String.format(mFooterLabelContent, TimeUtil.getHours(charge), TimeUtil.getHours(non_charge)));
                }
                else
                {
                    mFooterLabel.setText(String.format(mFooterLabelContent, TimeUtil.formatHoursAndMinutes(charge), TimeUtil.formatHoursAndMinutes(non_charge)));

                }

            }
        });
        // The footer is attached to the list here, so it scrolls with the rows.
        listView.addFooterView(layoutRoot);
    }

    @Override
    protected Class<DTOTimeEffort> getDTOClass()
    {
        return DTOTimeEffort.class;
    }

    @Override
    public BaseListViewHolder getModuleViewHolder(int viewType, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.module_effort_list_item, parent, false);
        return new ViewHolder(v, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes getObjectList() directly; completed efforts get the base click
        // behavior, while incomplete ones open the edit screen.
        DTOTimeEffort dtoTimerTimeEffort = getObjectList().get(position);
        if (dtoTimerTimeEffort.checkIsTimeCompleted())
        {
            super.onItemClick(parent, view, position, id);
        }
        else
        {
            goEditingScreen(dtoTimerTimeEffort);
        }
    }

    @Override
    protected boolean hasDayEvents(Date day, DTOTimeEffort object)
    {
        return WorkTimeUtils.hasDayEvents(day, object);
    }

    @Override
    protected String getQueryStatement(Date from, Date to)
    {
        final String table = DBUtilities.getReguarTableName(getDTOClass());
        long fromTimestamp = from.getTime();
        // include the whole last day
        long toTimestamp = to.getTime() + 86400000L;
        // Keeps this user's rows whose startDateTime lies in the inclusive range from .. to + one
        // day. Example: with from and to both at a day's midnight, an effort starting at 23:59
        // that day is included, and so is one starting exactly at the next midnight.
        return String.format(
                "SELECT %s FROM %s WHERE %s = '%s' AND ((%s <= %s AND %s >= %s)) ",
                getColumns(),
                table,
                "createPerson",
                escapeSqlLiteral(erpUserId),
                "startDateTime",
                toTimestamp,
                "startDateTime",
                fromTimestamp
        );
    }

    @Override
    protected String getSortStatement()
    {
        // A sort clause from the active filter takes precedence; without a filter or with an empty
        // clause, the base sort applies.
        if (filterEntity != null && StringExtensions.isNotNullOrEmpty(filterEntity.getSortResultStmt()))
        {
            return " ORDER BY " + filterEntity.getSortResultStmt();
        }
        else
        {
            return super.getSortStatement();
        }
    }

    private void goEditingScreen(DTOTimeEffort dtoTimerTimeEffort)
    {
        // Incomplete efforts open their detail screen in edit mode.
        Intent effortViewIntent = EffortDetailContainer.newEditModeIntent(getContext(), dtoTimerTimeEffort);
        startActivity(effortViewIntent);
    }

    @Override
    public void onInfoBtnClick(final View infoBtnView)
    {
        // This fragment is passed as the query listener, so the window's statistics come back
        // through onQueryStatisticsEntities for the selected calendar date.
        StatisticsWindow.getInstance((BaseFragmentActivity) getActivity(), this).show(infoBtnView, getCurrentSelectDate());
    }

    @Override
    public List<StatisticLayout.StatisticsEntity> onQueryStatisticsEntities(long fromInMills, long toInMills)
    {
        return fetchEffortEntities(fromInMills, toInMills);
    }

    /**
     * <p>Fetches the effort statistics entities, summed up per charge option.</p>
     *
     * @param fromInMills The time in mills of from, the from is included
     * @param toInMills   The time in mills of to, the to is not included
     * @return Entities of Effort statistics
     */
    private List<StatisticLayout.StatisticsEntity> fetchEffortEntities(long fromInMills, long toInMills)
    {
        // SQL
        StringBuilder selection = new StringBuilder();
        // Per charge option, sums end minus start minus the break in milliseconds. Example: 08:00
        // to 10:00 with a 15-minute break gives 7,200,000 − 900,000 = 6,300,000 ms. Only rows with
        // a non-null option, a start at or after from, an end below to, an end above 0, and the
        // current profile's user id count. That id is read at call time, not from the cached
        // erpUserId.
        selection.append("SELECT ")
                .append("chargeOption")
                .append(",SUM((")
                .append("endDateTime")
                .append(" - ")
                .append("startDateTime")
                .append(" - 1000*60*")
                .append("breakInMinutes")
                .append(")")
                .append(") as duration_total")
                .append(" FROM ")
                .append(DBUtilities.getReguarTableName(DTOTimeEffort.class))
                .append(" where ")
                .append("chargeOption")
                .append(" IS NOT NULL")
                .append(" AND ")
                .append("startDateTime")
                .append(" >= ")
                .append(fromInMills)
                .append(" AND ")
                .append("endDateTime")
                .append(" < ")
                .append(toInMills)
                .append(" AND ")
                .append("endDateTime")
                .append(" > ")
                .append(0)
                .append(" AND ").append("createPerson")
                .append(" = ")
                .append("'")
                .append(escapeSqlLiteral(GalderelApplication.profileObject.getErpUserId()))
                .append("'")
                .append(" GROUP BY ")
                .append("chargeOption");
        // One cursor row comes back per distinct non-null charge option.
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(selection.toString());

        final List<StatisticLayout.StatisticsEntity> entities = new ArrayList<>();

        // These track whether the query returned the two standard options, so missing ones can be
        // added with zero hours.
        boolean isExistChargeable = false;    // does it have chargeable
        boolean isExistNonChargeable = false; // does it have non chargeable

        // calculate every time type
        while (cursor.moveToNext())
        {
            // Column indexes are looked up on every row, and the summed duration is converted to
            // hours for display.
            int field = cursor.getColumnIndex("duration_total");
            long totalInMills = cursor.getLong(field);
            String chargeOption = cursor.getString(cursor.getColumnIndex("chargeOption"));
            // The label is the charge option's default translation, so options other than the two
            // standard ones also get their own entry.
            StatisticLayout.StatisticsEntity entity = new StatisticLayout.StatisticsEntity(Chargeable.getDefaultTranslation(chargeOption),
                    TimeUtil.getHours(totalInMills),
                    R.drawable.reports);
            entities.add(entity);
            if (Chargeable.isSame("CHARGEABLE", chargeOption))
            {
                isExistChargeable = true;
            }

            if (Chargeable.isSame("NONCHARGEABLE", chargeOption))
            {
                isExistNonChargeable = true;
            }
        }

        // A missing chargeable entry is inserted at the front and a missing non-chargeable one is
        // appended at the end, so both always appear. Example: if only a NONCHARGEABLE row comes
        // back, the result is [chargeable 0, non-chargeable total].
        if (!isExistChargeable)
        {
            StatisticLayout.StatisticsEntity chargeable = new StatisticLayout.StatisticsEntity(
                    Language.trans(R.string.TimerRec_Chargable_L), TimeUtil.getHours(0L),
                    R.drawable.reports);
            entities.add(0, chargeable);
        }

        if (!isExistNonChargeable)
        {
            StatisticLayout.StatisticsEntity nonChargeable = new StatisticLayout.StatisticsEntity(
                    Language.trans(R.string.ServiceCallReport_NonChargeable), TimeUtil.getHours(0L),
                    R.drawable.reports);
            entities.add(nonChargeable);
        }

        // The cursor is closed after all rows are read and the placeholder entries are added.
        cursor.close();

        return entities;
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String value)
    {
        // Example: O'Brien becomes O''Brien, which the quoted literals in both queries then read
        // back as O'Brien; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected boolean isHideDivider()
    {
        return true;
    }

    /**
     * This holder is used only inside calendar module
     */
    static class ViewHolder extends BaseListViewHolder
    {
        /**
         * Child views are looked up once when the holder is built, and bindModuleView reuses them
         * for each row.
         */
        final ImageView effortImg;
        final ImageView chargeableIndicator;
        final TextView effortObjectNameLabel;
        final TextView effortObjectDesLabel;
        final TextView effortTaskLabel;
        final TextView effortWorkTimeLabel;

        public ViewHolder(@NonNull View itemView, ViewGroup parentView)
        {
            super(itemView, parentView);
            effortImg = itemView.findViewById(R.id.chargeableObjectImage);
            chargeableIndicator = itemView.findViewById(R.id.chargeableIndicator);
            effortObjectNameLabel = itemView.findViewById(R.id.mEffortObjectNameLabel);
            effortObjectDesLabel = itemView.findViewById(R.id.mEffortObjectDesLabel);
            effortTaskLabel = itemView.findViewById(R.id.effort_task_label);
            effortWorkTimeLabel = itemView.findViewById(R.id.mEffortWorkTimeLabel);
        }
    }
}
