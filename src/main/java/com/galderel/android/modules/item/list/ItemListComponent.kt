/*
 * Holds the views of one item row and offers the setters that a screen configuration calls to fill
 * them. setupViewHolder must run first, because every setter touches lateinit fields that throw
 * UninitializedPropertyAccessException until it does. Every visibility setter maps true to VISIBLE
 * and false to GONE, so a hidden view takes no space in the row. The item icon also opens
 * attachments: bindAttachment stores the attachment on the icon and sets the shared listener as
 * its click handler, and unbindAttachment undoes both.
 */
package com.galderel.android.modules.item.list

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.galderel.android.widgets.descriptor.BaseRowView
import com.sap.fsm.R

class ItemListComponent : IStandardListComponent<DTOItem> {

    /**
     * A single listener serves the icon because it reads the attachment from the clicked view's
     * tag and keeps no state of its own.
     */
    private val itemPicturePresenter = OnShowItemImageListener()
    private lateinit var itemNameField: TextView
    private lateinit var itemCodeField: TextView
    private lateinit var inactive: View
    private lateinit var itemStockLevelField: TextView
    private lateinit var itemIcon: ImageView
    private lateinit var itemAddButton: ImageView
    private lateinit var itemFavouriteIcon: ImageView
    private lateinit var itemImageAttachmentIcon: View

    fun updateInactiveLabel(isVisible: Boolean) {
        inactive.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setItemNameTag(tag: String) {
        itemNameField.tag = tag
    }

    fun setItemName(itemName: String?) {
        itemNameField.text = itemName
    }

    fun setItemCode(code: String?) {
        itemCodeField.text = code
    }

    fun updateFavouriteIcon(isVisible: Boolean) {
        itemFavouriteIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The touch delegate is added only when the flag is true, while the drawable, visibility and
     * listener are set on every call; a null listener clears the handler left by a previous item
     * on a reused row.
     */
    fun updateAddButton(addTouchDelegate: Boolean, isVisible: Boolean, imageDrawable: Drawable?, onClickListener: View.OnClickListener?) {
        if (addTouchDelegate) {
            BaseRowView.addTouchDelegate(itemAddButton)
        }
        itemAddButton.setImageDrawable(imageDrawable)
        itemAddButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        itemAddButton.setOnClickListener(onClickListener)
    }

    fun setItemStockLevelVisibility(isVisible: Boolean) {
        itemStockLevelField.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setItemStockLevel(stockLevel: String?) {
        itemStockLevelField.text = stockLevel
    }

    /**
     * Passing null clears the icon; the Drawable overload below behaves the same way.
     */
    fun setItemIcon(icon: Bitmap?) {
        itemIcon.setImageBitmap(icon)
    }

    fun setItemIcon(icon: Drawable?) {
        itemIcon.setImageDrawable(icon)
    }

    fun updateItemImageAttachmentIcon(isVisible: Boolean) {
        itemImageAttachmentIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun bindAttachment(attachment: DTOAttachment) {
        itemPicturePresenter.bindToImageView(itemIcon, attachment)
        // Setting a listener also makes the icon clickable, which is why unbindAttachment has to
        // reset isClickable explicitly.
        itemIcon.setOnClickListener(itemPicturePresenter)
    }

    fun unbindAttachment() {
        itemPicturePresenter.unbind(itemIcon)
        itemIcon.setOnClickListener(null)
        itemIcon.isClickable = false
    }

    /**
     * Every path resolves to null, so generic field binding fills nothing and the row is filled
     * only through the setters above.
     */
    override fun resolveFieldValue(path: String, dto: DTOItem): Any? {
        return null //Ignore all fields
    }

    /**
     * selectMode and customViewLayoutId are ignored; the ids must exist in the inflated row
     * layout.
     */
    override fun setupViewHolder(
        itemView: View,
        customViewLayoutId: Int?,
        selectMode: SelectMode
    ) {
        itemNameField = itemView.findViewById(R.id.mItemNameLabel)
        itemCodeField = itemView.findViewById(R.id.mItemCodeLabel)
        itemStockLevelField = itemView.findViewById(R.id.mItemStockLevelLabel)
        itemIcon = itemView.findViewById(R.id.mItemImg)
        itemAddButton = itemView.findViewById(R.id.mItemPlusButton)
        itemFavouriteIcon = itemView.findViewById(R.id.mItemFavImg)
        itemImageAttachmentIcon = itemView.findViewById(R.id.itemAttachmentIcon)
        inactive = itemView.findViewById(R.id.inactive)
    }
}
