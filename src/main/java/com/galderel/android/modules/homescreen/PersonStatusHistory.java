/*
 * Screen that lists earlier person statuses and returns the one the user taps. initializeData
 * loads the history from PersonStatusHistoryManager into mStatusList, which HistoryAdapter reads
 * to show each entry's status icon and remarks. A tap puts the chosen entry in the result intent
 * under "key_person_status_history_item", sets RESULT_OK and finishes the activity.
 */
package com.galderel.android.modules.homescreen;

import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galderel.android.BaseActivity;
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable;
import com.galderel.android.utilities.PersonStatusHistoryManager;
import com.sap.fsm.R;

import java.util.ArrayList;

public class PersonStatusHistory extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mPersonStatusHistoryLsv;

    private ArrayList<SyncPersonStatusEmbeddable> mStatusList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_person_status_history);
    }

    @Override
    protected void initializeData() {
        PersonStatusHistoryManager psManager = PersonStatusHistoryManager.getInstance();
        mStatusList = psManager.fetchHistory();
    }

    @Override
    protected void initializeViews() {
        mPersonStatusHistoryLsv = findViewById(R.id.mPersonStatusHistoryLsv);
        mPersonStatusHistoryLsv.setAdapter(new HistoryAdapter());
        mPersonStatusHistoryLsv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The entry is cast to Parcelable so it can travel as an extra; PersonStatusScreen reads
        // it back under the same key in onActivityResult.
        intent.putExtra("key_person_status_history_item", (Parcelable) mStatusList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    class HistoryAdapter extends BaseAdapter {

        /**
         * Points at the holder of the row being built; every getView call reassigns it first, so
         * it is only meaningful within one call.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of throwing.
            return mStatusList != null ? mStatusList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mStatusList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids follow list order and not the entries
            // themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused only when it carries a holder tag; otherwise a fresh row is
            // inflated, its two views are looked up once and the holder is cached in the tag.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView =
                        LayoutInflater.from(PersonStatusHistory.this)
                                .inflate(R.layout.activity_person_status_history_item, null);
                holder.mPersonStatusHistoryItemLabel = convertView.findViewById(R.id.mPersonStatusHistoryItemLabel);
                holder.mPersonStatusHistoryItemIcon = convertView.findViewById(R.id.mPersonStatusHistoryItemIcon);
                convertView.setTag(holder);
            }

            SyncPersonStatusEmbeddable status = mStatusList.get(position);
            holder.mPersonStatusHistoryItemIcon.setImageDrawable(status.fetchStatusDrawable());
            holder.mPersonStatusHistoryItemLabel.setText(status.getRemarks());
            return convertView;
        }
    }

    /**
     * Caches the two row views so recycled rows skip findViewById.
     */
    static class ViewHolder {

        TextView mPersonStatusHistoryItemLabel;
        ImageView mPersonStatusHistoryItemIcon;
    }
}
