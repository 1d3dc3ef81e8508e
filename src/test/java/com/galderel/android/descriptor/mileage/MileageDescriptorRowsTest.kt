/*
 * This test covers MileageInlineDescriptor, which builds text rows for the source, destination and
 * distance of a DTOMileage. It also covers MileageInlineDescriptorHandler, which writes text typed
 * into those rows back into the same DTOMileage. A recording listener keeps the view ids passed to
 * refreshUI, so the test can show that text edits ask for no refresh.
 */
package com.galderel.android.descriptor.mileage

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.inline.HorizontalSplitDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOMileage
import com.sap.fsm.R
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The mileage screen: the descriptor turns a mileage into its rows, and an edited row is written back by the handler. */
@RunWith(RobolectricTestRunner::class)
class MileageDescriptorRowsTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /**
     * Holds the actionViewId of every refreshUI call; it is expected to stay empty.
     */
    private val refreshed = ArrayList<Int>()
    private val listener = object : DescriptorDefaultHandler.OnRowActionHandlerListener {
        override fun refreshUI(type: IDescriptor.ActionModeType?, actionViewId: Int, updateContent: Boolean) { refreshed.add(actionViewId) }
        override fun startActivityForResult(intent: Intent?, requestCode: Int) = Unit
        override fun refreshMenuOptions() = Unit
    }

    @Test
    fun mileageIsShownInItsRowsAndEditedRowsAreWrittenBack() {
        val mileage = DTOMileage().apply { source = "Depot"; destination = "Site 4"; distance = BigDecimal("12.5") }

        // Split rows hold two inputs side by side. They are flattened into their left and right
        // halves, so each input row can be found directly by its id.
        val rows = MileageInlineDescriptor(null).getAllDescriptors(mileage, 2).filterNotNull()
            .flatMap { it.rowDescriptors.orEmpty() }.flatMap<BaseRowDescriptor, BaseRowDescriptor> { if (it is HorizontalSplitDescriptor) listOfNotNull(it.leftDescriptor, it.rightDescriptor) else listOf(it) }
        // single() fails if no row, or more than one row, has the id; the cast fails if the row is
        // not a text input.
        fun row(id: Int) = rows.single { it.id == id } as TextInputInlineDescriptor

        assertEquals("Depot", row(R.id.mMileageSource).content)
        assertEquals("Site 4", row(R.id.mMileageDestination).content)
        // The distance BigDecimal("12.5") is shown as the text "12.5".
        assertEquals("12.5", row(R.id.mMileageDistance).content)

        // as the text row does on each change: the text under "responseObject", then MODE_INLINE
        val handler = MileageInlineDescriptorHandler(ApplicationProvider.getApplicationContext(), listener, mileage, null)
        fun type(row: BaseRowDescriptor, text: String) {
            // Any existing userInfo is kept and the typed text is stored in it under
            // "responseObject".
            row.userInfo = (row.userInfo ?: UserInfo()).apply { putInfo("responseObject", text) }
            // MODE_INLINE together with the row's id decides which field of the mileage the text
            // is written to.
            handler.onClickAction(IDescriptor.ActionModeType.MODE_INLINE, row.userInfo, row.id)
        }
        type(row(R.id.mMileageSource), "Warehouse")
        type(row(R.id.mMileageDistance), "7.25")
        assertEquals("Warehouse", mileage.source)
        assertEquals(BigDecimal("7.25"), mileage.distance)
        // The destination row was never edited, so its value is unchanged.
        assertEquals("Site 4", mileage.destination)

        // "12,5" uses a comma, which the handler does not read as a number. The distance becomes
        // null rather than keeping 7.25.
        type(row(R.id.mMileageDistance), "12,5")  // not a number: the distance is dropped
        assertNull(mileage.distance)
        assertEquals(emptyList<Int>(), refreshed)  // text edits do not rebuild the screen
    }
}
