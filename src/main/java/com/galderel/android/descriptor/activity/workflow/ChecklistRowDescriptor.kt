/*
 * Binds one checklist instance to a list row. The title is built from the template's translated
 * name and tag, a hazard provider styles the hazard view, and a status stripe and the checklist
 * icon are coloured from the instance's closed, responsibility and mandatory flags. The descriptor
 * id passed in becomes the row id, and the row reports no divider.
 */
package com.galderel.android.descriptor.activity.workflow

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galderel.android.components.GalderelApplication
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.util.ChecklistTemplateHazardTypeProvider
import com.galderel.android.entities.util.HazardTypeProvider
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

class ChecklistRowDescriptor(descriptorId: Int,
                             val data: DTOChecklistInstance) : CustomLayoutRowDescriptor<DTOChecklistInstance>(R.layout.checklist_list_item, data) {

    init {
        id = descriptorId
    }

    override fun bindData(view: View) {
        val nameTextView = view.findViewById<TextView>(R.id.name_text)
        val descriptionView = view.findViewById<TextView>(R.id.description_text)
        val objectView = view.findViewById<View>(R.id.object_text)
        val codeView = view.findViewById<View>(R.id.code_text)
        val hazardView = view.findViewById<View>(R.id.hazard_view)
        val stateView = view.findViewById<View>(R.id.status_view)
        val checklistImageView = view.findViewById<ImageView>(R.id.checklist_image)
        val createTimeTextView = view.findViewById<TextView>(R.id.create_time_text)

        val nameBuilder = StringBuilder()
        val template = data.template
        // Without a template the title stays empty and the hazard view is left as the layout
        // provides it.
        template?.let { template ->
            val name = template.translatedName
            val tag = template.tag
            // Name and tag are joined with a comma only when both are present. Name "Safety" with
            // tag "A1" gives "Safety, A1", while a tag alone gives "A1".
            if (name.isNotNullOrEmpty()) {
                nameBuilder.append(name)
            }
            if (tag.isNotNullOrEmpty()) {
                if (nameBuilder.toString().isNotNullOrEmpty()) {
                    nameBuilder.append(", ")
                }
                nameBuilder.append(tag)
            }
            val hazardProvider: HazardTypeProvider<DTOChecklistTemplate> = ChecklistTemplateHazardTypeProvider().with(template)
            hazardProvider.setupHazardView(hazardView)
        }
        nameTextView.text = nameBuilder.toString()
        nameTextView.tag = data.realGuid()
        descriptionView.text = data.description
        descriptionView.visibility = View.VISIBLE
        // The object and code fields of the shared layout are always hidden for checklist rows.
        objectView.visibility = View.GONE
        codeView.visibility = View.GONE

        val isClosed = data.closed
        val isResponsiblePerson = data.isResponsiblePersionForCurrentErpUser
        val isMandatory = data.mandatory
        var stateVisible = false
        // These defaults remain for an open, non-mandatory checklist whose user is responsible. In
        // that case the stripe is invisible but keeps its space, and the icon keeps the default
        // tint.
        var stateColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.default_icon_tint_color)
        var checklistImage: Drawable? = AndroidUtils.getTintedVectorDrawable(R.drawable.checklists, stateColor)
        // The first matching case wins, so a closed checklist gets the closed tint even when it is
        // mandatory. Only that case also retints the icon; the others change just the stripe
        // colour.
        when {
            isClosed -> {
                stateVisible = true
                stateColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.checklist_closed_tint)
                checklistImage = AndroidUtils.getTintedVectorDrawable(R.drawable.checklists, stateColor)
            }
            isResponsiblePerson && isMandatory -> {
                stateVisible = true
                stateColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.red_500)
            }
            !isResponsiblePerson -> {
                stateVisible = true
                stateColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.checklist_list_item_readonly)
            }
        }
        // INVISIBLE rather than GONE keeps the stripe's space, so rows stay aligned whichever case
        // applied.
        stateView.visibility = if (stateVisible) View.VISIBLE else View.INVISIBLE
        stateView.setBackgroundColor(stateColor)
        // A new Drawable from the constant state gives the view its own instance. If there is no
        // constant state, the image is cleared.
        val image = checklistImage?.constantState?.newDrawable()
        checklistImageView.setImageDrawable(image)
        createTimeTextView.text = TimeUtil.getDayAndDateTime(data.createDateTime)
    }

    override fun hasDividerEnabled(): Boolean {
        return false
    }

}
