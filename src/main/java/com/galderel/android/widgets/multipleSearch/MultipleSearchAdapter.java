/*
 * Turns a map from entity class name to a list of results into one flat list of rows: a header row
 * for each map entry, followed by that entry's items. mViewTypes holds one view type per row and
 * sets the row count. getItem and getChildView walk the map entries in iteration order to turn a
 * row index back into a key or an item. That works only because updateData builds mViewTypes in
 * the same iteration order and the map is not changed afterwards.
 */
package com.galderel.android.widgets.multipleSearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPerson;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleSearchAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_HEADER= 1;
    /**
     * Group titles keyed by the simple class names used as result keys. Any other key shows a null
     * title.
     */
    private static final ArrayMap<String,String> TITLE_TRANSLATE_MAP = new ArrayMap<>();
    /**
     * One entry per displayed row, either VIEW_TYPE_HEADER or VIEW_TYPE_NORMAL. It is rebuilt only
     * in updateData.
     */
    final private ArrayList<Integer> mViewTypes = new ArrayList<>();
    private Map<String, List<? extends Persistent>> multipleSearchList = new HashMap<>();

    static{
        TITLE_TRANSLATE_MAP.put(DTOBusinessPartner.class.getSimpleName(), "BusinessPartners");
        TITLE_TRANSLATE_MAP.put(DTOContact.class.getSimpleName(), "Contacts");
        TITLE_TRANSLATE_MAP.put(DTOPerson.class.getSimpleName(), "Employees");
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mViewTypes.size();
    }

    /**
     * Each entry uses one header row plus one row per item, so the index is reduced entry by
     * entry. With A holding 2 items and B holding 3, index 3 passes A (3-1=2, which is not below
     * 2, leaving 0) and lands on B's header. Index 5 becomes 2 after A, then 1 inside B, giving
     * B's second item. Indexes past the end return null.
     */
    @Override
    public Object getItem(int index) {
        Object returnValue = null;
        for(Map.Entry<String, List<? extends Persistent>> item : multipleSearchList.entrySet()){
            if(index == 0){
                returnValue = item.getKey();
                break;
            }
            index = index - 1;
            int size = item.getValue().size();
            if(size > index){
                returnValue = item.getValue().get(index);
                break;
            }
            index = index - size;
        }
        return returnValue;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (getItemViewType(index) == VIEW_TYPE_HEADER) {
            return getGroupView(index, convertView, parent);
        }
        else{
            return getChildView(index, convertView, parent);
        }
    }

    private View getGroupView(int index, View convertView, ViewGroup parent){
        GroupHolder holder;
        View view;

        // ListView only recycles a view into a row of the same view type, so a tagged convertView
        // here always carries a GroupHolder.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (GroupHolder) convertView.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_search_group_item, parent, false);
            holder = new GroupHolder(view);
            view.setTag(holder);
        }

        String keyClass = (String)getItem(index);
        holder.group.setText(TITLE_TRANSLATE_MAP.get(keyClass));

        return view;
    }

    private View getChildView(int index, View convertView, ViewGroup parent){
        
        ChildHolder holder;
        View view;

        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (ChildHolder) convertView.getTag();
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_search_child_item, parent, false);
            holder = new ChildHolder(view);
            view.setTag(holder);
        }

        SyncPersonStatusEmbeddable personStatus = null;
        String dtoClassName = null;
        Persistent listContent = null;
        // Uses the same index walk as getItem, but also records which entry the row belongs to, so
        // the row can be drawn for that entity type.
        outerloop:
        for(Map.Entry<String, List<? extends Persistent>> item : multipleSearchList.entrySet()){
            if(index == 0){
                dtoClassName = item.getKey();
                break outerloop;
            }
            index = index - 1;
            int size = item.getValue().size();
            if(size > index){
                dtoClassName = item.getKey();
                listContent = item.getValue().get(index);
                break outerloop;
            }
            index = index - size;
        }
        // If no item is found, the recycled view keeps its old content.
        if(listContent != null){
            // The status indicator is hidden by default and shown again only for employees, so a
            // recycled employee row does not leave it visible on other types.
            holder.multipleSearchIconIndicator.setVisibility(View.GONE);
            if (DTOBusinessPartner.class.getSimpleName().equals(dtoClassName)) {
                DTOBusinessPartner item = (DTOBusinessPartner) listContent;
                holder.multipleSearchIcon.setImageResource(item.pickTypeDrawable());
                holder.multipleSearchLabel.setText(item.fetchDescription());
                holder.multipleSearchDetailLabel.setText(item.pickModuleTitle());
            } else if (DTOContact.class.getSimpleName().equals(dtoClassName)) {
                DTOContact item = (DTOContact) listContent;
                holder.multipleSearchIcon.setImageResource(R.drawable.single_person);
                holder.multipleSearchLabel.setText(item.getFullName());
                ObjectRef masterRef = item.fetchObject();
                // Cleared first so that a recycled row does not keep an earlier contact's company
                // name when this contact has no business partner master.
                holder.multipleSearchDetailLabel.setText("");
                if (masterRef != null && masterRef.getRelatedObject() instanceof DTOBusinessPartner) {
                    DTOBusinessPartner master = (DTOBusinessPartner) masterRef.getRelatedObject();
                    holder.multipleSearchDetailLabel.setText(master.getName());
                }
            } else if (DTOPerson.class.getSimpleName().equals(dtoClassName)) {
                DTOPerson item = (DTOPerson) listContent;
                Context context = holder.multipleSearchIconIndicator.getContext();

                holder.multipleSearchIconIndicator.setVisibility(View.VISIBLE);

                holder.multipleSearchIcon.setImageResource(R.drawable.single_person);
                Drawable icon;
                if (item.canBeReadPersonStatus()){
                    icon = item.resolveStatusIcon(context);
                } else {
                    icon = item.resolveUnknownStatusIcon(context);
                }
                holder.multipleSearchIconIndicator.setBackground(icon);

                holder.multipleSearchLabel.setText(item.getFullName());
                // Shows the status remarks only when the status may be read and is present.
                // Otherwise the label is blank.
                holder.multipleSearchDetailLabel.setText(item.canBeReadPersonStatus() ? ((personStatus = item.fetchPersonStatus()) != null ? personStatus.getRemarks() :"") : "");
            }
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked, so onItemClick only receives rows that hold items.
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypes.get(position);
    }

    static class GroupHolder {
        public final TextView group;

        public GroupHolder(@NonNull View view) {
            group = (TextView) view.findViewById(R.id.mMultipleSearchGroupLabel);
        }
    }

    static class ChildHolder {
        private final ImageView multipleSearchIcon;
        private final View multipleSearchIconIndicator;
        private final TextView multipleSearchLabel;
        private final TextView multipleSearchDetailLabel;

        public ChildHolder(@NonNull View view) {
            multipleSearchIcon = (ImageView) view.findViewById(R.id.mMultipleSearchIcon);
            multipleSearchIconIndicator = view.findViewById(R.id.mMultipleSearchIconBRIndicator);
            multipleSearchLabel = (TextView) view.findViewById(R.id.mMultipleSearchLabel);
            multipleSearchDetailLabel = (TextView) view.findViewById(R.id.mMultipleSearchDetailLabel);
        }
    }

    public void clearData() {
        updateData(null);
    }

    /**
     * The given map is kept as is, not copied, so the caller must not change it afterwards or rows
     * and lookups will disagree. A map with entries of 2 and 3 items gives view types
     * [1,0,0,1,0,0,0] and a count of 7. Null, which is what clearData passes, leaves an empty map
     * and no rows.
     */
    public void updateData(Map<String, List<? extends Persistent>> items) {

        this.multipleSearchList = new HashMap<>();
        mViewTypes.clear();

        if (items != null) {
            this.multipleSearchList = items;
            for(Map.Entry<String, List<? extends Persistent>> item : items.entrySet()){
                mViewTypes.add(VIEW_TYPE_HEADER);
                int size = item.getValue().size();
                for(int i=0; i<size; i++){
                    mViewTypes.add(VIEW_TYPE_NORMAL);
                }
            }
        }

        this.notifyDataSetChanged();
    }
}
