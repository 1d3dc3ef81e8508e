/*
 * Lets the user tick which checkout statuses to show, as a list of options with a checkmark beside
 * the selected ones. The list is loaded from a serialized cache file, or from default items when
 * none exists. Taps toggle items in memory only. The whole list is written back to the same file
 * when the user leaves through back or the OK action, and the activity then finishes with
 * RESULT_OK. Other code reads the current selection without opening the screen through
 * readCurrentFilterCacheFromDisk.
 */
package com.galderel.android.modules.filter;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderel.android.BaseActivity;
import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.IOUtilities;
import com.sap.fsm.R;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupCheckoutFilterContainer extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String FILTER_CACHE_NAME = "group_checkout_assignment_filter_cache";
    ListView mListView = null;
    private ArrayList<CheckoutFilterItem> filterList = null;
    /**
     * Reads filterList directly, so the list must be loaded before the ListView asks for rows;
     * otherwise getCount dereferences null.
     */
    BaseAdapter adapter = new BaseAdapter() {
        private ViewHolder holder;

        @Override
        public int getCount() {
            return filterList.size();
        }

        @Override
        public CheckoutFilterItem getItem(int position) {
            return filterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row only if it carries a holder. Otherwise it inflates a new row
            // and caches its label and image in a fresh holder.
            if ((convertView == null) || (convertView.getTag() == null)) {
                holder = new ViewHolder();
                convertView = (RelativeLayout) LayoutInflater.from(GroupCheckoutFilterContainer.this)
                        .inflate(R.layout.filter_list_item_group_checkout, null);
                holder.mGroupCheckoutFilterLabel = (TextView) convertView.findViewById(R.id.mGroupCheckoutFilterLabel);
                holder.mGroupCheckoutFilterImg = (ImageView) convertView.findViewById(R.id.mGroupCheckoutFilterImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CheckoutFilterItem item = getItem(position);
            holder.mGroupCheckoutFilterLabel.setText(item.getOption());

            // Both branches set the visibility because a recycled row may still show a previous
            // checkmark.
            if (item.isSelected()) {
                holder.mGroupCheckoutFilterImg.setImageResource(R.drawable.save_checkmark);
                holder.mGroupCheckoutFilterImg.setVisibility(View.VISIBLE);
            } else {
                holder.mGroupCheckoutFilterImg.setVisibility(View.GONE);
            }

            return convertView;
        }

    };

    /**
     * Returns only the option strings of selected items, in cache order. For example, Open
     * selected and Closed unselected gives ["Open"]. An empty list means nothing is selected.
     */
    public static ArrayList<String> readCurrentFilterCacheFromDisk() {
        ArrayList<CheckoutFilterItem> checkoutFilterItems = readFilterCacheFromDisk();
        ArrayList<String> filterTypeList = new ArrayList<>();
        for (CheckoutFilterItem filterItem : checkoutFilterItems) {
            if (filterItem.isSelected()) {
                filterTypeList.add(filterItem.option);
            }
        }
        return filterTypeList;
    }

    /**
     * Whatever object is stored in the file is cast to the item list without a check. A null read
     * falls back to the default items.
     */
    static ArrayList<CheckoutFilterItem> readFilterCacheFromDisk() {
        //first read the cached filter items from disk
        Serializable object = IOUtilities
                .readSerializableFromFile(FileUtil.getFilteringCachedFilePath(FILTER_CACHE_NAME));
        if (object != null) {
            return (ArrayList<CheckoutFilterItem>) object;
        } else {
            //no cached filter yet, use the default items
            return GroupCheckoutFilterUtilsKt.getDefaultCheckoutFilterItems();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_groupcheckout_filter);
    }

    @Override
    protected void initializeData() {
        filterList = readFilterCacheFromDisk();
    }

    @Override
    protected void initializeViews() {
        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        getSupportActionBar().setTitle(Language.trans(R.string.Activity_DisplayAssignments));
        ((TextView) findViewById(R.id.mAssignmentWithStatusLabel))
                .setText(Language.transUpper(R.string.Checklist_FiterStatuses));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.detail_screen_menu, menu);
        // Hides the discard item and turns the save item into an OK button. Its custom action view
        // forwards taps to onOptionsItemSelected, because a custom action view does not trigger
        // that callback by itself.
        menu.findItem(R.id.item_not_save).setVisible(false);

        final MenuItem saveItem = menu.findItem(R.id.item_save);
        ((TextView) saveItem.getActionView()).setText(Language.trans(R.string.General_OK_L));
        saveItem.getActionView().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onOptionsItemSelected(saveItem);
                    }
                });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true; only save leads on to onBackPressed, which saves and finishes.
        super.onOptionsItemSelected(item);

        int itemId = item.getItemId();
        if (itemId == R.id.item_save) {
            onBackPressed();

            return true;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back and OK both persist the choice, so leaving never discards edits. The cache is
        // written before RESULT_OK is set.
        saveFilterCacheToDiskImmediatly();
        setResult(RESULT_OK);
        finish();
    }

    private void saveFilterCacheToDiskImmediatly() {
        String filteringCachedFilePath = FileUtil.getFilteringCachedFilePath(FILTER_CACHE_NAME);
        // Writes the whole list, selected and unselected items alike, so later reads get every
        // option back with its state.
        IOUtilities.writeSerializableIntoFile(filterList, filteringCachedFilePath);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckoutFilterItem item = filterList.get(position);

        // Flips only the in-memory item; nothing is saved until the screen is left.
        item.setSelected(!item.isSelected());

        adapter.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView mGroupCheckoutFilterLabel;
        ImageView mGroupCheckoutFilterImg;
    }

    public enum CheckoutFilterOption {
        Open, Closed, Locked;
    }

    public static class CheckoutFilterItem implements Serializable {
        /**
         * A fixed serial version lets a cached list be read back as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;
        String option;
        boolean selected;

        public CheckoutFilterItem(String option, boolean selected) {
            this.option = option;
            this.selected = selected;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
