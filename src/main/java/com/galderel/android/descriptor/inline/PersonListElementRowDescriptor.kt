/*
 * A list-element row that also carries an optional DTOPerson and is rendered by a
 * PersonListElementRowView instead of the plain list-element view. Its labels, icon and validity
 * all come from ListElementRowDescriptor.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.DrawableRes

import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.widgets.descriptor.inline.PersonListElementRowView
import com.galderel.android.widgets.descriptor.view.RowView

class PersonListElementRowDescriptor(middleLeftLabel: String, bottomLeftLabel: String?,
                                     @DrawableRes rowIconResId: Int)
    : ListElementRowDescriptor(middleLeftLabel, bottomLeftLabel, rowIconResId) {

    var personThumbnail: DTOPerson? = null

    override fun getRowViewInstance(context: Context): RowView =
            PersonListElementRowView(context)

}
