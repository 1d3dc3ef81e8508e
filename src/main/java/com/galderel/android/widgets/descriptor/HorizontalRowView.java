/*
 * Shows a label next to a detail text taken from a HorizontalRowDescriptor. initialize inflates
 * the row layout and caches both text views. notifyDataChanged styles the label, shows or hides
 * the detail, applies colour overrides and attaches the layout once. When a detail is shown, a
 * long press on the row opens a QuickActionBar with that detail, and background calls are
 * redirected to the inflated layout.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.HorizontalRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.widgets.QuickActionBar;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.Arrays;
import java.util.Collection;

/**
 * Class to manage the logic of how a row with horizontal elements displays
 */
public class HorizontalRowView extends BaseRowView implements View.OnLongClickListener {

	/**
	 * Label size in scaled pixels, applied only when updateTextView returns true.
	 */
	private static final float FONT_SIZE = 14F;

	private HorizontalRowDescriptor descriptor;

	private LinearLayout rootView;

	private TextView rowTextDetail;

	private TextView rowTextLabel;

	public HorizontalRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorizontalRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalRowView(Context context) {
		super(context);
	}

	@Override
	public void initialize(@Nullable final BaseRowDescriptor descriptor, @Nullable final OnRowActionListener listener,
	                       @Nullable OnVisibilityChangedListener visibilityChangedListener, boolean isErpErrorDetail) {

        super.initialize(descriptor, listener, visibilityChangedListener, isErpErrorDetail);
        // The cast accepts a HorizontalRowDescriptor or null; any other subtype throws
        // ClassCastException.
        this.descriptor = (HorizontalRowDescriptor) descriptor;

        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.detail_horizontal_row, null);
		rowTextDetail = rootView.findViewById(R.id.mRowDetailTextLabel);
		rowTextLabel = rootView.findViewById(R.id.mRowTextLabel);
	}

	@Override
	public void notifyDataChanged() {
		if(descriptor != null) {
			// updateTextView comes from the base class, and size and colour are set only when it
			// returns true: red for required rows, the multiline label colour otherwise.
			if(updateTextView(descriptor, rowTextLabel)) {
				rowTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE);
				updateTextColor(rowTextLabel,
                        descriptor.isRequired() ? R.color.red_500 : R.color.details_multiline_row_label);
			}

			String description = descriptor.getDetail();
			if(StringExtensions.isNotNullOrEmpty(description)) {
				// The long-press listener is attached only here, when there is a detail to show.
				rootView.setOnLongClickListener(this);
				rowTextDetail.setVisibility(VISIBLE);
				if(descriptor.isLeftDetailPosition()) {
					// Without the left-position flag, the gravity from the layout file stays in
					// place.
					rowTextDetail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
				rowTextDetail.setText(description);
				rowTextDetail.setTextColor(ContextCompat.getColor(getContext(), R.color.details_row_description));
				setTag(description);
			} else {
				rowTextDetail.setVisibility(GONE);
			}

            // Colour overrides run in order: any group style other than STYLE_WHITE turns both
            // texts white, and a warning then turns the detail red. A non-white warning row
            // therefore shows a white label and a red detail.
            if(descriptor.groupStyleType != DetailGroupView.GroupStyleType.STYLE_WHITE){
                rowTextLabel.setTextColor(Color.WHITE);
                rowTextDetail.setTextColor(Color.WHITE);
            }
			if (descriptor.isWarningDetail()) {
				rowTextDetail.setTextColor(Color.RED);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// rootView is added only while it has no parent; later calls reuse the attached view.
			if (rootView.getParent() == null) {
				addView(rootView, params);
			}
		}

		super.notifyDataChanged();
	}

	@NonNull
	@Override
	public Collection<TextView> getLabelViews() {
		return Arrays.asList(rowTextDetail, rowTextLabel);
	}

	@Override
	public void setBackgroundResource(int backgroundResource) {
		rootView.setBackgroundResource(backgroundResource);
	}

	@Override
	public void setBackground(Drawable background) {
		// Redirected to the inflated layout, like setBackgroundResource.
		rootView.setBackgroundDrawable(background);
	}

	@Override
	public HorizontalRowDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public boolean onLongClick(View view) {
		// Anchors the bar at the detail view and shows the current detail; returning true consumes
		// the long press.
		QuickActionBar.getInstance(getContext()).show(rowTextDetail, descriptor.getDetail());
		return true;
	}

}
