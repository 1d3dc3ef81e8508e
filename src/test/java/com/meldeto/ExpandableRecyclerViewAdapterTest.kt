/*
 * Checks that expandAll keeps the group shown at the top of a scrolled list in place. A real
 * RecyclerView with a LinearLayoutManager is laid out in a Robolectric activity. Forty groups with
 * two child rows each are shown as TextViews. The list is scrolled to position 20, all groups are
 * expanded, and the visible rows are read in screen order.
 */
package com.meldeto

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Groups of rows that open and close under their header row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExpandableRecyclerViewAdapterTest {

    /**
     * Headers and children are plain TextViews showing their value. The footer factory throws, and
     * the test data passes null for every footer.
     */
    private class Rows(data: ArrayList<GroupData<String, out String, String?>>) : ExpandableRecyclerViewAdapter<String, String, String?>(data) {
        override fun onCreateParentViewHolder(parent: ViewGroup) = object : PViewHolder<String>(TextView(parent.context)) {
            override fun bind(position: Int, value: String, isExpanded: Boolean) { (itemView as TextView).text = value }
        }
        override fun onCreateChildViewHolder(parent: ViewGroup) = object : CViewHolder<String>(TextView(parent.context)) {
            override fun bind(position: Int, value: String, childIndex: Int) { (itemView as TextView).text = value }
        }
        override fun onCreateGroupFooterViewHolder(parent: ViewGroup): FViewHolder<String?> = throw UnsupportedOperationException()
    }

    /** Expanding all groups of a list scrolled down keeps the group shown at the top there, with its rows under it. */
    @Test
    fun expandAllKeepsTheShownGroupAtTheTop() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = LinearLayoutManager(screen)
        val list = RecyclerView(screen).apply { layoutManager = layout }
        screen.setContentView(list)
        val adapter = Rows(ArrayList((0 until 40).map { GroupData("G$it", listOf("g$it-1", "g$it-2"), null) }))
        list.adapter = adapter
        // While each group shows only its header row, position 20 is G20. The main looper is then
        // run so that the scroll is laid out before expanding.
        layout.scrollToPositionWithOffset(20, 0)
        shadowOf(Looper.getMainLooper()).idle()
        adapter.expandAll()
        shadowOf(Looper.getMainLooper()).idle()
        // Children are sorted by top, since child order need not follow screen order. Rows whose
        // bottom is at or above 0 are off screen and are dropped.
        val shown = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }.filter { it.bottom > 0 }
        // After expanding, G20 stays first with its rows g20-1 and g20-2 under it, followed by the
        // G21 header.
        assertEquals(listOf("G20", "g20-1", "g20-2", "G21"), shown.take(4).map { (it as TextView).text.toString() })
    }
}
