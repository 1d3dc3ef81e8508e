package com.galderel.android.widgets.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the header and footer items for an adapter which extends
 * {@link androidx.recyclerview.widget.RecyclerView.Adapter RecyclerView.Adapter},
 * This class manages its own items count, so that, the adapter should not mess with this
 * item count.
 *
 * The usage of this class is quite easy, it acts like a wrapper for actions that need to
 * be taken care of in case of adding headers and footers to the recycler view.
 *
 * Follow the below steps on how you should integrate it in your code.
 *
 *
 * 1. Make your adapter implements {@link HeaderAndFooterListener}.
 *      - this is needed so that {@link AdapterWithHeaderAndFooterHandler} can access the
 *      adapter's internal methods.
 *      - the implementation of this interface should be pretty simple and straight forward,
 *      you can delegate the methods in {@link HeaderAndFooterListener} to the corresponding
 *      methods in {@link androidx.recyclerview.widget.RecyclerView.Adapter RecyclerView.Adapter}.
 * 2. Initialize a new variable of type {@link AdapterWithHeaderAndFooterHandler} and pass it
 *      to it in its constructor.
 * 3. Use the method {@link #addFooter(HeaderData)} and {{@link #addHeader(HeaderData)} to
 *      add footer and header respectively.
 * 4. Use the method {@link #createViewHolder(ViewGroup, int)} to create the view for header and
 *      footer views, do this like so:
 *      <code><pre>
 *          &#64;Override
 *          public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
 *              // check if the header or footer was handled.
 *              final RecyclerView.ViewHolder viewHolder = headerAndFooterHandler.createViewHolder(parent, viewType);
 *              if (viewHolder != null) {
 *                  // it was a header or a footer, return the view holder provided.
 *                  return viewHolder;
 *              }
 *
 *              // create your normal item view holder normally :).
 *          }
 *     <code><pre/>
 * 5. Use the method {@link #bindViewHolder(RecyclerView.ViewHolder, int)} to bind the created
 *      view holder, do this like so:
 *      <code><pre>
 *          &#64;Override
 *          public void onBindViewHolder(&#64;NonNull RecyclerView.ViewHolder holder, int position) {
 *              if (!headerAndFooterHandler.bindViewHolder(holder, position)) {
 *                  // more adapting of the item views, shouldn't be here for header and footer.
 *              }
 *          }
 *     <code><pre/>
 * 6. from your {@link androidx.recyclerview.widget.RecyclerView.Adapter#getItemViewType(int)}
 *    method check the type of the headers and footers, do this like so:
 *    <code><pre>
 *          &#64;Override
 *          public int getItemViewType(int position) {
 *              // the position is the position in the adapter, the adapter doesn't have to worry
 *              // about the header and footer hidden items, the view Type will be returned based on
 *              // the position passed to it. So the adapter should pass the position as provided.
 *              final int viewType = headerAndFooterHandler.getViewType(position);
 *              // if the view type is the VIEW_TYPE_HEADER constant or the VIEW_TYPE_FOOTER constant
 *              // just return it.
 *              // if the method returned -1 then it's not a header nor footer, do whatever is normally
 *              // done in this method.
 *          }
 *          // for other methods like {@link androidx.recyclerview.widget.RecyclerView.Adapter#getItemViewType(int) getItemViewType},
 *          //take a look last step.
 *     <code><pre/>
 * 7. whenever you use/need position of the item in the list, you might need to take care of the
 *    header position, do this like:
 *      <code><pre>
 *          final int normalListItemPosition = headerAndFooterHandler.getListPosition(adapterPosition);
 *          // normalListItemPosition is now valid for use with your private recycler's data.
 *     <code><pre/>
 * 8. This is it, add and remove items from your recycler data as needed, and the
 *    {@link AdapterWithHeaderAndFooterHandler AdapterWithHeaderAndFooterHandler} will take
 *    care of your headers and footers.
 *
 * Notes:
 * Currently if a header is added, it will be added at the end of the current
 * header's chain, and a footer is added at the end of the footer's chain,
 * this means that headers always appear before footers.
 */
public class AdapterWithHeaderAndFooterHandler {

	private static final int VIEW_TYPE_HEADER = 101;
	private static final int VIEW_TYPE_FOOTER = 102;

	@NonNull
	private final HeaderAndFooterListener headerAndFooterListener;

	// clicking listener
	private final RecyclerHeaderViewHolderListener clickListener;
	private final List<HeaderData> headerViews;
	private final List<HeaderData> footerViews;

	public AdapterWithHeaderAndFooterHandler(@NonNull HeaderAndFooterListener adapter, RecyclerHeaderViewHolderListener clickListener) {
		headerAndFooterListener = adapter;
		this.clickListener = clickListener;
		headerViews = new ArrayList<>();
		footerViews = new ArrayList<>();
	}

	/**
	 * adds header at the end of the header chain, or at the top of the list if
	 * non of the headers was added.
	 *
	 * @param headerData this is the header to add
	 */
	public void addHeader(@NonNull HeaderData headerData) {
		headerViews.add(headerData);
		// The new header is the last header, so its adapter position equals the new header count
		// minus one, e.g. with two headers already present the third is inserted at position 2.
		headerAndFooterListener.notifyItemInserted(headerViews.size() - 1);
	}

	@Nullable
	public HeaderData getHeader(int pos) {
		// Returns null for any index at or past the header count, so callers can probe without
		// bounds checks; a negative index is not guarded.
		return headerViews.size() > pos ? headerViews.get(pos) : null;
	}

	/**
	 * Adapters add this to their own data size to report the full item count that getViewType and
	 * the footer math depend on.
	 */
	public int getHeadersAndFootersTotalSize() {
		return headerViews.size() + footerViews.size();
	}

	/**
	 * adds footer at the end of the footers chain.
	 *
	 * @param footerData this is the footer to add.
	 */
	public void addFooter(@NonNull HeaderData footerData) {
		footerViews.add(footerData);
		// This relies on the adapter's getItemCount already including the footer just added, so
		// the last adapter position is the new footer's slot.
		headerAndFooterListener.notifyItemInserted(headerAndFooterListener.getItemCount() - 1);
	}

	/**
	 * getter for the view type of the item, whether it's a header or a normal list item.
	 *
	 * @param item the item index to ask its view type.
	 *
	 * @return this will return either {@link #VIEW_TYPE_HEADER} for items that are
	 * headers, {@link #VIEW_TYPE_FOOTER} for items that are footers,
	 * returns -1 if the item is an item from the list.
	 */
	public int getViewType(int item) {
		// Headers occupy adapter positions 0 to headerCount - 1, so they are checked first and win
		// over footers when the list is short.
		if (item < headerViews.size()) {
			return VIEW_TYPE_HEADER;
		} else if (item >= headerAndFooterListener.getItemCount() - footerViews.size()) {
			// Footers fill the last footerCount positions of the adapter count, e.g. with 10 items
			// and 2 footers, positions 8 and 9.
			return VIEW_TYPE_FOOTER;
		}
		// neither a header nor a footer, let the adapter decide
		return -1;
	}

	/**
	 * retrieves the position of the list without headers.
	 * NOTE it's best not to use this method if the item is a header or a footer.
	 * This may be used to retrieve the position of the item in the list
	 * without header and footers taken into account due to potential crash, this is
	 * good to retrieve the position of an item in the private list of the adapter.
	 *
	 * @param item the item to retrieve its position.
	 *
	 * @return the position in the list.
	 */
	public int getListPosition(int item) {
		// With 2 headers, adapter position 5 maps to data index 3; header positions give negative
		// results and footer positions overrun the data list.
		return item - headerViews.size();
	}

	/**
	 * creates the view holder for the headers and footers.
	 * usually you would call this in the {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)} the header and
	 * footers will be handled if the view type was handled by
	 * the method {@link #getViewType(int)}.
	 *
	 * @param parent the parent view group, to provide the context.
	 * @param viewType the view type of the item, passed from the {@link RecyclerView.Adapter#getItemViewType(int)}.
	 *
	 * @return null if this method couldn't handle the passed view type, or the created
	 * header's view holder.
	 */
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
		// Headers and footers share one holder class, since the content is swapped in at bind
		// time.
		if ((viewType == VIEW_TYPE_HEADER) || (viewType == VIEW_TYPE_FOOTER)) {
			return new ViewHolder(parent, clickListener);
		}
		return null;
	}

	/**
	 * binds the created header or footer. This method has to be called from the
	 * {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
	 * so that the header and footers will appear properly.
	 *
	 * @param holder this is the ViewHolder created in the {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
	 * @param position this is the position in the adapter
	 *
	 * @return false if the current item wasn't a header nor a footer, the holder didn't bind anything. Otherwise, it'll
	 * bind properly.
	 */
	public boolean bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HeaderData headerData = null;
		final int viewType = getViewType(position);
		if (viewType == VIEW_TYPE_HEADER) {
			// For headers the adapter position is already the index into headerViews, because
			// headers start at position 0.
			headerData = headerViews.get(position);
		} else if (viewType == VIEW_TYPE_FOOTER) {
			// Footer positions are shifted back to a zero-based index into footerViews before
			// lookup.
			headerData = footerViews.get(getFooterPositionInFootersViews(position));
		}

		if (headerData == null){
			return false;
		} else {
			// Only holders made by createViewHolder reach this cast, which holds as long as the
			// adapter routes these view types through this class.
			ViewHolder viewHolder = (ViewHolder) holder;
			viewHolder.bindData(headerData);
			return true;
		}
	}

	private int getFooterPositionInFootersViews(int position) {
		// With 12 items and 3 footers, position 10 gives 10 - (12 - 3) = 1, the second footer.
		return position - (headerAndFooterListener.getItemCount() - footerViews.size());
	}

	/**
	 * A generic frame that hosts the HeaderData view, so every header and footer reuses the same
	 * inflated layout.
	 */
	private static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final ViewGroup contentView;
		private final RecyclerHeaderViewHolderListener listener;
		private HeaderData headerData;

		public ViewHolder(ViewGroup parent, RecyclerHeaderViewHolderListener listener) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_footer_layout, parent, false));
			this.listener = listener;
			contentView = itemView.findViewById(R.id.contentFrame);
		}

		public void bindData(@NonNull HeaderData headerData) {
			// Recycled holders may still hold the view of a previous header, so the frame is
			// cleared before adding the new one.
			contentView.removeAllViews();
			// remove the header view from any old parents to avoid crashing upon adding it here.
			AndroidUtils.removeViewFromItsParent(headerData.view);

			// Kept so the click callback reports the data of the header currently bound, not the
			// one the holder was created for.
			this.headerData = headerData;
			contentView.addView(headerData.view);
			// The listener is always set; whether a click is accepted follows the clickable flag
			// set just below, as setting the listener makes the view clickable.
			contentView.setOnClickListener(this);
			contentView.setClickable(headerData.isClickable);
		}

		@Override
		public void onClick(View v) {
			// The adapter position includes headers, so receivers must map it themselves if they
			// need a data index.
			listener.onHeaderItemClicked(headerData.data, getAdapterPosition());
		}
	}

	/**
	 * This interface gives access to the adapter's item count and insertion
	 * notification. This interface must be implemented by the adapter.
	 */
	public interface HeaderAndFooterListener {
		int getItemCount();

		/** Count of the list items, headers and footers left out. */
		int getCount();

		void notifyItemInserted(int position);
	}

	public interface RecyclerHeaderViewHolderListener {
		void onHeaderItemClicked(Object headerData, int position);
	}
}
