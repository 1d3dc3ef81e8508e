/*
 * Holds the views of one service call list row and fills them in. setupViewHolder must run first:
 * it binds the lateinit views and builds two tinted copies of the service call icon, one for
 * closed calls and one for all others. The update methods then set each view from values prepared
 * by the caller. resolveFieldValue returns null for every path.
 */
package com.galderel.android.modules.serviceCall

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.empty
import com.sap.fsm.R

class ServiceCallListComponent : IStandardListComponent<DTOServiceCall>{
    /*
     * Class Variables
     */

    /* ListItem properties */
    private lateinit var listIcon: ImageView
    private lateinit var codeLabel: TextView
    private lateinit var businessPartnerName: TextView
    private lateinit var timeLabel: TextView
    private lateinit var subjectLabel: TextView

    /* Drawables */
    private var serviceCallClosedIcon: Drawable? = null
    private var serviceCallIcon: Drawable? = null

    override fun setupViewHolder(itemView: View, customViewLayoutId: Int?, selectMode: SelectMode) {
        listIcon = itemView.findViewById(R.id.serviceCallModuleListIcon)
        codeLabel = itemView.findViewById(R.id.serviceCallCodeLabel)
        businessPartnerName = itemView.findViewById(R.id.serviceCallModuleBPNameLabel)
        timeLabel = itemView.findViewById(R.id.serviceCallModuleTimeTextView)
        subjectLabel = itemView.findViewById(R.id.serviceCallModuleSubjectLabel)

        // init icons
        val previousColor: Int = AndroidUtils.getColor(R.color.activity_list_previous_activity_tint, itemView.context)
        val iconColor =
            AndroidUtils.getColor(R.color.default_icon_tint_color, itemView.context)
        // Closed calls get the previous-activity tint; every other call gets the default icon
        // tint.
        serviceCallClosedIcon = AndroidUtils.getTintedVectorDrawable(R.drawable.service_calls, previousColor)
        serviceCallIcon = AndroidUtils.getTintedVectorDrawable(R.drawable.service_calls, iconColor)
    }

    fun updateListIcon(isServiceCallClosed: Boolean?) {
        // Both null and false choose the regular icon, so an unknown status shows as not closed.
        val icon =
            if (isServiceCallClosed == true) serviceCallClosedIcon else serviceCallIcon
        // Creates a new drawable from the shared constant state for this row; throws if
        // setupViewHolder has not built the icons.
        listIcon.setImageDrawable(icon!!.constantState!!.newDrawable())
    }

    fun updateTimeLabel(timeLabelValue: String) {
        timeLabel.text = timeLabelValue
    }

    fun updateSubjectLabel(subject: String?) {
        subjectLabel.text = subject
    }

    fun updateCodeLabel(code: String) {
        codeLabel.text = code
    }

    fun updateBusinessPartner(serviceCall: DTOServiceCall) {
        // A call without a business partner, or with a null name, shows empty text.
        val businessPartnerName_ = serviceCall.businessPartner?.name ?: String.empty()
        businessPartnerName.text = businessPartnerName_
        // Tags the label with the call's realGuid.
        businessPartnerName.tag = serviceCall.realGuid
    }

    /**
     * Returns null for every path and dto.
     */
    override fun resolveFieldValue(path: String, dto: DTOServiceCall): Any? {
        return null
    }
}
