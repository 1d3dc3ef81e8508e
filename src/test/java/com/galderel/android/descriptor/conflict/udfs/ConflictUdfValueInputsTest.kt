package com.galderel.android.descriptor.conflict.udfs

import androidx.fragment.app.FragmentActivity
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.modules.conflict.MergeBaseActions
import com.galderel.android.modules.conflict.MergeBaseActivity.MergerType
import com.galderel.android.modules.conflict.merger.DateMerger
import com.galderel.android.modules.conflict.merger.DurationMerger
import com.galderel.android.modules.conflict.merger.Merger
import com.galderel.android.utilities.MergeTool
import com.galderel.android.widgets.descriptor.date.OnNewDatePickedListener
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The merge screen's UDF rows: each meta of the local and cloud objects is paired with the merged copy's value. */
@RunWith(RobolectricTestRunner::class)
class ConflictUdfValueInputsTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    private fun udf(metaGuid: String?, text: String) = UdfValue().apply {
        udfMeta = metaGuid?.let { DTOUdfMeta(it) }
        value = text
    }

    @Test
    fun aValueWithoutMetaDoesNotHideTheMergedValuesOfTheRowsAfterIt() {
        // the local object (and so its merged copy) holds a value whose meta is gone
        val local = mutableListOf(udf(null, "orphan"), udf("meta-a", "local a"), udf("meta-b", "local b"))
        val cloud = mutableListOf(udf("meta-a", "cloud a"), udf("meta-b", "cloud b"))
        val merged = mutableListOf(udf(null, "orphan"), udf("meta-a", "local a"), udf("meta-b", "cloud b"))

        val rows = getUdfValueDescriptorInputs(local, cloud, merged).filterNotNull()

        assertEquals(listOf("meta-a", "meta-b"), rows.map { it.udfMeta.realGuid() })
        assertEquals(listOf("local a", "cloud b"), rows.map { it.selectedValue?.value })
    }

    /** The merge screen around a merger: it gives the row's merge info and keeps what the merger saves. */
    class MergeHost : FragmentActivity(), MergeBaseActions {
        lateinit var info: UserInfo
        var saved: UserInfo? = null
        override fun getArguments(): UserInfo = info
        override fun onSaveSelectedItem(userInfo: UserInfo?) { saved = userInfo }
    }

    /** Shows the merger for a row whose merge sets two dependent properties at once (start and closing date), other values offered. */
    private fun shown(merger: Merger<*, *, *>, type: MergerType) = Robolectric.buildActivity(MergeHost::class.java).setup().get().apply {
        val long = Long::class.javaPrimitiveType
        info = UserInfo.getDateTimePickerUserInfo(ReflectArgs("setOpenDate", long, 100L))
        info.addMergerUserInfo(type, arrayOf(ReflectArgs("setOpenDate", long), ReflectArgs("setPredictedClosingDate", long)),
            MergeTool.getArrayList("cloud", "device"), MergeTool.getMultipleArrayList(1L, 2L, 3L, 4L), true, true,
            ConflictMergeableDescriptor.DefaultMergeValue.LOCAL)
        supportFragmentManager.beginTransaction().add(merger, null).commitNow()
    }

    @Test
    fun anOtherDateOrDurationPickedForADependentPropertyIsSavedToItsOwnRow() {
        val date = DateMerger()
        val dateHost = shown(date, MergerType.DATETIME)
        // the date the person picks in the date picker
        (DateMerger::class.java.declaredClasses.single { it.simpleName == "NewDatePickedListener" }
            .getDeclaredConstructor(DateMerger::class.java).apply { isAccessible = true }
            .newInstance(date) as OnNewDatePickedListener).onNewDatePicked(5000L)
        val duration = DurationMerger()
        val durationHost = shown(duration, MergerType.DURATION)
        // the duration picked in the duration picker, saved as its listener saves it (the other-value index)
        Merger::class.java.getDeclaredMethod("save", Any::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(duration, 7000L, -1)

        for ((host, picked) in listOf(dateHost to 5000L, durationHost to 7000L)) {
            @Suppress("UNCHECKED_CAST")
            assertEquals(picked, (host.saved!!.getInfoValue("general_dto_bind_args") as Array<ReflectArgs>)[0].values[0])
            assertFalse(host.saved!!.getBoolean("merge_is_complete"))
        }
    }
}
