/*
 * Builds the inline-mode row descriptors for a service call: code, subject, order reference,
 * remarks and resolution become editable text inputs, and every other row name is resolved by
 * ServiceCallDescriptor. onBindDTOCompleted must run before getBaseRowDescriptors, because the
 * lateinit serviceCall is set only there. The row ids used here are the ones
 * ServiceCallInlineDescriptorHandler matches when writing edited text back.
 */
@file:JvmName("ServiceCallInlineDescriptorKt")

package com.galderel.android.descriptor.serviceCall

import android.text.InputType
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R

private const val MAX_CODE_LENGTH: Int = 12
private const val MAX_TEXT_LENGTH: Int = 65000
private const val ORDER_REFERENCE_MAX_LENGTH: Int = 512
private const val ACTIVITIES_COLLAPSE_DESCRIPTORS_SIZE: Int = 4

/**
 * Inline variant of [ServiceCallDescriptor]: the free-text fields of a service call are edited in
 * place, and ServiceCallInlineDescriptorHandler writes them back by row id. All other rows are the
 * ones of [ServiceCallDescriptor].
 */
class ServiceCallInlineDescriptor : ServiceCallDescriptor() {

    /**
     * Reading this before onBindDTOCompleted throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceCall: DTOServiceCall

    override fun isInlineMode(): Boolean = true

    /**
     * The base binding runs first; the cast then throws if the bound object is not a
     * DTOServiceCall.
     */
    override fun <T : Persistent?> onBindDTOCompleted(dto: T) {
        super.onBindDTOCompleted(dto)
        serviceCall = dto as DTOServiceCall
    }

    /**
     * Each handled name yields a container with exactly one text-input row, reflecting the current
     * field value.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val descriptor = when (name) {
            "serviceCall.code" -> textInput(serviceCall.code, R.string.ServiceCallDetails_Code_L, R.id.mServiceCallCode,
                MAX_CODE_LENGTH, InputType.TYPE_CLASS_TEXT, false)
            "serviceCall.subject" -> textInput(serviceCall.subject, R.string.ServiceCallDetails_Subject_L, R.id.mServiceCallSubject,
                254, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, false)
            "serviceCall.orderReference" -> textInput(serviceCall.orderReference, R.string.ServiceCallDetails_OrderReference_L,
                R.id.mServiceCallOrderReference, ORDER_REFERENCE_MAX_LENGTH, InputType.TYPE_CLASS_TEXT, false)
            "serviceCall.remarks" -> textInput(serviceCall.remarks, R.string.remarks, R.id.mServiceCallNotes,
                MAX_TEXT_LENGTH, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, false)
            // A closed service call needs a resolution.
            "serviceCall.resolution" -> textInput(serviceCall.resolution, R.string.ServiceCallDetails_Resolution_L,
                R.id.mServiceCallResolution, MAX_TEXT_LENGTH, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                DTOServiceCallUtils.isStatusClosed(serviceCall))
            else -> return super.getBaseRowDescriptors(name)
        }
        return DescriptorListContainer.newInstance(listOf(descriptor))
    }

    /**
     * Shares the descriptor's create/edit and screen-config editability flags with every text row.
     * Input types with the multi-line flag get unlimited lines, others one line; for example,
     * subject gets Int.MAX_VALUE lines and code gets 1.
     */
    private fun textInput(value: String?, label: Int, descriptorId: Int, maxLength: Int, inputType: Int, isRequired: Boolean) =
        InlineDescriptorUtils.createTextInputDescriptor(
            this,
            value,
            label,
            descriptorId,
            maxLength,
            inputType,
            isCreateOrEdit,
            isEditableByScreenConfig,
            isRequired,
            true,
            maxLines = if (inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE != 0) Int.MAX_VALUE else 1
        )
}
