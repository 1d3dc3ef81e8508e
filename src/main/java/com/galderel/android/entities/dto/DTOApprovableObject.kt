/*
 * Approval-aware base DTO that answers decision status, remarks and approval activation from a
 * DTOApprovalProxy, fetched by this object's id on first use and then cached. getFieldValueByName
 * maps three keys onto these values and passes every other key to the superclass; setApprovalProxy
 * can replace or clear the cached proxy.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import com.galderel.android.entities.data.DTOApprovalProxy

/**
 * Base class for DTOs that can be subject to approval; the approval data is fetched lazily.
 */
abstract class DTOApprovableObject : DTOSyncObject {
    private var approvalProxy: DTOApprovalProxy? = null

    constructor() : super()
    constructor(guid: String?) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    /**
     * The approval key returns this object itself rather than a value read from the proxy.
     */
    override fun getFieldValueByName(key: String?): Any? = when (key) {
        DECISION_STATUS -> pickApprovalDecisionStatus()
        DECISION_REMARKS -> pickApprovalDecisionRemarks()
        APPROVAL -> this
        else -> super.getFieldValueByName(key)
    }

    open fun hasApprovalActivated(): Boolean {
        return fetchApprovalProxy().hasApprovalActivated()
    }

    @ApprovalStatus
    open fun pickApprovalDecisionStatus(): String? {
        return fetchApprovalProxy().decisionStatus
    }

    fun pickApprovalDecisionRemarks(): String? {
        return fetchApprovalProxy().decisionRemarks
    }

    private fun fetchApprovalProxy(): DTOApprovalProxy {
        return approvalProxy ?: DTOApprovalProxy().also {
            it.fetch(id)
            approvalProxy = it
        }
    }

    /**
     * Passing null makes the next approval read fetch a new proxy.
     */
    fun setApprovalProxy(approvalProxy: DTOApprovalProxy?) {
        this.approvalProxy = approvalProxy
    }
}

private const val DECISION_STATUS = "decisionStatus"
private const val DECISION_REMARKS = "decisionRemarks"
private const val APPROVAL = "approval"
