/*
 * Calendar view that merges expenses, materials and mileage entries into one day list and marks
 * the days of the shown month that have any. For a chosen day, one SQL query per type covers that
 * day's 24-hour window, and the results are merged and sorted with ExpenseComparator. For the
 * month, each type is queried over the whole visible range, and each date is tested against the
 * loaded records. The isShowMine flag, read from user info in onCreate, adds a mine-only predicate
 * to every query. Tapping a row opens that record's own detail screen.
 */
package com.galderel.android.modules.expenseMaterials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.calendar.CalendarListLoadData;
import com.galderel.android.async.lists.calendar.ExpenseCalendarLoadData;
import com.galderel.android.components.listrefresh.ObjectTypeUpdated;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOBaseExpense;
import com.galderel.android.entities.dto.DTOBaseExpenseKt;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.util.DTOEmmeInstanceUtils;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.ExpenseComparator;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.widgets.adapter.BaseListViewHolder;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ExpenseCalendarFragment extends BaseModuleCalendarFragment<DTOBaseExpense> {

    /**
     * Show only mine expense and material
     */
    private boolean isShowMine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the user info lacks the key.
        isShowMine = this.mUserInfo.getBoolean("expense_calendar_show_mine", false);
    }

    @Override
    protected List<DTOBaseExpense> fetchObjectDataInBackground(@NonNull final CalendarListLoadData<DTOBaseExpense> calendarData) {
        // The cast relies on getListLoadingData building an ExpenseCalendarLoadData; the same date
        // is passed as both bounds, which the predicate turns into date to date plus 24 hours.
        final ExpenseCalendarLoadData loadData = (ExpenseCalendarLoadData) calendarData;
        final ArrayList<DTOBaseExpense> tempData = new ArrayList<>();
        buildData(DTOExpense.class, tempData, calendarData.date, calendarData.date, loadData.isShowMine);
        buildData(DTOMaterial.class, tempData, calendarData.date, calendarData.date, loadData.isShowMine);
        buildData(DTOMileage.class, tempData, calendarData.date, calendarData.date, loadData.isShowMine);

        // Each query returns its own newest-first order, so one sort over the merged list gives a
        // single order across the three types.
        Collections.sort(tempData, new ExpenseComparator());

        return tempData;
    }

    @Override
    public void bindModuleView(BaseListViewHolder holder, DTOBaseExpense o) {
        final ViewHolder mHolder = (ViewHolder) holder;
        mHolder.expenseModuleListIcon.setImageResource(o.pickTypeDrawableID());

        if (o.canBeChargeable()) {
            mHolder.chargeableMaterialIndicator.setVisibility(View.VISIBLE);
            mHolder.chargeableMaterialIndicator.setImageResource(R.drawable.chargeable);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether or
            // not the record is chargeable.
            mHolder.chargeableMaterialIndicator.setVisibility(View.INVISIBLE);
        }

        mHolder.expenseCalendarListCreatePerson.setText(o.getCreatePerson() != null ? o.getCreatePerson().getFullName() : "");

        // The status text and the rounded background colour both come from the same approval
        // decision status.
        mHolder.expenseApprovalStatus.setText(DTOApproval.pickDecisionStatusDescription(o.pickApprovalDecisionStatus(), null));
        AndroidUtils.setBackgroundColorWithRoundedCorners(mHolder.expenseApprovalStatus,
                DTOApproval.pickStatusColor(o.pickApprovalDecisionStatus()), R.dimen.padding_small);

        // The label shows the related object's description; the detail label shows its business
        // partner's name, unless the related object is itself a business partner or has none.
        if (o.fetchObject() != null) {
            DTOSyncObject relatedObject = o.fetchObject().getRelatedObject();
            mHolder.expenseCalendarListLabel.setText(relatedObject.fetchDescription());

            // Exact class comparison, so a subclass of DTOBusinessPartner takes the else branch.
            if (relatedObject.getClass() == DTOBusinessPartner.class) {
                mHolder.expenseCalendarListDetailLabel.setVisibility(View.INVISIBLE);
            } else {
                if (relatedObject.fetchBusinessPartner() != null) {
                    mHolder.expenseCalendarListDetailLabel.setText(relatedObject.fetchBusinessPartner().getName());
                    mHolder.expenseCalendarListDetailLabel.setVisibility(View.VISIBLE);
                } else {
                    //hide the line
                    mHolder.expenseCalendarListDetailLabel.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @NonNull
    @Override
    protected ObjectTypeUpdated createObjectTypeUpdateComponent() {
        // The calendar refreshes when any of the three types changes; clearRefresh removes the
        // same three classes.
        return new ObjectTypeUpdated(DTOExpense.class, DTOMaterial.class, DTOMileage.class);
    }

    @Override
    protected void clearRefresh() {
        RefreshManager.getInstance().remove(DTOExpense.class);
        RefreshManager.getInstance().remove(DTOMaterial.class);
        RefreshManager.getInstance().remove(DTOMileage.class);
    }

    @Override
    public BaseListViewHolder getModuleViewHolder(int viewType, ViewGroup parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.module_expense_calendar_list_item, parent, false);
        return new ViewHolder(view, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes directly into the loaded object list.
        DTOBaseExpense baseExpense = getObjectList().get(position);
        Activity activity = getActivity();
        Intent intent = new Intent(activity, baseExpense.pickDetailContainer());

        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        ReflectArgs[] dtoBindArgs = new ReflectArgs[]{
                new ReflectArgs("id", baseExpense.getClass(), baseExpense.realGuid())};
        userInfo.putInfo("general_target_activity_titile", baseExpense.pickModuleTitle());
        userInfo.putInfo("general_dto_bind_args", dtoBindArgs);
        userInfo.putInfo("general_target_activity_return_object_on_exit", true);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // Started on the activity, so result code 128 goes to the hosting activity's
        // onActivityResult, not to this fragment.
        activity.startActivityForResult(intent, 128);
    }


    @Override
    protected String getQueryStatement(Date dateFrom, Date dateTo) {
        // No single statement fits three tables; the per-type queries are built in
        // predicateForSelectionFromDate.
        return null;
    }

    @Override
    protected Class<DTOBaseExpense> getDTOClass() {
        // Returns null, because fetchObjectDataInBackground picks the three concrete classes
        // itself.
        return null;
    }

    @Override
    public List<Date> getDatesWithValues(@NonNull List<Date> datesOnCurrentMonth) {
        List<Date> datesWithValues = new ArrayList<>();
        // Needs a non-empty list, since get(0) throws on an empty one; the first and last entries
        // serve as range bounds, so the list is taken to be in ascending order.
        Date firstDate = datesOnCurrentMonth.get(0);
        Date lastDate = datesOnCurrentMonth.get(datesOnCurrentMonth.size() - 1);

        // Each type can add a date once, so one date can appear up to three times; for example, a
        // day with an expense and a mileage entry is added twice.
        buildData(DTOExpense.class, datesWithValues, datesOnCurrentMonth, firstDate, lastDate, isShowMine);
        buildData(DTOMaterial.class, datesWithValues, datesOnCurrentMonth, firstDate, lastDate, isShowMine);
        buildData(DTOMileage.class, datesWithValues, datesOnCurrentMonth, firstDate, lastDate, isShowMine);

        return datesWithValues;
    }

    /**
     * Runs one query over the whole range, then adds each calendar date at most once for this
     * type, stopping at the first record inside that day; the cost is dates times records.
     */
    private void buildData(Class<? extends DTOBaseExpense> dtoClass,
                           List<Date> datesWithValues,
                           List<Date> datesOnCurrentMonth,
                           Date fromDate,
                           Date toDate,
                           boolean isShowMine) {
        List<? extends DTOBaseExpense> baseExpenses = DBUtilitiesKt.getListOfDTOsFromRequest(dtoClass,
                predicateForSelectionFromDate(fromDate, toDate, dtoClass, isShowMine),
                null);

        int expensesSize = baseExpenses.size();
        int datesSize = datesOnCurrentMonth.size();

        for (int index = 0; index < datesSize; index++) {
            Date calendarDay = datesOnCurrentMonth.get(index);

            for (int innerIndex = 0; innerIndex < expensesSize; innerIndex++) {
                if (hasDayEvents(calendarDay, baseExpenses.get(innerIndex))) {
                    datesWithValues.add(calendarDay);
                    break;
                }
            }
        }
    }

    /**
     * Tests a half-open window of exactly 86,400,000 ms: for a day starting at 1,000,000 ms,
     * 1,000,000 is inside and 87,400,000 is outside.
     */
    static boolean hasDayEvents(@NonNull Date calendarDay, long dateToFilter) {
        long calendarDayTime = calendarDay.getTime();
        return !(dateToFilter >= (calendarDay.getTime() + 86400000L) || dateToFilter < calendarDayTime);
    }

    @Override
    protected boolean hasDayEvents(@NonNull Date calendarDay, DTOBaseExpense object) {
        return hasDayEvents(calendarDay, object.getDate());
    }

    @Override
    protected CalendarListLoadData<DTOBaseExpense> getListLoadingData(@NonNull Date calendarDay) {
        return new ExpenseCalendarLoadData(getLoadQueryString(calendarDay), getDTOClass(), calendarDay, isShowMine);
    }

    @Override
    protected boolean isHideDivider() {
        return true;
    }

    /**
     * Overload that collects the records themselves instead of the dates that have them.
     */
    protected void buildData(Class<? extends DTOBaseExpense> dtoClass,
                             List<DTOBaseExpense> tempData,
                             Date fromDate,
                             Date endDate,
                             boolean isShowMine) {
        tempData.addAll(DBUtilitiesKt.getListOfDTOsFromRequest(dtoClass,
                predicateForSelectionFromDate(fromDate, endDate, dtoClass, isShowMine),
                null));
    }

    private String predicateForSelectionFromDate(Date dateFrom, Date dateTo,
                                                 Class<? extends DTOBaseExpense> clazz,
                                                 boolean isShowMine) {
        long dateFromLong = dateFrom.getTime();
        // The end bound is dateTo plus 24 hours, exclusive, which matches the hasDayEvents window;
        // from D to D therefore covers the whole day starting at D.
        long dateToLong = dateTo.getTime() + 86400000L;

        // A row must pass the instance filter expression and have a non-null date in [from, to
        // plus 24h), with the mine predicate appended when requested; rows come newest first.
        return new StringBuffer()
                .append("SELECT ")
                .append(getColumns())
                .append(" FROM ")
                .append(DBUtilities.getReguarTableName(clazz))
                .append(" WHERE ")
                .append(DTOEmmeInstanceUtils.getFilterExpress())
                .append(" AND ")
                .append("date")
                .append(" is not null AND ")
                .append("date")
                .append(" < ")
                .append(dateToLong)
                .append(" AND ")
                .append("date")
                .append(" >= ")
                .append(dateFromLong)
                .append(isShowMine ? DTOBaseExpenseKt.getPredicateForMine() : "")
                .append(" ORDER BY ")
                .append("date")
                .append(" DESC")
                .toString();
    }

    /**
     * Holds the six row views found once at creation; bindModuleView casts each recycled holder
     * back to this type.
     */
    static class ViewHolder extends BaseListViewHolder {

        final ImageView expenseModuleListIcon;
        ImageView chargeableMaterialIndicator;
        final TextView expenseCalendarListLabel;
        final TextView expenseCalendarListDetailLabel;
        final TextView expenseCalendarListCreatePerson;
        final TextView expenseApprovalStatus;

        public ViewHolder(@NonNull View itemView, ViewGroup parent) {
            super(itemView, parent);
            expenseModuleListIcon = itemView.findViewById(R.id.chargeableObjectImage);
            chargeableMaterialIndicator = itemView.findViewById(R.id.chargeableIndicator);
            expenseCalendarListLabel = itemView.findViewById(R.id.expenseCalendarListLabel);
            expenseCalendarListDetailLabel = itemView.findViewById(R.id.expenseCalendarListDetailLabel);
            expenseCalendarListCreatePerson = itemView.findViewById(R.id.expenseCalendarListCreatePerson);
            expenseApprovalStatus = itemView.findViewById(R.id.expenseApprovalStatus);
        }
    }
}
