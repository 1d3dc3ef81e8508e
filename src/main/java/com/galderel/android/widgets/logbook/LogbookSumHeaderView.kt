/*
 * Shows a logbook summary header with three rows (activities, checklist, work time) whose texts
 * are filled through write-only properties. Its background follows the branding colour: the
 * branding component is set up in the constructors, registered on attach and unregistered on
 * detach. Click listeners are also attached on attach. Tapping a row shows a translated
 * description, and runDelayed then tries to hide it again.
 */
package com.galderel.android.widgets.logbook

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.google.android.material.appbar.AppBarLayout
import com.sap.fsm.R
import utilities.Debounce

/**
 * Delay handed to the Debounce that hides the description text after a row tap.
 */
private const val DESCRIPTION_HIDE_DELAY = 2000L

class LogbookSumHeaderView : LinearLayout, BrandingViewComponent.BrandingStyleableView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    /**
     * Property initializers run before any secondary constructor body, so this already exists when
     * init() calls into it.
     */
    private val brandingViewComponent = BrandingViewComponent(this)
    private val runDelayed = Debounce(DESCRIPTION_HIDE_DELAY)

    /**
     * Write-only: the getter always returns null and never reads the TextView back.
     */
    var numberOfCompletedActivities: String?
        get() = null
        set(value) {
            findViewById<TextView>(R.id.logbookSumAssignmentText).text = value
        }

    var numberOfCompletedCheckList: String?
        get() = null
        set(value) {
            findViewById<TextView>(R.id.logbookSumChecklistText).text = value
        }

    /**
     * A null value leaves the previously shown work time unchanged instead of clearing it.
     */
    var workTime: Long?
        get() = null
        set(value) {
            value?.let { time ->
                findViewById<TextView>(R.id.logbookSumWorkTimeText).text =
                    TimeUtil.formatHoursAndMinutes(time)
            }
        }

    /**
     * True only when the parent is an AppBarLayout sitting at top 0. For any other parent, or an
     * app bar with a non-zero top, the description is not hidden.
     */
    private fun isHeaderVisibleByScrollBehaviour(): Boolean {
        var view: View? = parent as? AppBarLayout
        view?.run {
            return (view.top == 0)
        }
        return false
    }

    private fun init() {
        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY)
    }

    /**
     * Runs on every attach, and setting a listener again replaces the earlier one. A row id
     * missing from the layout is skipped.
     */
    private fun setupOnClickListener() {
        findViewById<LinearLayout>(R.id.logbookSumActivities)?.let { view ->
            view.setOnClickListener {
                processClick(R.string.logbook_summary_activities)
            }
        }
        findViewById<LinearLayout>(R.id.logbookSumChecklist)?.let { view ->
            view.setOnClickListener {
                processClick(R.string.logbook_summary_checklist)
            }
        }
        findViewById<LinearLayout>(R.id.logbookSumWorkTime)?.let { view ->
            view.setOnClickListener {
                processClick(R.string.logbook_summary_work_time)
            }
        }
    }

    /**
     * Does nothing if the translation is null or the description view is absent.
     */
    private fun processClick(@StringRes textId: Int) {
        Language.trans(textId)?.apply {
            findViewById<TextView>(R.id.logbookSumDescriptionText)?.let { view ->
                view.text = this
                view.visibility = VISIBLE

                // The hide step runs through runDelayed. It hides the text only if the header is
                // still at its unscrolled position at that time, so otherwise the description
                // stays visible.
                runDelayed.attempt {
                    if (isHeaderVisibleByScrollBehaviour()) {
                        view.visibility = GONE
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        brandingViewComponent.register()

        setupOnClickListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        brandingViewComponent.unregister()
    }

    /**
     * Applies the branding colour as the background and redraws.
     */
    override fun onBrandingChanged(
        component: BrandingViewComponent,
        brandingColor: Int,
        brandingType: BrandingType
    ) {
        setBackgroundColor(brandingColor)
        invalidate()
    }

}
