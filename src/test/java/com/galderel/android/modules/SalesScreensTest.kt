package com.galderel.android.modules

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.modules.salesorder.BasketListFragment
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.descriptor.inline.ErpErrorRowView
import com.galderel.host.AndroidKeyStoreStandIn
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.sap.fsm.R
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The sales screens (pickers, stages, competitors, invoices, approvals ...) that the detail and filter screens
 * of business partners, sales orders and sales opportunities open: after a sign-in and a sync of the server
 * stand-in's seed, each caller is opened as the app opens it, the row that opens the screen is tapped, and the
 * screen it starts is created and tapped through.
 */
@RunWith(RobolectricTestRunner::class)
class SalesScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AndroidKeyStoreStandIn.install()
            ServerStandIn.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = ServerStandIn.stop()
    }

    /** The module's screen, as the drawer of the home screen opens it. */
    private fun ScreenCrawler.module(home: HomeActivity, module: String): Activity {
        val open = BaseLoadingFragmentActivity::class.java.getDeclaredMethod(
            "startActivity", Modules.Instance::class.java, Boolean::class.javaPrimitiveType)
        open.isAccessible = true
        open.invoke(home, Modules.Instance(module, null), true)
        return create("module $module", shadowOf(home).nextStartedActivity)!!
    }

    /** Taps the controls (by id) of the screen, as the person does; returns the screens these start. */
    private fun ScreenCrawler.tap(screen: Activity, vararg ids: Int): List<Pair<String, Intent>> {
        val started = mutableListOf<Pair<String, Intent>>()
        for (id in ids) {
            val name = screen.resources.getResourceEntryName(id)
            val row = screen.findViewById<View>(id)
            assertTrue("$name shown on ${screen.javaClass.simpleName}", row != null)
            // the row's control that takes the tap: the row itself or the first part of it that listens
            fun control(view: View): View? = if (view.hasOnClickListeners()) view
                else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { control(group.getChildAt(it)) } }
            (control(row) ?: row).performClick()
            settle()
            shadowOf(screen).nextStartedActivity?.let { started += "tap $name (${screen.javaClass.simpleName})" to it }
        }
        return started
    }

    /** Taps the first shown view that [which] picks (a row of a list, a row of a kind); returns the screen it starts. */
    private fun ScreenCrawler.tapView(screen: Activity, what: String, which: (View) -> Boolean): Pair<String, Intent> {
        fun find(view: View): View? = if (view.isShown && which(view)) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val view = find(screen.window.decorView)
        fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }.orEmpty()
        assertTrue("$what shown on ${screen.javaClass.simpleName}: ${texts(screen.window.decorView)}", view != null)
        view!!.performClick()
        settle()
        return "tap $what (${screen.javaClass.simpleName})" to shadowOf(screen).nextStartedActivity
    }

    /** Taps the row of the screen's list that shows [text] (in one of its texts), scrolled to; returns the screen it starts. */
    private fun ScreenCrawler.row(screen: Activity, text: String): Pair<String, Intent> {
        fun shows(view: View): Boolean = view is TextView && view.text.contains(text) ||
            view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) }
        fun lists(view: View): List<RecyclerView> = if (view is RecyclerView) listOf(view)
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { lists(group.getChildAt(it)) } }.orEmpty()
        val list = lists(screen.window.decorView).firstOrNull { it.isShown }
        for (position in 0 until (list?.adapter?.itemCount ?: 0)) {
            if ((0 until list!!.childCount).any { shows(list.getChildAt(it)) }) break
            list.scrollToPosition(position)
            settle()
        }
        return tapView(screen, "row $text") { it.parent is RecyclerView && shows(it) }
    }

    /** Selects the options-menu entry of the screen (by id or title); returns the screen it starts, if any. */
    private fun ScreenCrawler.menu(screen: Activity, id: Int, title: String? = null): Pair<String, Intent>? {
        val menu = MenuBuilder(screen)
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        val item = menu.findItem(id) ?: (0 until menu.size()).map { menu.getItem(it) }.first { it.title == title }
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
        settle()
        return shadowOf(screen).nextStartedActivity?.let { "menu ${item.title} (${screen.javaClass.simpleName})" to it }
    }

    /** The screens of the intents and those they start, [depth] levels deep (see [ScreenCrawler.crawl]). */
    private fun ScreenCrawler.reach(start: List<Pair<String, Intent>>, depth: Int): List<String> =
        start.map { it.second.component!!.className } + crawl(start, depth)

    private fun names(vararg screens: String) = screens.map { "com.galderel.android.modules.$it" }

    // One sign-in for all callers: screens a test leaves loading in the background would otherwise meet the
    // next test's fresh database.
    @Test
    fun salesScreensOpenFromTheirCallers() = ScreenCrawler().run {
        val home = signInAndSync()
        // the filters of opportunities and partners open the pickers of stages, interest levels, sources, industries,
        // partner groups and territories
        val opportunityFilter = create("filter", menu(module(home, Modules.SALES_OPPORTUNITY), R.id.item_filter)!!.second)!!
        val partnerFilter = create("filter", menu(module(home, Modules.BUSINESSPARTNER), R.id.item_filter)!!.second)!!
        val pickers = reach(
            tap(opportunityFilter, R.id.mOpportunityFilterStage, R.id.mOpportunityFilterLevelOfInterest,
                R.id.mOpportunityFilterInformationSource, R.id.mOpportunityFilterIndustry) +
                tap(partnerFilter, R.id.mBPFilterGroup, R.id.mBPFilterTerritory), 1)
        assertTrue(pickers.toString(), pickers.containsAll(names("salesOpportunity.SalesStageDTOModuleContainer",
            "salesOpportunity.InterestLevelModuleContainer", "salesOpportunity.InformationSourceModuleContainer",
            "salesOpportunity.IndustryModuleContainer", "businessPartnerGroup.BusinessPartnerGroupModuleContainer",
            "group.GroupModuleContainer")))

        // a partner's detail opens its invoices, competitor products, territory and address; a partner with an
        // ERP error opens the error
        val partners = module(home, Modules.BUSINESSPARTNER)
        val partner = create("list", row(partners, "Southbank Sales Ltd").second)!!
        val failing = create("list", row(partners, "Eastgate Errors GmbH").second)!!
        val invoices = create("detail", tap(partner, R.id.mBPAllInvoices).single().second)!!
        val products = create("detail", tap(partner, R.id.mBPAllCompetitorProducts).single().second)!!
        val ofPartner = listOf(invoices.javaClass.name, products.javaClass.name) + reach(listOf(row(invoices, "5001")) +
            tap(partner, R.id.mBPTerritory, AndroidUtils.getResourceId("generalAddress0")) +
            tapView(failing, "ERP error") { it is ErpErrorRowView }, 0)
        assertTrue(ofPartner.toString(), ofPartner.containsAll(names("invoice.InvoiceModuleContainer", "invoice.InvoiceDetailContainer",
            "competitor.product.CompetitorProductModuleContainer", "group.GroupDetailContainer", "address.AddressDetailContainer",
            "erpError.ERPErrorDetailContainer")))

        // the partner's competitor products list its products; a product opens its detail
        val product = reach(listOf(row(products, "Oven X")), 0)
        assertTrue(product.toString(), product.contains("com.galderel.android.modules.competitor.product.CompetitorProductDetailContainer"))

        // the approvals list the user's pending decisions; an approval opens its document draft
        val approval = create("list", row(module(home, Modules.APPROVAL), "[2] Draft order").second)!!
        val approvals = listOf(approval.javaClass.name) + reach(tap(approval, R.id.mApprovalObjectDescription), 0) +
            reach(listOf(row(module(home, Modules.PURCHASE_ORDER), "7001")), 0)
        assertTrue(approvals.toString(), approvals.containsAll(names("approvals.ApprovalDetailContainer",
            "approvals.DocumentDraftContainer", "purchaseorder.PurchaseOrderDetailContainer")))

        // a draft sales order in edit mode picks its payment term, payment type and shipping type (the user has the
        // UI permissions to edit them), its ship-to address and default usage
        val order = create("list", row(module(home, Modules.SALESORDER), "8301").second)!!
        menu(order, 0, "Edit")
        val ofOrder = reach(tap(order, R.id.mSalesOrderAndQuotationPaymentTerm, R.id.mSalesOrderAndQuotationPaymentType,
            R.id.mSalesOrderAndQuotationShippingType, R.id.mSalesOrderAndQuotationShipToAddress,
            R.id.mSalesOrderAndQuotationDefaultUsage), 0)
        assertTrue(ofOrder.toString(), ofOrder.containsAll(names("paymentTerm.PaymentTermModuleContainer",
            "paymentType.PaymentTypeModuleContainer", "shippingType.ShippingTypeModuleContainer",
            "address.AddressModuleContainer", "usage.UsageModuleContainer")))

        // its positions open the item picker with the order's basket; a position of the basket opens its detail,
        // which picks the position's currency
        val picker = create("detail", tap(order, R.id.mSalesOrderAndQuotationItemPick).single().second)!! as FragmentActivity
        val basket = picker.supportFragmentManager.fragments.filterIsInstance<BasketListFragment>().single()
            .requireView().findViewById<ListView>(android.R.id.list)
        basket.performItemClick(basket.adapter.getView(0, null, basket), 0, basket.adapter.getItemId(0))
        settle()
        val position = create("basket", shadowOf(picker).nextStartedActivity)!!
        val ofPosition = listOf(position.javaClass.name) + reach(tap(position, R.id.saleItemCurrency, R.id.saleItemUsage), 0)
        assertTrue(ofPosition.toString(), ofPosition.containsAll(names("salesorder.SaleItemDetailContainer",
            "currency.CurrencyModuleContainer")))

        // an opportunity lists its competitors and reasons; its stage bar opens a stage
        val opportunity = create("list", row(module(home, Modules.SALES_OPPORTUNITY), "Oven refit tender").second)!!
        val ofOpportunity = reach(tap(opportunity, R.id.mOpportunityallAllCompetitors, R.id.mOpportunityAllReasons), 0) +
            crawl(listOf("opportunity" to opportunity.intent), 1)
        assertTrue(ofOpportunity.toString(), ofOpportunity.containsAll(names("salesOpportunity.CompetitorModuleContainer",
            "salesOpportunity.ReasonModuleContainer", "salesOpportunity.SalesOpportunityStageDetailContainer")))
        settle()
    }
}
