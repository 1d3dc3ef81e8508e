/*
 * Builds a headerless group of checkbox rows from a CheckGroupDescriptor. initialize casts the
 * descriptor and inflates detail_group, hiding its header. notifyDataChanged then creates one
 * CheckboxRowView per row descriptor, places a 1-pixel divider between neighbors, and attaches the
 * group root. Each row reports check changes back to this view. This view forwards them, with the
 * descriptor's selected objects, the row id and the group id, to the listener's onCheckAction.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.CheckGroupDescriptor;
import com.galderel.android.descriptor.CheckboxRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.DisplayUtil;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.ArrayList;

public class CheckGroupView extends BaseGroupView implements CheckboxRowView.OnCheckViewChangeListener {
	private LinearLayout rootView;
	private LinearLayout groupDetailLayout;
	private CheckGroupDescriptor descriptor;
	private LinearLayout.LayoutParams dividerLayoutParams1;

	private CheckGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private CheckGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckGroupView(Context context) {
		super(context);
	}

	@Override
	public boolean notifyDataChanged() {
		// Returns false and builds nothing when there is no descriptor or its row list is empty.
		if (descriptor != null && !JavaUtils.isEmpty(descriptor.mRowDescriptors)) {
			final ArrayList<BaseRowDescriptor> rowDescriptorList = descriptor.mRowDescriptors;
			final int            size   = rowDescriptorList.size();
			for (int i = 0; i < size; i++) {
				// Every row descriptor must be a CheckboxRowDescriptor, or this cast throws.
				final CheckboxRowDescriptor rowDescriptor = (CheckboxRowDescriptor) rowDescriptorList.get(i);
				final CheckboxRowView       rowView       = new CheckboxRowView(getContext());
				rowView.setOnCheckViewChangeListener(this);
				// The view id is the row descriptor's id. It comes back as rowViewId in
				// onCheckViewChanged.
				rowView.setId(rowDescriptor.id);
				rowView.initialize(rowDescriptor, listener, mOnVisibiltyChangedListener, isErpErrorDetail);
				rowView.setBackgroundResource(getBg());
				LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				groupDetailLayout.addView(rowView, bodyParams);
				// Notify descriptor data changed to row view.
				rowView.notifyDataChanged();

				// Show divider.
				if (i != size - 1) {
					// Skips the last row, so 3 rows get 2 dividers. Each divider is given to the
					// row above it.
					View dividerView = new View(getContext());
					dividerView.setBackgroundColor(getDiverLineBackgroundColor());
					groupDetailLayout.addView(dividerView, dividerLayoutParams1);
					rowView.setDividerView(dividerView);
				}
			}
			LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// rootView contains groupDetailLayout, so adding it here attaches all rows at once.
			addView(rootView, bodyParams);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void initialize(@Nullable BaseGroupDescriptor descriptor, @Nullable OnRowActionListener listener,
	                       @Nullable OnVisibilityChangedListener onVisibiltyChangedListener, boolean erpErrorDetail) {
		super.initialize(descriptor, listener, onVisibiltyChangedListener, erpErrorDetail);
		this.descriptor = (CheckGroupDescriptor) descriptor;
		initViews();
	}

	private void initViews() {
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		rootView = (LinearLayout) inflater.inflate(R.layout.detail_group, null);
		final LinearLayout headerLayout = rootView.findViewById(R.id.mGroupHeaderLayout);
		// The header is always hidden.
		headerLayout.setVisibility(View.GONE);
		groupDetailLayout = rootView.findViewById(R.id.mGroupDetailLayout);
		// Layout params for divider lines.
		dividerLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		// Each divider is 1 pixel tall and full width, indented 20dp, converted to pixels for the
		// screen density.
		dividerLayoutParams1.leftMargin = DisplayUtil.dip2px(getContext(), 20.0F);
	}

	private int getDiverLineBackgroundColor() {
		return getResources().getColor(R.color.divider_bg);
	}

	/**
	 * Forwards the selection as the descriptor's getSelectedObjects reports it, with the changed
	 * row's id, its user info and the group id. With no descriptor, the change is not forwarded.
	 */
	@Override
	public void onCheckViewChanged(@IdRes int rowViewId, boolean isChecked, String columnName,
	                               UserInfo relationObject) {
		if (descriptor != null) {
			listener.onCheckAction(this.descriptor.getSelectedObjects(), rowViewId, relationObject
					, this.descriptor.getId());
		}
	}

	/**
	 * Background drawable applied to every checkbox row.
	 */
	private int getBg() {
		return R.drawable.bg_detail_item;
	}
}
