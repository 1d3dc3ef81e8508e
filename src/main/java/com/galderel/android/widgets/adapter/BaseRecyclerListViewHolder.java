/*
 * RecyclerView holder that inflates the shared base item layout as its itemView, inserts a
 * subclass-chosen layout into it as realView, and switches between that content and a progress
 * bar. Callers bind through the public bindObject, which records the current item, toggles the
 * progress state and then calls the subclass's abstract bindObject only for non-null items. The
 * click listener reads the recorded item at click time, so it reports the item bound last.
 */
package com.galderel.android.widgets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.database.itf.Persistent;
import com.sap.fsm.R;

public abstract class BaseRecyclerListViewHolder<T extends Persistent> extends RecyclerView.ViewHolder {
    public final View realView;
    public final View progressBar;

    private T currentItem;
    private boolean isSearchResult;

    /**
     * Uses the default simple item layout and forwards to the layout-taking constructor.
     */
    protected BaseRecyclerListViewHolder(ViewGroup listRoot, BaseRecyclerViewHolderListener<T> clickListener) {
        this(R.layout.module_simple_list_item, listRoot, clickListener);
    }

    protected BaseRecyclerListViewHolder(@LayoutRes int resource, ViewGroup listRoot, BaseRecyclerViewHolderListener<T> clickListener) {
        // No optional view is shown, so viewId 0 is never looked up.
        this(resource, listRoot, clickListener, false, 0);
    }

    protected BaseRecyclerListViewHolder(@LayoutRes int resource, ViewGroup listRoot, @Nullable BaseRecyclerViewHolderListener<T> clickListener, boolean showView, @IdRes int viewId) {
        // itemView becomes the inflated base layout; the list is passed with attachToRoot false so
        // layout params fit the list without attaching the view.
        super(LayoutInflater.from(listRoot.getContext()).inflate(R.layout.module_list_base_item_layout, listRoot, false));

        ViewGroup view = (ViewGroup) itemView;
        View realView = LayoutInflater.from(listRoot.getContext()).inflate(resource, view, false);
        // Index 0 places the content before the base layout's own children, such as the progress
        // bar.
        view.addView(realView, 0);

        progressBar = itemView.findViewById(R.id.listProgressBar);
        progressBar.setVisibility(View.GONE);

        this.realView = realView;

        // With a null listener no click handler is installed, so item clicks do nothing.
        if (clickListener != null) {
            this.itemView.setOnClickListener(getItemClickListener(clickListener));
        }
        // A view id missing from realView is skipped instead of failing.
        if (showView) {
            View viewToShow = realView.findViewById(viewId);
            if (viewToShow != null) {
                viewToShow.setVisibility(View.VISIBLE);
            }
        }
    }

    @MainThread
    public final void bindObject(T currentItem, boolean showProgress, int colorPosition) {
        this.currentItem = currentItem;
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the content's space in the layout while the
            // progress bar shows.
            realView.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            realView.setVisibility(View.VISIBLE);
        }
        // A null item still updates currentItem and the progress state, but subclass binding is
        // skipped, so the views keep what they showed before.
        if (currentItem != null) {
            bindObject(currentItem, colorPosition);
        }
    }

    @MainThread
    protected void postBindObject(@NonNull T currentItem, int colorPosition) {

    }


    @MainThread
    protected abstract void bindObject(@NonNull T currentItem, int colorPosition);

    public T getCurrentItem() {
        return currentItem;
    }

    protected void onViewAttachedToWindow() { /* not needed by default */ }

    protected void onViewDetachedFromWindow() { /* not needed by default */ }

    protected View.OnClickListener getItemClickListener(@NonNull BaseRecyclerViewHolderListener<T> clickListener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any non-null item is bound, or after a null one, are ignored.
                if (currentItem != null) {
                    clickListener.onItemClicked(currentItem, getAdapterPosition());
                }
            }
        };
    }

    public void setSearchResult(boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
    }

    public boolean isSearchResult() {
        return isSearchResult;
    }

    public interface BaseRecyclerViewHolderListener<T extends Persistent> {
        void onItemClicked(T present, int indexIntoCurrentList);
    }
}
