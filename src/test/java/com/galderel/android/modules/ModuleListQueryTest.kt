/*
 * Checks the SQL that ModuleListQueryExecutor.buildAllQuery builds for DTOReportData lists. With
 * no condition argument the statement has no WHERE; with a search condition, the condition follows
 * WHERE in parentheses. AndroidKeyStoreStandIn is installed once, before the class's test.
 */
package com.galderel.android.modules

import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOReportData
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The list screens' query: a WHERE only for a filter or a search. */
@RunWith(RobolectricTestRunner::class)
class ModuleListQueryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun aListWithoutFilterHasNoWhereAndASearchIsItsCondition() {
        val lists = ModuleListQueryExecutor(DTOReportData::class.java)
        // trim() removes whitespace around the built text. With true and an empty UserInfo,
        // nothing is added for this table.
        assertEquals("SELECT * FROM dtoreportdata", lists.buildAllQuery(true, null, UserInfo()).toString().trim())
        // The double space after WHERE is part of the expected text, so the built string must
        // match it character for character.
        assertEquals("SELECT * FROM dtoreportdata WHERE  (name LIKE ?)",
            lists.buildAllQuery(true, "name LIKE ?", UserInfo()).toString().trim())
    }
}
