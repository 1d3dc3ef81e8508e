package com.galderel.android.entities.dto

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.IDHelper
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.data.DOMPermissions
import com.galderel.android.entities.data.Rate
import com.galderel.android.permission.ObjectPermissions
import com.galderel.android.permission.Permission
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncStreamWriter
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.math.BigDecimal

/** Rules of single DTOs that screens and prices rely on. */
@RunWith(RobolectricTestRunner::class)
class DtoRulesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    @After
    fun closeDatabase() = RepositoryProvider.reset()

    private fun rate(effectiveFrom: Long, value: String) = Rate().apply {
        this.effectiveFrom = effectiveFrom
        this.value = BigDecimal(value)
    }

    /** A tax whose first listed rate starts later still gives the rate in effect at the date. */
    @Test
    fun taxRateIsTheOneInEffectAtTheDate() {
        val tax = DTOTax().apply {
            rates = InlineContainer(arrayListOf(rate(3_000L, "21"), rate(1_000L, "19")), Rate::class.java)
        }
        assertEquals(0, BigDecimal("19").compareTo(tax.fetchMaxRateByDate(2_000L)!!.value))
    }

    /** Without any work-step definitions in the company, an assignment has no work steps. */
    @Test
    fun assignmentWithoutStepDefinitionsHasNoWorkSteps() {
        RepositoryProvider.reset()
        RepositoryProvider.setupRepositories(3, 7, "11")
        assertTrue(DTOServiceAssignment().fetchWorkSteps().isEmpty())
    }

    private fun syncJson(dto: DTOSyncObject) = ByteArrayOutputStream().also { out ->
        SyncStreamWriter(out, StreamType.JSON).run { dto.writeToStream(this); flush() }
    }.toString()

    /** Records written for sync upload carry their id, and an object group without ids is still a whole record. */
    @Test
    fun syncRecordsCarryTheirIdAndLeaveOutAnEmptyIdList() {
        val level = DTOItemWarehouseLevel().apply { id = IDHelper.generateNew() }
        assertTrue(syncJson(level).contains("\"id\":\"${level.id}\""))

        val group = syncJson(DTOObjectGroup().apply { code = "G1"; objectType = "EQUIPMENT" })
        assertTrue(group.contains("\"objectType\":\"EQUIPMENT\""))
        assertFalse(group.contains("objectIds"))
    }

    /** A production order status outside the known ones, or none, is shown as it came. */
    @Test
    fun unknownProductionOrderStatusIsShownAsItCame() {
        assertEquals("ON_HOLD", DTOProductionOrder.pickStatusTransformation("ON_HOLD"))
        assertNull(DTOProductionOrder.pickStatusTransformation(null))
    }

    /** Each entry of an invoice's create menu has a view id of its own. */
    @Test
    fun invoiceCreateMenuEntriesHaveDistinctIds() {
        val ids = DTOInvoice().creatableObjectClasses()!!.map { it.attachedViewId }
        assertEquals(ids.distinct(), ids)
    }

    /** Clearing a call's partner keeps its equipment for a user who may pick any equipment for service calls. */
    @Test
    fun clearingThePartnerKeepsEquipmentWhenAnyEquipmentIsAllowed() {
        val before = GalderelApplication.getPermissions()
        val allowAny = ObjectPermissions(DOMPermissions(Permission.Target.EQUIPMENT.name, 0, 0, 0, 0,
            listOf(Permission.UIPermissionValue.UIPermissionValueAllowAnyForServiceCall.value)))
        GalderelApplication.setPermissions(allowAny)
        try {
            val call = DTOServiceCall().apply { equipments = LazyLoadingDtoListImpl(DTOEquipment::class.java, listOf("E1")) }
            call.bindRelatedObjByBP()
            assertEquals(listOf("E1"), call.equipments!!.ids)
        } finally {
            allowAny.removeNotifications()
            GalderelApplication.setPermissions(before)
        }
    }
}
