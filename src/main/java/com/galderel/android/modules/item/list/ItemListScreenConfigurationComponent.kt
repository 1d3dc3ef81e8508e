/*
 * Binds each DTOItem into an item list row in two passes. bindDataToUi sets the name tag, the
 * code/EAN text, the favourite icon, the add button and a placeholder icon, and it hides the stock
 * level. postBindObject then sets the inactive label, loads the attachment icon for active items
 * and fills in the stock level. Every helper casts the list component to ItemListComponent, so any
 * other implementation fails with ClassCastException. The add button depends on
 * onItemPickedListener at bind time, and a click reports a pick of quantity one.
 */
package com.galderel.android.modules.item.list

import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.StringValue
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.util.DTOItemUtils
import com.galderel.android.entities.util.downloadAttachment
import com.galderel.android.modules.attachment.AttachmentThumbHandler
import com.galderel.android.modules.item.OnItemPickListener
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponent
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.DrawableProvider
import com.galderel.android.utilities.FavoriteManager
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.SoundManager
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace
import java.math.BigDecimal

open class ItemListScreenConfigurationComponent : BaseListScreenConfigurationComponent<DTOItem>() {

    override fun getScreenConfigurationCode(): String = "ItemList"

    /**
     * Translated once, when the component is created. It is shown in place of the EAN when an item
     * carries more than one.
     */
    private val multipleEansText: String? = Language.trans(R.string.ItemStock_MultipleEans_SHORT)

    private val placeholderIcon: VectorDrawableCompat? =
        AndroidUtils.getVectorDrawable(R.drawable.items_and_stock)

    /**
     * Read on every bind to decide whether the row gets an add button. It is read again inside the
     * click handler, so its value at click time is the one that gets notified.
     */
    var onItemPickedListener: OnItemPickListener? = null

    override fun bindDataToUi(input: BindDataToUiInput<DTOItem>) {
        // Treats the inline EAN list as StringValue elements. A null inline list gives no EAN
        // text.
        @Suppress("UNCHECKED_CAST")
        val itemEans = input.dto.eans?.inline as List<StringValue>?
        fillBaseItemContent(input.dto, itemEans, input.listComponent, input.scope)
    }

    /**
     * Meant to run after bindDataToUi. Inactive items never load an attachment and keep the
     * placeholder. The stock level is always filled and made visible here, undoing the hidden
     * state set during bind.
     */
    fun postBindObject(
        item: DTOItem, listComponent: IStandardListComponent<DTOItem>, scope: CoroutineScope
    ) {

        (listComponent as ItemListComponent).updateInactiveLabel(item.inactive.isNotNullAndTrue())

        if (item.inactive.isNotNullAndTrue()) {
            setPlaceHolderIconAndUnbind(listComponent)
        } else {
            loadItemIcon(item, listComponent, scope)
        }

        setItemStockLevel(item, listComponent)
    }

    private fun fillBaseItemContent(
        dto: DTOItem,
        eanCodes: List<StringValue>?,
        listComponent: IStandardListComponent<DTOItem>,
        scope: CoroutineScope
    ) {
        listComponent as ItemListComponent

        val itemId = dto.realGuid()

        listComponent.setItemNameTag(itemId)

        // A code "A1" becomes "[A1]". A null or empty code gives null.
        val stringItemCode = dto.code.takeIf { it.isNotNullOrEmpty() }?.let { "[$it]" }

        // With code "A1": one EAN "400" gives "[A1] 400", and two EANs give "[A1] " followed by
        // multipleEansText. With no EANs the result is "[A1]", or null when there is no code
        // either. The non-null assertion below depends on this check.
        val itemCodes = if (JavaUtils.isNotEmpty(eanCodes)) {
            StringBuilder().apply {
                if (stringItemCode.isNotNullNorEmpty()) {
                    append(stringItemCode).append(" ")
                }

                append(
                    when (eanCodes!!.size) {
                        1 -> eanCodes[0].value
                        else -> multipleEansText
                    }
                )
            }.toString()
        } else {
            stringItemCode
        }

        listComponent.setItemCode(itemCodes)

        listComponent.updateFavouriteIcon(
            FavoriteManager.getInstance().isFavorite(DTOItem::class.java, itemId)
        )

        // With a listener the button is shown and enabled, with a click handler bound to this dto.
        // Without one, both flags are false and the drawable and handler are cleared.
        if (onItemPickedListener != null) {
            listComponent.updateAddButton(
                true,
                true,
                DrawableProvider.getInstance().getDrawable(com.galderel.coresuitemobile.R.drawable.salesorder_plus_button_gray,
                    DrawableProvider.DrawableMode.GRAY,
                    DrawableProvider.DrawableMode.BLUE
                ),
                AddItemClickListener(dto)
            )
        } else {
            listComponent.updateAddButton(false, false, null, null)
        }

        // Kept hidden until postBindObject computes the stock text.
        listComponent.setItemStockLevelVisibility(false)

        // Reset on every bind, so the previous content's image is not shown while loadItemIcon
        // works asynchronously.
        setPlaceHolderIconAndUnbind(listComponent)

        // The translated name is resolved off the main thread, then shown on it
        scope.launch(DispatcherProvider.main) {
            // The translation runs on the default dispatcher. The launch itself is on main, so
            // setItemName runs on the main dispatcher.
            val text = withContext(DispatcherProvider.default) {
                Language.trans(dto.nameTranslations, dto.name)
            }
            listComponent.setItemName(text)
        }
    }

    /**
     * Turns off the attachment marker and unbinds any attachment before showing the placeholder.
     * It is used during bind, for inactive items and when no attachment is found.
     */
    private fun setPlaceHolderIconAndUnbind(listComponent: IStandardListComponent<DTOItem>) {
        (listComponent as ItemListComponent).let {
            Trace.i(TAG, "Unbinding attachment icon and using placeholder icon")
            it.updateItemImageAttachmentIcon(false)
            it.unbindAttachment()
            it.setItemIcon(placeholderIcon)
        }
    }

    private fun loadItemIcon(
        dto: DTOItem, listComponent: IStandardListComponent<DTOItem>, scope: CoroutineScope
    ) {
        listComponent as ItemListComponent

        scope.launch(DispatcherProvider.main) {

            // Both the icon lookup and the download run off main. A missing icon yields null here.
            val attachmentIcon = withContext(DispatcherProvider.default) {
                val icon = dto.loadIcon(true)
                if (icon != null) {
                    Trace.i(TAG, "Downloading attachment")
                    downloadAttachment(icon)
                } else {
                    Trace.i(TAG, "No attachment found")
                    null
                }
            }

            // With no attachment, the thumbnail and binding steps are skipped entirely.
            if (attachmentIcon == null) {
                Trace.i(TAG, "No item attachment icon found, using placeholder")
                setPlaceHolderIconAndUnbind(listComponent)
                return@launch
            }

            // Thumbnail sized with the list-item dimensions constant.
            val thumb = withContext(DispatcherProvider.default) {
                AttachmentThumbHandler.getThumbnailAndCache(
                    attachmentIcon, AttachmentThumbHandler.LIST_ITEM_THUMB_DIMENIONS
                )
            }

            // A null thumbnail still shows the placeholder, but the attachment is bound below
            // anyway.
            if (thumb != null) {
                Trace.i(TAG, "Thumbnail obtained for attachment, loading into view")
                listComponent.setItemIcon(thumb)
            } else {
                Trace.i(TAG, "No thumbnail found for attachment, using placeholder")
                listComponent.setItemIcon(placeholderIcon)
            }

            // Runs whenever an attachment exists, whether or not a thumbnail could be produced.
            bindItemIcon(attachmentIcon, listComponent)
        }
    }

    private fun bindItemIcon(
        attachmentIcon: DTOAttachment, listComponent: IStandardListComponent<DTOItem>
    ) {
        (listComponent as ItemListComponent).let {
            Trace.i(TAG, "Binding attachment icon to item list entry")
            it.updateItemImageAttachmentIcon(true)
            it.bindAttachment(attachmentIcon)
        }
    }

    private fun setItemStockLevel(dto: DTOItem, listComponent: IStandardListComponent<DTOItem>) {
        listComponent as ItemListComponent
        // The settings may be null, in which case a null stock info is passed on to the stock
        // lookup.
        val dtoCompanySettings = GalderelApplication.getCompanySettings(false)
        val stockAmount = DTOItemUtils.getItemStockAmount(
            dto.realGuid(), dtoCompanySettings?.itemStockInfo, dto.warehouseId, true
        )
        // Formats the amount with 2 as the digit argument. A formatted value F with unit "pcs"
        // shows "F pcs", and an empty or null unit shows F alone.
        val formattedStockAmount = JavaUtils.changeDigitFormat(stockAmount, 2)

        val unitOfMeasure = dto.unitOfMeasure
        val stockAmountWithUnitOfMeasure = if (unitOfMeasure.isNotNullNorEmpty()) {
            "$formattedStockAmount $unitOfMeasure"
        } else {
            formattedStockAmount
        }

        listComponent.setItemStockLevel(stockAmountWithUnitOfMeasure)
        listComponent.setItemStockLevelVisibility(true)
    }

    /**
     * Inner class, so it reads onItemPickedListener when clicked rather than when bound.
     */
    private inner class AddItemClickListener(private val dto: DTOItem) : View.OnClickListener {
        override fun onClick(v: View) {
            // Computed on each click. A repeated click on the same item gives ADD_EXISTING once
            // the listener reports the item as present.
            val itemPickState = getItemPickerState(dto.realGuid())

            // Only the two known states play a confirmation sound. Any other state stays silent.
            when (itemPickState) {
                OnItemPickListener.ItemPickState.ADD_NEW -> {
                    SoundManager.getInstance().playSound(R.raw.beep_confirm_add_new)
                }
                OnItemPickListener.ItemPickState.ADD_EXISTING -> {
                    SoundManager.getInstance().playSound(R.raw.beep_confirm_add_existing)
                }
                else -> {
                }
            }

            // Always reports a quantity of BigDecimal.ONE with false as the last argument. Nothing
            // happens if the listener has been cleared since bind.
            onItemPickedListener?.onItemPicked(
                dto, BigDecimal.ONE, itemPickState, false
            )
        }

        private fun getItemPickerState(itemId: String?): OnItemPickListener.ItemPickState {
            // A null listener or a null answer compares unequal to true, so the state falls back
            // to ADD_NEW.
            return if (onItemPickedListener?.doesItemExist(itemId) == true)
            // Means item already exists in the list, return add existing item state
                OnItemPickListener.ItemPickState.ADD_EXISTING
            else
            // Otherwise return add new item - first entry of this item in the list
                OnItemPickListener.ItemPickState.ADD_NEW
        }
    }
}
