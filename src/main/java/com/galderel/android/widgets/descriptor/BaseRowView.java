/*
 * Base for single row views. It adds three things to RowView: branding colors applied through a
 * BrandingViewComponent that is registered only while the view is attached to a window, an
 * observable provider for fold changes, and helpers for labels, text colors and larger touch
 * areas. initialize passes the descriptor and listener to RowView, then seeds branding and the
 * content description from the descriptor. updateVisibilityInGroup and the inner observer work as
 * a pair: a row whose descriptor names a control rows remark hides itself while folded and listens
 * for changes aimed at that remark.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IRowDescriptor;
import com.galderel.android.descriptor.LabeledRowDescriptor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.android.widgets.descriptor.view.RowView;
import com.sap.fsm.R;

import java.util.Observer;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

public abstract class BaseRowView extends RowView
		implements IBaseRowObservableProvider, BrandingViewComponent.BrandingStyleableView {
	private static final String                                    TAG                       =
			"BaseRowView";
	private final        IBaseRowObservableProvider.BaseRowObservableProvider rowObservableProvider     =
			new IBaseRowObservableProvider.BaseRowObservableProvider();
	private final        BrandingViewComponent                            brandingViewComponent     =
			new BrandingViewComponent(this);
	/**
	 * One observer per row, passed to addObserver each time updateVisibilityInGroup runs for a row
	 * that has a remark.
	 */
	private final        Observer                                         visibilityObserver        =
			new BaseRowView.VisibilityInGroupObserver();
	protected            View                                             dividerView;
	protected            boolean                                          isErpErrorDetail;

	public BaseRowView(Context context) {
		super(context);
	}

	/**
	 * Uses the padding_normal dimension as the margin.
	 */
	static public void addTouchDelegate(View mView) {
		addTouchDelegate(mView, R.dimen.padding_normal);
	}

	/**
	 * Grows the touch area of mView by the dimension on every side. Example: a 16px buffer turns a
	 * 48x48 hit rect at (100,100) into an 80x80 rect at (84,84). mView must already have a parent
	 * View, or the cast or post fails. The rect is read inside a posted runnable, after the
	 * current pass, rather than right away. The parent holds only one TouchDelegate, so a second
	 * call for another child of the same parent replaces the first.
	 */
	static public void addTouchDelegate(View mView, @DimenRes int dimenId) {
		final Context context = mView.getContext();
		final Resources resources = context.getResources();
		final int buffer = resources.getDimensionPixelSize(dimenId);

		final View parent = (View) mView.getParent();
		parent.post(() -> {
			Rect bounds = new Rect();
			mView.getHitRect(bounds);
			bounds.top -= buffer;
			bounds.bottom += buffer;
			bounds.left -= buffer;
			bounds.right += buffer;
			TouchDelegate touchDelegate = new TouchDelegate(bounds, mView);
			parent.setTouchDelegate(touchDelegate);
		});
	}

	public BaseRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseRowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Branding listens only while the view is attached. unregister in onDetachedFromWindow
		// undoes it.
		brandingViewComponent.register();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		brandingViewComponent.unregister();
	}

	@Override
	public void initialize(@Nullable BaseRowDescriptor descriptor, @Nullable OnRowActionListener listener,
	                       @Nullable OnVisibilityChangedListener onVisibiltyChangedListener, boolean erpErrorDetail) {
		super.initialize(descriptor, listener);
		isErpErrorDetail = erpErrorDetail;
		// A null descriptor leaves branding uninitialized and the content description unchanged.
		if (descriptor != null) {
			brandingViewComponent.init(descriptor.isUsingBranding(), descriptor.getBrandingType(),
					descriptor.getBrandingColor());
			setContentDescription(descriptor.getContentDescription());
		}
	}

	@Override
	public void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}

	public void setDividerView(View dividerView) {
		this.dividerView = dividerView;
	}

	/**
	 * When the descriptor has a non-empty label, sets it, shows the view and returns true.
	 * Otherwise hides the view with GONE and returns false, so callers can skip label-only work
	 * such as coloring or tagging.
	 */
	protected static boolean updateTextView(@NonNull LabeledRowDescriptor descriptor, @NonNull TextView textView) {
		final boolean isInUse = descriptor.hasNonEmptyLabel();
		if (isInUse) {
			textView.setText(descriptor.getLabel());
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
		return isInUse;
	}

	/**
	 * Resolves the color resource against the current context. With no context it logs a warning
	 * and leaves the color unchanged.
	 */
	protected final void updateTextColor(@NonNull TextView textView, @ColorRes int resId) {
		if (getContext() != null) {
			textView.setTextColor(ContextCompat.getColor(getContext(), resId));
		} else {
			Trace.w(TAG, "Failed to update text color, since the context in BaseRowView is null");
		}
	}

	@NonNull
	@Override
	public RowViewObservable getRowViewObservable() {
		return rowObservableProvider.getRowViewObservable();
	}

	@Override
	public final void setRowViewObservable(@NonNull RowViewObservable rowViewObservable) {
		rowObservableProvider.setRowViewObservable(rowViewObservable);
	}

	@Override
	public void onBrandingChanged(@NotNull BrandingViewComponent component, int color, @NotNull BrandingType type) {
		// Types other than these two change nothing, though the view is still invalidated.
		switch (type) {
			case TINT_BACKGROUND:
				setBackgroundTintList(ColorStateList.valueOf(color));
				break;
			case BACKGROUND:
				setBackgroundColor(color);
				break;
		}
		this.invalidate();
	}

	/**
	 * A row with no control rows remark is always VISIBLE. A row with a remark is GONE while its
	 * descriptor is folded. Example: remark "A" with folded true gives GONE, and folded false
	 * gives VISIBLE. Only rows with a remark subscribe to the observable. A row with no descriptor
	 * is left untouched.
	 */
	protected final void updateVisibilityInGroup() {
		final IRowDescriptor rowDescriptor = getDescriptor();
		if (rowDescriptor != null) {
			final String controlRowRemark = rowDescriptor.getControlRowsRemark();
			final boolean isObservable = JavaUtils.isNotNullNorEmptyString(controlRowRemark);
			setVisibility(!isObservable || !rowDescriptor.isFolded() ? View.VISIBLE : View.GONE);
			if (isObservable) {
				getRowViewObservable().addObserver(visibilityObserver);
			}
		}
	}

	/**
	 * Filters each change by this row's remark, stores the new fold state in the descriptor, then
	 * reapplies visibility through updateVisibilityInGroup.
	 */
	private final class VisibilityInGroupObserver extends RowViewObserver {

		@Override
		public void onVisibilityChanged(@NonNull RowViewObservable.Change change) {
			final IRowDescriptor rowDescriptor = getDescriptor();
			if (rowDescriptor != null && change.isAffectedRow(rowDescriptor.getControlRowsRemark())) {
				rowDescriptor.setFolded(change.isFolded());
				updateVisibilityInGroup();
			}
		}
	}
}
