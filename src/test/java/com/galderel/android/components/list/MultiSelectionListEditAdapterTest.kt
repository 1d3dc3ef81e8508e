/*
 * Checks that choosing the edit adapter's toolbar action shows loading at once, and that the
 * action and the hiding of loading come only when queued coroutine work runs. Before each test, a
 * dispatcher set on DispatcherProvider queues every dispatched block. The recording activity logs
 * show, action and hide in order, and the test drains the queue by hand between two assertions.
 * The dispatcher switch is undone after each test.
 */
package com.galderel.android.components.list

import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.modules.timeTask.TimeTaskListFragment
import com.galderel.host.AndroidKeyStoreStandIn
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import kotlin.coroutines.CoroutineContext

/** The edit action of a list with selectable rows. */
@RunWith(RobolectricTestRunner::class)
class MultiSelectionListEditAdapterTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /**
     * Records the loading calls instead of showing any UI, so their order relative to the action
     * can be asserted.
     */
    class RecordingActivity : BaseLoadingFragmentActivity() {
        val steps = mutableListOf<String>()
        override fun showLoading(isLoading: Boolean, backgroundThreadMessageResId: Int) { steps += "show" }
        override fun hideLoading(isLoading: Boolean, backgroundThreadMessageResId: Int) { steps += "hide" }
    }

    /** Coroutine work waits here until the test runs it. */
    private val queued = ArrayDeque<Runnable>()

    @Before
    fun queueCoroutines() {
        // dispatch never runs the block; it only queues it, so no coroutine work happens until the
        // test drains the queue.
        DispatcherProvider.testDispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) { queued.add(block) }
        }
        DispatcherProvider.useTestDispatchers = true
    }

    @After
    fun restoreDispatchers() {
        // Without this, a later test would still get the queueing dispatcher, and its coroutines
        // would never run.
        DispatcherProvider.useTestDispatchers = false
    }

    @Test
    fun loadingStaysUpUntilTheActionHasRun() {
        val activity = Robolectric.buildActivity(RecordingActivity::class.java).get()
        // Must match the id given to updateToolbarAttribute, so the menu item chosen below is the
        // adapter's action.
        val actionId = 7
        val adapter = MultiSelectionListEditAdapter(CoroutineScope(DispatcherProvider.main), activity).apply {
            isAllowZeroSelection = true
            isExitFromEditOnFinishEditing = false
            updateToolbarAttribute(R.drawable.save_checkmark_white, actionId, R.string.number_of_selected, "Save")
            setActionProcessor { _, _ -> activity.steps += "action" }
            bindFragment(null, TimeTaskListFragment())
        }

        adapter.onOptionItemSelected(RoboMenuItem(actionId))
        // Only the loading step has happened so far, because the action's work is still queued.
        assertEquals(listOf("show"), activity.steps)

        // Runs the queued blocks in order, including any that running one dispatches, until none
        // are left.
        while (queued.isNotEmpty()) queued.removeFirst().run()
        assertEquals(listOf("show", "action", "hide"), activity.steps)
    }
}
