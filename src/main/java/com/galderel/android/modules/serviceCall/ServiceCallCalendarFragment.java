/*
 * Shows service calls in a calendar module, one list row per call for the selected day, and marks
 * which on-screen days have any call. The base calendar fragment drives loading: it builds the day
 * query from getQueryStatement plus the filter and sort statements, then
 * fetchObjectDataInBackground adds translations, and bindModuleView fills each row.
 * getDatesWithValues runs its own lighter query over the whole visible range and checks each row
 * against every visible date. The two tinted icons are built in onCreate, so they must exist
 * before any row is bound.
 */
package com.galderel.android.modules.serviceCall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.galderel.android.async.lists.calendar.CalendarListLoadData;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.entities.util.translations.ValueTranslationCodeLinkingSupportUtils;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.widgets.adapter.BaseListViewHolder;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.Cursor;

public class ServiceCallCalendarFragment extends BaseModuleCalendarFragment<DTOServiceCall> {

    /**
     * Built once in onCreate from the same vector with different tints; rows get copies made from
     * these templates.
     */
    private Drawable serviceCallClosedIcon;
    private Drawable serviceCallIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int inactiveTint = ContextCompat.getColor(getActivity(), R.color.service_call_closed_tint);
        int defaultTint = ContextCompat
                .getColor(getActivity(), R.color.default_icon_tint_color);
        this.serviceCallClosedIcon = getTintedVectorDrawable(R.drawable.service_calls, inactiveTint);
        this.serviceCallIcon = getTintedVectorDrawable(R.drawable.service_calls, defaultTint);
    }

    @Override
    public void bindModuleView(BaseListViewHolder baseListViewHolder, DTOServiceCall dto) {
        final ViewHolder holder = (ViewHolder) baseListViewHolder;
        // Closed calls get the closed-tint icon and every other status gets the default-tint icon.
        final Drawable defaultDrawable = DTOServiceCallUtils.isStatusClosed(dto) ?
                this.serviceCallClosedIcon : this.serviceCallIcon;

        // newDrawable gives each row its own Drawable instance built from the shared constant
        // state, so one row's drawable state is not shared with another row.
        holder.serviceCallModuleListIcon.setImageDrawable(
                defaultDrawable.getConstantState().newDrawable());
        // The label named for the business partner shows the subject, and the subject label shows
        // the translated status name; a null value becomes an empty string.
        holder.serviceCallModuleBPNameLabel.setText(dto.getSubject() != null ? dto.getSubject() : "");
        holder.serviceCallModuleSubjectLabel.setText(dto.getTranslatedStatusName() != null ? dto.getTranslatedStatusName() : "");
    }

    @Override
    protected Class<DTOServiceCall> getDTOClass() {
        return DTOServiceCall.class;
    }

    @Override
    public BaseListViewHolder getModuleViewHolder(int resourceId, ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(getActivity())
                .inflate(R.layout.module_service_call_list_item, parent, false), parent);
    }

    @Override
    @NonNull
    protected List<DTOServiceCall> fetchObjectDataInBackground(@NonNull final CalendarListLoadData<DTOServiceCall> data) {
        List<DTOServiceCall> serviceCalls = super.fetchObjectDataInBackground(data);
        // The array holds the same objects as the list, so any translation set on its elements is
        // visible in the returned list.
        ValueTranslationCodeLinkingSupportUtils.updateServiceCallWithTranslations(serviceCalls.toArray(new DTOServiceCall[0]));

        return serviceCalls;
    }

    @Override
    protected boolean hasDayEvents(@NonNull Date selectedDate, @NonNull DTOServiceCall obj) {
        long time = selectedDate.getTime();
        // A call counts for the selected day when occursOn accepts the day's millisecond time for
        // that call.
        return DTOServiceCallUtils.occursOn(time, obj);
    }

    @NonNull
    @Override
    @WorkerThread
    public List<Date> getDatesWithValues(List<Date> onScreenDateList) {
        // A set, so a date matched by several calls is reported once; the returned order is
        // therefore not the on-screen order.
        final Set<Date> resultSet = new HashSet<>();
        // Takes the first and last entries as the query range, so the list must be non-empty and
        // ordered by date; an empty list throws here.
        Date fromDate = onScreenDateList.get(0);
        Date toDate = onScreenDateList.get(onScreenDateList.size() - 1);
        // Only the two date columns are selected, because each row is only tested against the
        // dates.
        String query = DTOServiceCallUtils.getQueryForSelectionBetweenDates(fromDate, toDate, "startDateTime, endDateTime") + getFilterStatement() + getSortStatement();
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(query);

        // With a null cursor no dates are marked and an empty list is returned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long startDate = cursor
                        .getLong(cursor.getColumnIndex("startDateTime"));
                long endDate = cursor
                        .getLong(cursor.getColumnIndex("endDateTime"));

                // Each row is checked against every visible date; for example 42 visible days and
                // 10 rows mean 420 occursOn checks.
                for (Date date : onScreenDateList) {
                    if (DTOServiceCallUtils.occursOn(date.getTime(), startDate, endDate)) {
                        resultSet.add(date);
                    }
                }
            }
            CursorExtensions.closeAsync(cursor);
        }

        return new ArrayList<>(resultSet);
    }

    @Override
    protected String getQueryStatement(Date selectedDate, Date nextSelectedDate) {
        // Selects the calls between the selected date and the next one with the columns the base
        // fragment asks for.
        return DTOServiceCallUtils.getQueryForSelectionBetweenDates(selectedDate, nextSelectedDate, getColumns());
    }

    @Override
    protected String getSortStatement() {
        // Due date descending, so later-due calls come first; the surrounding spaces keep the
        // clause apart when appended to the filter statement.
        return " ORDER BY dueDateTime DESC ";
    }

    @Override
    protected boolean isHideDivider() {
        return true;
    }

    /**
     * Looks up the three row views once per inflated item so bindModuleView can reuse them.
     */
    @VisibleForTesting
    static class ViewHolder extends BaseListViewHolder {

        private final ImageView serviceCallModuleListIcon;
        private final TextView serviceCallModuleBPNameLabel;
        private final TextView serviceCallModuleSubjectLabel;

        ViewHolder(@NonNull View view, ViewGroup parent) {
            super(view, parent);
            serviceCallModuleListIcon = view.findViewById(R.id.serviceCallModuleListIcon);
            serviceCallModuleBPNameLabel = view.findViewById(R.id.serviceCallModuleBPNameLabel);
            serviceCallModuleSubjectLabel = view.findViewById(R.id.serviceCallModuleSubjectLabel);
        }
    }
}
