/*
 * Crawls the field-service screens with its own tapping routine and checks flows that only certain
 * company setups allow. opens collects every tappable control, list row and menu entry of a
 * screen, taps each one and gathers the intents they start. reachOpening creates screens level by
 * level from those intents, and follows only intents whose class names end with given names and
 * were not seen before. The tests run in name order because the later ones change company settings
 * and screen configurations on the class-wide server, using otherDeviceSends followed by a sync.
 * Child results are passed back with receiveResult, and settle runs queued work between steps.
 */
package com.galderel.android.modules

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.AppStartTest
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.checklistInstance.ChecklistInstanceEditionContainer
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.modules.login.LoginCredentials
import com.galderel.android.permission.UserCredentials
import com.galderel.android.widgets.RecyclerViewWithEmptyState
import com.galderel.android.widgets.checklist.tableinline.LocationPickerTableElementViewHolder
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.sap.fsm.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The field-service screens opened from the service call, opportunity, equipment, tool, smart form, activity and
 * business partner screens: after a sign-in and a first sync of the seed, each module is opened as the drawer
 * opens it, the rows, buttons and menu entries of its screens are tapped as a person taps them, and the screens
 * this starts are created with the intents their callers built, level by level.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the later tests change the company's settings on the server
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

        /**
         * The rule wraps all tests of the class, so they share one server.
         */
        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()
    }

    /**
     * The screens a person opens from the screen: each of its rows (every one, not one of each kind), list rows,
     * create and filter buttons and menu entries, but not the way back; list rows open their screens in the
     * background, so the person waits for them.
     * Unlike [ScreenCrawler.tapThrough] it taps every detail row, lifts the finger on multiple choices and waits for rows.
     */
    private fun ScreenCrawler.opens(activity: Activity): List<Pair<String, Intent>> {
        // The intents that taps start, in the order they were started.
        val opened = mutableListOf<Pair<String, Intent>>()
        // Performs one tap on the screen and collects every screen the tap started; the tap is
        // skipped once the screen is finishing.
        fun tap(what: String, waitMillis: Long, action: () -> Unit) {
            if (activity.isFinishing) return
            // The label names the tap and the screen, so started can name both in a failure
            // message.
            val label = "$what (${activity.javaClass.simpleName})"
            try {
                action()
                // generateSequence keeps calling started until it returns null, so one tap can
                // yield several screens; only the first call waits waitMillis.
                opened += generateSequence(started(activity, label, waitMillis)) { started(activity, label) }
            } catch (e: Throwable) {
                // Any throwable is followed down to its root cause and recorded in failures with
                // six stack frames, so one broken control does not stop the crawl of the rest.
                var cause = e
                while (cause.cause != null) cause = cause.cause!!
                failures += "$what on ${activity.javaClass.name}: $cause" + cause.stackTrace.take(6).joinToString("") { "\n      at $it" }
            }
        }
        // The controls and list rows to tap, rebuilt on every round of the wait loop below.
        val views = mutableListOf<View>()
        // The views to tap by lifting a finger instead of clicking.
        val touched = mutableListOf<View>()
        fun walk(view: View) {
            // Hidden views and everything under them are skipped.
            if (!view.isShown) return
            // The resource entry name of the view's id; it is "" when the view has no id or when
            // the lookup throws, as it does for ids created in code.
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            // A view is collected when it has a click listener and is either a direct child of a
            // RecyclerView or named in CONTROLS by its id entry or class name.
            if (view.hasOnClickListeners() && (view.parent is RecyclerView || id in CONTROLS || view.javaClass.simpleName in CONTROLS)) views += view
            // A TOUCHED view goes into both lists: it is tapped in turn with the others, but by
            // lifting a finger.
            if (view.javaClass.simpleName in TOUCHED) touched += view.also { views += it }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // a screen still loading shows nothing to tap yet: the person waits for it (two seconds at most), and for the
        // rows of its module list (20 seconds at most, as ScreenCrawler.tap waits for its control)
        fun hasList(view: View): Boolean = view is RecyclerViewWithEmptyState && (view.parent as View).isShown ||
            view is ViewGroup && (0 until view.childCount).any { hasList(view.getChildAt(it)) }
        // The deadline for module list rows to appear: 20000 ms from now.
        val end = System.currentTimeMillis() + 20000
        // Each round rebuilds the lists and settles once. It stops as soon as there is something
        // to tap, after 20 rounds at most, but keeps going while a module list is shown without
        // rows and the deadline has not passed.
        for (i in 0..Int.MAX_VALUE) {
            walk(activity.window.decorView)
            // Rows count as loading when no collected view is a RecyclerView row, a shown
            // RecyclerViewWithEmptyState exists, and the deadline has not passed.
            val rowsLoading = views.none { it.parent is RecyclerView } && hasList(activity.window.decorView) && System.currentTimeMillis() < end
            // Example: a screen with a create button but an empty module list keeps looping until
            // rows appear or the 20 seconds pass; a screen with nothing at all stops after 20
            // rounds.
            if (activity.isFinishing || (views.isNotEmpty() || i >= 20) && !rowsLoading) break
            views.clear()
            touched.clear()
            // settle runs queued work before the next look at the screen.
            settle()
        }
        // Views whose parent is a RecyclerView are rows; everything else is a control.
        val (rows, controls) = views.partition { it.parent is RecyclerView }
        // Controls are tapped without waiting for started screens (waitMillis 0), and each tap is
        // numbered in its label.
        for ((i, view) in controls.withIndex()) tap("tap ${view.javaClass.simpleName} $i", 0) {
            // a multiple choice opens its options when the finger is lifted from it
            if (view in touched) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)) else view.performClick()
        }
        // the options menu, opened again for each entry (an entry may change what the menu offers)
        val chosen = mutableSetOf<CharSequence?>()
        // The menu is read again before every choice. chosen remembers titles, so each entry is
        // tapped once, and at most 12 entries are tapped per screen.
        while (!activity.isFinishing && chosen.size < 12) {
            // Sync is never chosen. chosen.add inside the predicate picks the first visible,
            // enabled entry not tapped before, and break ends the loop once none is left.
            val item = entries(optionsMenu(activity)).firstOrNull { it.isVisible && it.isEnabled && it.itemId != R.id.item_sync && chosen.add(it.title) } ?: break
            // onMenuItemSelected with the options panel feature is the call the activity receives
            // when a person picks the entry.
            tap("menu ${item.title}", 0) { activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item) }
        }
        // list rows last: in a picker the first one chosen closes the screen
        val before = opened.size
        // Each row tap waits up to 2000 ms, because rows open their screens in the background.
        // before marks where the row intents begin in opened, and the return moves them to the
        // front: controls that started A and B and a row that started R give [R, A, B].
        for ((i, view) in rows.withIndex()) tap("tap list row $i", 2000) { view.performClick() }
        // a screen opened from a list row is an existing object's: it comes first
        return opened.drop(before) + opened.take(before)
    }

    /**
     * Creates the screens of the intents and opens from them (see [opens]) the screens whose names end as given,
     * [depth] levels deep; returns the screens created, in order.
     */
    private fun ScreenCrawler.reachOpening(start: List<Pair<String, Intent>>, depth: Int, vararg names: String): List<String> {
        // Class names already passed on from opens, so a screen reached from two callers is
        // expanded only once; the start intents are not added to it.
        val seen = mutableSetOf<String>()
        val reached = mutableListOf<String>()
        var level = start
        // depth + 1 levels: level 0 creates the start screens, and the last level creates screens
        // without opening anything from them.
        for (d in 0..depth) {
            val next = mutableListOf<Pair<String, Intent>>()
            for ((from, intent) in level) {
                // An intent that create cannot turn into a screen is skipped, and nothing is
                // recorded for it.
                val activity = create(from, intent) ?: continue
                // Screens are recorded by the class name of the intent's component.
                reached += intent.component!!.className
                // Started intents pass to the next level only if their class name ends with one of
                // names and is new to seen; endsWith lets short names match full class names.
                if (d < depth) next += opens(activity).filter { (_, started) ->
                    val screen = started.component?.className ?: ""
                    names.any { screen.endsWith(it) } && seen.add(screen)
                }
            }
            // The intents passed on become the next level's input.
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
        // The smart form list, opened from the home screen.
        val list = module(home, Modules.CHECKLISTINSTANCE)
        // Each missing step returns an empty list instead of failing, so the missing locations
        // screen shows up in the test's final containsAll.
        val checklist = tapText(list, form)?.let { create(it.first, it.second) } ?: return emptyList()
        // The form's table is the shown RecyclerView with the id table.
        val table = shown(checklist.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.table } ?: return emptyList()
        // The cell is the first child whose view holder is a LocationPickerTableElementViewHolder.
        val cell = (0 until table.childCount).map { table.getChildAt(it) }.firstOrNull { table.getChildViewHolder(it) is LocationPickerTableElementViewHolder } ?: return emptyList()
        // a single tap on the cell, confirmed once no second tap follows
        val x = cell.left + cell.width / 2f
        // The centre of the cell. The cell's left and top are relative to the table, which is the
        // view that receives the touch events.
        val y = cell.top + cell.height / 2f
        // A down and an up 50 ms apart at the same point make one tap.
        val down = SystemClock.uptimeMillis()
        table.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        table.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling the main looper for one second lets the time for a second tap pass, so the single
        // tap is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The confirmed tap starts the locations screen from the smart form's screen.
        val locations = started(checklist, "tap table cell (${checklist.javaClass.simpleName})") ?: return emptyList()
        // Only the created screen's class name is returned.
        return listOfNotNull(create(locations.first, locations.second)?.javaClass?.name)
    }

    @Test
    fun fieldScreensOpenFromTheirCallers() = ScreenCrawler().run {
        val home = signInAndSync()
        // the service call's pickers, from a new service call and the service call filter; the category picker of an opportunity
        val reached = reachOpening(listOf(moduleIntent(home, Modules.SERVICECALL), moduleIntent(home, Modules.SALES_OPPORTUNITY)), 2,
            "ServiceCallDetailContainer", "ServiceCallFilterContainer", "SalesOpportunityDetailContainer", "SaleOpportunityFilterContainer",
            "TypeModuleContainer", "StatusModuleContainer", "OriginModuleContainer", "ProblemTypeModuleContainer", "CategoryModuleContainer") +
            // an equipment's contracts, incidents with their defects and a defect's causes, measuring points with their readings; a tool
            reachOpening(listOf(moduleIntent(home, Modules.EQUIPMENT), moduleIntent(home, Modules.USED_TOOL)), 6,
                "EquipmentDetailContainer", "ServiceContractModuleContainer", "ServiceContractDetailContainer", "IncidentModuleContainer",
                "IncidentDetailContainer", "IncidentFilterContainer", "DefectDetailContainer", "DefectListContainer", "CausesListWithDetailsContainer", "MeasuringPointModuleContainer",
                "MeasuringPointFilterContainer", "MeasuringPointLatestReadingModuleContainer", "MeasuringPointLatestReadingFilterContainer",
                "MeasurementReadingDetailContainer", "ToolDetailContainer") +
            // smart form templates, an activity's checklist assignments, the pickers of a smart form's elements
            reachOpening(listOf(moduleIntent(home, Modules.CHECKLISTINSTANCE), moduleIntent(home, Modules.ACTIVITY)), 3,
                "ChecklistInstanceCreationContainer", "ChecklistInstanceEditionContainer", "ChecklistTemplateModuleContainer",
                "ChecklistTemplateFilterContainer", "ActivityDetailContainer", "ChecklistAssignmentModuleContainer",
                "ChecklistAssignmentDetailContainer", "AttachmentModuleContainer", "ChecklistItemsPicker", "ChecklistSignaturePicker",
                "MultiselectDropDownOptionsModuleContainer", "LocationPicker", "EhsOverviewDetailContainer") +
            // a business partner added to the address book
            reachOpening(listOf(moduleIntent(home, Modules.BUSINESSPARTNER)), 2, "BusinessPartnerDetailContainer", "AddressInfoPickerActivity") +
            // the locations captured in a smart form's table
            tableLocations(home, "Site survey") +
            // a sync asked for (the home screen's Sync) while a sync still runs: the attachment sync screen
            reach(listOfNotNull(menu(home, R.id.item_sync), menu(home, R.id.item_sync)), 0)
        // runStartedService is called until it returns false, so the services that the two Sync
        // taps started have run before the check.
        while (runStartedService()) continue
        println("${reached.size} screens reached:\n  " + reached.joinToString("\n  "))
        // The modules' screens are given under the modules package and the rest under the app's
        // root package, and both lists are joined into one check.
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

    /** An equipment created in the list an assignment's equipment row opens closes the list and is the assignment's. */
    @Test
    fun newEquipmentCreatedFromAnAssignmentIsItsEquipment() = ScreenCrawler().run {
        // The seeded assignment is opened from the activity module by the text of its row.
        val row = tapText(module(signInAndSync(), Modules.ACTIVITY), "Repair oven line 1")!!
        val assignment = create(row.first, row.second)!! as PersistentDetailContainer<*>
        // The Edit entry is found by its translated title.
        menu(assignment, Language.trans(R.string.General_Edit_QA)!!)
        // The assignment's equipment row opens the equipment list, and a new equipment is created
        // from that list.
        val pick = tap(assignment, R.id.mServiceCallAllEquipments).single()
        val list = create(pick.first, pick.second)!!
        val add = tap(list, R.id.createFab).single()
        val equipment = create(add.first, add.second)!! as PersistentDetailContainer<*>
        // The new equipment object is loaded in the background; settle runs until it exists.
        while (equipment.targetObject == null) settle()
        (equipment.targetObject as DTOEquipment).apply { name = "Conveyor belt 3"; serialNumber = "CB-3" }
        // Redraws the screen from the object after its name and serial number were set in code.
        equipment.refreshUiWithCurrentDTOAsync(null)
        settle()
        menu(equipment, R.id.item_save)
        // The save is given up to 200 settles to finish the equipment screen.
        repeat(200) { if (!equipment.isFinishing) settle() }
        // Results are passed up by hand, one level at a time: the equipment's result to the list,
        // which must then finish, and the list's result to the assignment.
        shadowOf(list).receiveResult(add.second, shadowOf(equipment).resultCode, shadowOf(equipment).resultIntent)
        assertTrue(list.isFinishing)
        shadowOf(assignment).receiveResult(pick.second, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        settle()
        // The saved equipment's guid must be the assignment's equipment guid.
        assertEquals(equipment.targetObject!!.realGuid(), (assignment.targetObject as DTOActivity).equipment?.realGuid())
    }

    /**
     * A company that is not workflow-driven, with a screen configuration of activities showing the service product:
     * an activity's workflow step is created from its create button, a new activity's service product is picked
     * from the service items; a smart form's custom object (UDO) is picked from the custom objects.
     */
    @Test
    fun otherCompanySetupsOpenTheirFieldScreens() = ScreenCrawler().run {
        val home = signInAndSync()
        // The seed holds one company settings object; its workflow setting is switched to false.
        val settings = ServerStandIn.serverObjects("CompanySettings", "companySettings").values.single()
        val list = settings.getJSONArray("settings")
        (0 until list.length()).map { list.getJSONObject(it) }.single { it.getString("key") == "CoreSystems.Assignment.IsWorkflowDriven" }.put("value", "false")
        // A screen layout with one General group that lists the activity's subject and service
        // product.
        val layout = JSONObject().put("groups", JSONArray().put(JSONObject().put("title", "General").put("groupId", "general")
            .put("fields", JSONArray().put("activity.subject").put("activity.serviceProduct"))))
        // Both fields are marked visible and editable.
        val fields = JSONObject().put("fields", JSONArray().put(JSONObject().put("name", "activity.subject").put("visible", true).put("editable", true))
            .put(JSONObject().put("name", "activity.serviceProduct").put("visible", true).put("editable", true)))
        // The configuration is put in as a JSON string, not as a nested object.
        val activityScreen = JSONObject().put("id", "F1E2D600000000000000000000008101").put("code", "Activity").put("objectType", "ACTIVITY")
            .put("schemaVersion", 1).put("embedded", false)
            .put("configuration", JSONObject().put("fieldsConfiguration", fields).put("layout", layout).put("actionsConfiguration", JSONObject()).toString())
        // Both changed objects are sent before one sync fetches them together.
        ServerStandIn.otherDeviceSends("companySettings", JSONObject().put("newOrUpdatedObjects", JSONArray().put(settings)))
        ServerStandIn.otherDeviceSends("screenConfigurations", JSONObject().put("newOrUpdatedObjects", JSONArray().put(activityScreen)))
        assertNull(ServerStandIn.sync().syncException)
        // settle lets the work queued by the sync finish before the activity module is opened.
        settle()

        // an existing assignment's create button offers its workflow step
        val activities = module(home, Modules.ACTIVITY)
        // The seeded assignment is opened from the activity list by its row text.
        val activity = tapText(activities, "Repair oven line 1")!!.let { create(it.first, it.second) }!!
        tap(activity, R.id.createDetailFAB)
        // The create button opens a dialog whose list holds CreatableObjectOption entries.
        val options = ShadowDialog.getLatestDialog().findViewById<ListView>(android.R.id.list)
        // single() fails unless exactly one option is labelled Workflow step.
        val step = (0 until options.count).single { (options.adapter.getItem(it) as CreatableObjectOption).contentLabel == "Workflow step" }
        // The option's position also serves as its id in the click.
        options.performItemClick(options.getChildAt(step), step, step.toLong())
        // The screen started by the option, the screen that a new activity's service product row
        // opens, and the screen that a smart form's chains row opens.
        val reached = listOfNotNull(started(activity, "create Workflow step (ActivityDetailContainer)")?.let { create(it.first, it.second) }?.javaClass?.name) +
            // a new activity's service product
            reach(tap(tap(activities, R.id.createFab).single().let { create(it.first, it.second) }!!, R.id.activityServiceProduct), 0) +
            // a smart form's custom object
            reach(tap(tapText(module(home, Modules.CHECKLISTINSTANCE), "Parts order")!!.let { create(it.first, it.second) }!!, R.id.chains), 0)
        assertTrue(reached.toString(), reached.containsAll(listOf("assignmentstatus.AssignmentStatusCreationContainer",
            "item.service_item.ServiceItemModuleContainer", "udo_value.UdoValueModuleContainer").map { "com.galderel.android.modules.$it" }))
    }

    /**
     * A smart form created from a template for an activity (+, template, object, Done) opens to be filled, and the
     * creation screen closes.
     */
    @Test
    fun smartFormCreatedFromATemplateOpensToBeFilled() = ScreenCrawler().run {
        val home = signInAndSync()
        // The smart form create screen is cast so its object can be set directly.
        val creation = create("create", tap(module(home, Modules.CHECKLISTINSTANCE), R.id.createFab).single().second)!!
            as PersistentDetailContainer<*>
        // The new smart form object is loaded in the background.
        while (creation.targetObject == null) settle()
        (creation.targetObject as DTOChecklistInstance).apply {
            // The template and the activity are set by their ids on the object, instead of being
            // picked through their pickers.
            template = DTOChecklistTemplate("6A1F0C2E9B4D4E7A8C3B5D6E7F806001")
            setObjectIdAndType("6A1F0C2E9B4D4E7A8C3B5D6E7F805001", "ACTIVITY")
        }
        // Redraws the creation screen from the object it now holds.
        creation.refreshUiWithCurrentDTOAsync(null)
        settle()
        // The save may return the started screen at once; otherwise started waits up to 20000 ms
        // for the creation flow to start it.
        val opened = menu(creation, R.id.item_save) ?: started(creation, "Done (ChecklistInstanceCreationContainer)", 20000)
        assertEquals(ChecklistInstanceEditionContainer::class.java.name, opened?.second?.component?.className)
        assertTrue(creation.isFinishing)
        // The edition screen built from the started intent must stay open.
        assertTrue(create(opened!!.first, opened.second)?.isFinishing == false)
    }

    /**
     * A company caching attachments on the device, with an activity's photo on the server: the first sync (the
     * sync screen, as after a sign-in) queues the photo's download; Sync then opens the attachment sync screen and
     * its details the queued attachments.
     */
    @Test
    fun queuedAttachmentsOpenTheirSyncScreens() = ScreenCrawler().run {
        val settings = ServerStandIn.serverObjects("CompanySettings", "companySettings").values.single()
        // Appends to the company's settings the setting that caches all attachments on the device.
        settings.getJSONArray("settings").put(JSONObject().put("key", "Coresystems.Mobile.CacheAttachmentsOnMobile").put("value", "All"))
        // A photo attachment of the seeded activity, with its file content given inline.
        val photo = JSONObject().put("id", "F1E2D600000000000000000000009101").put("fileName", "oven.png").put("title", "Oven").put("type", "PNG")
            .put("object", JSONObject().put("objectId", "6A1F0C2E9B4D4E7A8C3B5D6E7F805001").put("objectType", "ACTIVITY"))
            .put("fileContent", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC")
        // Both objects are sent as another device's changes; no sync runs here, so the first sync
        // below fetches them.
        ServerStandIn.otherDeviceSends("companySettings", JSONObject().put("newOrUpdatedObjects", JSONArray().put(settings)))
        ServerStandIn.otherDeviceSends("attachments", JSONObject().put("newOrUpdatedObjects", JSONArray().put(photo)))
        // another technician signs in on the device (the data of the earlier sign-ins stays): the company is not
        // synchronized for them yet, so Sync opens the sync screen
        AppStartTest.clearSession()
        // A token for user 8 of account 3 with company 11 is saved, as a sign-in saves it.
        AccessTokenProvider.saveToken(AccessTokenProvider.fromJson("""{"access_token": "t", "refresh_token": "r", "cluster_url": "http://localhost:8765",
            "user": "asmith", "account": "demo", "user_id": 8, "account_id": 3, "companies": [{"id": "11", "name": "DEMO"}]}""")!!)
        // The credentials are marked as signed in and set to the same user, account and company as
        // the token.
        UserCredentials.getInstance().setIsLogout(false)
        UserCredentials.getInstance().updateCredentials(LoginCredentials.Builder().setAccount("demo").setAccountId(3).setUser("asmith").setUserId(8).build())
        UserCredentials.getInstance().currentCompanyId = "11"
        UserCredentials.getInstance().currentCompanyName = "DEMO"
        // The home screen is built from the launcher intent and taken through its full setup.
        val home = Robolectric.buildActivity(HomeActivity::class.java, AppStartTest.startFromLauncher()!!).setup().get()
        // The app is pointed at the server after the home screen is set up and before the first
        // sync.
        ServerStandIn.pointAppAtServer()
        // The first Sync starts the sync screen, because this user's company has not been
        // synchronized yet.
        val firstSync = menu(home, R.id.item_sync)!!
        create(firstSync.first, firstSync.second)
        // Started services run until none is left, so the photo's download is queued before Sync
        // is tapped again.
        while (runStartedService()) continue
        settle()
        // With the company synchronized and an attachment queued, Sync now starts the attachment
        // sync screen.
        val status = menu(home, R.id.item_sync)!!
        // Both screens started by Sync, plus the screen that the attachment sync screen's details
        // button opens.
        val reached = listOf(firstSync, status).map { it.second.component!!.className } +
            reach(tap(create(status.first, status.second)!!, R.id.sync_attachment_activity_view_details_id), 0)
        assertTrue(reached.toString(), reached.containsAll(listOf("home.SyncActivity", "modules.syncattachment.SyncAttachmentStatusActivity",
            "modules.syncattachment.SyncAttachmentContainer").map { "com.galderel.android.$it" }))
    }
}
