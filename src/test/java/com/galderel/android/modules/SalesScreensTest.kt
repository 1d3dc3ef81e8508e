/*
 * Drives the sales screens end to end under Robolectric, with ScreenCrawler working against
 * ServerStandIn, which a class rule runs for all tests. Each test signs in and syncs, then opens a
 * module from the home screen. It taps rows, controls, dialog choices or menu entries, creates the
 * activity that each started intent names, and asserts on the screen class names it reached or on
 * the objects those screens edit. A child screen's result is handed back by hand with
 * receiveResult, and settle lets queued work finish before a check. The map test changes server
 * objects as another device would and syncs again to change what the app sees.
 */
package com.galderel.android.modules

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps.MapFragment
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.modules.salesorder.BasketListFragment
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.CSEditTextView
import com.galderel.android.widgets.descriptor.inline.ErpErrorRowView
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.sap.fsm.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The sales screens (pickers, stages, competitors, invoices, approvals ...) that the detail and filter screens
 * of business partners, sales orders and sales opportunities open: after a sign-in and a sync of the server
 * stand-in's seed, each caller is opened as the app opens it, the row that opens the screen is tapped, and the
 * screen it starts is created and tapped through.
 */
@RunWith(RobolectricTestRunner::class)
class SalesScreensTest {

    companion object {
        /**
         * A ClassRule exposed as a JvmField: JUnit runs ServerStandIn's rule once around all tests
         * of the class.
         */
        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()
    }

    /** Taps the first shown view that [which] picks (a row of a list, a row of a kind); returns the screen it starts. */
    private fun ScreenCrawler.tapView(screen: Activity, what: String, which: (View) -> Boolean): Pair<String, Intent> {
        // A depth-first search from the decor view that checks a view before its children and
        // returns the first shown view that which accepts.
        fun find(view: View): View? = if (view.isShown && which(view)) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val view = find(screen.window.decorView)
        // Collects the text of every TextView, so a failed lookup lists what the screen did show.
        fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }.orEmpty()
        // The assertion fails with the shown texts when nothing matched, before the !! below can
        // throw without them.
        assertTrue("$what shown on ${screen.javaClass.simpleName}: ${texts(screen.window.decorView)}", view != null)
        view!!.performClick()
        // started returns the label and intent of the screen that the click launched; the !! fails
        // when the click started nothing.
        return started(screen, "tap $what (${screen.javaClass.simpleName})")!!
    }

    /**
     * Prefixes each name with the modules package, so short names can be compared with full class
     * names.
     */
    private fun names(vararg screens: String) = screens.map { "com.galderel.android.modules.$it" }

    // One sign-in for all callers: screens a test leaves loading in the background would otherwise meet the
    // next test's fresh database.
    @Test
    fun salesScreensOpenFromTheirCallers() = ScreenCrawler().run {
        // Every later step starts from this home screen, which is shown after the sign-in and the
        // first sync.
        val home = signInAndSync()
        // the filters of opportunities and partners open the pickers of stages, interest levels, sources, industries,
        // partner groups and territories
        val opportunityFilter = create("filter", menu(module(home, Modules.SALES_OPPORTUNITY), R.id.item_filter)!!.second)!!
        // Each filter screen is created from the intent its module's filter menu entry starts.
        // Four rows of the opportunity filter and two of the partner filter are then tapped, and
        // all their intents go to reach together, one level deep.
        val partnerFilter = create("filter", menu(module(home, Modules.BUSINESSPARTNER), R.id.item_filter)!!.second)!!
        val pickers = reach(
            tap(opportunityFilter, R.id.mOpportunityFilterStage, R.id.mOpportunityFilterLevelOfInterest,
                R.id.mOpportunityFilterInformationSource, R.id.mOpportunityFilterIndustry) +
                tap(partnerFilter, R.id.mBPFilterGroup, R.id.mBPFilterTerritory), 1)
        // containsAll allows reach to have created more screens than the six named pickers.
        assertTrue(pickers.toString(), pickers.containsAll(names("salesOpportunity.SalesStageDTOModuleContainer",
            "salesOpportunity.InterestLevelModuleContainer", "salesOpportunity.InformationSourceModuleContainer",
            "salesOpportunity.IndustryModuleContainer", "businessPartnerGroup.BusinessPartnerGroupModuleContainer",
            "group.GroupModuleContainer")))

        // a partner's detail opens its invoices, competitor products, territory and address; a partner with an
        // ERP error opens the error
        val partners = module(home, Modules.BUSINESSPARTNER)
        // Two seeded partners are opened from the list: one whose detail has the usual rows, and
        // one whose detail carries an ERP error row.
        val partner = create("list", tapText(partners, "Southbank Sales Ltd")!!.second)!!
        val failing = create("list", tapText(partners, "Eastgate Errors GmbH")!!.second)!!
        // single() requires the invoices row to start exactly one screen.
        val invoices = create("detail", tap(partner, R.id.mBPAllInvoices).single().second)!!
        val products = create("detail", tap(partner, R.id.mBPAllCompetitorProducts).single().second)!!
        // The class names of the two screens created so far are joined with what reach creates
        // from an invoice row, the territory and first address rows, and the ERP error row.
        val ofPartner = listOf(invoices.javaClass.name, products.javaClass.name) + reach(listOf(tapText(invoices, "5001")!!) +
            tap(partner, R.id.mBPTerritory, AndroidUtils.getResourceId("generalAddress0")) +
            tapView(failing, "ERP error") { it is ErpErrorRowView }, 0)
        assertTrue(ofPartner.toString(), ofPartner.containsAll(names("invoice.InvoiceModuleContainer", "invoice.InvoiceDetailContainer",
            "competitor.product.CompetitorProductModuleContainer", "group.GroupDetailContainer", "address.AddressDetailContainer",
            "erpError.ERPErrorDetailContainer")))

        // the company's partner types: the partner list creates a partner; the user's sales employee: a new
        // opportunity's sales person; a map provider whose map runs here: the partner's address embeds its map
        tap(partners, R.id.createFab)
        // The create button opens a dialog of partner types instead of a screen; the first type is
        // clicked through the dialog's ListView, as a person picks it.
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        choices.performItemClick(choices.getChildAt(0), 0, choices.getItemIdAtPosition(0))
        // The chosen type starts its screen from the partner list, so the list is the activity
        // asked through started.
        val newPartner = reach(listOfNotNull(started(partners, "create, first choice (${partners.javaClass.simpleName})")), 0)
        assertTrue(newPartner.toString(), newPartner.contains("com.galderel.android.modules.bp.BusinessPartnerDetailContainer"))
        // A new opportunity is created from the create button of the opportunity module.
        val newOpportunity = create("list", tap(module(home, Modules.SALES_OPPORTUNITY), R.id.createFab).single().second)!!
        tap(newOpportunity, R.id.mOpportunitySalesPerson)
        // The sales person row opens a picker on the new opportunity, and the user's sales
        // employee is picked there by its text.
        tapText(newOpportunity, "Doe (Sales)")
        // Both location permissions are granted before the address opens, so the address screen
        // can show its map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val address = create("detail", tap(partner, AndroidUtils.getResourceId("generalAddress0")).single().second)!!
        // findViewById may return null; comparing isShown with true turns a missing map view into
        // a failed assertion instead of an exception.
        assertTrue("map shown", address.findViewById<View>(R.id.autonavi_map)?.isShown == true)

        // the partner's competitor products list its products; a product opens its detail
        val product = reach(listOf(tapText(products, "Oven X")!!), 0)
        // A competitor product row opens the product's detail screen.
        assertTrue(product.toString(), product.contains("com.galderel.android.modules.competitor.product.CompetitorProductDetailContainer"))

        // the approvals list the user's pending decisions; an approval opens its document draft
        val approval = create("list", tapText(module(home, Modules.APPROVAL), "[2] Draft order")!!.second)!!
        // The approval detail's own class name, the draft that its description row opens, and the
        // purchase order that a purchase-order row opens.
        val approvals = listOf(approval.javaClass.name) + reach(tap(approval, R.id.mApprovalObjectDescription), 0) +
            reach(listOf(tapText(module(home, Modules.PURCHASE_ORDER), "7001")!!), 0)
        assertTrue(approvals.toString(), approvals.containsAll(names("approvals.ApprovalDetailContainer",
            "approvals.DocumentDraftContainer", "purchaseorder.PurchaseOrderDetailContainer")))

        // a draft sales order in edit mode picks its payment term, payment type and shipping type (the user has the
        // UI permissions to edit them), its ship-to address and default usage
        val order = create("list", tapText(module(home, Modules.SALESORDER), "8301")!!.second)!!
        // The Edit menu entry switches the order to edit mode before its payment, shipping,
        // address and usage rows are tapped.
        menu(order, "Edit")
        val ofOrder = reach(tap(order, R.id.mSalesOrderAndQuotationPaymentTerm, R.id.mSalesOrderAndQuotationPaymentType,
            R.id.mSalesOrderAndQuotationShippingType, R.id.mSalesOrderAndQuotationShipToAddress,
            R.id.mSalesOrderAndQuotationDefaultUsage), 0)
        // containsAll allows more screens than the five named pickers.
        assertTrue(ofOrder.toString(), ofOrder.containsAll(names("paymentTerm.PaymentTermModuleContainer",
            "paymentType.PaymentTypeModuleContainer", "shippingType.ShippingTypeModuleContainer",
            "address.AddressModuleContainer", "usage.UsageModuleContainer")))

        // its positions open the item picker with the order's basket; a position of the basket opens its detail,
        // which picks the position's currency
        val picker = create("detail", tap(order, R.id.mSalesOrderAndQuotationItemPick).single().second)!! as FragmentActivity
        // single() fails unless the picker holds exactly one basket fragment; the fragment's view
        // holds the basket's ListView.
        val basket = picker.supportFragmentManager.fragments.filterIsInstance<BasketListFragment>().single()
            .requireView().findViewById<ListView>(android.R.id.list)
        // The first basket position is clicked with a view made by the adapter and its item id,
        // which are the arguments of a ListView item click.
        basket.performItemClick(basket.adapter.getView(0, null, basket), 0, basket.adapter.getItemId(0))
        // The position screen is started from the picker and created from the label and intent
        // that started returns.
        val position = started(picker, "basket")!!.let { create(it.first, it.second) }!!
        // The currency and usage rows of the position are tapped together.
        val ofPosition = listOf(position.javaClass.name) + reach(tap(position, R.id.saleItemCurrency, R.id.saleItemUsage), 0)
        assertTrue(ofPosition.toString(), ofPosition.containsAll(names("salesorder.SaleItemDetailContainer",
            "currency.CurrencyModuleContainer")))

        // an opportunity lists its competitors and reasons; its stage bar opens a stage
        val opportunity = create("list", tapText(module(home, Modules.SALES_OPPORTUNITY), "Oven refit tender")!!.second)!!
        // crawl, started from the opportunity's own intent and one level deep, adds the screens
        // the opportunity itself opens, such as its stage.
        val ofOpportunity = reach(tap(opportunity, R.id.mOpportunityallAllCompetitors, R.id.mOpportunityAllReasons), 0) +
            crawl(listOf("opportunity" to opportunity.intent), 1)
        assertTrue(ofOpportunity.toString(), ofOpportunity.containsAll(names("salesOpportunity.CompetitorModuleContainer",
            "salesOpportunity.ReasonModuleContainer", "salesOpportunity.SalesOpportunityStageDetailContainer")))
        // A final settle lets screens still loading finish inside this test.
        settle()
    }

    /**
     * A partner's address with its map, the location allowed: with the seed's AMap provider, the address's map
     * fragment holds its map; with Google's, which another device sets, the open address reloads after a sync.
     */
    @Test
    fun addressShowsItsMap() = ScreenCrawler().run {
        val home = signInAndSync()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // The seeded address gets a location and is sent as another device's change, so the next
        // sync stores it on the device.
        val place = ServerStandIn.serverObjects("Address", "addresses")["5A1E5000000000000000000000000090"]!!
            .put("location", JSONObject().put("latitude", 51.5).put("longitude", -0.1))
        ServerStandIn.otherDeviceSends("addresses", JSONObject().put("newOrUpdatedObjects", JSONArray().put(place)))
        // A null syncException means the sync finished without error.
        assertNull(ServerStandIn.sync().syncException)
        val partner = create("list", tapText(module(home, Modules.BUSINESSPARTNER), "Southbank Sales Ltd")!!.second)!!
        // single() requires the first address row to start exactly one screen.
        val address = tap(partner, AndroidUtils.getResourceId("generalAddress0")).single()
        // The address screen's map fragment is looked up by id and must hold a map object.
        assertNotNull((create(address.first, address.second)!!.fragmentManager.findFragmentById(R.id.autonavi_map) as MapFragment).map)
        // The seed holds one company settings object, and its map provider entry is switched to
        // GOOGLEMAPS.
        val settings = ServerStandIn.serverObjects("CompanySettings", "companySettings").values.single()
        settings.getJSONArray("settings").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
            .single { it.getString("key") == "SAP.FSM.MAP.Provider" }.put("value", "GOOGLEMAPS")
        ServerStandIn.otherDeviceSends("companySettings", JSONObject().put("newOrUpdatedObjects", JSONArray().put(settings)))
        assertNull(ServerStandIn.sync().syncException)
        // The address screen is created again after the settings sync, and one more sync runs
        // while it is open.
        create(address.first, address.second)
        assertNull(ServerStandIn.sync().syncException)
        // A final settle lets work still queued by the open address finish inside this test.
        settle()
    }

    /** A contact added on a new partner's create screen shows in the partner's contacts. */
    @Test
    fun aContactAddedToANewPartnerShows() = ScreenCrawler().run {
        // The partner module is opened directly from the home screen that signInAndSync returns.
        val partners = module(signInAndSync(), Modules.BUSINESSPARTNER)
        tap(partners, R.id.createFab)
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The first partner type is chosen in the create dialog, as in the crawl above.
        choices.performItemClick(choices.getChildAt(0), 0, choices.getItemIdAtPosition(0))
        // The cast to PersistentDetailContainer gives access to targetObject.
        val partner = started(partners, "create")!!.let { create(it.first, it.second) }!! as PersistentDetailContainer<*>
        // The new partner object is set in the background, so settle runs until it exists.
        while (partner.targetObject == null) settle()
        // The add-contacts row on the new partner starts the contact's create screen.
        val add = tapText(partner, "Add contacts")!!
        val contact = create(add.first, add.second)!! as PersistentDetailContainer<*>
        // The new contact object is likewise loaded in the background.
        while (contact.targetObject == null) settle()
        (contact.targetObject as DTOContact).apply { firstName = "Anna"; lastName = "Lindqvist" }
        // The save entry stores the contact with the first and last name set on its object just
        // above.
        menu(contact, R.id.item_save)
        // The save is given up to 200 settles to finish the contact screen.
        repeat(200) { if (!contact.isFinishing) settle() }
        // The contact screen's result code and intent are handed back to the partner by hand, as
        // the platform does when the child screen returns.
        shadowOf(partner).receiveResult(add.second, shadowOf(contact).resultCode, shadowOf(contact).resultIntent)
        settle()
        tapText(partner, "Lindqvist")
    }

    /** The name typed in a new opportunity's name picker is the opportunity's name. */
    @Test
    fun typedNameReachesTheOpportunity() = ScreenCrawler().run {
        val home = signInAndSync()
        // The new opportunity's create screen is cast so that its object can be read at the end.
        val opportunity = create("create", tap(module(home, Modules.SALES_OPPORTUNITY), R.id.createFab).single().second)!!
            as PersistentDetailContainer<*>
        // The name row starts the text picker.
        val name = tap(opportunity, R.id.mOpportunityName).single()
        val picker = create(name.first, name.second)!!
        // The typed text goes into the picker's edit field before it is saved.
        picker.findViewById<CSEditTextView>(R.id.mTextPickerEditText).setText("Lens grinding line 2027")
        menu(picker, R.id.item_save)
        // The picker's result is passed back to the opportunity, and the opportunity applies it to
        // its object.
        shadowOf(opportunity).receiveResult(name.second, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
        // The opportunity's object must carry exactly the typed text as its name.
        assertEquals("Lens grinding line 2027", (opportunity.targetObject as DTOSalesOpportunity).name)
    }
}
