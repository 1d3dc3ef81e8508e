package com.galderel.android.home.compact;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;

/**
 * Maps the adapter position of the first item of each day section to that day, in the order the
 * sections were added.
 */
public class HeaderPositionCalculator {
	private final LruCache<Integer, Long> recentValues = new LruCache<>(20);
	@NonNull
	private SparseArrayCompat<Long> headerPositions;
	private int sectionItemsCounter;
	
	public HeaderPositionCalculator(@NonNull SparseArrayCompat<Long> headerPositions) {
		this.headerPositions = headerPositions;
	}
	
	public void addHeaderSection(int itemCounterPerSection, long day) {
		// Each key is the running total of earlier section sizes. Example: sections of 3 and 2
		// items give keys 0 and 3, with a counter of 5.
		headerPositions.put(sectionItemsCounter, day);
		sectionItemsCounter += itemCounterPerSection;
	}
	
	/*
	 * The map is marked for the header from the position where this header is used for.
	 * If you have item at position 5 and you want to still use the calculation, you should switch so the header appears at position 0, essentially the first item
	 */
	public void reverse() {
		int headersSize = headerPositions.size();
		if (headersSize > 1) {
			SparseArrayCompat<Long> reverseMap = new SparseArrayCompat<>(headersSize);
			// HeaderPositions are not increase from lower to higher, thats why we need special mechanism
			for (int i = headersSize; i > 0; i--) {
				final int reverseKey = i == headersSize ? 0 : sectionItemsCounter - headerPositions.keyAt(i);
				reverseMap.put(reverseKey, headerPositions.valueAt(i - 1));
			}
			headerPositions = reverseMap;
		}
		// The counters are kept because reversing does not change the total item count.
		reset(false);
	}
	
	public boolean isHeaderForPosition(int position) {
		return headerPositions != null && headerPositions.get(position) != null;
	}
	
	@Nullable
	public Long getValueForHeader(int position) {
		return headerPositions.get(position);
	}
	
	boolean hasHeaders() {
		return headerPositions != null && headerPositions.size() > 0;
	}
	
	void setHeaderPositions(@NonNull SparseArrayCompat<Long> sparseLongArray) {
		headerPositions = sparseLongArray;
		reset(true);
	}
	
	@NonNull
	Pair<Integer, Long> findClosestDayPosition(long day) {
		// When nothing matches, the result is the last header checked, or (0, 0) if there are no
		// headers.
		int index = 0;
		long value = 0;
		if (headerPositions != null) {
			long lastDifference = 0;
			int size = headerPositions.size();
			for (int i = 0; i < size; i++) {
				value = headerPositions.valueAt(i);
				long difference = Math.abs(value - day);
				if (difference == 0) {
					index = headerPositions.keyAt(i);
					break;
				}
				if (i > 0) {
					index = headerPositions.keyAt(i); //OK to not find an exact item of the day, but get very close approximation
					//If this difference is 0, then header at this position is on the same day
					if (difference == 0) {
						index = headerPositions.keyAt(i);
						value = headerPositions.valueAt(i);
						break;
					}
					
					//If switched direction of difference and the previous difference is not 0, then we have the exact day - 1
					if (difference > lastDifference && lastDifference > 0) {
						index = headerPositions.keyAt(i - 1);
						value = headerPositions.valueAt(i - 1);
						break;
					}
				}
				//Set the difference so on next iteration we have difference between the values for every date we have
				lastDifference = difference;
			}
		}
		return new Pair<>(index, value);
	}
	
	/**
	 * Results are kept in a 20-entry cache that is cleared whenever the header map is replaced or
	 * reversed.
	 */
	long getClosestValue(int position) {
		Long alreadyExist = recentValues.get(position);
		if (alreadyExist != null) {
			return alreadyExist;
		} else {
			if (headerPositions != null) {
				final int headerPositionSize = headerPositions.size();
				for (int i = 0; i < headerPositionSize; i++) {
					final int startPosition = headerPositions.keyAt(i);
					// Positions at or after the last header key belong to the last section.
					final int endPosition = i < headerPositionSize - 1 ? headerPositions.keyAt(i + 1) : Integer.MAX_VALUE;
					if (position >= startPosition && position < endPosition) {
						final Long start = headerPositions.get(startPosition);
						recentValues.put(position, start);
						return start;
					}
				}
			}
		}
		return 0L;
	}
	
	private void reset(boolean countersReset) {
		if (countersReset) {
			this.sectionItemsCounter = 0;
		}
		this.recentValues.evictAll();
	}
	
	public int getSectionItemsCounter() {
		return sectionItemsCounter;
	}
}
