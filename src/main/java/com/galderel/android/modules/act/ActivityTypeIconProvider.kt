/*
 * Chooses the tinted type icon shown for an activity. A locked assignment always gets a grey
 * assignment icon. Otherwise the tint follows the status: open and draft use the default tint, and
 * every other status uses grey. A follow-up activity, meaning one with a previous activity, takes
 * precedence over the type icon. A type missing from the map yields null. Both tint colours are
 * resolved from the application context when the object is first used.
 */
package com.galderel.android.modules.act

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.DTOActivityUtils.ActivityStatusType.DRAFT
import com.galderel.android.entities.util.DTOActivityUtils.ActivityStatusType.OPEN
import com.galderel.android.entities.util.DTOActivityUtils.ActivityTypes.ASSIGNMENT
import com.galderel.android.entities.util.DTOActivityUtils.ActivityTypes.CAMPAIGN
import com.galderel.android.entities.util.DTOActivityUtils.ActivityTypes.CONVERSATION
import com.galderel.android.entities.util.DTOActivityUtils.ActivityTypes.MEETING
import com.galderel.android.entities.util.DTOActivityUtils.ActivityTypes.NOTE
import com.galderel.android.entities.util.DTOActivityUtils.ActivityTypes.OTHER
import com.galderel.android.entities.util.DTOActivityUtils.ActivityTypes.TASK
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.equalsAny
import com.sap.fsm.R
import kotlin.jvm.JvmStatic

object ActivityTypeIconProvider {

    /**
     * Used for any activity with a previous activity, whatever its type.
     */
    @DrawableRes
    private val followUpActivityIcon = R.drawable.followup

    /**
     * Both colours are read only once at initialisation, so later changes to the colour resources
     * are not seen by this object.
     */
    private val defaultTint = ContextCompat.getColor(GalderelApplication.mContext, R.color.default_icon_tint_color)
    private val greyTint = ContextCompat.getColor(GalderelApplication.mContext, R.color.activity_list_closed)

    /**
     * The keys are enum names, and lookups compare them against the activity's type string.
     */
    private val typeToIconMap = mapOf(
            MEETING.name to R.drawable.activity_meeting,
            TASK.name to R.drawable.activity_task,
            NOTE.name to R.drawable.activity_note,
            OTHER.name to R.drawable.activity_unclear,
            CONVERSATION.name to R.drawable.activity_phonecall,
            ASSIGNMENT.name to R.drawable.assignment,
            CAMPAIGN.name to R.drawable.activity_campaign
    )

    @JvmStatic
    fun getTypeIcon(activity: DTOActivity): Drawable? {
        return when {
            // Comparing with true treats a null lock cache as not locked.
            activity.isAssignmentLockedCache == true -> buildIcon(R.drawable.assignment, greyTint)
            else -> {
                val tint = if (useDefaultTint(activity)) defaultTint else greyTint
                when {
                    activity.previousActivity != null -> buildIcon(followUpActivityIcon, tint)
                    // The containsKey check guards the !! on the lookup.
                    typeToIconMap.containsKey(activity.type) -> buildIcon(typeToIconMap[activity.type]!!, tint)
                    else -> null
                }
            }
        }
    }

    private fun useDefaultTint(activity: DTOActivity): Boolean {
        return activity.status.equalsAny(OPEN.name, DRAFT.name)
    }

    private fun buildIcon(@DrawableRes icon: Int, @ColorInt tint: Int): Drawable? {
        return AndroidUtils.getTintedVectorDrawable(icon, tint)
    }
}
