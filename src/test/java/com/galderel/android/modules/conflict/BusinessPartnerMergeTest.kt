/*
 * Checks that, when a conflict makes a business partner a lead, the payment-term picker opened
 * from the merge screen leaves out deleted terms. A deleted term is stored locally. The test
 * builds a DataModificationError whose cloud copy is a lead and whose local copies share its id,
 * then opens ErrorMergeActivity with it. It taps the payment-term row, creates the screen that tap
 * started and reads the PaymentTermFragment's adapter.
 */
package com.galderel.android.modules.conflict

import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOPaymentTerm
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.modules.conflict.resolution.ErrorMergeActivity
import com.galderel.android.modules.paymentTerm.PaymentTermFragment
import com.galderel.android.repository.RepositoryProvider
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.sap.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The merge screen of a business partner, as it picks the partner's payment term. */
@RunWith(RobolectricTestRunner::class)
class BusinessPartnerMergeTest {

    companion object {
        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()
    }

    @Test
    fun aLeadsPaymentTermPickerListsNoDeletedTerm() = ScreenCrawler().run {
        val home = signInAndSync()
        // The term is stored already deleted, so any listing of it shows the filter failing.
        assertTrue(RepositoryProvider.getRepository()!!.newOrUpdateObj(
            DTOPaymentTerm(IDHelper.generateNew()).apply { name = "Withdrawn"; isDeleted = true }))
        // the cloud has made the partner (who has a price list) a lead
        val partnerId = "5A1E5000000000000000000000000001"
        val error = DataModificationError("conflict").apply {
            entityClass = DTOBusinessPartner::class.java
            // Only the cloud copy gets the LEAD type name, so it differs from both local copies of
            // the same id.
            cloudObject = DTOBusinessPartner(partnerId).apply { getDTOAvailable(); type = DTOBusinessPartner.BusinessPartnerType.LEAD.name }
            localObject = DTOBusinessPartner(partnerId)
            copyOfLocalObject = DTOBusinessPartner(partnerId)
        }
        // The error travels as a Parcelable extra under "error"; the !! fails the test if no
        // screen is created.
        val merge = create("conflict row", Intent(home, ErrorMergeActivity::class.java).putExtra("error", error as Parcelable))!!
        // The tap must start exactly one screen, and its intent is created as the picker.
        val picker = create("merge", tap(merge, R.id.mBPMergePaymentTerm).single().second) as FragmentActivity
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        val list = all(picker.supportFragmentManager.fragments).filterIsInstance<PaymentTermFragment>().single()
        repeat(10) { settle() }
        // "Withdrawn" must be absent; "30 days net", which this test does not store, is the only
        // name expected.
        assertEquals(listOf("30 days net"), list.adapter.currentList.orEmpty().map { it.name })
    }
}
