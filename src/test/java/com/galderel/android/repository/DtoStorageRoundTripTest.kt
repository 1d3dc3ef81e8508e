/*
 * Checks that DTOs written through the repository come back from the local database as they were
 * written. This covers plain fields, a price list reference, lazily loaded person lists, inline
 * lists, and the two outcomes of a delete. openCompanyDatabase sets up a fresh repository before
 * each test and closeDatabase resets it afterwards, so no rows carry over from one test to the
 * next. Constructing a DTO with an id is how each test reads the stored state back.
 */
package com.galderel.android.repository

import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.getRowCount
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPriceList
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/**
 * Objects kept in the local database: saved through their SqlAccessor as the screens save them, read back
 * through a proxy as the screens load them, changed, and deleted.
 */
@RunWith(RobolectricTestRunner::class)
class DtoStorageRoundTripTest {

    /**
     * Installed once, before any test opens a database.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /**
     * Table name used in the raw SQL queries below.
     */
    private val table = DBUtilities.getReguarTableName(DTOBusinessPartner::class.java)

    /** As InitDatabaseUtils opens the company's database: account, user, company. */
    @Before
    fun openCompanyDatabase() {
        // Resetting first means no repository left open by an earlier test is reused.
        RepositoryProvider.reset()
        RepositoryProvider.setupRepositories(3, 7, "11")
        assertTrue(RepositoryProvider.isInitialized())
    }

    @After
    fun closeDatabase() = RepositoryProvider.reset()

    private fun newPartner(name: String) = DTOBusinessPartner().apply {
        id = IDHelper.generateNew()
        this.name = name
    }

    /**
     * newOrUpdateObj reports whether the write succeeded; a failed write fails the test here.
     */
    private fun save(partner: DTOBusinessPartner) = assertTrue(RepositoryProvider.getRepository()!!.newOrUpdateObj(partner))

    @Test
    fun partnerIsReadBackWithItsFieldsAndRelationsAndAChangeReplacesIt() {
        // the sales persons are in the database already, as after a sync
        val salesPersons = List(2) { DTOPerson().apply { id = IDHelper.generateNew() } }
            .onEach { assertTrue(RepositoryProvider.getRepository()!!.newOrUpdateObj(it)) }.map { it.id }
        val partner = newPartner("Northwind Bakery").apply {
            city = "Zürich"
            creditLimitAmount = BigDecimal("1500.50")
            priceList = DTOPriceList("PL01")
            // The lazy list is built from the persons' ids only, so the persons are saved first.
            this.salesPersons = LazyLoadingDtoListImpl(DTOPerson::class.java, salesPersons)
            isComplete = true
        }
        save(partner)

        val loaded = DTOBusinessPartner(partner.id)
        assertEquals("Northwind Bakery", loaded.name)
        assertEquals("Zürich", loaded.city)
        // compareTo ignores scale, so 1500.50 read back as 1500.5 still passes.
        assertEquals(0, BigDecimal("1500.50").compareTo(loaded.creditLimitAmount))
        assertEquals("PL01", loaded.priceList?.id)
        // Compared as sets, so the order in which the ids are read back isn't checked.
        assertEquals(salesPersons.toSet(), loaded.salesPersons!!.ids.toSet())
        assertTrue(loaded.isComplete)

        loaded.name = "Northwind Bakery & Cafe"
        // Replacing the list with the first person alone checks that the second link is removed,
        // not kept.
        loaded.salesPersons = LazyLoadingDtoListImpl(DTOPerson::class.java, salesPersons.take(1))
        save(loaded)

        val reloaded = DTOBusinessPartner(partner.id)
        assertEquals("Northwind Bakery & Cafe", reloaded.name)
        assertEquals(salesPersons.take(1), reloaded.salesPersons!!.ids)
        // A single row with this id shows that the second save updated the row instead of adding
        // one.
        assertEquals(1, getRowCount("select id from $table where id=?", arrayOf(partner.id)))
    }

    @Test
    fun deletingKeepsASyncedPartnerAsDeletedOutOfListsAndRemovesANeverSyncedOne() {
        // Only this partner has lastChanged set. It is the one expected to survive its delete as a
        // flagged row.
        val synced = newPartner("Synced").apply { lastChanged = 1_700_000_000_000L }
        val local = newPartner("Local only")
        val kept = newPartner("Kept")
        listOf(synced, local, kept).forEach(::save)

        DTOSyncObjectUtils.deleteOrMarkAsDeleted(synced)
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(local)

        // The synced partner stays in the table, flagged deleted and not synchronized.
        assertTrue(DTOBusinessPartner(synced.id).isDeleted)
        assertFalse(DTOBusinessPartner(synced.id).isSynchronized)
        // The never-synced partner has no row left.
        assertFalse(DTOBusinessPartner(local.id).getDTOAvailable())
        // The filter wraps the id condition so deleted rows drop out: of the three ids, only kept
        // is listed.
        val listed = getListOfDTOsFromRequest(
            DTOBusinessPartner::class.java,
            "select * from $table where " + FilterUtils.addExcludeDeletedDtosFilter("id in (?,?,?)"),
            arrayOf(synced.id, local.id, kept.id)
        )
        assertEquals(listOf(kept.id), listed.map { it.id })
    }

    @Test
    fun emptyingAnInlineListRemovesItsSavedRows() {
        val equipment = DTOEquipment().apply {
            id = IDHelper.generateNew()
            name = "Boiler"
            nameTranslations = LazyLoadingDtoListImpl(KeyValueHolder().apply { key = "de"; value = "Kessel" })
        }
        assertTrue(RepositoryProvider.getRepository()!!.newOrUpdateObj(equipment))
        val loaded = DTOEquipment(equipment.id)
        assertEquals(listOf("Kessel"), loaded.nameTranslations!!.list.map { it.value })

        // Saving an empty inline list must delete the translation row saved before.
        loaded.nameTranslations = LazyLoadingDtoListImpl(emptyList<KeyValueHolder>())
        assertTrue(RepositoryProvider.getRepository()!!.newOrUpdateObj(loaded))

        // A null list and an empty list both read as empty through orEmpty.
        assertEquals(emptyList<String>(), DTOEquipment(equipment.id).nameTranslations?.list.orEmpty().map { it.value })
    }
}
