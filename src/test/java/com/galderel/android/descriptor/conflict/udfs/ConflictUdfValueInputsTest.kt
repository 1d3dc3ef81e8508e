/*
 * These tests cover getUdfValueDescriptorInputs, which makes one row per UDF meta from the local
 * and cloud value lists. Each row's selected value is taken from the merged list. Here a value
 * with no meta comes first in both the local and the merged lists. The test checks that the rows
 * after it still get their own merged values.
 */
package com.galderel.android.descriptor.conflict.udfs

import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The merge screen's UDF rows: each meta of the local and cloud objects is paired with the merged copy's value. */
@RunWith(RobolectricTestRunner::class)
class ConflictUdfValueInputsTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /**
     * A null guid leaves udfMeta null; this builds the value whose meta is gone.
     */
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

        // Null entries are dropped before the rows are compared.
        val rows = getUdfValueDescriptorInputs(local, cloud, merged).filterNotNull()

        // The value without a meta gives no row; the two remaining metas keep their order.
        assertEquals(listOf("meta-a", "meta-b"), rows.map { it.udfMeta.realGuid() })
        // "local a" and "cloud b" are exactly the merged copy's values for meta-a and meta-b. They
        // are not moved one place along by the orphan at the front of the list.
        assertEquals(listOf("local a", "cloud b"), rows.map { it.selectedValue?.value })
    }
}
