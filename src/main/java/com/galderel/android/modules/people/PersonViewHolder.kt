/*
 * Binds a DTOPerson into a list row: the full name with its realGuid as the view tag, remarks from
 * the person status, a translated status description with a leading status icon, and the avatar.
 * The text views are filled in bindObject, and the avatar is set later in postBindObject before
 * the base post-bind runs. The three text views are protected so subclasses can fill them in their
 * own way.
 */
package com.galderel.android.modules.people

import com.galderel.android.components.translation.Language
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.widgets.PersonAvatarView
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

open class PersonViewHolder(parent: ViewGroup, listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOPerson>, showCheckableView: Boolean, @IdRes checkableViewId: Int) : BaseRecyclerListViewHolder<DTOPerson>(R.layout.module_responsible_list_item, parent, listener, showCheckableView, checkableViewId) {

    protected val personStatusTextView: TextView = itemView.findViewById(R.id.personModuleStatusTextView)
    protected val personModuleNameTextView: TextView = itemView.findViewById(R.id.mPersonModuleNameTextView)
    protected val personModuleRemarksTextView: TextView = itemView.findViewById(R.id.mPersonModuleRemarksTextView)
    private val responsiblePicture: PersonAvatarView = itemView.findViewById(R.id.personModuleListIcon)

    override fun bindObject(item: DTOPerson, itemPosition: Int) {
        personModuleNameTextView.text = item.fullName
        personModuleNameTextView.tag = item.realGuid()
        // The person status is only fetched when canBeReadPersonStatus is true. Otherwise the
        // remarks text is set to null, which clears text left over from a recycled row.
        val embeddable: SyncPersonStatusEmbeddable? = if (item.canBeReadPersonStatus()) item.fetchPersonStatus() else null
        personModuleRemarksTextView.text = embeddable?.remarks
        personStatusTextView.text = Language.trans(item.resolveStatusDescription(false))
        // The icon goes in the start slot, so it sits before the text in both left-to-right and
        // right-to-left layouts. The other slots are cleared with null.
        personStatusTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.resolveStatusIcon(personStatusTextView.context), null, null, null)
    }

    override fun postBindObject(item: DTOPerson, itemPosition: Int) {
        // The avatar is set here rather than in bindObject, so subclasses that replace bindObject
        // without calling super still get it.
        responsiblePicture.setPerson(item)
        super.postBindObject(item, itemPosition)
    }
}
