/*
 * Immutable holder for one header or footer row: the view to show, whether its row accepts clicks,
 * and a payload handed back to the click listener.
 */
package com.galderel.android.widgets.adapter.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Simple data class for the header and footer.
 */
public class HeaderData {
	public final View view;
	public final boolean isClickable;
	public final Object data;

	public HeaderData(@NonNull View view, boolean isClickable, @Nullable Object data) {
		this.view = view;
		this.isClickable = isClickable;
		this.data = data;
	}
}
