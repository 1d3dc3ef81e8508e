package com.galderel.android.modules.act

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView
import android.widget.TextView
import com.galderel.android.components.translation.Language
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.repository.RepositoryProvider
import com.galderel.host.AndroidKeyStoreStandIn
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.google.android.material.tabs.TabLayout
import com.sap.fsm.R
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The screens inside an activity (assignment): after a sign-in and a first sync against the server stand-in
 * (seed: workflow steps of the company, assignments standing at different steps, a checked-out one with its
 * checkout and feedback), each assignment is opened from the activities list and its workflow step, rows and
 * create button are tapped through; the activities list's batch actions and filter pickers, and the reports
 * module, are gone through as well.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityInnerScreensTest {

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

        /** The seed's ids of this test's objects. */
        private fun id(n: Int) = "AC7" + "%029X".format(n)

        private fun modules(vararg names: String) = names.map { "com.galderel.android.modules.$it" }
    }

    /** The screens an activity's row opens that other tests go through: not tapped through again here. */
    private val elsewhere = modules("serviceCall.ServiceCallDetailContainer", "bp.BusinessPartnerDetailContainer",
        "equipment.EquipmentDetailContainer", "equipment.EquipmentModuleContainer", "people.PersonDetailContainer",
        "contact.ContactDetailContainer", "group.GroupModuleContainer", "measuringPoint.MeasuringPointLatestReadingModuleContainer",
        "effort.EffortModuleContainer", "effort.EffortDetailContainer", "tools.ToolsModuleContainer",
        "expenseMaterials.ExpenseModuleContainer", "expenseMaterials.ExpenseDetailContainer", "expenseMaterials.MileageModuleContainer",
        "expenseMaterials.MileageDetailContainer", "expenseMaterials.MaterialModuleContainer", "expenseMaterials.MaterialDetailContainer",
        "checklistInstance.ChecklistInstanceEditionContainer", "barcode.ui.BarcodeScannerActivity", "act.ActivityFilterContainer")

    /** Opens the module as the drawer opens it. */
    private fun module(home: BaseLoadingFragmentActivity, name: String): Pair<String, Intent> {
        val open = BaseLoadingFragmentActivity::class.java.getDeclaredMethod(
            "startActivity", Modules.Instance::class.java, Boolean::class.javaPrimitiveType)
        open.isAccessible = true
        open.invoke(home, Modules.Instance(name, null), true)
        return "module $name" to shadowOf(home).nextStartedActivity
    }

    /** The activities module on its list page (the tab the person picks). */
    private fun ScreenCrawler.activitiesList(home: BaseLoadingFragmentActivity): FragmentActivity {
        val module = module(home, Modules.ACTIVITY).let { create(it.first, it.second) } as FragmentActivity
        fun tabs(view: View): TabLayout? = view as? TabLayout ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { tabs(group.getChildAt(it)) }
        }
        tabs(module.window.decorView)!!.getTabAt(1)!!.select()
        settle()
        return module
    }

    /** The intents the activities list builds for the rows of the activities with these ids. */
    private fun rowIntents(list: FragmentActivity, vararg ids: String): List<Pair<String, Intent>> {
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        val fragment = all(list.supportFragmentManager.fragments).filterIsInstance<ActivityListFragment>().first()
        return ids.map { id ->
            val activity = DTOActivity()
            RepositoryProvider.getRepository()!!.queryObjByGuid(DTOActivity::class.java, id)!!.use {
                if (it.moveToFirst()) DBUtilities.setValuesOfObj(activity, it)
            }
            "row of ${activity.subject}" to fragment.getDetailsActivityIntent(activity, DTOActivity::class.java, id)
        }
    }

    /** Taps the rows with these ids on the screen; returns the screens the taps start. */
    private fun ScreenCrawler.tap(screen: Activity, vararg ids: Int): List<Pair<String, Intent>> = ids.toList().mapNotNull { viewId ->
        fun clickable(view: View): View? = view.takeIf { it.hasOnClickListeners() }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }
        val view = screen.findViewById<View>(viewId)?.let { clickable(it) } ?: return@mapNotNull null
        view.performClick()
        settle()
        shadowOf(screen).nextStartedActivity?.let { "tap ${screen.resources.getResourceEntryName(viewId)}" to it }
    }

    /** Taps the row showing this text on the screen; returns the screen the tap starts. */
    private fun ScreenCrawler.tapText(screen: Activity, text: String?): Pair<String, Intent>? {
        fun find(view: View): View? = view.takeIf { it is TextView && it.text.toString() == text }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var view = find(screen.window.decorView)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view?.performClick() ?: return null
        settle()
        return shadowOf(screen).nextStartedActivity?.let { "tap $text" to it }
    }

    /** The screen the screen starts next, waited for while background work prepares it. */
    private fun ScreenCrawler.started(screen: Activity, what: String): Pair<String, Intent>? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            settle()
            shadowOf(screen).nextStartedActivity?.let { return what to it }
        }
        return null
    }

    /** Taps the rows of the screen's list, one after the other, until [done]; returns whether it came. */
    private fun ScreenCrawler.tapRowsUntil(screen: Activity, done: () -> Boolean): Boolean {
        fun list(view: View): RecyclerView? = view as? RecyclerView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) }
        }
        fun clickable(view: View): View? = view.takeIf { it.hasOnClickListeners() }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }
        val rows = list(screen.window.decorView) ?: return false
        for (i in 0 until rows.childCount) {
            rows.getChildAt(i)?.let { clickable(it) }?.performClick()
            settle()
            if (done()) return true
        }
        return false
    }

    /** Chooses rows of the screen's list until its options menu offers the entry with this id; selects it. */
    private fun ScreenCrawler.chooseRowsFor(screen: Activity, itemId: Int) {
        val menu = MenuBuilder(screen)
        val offered = tapRowsUntil(screen) {
            menu.clear()
            screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
            screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
            menu.findItem(itemId) != null
        }
        if (offered) screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId))
        settle()
    }

    /** Selects the options-menu entries with these titles; returns the screens they start. */
    private fun ScreenCrawler.menuEntries(screen: Activity, vararg titles: String): List<Pair<String, Intent>> {
        val menu = MenuBuilder(screen)
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        return titles.mapNotNull { title ->
            val item = (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title.toString() == title } ?: return@mapNotNull null
            screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
            settle()
            shadowOf(screen).nextStartedActivity?.let { "menu $title" to it }
        }
    }

    /** Takes each choice of the dialog the screen's create button opens; returns the screens they start. */
    private fun ScreenCrawler.createOptions(screen: Activity): List<Pair<String, Intent>> {
        // the options menu, as the action bar makes it, shows the create button once the options are loaded
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, MenuBuilder(screen))
        val button = screen.findViewById<View>(R.id.createDetailFAB)
        val end = System.currentTimeMillis() + 5000
        while (!button.isShown && System.currentTimeMillis() < end) settle()
        val started = mutableListOf<Pair<String, Intent>>()
        var position = 0
        while (button.isShown) {
            button.performClick()
            settle()
            val dialog = ShadowDialog.getLatestDialog()
            val options = dialog.findViewById<ListView>(android.R.id.list)
            if (position >= options.count) {
                dialog.dismiss()
                break
            }
            val label = (options.adapter.getItem(position) as CreatableObjectOption).contentLabel
            options.performItemClick(options.adapter.getView(position, null, options), position, 0)
            settle()
            shadowOf(screen).nextStartedActivity?.let { started += "create $label" to it }
            position++
        }
        return started
    }

    /** Creates the screens and taps through them [depth] levels deep; returns them and the screens met inside. */
    private fun ScreenCrawler.reach(start: List<Pair<String, Intent>>, depth: Int): List<String> =
        start.map { it.second.component!!.className } + crawl(start, depth, elsewhere.toMutableSet())

    @Test
    fun screensInsideActivitiesAreCreated() = ScreenCrawler().run {
        val home = signInAndSync()
        val list = activitiesList(home)
        val inside = mutableListOf<String>()

        // assignments at the company's workflow steps: no step yet (travel next), travel (work items next),
        // work (checkout next), review (summary next), documentation (report next), and a checked-out one
        val rows = rowIntents(list, id(0x201), id(0x202), id(0x203), id(0x204), id(0x205), id(0x206))

        // the create button of an assignment (not yet on its way): feedback and check-in
        val options = create(rows[0].first, rows[0].second)?.let { createOptions(it) }.orEmpty()
        inside += reach(options.filter { it.second.component!!.className in modules("act.feedback.ActivityFeedbackDetailsContainer",
            "checkIn.CheckInDetailContainer") }, 1)

        // the checkout step of an assignment: its feedback row, the code picker of a new feedback
        val checkout = create(rows[2].first, rows[2].second)?.let { tap(it, R.id.workflowStepOne) }.orEmpty()
        val checkoutScreen = checkout.firstOrNull()?.let { create(it.first, it.second) }
        inside += reach(listOfNotNull(checkoutScreen?.let { tapText(it, Language.trans(R.string.EntityPluralName_ActivityFeedback)) }), 1)
        // its main button, the checkout step asking for a report preview: the report is prepared
        inside += reach(listOfNotNull(checkoutScreen?.let { tap(it, R.id.main_button).firstOrNull() ?: started(it, "check out") }), 1)
        val feedback = options.firstOrNull { it.second.component!!.className.endsWith("ActivityFeedbackDetailsContainer") }
        inside += reach(feedback?.let { create(it.first, it.second) }?.let { tap(it, R.id.activityFeedbackCode) }.orEmpty(), 1)

        // the summary step of an assignment: its report settings
        val summaryCheckout = create(rows[3].first, rows[3].second)?.let { tap(it, R.id.workflowStepOne) }.orEmpty()
        val summary = summaryCheckout.firstOrNull()?.let { create(it.first, it.second) }?.let { tap(it, R.id.main_button) }.orEmpty()
        inside += reach(summary + summary.mapNotNull { create(it.first, it.second) }.flatMap {
            menuEntries(it, Language.trans(R.string.report_settings)!!)
        }, 1)

        // then each other assignment's step, rows and menu
        for (row in rows.slice(listOf(0, 1, 4, 5))) inside += crawl(listOf(row), 2, elsewhere.toMutableSet())

        // the list's batch actions and the filter's pickers
        val actions = menuEntries(list, "Handover to person", "Take", "Export", "Menu item group sort filter")
        inside += reach(actions.filter { !it.second.component!!.className.endsWith("ActivityFilterContainer") }, 1)
        actions.firstOrNull { it.second.component!!.className.endsWith("ActivityFilterContainer") }?.let { (what, intent) ->
            create(what, intent)?.let { filter ->
                inside += reach(tap(filter, R.id.mActivityFilterWorkflowStep, R.id.mActivityFilterSubType, R.id.activityFilterTopic), 1)
            }
        }

        // the export of an assignment: the report template is picked, then its HTML report settings shown
        actions.firstOrNull { it.first == "menu Export" }?.let { (what, intent) -> create(what, intent) }?.let { batch ->
            chooseRowsFor(batch, R.id.activityActionPrintAndSend)
            val pick = started(batch, "export") ?: return@let
            inside += pick.second.component!!.className
            val picker = create(pick.first, pick.second) ?: return@let
            tapRowsUntil(picker) { picker.isFinishing }
            shadowOf(batch).receiveResult(pick.second, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            inside += reach(listOfNotNull(started(batch, "template picked")), 1)
        }

        // a report of the reports module
        inside += crawl(listOf(module(home, Modules.REPORTDATA)), 1)

        println("${inside.size} screens opened inside activities:\n  " + inside.distinct().joinToString("\n  "))
        assertTrue(inside.containsAll(modules("act.workflow.ActivityTravelStepDetailContainer",
            "act.workflow.ActivityWorkItemsStepDetailContainer", "checkout.workflow_driven.WorkflowDrivenServiceCheckoutDetailContainer",
            "act.workflow.offlinereport.CheckoutSummaryScreenDetailContainer", "act.workflow.offlinereport.settings.OfflineReportSettingsContainer",
            "act.workflow.htmlreport.CheckoutHtmlReportSettingsContainer", "reportPreview.SignaturePickerActivity",
            "checkout.ServiceCheckoutDetailContainer", "assignmentstatus.AssignmentStatusModuleContainer",
            "serviceAssignment.ServiceAssignmentDetailContainer", "checkIn.CheckInDetailContainer",
            "act.feedback.ActivityFeedbackDetailsContainer", "act.feedback.ActivityFeedbackCodePicker",
            "actFeedback.ActivityFeedbackModuleContainer", "act.ActivityBatchActionModuleContainer",
            "reportTemplate.ReportTemplateModuleContainer", "act.workflow.htmlreport.printandsend.HtmlReportSettingsContainer",
            "act.workflow.htmlreport.HtmlReportDetailContainer", "act.workflow.ActivityWorkflowStepModuleContainer",
            "act.subtype.ActivitySubtypeModuleContainer", "act.topic.ActivityTopicModuleContainer", "report.ReportDataDetailActivity", "reportTemplate.PrintingContainer")))
    }
}
