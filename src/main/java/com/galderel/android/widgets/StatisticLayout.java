/*
 * Shows a list of statistic rows, each an optional icon, a label and a duration text, inside a
 * layout inflated from statistics_view. Every constructor runs initializeView, which binds the
 * ListView to an inner Adapter holding an empty list. Callers push rows through updateEntities,
 * and the adapter's getView binds each StatisticsEntity to a recycled row view through a
 * ViewHolder kept in the row's tag.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticLayout extends LinearLayout {

    /**
     * Each getView call reassigns this before reading it, so it carries no state from one row to
     * the next.
     */
    private ViewHolder holder;
    private ListView mStatisticsLv;
    private Adapter adapter;

    /**
     * Base constructor
     *
     * @param context      Context
     */
    public StatisticLayout(Context context) {
        super(context);
        initializeView(context);
    }

    private void initializeView(Context context) {
        // attachToRoot is true, so the inflated content becomes children of this layout and the
        // findViewById below can reach the list.
        LayoutInflater.from(context).inflate(R.layout.statistics_view, this, true);

        mStatisticsLv = (ListView) findViewById(R.id.mStatisticsLv);
        // The adapter starts with an empty list, so the ListView shows nothing until
        // updateEntities is called.
        adapter = new Adapter();
        mStatisticsLv.setAdapter(adapter);
    }

    /**
     * Create layout from xml
     *
     * @param context      Context
     * @param attrs        AttributeSet
     */
    public StatisticLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    /**
     * Create layout with style
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr The default style to apply to this view. If 0, no style will be applied
     */
    public StatisticLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    public void updateEntities(List<StatisticsEntity> entities) {
        Adapter adapter = this.adapter;
        // The caller's list object itself is stored, not copied. notifyDataSetChanged then makes
        // the ListView re-query getCount and rebind its visible rows.
        adapter.entities = entities;
        adapter.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView mStatisticsIcon;
        TextView  mStatisticsLabel;
        TextView  mStatisticsDuration;
    }

    public static class StatisticsEntity {
        @DrawableRes
        private final int iconRes;
        private final String content, durationDetail;

        /**
         * Creates an entity without an icon: an iconRes of 0 makes getView hide the icon view.
         */
        public StatisticsEntity(String content, String durationDetail) {
            this(content, durationDetail, 0);
        }

        public StatisticsEntity(String content, String durationDetail, @DrawableRes int iconId) {
            this.content = content;
            this.durationDetail = durationDetail;
            this.iconRes = iconId;
        }
    }

    public class Adapter extends BaseAdapter {

        List<StatisticsEntity> entities = new ArrayList<StatisticsEntity>();

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so after the list is replaced an id follows the row index
            // rather than the entity.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A recycled row is reused only if it carries a tag. The tag is the ViewHolder set
            // below, which saves the findViewById lookups on later binds.
            if (v != null && v.getTag() != null) {
                holder = (ViewHolder) v.getTag();
            } else {
                holder = new ViewHolder();
                // Inflated with a null parent, so layout parameters on the item XML's root are not
                // applied and the ListView supplies its own.
                v = LayoutInflater.from(getContext()).inflate(R.layout.module_effort_infobtn_list_item, null);
                holder.mStatisticsIcon = (ImageView) v.findViewById(R.id.mStatisticsIcon);
                holder.mStatisticsLabel = (TextView) v.findViewById(R.id.mStatisticsLabel);
                holder.mStatisticsDuration = (TextView) v.findViewById(R.id.mStatisticsDuration);
                v.setTag(holder);
            }

            StatisticsEntity entity = entities.get(position);

            holder.mStatisticsIcon.setImageResource(entity.iconRes);
            // An iconRes of 0 sets the icon to GONE, so it takes no space in the row.
            holder.mStatisticsIcon.setVisibility(entity.iconRes == 0 ? GONE : VISIBLE);
            holder.mStatisticsLabel.setText(entity.content);
            holder.mStatisticsDuration.setText(entity.durationDetail);
            return v;
        }
    }

}
