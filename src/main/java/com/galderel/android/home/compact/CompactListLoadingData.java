/*
 * Loading parameters for the compact list: the filter to query with, and a one-shot flag telling
 * the adapter whether header positions still need resolving.
 */
package com.galderel.android.home.compact;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.modules.filter.BaseFilterEntity;

public class CompactListLoadingData extends ListLoadingData {
	/**
	 * Starts true so the first size request resolves headers; resolving again takes a new
	 * instance.
	 */
	private boolean isResolveHeadersEnabled = true;
	final BaseFilterEntity filterEntity;
	
	CompactListLoadingData(String containerClass, BaseFilterEntity filterEntity) {
		super(containerClass);
		this.filterEntity = filterEntity;
	}
	
	public boolean isResolvedHeadersEnabled() {
		return isResolveHeadersEnabled;
	}
	
	void onHeadersResolved() {
		isResolveHeadersEnabled = false;
	}
}
