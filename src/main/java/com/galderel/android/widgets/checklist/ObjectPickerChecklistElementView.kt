/*
 * Renders a checklist element that points to a picked object: a label, a detail text, a detail
 * icon, a pick arrow and an optional barcode scan button. initialize binds the views and registers
 * this view as the element's value observer. Each refresh either sets the detail text at once or
 * starts ObjectPickerLabelLoader, whose onLabelLoaded result fills it in. Tapping the icon opens
 * the picked object's detail screen, and tapping the scan button starts barcode picking.
 */
package com.galderel.android.widgets.checklist

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.list.PickingByBarcodeScanningModuleComponent
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNullOrBlank
import com.sap.checklists.model.elements.IChecklistElementValueObserver
import com.sap.checklists.widgets.IChecklistElementAttribute
import com.sap.fsm.R

class ObjectPickerChecklistElementView constructor(context: Context) :
    AbstractChecklistElementView<ObjectPickerChecklistElement>(context),
    ObjectPickerLabelLoader.Listener,
    IChecklistElementValueObserver {

    /**
     * Reports back through onLabelLoaded; execute runs on every non-blank value and cancel on
     * detach.
     */
    private val labelLoader = ObjectPickerLabelLoader(this)
    private val detailViews = mutableListOf<TextView>()
    private val titleViews = mutableListOf<TextView>()

    private var objectPickerElementDetailView: TextView? = null
    private var objectPickerElementInternalImageView: View? = null
    private var objectPickerElementImageView: ImageView? = null
    private var objectPickerElementPickArrow: View? = null
    private var scanBarcodeButton: ImageView? = null
    /**
     * Last value a loading placeholder was shown for, compared ignoring case, so refreshes with an
     * unchanged value keep the text already shown.
     */
    private var previousValueFromInstance: String? = null

    override fun initialize(
        onElementClickListener: IChecklistElementClickListener,
        onElementAttributesListener: IChecklistElementAttribute,
        element: ObjectPickerChecklistElement,
        elementIndex: Int
    ) {
        super.initialize(onElementClickListener, onElementAttributesListener, element, elementIndex)
        objectPickerElementDetailView = findViewById(R.id.object_picker_element_detail)
        objectPickerElementImageView = findViewById(R.id.object_picker_element_image)
        // The scan button is optional: without it in the layout the field stays null and
        // updateUiState skips it.
        scanBarcodeButton =
            findViewById<ImageView?>(R.id.object_picker_scan_barcode_button)?.also { it.setOnClickListener(this) }
        objectPickerElementInternalImageView = findViewById(R.id.detail_internal_image)
        objectPickerElementPickArrow = findViewById(R.id.arrow_right)
        // The detail and image views are unwrapped with !!, so the layout must contain both; the
        // arrow and internal image are read later with !! or may be null.
        detailViews.add(objectPickerElementDetailView!!)
        titleViews.add(findViewById<View>(R.id.object_picker_element_label) as TextView)
        objectPickerElementImageView!!.setOnClickListener(this)
        element.setElementValueObserver(this)
    }

    override fun getTitleViews(): List<TextView> {
        return titleViews
    }

    override fun getDetailViews(): List<TextView> {
        return detailViews
    }

    override fun getInternalView(): View? {
        return objectPickerElementInternalImageView
    }

    override fun getLayoutResId(): Int {
        return R.layout.checklist_object_picker_element_item_v2
    }

    /**
     * The icon opens the detail screen, the scan button starts barcode picking, and every other
     * view goes to the base handler.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.object_picker_element_image) {
            // Assumes an object is picked; the icon becomes visible only in onLabelLoaded, when
            // isDetailAvailable finds a reference with a detail container.
            val ref: ObjectRef = element.fetchObject()!!
            val dto: DTOSyncObject = ref.relatedObject
            val intent = Intent(context, dto.pickDetailContainer())
            // Packs the object's class and real GUID, both as an id binding argument and as plain
            // entries, plus the module title and an action type of 1.
            val bundle = UserInfo().apply {
                putInfo("general_target_activity_action_type", 1)
                putInfo(
                    "general_dto_bind_args",
                    arrayOf(ReflectArgs("id", dto.javaClass, dto.realGuid()))
                )
                putInfo("general_target_activity_titile", dto.pickModuleTitle())
                putInfo("dto_related_class", dto.javaClass)
                putInfo("dto_related_guid", dto.realGuid())
            }
            intent.putExtra("general_user_info_key", bundle as Parcelable)
            context.startActivity(intent)
        } else if (v.id == R.id.object_picker_scan_barcode_button) {
            // Picker info depends on whether the element can be edited; when it is null no scan
            // data is registered, yet invokePickingItemAction still runs with null.
            val userInfo = element.getPickerUserInfo(onElementsAttributesListener.canBeEdited())
            if (userInfo != null) {
                PickingByBarcodeScanningModuleComponent.addPickingUsingBarcodeScanningData(userInfo)
            }
            invokePickingItemAction(userInfo)
        } else {
            super.onClick(v)
        }
    }

    override fun setDetailLabel(
        valueFromInstance: String?, filled: Boolean, internal: Boolean,
        readOnly: Boolean, required: Boolean,
        error: Boolean
    ) {
        // A non-blank value loads its label asynchronously; an empty read-only element shows a
        // dash and no icon; an empty editable one shows the type-specific select prompt.
        if (valueFromInstance.isNotNullNorBlank()) {
            loadDetailLabel(valueFromInstance!!)
        } else if (readOnly) {
            objectPickerElementDetailView!!.text = "-"
            objectPickerElementImageView!!.visibility = INVISIBLE
        } else {
            showPickObjectLabel()
        }
    }

    private fun loadDetailLabel(valueFromInstance: String) {
        //@region check if value from instance changed
        if (!valueFromInstance.equals(previousValueFromInstance, ignoreCase = true)) {
            previousValueFromInstance = valueFromInstance
            objectPickerElementDetailView!!.text = Language.trans(R.string.loading_dialog_text)
            objectPickerElementImageView!!.visibility = INVISIBLE
        }
        labelLoader.execute(element)
        //@endregion
    }

    override fun updateUiState(
        valueFromInstance: String?,
        filled: Boolean,
        internal: Boolean,
        readOnly: Boolean,
        required: Boolean,
        error: Boolean
    ) {
        super.updateUiState(valueFromInstance, filled, internal, readOnly, required, error)
        // Read-only elements cannot be tapped and hide the pick arrow.
        setElementClickable(!readOnly)
        objectPickerElementPickArrow!!.visibility = if (readOnly) INVISIBLE else VISIBLE
        // Order matters: an error on an editable element is red; an empty editable one uses the
        // label colour; all else, including any read-only element, uses the description colour.
        val textColor = if (error && !readOnly) {
            R.color.red_500
        } else if (valueFromInstance.isNullOrBlank() && !readOnly) { // empty values.
            R.color.checklist_element_label
        } else { // has non empty values
            R.color.checklist_element_description
        }

        objectPickerElementDetailView!!.setTextColor(
            ContextCompat.getColor(context, textColor)
        )
        // Scanning is offered only when enabled on the element, editable and not yet filled;
        // otherwise the button is GONE, taking no space.
        val shouldShowScannerButton = element.isPickingByScanningBarcodesEnabled() && !readOnly && !filled
        scanBarcodeButton?.visibility = if (shouldShowScannerButton) VISIBLE else View.GONE
    }

    override fun onDetachedFromWindow() {
        labelLoader.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * A null label falls back to the select prompt; a non-null label shows the icon only if the
     * object has a detail screen.
     */
    override fun onLabelLoaded(label: String?) {
        if (label != null) {
            objectPickerElementDetailView!!.text = label
            objectPickerElementImageView!!.visibility =
                if (isDetailAvailable()) VISIBLE else INVISIBLE
        } else {
            showPickObjectLabel()
        }
    }

    override fun onValueChanged() {
        // Any value change on the element refreshes this view through notifyDataChanged.
        notifyDataChanged()
    }

    private fun showPickObjectLabel() {
        // Maps the element's object type to its select prompt; any unlisted type gets the generic
        // select-object text.
        val id: Int = when (element.objectType) {
            "BusinessPartner" -> R.string.select_business_partner
            "Person" -> R.string.select_person
            "Contact" -> R.string.select_contact
            "Equipment" -> R.string.select_equipment
            "UdoValue" -> R.string.select_udo
            "Item" -> R.string.select_item
            "Address" -> R.string.select_address
            else -> R.string.CreateActivity_SelectObject_T
        }
        objectPickerElementDetailView!!.text = Language.trans(id)
        objectPickerElementImageView!!.visibility = INVISIBLE
    }

    /**
     * @return false if selected object has no detail, otherwise true.
     */
    private fun isDetailAvailable(): Boolean {
        // Each check guards the next: a picked reference, its related object, DTO availability and
        // a detail container, which the Intent in onClick needs.
        val ref: ObjectRef? = element.fetchObject()
        return ref != null
                && ref.relatedObject != null
                && ref.relatedObject.getDTOAvailable()
                && ref.relatedObject.pickDetailContainer() != null
    }
}
