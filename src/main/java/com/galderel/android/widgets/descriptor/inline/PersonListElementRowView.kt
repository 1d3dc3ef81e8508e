/*
 * Extends the list element row with a person avatar. initialize keeps the descriptor when it is a
 * PersonListElementRowDescriptor. notifyDataChanged then pushes its thumbnail into the avatar view
 * before the base refresh runs.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.inline.PersonListElementRowDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.PersonAvatarView
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.sap.fsm.R

class PersonListElementRowView : ListElementRowView {

    private var descriptor: PersonListElementRowDescriptor? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The visibility listener and the isErpErrorDetail flag are dropped; only the two-argument
     * overload runs.
     */
    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        initialize(
            descriptor,
            rowActionListener
        )
    }

    override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
        super.initialize(descriptor, rowActionListener)
        // Soft cast: a descriptor of another type leaves this null, so the avatar is skipped while
        // the base row still initializes.
        this.descriptor = descriptor as? PersonListElementRowDescriptor
    }

    override fun notifyDataChanged() {
        descriptor?.run {
            val view =
                findViewById<PersonAvatarView>(R.id.person_element_thumbnail)
            view.setPerson(personThumbnail)
        }
        super.notifyDataChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_person_list_element_row
    }
}
