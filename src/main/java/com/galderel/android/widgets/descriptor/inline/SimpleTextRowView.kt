/*
 * Displays one line of text whose content, background and text colour come from a
 * SimpleTextRowDescriptor, and can left-align it on request. Initialize stores the descriptor, and
 * each notifyDataChanged call applies it to the views; until a descriptor is set, that call only
 * notifies the base class.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.inline.SimpleTextRowDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

/**
 * This is used to show simple text rows.
 */
class SimpleTextRowView : RowView, ILongClickableForEditView {
	/**
	 * The only label view; getLabelViews returns it, so the colour and alignment loop touches just
	 * this text view.
	 */
	private val content: TextView
	private var descriptor: SimpleTextRowDescriptor? = null

	constructor(context: Context) : super(context) {
		inflate(context, R.layout.view_simple_text_row, this)
		content = findViewById(com.galderel.R.id.content)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		inflate(context, R.layout.view_simple_text_row, this)
		content = findViewById(com.galderel.R.id.content)
	}

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
		inflate(context, R.layout.view_simple_text_row, this)
		content = findViewById(com.galderel.R.id.content)
	}

	override fun initialize(
		descriptor: BaseRowDescriptor?,
		rowActionListener: OnRowActionListener?,
		onVisibilityChangedListener: OnVisibilityChangedListener?,
		isErpErrorDetail: Boolean
	) {
		// Only the descriptor and the action listener are used; the other two arguments are
		// ignored.
		initialize(descriptor, rowActionListener)
	}

	override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
		super.initialize(descriptor, rowActionListener)
		// The cast throws when the descriptor is null or of another type.
		this.descriptor = descriptor as SimpleTextRowDescriptor
	}

	override fun notifyDataChanged() {
		this.descriptor?.let { descriptor ->
			content.text = descriptor.text
			// Background and text colour are resource ids from the descriptor; the text colour is
			// resolved to a colour value through ContextCompat before it is applied.
			setBackgroundResource(descriptor.backgroundColorResId)
			for (textView in getLabelViews()) {
				if (textView != null) {
					textView.setTextColor(ContextCompat.getColor(context, descriptor.textColorResId))
				}
				// Gravity is only ever set to START here; when isLeftAligned is false, it stays as
				// the layout or an earlier call left it.
				if (descriptor.isLeftAligned && textView != null) {
					textView.gravity = GravityCompat.START
				}
			}
		}

		// Runs even when no descriptor is set, after this view's own fields are updated.
		super.notifyDataChanged()
	}

	override fun <T : IRowDescriptor> getDescriptor(): T? {
		return descriptor as T
	}

	override fun getLabelViews(): Collection<TextView> {
		return listOf(content)
	}
}
