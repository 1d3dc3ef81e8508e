/*
 * Checks that NumericInputWidget reports a value set through updateInputData exactly once.
 * Coroutine work is queued instead of run, so the test decides when each block runs. The @Before
 * hook installs that dispatcher, and the @After hook switches test dispatchers off again so that
 * other tests get the normal ones.
 */
package com.galderel.android.widgets

import android.view.ContextThemeWrapper
import android.widget.EditText
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.host.AndroidKeyStoreStandIn
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/** The stepper that shows and reports a quantity. */
@RunWith(RobolectricTestRunner::class)
class NumericInputWidgetTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /** Work for the main dispatcher waits here until the test runs it. */
    private val queued = LinkedBlockingQueue<Runnable>()

    @Before
    fun queueCoroutines() {
        // Every dispatched block is only added to the queue; nothing runs until the test polls it.
        DispatcherProvider.testDispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) { queued.add(block) }
        }
        DispatcherProvider.useTestDispatchers = true
    }

    @After
    fun restoreDispatchers() {
        DispatcherProvider.useTestDispatchers = false
    }

    @Test
    fun shownValueIsReportedOnce() {
        // The app theme is put on the application context before the widget builds its views.
        val widget = NumericInputWidget(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val field = widget.findViewById<EditText>(R.id.quantity)
        val reported = mutableListOf<BigDecimal>()
        widget.onValueChanged = { reported += it }

        widget.updateInputData(BigDecimal.ZERO, BigDecimal.TEN, BigDecimal("5"))
        // Runs queued blocks one at a time until the field shows 5. poll waits up to five seconds,
        // and the !! turns an empty queue into a failure instead of an endless loop.
        while (field.text.toString() != "5") queued.poll(5, TimeUnit.SECONDS)!!.run()
        // The rest of the queue is run too, so any second report caused by showing the value would
        // reach reported before the check. The check expects exactly [5].
        while (queued.isNotEmpty()) queued.poll()!!.run()

        assertEquals(listOf(BigDecimal("5")), reported)
    }
}
