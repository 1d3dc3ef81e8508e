/*
 * Checks that a header added with a false clickable flag ends up in a row whose content frame is
 * not clickable after binding. The handler is driven directly: a listener with fixed counts, one
 * header, then the view holder created and bound at position 0.
 */
package com.galderel.android.widgets.adapter.recycler

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galderel.host.AndroidKeyStoreStandIn
import com.sap.fsm.R
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Headers and footers added in front of and after a list's rows. */
@RunWith(RobolectricTestRunner::class)
class AdapterWithHeaderAndFooterHandlerTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun headerMarkedNotClickableStaysNotClickable() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // The listener reports one item in all and a count of zero, matching a list that holds
        // only the header. notifyItemInserted does nothing, and the click callback is empty.
        val handler = AdapterWithHeaderAndFooterHandler(object : AdapterWithHeaderAndFooterHandler.HeaderAndFooterListener {
            override fun getItemCount() = 1
            override fun getCount() = 0
            override fun notifyItemInserted(position: Int) = Unit
        }) { _, _ -> }
        handler.addHeader(HeaderData(TextView(context), false, null))

        // The view type comes from getViewType(0), so the holder is created the way the handler
        // builds the row at the header's position.
        val holder = handler.createViewHolder(FrameLayout(context), handler.getViewType(0))
        handler.bindViewHolder(holder, 0)
        // The check is on the row's contentFrame, not on the TextView passed in with the header.
        val frame = holder.itemView.findViewById<View>(R.id.contentFrame)

        assertFalse(frame.isClickable)
    }
}
