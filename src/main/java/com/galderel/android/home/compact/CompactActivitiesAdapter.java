/*
 * Feeds a paged RecyclerView with activities grouped by day: the first item of each day gets a
 * date header, and a spacer footer follows the last item. On a worker thread, getFullListSize
 * first runs a grouped count query so that HeaderPositionCalculator holds the adapter position
 * where each day starts, plus the total item count. The list size is that total plus one footer
 * slot, or zero when there are no items. Page loads then fetch rows by limit and offset and append
 * a placeholder for the footer slot. View-type choice and day lookups read the same calculator, so
 * they rely on headers having been resolved first.
 */
package com.galderel.android.home.compact;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;

import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.dto.DTOActivityWithDay;
import com.galderel.android.entities.util.ActivityHazardTypeProvider;
import com.galderel.android.entities.util.DTOActivityWithDayUtilsKt;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker;
import com.sap.fsm.R;

import java.text.DateFormat;
import java.util.List;
import java.util.Optional;

import kotlinx.coroutines.CoroutineScope;

import net.sqlcipher.Cursor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompactActivitiesAdapter extends BaseRecyclerViewWithEmptyStateAdapter<DTOActivityWithDay, CompactActivityViewHolder, CompactListLoadingData> {
	private static final int VIEW_TYPE_ACTIVITY_ITEM = 0, VIEW_TYPE_ACTIVITY_WITH_HEADER = 1, VIEW_TYPE_FOOTER = 2;
	/**
	 * Returned by getDayAtPosition for positions that have no day, such as the footer or any
	 * position in an empty list.
	 */
	static final long NO_DAY = -1;

	/**
	 * Starts empty; each resolveHeaderPositions call swaps in a fresh position map and restarts
	 * the item counter.
	 */
	private final HeaderPositionCalculator headerPositionCalculator = new HeaderPositionCalculator(new SparseArrayCompat<>());
	private final ActivityHazardTypeProvider hazardTypeProvider = new ActivityHazardTypeProvider();
	private final ActivityWithDayAdapterListener adapterListener;
	/**
	 * One shared placeholder that fills the footer's data slot; the footer position is bound
	 * through bindFooterPosition, not by the base binding.
	 */
	private final DTOActivityWithDay dummyDto = new DTOActivityWithDay();
	private final DateFormat headerFormat;
	
	CompactActivitiesAdapter(@NonNull RecyclerAdapterListener<DTOActivityWithDay> recyclerAdapterListener, ActivityWithDayAdapterListener adapterListener, @NonNull DateFormat headerFormat, boolean showEmptyView, @NonNull CoroutineScope scope) {
		super(DTOActivityWithDay.class, showEmptyView, recyclerAdapterListener, true, scope, new ItemDiffChecker());
		this.adapterListener = adapterListener;
		this.headerFormat = headerFormat;
	}
	
	@Override
	protected int getNormalItemViewType(int position) {
		// Footer is tested first so the last position always gets the spacer layout.
		if (isFooterPosition(position)) {
			return VIEW_TYPE_FOOTER;
		} else if (headerPositionCalculator.isHeaderForPosition(position)) {
			return VIEW_TYPE_ACTIVITY_WITH_HEADER;
		} else {
			return VIEW_TYPE_ACTIVITY_ITEM;
		}
	}
	
	private boolean isFooterPosition(int position) {
		final int itemCount = getItemCount();
		// For example, when getItemCount() returns 8, only position 7 is the footer; an empty list
		// has no footer position.
		return itemCount > 0 && position == itemCount - 1;
	}
	
	@Override
	public void onBindNormalViewHolder(CompactActivityViewHolder holder, int position) {
		if (isFooterPosition(position)) {
			holder.bindFooterPosition();
		} else {
			super.onBindNormalViewHolder(holder, position);
		}
	}
	
	@Override
	protected CompactActivityViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
		int layoutResId;
		boolean isFooterPosition = false;
		if (viewType == VIEW_TYPE_ACTIVITY_WITH_HEADER) {
			layoutResId = R.layout.activity_compact_item_with_date_header;
		} else if (viewType == VIEW_TYPE_ACTIVITY_ITEM) {
			layoutResId = R.layout.activity_compact_item;
		} else {
			layoutResId = R.layout.compact_footer_spacing;
			isFooterPosition = true;
		}

		// The footer holder gets no click listener or date format, because it only shows spacing.
		if (isFooterPosition) {
			return new CompactActivityViewHolder(layoutResId, parent, this, hazardTypeProvider);
		} else {
			return new CompactActivityViewHolder(layoutResId, parent, this, adapterListener, headerFormat, hazardTypeProvider);
		}
	}
	
	@WorkerThread
	@Override
	public int getFullListSize(@NonNull CompactListLoadingData data) {
		// The flag is cleared right after, so each loading-data object resolves headers once and
		// later size requests reuse the stored counts.
		if (data.isResolvedHeadersEnabled()) {
			resolveHeaderPositions(data.filterEntity);
			adapterListener.onHeaderPositionResolved();
			data.onHeadersResolved();
		}
		// The size comes only from the calculator's counter, which stays 0 until headers have been
		// resolved at least once.
		return getAdjustedFullSize();
	}
	
	/**
	 * Days with 2, 4 and 1 activities give 7 items in the database and a size of 8; zero items
	 * give 0, so no footer is shown alone.
	 */
	private int getAdjustedFullSize() {
		int itemsSizeInDb = getItemSizeInDb();
		if (itemsSizeInDb > 0) {
			itemsSizeInDb += 1; // adding one for the footer item
		} else {
			itemsSizeInDb = 0;
		}
		return itemsSizeInDb;
	}
	
	private int getItemSizeInDb() {
		return headerPositionCalculator.getSectionItemsCounter();
	}
	
	@NotNull
	@WorkerThread
	@Override
	public ListLoadingResponse<DTOActivityWithDay> loadListFromDatabase(@NotNull CompactListLoadingData data, int limit, int offset, @Nullable String search) {
		final String resultSql = getResultQuery(data, limit, offset, search);
		List<DTOActivityWithDay> dtoList = DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivityWithDay.class, resultSql, null);
		
		// The footer placeholder is added only when this page reaches the end and has exactly one
		// free slot. Example: with 7 items in total, offset 0 and limit 8, 7 rows come back, 7 + 0
		// == 7 and 8 == 7 + 1, so the list grows to 8.
		if (dtoList.size() + offset == getItemSizeInDb() && limit == dtoList.size() + 1) {
			dtoList.add(dummyDto); //Dummy Item for the Footer View
		}
		
		return new ListLoadingResponse<>(dtoList);
	}
	
	// Calculate positions where to show the date header
	@WorkerThread
	public void resolveHeaderPositions(BaseFilterEntity filterEntity) {
		// The base filter always applies. A user filter is wrapped in parentheses so its own "or"
		// terms cannot escape the surrounding "and".
		final StringBuilder where = new StringBuilder(" where ");
		
		where.append(DTOActivityWithDayUtilsKt.getBaseFilter());
		
		String filterStmt = filterEntity.getFilterResultStmt();
		if (JavaUtils.isNotNullNorEmptyString(filterStmt)) {
			where.append(" and ( ");
			where.append(filterStmt);
			where.append(" ) ");
		}
		
		// Gives one row per day with its activity count. The day order, in the filter's sort
		// direction, decides which section comes first and therefore the start position each
		// header gets.
		final String query = "select count(*) , day " + " from " + DBUtilities.getReguarTableName(DTOActivityWithDay.class) + " " + where + " group by day order by day " + filterEntity.getSortType().name() + " , " + filterEntity.getSortResultStmt();
		
		Cursor cursor = null;
		// Without a repository the cursor stays null, the count is 0, and the list resolves to no
		// headers and size 0.
		IRepository repository = RepositoryProvider.isInitialized() ? RepositoryProvider.getRepository() : null;
		if (repository != null) {
			cursor = repository.queryObjs(query, null);
		}
		int cursorCount = cursor == null ? 0 : cursor.getCount();
		final SparseArrayCompat<Long> sparseLongArray = new SparseArrayCompat<Long>(cursorCount);
		// Installing the new map also resets the counter and the cached lookups, so repeated
		// resolutions do not pile up sections.
		headerPositionCalculator.setHeaderPositions(sparseLongArray);
		if (cursorCount > 0) {
			while (cursor.moveToNext()) {
				final long day = cursor.getLong(cursor.getColumnIndex("day"));
				final int countOfItemsPerDay = cursor.getInt(cursor.getColumnIndex("count(*)"));
				// Each day's header sits at the running total. Counts 2, 4 and 1 put headers at
				// positions 0, 2 and 6 and leave the counter at 7.
				headerPositionCalculator.addHeaderSection(countOfItemsPerDay, day);
			}
		}
		
		DBUtilities.closeCursor(cursor);
	}
	
	@WorkerThread
	@Nullable
	@Override
	public DTOActivityWithDay updateListItem(@Nullable DTOActivityWithDay item) {
		// Only the cheap header fields are computed when an item is updated; the heavier details
		// wait for postBindLoad.
		DTOActivityWithDay updatedItem = super.updateListItem(item);
		updatedItem.getCompactCacheData().loadMainLightDetails();
		return updatedItem;
	}

	@WorkerThread
	@Override
	@NotNull
	protected DTOActivityWithDay postBindLoad(@NotNull DTOActivityWithDay item) {
		DTOActivityWithDay dto = super.postBindLoad(item);
		dto.getCompactCacheData().loadHardDetailsData();
		return dto;
	}
	
	/**
	 * A header position yields its day directly. Otherwise, positions past the item count (such as
	 * the footer) or positions in an empty list give NO_DAY. A loaded item gives its own day, and
	 * an item not yet loaded falls back to the day of the section containing it. With headers at
	 * 0, 2 and 6, position 4 takes the day stored at 2.
	 */
	long getDayAtPosition(int position) {
		//First check if we have a position with header and extract the day
		Long day = headerPositionCalculator.getValueForHeader(position);
		if (day == null) {
			//If we don't have value for the position, we have to get the closest item and get the day from there
			day = isEmpty() || position >= getItemSizeInDb() ? NO_DAY :
				//We should find the corresponding day
				Optional.ofNullable(getItem(position))
					.map(DTOActivityWithDay::getDay).orElseGet(() -> headerPositionCalculator.getClosestValue(position));
		}
		return day;
	}
	
	@NonNull
	Pair<Integer, Long> findClosestDayAdapterPosition(long day) {
		return headerPositionCalculator.findClosestDayPosition(day);
	}
}
