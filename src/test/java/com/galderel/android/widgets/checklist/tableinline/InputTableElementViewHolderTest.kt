/*
 * Checks that binding a number or a text input cell sets up its field at once, before any
 * coroutine work runs. During each test, a dispatcher that only queues blocks replaces the
 * coroutine dispatchers, so whatever binding leaves to coroutines stays undone. Each test inflates
 * the cell's layout in the app theme, binds a new element with false and a new
 * TableElementViewState, and then reads the field.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement
import com.galderel.android.entities.checklist.element.TextInputChecklistElement
import com.galderel.android.picker.numeric.DigitsKeyListener
import com.galderel.host.AndroidKeyStoreStandIn
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineDispatcher
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.coroutines.CoroutineContext

/** The input cells of a smart form's table. */
@RunWith(RobolectricTestRunner::class)
class InputTableElementViewHolderTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /** Coroutine work (in the app on a background thread) waits here and is never run. */
    private val queued = ArrayDeque<Runnable>()

    @Before
    fun queueCoroutines() {
        DispatcherProvider.testDispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) { queued.add(block) }
        }
        DispatcherProvider.useTestDispatchers = true
    }

    /**
     * Switching test dispatchers off brings back the normal ones for later tests. testDispatcher
     * itself stays set.
     */
    @After
    fun restoreDispatchers() {
        DispatcherProvider.useTestDispatchers = false
    }

    /**
     * Inflates with a FrameLayout parent for layout parameters but does not attach the view, as a
     * recycler does before handing the view to a holder.
     */
    private fun inflate(layout: Int) = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme).let {
        LayoutInflater.from(it).inflate(layout, FrameLayout(it), false)
    }

    @Test
    fun numberCellIsSetUpOnTheBindingThread() {
        val holder = NumberInputTableElementViewHolder(inflate(R.layout.checklist_numberinput_table_element_item))

        holder.bindElement(NumberInputChecklistElement(), false, TableElementViewState(), null)

        val detail = holder.itemView.findViewById<EditText>(R.id.detail)
        // Both checks can pass only if bindElement set the field itself, since queued coroutine
        // work never runs: the field must be disabled and must use the app's DigitsKeyListener.
        assertFalse(detail.isEnabled)
        assertTrue(detail.keyListener is DigitsKeyListener)
    }

    @Test
    fun textCellIsSetUpOnTheBindingThread() {
        val holder = TextInputTableElementViewHolder(inflate(R.layout.checklist_textinput_table_element_item))

        holder.bindElement(TextInputChecklistElement(), false, TableElementViewState(), null)

        // Here too, the disabled state must come from binding alone.
        assertFalse(holder.detailView.isEnabled)
    }
}
