/*
 * Describes the checkout summary screen as two custom-styled groups. The first is a branded header
 * built from the bound checkout; the second holds a row with the offline report content. Creation
 * mode yields no groups and no UDF meta object type. onBindDTOCompleted must store the checkout
 * before detailDescriptor or the row builders run.
 */
package com.galderel.android.descriptor.activity.workflow.summaryscreen

import android.view.View
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.data.offlinereport.OfflineReportData
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.modules.act.workflow.views.OfflineReportContentView
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.sap.fsm.R

class CheckoutSummaryScreenDescriptor : IDescriptor() {

    /**
     * Set only in onBindDTOCompleted; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceCheckout: DTOServiceCheckout

    override fun <T : Persistent?> onBindDTOCompleted(dto: T) {
        super.onBindDTOCompleted(dto)
        // The cast throws if the bound object is not a DTOServiceCheckout.
        serviceCheckout = dto as DTOServiceCheckout
    }

    override fun detailDescriptor(invalidationNewActionMode: ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> {
        return arrayListOf<BaseGroupDescriptor?>().apply {
            add(CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, getHeaderDescriptor())?.apply {
                marginTop = 0 //Override default margin top
            })
            // The row is null when the checkout has no offline report data, and it is passed on as
            // is.
            add(CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, getReportContentDescriptor()))
        }
    }

    override fun creationDescriptor(invalidationActionMode: ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> {
        return arrayListOf()
    }

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType? = null

    private fun getHeaderDescriptor(): CustomLayoutRowDescriptor<DTOServiceCheckout> = SummaryScreenHeaderDescriptor(serviceCheckout)

    private fun getReportContentDescriptor(): BaseRowDescriptor? = serviceCheckout.offlineReportData?.let { offlineReportData ->
        object : CustomLayoutRowDescriptor<OfflineReportData>(R.layout.view_summary_screen_offline_report_content, offlineReportData) {
            override fun bindData(itemView: View?) {
                val contentView = itemView?.findViewById<OfflineReportContentView>(R.id.offline_report_content_view)
                // The flag is true only when checkoutType() returns 1.
                contentView?.bind(data, serviceCheckout.checkoutType() == 1)
                itemView?.setBackgroundResource(R.color.background_color_light)
            }
        }
    }

}
