/*
 * Fills the service call detail header with the subject, dates, priority badge and codes from a
 * DTOServiceCall. The base DetailsHeaderViewInline is given the screen config key, descriptor id
 * and subject hint id. bindDto does nothing for a null call. Otherwise it sets the listener first,
 * then the closed-status background, the calculated date range, the subject, the priority and the
 * codes.
 */
package com.galderel.android.modules.serviceCall

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.modules.utils.getHeaderDateCalculator
import com.galderel.android.ui.inline.DetailsHeaderViewInline
import com.sap.fsm.R

class ServiceCallHeaderViewInline : DetailsHeaderViewInline<DTOServiceCall> {
    override val screenConfigKey: String = "serviceCall.subject"
    @IdRes
    override val descriptorId: Int = R.id.mServiceCallSubject
    @StringRes
    override val subjectHintId: Int = R.string.enter_service_call_subject

    /**
     * The two shorter constructors delegate here, with null attributes and style 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun bindDto(
            serviceCall: DTOServiceCall?,
            actionMode: IDescriptor.ActionModeType,
            onRowActionListener: OnRowActionListener?,
            isInitialBindCall: Boolean
    ) {
        serviceCall ?: return
        // Only MODE_SHOW counts as read-only, so codes stay editable in every other action mode.
        val isReadOnlyMode = actionMode == IDescriptor.ActionModeType.MODE_SHOW

        setOnRowActionListener(onRowActionListener)
        adjustBackground(DTOServiceCallUtils.isStatusClosed(serviceCall))
        setStartDateAndEndDate(getHeaderDateCalculator(serviceCall))

        setSubject(serviceCall.subject, actionMode, onRowActionListener, isInitialBindCall)
        // The badge's background and text colours come from priorityColors, and its label from
        // getPriorityTransformation(false).
        serviceCall.priorityColors.let {
            setPriority(it.background, it.textColor, serviceCall.getPriorityTransformation(false))
        }

        setCodes(serviceCall.code, null, isReadOnlyMode)
    }
}
