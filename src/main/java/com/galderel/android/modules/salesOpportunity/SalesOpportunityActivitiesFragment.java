/*
 * Lists the open activities attached to sales opportunities whose salesperson is the
 * sales-employee record linked to the current profile, grouped around today. onPrepareSearchStmt
 * turns the current time into three startDateTime predicates. fetchObjectData runs one query per
 * predicate through predicate() and derives mListCount. The inner Adapter maps each list position
 * to an optional overdue header row, one row per activity starting today, or an optional upcoming
 * header row. Tapping a header opens the activity module list filtered by the same predicate
 * through fetchFilterString, and tapping an activity opens its detail screen.
 */
package com.galderel.android.modules.salesOpportunity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galderel.android.BaseFragment;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOProfileObject;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.modules.IModuleComponent;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.act.ActivityListFragment;
import com.galderel.android.modules.act.ActivityModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.BadgeGenerator;
import com.galderel.coresuitemobile.R;
import com.galderel.extensions.StringExtensions;

import java.util.List;

/**
 * Implements IModuleComponent so the hosting module can drive onPrepareSearchStmt and
 * fetchObjectData; the search hooks at the end of the class are no-ops.
 */
public class SalesOpportunityActivitiesFragment extends BaseFragment implements IModuleComponent, AdapterView.OnItemClickListener {

    /**
     * Shared by all activity rows and reassigned on each getView call for such a row, so it only
     * describes the row currently being bound.
     */
    private ViewHolder holder = null;
    private ListView mListView;
    private Adapter adapter;
    private RelativeLayout mEmptyView;// Empty View to display while the ListView is blank
    private ImageView mBaseListEmptyImg;// The icon image of the empty view
    private TextView mBaseListEmptyLabel;// The title text of the empty view
    /**
     * Makes fetchObjectData query only once per prepared statement set; onPrepareSearchStmt and
     * onStop set it back to false so the next fetch queries again.
     */
    private boolean isObjectListInitialized;
    /**
     * Number of adapter rows: one per overdue or upcoming header that is present plus one per
     * activity today. Example: 4 overdue, 2 today and 0 upcoming give 1 + 2 + 0 = 3 rows.
     */
    public int mListCount;

    private List<DTOActivity> overdue;
    private List<DTOActivity> upcoming;
    private List<DTOActivity> todos;
    /**
     * Within this class fetchObjectData is only called on later starts, so the first load depends
     * on a call from outside.
     */
    private boolean isFirst = true;

    /**
     * SQL fragments on startDateTime, used both in the row queries and in the header click filters
     * so an opened list matches the counted one.
     */
    private String mOverduePredicate;
    private String mUpcomingPredicate;
    private String mTodosPredicate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the predicates from the creation time; the query string argument is not used.
        onPrepareSearchStmt(null);
    }

    @Override
    public void onPrepareSearchStmt(String qs) {
        isObjectListInitialized = false;
        // One timestamp feeds all three bounds so every predicate refers to the same day.
        long l=System.currentTimeMillis();
        // Overdue means starting before the start of today, upcoming after the end of today, and
        // today the range that includes the start and excludes the end bound.
        mOverduePredicate = "startDateTime" + "<" + TimeUtil.getMinMillionsOfDay(l);
        mUpcomingPredicate = "startDateTime" + ">" + TimeUtil.getMaxMillionsOfDay(l);
        mTodosPredicate = "startDateTime" + ">=" + TimeUtil.getMinMillionsOfDay(l)+ " AND " + "startDateTime" + "<" + TimeUtil.getMaxMillionsOfDay(l) ;
    }

    @Override
    public void fetchObjectData() {
        if (!isObjectListInitialized) {
            isObjectListInitialized = true;
            // Drops the previous result lists before replacing them with fresh query results.
            if (overdue != null) {
                this.overdue = null;
                this.upcoming = null;
                this.todos = null;
            }
            // The results are used with isEmpty and size straight away, so each query must return
            // a list, possibly empty.
            this.overdue = DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, predicate(mOverduePredicate), null);
            this.todos = DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, predicate(mTodosPredicate), null);
            this.upcoming = DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, predicate(mUpcomingPredicate), null);
            // Overdue and upcoming each add at most one header row whatever their size. Example: 4
            // overdue, 2 today and 7 upcoming give 1 + 2 + 1 = 4 rows.
            mListCount = 0;
            if (!overdue.isEmpty()) {
                mListCount++;
            }
            mListCount += todos.size();
            if (!upcoming.isEmpty()) {
                mListCount++;
            }
            // The adapter exists only after onCreateView; before that the counts are just stored
            // and the new adapter reads them.
            if (adapter != null) {
                // The ListView shows mEmptyView by itself when getCount is 0; this only fills in
                // its icon and label.
                if (mListCount == 0) {
                    this.setEmptyView(R.drawable.module_list_empty_bg, com.sap.fsm.R.string.General_NoItems_M);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout)inflater.inflate(com.sap.fsm.R.layout.fragment_opportunity_activities_list, null);
        mListView = layout.findViewById(android.R.id.list);
        mEmptyView = layout.findViewById(android.R.id.empty);
        mBaseListEmptyImg = layout.findViewById(com.sap.fsm.R.id.mBaseListEmptyImg);
        mBaseListEmptyLabel = layout.findViewById(com.sap.fsm.R.id.mBaseListEmptyLabel);
        // Hands empty-state display to the ListView, which switches to mEmptyView whenever the
        // adapter count is 0.
        mListView.setEmptyView(mEmptyView);
        adapter = new Adapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Later starts rebuild the predicates with the current time and query again, so the day
        // boundaries follow the clock.
        if (isFirst) {
            isFirst = false;
        } else {
            onPrepareSearchStmt(null);
            fetchObjectData();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Empties the lists and resets the flag so the next fetch queries again.
        if (overdue != null) {
            overdue.clear();
            upcoming.clear();
            todos.clear();
        }
        isObjectListInitialized = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the list references; they stay null until another fetch.
        if (overdue != null) {
            this.overdue = null;
            this.upcoming = null;
            this.todos = null;
        }
    }

    /**
     * Row positions are the only identity: getItem and getItemId both return the position itself.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disables ListView item clicks and selection for all rows; taps come through the
            // click listener each row gets in getView.
            return false;
        }

        // First row is the overdue header (if any), last row the upcoming header (if any), today's activities in between
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Header rows are inflated anew each time and get no tag, so if one comes back as
            // convertView the check below inflates a fresh activity row instead of reusing it.
            if ((position == 0) && !overdue.isEmpty()) {
                convertView = LayoutInflater.from(getActivity()).inflate(com.sap.fsm.R.layout.detail_overdue_or_upcoming_row, null);
                TextView rowTextLabel = convertView.findViewById(com.sap.fsm.R.id.mRowTextLabel);
                ImageView rowIconImg = convertView.findViewById(com.sap.fsm.R.id.mRowIconImg);
                // Red badge carrying the number of overdue activities.
                BadgeGenerator badgeGenerator = new BadgeGenerator(Color.RED);
                rowIconImg.setBackgroundDrawable(badgeGenerator.setRemark(overdue.size()));
                rowTextLabel.setText(com.sap.fsm.R.string.Opportunity_ActivitiesOverdue_L);
                convertView.setPadding(0, 10, 0, 17);
            } else if (position == mListCount - 1 && !upcoming.isEmpty()) {
                convertView = LayoutInflater.from(getActivity()).inflate(com.sap.fsm.R.layout.detail_overdue_or_upcoming_row, null);
                TextView rowTextLabel = convertView.findViewById(com.sap.fsm.R.id.mRowTextLabel);
                ImageView rowIconImg = convertView.findViewById(com.sap.fsm.R.id.mRowIconImg);
                BadgeGenerator badgeGenerator = new BadgeGenerator(Color.rgb(128, 179, 217));
                rowIconImg.setBackgroundDrawable(badgeGenerator.setRemark(upcoming.size()));
                rowTextLabel.setText(com.sap.fsm.R.string.Opportunity_ActivitiesUpcoming_L);
                // Position 0 here means no overdue header and no activity today, so this header is
                // the only row.
                if (position == 0) {
                    convertView.setPadding(0, 10, 0, 10);
                } else if (!overdue.isEmpty() && position == 1) {
                    convertView.setPadding(0, 0, 0, 10);
                } else {
                    convertView.setPadding(0, 18, 0, 10);
                }

            } else {
                // Reuses a tagged activity row view when given one, otherwise inflates and tags a
                // new one.
                if (convertView == null || convertView.getTag() == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(com.sap.fsm.R.layout.module_opportinuity_activity_list_item, null);
                    holder.mActivityModuleListIcon = (ImageView) convertView.findViewById(com.sap.fsm.R.id.mActivityModuleListIcon);
                    holder.mActivityModuleSubjectTextView = (TextView) convertView.findViewById(com.sap.fsm.R.id.mActivityModuleSubjectTextView);
                    holder.mActivityObjectLabel = (TextView) convertView.findViewById(com.sap.fsm.R.id.mActivityObjectLabel);
                    holder.mActivityBPLabel = (TextView) convertView.findViewById(com.sap.fsm.R.id.mActivityBPLabel);
                    holder.mOpportunityEndDateLabel = (TextView) convertView.findViewById(com.sap.fsm.R.id.mOpportunityEndDateLabel);
                    holder.mOpportunitySeparatorLine = convertView.findViewById(com.sap.fsm.R.id.mOpportunitySeparatorLine);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                DTOActivity activity;
                if (!overdue.isEmpty()) {
                    activity = todos.get(position - 1);
                } else {
                    if (position == 0) {
                        mListView.setTop(10);
                    }
                    activity = todos.get(position);
                }
                // The first activity row, at position 1 after an overdue header or at 0 without
                // one, gets the top box background and the rest the middle one.
                int listItemBg = (overdue.isEmpty() ? position == 0 : position == 1) ? com.sap.fsm.R.drawable.bg_box_top
                        : com.sap.fsm.R.drawable.bg_box_middle;
                // The last activity row sits just above the upcoming header or is the final row;
                // it gets the bottom background and hides its separator. Example: overdue, 3 today
                // and upcoming give 5 rows, with activity rows 1 top, 2 middle, 3 bottom.
                if (!upcoming.isEmpty() && position == mListCount - 2) {
                    holder.mOpportunitySeparatorLine.setVisibility(View.GONE);
                    listItemBg = com.sap.fsm.R.drawable.bg_box_bottom;
                } else if (upcoming.isEmpty() && position == mListCount - 1) {
                    holder.mOpportunitySeparatorLine.setVisibility(View.GONE);
                    listItemBg = com.sap.fsm.R.drawable.bg_box_bottom;
                }
                //special case: only one activity row between the headers
                if (mListCount == 3 && !upcoming.isEmpty() && !overdue.isEmpty()) {
                    listItemBg = com.sap.fsm.R.drawable.bg_box_single_no_shadow;
                } else if (mListCount == 2 && (!upcoming.isEmpty() || !overdue.isEmpty())) {
                    listItemBg = com.sap.fsm.R.drawable.bg_box_single_no_shadow;
                }
                if (mListCount == 1) {
                    listItemBg = com.sap.fsm.R.drawable.bg_box_single_no_shadow;
                }
                convertView.setBackgroundResource(listItemBg);
                holder.mActivityModuleSubjectTextView.setText(activity.getSubject() != null ? activity.getSubject() : "");

                // Shows the description of the related object when the activity has one, otherwise
                // clears the label.
                if (activity.fetchObject() != null) {
                    holder.mActivityObjectLabel.setText(activity.fetchObject().getRelatedObject().fetchDescription());
                } else {
                    holder.mActivityObjectLabel.setText(null);
                }

                holder.mActivityBPLabel.setText(activity.getBusinessPartner() != null ? activity.getBusinessPartner().getName() : "");
                // Builds a sales opportunity from the activity's objectId and shows its date
                // range.
                if (StringExtensions.isNotNullOrEmpty(activity.getObjectId())) {
                    DTOSalesOpportunity opportunity = new DTOSalesOpportunity(activity.getObjectId());
                    holder.mOpportunityEndDateLabel.setText(buildOPPTime(opportunity));
                } else {
                    holder.mOpportunityEndDateLabel.setText("");
                }
                // Open, unlocked activities get a blue type icon and all others a gray one; with
                // no type or status the icon is cleared.
                if (activity.getType() != null && activity.getStatus() != null) {
                    if (DTOActivityUtils.ActivityStatusType.OPEN.isSameAs(activity.getStatus()) && !DTOActivityUtils.isAssignmentLocked(activity)) {
                        Drawable d = DrawableProvider.getInstance().getDrawable(activity.pickTypeDrawableID(), DrawableProvider.DrawableMode.BLUE, DrawableProvider.DrawableMode.WHITE);
                        holder.mActivityModuleListIcon.setBackgroundDrawable(d);
                    } else {
                        Drawable d = DrawableProvider.getInstance().getDrawable(activity.pickTypeDrawableID(), DrawableProvider.DrawableMode.GRAY, DrawableProvider.DrawableMode.WHITE);
                        holder.mActivityModuleListIcon.setBackgroundDrawable(d);
                    }
                } else {
                    holder.mActivityModuleListIcon.setBackgroundResource(0);
                }
            }
            // The position is captured per row so a tap resolves the same row layout that getView
            // used.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            return convertView;
        }

        protected void onItemClick(int position) {
            if (position == 0 && !overdue.isEmpty()) {
                // Header taps open the activity list restricted to the same time window as the
                // counted activities.
                createActivityModuleIntent(mOverduePredicate);
            } else if (position == mListCount - 1 && !upcoming.isEmpty()) {
                createActivityModuleIntent(mUpcomingPredicate);
            } else {
                DTOActivity activity = null;
                if (!overdue.isEmpty()) {
                    activity = todos.get(position - 1);
                } else {
                    activity = todos.get(position);
                }
                // Opens the detail screen in show mode, passing the activity's title and binding
                // its id argument to realGuid through a UserInfo extra.
                Intent intent = new Intent(getActivity(), ActivityDetailContainer.class);
                UserInfo userInfo = new UserInfo();
                userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
                ReflectArgs[] reflectArgs = {new ReflectArgs("id", DTOActivity.class, activity.realGuid())};
                userInfo.putInfo("general_target_activity_titile", activity.pickModuleTitle());
                userInfo.putInfo("general_dto_bind_args", reflectArgs);
                intent.putExtra("general_user_info_key", (Parcelable) userInfo);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the complete row query: open activities attached to sales opportunities, inside the
     * time predicate, whose opportunity salesPerson is the sales-employee person sharing a refId
     * with the person named by the profile's erpUserId. The predicate is wrapped in parentheses so
     * the AND-joined today range stays grouped.
     */
    public String predicate(String time) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM " + DBUtilities.getReguarTableName(DTOActivity.class)
                + " WHERE objectType = '" + Permission.Target.SALESOPPORTUNITY.name() + "' AND ("
                + time + ") AND objectId IN ("
                + "SELECT id from " + DBUtilities.getReguarTableName(DTOSalesOpportunity.class)
                + " WHERE  salesPerson = (SELECT id FROM " + DBUtilities.getReguarTableName(DTOPerson.class)
                + " WHERE refId = " + "(SELECT refId  FROM " + DBUtilities.getReguarTableName(DTOPerson.class)
                + " WHERE id = ( select erpUserId FROM " + DBUtilities.getReguarTableName(DTOProfileObject.class)
                + ")) AND type = '" + DTOPerson.DTOPersonType.SALESEMPLOYEE.name()
                + "' )) AND status = '" + DTOActivityUtils.ActivityStatusType.OPEN.name() + "'");
        return builder.toString();
    }

    /**
     * Fills the empty view with a tinted icon and a localized label.
     */
    public void setEmptyView(int resId, int labelId) {
        mBaseListEmptyImg.setBackgroundDrawable(DrawableProvider.getInstance().getDrawable(resId, DrawableProvider.DrawableMode.EMPTY_VIEW_COLOR));
        mBaseListEmptyLabel.setText(labelId);
    }

    /**
     * Caches the child views of an activity row so a reused row need not look them up again.
     */
    static class ViewHolder{
        ImageView mActivityModuleListIcon;
        TextView mActivityModuleSubjectTextView;
        TextView mActivityObjectLabel;
        TextView mActivityBPLabel;
        TextView mOpportunityEndDateLabel;
        View mOpportunitySeparatorLine;
    }

    /**
     * A zero date is treated as unset. Example: an open date with no close date gives "date - ", a
     * close date alone gives just "date", and a null opportunity gives an empty string.
     */
    private String buildOPPTime(DTOSalesOpportunity opportunity) {
        StringBuilder builder = new StringBuilder();
        if (opportunity == null) {
            return builder.toString();
        }
        if (opportunity.getOpenDate() != 0) {
            builder.append(TimeUtil.getDate(opportunity.getOpenDate()));
            builder.append(" - ");
        }
        if (opportunity.getCloseDate() != 0) {
            builder.append(TimeUtil.getDate(opportunity.getCloseDate()));
        }
        return builder.toString();
    }

    /**
     * Opens the activity module with a list fragment using the standard activity sort, the given
     * time filter and exclusion of deleted records, under translated titles.
     */
    private void createActivityModuleIntent(String predicate) {
        Intent intent = new Intent(getActivity(), ActivityModuleContainer.class);
        String sortStmt = DTOActivityUtils.fetchSortStmt();
        String filterString = FilterUtils.addExcludeDeletedDtosFilter(fetchFilterString(predicate));
        UserInfo info = UserInfo.getActivityUserInfo(ActivityModuleContainer.class,
                Language.trans(com.sap.fsm.R.string.BPDetail_Activities_L), null);
        info.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);

        info.addModuleListFragmentUserInfo(ActivityListFragment.class,
                Language.trans(com.sap.fsm.R.string.ModulesList_Activities), null, sortStmt, filterString);
        intent.putExtra("general_user_info_key", (Parcelable) info);
        startActivity(intent);
    }

    /**
     * The WHERE clause of predicate() without its SELECT prefix, used as the list fragment filter;
     * both must stay in step for a header's badge count to match the list it opens.
     */
    public String fetchFilterString(String time) {
        StringBuilder builder = new StringBuilder();
        builder.append("objectType = '" + Permission.Target.SALESOPPORTUNITY.name() + "' AND ("
                + time + ") AND objectId IN ("
                + "SELECT id from " + DBUtilities.getReguarTableName(DTOSalesOpportunity.class)
                + " WHERE  salesPerson = (SELECT id FROM " + DBUtilities.getReguarTableName(DTOPerson.class)
                + " WHERE refId = " + "(SELECT refId  FROM " + DBUtilities.getReguarTableName(DTOPerson.class)
                + " WHERE id = ( select erpUserId FROM " + DBUtilities.getReguarTableName(DTOProfileObject.class)
                + ")) AND type = '" + DTOPerson.DTOPersonType.SALESEMPLOYEE.name()
                + "' )) AND status = '" + DTOActivityUtils.ActivityStatusType.OPEN.name() + "'");

        return builder.toString();
    }

    /**
     * Search is disabled for this fragment, so there is no search type and the search callbacks
     * below do nothing.
     */
    @Override
    public String getSearchDTOType() {
        return null;
    }

    @Override
    public void onBarcodeSearch(@Nullable String barcode) {
    }

    @Override
    public void onSearch(String qs) {

    }

    @Override
    public void onSearch(String qs, boolean querySubmit) {

    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * Does nothing; taps are handled by the listeners that Adapter.getView sets on each row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
