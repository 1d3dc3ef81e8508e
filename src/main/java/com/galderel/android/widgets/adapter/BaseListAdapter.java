package com.galderel.android.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * Adapter for AdapterView lists that recycles row views by keeping the holder in the row view's
 * tag.
 */
public abstract class BaseListAdapter<VH extends BaseHolder, I> extends BaseAdapter {

    private List<I> itemList;
    private final LayoutInflater inflater;

    protected BaseListAdapter(Context context, List<I> itemList) {
        this.itemList = itemList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView do not check for null and throw if
        // reached with no list.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public I getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VH holder;
        if (convertView == null) {
            // The holder's getView may be a wrapper around the inflated view, so the tag is set on
            // the view actually returned. A recycled convertView then carries its holder.
            holder = createViewHolder(inflater.inflate(getLayoutResourceId(), viewGroup, false), viewGroup);
            // save the holder in the tag of the view
            holder.getView().setTag(holder);
        } else {
            // Only views returned by this adapter are expected here; any other tag makes this cast
            // fail.
            holder = getViewHolderFromView(convertView);
        }

        // get data and fill
        final I item = itemList.get(i);
        // A null item leaves a recycled row showing whatever it was last filled with.
        if (item != null) {
            fillCreatedView(item, holder, i);
        }
        return holder.getView();
    }

    /**
     * Extracts the view holder stored in the tag of the passed view.
     *
     * @param view the view with a view holder tag
     * @return returns the view holder
     */
    @NonNull
    private VH getViewHolderFromView(View view) {
        // Unchecked cast that relies on getView having tagged every returned view with its holder.
        return (VH) view.getTag();
    }

    /**
     * Returns the layout of single list elements that holds all the necessary views for them to display information
     * about one item from the list.
     *
     * @return {@link LayoutRes Layout resource id}
     */
    @LayoutRes
    protected abstract int getLayoutResourceId();

    /**
     * Factorizes a view holder from the passed root view. I.e.: it inflates a general list item view, which all
     * list items have in common. (i.e: progress bar), and after that it inflates the particular view holder
     * customization.
     * <p>
     * At the end it fulfills the fields referencing not common views.
     *
     * @param rootView the root view from the container
     * @return a view holder instance
     */
    protected abstract VH createViewHolder(View rootView, ViewGroup parent);

    /**
     * Hook for initializing the view holder with the reference ids of its view. Does nothing by default.
     *
     * @param holder the holder which will contain the reference of the views
     */
    protected void setupViewReferences(VH holder) {

    }

    /**
     * This method is called to fill the created view.
     *
     * @param item     the item containing the fillable data
     * @param holder   the holder of the view display data in
     * @param position the position of the item in the current list
     */
    protected abstract void fillCreatedView(I item, VH holder, int position);

    /**
     * The getter of the itemList.
     *
     * @return the items in the list
     */
    public List<I> getItemList() {
        return itemList;
    }

    /**
     * The setter of the itemList.
     *
     * @param itemList the items in the list to set.
     */
    public void setItemList(List<I> itemList) {
        // Replaces the list reference without notifying observers, so callers must call
        // notifyDataSetChanged themselves.
        this.itemList = itemList;
    }

}
