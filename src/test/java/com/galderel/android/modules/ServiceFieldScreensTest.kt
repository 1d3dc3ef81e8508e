package com.galderel.android.modules

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import com.sap.fsm.R
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.android.widgets.checklist.tableinline.LocationPickerTableElementViewHolder
import com.galderel.host.AndroidKeyStoreStandIn
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The field-service screens opened from the service call, opportunity, equipment, tool, smart form, activity and
 * business partner screens: after a sign-in and a first sync of the seed, each module is opened as the drawer
 * opens it, the rows, buttons and menu entries of its screens are tapped as a person taps them, and the screens
 * this starts are created with the intents their callers built, level by level.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceFieldScreensTest {

    companion object {
        /**
         * The controls a person taps besides list rows: detail and relation rows, "show all", create and filter
         * buttons, a smart form's spare parts, location and full-screen signature, an activity's hazard label.
         */
        private val CONTROLS = setOf("mRowRootLayout", "root", "ShowMoreRowView", "createFab", "filterFab",
            "spare_parts_view", "capture_location", "fullScreen", "serviceCallHazardView")

        /** The controls that act when the finger is lifted from them (the choice of a smart form's multiple choice). */
        private val TOUCHED = setOf("ClosableSpinner")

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

    /** The module screen as the drawer opens it, with what opened it. */
    private fun module(home: HomeActivity, name: String): Pair<String, Intent> {
        val open = BaseLoadingFragmentActivity::class.java.getDeclaredMethod(
            "startActivity", Modules.Instance::class.java, Boolean::class.javaPrimitiveType)
        open.isAccessible = true
        open.invoke(home, Modules.Instance(name, null), true)
        return "module $name" to shadowOf(home).nextStartedActivity
    }

    /**
     * The screens a person opens from the screen: each of its rows (every one, not one of each kind), list rows,
     * create and filter buttons and menu entries, but not the way back; list rows open their screens in the
     * background, so the person waits for them.
     */
    private fun ScreenCrawler.opens(activity: Activity): List<Pair<String, Intent>> {
        val started = mutableListOf<Pair<String, Intent>>()
        fun collect(what: String, wait: Int) {
            for (i in 0..wait) {
                settle()
                val next = shadowOf(activity).nextStartedActivity ?: if (i < wait) continue else break
                started += "$what (${activity.javaClass.simpleName})" to next
                while (true) started += "$what (${activity.javaClass.simpleName})" to (shadowOf(activity).nextStartedActivity ?: break)
                break
            }
        }
        fun tap(what: String, wait: Int, action: () -> Unit) {
            if (activity.isFinishing) return
            try {
                action()
                collect(what, wait)
            } catch (e: Throwable) {
                var cause = e
                while (cause.cause != null) cause = cause.cause!!
                failures += "$what on ${activity.javaClass.name}: $cause" + cause.stackTrace.take(6).joinToString("") { "\n      at $it" }
            }
        }
        val views = mutableListOf<View>()
        val touched = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            if (view.hasOnClickListeners() && (view.parent is RecyclerView || id in CONTROLS || view.javaClass.simpleName in CONTROLS)) views += view
            if (view.javaClass.simpleName in TOUCHED) touched += view.also { views += it }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // a screen still loading shows nothing to tap yet: the person waits for it (two seconds at most)
        for (i in 0..20) {
            walk(activity.window.decorView)
            if (views.isNotEmpty() || activity.isFinishing) break
            settle()
        }
        val (rows, controls) = views.partition { it.parent is RecyclerView }
        for ((i, view) in controls.withIndex()) tap("tap ${view.javaClass.simpleName} $i", 0) {
            // a multiple choice opens its options when the finger is lifted from it
            if (view in touched) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)) else view.performClick()
        }
        // the options menu, opened again for each entry (an entry may change what the menu offers)
        val chosen = mutableSetOf<CharSequence?>()
        while (!activity.isFinishing && chosen.size < 12) {
            val menu = MenuBuilder(activity)
            activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
            activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
            val item = (0 until menu.size()).map { menu.getItem(it) }
                .flatMap { item -> item.subMenu?.let { sub -> (0 until sub.size()).map { sub.getItem(it) } } ?: listOf(item) }
                .firstOrNull { it.isVisible && it.isEnabled && it.itemId != R.id.item_sync && chosen.add(it.title) } ?: break
            tap("menu ${item.title}", 0) { activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item) }
        }
        // list rows last: in a picker the first one chosen closes the screen
        val before = started.size
        for ((i, view) in rows.withIndex()) tap("tap list row $i", 20) { view.performClick() }
        // a screen opened from a list row is an existing object's: it comes first
        return started.drop(before) + started.take(before)
    }

    /**
     * Creates the screens of the intents and opens from them the screens whose names end as given, [depth] levels
     * deep; returns the screens created, in order.
     */
    private fun ScreenCrawler.reach(start: List<Pair<String, Intent>>, depth: Int, vararg names: String): List<String> {
        val seen = mutableSetOf<String>()
        val reached = mutableListOf<String>()
        var level = start
        for (d in 0..depth) {
            val next = mutableListOf<Pair<String, Intent>>()
            for ((from, intent) in level) {
                val activity = create(from, intent) ?: continue
                reached += intent.component!!.className
                if (d < depth) next += opens(activity).filter { (_, started) ->
                    val screen = started.component?.className ?: ""
                    names.any { screen.endsWith(it) } && seen.add(screen)
                }
            }
            level = next
        }
        println("${reached.size} screens reached:\n  " + reached.joinToString("\n  "))
        return reached
    }

    /** The views under [view] (itself included) that are shown. */
    private fun shown(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The person opens the smart form [form] from the smart form list and taps the table cell that holds its captured
     * location: the screen of the cell's locations.
     */
    private fun ScreenCrawler.tableLocations(home: HomeActivity, form: String): List<String> {
        val (from, intent) = module(home, Modules.CHECKLISTINSTANCE)
        val list = create(from, intent) ?: return emptyList()
        var row: View? = null
        for (i in 0..20) {
            row = shown(list.window.decorView).firstOrNull { view -> view.parent is RecyclerView && shown(view).any { (it as? TextView)?.text?.toString() == form } }
            if (row != null) break
            // the person scrolls the list down to it
            shown(list.window.decorView).filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, it.height / 2) }
            settle()
        }
        row?.performClick() ?: return emptyList()
        var opened: Intent? = null
        for (i in 0..20) {
            settle()
            opened = shadowOf(list).nextStartedActivity ?: continue
            break
        }
        val checklist = create("tap list row $form", opened ?: return emptyList()) ?: return emptyList()
        val table = shown(checklist.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.table } ?: return emptyList()
        val cell = (0 until table.childCount).map { table.getChildAt(it) }.firstOrNull { table.getChildViewHolder(it) is LocationPickerTableElementViewHolder } ?: return emptyList()
        // a single tap on the cell, confirmed once no second tap follows
        val x = cell.left + cell.width / 2f
        val y = cell.top + cell.height / 2f
        val down = SystemClock.uptimeMillis()
        table.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        table.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
        val locations = shadowOf(checklist).nextStartedActivity ?: return emptyList()
        return listOfNotNull(create("tap table cell (${checklist.javaClass.simpleName})", locations)?.javaClass?.name)
    }

    /** The person taps Sync on the home screen, and again while that sync runs. */
    private fun ScreenCrawler.syncTwice(home: HomeActivity): List<Pair<String, Intent>> {
        val started = mutableListOf<Pair<String, Intent>>()
        repeat(2) {
            val menu = MenuBuilder(home)
            home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
            home.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
            home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.item_sync))
            settle()
            while (true) started += "menu Sync, twice (HomeActivity)" to (shadowOf(home).nextStartedActivity ?: break)
        }
        return started
    }

    /** The sync the person started runs to its end, as Android runs it. */
    private fun ScreenCrawler.syncToEnd() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val service = shadowOf(app).nextStartedService ?: break
            Robolectric.buildService(Class.forName(service.component!!.className).asSubclass(Service::class.java), service).create().startCommand(0, 1)
        }
        val end = System.currentTimeMillis() + 60000
        while (BackgroundSynchronisationManager.isSyncInProgress && System.currentTimeMillis() < end) settle()
    }

    @Test
    fun fieldScreensOpenFromTheirCallers() = ScreenCrawler().run {
        val home = signInAndSync()
        // the service call's pickers, from a new service call and the service call filter; the category picker of an opportunity
        val reached = reach(listOf(module(home, Modules.SERVICECALL), module(home, Modules.SALES_OPPORTUNITY)), 2,
            "ServiceCallDetailContainer", "ServiceCallFilterContainer", "SalesOpportunityDetailContainer", "SaleOpportunityFilterContainer",
            "TypeModuleContainer", "StatusModuleContainer", "OriginModuleContainer", "ProblemTypeModuleContainer", "CategoryModuleContainer") +
            // an equipment's contracts, incidents with their defects and a defect's causes, measuring points with their readings; a tool
            reach(listOf(module(home, Modules.EQUIPMENT), module(home, Modules.USED_TOOL)), 6,
                "EquipmentDetailContainer", "ServiceContractModuleContainer", "ServiceContractDetailContainer", "IncidentModuleContainer",
                "IncidentDetailContainer", "IncidentFilterContainer", "DefectDetailContainer", "DefectListContainer", "CausesListWithDetailsContainer", "MeasuringPointModuleContainer",
                "MeasuringPointFilterContainer", "MeasuringPointLatestReadingModuleContainer", "MeasuringPointLatestReadingFilterContainer",
                "MeasurementReadingDetailContainer", "ToolDetailContainer") +
            // smart form templates, an activity's checklist assignments, the pickers of a smart form's elements
            reach(listOf(module(home, Modules.CHECKLISTINSTANCE), module(home, Modules.ACTIVITY)), 3,
                "ChecklistInstanceCreationContainer", "ChecklistInstanceEditionContainer", "ChecklistTemplateModuleContainer",
                "ChecklistTemplateFilterContainer", "ActivityDetailContainer", "ChecklistAssignmentModuleContainer",
                "ChecklistAssignmentDetailContainer", "AttachmentModuleContainer", "ChecklistItemsPicker", "ChecklistSignaturePicker",
                "MultiselectDropDownOptionsModuleContainer", "LocationPicker", "EhsOverviewDetailContainer") +
            // a business partner added to the address book
            reach(listOf(module(home, Modules.BUSINESSPARTNER)), 2, "BusinessPartnerDetailContainer", "AddressInfoPickerActivity") +
            // the locations captured in a smart form's table
            tableLocations(home, "Site survey") +
            // a sync asked for while a sync still runs: the attachment sync screen
            reach(syncTwice(home), 0)
        syncToEnd()
        assertTrue(reached.toString(), reached.containsAll(listOf(
            "callType.ServiceCallTypeModuleContainer", "status.ServiceCallStatusModuleContainer",
            "origin.ServiceCallOriginModuleContainer", "problemType.ServiceCallProblemTypeModuleContainer",
            "category.CategoryModuleContainer",
            "serviceContract.ServiceContractModuleContainer", "serviceContract.ServiceContractDetailContainer",
            "incident.IncidentModuleContainer", "incident.IncidentDetailContainer", "incident.IncidentFilterContainer",
            "defect.DefectDetailContainer", "defect.DefectListContainer", "cause.CausesListWithDetailsContainer",
            "measuringPoint.MeasuringPointModuleContainer", "measuringPoint.MeasuringPointFilterContainer",
            "measuringPoint.MeasuringPointLatestReadingModuleContainer", "measuringPoint.MeasuringPointLatestReadingFilterContainer",
            "measuringPoint.MeasurementReadingDetailContainer", "tools.ToolDetailContainer",
            "checklistTemplate.ChecklistTemplateModuleContainer", "checklistInstance.ChecklistTemplateFilterContainer",
            "checklistAssignment.ChecklistAssignmentModuleContainer", "checklistAssignment.ChecklistAssignmentDetailContainer",
            "attachment.AttachmentModuleContainer", "checklistInstance.dropdown.MultiselectDropDownOptionsModuleContainer",
            "ehs.EhsOverviewDetailContainer",
        ).map { "com.galderel.android.modules.$it" } + listOf(
            "picker.ChecklistItemsPicker", "picker.ChecklistSignaturePicker", "widgets.checklist.location.LocationPicker",
            "picker.AddressInfoPickerActivity", "modules.syncattachment.SyncAttachmentStatusActivity",
            "widgets.checklist.location.LocationsContainer",
        ).map { "com.galderel.android.$it" }))
    }
}
