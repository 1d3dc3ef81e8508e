/*
 * Applies picker results and the mine toggle from the checkout filter screen to the
 * CheckoutFilterEntity held in reflectObject. Each result arrives with the view id of the row that
 * opened the picker, and the id picks which entity field is set. The next build of
 * CheckoutFilterDescriptor then shows the new values. Ids not handled here, or a missing entity,
 * are passed on to the base handler.
 */
package com.galderel.android.modules.checkout.workflow_driven.filter

import android.content.Context
import android.content.Intent

import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.sap.fsm.R

class CheckoutFilterDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: CheckoutFilterEntity
) : BaseFilterDescriptorHandler<CheckoutFilterEntity>(context, listener, reflectObject) {

    override fun getSortByTypeViewId(): Int {
        return R.id.group_checkout_filter_sort_by;
    }

    override fun onFieldValueChanged(
        targetViewId: Int,
        data: Intent?,
        shouldReload: Boolean
    ): Boolean {
        val entity = reflectObject
        // Stays true only when the entity exists and the id matches a branch. Because of the
        // short-circuit on the return line, a handled id never reaches super.onFieldValueChanged.
        var result = entity != null
        if (entity != null) {
            when (targetViewId) {
                R.id.group_checkout_filter_related_object -> {
                    val selectedObjectId: String? =
                        DescriptorHandlerUtils.getStringResponseFromIntent(data, "selectedObjectId")
                    val objectType: String? =
                        DescriptorHandlerUtils.getStringResponseFromIntent(data, "object_type")
                    // Both the id and the type may be null, for example when the intent carries no
                    // selection.
                    entity.bindRelatedObject(selectedObjectId, objectType)
                }
                R.id.group_checkout_filter_workflow_step -> {
                    val statuses = DescriptorHandlerUtils.getItemIdsFromIntent(data)
                    // An empty pick is stored as null, so "no steps" is always null and never an
                    // empty list; the descriptor turns null back into an empty list.
                    entity.workflowSteps = statuses?.takeIf { it.isNotEmpty() }
                }
                R.id.group_checkout_filter_responsible -> {
                    val person: Persistent? =
                        DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject")
                    // When no person comes back, responsibleId is cleared rather than kept.
                    entity.responsibleId = person?.id
                }
                R.id.group_checkout_filter_smartforms -> {
                    val itemKey = "SELECTED_PICKER_ITEM_KEY"
                    val option =
                        DescriptorHandlerUtils.getSerializableResponseFromIntent(data, itemKey) as String?
                    entity.checklistOption = option
                }
                R.id.group_checkout_filter_activity_topic -> {
                    val person: Persistent? =
                        DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject")
                    // Holds the id of the picked activity topic.
                    entity.activityTopicId = person?.id
                }
                R.id.group_checkout_filter_equipment -> {
                    val equipment: Persistent? =
                        DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject")
                    entity.equipmentId = equipment?.id
                }
                else -> {
                    result = false
                }
            }
        }
        return result || super.onFieldValueChanged(targetViewId, data, shouldReload)
    }

    override fun onSwitchAction(actionViewID: Int): Boolean {
        var result = true
        val entity = reflectObject
        // A null entity or any other view id goes to the base handler, and its return value is
        // used.
        if (entity != null && actionViewID == R.id.group_checkout_filter_business_mine) {
            entity.apply {
                isMine = !isMine
                // Turning mine on clears the responsible person, because the descriptor hides the
                // responsible row while isMine is true. Turning it off does not bring the old
                // value back.
                if (isMine) {
                    // clean responsible if mine is on
                    responsibleId = null
                }
            }
        } else {
            result = super.onSwitchAction(actionViewID)
        }
        return result
    }
}
