/*
 * Header view for an activity's detail screen that fills in subject, dates, priority, codes,
 * hazard and service call type from a DTOActivity. Each bind cancels the previous coroutine scope
 * and starts a new one. Priority colors and label are computed on the default dispatcher, then all
 * views are set on the main dispatcher. The hazard view is set up before the service call type
 * because the latter reads the hazard view's visibility. Detaching from the window cancels the
 * running scope.
 */
package com.galderel.android.modules.act.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.ActivityHazardTypeProvider
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.HazardTypeProvider
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.modules.utils.getHeaderDateCalculator
import com.galderel.android.ui.inline.DetailsHeaderViewInline
import com.galderel.android.widgets.text.CustomFontTextView
import com.galderel.android.widgets.text.TextColorAndBackground
import com.galderel.extensions.isVisible
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivityHeaderViewInline : DetailsHeaderViewInline<DTOActivity> {

    private var uiScope: CoroutineScope? = null

    /**
     * Read on every bind, so a change takes effect on the next bindDto call.
     */
    var isShowHazardAndServiceCallType: Boolean =
            true // when false, the service call type is hidden while the hazard view is shown

    @IdRes
    override val descriptorId: Int = R.id.mActivitySubject

    @StringRes
    override val subjectHintId: Int = R.string.enter_activity_subject

    override val screenConfigKey: String = "activity.subject"

    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attributeSet, defStyle)

    override fun bindDto(
        activity: DTOActivity?,
        actionMode: IDescriptor.ActionModeType,
        onRowActionListener: OnRowActionListener?,
        isInitialBindActivityCall: Boolean
    ) {
        // if activity isn't ready yet - just leave
        activity ?: return

        // Cancelling first keeps a slower earlier bind from overwriting this one with stale
        // activity data.
        ScopeProvider.cancel(uiScope)
        uiScope = ScopeProvider.newScope()
        uiScope?.launch(DispatcherProvider.main) {
            // Assigned inside the background block and read after it returns, together with the
            // colors it yields.
            var priorityLabel: String? = null
            val colors: TextColorAndBackground = withContext(DispatcherProvider.default) {
                val priorityColors = activity.priorityColors
                priorityLabel = activity.getPriorityLabel()
                priorityColors
            }

            // Only show mode counts for setCodes; any other mode passes false.
            val isModeShow = (actionMode == IDescriptor.ActionModeType.MODE_SHOW)
            setOnRowActionListener(onRowActionListener)
            adjustBackground(DTOActivityUtils.isActivityClosed(activity))
            setStartDateAndEndDate(getHeaderDateCalculator(activity, isShownOnTimeLineView))
            setSubject(
                    activity.subject,
                    actionMode,
                    onRowActionListener,
                    isInitialBindActivityCall
            )
            setPriority(colors.background, colors.textColor, priorityLabel)
            setCodes(activity.code, activity.relatedServiceCall?.code, isModeShow)

            // Order matters: setServiceCallType checks whether the hazard view is visible, which
            // setHazardType has just decided.
            setHazardType(activity)
            setServiceCallType(activity)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops a pending bind from touching views after detach.
        ScopeProvider.cancel(uiScope)
        super.onDetachedFromWindow()
    }

    private fun setServiceCallType(activity: DTOActivity) {
        val mServiceCallType = findViewById<CustomFontTextView>(R.id.serviceCallType)
        // Hidden when the flag is off and the hazard view shows. Otherwise it is shown only when
        // the related service call has a translated type name, so an activity without one hides
        // it.
        if (!isShowHazardAndServiceCallType && findViewById<View?>(R.id.serviceCallHazardView).isVisible) {
            mServiceCallType.visibility = View.GONE
        } else {
            val serviceCallTypeName = activity.relatedServiceCall?.translatedTypeName
            if (serviceCallTypeName != null) {
                mServiceCallType.text = serviceCallTypeName
                mServiceCallType.visibility = View.VISIBLE
            } else {
                mServiceCallType.visibility = View.GONE
            }
        }
    }

    private fun setHazardType(activity: DTOActivity) {
        val hazardView: View = findViewById(R.id.serviceCallHazardView)
        val hazardTypeProvider: HazardTypeProvider<DTOActivity> = ActivityHazardTypeProvider(activity)
        hazardTypeProvider.setupHazardView(hazardView)
        // Clicks are forwarded to whatever hazardLabelClickListener is set at click time, if any.
        hazardView.setOnClickListener {
            hazardLabelClickListener?.onHazardLabelClick()
        }
    }

}
