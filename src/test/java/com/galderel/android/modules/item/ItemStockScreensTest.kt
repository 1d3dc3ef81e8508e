package com.galderel.android.modules.item

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.galderel.android.components.deeplink.ScreenNavigator
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.modules.batch.BatchQuantityDetailContainer
import com.galderel.android.modules.batch.BatchQuantityModuleContainer
import com.galderel.android.modules.priceList.PriceListModuleContainer
import com.galderel.android.modules.productionOrder.ProductionOrderModuleContainer
import com.galderel.android.modules.reservedMaterial.ReservedMaterialModuleContainer
import com.galderel.android.modules.serialnumber.SerialNumberDetailContainer
import com.galderel.android.modules.serialnumber.SerialNumberModuleContainer
import com.galderel.android.modules.warehouse.WareHouseDetailContainer
import com.galderel.android.modules.warehouse.WarehouseModuleContainer
import com.galderel.host.AndroidKeyStoreStandIn
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.sap.fsm.R
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The item, stock and price screens that other screens open: after a sign-in and a first sync against the server
 * stand-in (seed objects "17E45..."), the callers are opened as the app links to them, the row that opens each
 * screen is tapped, and the screen is created with the intent its caller built and tapped through.
 * A tall screen, so that the detail screens lay out all their rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class ItemStockScreensTest {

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

        const val ACTIVITY = "6A1F0C2E9B4D4E7A8C3B5D6E7F805001"
        const val EQUIPMENT = "17E45000000000000000000000000091"
        const val SALES_ORDER = "17E45000000000000000000000000102"
        const val BATCH_MATERIAL = "17E45000000000000000000000000111"
        const val SERIAL_MATERIAL = "17E45000000000000000000000000113"
        const val EFFORT = "6A1F0C2E9B4D4E7A8C3B5D6E7F80B001"
    }

    /** Taps the row of the screen and returns the screen it starts. */
    private fun ScreenCrawler.tapRow(screen: Activity, row: Int): Intent {
        val view = screen.findViewById<View>(row)
        assertNotNull("row ${screen.resources.getResourceEntryName(row)} on ${screen.javaClass.simpleName}", view)
        fun tappable(v: View): View? = if (v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tappable(g.getChildAt(it)) } }
        tappable(view)!!.performClick()
        settle()
        return shadowOf(screen).nextStartedActivity
    }

    /** Taps every shown control of the id on the screen; returns the screens these taps start. */
    private fun ScreenCrawler.tapEach(screen: Activity, id: Int): List<Pair<String, Intent>> {
        val found = mutableListOf<View>()
        fun walk(v: View) { if (v.isShown && v.id == id) found += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(screen.window.decorView)
        return found.mapNotNull { view ->
            view.performClick()
            settle()
            shadowOf(screen).nextStartedActivity?.let { "tap ${screen.resources.getResourceEntryName(id)} (${screen.javaClass.simpleName})" to it }
        }
    }

    /** Taps the row showing the label on the screen; returns the screen it starts. */
    private fun ScreenCrawler.tapLabel(screen: Activity, label: String): Intent {
        fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == label && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(screen.window.decorView)
        assertNotNull("row $label on ${screen.javaClass.simpleName}", row)
        while (!row!!.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        settle()
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun itemAndStockScreensOpenFromTheirCallers() = ScreenCrawler().run {
        val home = signInAndSync()
        val inside = mutableListOf<String>()
        fun open(dto: DTOSyncObject, edit: Boolean): Activity {
            ScreenNavigator.launchDetailView(home, dto, edit)
            return create("${dto.javaClass.simpleName} link", shadowOf(home).nextStartedActivity)!!
        }
        // each screen is created once, right after the tap that starts it: the pickers read their arguments once.
        // [first] drives the screen's own controls before it is tapped through; the screens it starts are created.
        fun follow(what: String, intent: Intent, first: Activity.() -> Unit = {}) {
            inside += intent.component!!.className
            val screen = create(what, intent) ?: return
            screen.first()
            for ((tap, next) in tapThrough(screen)) {
                val name = next.component?.className ?: continue
                if (name.startsWith("com.galderel") && name !in inside) {
                    inside += name
                    create("$tap (${screen.javaClass.simpleName})", next)
                }
            }
        }

        // the reserved materials of an activity, with the lists of serial numbers and batches to take
        follow("reserved materials row", tapRow(open(DTOActivity(ACTIVITY), false), R.id.mReservedMaterialTitle)) {
            repeat(10) { settle(); Thread.sleep(50) }
            tapEach(this, R.id.checkbox) // all rows selected: batch and serial number rows offer their lists
            tapEach(this, R.id.delete) // the batch filled in for the batch row is taken out again
            for ((what, intent) in tapEach(this, R.id.reserved_material_add_batches_or_serials)) follow(what, intent)
        }

        // serial numbers, batches and warehouses of equipment and materials; production orders to book on
        follow("serial number row", tapRow(open(DTOEquipment(EQUIPMENT), false), R.id.mEquipmentDTOSerialNumber))
        val picker = create("effort object row", tapRow(open(DTOTimeEffort(EFFORT), true), R.id.mEffortObject))!!
        follow("production order row", tapRow(picker, R.id.mObjectPickerProductionOrder))
        follow("batch row", tapLabel(open(DTOMaterial(BATCH_MATERIAL), false), "B-2026-01")) {
            follow("warehouse row", tapRow(this, R.id.mBatchQuantityWarehouse))
        }
        follow("warehouse row", tapRow(open(DTOMaterial(SERIAL_MATERIAL), true), R.id.materialWarehouse))

        // the positions of a sales order: the basket, and in edit mode the item picker and the price lists
        follow("positions row", tapLabel(open(DTOSalesOrder(SALES_ORDER), false), Language.trans(R.string.SalesOrder_Detail_Positions)!!))
        val salesEdit = open(DTOSalesOrder(SALES_ORDER), true)
        follow("positions row", tapRow(salesEdit, R.id.mSalesOrderAndQuotationItemPick))
        follow("default price list row", tapRow(salesEdit, R.id.mSalesOrderAndQuotationDefaultPriceList))
        repeat(20) { settle(); Thread.sleep(50) } // the screens' background loading ends within the test
        val expected = listOf(ReservedMaterialModuleContainer::class, SerialNumberModuleContainer::class,
            BatchQuantityModuleContainer::class, SerialNumberDetailContainer::class, ProductionOrderModuleContainer::class,
            BatchQuantityDetailContainer::class, WareHouseDetailContainer::class, WarehouseModuleContainer::class,
            ItemModuleBasketContainer::class, ItemModulePicker::class, PriceListModuleContainer::class).map { it.java.name }
        assertTrue("not reached: ${expected - inside.toSet()}", inside.containsAll(expected))
    }
}
