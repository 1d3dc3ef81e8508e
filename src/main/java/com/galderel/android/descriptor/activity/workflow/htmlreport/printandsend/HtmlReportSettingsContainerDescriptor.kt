/*
 * Builds the row descriptors for the HTML report settings form from an HtmlReportInputData by
 * passing each of its fields to a base class helper. The default creation list holds two groups:
 * one with the template, language, name and email rows, and one with the target objects. The
 * language row takes its options from the chosen template, so changing the template changes which
 * languages can be offered.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport.printandsend

import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.activity.workflow.htmlreport.BaseHtmlReportSettingsDescriptor
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.HtmlReportInputData
import com.galderel.android.widgets.descriptor.DetailGroupView
import java.util.ArrayList

class HtmlReportSettingsContainerDescriptor<T : DTOSyncObject>(
    private val data: HtmlReportInputData
) :
    BaseHtmlReportSettingsDescriptor<T>() {

    override fun getReportTemplateDescriptor(): ObjectPickerDescriptor = getReportTemplateDescriptor(data.template, true, data.targetObjectType)

    override fun getTargetDescriptor(): ObjectPickerDescriptor = getTargetDescriptor(
            data.targetLabel,
            targetObject.fetchDetailDescribe(),
            0,
            data.targetIcon,
            false
        )

    /**
     * The options come from the selected template; when no template is set, null is passed as the
     * list.
     */
    override fun getLanguageDescriptor(): DropDownRowDescriptor = getLanguageDescriptor(
            data.language,
            data.template?.languages
        )

    override fun getNameDescriptor(): TextInputInlineDescriptor = getNameDescriptor(data.name)

    override fun getEmailDescriptor(): TextInputInlineDescriptor = getEmailDescriptor(data.email)

    override fun getTargetObjectsGroup(): GroupViewDescriptor? = getTargetObjectsGroup(
            data.targetObjectClass,
            data.targetObjectIds
        )

    /**
     * Entries can be null, because either the settings group or the target objects group may be
     * null.
     */
    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        // The target row from getTargetDescriptor is not placed in either group here.
        val groupDescriptor = IDescriptor.CreateGroupViewDescriptor(
            DetailGroupView.GroupStyleType.CUSTOM_STYLE,
            getReportTemplateDescriptor(),
            getLanguageDescriptor(),
            getNameDescriptor(),
            getEmailDescriptor()
        )
        groupDescriptor?.setDividerVisible(false)

        // The settings group comes first and the target objects group second.
        return arrayListOf(groupDescriptor, getTargetObjectsGroup())
    }
}
