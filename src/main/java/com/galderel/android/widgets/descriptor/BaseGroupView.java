/*
 * Base for views that render a group of rows. initialize stores the row action listener, the
 * visibility listener and the error-detail flag in protected fields, and subclasses pass these on
 * to the row views they create. Subclasses implement notifyDataChanged to build the content and
 * return a boolean result. Each instance owns its own observable provider, through which row
 * visibility changes are shared.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.widgets.ExpandAnimation;

public abstract class BaseGroupView extends LinearLayout implements IBaseRowObservableProvider {
	/**
	 * Null until initialize runs. Subclasses hand it to each child row and call it for group
	 * actions.
	 */
	protected OnRowActionListener listener;
	protected OnVisibilityChangedListener                   mOnVisibiltyChangedListener;
	protected ExpandAnimation.OnExpandAnimationListener     onExpandAnimationListener;
	protected boolean                                       isErpErrorDetail;
	/**
	 * Created in every constructor, so the observable getter and setter work before initialize.
	 */
	private final IBaseRowObservableProvider.BaseRowObservableProvider rowObservableProvider;

	public BaseGroupView(Context context) {
		super(context);
		rowObservableProvider = new IBaseRowObservableProvider.BaseRowObservableProvider();
	}

	public BaseGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowObservableProvider = new IBaseRowObservableProvider.BaseRowObservableProvider();
	}

	public BaseGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		rowObservableProvider = new IBaseRowObservableProvider.BaseRowObservableProvider();
	}

	abstract public boolean notifyDataChanged();

	/**
	 * The descriptor is not stored here. Subclasses cast it and keep their own typed copy.
	 */
	public void initialize(
			BaseGroupDescriptor descriptor,
			OnRowActionListener listener,
			OnVisibilityChangedListener onVisibiltyChangedListener,
			boolean erpErrorDetail) {
		this.listener = listener;
		mOnVisibiltyChangedListener = onVisibiltyChangedListener;
		isErpErrorDetail = erpErrorDetail;
	}

	public void setOnExpandAnimationListener(ExpandAnimation.OnExpandAnimationListener onExpandAnimationListener) {
		this.onExpandAnimationListener = onExpandAnimationListener;
	}

	/**
	 * Final, so subclasses cannot route around the provider. The observable set here is the one
	 * getRowViewObservable returns.
	 */
	@Override
	public final void setRowViewObservable(@NonNull RowViewObservable rowViewObservable) {
		rowObservableProvider.setRowViewObservable(rowViewObservable);
	}

	@NonNull
	@Override
	public RowViewObservable getRowViewObservable() {
		return rowObservableProvider.getRowViewObservable();
	}
}
