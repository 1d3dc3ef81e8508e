/*
 * Shows an on/off row: an optional icon, a label, and an action icon that is visible only while
 * the descriptor reports the row as on. initialize inflates detail_bool_row and looks up its
 * views. notifyDataChanged fills those views from the descriptor and attaches the root once. When
 * the descriptor is editable, a tap on the root sends a MODE_SWITCH action to the row action
 * listener, together with the descriptor's user info and id.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.BoolRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class BoolRowView extends BaseRowView implements View.OnClickListener {
	private BoolRowDescriptor descriptor;
	private View           rootView;
	private ImageView      rowIcon;
	private TextView       rowLabel;
	private ImageView      rowAction;

	public BoolRowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BoolRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BoolRowView(Context context) {
		super(context);
	}

	@Override
	public void initialize(@Nullable BaseRowDescriptor descriptor, @Nullable OnRowActionListener listener,
	                       @Nullable OnVisibilityChangedListener onVisibiltyChangedListener, boolean erpErrorDetail) {
		super.initialize(descriptor, listener, onVisibiltyChangedListener, erpErrorDetail);
		// Any other descriptor type makes this cast throw. A null descriptor makes
		// notifyDataChanged skip all row work except the parent's refresh.
		this.descriptor = (BoolRowDescriptor) descriptor;
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.detail_bool_row, null);
		rowIcon = rootView.findViewById(R.id.mBoolRowIconImg);
		rowLabel = rootView.findViewById(R.id.mRowTextLabel);
		rowAction = rootView.findViewById(R.id.mBoolRowActionIcon);
	}

	@Override
	public void onClick(View view) {
		// The enter and exit calls bracket the click. The finally block keeps them paired even
		// when the listener throws.
		Callback.onClick_enter(view);
		try {
			// This view changes no state on click. The action icon only changes on a later
			// notifyDataChanged with an updated descriptor.
			getRowActionListener().onClickAction(IDescriptor.ActionModeType.MODE_SWITCH, descriptor.mUserInfo,
					descriptor.id);
		} finally {
			Callback.onClick_exit();
		}
	}

	@Override
	public void notifyDataChanged() {
		if (descriptor != null) {
			this.setVisibility(View.VISIBLE);

			// Icon resource 0 means no icon, so the image view is removed from layout.
			if (descriptor.getIconRes() == 0) {
				rowIcon.setVisibility(View.GONE);
			} else {
				rowIcon.setVisibility(View.VISIBLE);
				rowIcon.setImageResource(descriptor.getIconRes());
			}

			// Update text view with row data.
			if (updateTextView(descriptor, rowLabel)) {
				// Assign color resource to text view.
				updateTextColor(rowLabel,
						descriptor.isLabelStateEnabled() ? R.color.details_singleline_row_label : R.color.disabled);

				// Tag the row with its label.
				this.setTag(descriptor.getLabel());
			}

			// Check if checked or unchecked.
			if (descriptor.isRowOn()) {
				// The action icon works as the check mark: shown when on, removed from layout when
				// off.
				rowAction.setVisibility(View.VISIBLE);
			} else {
				rowAction.setVisibility(View.GONE);
			}

			// Editable rows get this view as the click listener. Rows that are not editable are
			// made unclickable and disabled, so taps send no action.
			if (descriptor.isEditable()) {
				rootView.setOnClickListener(BoolRowView.this);
			} else {
				rootView.setClickable(false);
				rootView.setEnabled(false);
			}

			LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The root is added only once; later calls reuse the attached root.
			if (rootView.getParent() == null) {
				addView(rootView, bodyParams);
			}
		}

		super.notifyDataChanged();
	}

	@NonNull
	@Override
	public Collection<TextView> getLabelViews() {
		// The single label view, which is null until initialize runs.
		return Collections.singletonList(rowLabel);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Applies the background to the inflated root rather than to this view, so initialize must
		// run first.
		rootView.setBackgroundResource(resid);
	}

	@Override
	public BoolRowDescriptor getDescriptor() {
		return descriptor;
	}
}
