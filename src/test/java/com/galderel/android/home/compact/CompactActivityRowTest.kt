/*
 * Checks that a compact list row keeps showing its own item's data when the recycler caches it.
 * The row is bound, then detached and attached again; afterwards it must show its own item's
 * partner text, not text left from an earlier binding. The recycler hooks on
 * BaseRecyclerListViewHolder are reached by name through reflection. The test then lets the main
 * looper run the row's posted work.
 */
package com.galderel.android.home.compact

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galderel.android.entities.dto.DTOActivityWithDay
import com.galderel.android.entities.util.ActivityHazardTypeProvider
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.host.AndroidKeyStoreStandIn
import com.sap.fsm.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.DateFormat

/** A row of the home compact list as the recycler drives it: bound, scrolled off and back. */
@RunWith(RobolectricTestRunner::class)
class CompactActivityRowTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /** The recycler's hooks of the row, which the adapter calls on it. */
    private fun CompactActivityViewHolder.hook(name: String, vararg args: Any) {
        // Exactly one declared method must carry the name, or single throws. isAccessible lets the
        // call reach a hook that is not public.
        BaseRecyclerListViewHolder::class.java.declaredMethods.single { it.name == name }
            .apply { isAccessible = true }.invoke(this, *args)
    }

    @Test
    fun aRowBackFromTheCacheBeforeItsWorkEndedStillShowsItsOwnItem() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val listener = object : ActivityWithDayAdapterListener {
            override fun onActivityClicked(dto: DTOActivityWithDay) = Unit
            override fun onHeaderPositionResolved() = Unit
        }
        val row = CompactActivityViewHolder(R.layout.activity_compact_item, FrameLayout(activity), { _, _ -> }, listener,
            DateFormat.getDateInstance(), ActivityHazardTypeProvider())
        val description = row.itemView.findViewById<TextView>(R.id.activityBusinessPartner)
        // Text left from an earlier item. The new item has no partner, so the row must clear it.
        description.text = "Partner of the row before"
        val item = DTOActivityWithDay().apply { subject = "Repair"; isFullyLoadedForShowInList = true }

        row.bindObject(item, false, 0)
        row.hook("postBindObject", item, 0)
        // Detaching and reattaching the row as the recycler's cache does, while work started by
        // the bind may still be pending.
        row.hook("onViewDetachedFromWindow")
        row.hook("onViewAttachedToWindow")
        // Runs posted main-thread work in up to 100 rounds, about 20 ms apart, doing nothing more
        // once the text is empty.
        repeat(100) { if (description.text.isNotEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

        // The row shows its own item, which has no partner, instead of keeping the old text.
        assertEquals("", description.text.toString())
    }
}
