/*
 * Renders a work-time row. initialize casts the descriptor to WorkTimeRowDescriptor, inflates the
 * layout the subclass picks through getInflatedLayout, and looks up the start, end, work, break
 * and duration labels. notifyDataChanged then copies the descriptor's strings into those labels
 * through notifyDescriptorChanged, attaches the inflated root to this view the first time, and
 * passes on to the parent's refresh. initialize must run before notifyDataChanged, because
 * rootView and the label fields are only set there.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.WorkTimeRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

/**
 * Subclasses supply only the layout resource. That layout must hold every label id looked up in
 * initialize, or findViewById returns null and the later setText or setVisibility calls fail.
 */
public abstract class BaseClockView extends BaseRowView {
	/**
	 * Typed copy of the descriptor given to initialize. setDescriptor can swap it, and the next
	 * notifyDescriptorChanged reads the new one.
	 */
	private WorkTimeRowDescriptor descriptor;
	private View rootView;
	private TextView rowStartTimeDetailLabel;
	private TextView rowEndTimeDetailLabel;
	private TextView rowWorkTimeLabel;
	private TextView rowWorkTimeDetailLabel;
	private TextView rowBreakTimeLabel;
	private TextView rowBreakTimeDetailLabel;
	private TextView rowDurationTimeDetailLabel;

	protected BaseClockView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected BaseClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected BaseClockView(Context context) {
		super(context);
	}

	@Override
	public void initialize(@Nullable BaseRowDescriptor descriptor, @Nullable OnRowActionListener listener,
	                       @Nullable OnVisibilityChangedListener onVisibiltyChangedListener, boolean erpErrorDetail) {
		super.initialize(descriptor, listener, onVisibiltyChangedListener, erpErrorDetail);
		// Any other descriptor type makes this cast throw ClassCastException. A null descriptor
		// passes through and turns notifyDescriptorChanged into a no-op.
		this.descriptor = (WorkTimeRowDescriptor) descriptor;
		// Inflated with no parent, so the root's layout params from the XML are not applied.
		// notifyDataChanged attaches it with explicit MATCH_PARENT by WRAP_CONTENT params.
		rootView = LayoutInflater.from(getContext()).inflate(getInflatedLayout(), null);
		rowStartTimeDetailLabel = rootView.findViewById(R.id.mRowStartTimeDetailLabel);
		rowEndTimeDetailLabel = rootView.findViewById(R.id.mRowEndTimeDetailLabel);
		rowWorkTimeLabel = rootView.findViewById(R.id.mRowWorkTimeLabel);
		rowWorkTimeDetailLabel = rootView.findViewById(R.id.mRowWorkTimeDetailLabel);
		rowBreakTimeLabel = rootView.findViewById(R.id.mRowBreakTimeLabel);
		rowBreakTimeDetailLabel = rootView.findViewById(R.id.mRowBreakTimeDetailLabel);
		rowDurationTimeDetailLabel = rootView.findViewById(R.id.mRowDurationTimeDetailLabel);
	}

	@Override
	public void notifyDataChanged() {
		// Runs before the attach check, so texts are refreshed on every call and not only the
		// first.
		notifyDescriptorChanged();

		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The root is added only once; later calls just refresh the texts of the attached root.
		if (rootView.getParent() == null) {
			addView(rootView, bodyParams);
		}

		super.notifyDataChanged();
	}

	@NonNull
	@Override
	public Collection<TextView> getLabelViews() {
		// Clock rows report no label views.
		return Collections.emptyList();
	}

	/**
	 * Returns early when no descriptor is set. A null or empty string leaves the label's previous
	 * text in place, so a cleared value does not blank a label already shown. Break visibility is
	 * recomputed on every call.
	 */
	public void notifyDescriptorChanged() {
		if (descriptor == null) {
			return;
		}

		setTextIfNotEmpty(rowStartTimeDetailLabel, descriptor.getStartTimeDetail());
		setTextIfNotEmpty(rowEndTimeDetailLabel, descriptor.getEndTimeDetail());
		setTextIfNotEmpty(rowWorkTimeLabel, descriptor.getWorkTimeLabel());
		setTextIfNotEmpty(rowWorkTimeDetailLabel, descriptor.getWorkTimeDetail());
		setTextIfNotEmpty(rowDurationTimeDetailLabel, descriptor.getDurationTimeDetail());
		setTextIfNotEmpty(rowBreakTimeDetailLabel, descriptor.getBreakTimeDetail());

		// The break label and its value share one visibility. GONE removes both from layout
		// instead of leaving blank space.
		int visibility = descriptor.isShowBreakTime() ? View.VISIBLE : View.GONE;
		rowBreakTimeLabel.setVisibility(visibility);
		rowBreakTimeDetailLabel.setVisibility(visibility);
	}

	/**
	 * Skips both null and empty strings. For example, "" keeps whatever text the label had before.
	 */
	private void setTextIfNotEmpty(TextView textView, @Nullable String text) {
		if (JavaUtils.isNotNullNorEmptyString(text)) {
			textView.setText(text);
		}
	}

	/**
	 * Does not apply the given resource. It only sets a horizontal padding of 5 pixels on each
	 * side, with none at top or bottom.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		setPadding(5, 0, 5, 0);
	}

	@Override
	public WorkTimeRowDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Swaps the descriptor without touching any view. Call notifyDescriptorChanged or
	 * notifyDataChanged afterwards to show its values.
	 */
	public void setDescriptor(WorkTimeRowDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Layout resource inflated in initialize. It must define every label id looked up there.
	 */
	protected abstract int getInflatedLayout();
}
