/*
 * Renders a footer row with a single label that reacts to taps in one of two ways: it runs the
 * descriptor's own show-more callback, or it reports a show action to the row action listener.
 * Call initialize before notifyDataChanged, because the label text and the click handler are set
 * only once a descriptor is held.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.inline.ListGroupFooterDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

class ShowMoreRowView : RowView {

	private val label: TextView

	private var descriptor: ListGroupFooterDescriptor? = null

	constructor(context: Context) : super(context) {
		// Each constructor inflates the same layout into this view before the label lookup, so the
		// lookup has a child to find.
		inflate(getContext(), R.layout.view_show_more_row, this)
		label = findViewById(R.id.label)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		inflate(getContext(), R.layout.view_show_more_row, this)
		label = findViewById(R.id.label)
	}

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
		inflate(getContext(), R.layout.view_show_more_row, this)
		label = findViewById(R.id.label)
	}

	override fun initialize(
		descriptor: BaseRowDescriptor?,
		rowActionListener: OnRowActionListener?,
		onVisibilityChangedListener: OnVisibilityChangedListener?,
		isErpErrorDetail: Boolean
	) {
		// The visibility listener and the error-detail flag are dropped; only the descriptor and
		// the action listener are kept.
		initialize(descriptor, rowActionListener)
	}

	override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
		super.initialize(descriptor, rowActionListener)
		// The cast throws on null or on any other descriptor type, so only a
		// ListGroupFooterDescriptor may be passed.
		this.descriptor = descriptor as ListGroupFooterDescriptor
	}

	override fun notifyDataChanged() {
		this.descriptor?.let {
			label.text = it.label

			setOnClickListener {
				onRowClicked()
			}
		}
		super.notifyDataChanged()
	}

	private fun onRowClicked() {
		if (descriptor != null) {
			// Without userInfo the tap goes to the descriptor's callback, and nothing happens if
			// that callback is null; with userInfo, rowActionListener must be non-null.
			if (descriptor!!.userInfo == null) {
				if (descriptor!!.showMoreCallBack != null) {
					descriptor!!.showMoreCallBack!!.onClick()
				}
			} else {
				rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_SHOW, descriptor!!.mUserInfo, descriptor!!.id)
			}
		}
	}

	override fun <T : IRowDescriptor> getDescriptor(): T? {
		return descriptor as T
	}

	override fun getLabelViews(): Collection<TextView> = arrayListOf(label)
}
