package com.galderel.android.widgets.descriptor;

/**
 * Receives fold and expand events from row views. dummyHeight is the row's new bottom y on screen.
 */
public interface OnVisibilityChangedListener {

	/*
	 * dummyHeight means new bottom-point (as result of expand or collapse) of the View on the Screen
	 */
	void onRowViewVisibilityChanged(String rowName, boolean isNeedGoneView, int dummyHeight);
}
