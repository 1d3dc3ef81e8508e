/*
 * A sync DTO that pairs a workflow step id with a smartform id. Both nullable string properties
 * are delegated through the factory field. The Parcelable CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.IDHelper

class DTOServiceAssignmentStatusToSmartFormId : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOServiceAssignmentStatusToSmartFormId>()

    var workflowStepId: String? by delegateProviderFactory.getNullableProvider()
    var smartformId: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)
    /**
     * Takes its guid from IDHelper.generateNew() rather than from the caller, then sets both
     * properties, either of which may be null.
     */
    constructor(workflowStepId: String?, smartformId: String?): super(IDHelper.generateNew()){
        this.workflowStepId = workflowStepId
        this.smartformId = smartformId
    }

    /**
     * Reports 10 as this type's sync object version number.
     */
    override fun provideSyncObjectVersionNumber(): Int = 10

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DTOServiceAssignmentStatusToSmartFormId> {
            override fun createFromParcel(parcel: Parcel) = DTOServiceAssignmentStatusToSmartFormId(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DTOServiceAssignmentStatusToSmartFormId?>(size)
        }
    }
}
