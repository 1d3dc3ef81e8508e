/*
 * Builds a horizontally scrolling strip of overlapping stage buttons from a StageGroupDescriptor
 * and scrolls it so the current stage sits near the middle of the screen. initialize must run
 * first: it stores the descriptor and inflates the scroll view and its stage container.
 * notifyDataChanged fills that container with one StageRowView per row, chained left to right with
 * RelativeLayout rules, and then attaches the strip under this group view. Whenever a layout pass
 * reports a change, onLayout adds up the widths of the rows before the current stage and scrolls
 * the strip.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.StageGroupDescriptor;
import com.galderel.android.descriptor.StageRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.DisplayUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.MobileConfig;
import com.sap.fsm.R;

public class DetailStageView extends BaseGroupView {

	/**
	 * Inflated without a parent in init and attached to this view only after notifyDataChanged has
	 * built at least one row.
	 */
	private HorizontalScrollView mRootView;

	private RelativeLayout mStagesContainer;

	private StageGroupDescriptor descriptor;

	/**
	 * Screen density from MobileConfig, used to turn the 14dp overlap, the 28dp offset and the
	 * 45dp minimum height into pixels.
	 */
	private float density;

	private int screenWidth;

	public DetailStageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DetailStageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailStageView(Context context) {
		super(context);
	}

	@Override
	public boolean notifyDataChanged() {
		// Null until initialize runs, and false then reports that nothing was built.
		if (descriptor == null) {
			return false;
		}

		if (JavaUtils.isNotEmpty(descriptor.mRowDescriptors)) {
			for (int i = 0; i < descriptor.mRowDescriptors.size(); i++) {
				Context context = getContext();

				StageRowDescriptor stage = (StageRowDescriptor) descriptor.mRowDescriptors.get(i);
				StageRowView stageRow = new StageRowView(context);
				// Ids count up from mStageRow0 so the next row can anchor to this one, except for
				// the current row, whose id is replaced below.
				stageRow.setId(R.id.mStageRow0 + i);
				stageRow.initialize(stage, listener, null, isErpErrorDetail);
				stageRow.notifyDataChanged();
				// check if the stage is currently selected
				if (descriptor.getCurrentStage() == i) {
					stageRow.setId(R.id.mOpportunityCurrentStage);
					// The last stage takes the _normal variant of its background; in the branches
					// below, other rows also take that variant when the next row is the current
					// stage.
					if (i == descriptor.mRowDescriptors.size() - 1) {
						stageRow.setBackgroundResource(R.drawable.btn_blue_normal);
					} else {
						stageRow.setBackgroundResource(R.drawable.btn_blue);
					}
					stageRow.setMinHeight(DisplayUtil.dip2px(45, density));
				}
				else if (stage.isSelectable()) {
					if (i != descriptor.mRowDescriptors.size() - 1 && i + 1 != descriptor.getCurrentStage()) {
						//row is selectable and editable
						if (stage.isEditable()) {
							stageRow.setBackgroundResource(R.drawable.btn_black);
						} else {
							//row is selectable but not editable -> gray
							stageRow.setBackgroundResource(R.drawable.btn_gray);
						}
					} else {
						if (stage.isEditable()) {
							stageRow.setBackgroundResource(R.drawable.btn_black_normal);
						} else {
							stageRow.setBackgroundResource(R.drawable.btn_gray_normal);
						}
					}
				}
				else if (!stage.isSelectable()) {
					if (i != descriptor.mRowDescriptors.size() - 1 && i + 1 != descriptor.getCurrentStage()) {
						stageRow.setBackgroundResource(R.drawable.gray_button_disabled);
					} else {
						stageRow.setBackgroundResource(R.drawable.gray_button_normal_disabled);
					}
				}

				RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				if (i != 0) {
					// The current row's id was replaced, so the row after it must anchor to
					// mOpportunityCurrentStage and not to the indexed id.
					if (descriptor.getCurrentStage() == i - 1) {
						rowParams.addRule(RelativeLayout.RIGHT_OF, R.id.mOpportunityCurrentStage);
					} else {
						rowParams.addRule(RelativeLayout.RIGHT_OF, R.id.mStageRow0 + i - 1);
					}
					// The negative margin pulls each row 14dp left over the row before it;
					// onLayout subtracts the same 14dp per row when it locates the current stage.
					rowParams.leftMargin = -(int) (density * 14);
				}
				rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
				mStagesContainer.addView(stageRow, rowParams);
			}

			// bringChildToFront moves a child to the end of the draw order, so indices shift
			// during the walk; e.g. rows A, B, C with current stage 1 end in draw order A, C, B,
			// which puts the current row on top and the row before it underneath.
			for (int i = descriptor.mRowDescriptors.size() - 1; i >= 0; i--) {
				View row = mStagesContainer.getChildAt(i);
				if (i + 1 != descriptor.getCurrentStage()) {
					mStagesContainer.bringChildToFront(row);
				}
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
			Context context = getContext();
			layoutParams.topMargin = DisplayUtil.dip2px(context, 30);
			layoutParams.leftMargin = DisplayUtil.dip2px(context, 10);
			layoutParams.rightMargin = DisplayUtil.dip2px(context, 10);
			// With an empty row list nothing is attached, yet true is still returned.
			addView(mRootView, layoutParams);
		}

		return true;
	}

	@Override
	public void initialize(BaseGroupDescriptor descriptor, OnRowActionListener listener, OnVisibilityChangedListener
		onVisibilityChangedListener, boolean isErpErrorDetail) {
		super.initialize(descriptor, listener, onVisibilityChangedListener, isErpErrorDetail);
		// The cast needs a StageGroupDescriptor; any other subtype throws ClassCastException.
		this.descriptor = (StageGroupDescriptor) descriptor;
		init();
	}

	private void init() {
		screenWidth = MobileConfig.getMobileConfig(getContext()).getWidth();
		// Inflated with no parent, so its layout params come from the addView call in
		// notifyDataChanged.
		mRootView = (HorizontalScrollView) LayoutInflater.from(getContext()).inflate(R.layout.detail_stage, null);
		mStagesContainer = mRootView.findViewById(R.id.mStagesContainer);
		density = MobileConfig.getMobileConfig(getContext()).getDensity();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Only a changed layout is handled, so unchanged passes leave the scroll position as it
		// is.
		if (!changed) {
			return;
		}

		// findViewById returns null when no row holds the current stage, and then no scroll
		// happens.
		View currentStage = mStagesContainer.findViewById(R.id.mOpportunityCurrentStage);
		if (currentStage != null) {
			// Example with density 2 and three 200px rows before the current one: 3 × (200 − 28) +
			// 56 = 572; with a 240px current row and a 1080px screen, 572 ≥ 540 − 120, so the
			// scroll goes to 572 − 540 + 120 = 152.
			float rightPosition = 0;
			for (int i = 0; i < descriptor.getCurrentStage(); i++) {
				rightPosition += (mStagesContainer.findViewById(R.id.mStageRow0 + i).getMeasuredWidth() - 14 * density);
			}
			rightPosition += 28 * density;
			int widthPlus = (currentStage.getMeasuredWidth() / 2);
			// If the current stage already lies left of centre, no scroll is applied.
			if (rightPosition < (screenWidth / 2 - widthPlus)) {
				return;
			}

			mRootView.scrollTo((int) (rightPosition - screenWidth / 2 + widthPlus), 0);
		}
	}}
