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

/**
 * Builds for each root DTO class the tree of dependent classes whose objects are read and deleted
 * together with the root.
 */
internal object ObsoleteDependencyTree {

    fun <T : DTOSyncObject> getDtoDependency(dtoClass: Class<T>): DependencyLeaf<T> {
        val dependencyLeaf = DependencyLeaf(dtoClass)
        // Classes with no branch, such as DTOPersonReservation, get a leaf with no children, so
        // only the root objects themselves are considered.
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

    private fun <T : DTOSyncObject> DependencyLeaf<T>.initServiceCall(): DependencyLeaf<T> = apply {
        addMaterial()
        addOneLeaf(DTOChecklistAssignment::class.java)
        addOneLeaf(DTOReservedMaterial::class.java)
        addOneLeaf(DTOServiceAssignment::class.java)
        addTimeEffort()
        // DTOServiceAssignment is added a second time, after time efforts.
        addOneLeaf(DTOServiceAssignment::class.java)
        addExpense()
        addChecklistInstance()
        addMileage()
        addOneLeaf(DTOPurchaseOrder::class.java)
        // Service call attachments use the activity attachment read helper instead of the default
        // one used by the other roots.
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
        // Sales orders reached through an opportunity use a dedicated read helper. Their own
        // subtree is then attached under that leaf, and not under the opportunity.
        addOneLeaf(
                DTOSalesOrder::class.java,
                salesOrderAttachedToSalesOpportunityObsoleteReadHelper
        ).addSalesOrderLeafWithTree()
    }

    private fun <T : DTOSyncObject> DependencyLeaf<T>.initPurchaseOrder(): DependencyLeaf<T> = apply {
        addAttachment()
    }

    private fun <T : DTOSyncObject> DependencyLeaf<T>.initInvoice(): DependencyLeaf<T> = apply {
        addAttachment()
        addObjectRating()
        addChecklistInstance()
    }
}
