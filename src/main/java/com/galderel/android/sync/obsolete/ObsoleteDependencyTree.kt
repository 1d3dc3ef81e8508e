/*
 * Builds, for each root record class, a tree of DependencyLeaf nodes. The tree lists which
 * dependent record types hang beneath the root and which read helper judges each one. Small
 * extension builders attach one node through addOneLeaf and then add grandchildren inside apply on
 * the returned node, so composite builders such as addActivityCommonPart and
 * addSalesOrderLeafWithTree reuse the same subtrees. ObsoleteDependencyTree.getDtoDependency picks
 * the root builder by class, and the processor hands the result to ObsoleteObjectsReader. The
 * processor then calls each child leaf's read helper. Every call constructs new leaves, so no tree
 * is shared between calls.
 */
package com.galderel.android.sync.obsolete

import com.galderel.android.entities.dto.DTOChecklistAssignment
import com.galderel.android.entities.dto.DTOInvoice
import com.galderel.android.entities.dto.DTOPurchaseOrder
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOApproval
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOObjectRating
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOSignature
import com.galderel.android.entities.dto.DTOTimeEffort

/**
 * Creates a child leaf, attaches it to the receiver and returns the child so callers can nest
 * further leaves in apply. ?.add yields null only while children is null, and in that case a new
 * set holding this child is assigned. If add returns false, the existing set is kept.
 */
fun <D : DTOSyncObject, T : DTOSyncObject> DependencyLeaf<D>.addOneLeaf(
    dtoClass: Class<T>,
    readHelper: ObsoleteItemReadHelper = standardObsoleteReadHelper
): DependencyLeaf<T> = DependencyLeaf(dtoClass, readHelper).apply {
    if (this@addOneLeaf.children?.add(this) == null) {
        this@addOneLeaf.children = hashSetOf(this)
    }
}

/**
 * Approvals are attached only beneath material, time effort and expense nodes.
 */
private fun <T : DTOSyncObject> DependencyLeaf<T>.addApproval() {
    addOneLeaf(DTOApproval::class.java)
}

/**
 * The helper given here is the one whose checkCondition the processor calls for each attachment
 * under this node. Activity-related parents pass activityAttachmentObsoleteReadHelper instead of
 * the default.
 */
fun <T : DTOSyncObject> DependencyLeaf<T>.addAttachment(
    readHelper: ObsoleteItemReadHelper = standardObsoleteReadHelper
) {
    addOneLeaf(DTOAttachment::class.java, readHelper)
}

fun <T : DTOSyncObject> DependencyLeaf<T>.addMaterial() {
    addOneLeaf(DTOMaterial::class.java).apply {
        addApproval()
    }
}

fun <T : DTOSyncObject> DependencyLeaf<T>.addTimeEffort() {
    addOneLeaf(DTOTimeEffort::class.java).apply {
        addApproval()
    }
}

fun <T : DTOSyncObject> DependencyLeaf<T>.addExpense() {
    addOneLeaf(DTOExpense::class.java).apply {
        addAttachment()
        addApproval()
    }
}

/**
 * The instance's own helper is configurable, but its attachments are always judged by
 * activityAttachmentObsoleteReadHelper.
 */
private fun <T : DTOSyncObject> DependencyLeaf<T>.addChecklistInstance(
    readHelper: ObsoleteItemReadHelper = standardObsoleteReadHelper
) {
    addOneLeaf(
        DTOChecklistInstance::class.java,
        readHelper
    ).apply {
        addAttachment(activityAttachmentObsoleteReadHelper)
    }
}

fun <T : DTOSyncObject> DependencyLeaf<T>.addMileage() {
    addOneLeaf(DTOMileage::class.java).apply {
        addAttachment()
    }
}

/**
 * Signatures appear only one level below an object rating.
 */
fun <T : DTOSyncObject> DependencyLeaf<T>.addObjectRating() {
    addOneLeaf(DTOObjectRating::class.java).apply {
        addOneLeaf(DTOSignature::class.java)
    }
}

/**
 * Reached only through the service-call branch of addActivity; the checkout uses its own helper,
 * while its rating and attachment children use the defaults.
 */
private fun <T : DTOSyncObject> DependencyLeaf<T>.addServiceCheckout() {
    addOneLeaf(
        DTOServiceCheckout::class.java,
        serviceCheckoutAttachedToActivityObsoleteReadHelper
    ).apply {
        addObjectRating()
        addAttachment()
    }
}

private fun <T : DTOSyncObject> DependencyLeaf<T>.addActivityFeedback() {
    addOneLeaf(
        DTOActivityFeedback::class.java,
        activityFeedbackAttachedToActivityObsoleteReadHelper
    )
}

/**
 * Used for a root sales order and for a sales order nested under an opportunity. In both cases the
 * final addActivity sees DTOSalesOrder as the receiver's class.
 */
fun <T : DTOSyncObject> DependencyLeaf<T>.addSalesOrderLeafWithTree() {
    addAttachment(activityAttachmentObsoleteReadHelper)
    addObjectRating()
    addChecklistInstance(checklistInstanceAttachedToSalesOrderObsoleteReadHelper)
    addMileage()
    addMaterial()
    addTimeEffort()
    addExpense()
    addActivity()
}

fun <T : DTOSyncObject> DependencyLeaf<T>.addActivity() {
    // Branches on the receiver's class. Service calls get an activity with reserved material,
    // checkout, assignment status and assignment nodes, opportunities and orders get only the
    // common part, and any other class gets no activity node.
    when (dtoClass) {
        DTOServiceCall::class.java -> {
            addOneLeaf(
                DTOActivity::class.java,
                activityAttachedToServiceCallObsoleteReadHelper
            ).apply {
                addActivityCommonPart()
                addOneLeaf(DTOReservedMaterial::class.java)
                addServiceCheckout()
                addOneLeaf(DTOServiceAssignmentStatus::class.java)
                addOneLeaf(DTOServiceAssignment::class.java)
            }
        }

        DTOSalesOpportunity::class.java, DTOSalesOrder::class.java -> {
            addOneLeaf(
                DTOActivity::class.java,
                activityAttachedToSalesOpportunityAndSalesOrderObsoleteReadHelper
            ).apply {
                addActivityCommonPart()
            }
        }
    }
}

/**
 * Shared activity subtree; its purchase order leaf is plain, without the attachment child that a
 * root purchase order gets.
 */
private fun <T : DTOSyncObject> DependencyLeaf<T>.addActivityCommonPart() {
    addAttachment(activityAttachmentObsoleteReadHelper)
    addOneLeaf(DTOAddress::class.java)
    addMaterial()
    addActivityFeedback()
    addChecklistInstance()
    addOneLeaf(DTOChecklistAssignment::class.java)
    addTimeEffort()
    addExpense()
    addMileage()
    addOneLeaf(DTOPurchaseOrder::class.java)
}

internal object ObsoleteDependencyTree {

    /**
     * Classes with no branch here, such as DTOPersonReservation in the processor's root list, come
     * back as a bare root with no child leaves.
     */
    fun <T : DTOSyncObject> getDtoDependency(dtoClass: Class<T>): DependencyLeaf<T> {
        val dependencyLeaf = DependencyLeaf(dtoClass)
        when (dtoClass) {
            DTOServiceCall::class.java -> {
                dependencyLeaf.initServiceCall()
            }
            DTOSalesOpportunity::class.java -> {
                dependencyLeaf.initSalesOpportunity()
            }
            DTOSalesOrder::class.java -> {
                dependencyLeaf.addSalesOrderLeafWithTree()
            }
            DTOPurchaseOrder::class.java -> {
                dependencyLeaf.initPurchaseOrder()
            }
            DTOInvoice::class.java -> {
                dependencyLeaf.initInvoice()
            }
        }
        return dependencyLeaf
    }

    /**
     * Direct children cover the call's own records, and the final addActivity nests the activity
     * subtree with its service-specific nodes.
     */
    private fun <T : DTOSyncObject> DependencyLeaf<T>.initServiceCall(): DependencyLeaf<T> = apply {
        addMaterial()
        addOneLeaf(DTOChecklistAssignment::class.java)
        addOneLeaf(DTOReservedMaterial::class.java)
        addOneLeaf(DTOServiceAssignment::class.java)
        addTimeEffort()
        addOneLeaf(DTOServiceAssignment::class.java)
        addExpense()
        addChecklistInstance()
        addMileage()
        addOneLeaf(DTOPurchaseOrder::class.java)
        addAttachment(activityAttachmentObsoleteReadHelper)
        addObjectRating()
        addActivity()
    }

    private fun <T : DTOSyncObject> DependencyLeaf<T>.initSalesOpportunity(): DependencyLeaf<T> = apply {
        addAttachment()
        addActivity()
        addChecklistInstance()
        addMaterial()
        addMileage()
        addExpense()
        addTimeEffort()
        // addOneLeaf returns the new sales order leaf, so the whole order subtree, including its
        // own sales activity, is built beneath the opportunity rather than at its root.
        addOneLeaf(
                DTOSalesOrder::class.java,
                salesOrderAttachedToSalesOpportunityObsoleteReadHelper
        ).addSalesOrderLeafWithTree()
    }

    private fun <T : DTOSyncObject> DependencyLeaf<T>.initPurchaseOrder(): DependencyLeaf<T> = apply {
        addAttachment()
    }

    /**
     * Checklist instances here use the default helper, unlike the sales order tree, which passes
     * checklistInstanceAttachedToSalesOrderObsoleteReadHelper.
     */
    private fun <T : DTOSyncObject> DependencyLeaf<T>.initInvoice(): DependencyLeaf<T> = apply {
        addAttachment()
        addObjectRating()
        addChecklistInstance()
    }
}
