/*
 * Shows alerts on the module calendar: each day lists the alerts whose createDateTime falls inside
 * that day. The base calendar fragment asks this class for an SQL select over a date range, a
 * newest-first sort clause, a per-day membership test and list row views. The query and the day
 * test both work on epoch milliseconds and both extend the end by one day. Rows reuse the alert
 * list item layout, but with the date label hidden.
 */
package com.galderel.android.modules.alert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dto.DTOAlert;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.widgets.adapter.BaseListViewHolder;
import com.sap.fsm.R;

import java.util.Date;

public class AlertCalendarFragment extends BaseModuleCalendarFragment<DTOAlert> {

    @Override
    public void bindModuleView(BaseListViewHolder baseViewHolder, DTOAlert dtoAlert) {
        // The base fragment hands back the holder built in getModuleViewHolder, so this cast holds
        // only while both methods use this ViewHolder class.
        ViewHolder viewHolder = ((ViewHolder) baseViewHolder);
        // INVISIBLE, unlike GONE, keeps the unread marker's space, so subjects of read and unread
        // alerts stay aligned.
        if (dtoAlert.getRead()) {
            viewHolder.alertReadImg.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.alertReadImg.setVisibility(View.VISIBLE);
        }
        viewHolder.alertSubjectLabel.setText(dtoAlert.getSubject());
        // The calendar already groups rows by day, so the per-row date is hidden here.
        viewHolder.alertDateLabel.setVisibility(View.GONE);
    }

    @Override
    protected Class<DTOAlert> getDTOClass() {
        return DTOAlert.class;
    }

    @Override
    public BaseListViewHolder getModuleViewHolder(int viewType, ViewGroup viewGroup) {
        // attachToRoot is false because the list attaches the row itself; attaching it here as
        // well would add the view twice.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.module_alert_list_item, viewGroup, false);
        return new ViewHolder(view, viewGroup);
    }

    @Override
    protected boolean hasDayEvents(Date date, DTOAlert dto) {
        // Only the alert's creation time places it on a day.
        return hasDayEvents(date, dto.getCreateDateTime());
    }

    @Override
    protected String getQueryStatement(Date startDate, Date endDate) {
        return predicateForSelectionFromDate(startDate, endDate);
    }

    @Override
    protected String getSortStatement() {
        // Puts the newest alerts first.
        return new StringBuffer()
                .append(" ORDER BY ")
                .append("createDateTime")
                .append(" DESC ")
                .toString();
    }

    /**
     * Builds a full SELECT over the alert table, bounded on createDateTime in epoch milliseconds,
     * inclusive at both ends.
     */
    private String predicateForSelectionFromDate(Date startDate, Date endDate) {
        long startMilliseconds = startDate.getTime();
        // end date is inclusive: extend by one day in milliseconds
        long endMilliseconds = endDate.getTime() + 86400000L;
        // Example: with start and end both at 0 ms, the range is 0 to 86,400,000 ms.
        return new StringBuffer()
                .append("SELECT ").append(getColumns())
                .append(" FROM ").append(DBUtilities.getReguarTableName(getDTOClass()))
                .append(" WHERE (")
                .append("createDateTime").append(" <= ").append(endMilliseconds)
                .append(" AND ")
                .append("createDateTime").append(" >= ").append(startMilliseconds)
                .append(")")
                .toString();
    }

    /**
     * Window is [date, date + 86,400,000 ms], closed at both ends, so for a date at 0 ms an alert
     * created at exactly 86,400,000 ms also matches.
     */
    static boolean hasDayEvents(Date date, long alertCreateDateTime) {
        long dateStart = date.getTime();

        long dateEnd = date.getTime() + 86400000L;

        return alertCreateDateTime <= dateEnd && alertCreateDateTime >= dateStart;
    }

    /**
     * Holds the three views of module_alert_list_item, looked up once when the row is created.
     */
    static class ViewHolder extends BaseListViewHolder {
        final ImageView alertReadImg;
        final TextView alertSubjectLabel;
        final TextView alertDateLabel;

        public ViewHolder(@NonNull View itemView, ViewGroup viewGroup) {
            super(itemView, viewGroup);

            this.alertReadImg = itemView.findViewById(R.id.mAlertReadImg);
            this.alertSubjectLabel = itemView.findViewById(R.id.mAlertSubjectLabel);
            this.alertDateLabel = itemView.findViewById(R.id.mAlertDateLabel);
        }
    }
}
