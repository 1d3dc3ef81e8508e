/*
 * A compound view that shows attachment sync state: a round progress bar, a count of items still
 * to sync, a Lottie icon and one of three status lines. The layout is inflated in init, and every
 * setter looks up its view by id. The error text, the sync type text and the waiting text are kept
 * mutually exclusive: showing one through its setter or through setWaitingText hides the other
 * two. Clearing always takes the hiding branch, so the setters do not loop. setFinishedMode swaps
 * the animation for a static icon, and the animation setter then knows it must replace that icon.
 */
package com.galderel.android.modules.syncattachment

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.galderel.android.components.translation.Language
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R

class AttachmentSyncProgress : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Failed mode fills the secondary track to 1000 and empties the primary one. Turning it off
     * clears only the secondary track, so the primary value stays as setProgress left it.
     */
    var isProgressFailedMode: Boolean = false
        set(value) {
            val progressBar = findViewById<ProgressBar>(R.id.sync_attachment_progress_round)
            if (value) {
                progressBar?.secondaryProgress = 1000
                progressBar?.progress = 0
            } else {
                progressBar?.secondaryProgress = 0
            }
            field = value
        }


    /**
     * Only a non-null, non-empty string shows the error; null or empty hides the error line.
     */
    var errorText: String? = null
        set(value) {
            val textView = findViewById<TextView>(R.id.sync_attachments_number_to_failed_text_id)
            if (value?.isNotNullNorEmpty().isNotNullAndTrue) {
                textView?.text = value
                textView?.visibility = VISIBLE
                setWaitingText(false) //drop waiting
                syncTypeText = null
            } else {
                textView?.visibility = GONE
            }
            field = value
        }

    @StringRes
    var syncTypeText: Int? = null
        set(value) {
            val textView = findViewById<TextView>(R.id.sync_attachments_sync_type)
            if (value != null) {
                textView?.visibility = VISIBLE
                textView?.text = Language.trans(value)
                errorText = null //drop error
                setWaitingText(false) //drop waiting
            } else {
                textView?.visibility = GONE
            }
            field = value
        }


    private var isStaticIconShown = false

    /**
     * Whether or not the resource is reloaded, playback starts only when the view is not already
     * animating, so setting the same value again keeps a running animation going.
     */
    @RawRes
    var animation: Int = -1
        set(value) {
            val lottieAnimationView =
                findViewById<LottieAnimationView>(R.id.sync_attachments_sync_icon)
            // Reloading the same animation would restart it, so it is set only when the resource
            // changes or a static icon replaced it.
            if (field != value || isStaticIconShown) {
                lottieAnimationView.setAnimation(value)
                field = value
                isStaticIconShown = false
            }
            if (!lottieAnimationView.isAnimating) {
                lottieAnimationView.playAnimation()
            }
        }

    var toSync: Int = -1
        set(value) {
            val textView = findViewById<TextView>(R.id.sync_attachments_number_value_id)
            textView?.text = value.toString()
            field = value
        }

    init {
        inflate(context, R.layout.sync_attachment_progress, this)
    }


    /**
     * The waiting line is shown only when isWaitingOn is true and a textId is given; if either is
     * missing, the line is hidden.
     */
    fun setWaitingText(isWaitingOn: Boolean, @StringRes textId: Int? = null) {
        val waitingText =
            findViewById<TextView>(R.id.sync_attachments_number_to_waiting_for_wifi)
        if (isWaitingOn && textId != null) {
            waitingText?.setVisibility(VISIBLE)
            waitingText?.setText(Language.trans(textId))
            errorText = null //drop error
            syncTypeText = null
        } else {
            waitingText?.setVisibility(GONE)
        }
    }

    fun setFinishedMode(isFailed: Boolean) {
        val icon =
            if (isFailed) R.drawable.sync_attachment_cloud_failed else R.drawable.sync_attachment_cloud_finished
        val lottieAnimationView =
            findViewById<LottieAnimationView>(R.id.sync_attachments_sync_icon)
        lottieAnimationView.cancelAnimation()
        lottieAnimationView.setImageDrawable(AndroidUtils.getVectorDrawable(icon))
        isStaticIconShown = true
    }

    /**
     * progressCount is the number still to sync, so the bar shows the finished share scaled by
     * 1000. Example: max 10 and progressCount 3 give (10 - 3) * 1000 / 10 = 700, while max 0 gives
     * -1.
     */
    fun setProgress(progressCount: Int, max: Int) {
        val progressBar = findViewById<ProgressBar>(R.id.sync_attachment_progress_round)
        toSync = progressCount
        progressBar?.progress = if (max > 0) (max - progressCount) * 1000 / max else -1
    }
}
