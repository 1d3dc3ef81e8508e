package com.galderel.android.widgets

import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.GregorianCalendar

/** The statistics pages of a week, a month or a year. */
@RunWith(RobolectricTestRunner::class)
class StatisticsFlipperTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun titleFollowsANewDateOfTheSameType() {
        val flipper = StatisticsFlipper(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        val titles = mutableListOf<String>()
        flipper.initSubViews()
        flipper.setOnTitleChangeListener { titles += it }

        flipper.initialize(StatisticsFlipper.StatisticsDateType.Monthly, GregorianCalendar(2024, 2, 5).time)
        flipper.initialize(StatisticsFlipper.StatisticsDateType.Monthly, GregorianCalendar(2024, 4, 5).time)

        assertEquals("05 - 2024", titles.last())
    }
}
