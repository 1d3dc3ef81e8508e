/*
 * Base for workflow-step screens built on one activity DTO, with no default creation groups, no
 * footer, and user-defined field metadata typed as activity.
 */
package com.galderel.android.descriptor.activity.workflow

import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor

abstract class BaseActivityWorkflowStepDescriptor : ScreenConfigurableDescriptor<DTOActivity>() {

    /**
     * syncObject reads this lateinit field, so reading it before a DTO is bound throws;
     * onBindDTOCompleted also fails its cast for any bound type other than DTOActivity.
     */
    lateinit var dtoActivity: DTOActivity
    override val syncObject: DTOActivity get() = dtoActivity

    override fun <T : Persistent?> onBindDTOCompleted(t: T) {
        dtoActivity = t as DTOActivity
        dtoActivity.fetchObject()
    }

    override fun getDefaultCreationDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int) = arrayListOf<BaseGroupDescriptor>()

    override fun getUDFMetaObjectType() = DTOUdfMeta.UdfMetaObjectType.ACTIVITY

    override fun isShowFooter(): Boolean = false
}
