/*
 * Shows a one-time overlay that points out long-tap editing on one row of a rows view. start walks
 * the view tree on a background coroutine and picks the first editable row, but only if the
 * configuration built here has not been marked seen. It then hops to the main thread to build an
 * EditFeatureDiscoveryView snapshot, placed at the row's height inside a full-screen tinted
 * container. The container is added to the WindowManager and faded in. A tap marks the
 * configuration seen and calls close, which cancelFeatureDiscovery also uses.
 */
package com.galderel.android.modules.act.featurediscovery

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.featurediscovery.FeatureDiscoveryProvider
import com.galderel.android.components.featurediscovery.TapTargetConfiguration
import com.galderel.android.components.featurediscovery.TapTargetConfigurationBuilder
import com.galderel.android.components.featurediscovery.TapTargetProcessor
import com.galderel.android.components.featurediscovery.TapTargetType
import com.galderel.android.components.featurediscovery.hasBeenSeen
import com.galderel.android.components.featurediscovery.markAsSeen
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.extensions.empty
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlin.math.abs

class ActivityFeatureDiscoveryProvider : FeatureDiscoveryProvider() {
    /**
     * The tag and version go into configuration, whose seen state decides whether start shows
     * anything.
     */
    private val longTapForEditTag = "long_tap_for_edit_tag"
    private val longTapForEditVersion = 1
    /**
     * findTargetView never returns views with these ids, but it still searches the children of an
     * excluded view group.
     */
    private val targetsToExclude = listOf(R.id.activityCheckInWarning, R.id.activityCheckoutConditions)
    private val processor = TapTargetProcessor()
    private val configuration = TapTargetConfigurationBuilder(processor)
        .setTag(longTapForEditTag)
        .setVersion(longTapForEditVersion)
        .setTitle(String.empty())
        .setDescription(String.empty())
        .setTapTargetType(TapTargetType.VIEW)
        .build()
    /**
     * This scope is shared by the tree walk, the main-thread launches and close, which cancels it.
     */
    private val scope = ScopeProvider.newScope(DispatcherProvider.default)

    /**
     * Set when the overlay is built and cleared by close; it is null before any overlay exists or
     * after closing.
     */
    private var featureDiscoveryContainer: FrameLayout? = null

    fun start(rowsView: ViewGroup) {
        scope.launch {
            if (!configuration.hasBeenSeen(processor)) {
                findTargetView(rowsView)
                    ?.run {
                        // post queues the hand-off on the target's message queue. Inside run, this
                        // is the found View, so the private start(View) overload is called.
                        post { start(this) }
                    }
            }
        }
    }

    @WorkerThread
    private fun findTargetView(view: View?): View? {
        return when {
            // The search is depth-first in child order, and a matching view is returned before its
            // own children are checked. An excluded match that is a ViewGroup falls through to the
            // next branch, which searches its children.
            view is ILongClickableForEditView && !targetsToExclude.contains(view.id) -> view
            view is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    view.getChildAt(i)
                        ?.let(::findTargetView)
                        ?.let { return it }
                }
                return null
            }
            else -> return null
        }
    }

    private fun start(targetView: View) {
        scope.launch(DispatcherProvider.main) {
            createAndShowFeatureDiscoveryView(targetView)
        }
    }

    @MainThread
    private fun createAndShowFeatureDiscoveryView(targetView: View) {
        val context = targetView.context
        val locationInWindow = IntArray(2)
        targetView.getLocationInWindow(locationInWindow)
        // Only the vertical window coordinate is used because the card spans the full width.
        val y = locationInWindow.last()

        val outSidePadding = context.resources.getDimensionPixelSize(R.dimen.padding_large)
        val editFeatureDiscoveryView = EditFeatureDiscoveryView(context)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Places the card one padding above the row. For example, y 300 and padding 24 give a
        // margin of 276. abs keeps the margin non-negative when the row lies within one padding of
        // the top, so y 10 gives 14 rather than -14.
        layoutParams.topMargin = abs(y - outSidePadding)
        editFeatureDiscoveryView.layoutParams = layoutParams
        editFeatureDiscoveryView.updateTargetViewState(targetView, getOuterCircleColor())

        FrameLayout(context).also {
            featureDiscoveryContainer = it
            it.setBackgroundColor(AndroidUtils.getColor(R.color.bg_outside_edit_feature_discovery_view, context))
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            it.setOnClickListener {
                // A tap anywhere on the container records the configuration as seen, which the
                // hasBeenSeen check in start reads, and then tears the overlay down.
                configuration.markAsSeen(processor)
                close()
            }
            it.addView(editFeatureDiscoveryView)
            // The container starts invisible; showFeatureDiscoveryView fades it to full opacity
            // over 200 ms after adding it.
            it.alpha = 0F
            val params = WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                PixelFormat.TRANSPARENT
            )
            // The container is built first; adding it to the WindowManager and animating it
            // happen in a later main-thread coroutine.
            scope.launch(DispatcherProvider.main) {
                showFeatureDiscoveryView(it, windowManager, params)
            }
        }
    }

    private fun showFeatureDiscoveryView(
        container: FrameLayout,
        windowManager: WindowManager,
        params: WindowManager.LayoutParams
    ) {
        windowManager.addView(container, params)
        container.animate()
            .alpha(1F)
            .setDuration(200L)
            .start()
    }

    private fun close() {
        // Cancels the scope shared with start and the show step before the overlay is removed.
        ScopeProvider.cancel(scope)
        val context = featureDiscoveryContainer?.context
        // The WindowManager comes from the container's own context, so with no container both are
        // null and nothing is removed. The container is removed only if the show step has already
        // attached it to a parent.
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (featureDiscoveryContainer?.parent != null) windowManager?.run { removeViewImmediate(featureDiscoveryContainer) }
        // Clearing the field makes a repeated close, such as a tap followed by
        // cancelFeatureDiscovery, do nothing.
        featureDiscoveryContainer = null
    }

    override fun cancelFeatureDiscovery() {
        super.cancelFeatureDiscovery()
        close()
    }
    //region FeatureDiscoveryProvider methods
    override fun getTapTargets(processor: TapTargetProcessor): Collection<TapTargetConfiguration> {
        // Returns no targets because the row to highlight is found at run time by start, not
        // declared up front.
        return ArrayList()
    }

    /**
     * The overlay is started through start with a rows view, not through this entry point.
     */
    override fun startFeatureDiscovery(delay: Long, activity: Activity) {}
    //endregion
}
