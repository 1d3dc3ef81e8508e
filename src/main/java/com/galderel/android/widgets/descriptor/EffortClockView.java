/*
 * Clock row built on BaseClockView that inflates detail_effort_clock_row, draws over a transparent
 * background and reports no label views.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class EffortClockView extends BaseClockView {

	public EffortClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EffortClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EffortClockView(Context context) {
		super(context);
	}

	@Override
	public void initialize(
		@Nullable BaseRowDescriptor row,
		@Nullable OnRowActionListener listener,
		@Nullable OnVisibilityChangedListener visibilityChangedListener,
		boolean isErpErrorDetail
	) {
		super.initialize(row, listener, visibilityChangedListener, isErpErrorDetail);

		// Transparent, so whatever lies behind the row shows through.
		setBackgroundColor(Color.TRANSPARENT);

		int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.padding_large);
		// The padding comes from dimension resources in pixels: large on both sides, medium on top
		// and none at the bottom.
		setPadding(horizontalPadding,
			getResources().getDimensionPixelSize(R.dimen.padding_medium),
			horizontalPadding, 0);
	}

	@Override
	@NonNull
	public Collection<TextView> getLabelViews() {
		// An empty list means this row gives the base class no labels.
		return Collections.emptyList();
	}

	@Override
	protected int getInflatedLayout() {
		return R.layout.detail_effort_clock_row;
	}
}
