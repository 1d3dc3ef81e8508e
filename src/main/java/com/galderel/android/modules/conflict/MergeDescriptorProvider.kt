/*
 * Chooses the conflict merge descriptor for a sync data modification error by matching the exact
 * entity class recorded on the error. Each listed DTO class maps to a new descriptor instance of
 * its own type, created on every call. Sales orders and sales quotations share one descriptor
 * type. Each is built with a new Options created with no arguments. Any class not listed falls
 * through to a placeholder whose canMerge returns false and which offers no manually resolvable
 * properties or group views.
 */
package com.galderel.android.modules.conflict

import com.galderel.android.descriptor.activity.ActivityMergeDescriptor
import com.galderel.android.descriptor.activity.ServiceAssignmentMergeDescriptor
import com.galderel.android.descriptor.activity.ServiceAssignmentStatusMergeDescriptor
import com.galderel.android.descriptor.address.AddressMergeDescriptor
import com.galderel.android.descriptor.businessPartner.BusinessPartnerMergeDescriptor
import com.galderel.android.descriptor.checklist.ChecklistAssignmentMergeDescriptor
import com.galderel.android.descriptor.checklist.ChecklistInstanceMergeDescriptor
import com.galderel.android.descriptor.competitorproduct.CompetitorProductMergeDescriptor
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor
import com.galderel.android.descriptor.contact.ContactMergeDescriptor
import com.galderel.android.descriptor.effort.EffortMergeDescriptor
import com.galderel.android.descriptor.equipment.EquipmentMergeDescriptor
import com.galderel.android.descriptor.expense.ExpenseMergeDescriptor
import com.galderel.android.descriptor.material.MaterialMergeDescriptor
import com.galderel.android.descriptor.mileage.MileageMergeDescriptor
import com.galderel.android.descriptor.opportunity.SalesOpportunityMergeDescriptor
import com.galderel.android.descriptor.person.PersonMergeDescriptor
import com.galderel.android.descriptor.purchaseorder.PurchaseOrderMergeDescriptor
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationDescriptor
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationMergeDescriptor
import com.galderel.android.descriptor.serviceCall.ServiceCallMergeDescriptor
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistAssignment
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOCompetitorProduct
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPurchaseOrder
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.sync.error.DataModificationError

/**
 * The when compares the entity class using equals, so a subclass of a listed DTO class does not
 * match its parent's branch and goes to the placeholder instead.
 */
fun getMergeDescriptor(conflict: DataModificationError): ConflictMergeableDescriptor<*> = when (conflict.entityClass) {
    // Branch order does not affect the result: each condition is a distinct class, and equality
    // can match at most one of them.
    DTOActivity::class.java -> ActivityMergeDescriptor()
    DTOAddress::class.java -> AddressMergeDescriptor()
    DTOBusinessPartner::class.java -> BusinessPartnerMergeDescriptor()
    DTOContact::class.java -> ContactMergeDescriptor()
    DTOSalesOpportunity::class.java -> SalesOpportunityMergeDescriptor()
    DTOServiceCall::class.java -> ServiceCallMergeDescriptor()
    // Service assignments and their statuses are separate entity classes, and each has its own
    // descriptor (see the status branch further down).
    DTOServiceAssignment::class.java -> ServiceAssignmentMergeDescriptor()
    DTOEquipment::class.java -> EquipmentMergeDescriptor()
    // Sales orders use the combined order-and-quotation descriptor, constructed with a fresh
    // Options built with no arguments.
    DTOSalesOrder::class.java -> SalesOrderAndSalesQuotationMergeDescriptor(
        SalesOrderAndSalesQuotationDescriptor.Options()
    )
    // Built exactly like the sales order branch, so both classes resolve to the same descriptor
    // type.
    DTOSalesQuotation::class.java -> SalesOrderAndSalesQuotationMergeDescriptor(
        SalesOrderAndSalesQuotationDescriptor.Options()
    )
    DTOPurchaseOrder::class.java -> PurchaseOrderMergeDescriptor()
    DTOPerson::class.java -> PersonMergeDescriptor()
    DTOCompetitorProduct::class.java -> CompetitorProductMergeDescriptor()
    DTOTimeEffort::class.java -> EffortMergeDescriptor()
    DTOMileage::class.java -> MileageMergeDescriptor()
    DTOExpense::class.java -> ExpenseMergeDescriptor()
    DTOMaterial::class.java -> MaterialMergeDescriptor()
    DTOChecklistAssignment::class.java -> ChecklistAssignmentMergeDescriptor()
    DTOServiceAssignmentStatus::class.java -> ServiceAssignmentStatusMergeDescriptor()
    // Classes absent from this list fall through to UnsupportedMergeDescriptor. This includes a
    // null entity class, which equals none of the conditions. That descriptor returns false from
    // canMerge and exposes no properties or group views.
    DTOChecklistInstance::class.java -> ChecklistInstanceMergeDescriptor()
    else -> UnsupportedMergeDescriptor()
}
