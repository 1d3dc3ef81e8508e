package com.galderel.android.widgets.adapter.recycler

import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.database.itf.Persistent

/**
 * Class that enables one to add headers and footers to a RecyclerView, in the form of the provided
 * {@link HeaderData}.
 *
 * <p>{@link #getItemViewType(int)} is only represented as {@link RecyclerWithHeaderAndFooterAdapter#getNormalItemViewType(int)} in order to avoid overriding the method.
 * Make sure to use {@link RecyclerWithHeaderAndFooterAdapter#getNormalItemViewType(int)} as you would with a normal {@link #getItemViewType(int)}
 *
 * <p><b>In order to handle headers/footers's click events, use the given {@link AdapterWithHeaderAndFooterHandler.RecyclerHeaderViewHolderListener}.</b>
 *
 * <p>It is *STRONGLY* recommended that you use {@link #getListPosition(int)} in order to get the proper & "accurate" Position of the object in the list.
 */

abstract class RecyclerWithHeaderAndFooterAdapter<VH : RecyclerView.ViewHolder, T : Persistent>
constructor(
    clickListener: AdapterWithHeaderAndFooterHandler.RecyclerHeaderViewHolderListener,
    itemDiffChecker: ItemDiffChecker<T>,
) :
    PagedListAdapter<T, RecyclerView.ViewHolder>(itemDiffChecker),
    AdapterWithHeaderAndFooterHandler.HeaderAndFooterListener {
    private val headerAndFooterHandler: AdapterWithHeaderAndFooterHandler =
        AdapterWithHeaderAndFooterHandler(this, clickListener)

    /**
     * Holds the paged list in place of the built-in differ, which would report list positions as
     * adapter positions; this one shifts them below the headers (getListPosition(0) is minus the
     * header count).
     */
    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        private val adapterCallback = AdapterListUpdateCallback(this@RecyclerWithHeaderAndFooterAdapter)
        override fun onInserted(position: Int, count: Int) = adapterCallback.onInserted(position - getListPosition(0), count)
        override fun onRemoved(position: Int, count: Int) = adapterCallback.onRemoved(position - getListPosition(0), count)
        override fun onMoved(fromPosition: Int, toPosition: Int) =
            adapterCallback.onMoved(fromPosition - getListPosition(0), toPosition - getListPosition(0))
        override fun onChanged(position: Int, count: Int, payload: Any?) =
            adapterCallback.onChanged(position - getListPosition(0), count, payload)
    }, AsyncDifferConfig.Builder(itemDiffChecker).build()).apply {
        addPagedListListener { previousList, currentList ->
            onCurrentListChanged(currentList)
            onCurrentListChanged(previousList, currentList)
        }
    }

    override val currentList: PagedList<T>?
        get() = differ.currentList

    override fun submitList(pagedList: PagedList<T>?) = differ.submitList(pagedList)

    override fun submitList(pagedList: PagedList<T>?, commitCallback: Runnable?) = differ.submitList(pagedList, commitCallback)

    override fun getItem(position: Int): T? = differ.getItem(position)

    override fun getItemCount(): Int {
        // Adapter positions cover headers and footers as well as the paged items, so the total is
        // the item count plus their combined size.
        return differ.itemCount + headerAndFooterHandler.headersAndFootersTotalSize
    }

    /**
     * Used to get the count of items in the list where headers/footers aren't included
     *
     * @return int representing count
     */
    override fun getCount(): Int {
        // Example: 10 paged items with 2 headers and 1 footer give itemCount 13 and getCount 10.
        return itemCount - headerAndFooterHandler.headersAndFootersTotalSize
    }

    override fun getItemViewType(position: Int): Int {
        // The handler is asked first; -1 means the position is a list item, which is then mapped
        // to its list index before subclasses see it.
        var viewType = headerAndFooterHandler.getViewType(position)
        // -1: the position is neither a header nor a footer
        if (viewType == -1) {
            viewType = getNormalItemViewType(headerAndFooterHandler.getListPosition(position))
        }
        return viewType
    }

    /**
     * Called when RecyclerView needs a new [RecyclerView.ViewHolder] of the given type to represent an item.
     * <p>This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>The new ViewHolder will be used to display items of the adapter using
     * [.onBindNormalViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindNormalViewHolder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // A non-null holder from the handler means viewType belongs to a header or footer; any
        // other type falls through to the subclass.
        return headerAndFooterHandler.createViewHolder(parent, viewType) ?: onCreateNormalViewHolder(
            parent,
            viewType
        )
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [VH.itemView] to reflect the item at the given
     * position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @MainThread
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A false return means the position is not a header or footer, so the cast to VH holds
        // only because that holder came from onCreateNormalViewHolder.
        if (!headerAndFooterHandler.bindViewHolder(holder, position)) {
            // Subclasses receive the list position with the header offset already removed.
            onBindNormalViewHolder(holder as VH, getListPosition(position))
        }
    }

    /**
     * Adds a header
     *
     * @param view header to add
     */
    fun addHeader(view: HeaderData) {
        headerAndFooterHandler.addHeader(view)
    }

    /**
     * Gets a header
     *
     * @param headerIndex the index that you provided in order to create the header
     * @return {@link HeaderData} or null
     */
    fun getHeader(headerIndex: Int): HeaderData? {
        return headerAndFooterHandler.getHeader(headerIndex)
    }

    /**
     * Adds a footer
     *
     * @param view footer to add
     */
    fun addFooter(view: HeaderData) {
        headerAndFooterHandler.addFooter(view)
    }

    protected fun getListPosition(position: Int): Int {
        return headerAndFooterHandler.getListPosition(position)
    }


    /**
     * Method that should be used inside instead of {@link #getItemViewType(int)}, as headers/footers are fully handled in the Adapter.
     *
     * @param position position of the object in the list POV, use {@link #getListPosition} where applicable
     * @return viewType as you'd usually do with a {@link #getItemViewType}.
     */
    protected open fun getNormalItemViewType(position: Int): Int {
        // A single normal view type by default; overriding types must not clash with the header or
        // footer types or -1.
        return 0
    }

    /**
     * Overridable method that can be treated as the regular
     * {@link #onBindViewHolder(VH, int)}, and will use it instead of having to override it.
     *
     * @param holder   ViewHolder that is passed in {@link #onCreateNormalViewHolder(ViewGroup, int)}
     * @param position Since you're calling this method, position can be used normally.
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @MainThread
    protected abstract fun onBindNormalViewHolder(holder: VH, position: Int)

    /**
     * Overridable method that can be treated as the regular
     * {@link #onCreateViewHolder(ViewGroup, int)}, and will use it instead of having to override it.
     *
     * @return {@link RecyclerView.ViewHolder}
     * @see #onCreateViewHolder(ViewGroup, int)
     */
    protected abstract fun onCreateNormalViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VH
}
