package com.galderel.android.modules.item

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galderel.android.components.deeplink.ScreenNavigator
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOItem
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
import com.galderel.android.utilities.JavaUtils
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal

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
        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()

        const val ACTIVITY = "6A1F0C2E9B4D4E7A8C3B5D6E7F805001"
        const val EQUIPMENT = "17E45000000000000000000000000091"
        const val SALES_ORDER = "17E45000000000000000000000000102"
        const val BATCH_MATERIAL = "17E45000000000000000000000000111"
        const val SERIAL_MATERIAL = "17E45000000000000000000000000113"
        const val EFFORT = "6A1F0C2E9B4D4E7A8C3B5D6E7F80B001"
        const val HEATING_ELEMENT = "6A1F0C2E9B4D4E7A8C3B5D6E7F812001"
        val SALES_ITEMS = setOf("Heating element 3 kW", "Control board", "Sealant 300 ml")
    }

    /** The screen that the app's link to the object opens, created. */
    private fun ScreenCrawler.open(home: Activity, dto: DTOSyncObject, edit: Boolean): Activity {
        ScreenNavigator.launchDetailView(home, dto, edit)
        return started(home, "${dto.javaClass.simpleName} link")!!.let { create(it.first, it.second)!! }
    }

    /** What the shown views of the id under [root] show. */
    private fun texts(root: View, id: Int): List<String> =
        if (!root.isShown) emptyList() else if (root.id == id && root is TextView) listOf(root.text.toString())
        else (root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it), id) } }.orEmpty()

    /** Taps every shown control of the id (each row's, not only the first as [ScreenCrawler.tap]); returns the screens started. */
    private fun ScreenCrawler.tapEach(screen: Activity, id: Int): List<Pair<String, Intent>> {
        val found = mutableListOf<View>()
        fun walk(v: View) { if (v.isShown && v.id == id) found += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(screen.window.decorView)
        return found.mapNotNull { it.performClick(); started(screen, "tap ${screen.resources.getResourceEntryName(id)} (${screen.javaClass.simpleName})") }
    }

    @Test
    fun itemAndStockScreensOpenFromTheirCallers() = ScreenCrawler().run {
        val home = signInAndSync()
        val seen = mutableSetOf<String>()
        val inside = mutableListOf<String>()
        fun open(dto: DTOSyncObject, edit: Boolean) = open(home, dto, edit)
        // each screen is created once, right after the tap that starts it: the pickers read their arguments once.
        fun follow(start: List<Pair<String, Intent>>) { inside += reach(start, 1, seen) }
        // [first] drives the screen's own controls before it is tapped through; the screens it starts are created.
        fun follow(start: Pair<String, Intent>, first: Activity.() -> Unit) {
            inside += start.second.component!!.className.also { seen += it }
            val screen = create(start.first, start.second) ?: return
            screen.first()
            for ((what, next) in tapThrough(screen)) {
                val name = next.component?.className ?: continue
                if (name.startsWith("com.galderel") && seen.add(name)) { inside += name; create("$what (${screen.javaClass.simpleName})", next) }
            }
        }

        // the reserved materials of an activity, with the lists of serial numbers and batches to take
        follow(tap(open(DTOActivity(ACTIVITY), false), R.id.mReservedMaterialTitle).single()) {
            repeat(10) { settle(); Thread.sleep(50) }
            tapEach(this, R.id.checkbox) // all rows selected: batch and serial number rows offer their lists
            tapEach(this, R.id.delete) // the batch filled in for the batch row is taken out again
            follow(tapEach(this, R.id.reserved_material_add_batches_or_serials))
        }

        // serial numbers, batches and warehouses of equipment and materials; production orders to book on
        follow(tap(open(DTOEquipment(EQUIPMENT), false), R.id.mEquipmentDTOSerialNumber))
        val picker = tap(open(DTOTimeEffort(EFFORT), true), R.id.mEffortObject).single().let { create(it.first, it.second)!! }
        follow(tap(picker, R.id.mObjectPickerProductionOrder))
        follow(tapText(open(DTOMaterial(BATCH_MATERIAL), false), "B-2026-01")!!) {
            follow(tap(this, R.id.mBatchQuantityWarehouse))
        }
        follow(tap(open(DTOMaterial(SERIAL_MATERIAL), true), R.id.materialWarehouse))

        // the positions of a sales order: the basket, and in edit mode the item picker and the price lists
        follow(listOfNotNull(tapText(open(DTOSalesOrder(SALES_ORDER), false), Language.trans(R.string.SalesOrder_Detail_Positions)!!)))
        val salesEdit = open(DTOSalesOrder(SALES_ORDER), true)
        follow(tap(salesEdit, R.id.mSalesOrderAndQuotationItemPick))
        follow(tap(salesEdit, R.id.mSalesOrderAndQuotationDefaultPriceList))
        repeat(20) { settle(); Thread.sleep(50) } // the screens' background loading ends within the test
        val expected = listOf(ReservedMaterialModuleContainer::class, SerialNumberModuleContainer::class,
            BatchQuantityModuleContainer::class, SerialNumberDetailContainer::class, ProductionOrderModuleContainer::class,
            BatchQuantityDetailContainer::class, WareHouseDetailContainer::class, WarehouseModuleContainer::class,
            ItemModuleBasketContainer::class, ItemModulePicker::class, PriceListModuleContainer::class).map { it.java.name }
        assertTrue("not reached: ${expected - inside.toSet()}", inside.containsAll(expected))
    }

    @Test
    fun itemPickersListTheItemsAndPickThem() = ScreenCrawler().run {
        val home = signInAndSync()
        // a sales order's positions: its sales items are listed; the add button and a tap on a row put them in the basket
        val order = open(home, DTOSalesOrder(SALES_ORDER), true)
        val positions = tap(order, R.id.mSalesOrderAndQuotationItemPick).single()
        val picker = create(positions.first, positions.second)!!
        val basket = picker.findViewById<View>(R.id.mBasketFragmentContainer)
        assertEquals(SALES_ITEMS, texts(picker.findViewById(R.id.mItemPickLayout), R.id.mItemNameLabel).toSet())
        assertEquals(listOf("Heating element 3 kW"), texts(basket, R.id.mBasketItemLabel))
        tap(picker, R.id.mItemPlusButton)
        tapText(picker, "Sealant 300 ml")
        assertEquals(SALES_ITEMS, texts(basket, R.id.mBasketItemLabel).toSet())
        // leaving the picker, the order takes the three positions
        picker.onBackPressed()
        assertTrue(picker.isFinishing)
        shadowOf(order).receiveResult(positions.second, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
        assertEquals(listOf("3"), texts(order.findViewById(R.id.mSalesOrderAndQuotationItemPick), R.id.mRowDetailTextLabel))

        // a material's item: each item group is listed once, then the group's items; the tapped item becomes the material's
        val material = open(home, DTOMaterial(SERIAL_MATERIAL), true)
        val items = tap(material, R.id.materialItem).single()
        val itemPicker = create(items.first, items.second)!!
        assertEquals(listOf("Spare parts"), texts(itemPicker.findViewById(R.id.pager), R.id.mSimpleModuleListTypeView))
        tapText(itemPicker, "Spare parts")
        assertEquals(SALES_ITEMS, texts(itemPicker.findViewById(R.id.mFragmentContainer), R.id.mItemNameLabel).toSet())
        tapText(itemPicker, "Sealant 300 ml")
        assertTrue(itemPicker.isFinishing)
        shadowOf(material).receiveResult(items.second, shadowOf(itemPicker).resultCode, shadowOf(itemPicker).resultIntent)
        settle()
        assertEquals(listOf("Sealant 300 ml"), texts(material.findViewById(R.id.materialItem), R.id.mRowDetailTextLabel))
    }

    /** An order completed on the device counts once, with its own positions, in the stock of its item. */
    @Test
    fun theStockOfAnItemCountsAnOrderCompletedOnTheDeviceOnce() = ScreenCrawler().run {
        val home = signInAndSync()
        // the draft order of one heating element completed on the device (not yet sent); the seed's other drafts are synchronized
        val order = open(home, DTOSalesOrder(SALES_ORDER), false) as FragmentActivity
        menu(order, Language.trans(R.string.SalesOrder_CompleteOrder_L)!!)
        ((order.supportFragmentManager.findFragmentByTag("markAsReady") as DialogFragment).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val stock = tapText(open(home, DTOItem(HEATING_ELEMENT), false), Language.trans(R.string.ItemStock_Warehouses_Title_L)!!)!!
            .let { create(it.first, it.second)!! }
        repeat(10) { settle() }
        assertEquals(listOf(Language.trans(R.string.ItemStock_Warehouse_OrderedOnDevice_L) + ": " + JavaUtils.changeDigitFormat(BigDecimal.ONE)),
            texts(stock.window.decorView, R.id.mWareHouseHeaderLabel))
    }
}
