package com.galderel.android.modules.act

import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment.DIRECTORY_PICTURES
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.ListView
import com.galderel.android.components.location.LocationUtility
import com.galderel.android.components.translation.Language
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption
import com.galderel.android.entities.data.htmlreport.getHtmlReportPdfFile
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.modules.act.workflow.htmlreport.HtmlReportDetailContainer
import com.galderel.android.modules.act.workflow.htmlreport.REPORT_ID_KEY
import com.galderel.android.modules.checkIn.CheckInDetailContainer
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity
import com.galderel.android.picker.AttachmentPickerActivity
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.repository.SqlRepository
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.google.android.material.tabs.TabLayout
import com.sap.fsm.R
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
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS

/**
 * The screens inside an activity (assignment): after a sign-in and a first sync against the server stand-in
 * (seed: workflow steps of the company, assignments standing at different steps, a checked-out one with its
 * checkout and feedback, the company's HTML and cloud report templates), each assignment is opened from the
 * activities list and its workflow step, rows and create button are tapped through; the checkout's report steps
 * (HTML report settings, report page and its confirmation; cloud report and its preview), the customer's signature
 * on the service call, a picture attached from the library (uploaded at the next sync), the activities list's batch
 * actions and filter pickers with the export, and the reports module, are gone through as well.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app keeps the files' folder of the first sign-in: the screens' test (attachments) comes first
class ActivityInnerScreensTest {

    companion object {
        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()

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

    /** The activities module on its list page (the tab the person picks). */
    private fun ScreenCrawler.activitiesList(home: BaseLoadingFragmentActivity): FragmentActivity {
        val module = module(home, Modules.ACTIVITY) as FragmentActivity
        fun tabs(view: View): TabLayout? = view as? TabLayout ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { tabs(group.getChildAt(it)) }
        }
        tabs(module.window.decorView)!!.getTabAt(1)!!.select()
        settle()
        return module
    }

    /** The intents the activities list builds for the rows of the activities with these ids (whether or not its page shows them). */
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

    /** Taps the rows of the screen's list, one after the other, until [done] (a selection, a pick): tap/tapText tap one control. */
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
        if (tapRowsUntil(screen) { optionsMenu(screen).findItem(itemId) != null })
            screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(screen).findItem(itemId))
        settle()
    }

    /** Takes each choice of the dialog the screen's create button opens (the crawler takes the first only); returns the screens they start. */
    private fun ScreenCrawler.createOptions(screen: Activity, take: (CreatableObjectOption) -> Boolean = { true }): List<Pair<String, Intent>> {
        // the options menu, as the action bar makes it, shows the create button once the options are loaded
        optionsMenu(screen)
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
            val option = options.adapter.getItem(position) as CreatableObjectOption
            position++
            if (!take(option)) {
                dialog.dismiss()
                continue
            }
            options.performItemClick(options.adapter.getView(position - 1, null, options), position - 1, 0)
            this.started(screen, "create ${option.contentLabel}")?.let { started += it }
        }
        return started
    }

    /**
     * A check-in on an open assignment through its create button, the location allowed: the location manager's fix
     * shows, Confirm stores the check-in, and the single-object sync sends it with its location and the assignment.
     */
    @Test
    fun theCheckInOfAnOpenAssignmentIsSentWithItsLocation() = ScreenCrawler().run {
        val home = signInAndSync()
        val row = rowIntents(activitiesList(home), id(0x201)).single()
        val open = createOptions(create(row.first, row.second)!!) { it.detailContainerClass == CheckInDetailContainer::class.java }.single()
        // the app's location helper (a static) keeps the location manager of the earlier test's check-in: this one gets its own
        LocationUtility::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val checkIn = create(open.first, open.second)!!
        shadowOf(checkIn.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5163; longitude = 13.3777; accuracy = 5f })
        tap(checkIn, R.id.mCheckInConfirmBtn)
        while (runStartedService()) continue
        val sent = ServerStandIn.serverObjects("CheckIn", "checkIns").values.single { it.getJSONObject("object").getString("objectId") == id(0x201) }
        assertEquals(52.5163 to 13.3777, sent.getJSONObject("location").let { it.getDouble("latitude") to it.getDouble("longitude") })
    }

    /**
     * The list of a batch action (Export): a sync ending while it is open loads it again with the same rows, and the
     * screen recreated (as on rotation) lists them as well.
     */
    @Test
    fun theBatchActionListKeepsItsRowsWhenReloadedOrRecreated() = ScreenCrawler().run {
        val home = signInAndSync()
        val export = menu(activitiesList(home), "Export")!!
        val batch = Robolectric.buildActivity(ActivityBatchActionModuleContainer::class.java, export.second).setup()
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        fun rows(): List<Int> {
            repeat(10) { settle() }
            return all(batch.get().supportFragmentManager.fragments).filterIsInstance<ActivityBatchActionListFragment>().map { it.adapter.count }
        }
        val loaded = rows().single()
        assertTrue("rows listed: $loaded", loaded > 0)
        assertNull(ServerStandIn.sync().syncException)
        assertEquals(listOf(loaded), rows())
        batch.recreate()
        assertTrue(rows().contains(loaded))
    }

    /**
     * The list of a batch action loaded anew (as for a changed search) while its earlier load still runs on another
     * thread: the new load lists the rows from the first one on, however far the earlier load moves on meanwhile.
     */
    @Test
    fun theBatchActionListLoadedAnewWhileAnEarlierLoadRunsStartsAtTheFirstRow() = ScreenCrawler().run {
        val export = menu(activitiesList(signInAndSync()), "Export")!!
        val batch = Robolectric.buildActivity(ActivityBatchActionModuleContainer::class.java, export.second).setup()
        repeat(10) { settle() }
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        val list = all(batch.get().supportFragmentManager.fragments).filterIsInstance<ActivityBatchActionListFragment>().single()
        val loadData = BaseModuleRecycleListFragment::class.java.getDeclaredMethod("getListLoadingData")
            .apply { isAccessible = true }.invoke(list) as ListLoadingData
        val rows = list.adapter.loadListFromDatabase(loadData, 150, 0, null).list.size
        assertTrue("rows listed: $rows", rows > 0)
        // the database as the two loads reach it: the earlier load is held in its page query until the new one has
        // started and counted its rows, and the new one goes on once the earlier one is done
        val provider = RepositoryProvider::class.java.getDeclaredField("REPOSITORY_PROVIDER").apply { isAccessible = true }.get(null)
        val repository = RepositoryProvider::class.java.getDeclaredField("sqlRepository").apply { isAccessible = true }
        val database = repository.get(provider) as SqlRepository
        val earlierInPage = CountDownLatch(1)
        val newCounted = CountDownLatch(1)
        val newLoad = Thread.currentThread()
        val earlier = Thread { list.adapter.loadListFromDatabase(loadData, 150, 0, null) }
        repository.set(provider, Proxy.newProxyInstance(SqlRepository::class.java.classLoader, arrayOf(SqlRepository::class.java)) { _, method, args ->
            if (method.name == "queryObjs" && Thread.currentThread() === earlier && args.size == 2) {
                earlierInPage.countDown()
                newCounted.await(2, SECONDS)
            }
            if (method.name == "queryObjs" && Thread.currentThread() === newLoad && args.size == 1) {
                newCounted.countDown()
                earlier.join(5000)
            }
            try { method.invoke(database, *(args ?: emptyArray())) } catch (e: InvocationTargetException) { throw e.targetException }
        })
        try {
            earlier.start()
            earlierInPage.await(5, SECONDS)
            assertEquals(rows, list.adapter.loadListFromDatabase(loadData, 150, 0, null).list.size)
        } finally {
            repository.set(provider, database)
        }
    }

    @Test
    fun screensInsideActivitiesAreCreated() = ScreenCrawler().run {
        val home = signInAndSync()
        val list = activitiesList(home)
        val inside = mutableListOf<String>()

        // assignments at the company's workflow steps: no step yet (travel next), travel (work items next),
        // work (checkout next), review (summary next), documentation (report next), and a checked-out one
        val rows = rowIntents(list, id(0x201), id(0x202), id(0x203), id(0x204), id(0x205), id(0x206))

        // the create button of an assignment (not yet on its way): feedback and check-in
        val assignment = create(rows[0].first, rows[0].second)
        val options = assignment?.let { createOptions(it) }.orEmpty()
        inside += reach(options.filter { it.second.component!!.className in modules("act.feedback.ActivityFeedbackDetailsContainer",
            "checkIn.CheckInDetailContainer") }, 1, elsewhere.toMutableSet())

        // and its attachments: a picture chosen from the library (reading it allowed) is named and saved; the next sync
        // uploads it
        val attach = options.single { it.second.component!!.className == AttachmentPickerActivity::class.java.name }
        val attachments = create(attach.first, attach.second)!!
        shadowOf(attachments.application).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_AUDIO, READ_MEDIA_VIDEO)
        tap(attachments, R.id.preview_container)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.adapter.getView(2, null, it), 2, 2) }
        val png = File(attachments.getExternalFilesDir(DIRECTORY_PICTURES), "oven.png")
        png.writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC", 0))
        shadowOf(attachments).receiveResult(started(attachments, "choose from library")!!.second, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        for (i in 0 until 100) if (optionsMenu(attachments).findItem(R.id.item_save)?.isEnabled != true) settle()
        assertTrue("Done enabled for the picture", optionsMenu(attachments).findItem(R.id.item_save)!!.isEnabled)
        menu(attachments, R.id.item_save)
        for (i in 0 until 100) if (!attachments.isFinishing) settle()
        shadowOf(assignment!!).receiveResult(attach.second, shadowOf(attachments).resultCode, shadowOf(attachments).resultIntent)
        assertNull(ServerStandIn.sync().syncException)
        assertTrue(ServerStandIn.serverObjects("Attachment", "attachments").values.any { it.optString("fileName") == "oven.png" })

        // the checkout step of an assignment: its feedback row, the code picker of a new feedback
        val checkout = create(rows[2].first, rows[2].second)?.let { tap(it, R.id.workflowStepOne) }.orEmpty()
        val checkoutScreen = checkout.firstOrNull()?.let { create(it.first, it.second) }
        inside += reach(listOfNotNull(checkoutScreen?.let { tapText(it, Language.trans(R.string.EntityPluralName_ActivityFeedback)!!) }), 1, elsewhere.toMutableSet())
        val feedback = options.firstOrNull { it.second.component!!.className.endsWith("ActivityFeedbackDetailsContainer") }
        inside += reach(feedback?.let { create(it.first, it.second) }?.let { tap(it, R.id.activityFeedbackCode) }.orEmpty(), 1, elsewhere.toMutableSet())

        // the summary step of an assignment: its report settings
        val summaryCheckout = create(rows[3].first, rows[3].second)?.let { tap(it, R.id.workflowStepOne) }.orEmpty()
        val summary = summaryCheckout.firstOrNull()?.let { create(it.first, it.second) }?.let { tap(it, R.id.main_button) }.orEmpty()
        inside += reach(summary + summary.mapNotNull { create(it.first, it.second) }.flatMap {
            listOfNotNull(menu(it, Language.trans(R.string.report_settings)!!))
        }, 1, elsewhere.toMutableSet())

        // then each other assignment's step, rows and menu
        for (row in rows.slice(listOf(0, 1, 4, 5))) inside += crawl(listOf(row), 2, elsewhere.toMutableSet())

        // the service call of an assignment: the customer signs there (its create button's signature)
        val serviceCall = create(rows[5].first, rows[5].second)?.let { tap(it, R.id.mActivityObject) }.orEmpty()
        inside += reach(serviceCall.mapNotNull { create(it.first, it.second) }.flatMap { screen ->
            createOptions(screen) { it.detailContainerClass == SignAndRateReportActivity::class.java }
        }, 0)

        // the report step of an assignment: in its checkout's HTML report settings the company's checkout template and
        // its language are picked; generating shows the report page
        val reportCheckout = create(rows[4].first, rows[4].second)?.let { tap(it, R.id.workflowStepOne) }.orEmpty()
            .firstOrNull()?.let { create(it.first, it.second) }
        reportCheckout?.let { tap(it, R.id.main_button).firstOrNull() ?: started(it, "check out", 5000) }?.let { create(it.first, it.second) }?.let { settings ->
            val pick = tap(settings, R.id.html_report_template).single()
            val picker = create(pick.first, pick.second)!!
            tapText(picker, "Checkout report")
            shadowOf(settings).receiveResult(pick.second, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            tap(settings, R.id.html_report_language)
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.let { it.performItemClick(it.adapter.getView(0, null, it), 0, 0) }
            val page = tap(settings, R.id.main_button).firstOrNull() ?: started(settings, "generate", 5000)
            val report = page?.let { create(it.first, it.second) }
            inside += listOfNotNull(report?.javaClass?.name)
            // the report confirmed: Robolectric's WebView runs no page and has no print adapter, so the test does what
            // the page and the print would: the page's load ends (the WebViewClient's onPageFinished), and the end of
            // the print (WebView to PDF) calls the screen's onPDFGenerated with the file it was to write (not written:
            // the confirmation shows no page image); the report goes back to the settings, which ask to confirm it
            if (page != null && report != null) {
                shadowOf(report.findViewById<WebView>(R.id.webview)).performSuccessfulPageLoadClientCallbacks()
                HtmlReportDetailContainer::class.java.getDeclaredMethod("onPDFGenerated", String::class.java)
                    .apply { isAccessible = true }.invoke(report, getHtmlReportPdfFile(page.second.getStringExtra(REPORT_ID_KEY)!!))
                for (i in 0 until 50) if (!report.isFinishing) settle() // the checklists' reports are awaited meanwhile
                shadowOf(settings).receiveResult(page.second, shadowOf(report).resultCode, shadowOf(report).resultIntent)
                inside += reach(listOfNotNull(started(settings, "report made", 5000)), 0)
            }
        }

        // the list's batch actions and the filter's pickers
        val actions = listOf("Handover to person", "Take", "Export", "Menu item group sort filter").mapNotNull { menu(list, it) }
        inside += reach(actions.filter { !it.second.component!!.className.endsWith("ActivityFilterContainer") }, 1, elsewhere.toMutableSet())
        actions.firstOrNull { it.second.component!!.className.endsWith("ActivityFilterContainer") }?.let { (what, intent) ->
            create(what, intent)?.let { filter ->
                inside += reach(tap(filter, R.id.mActivityFilterWorkflowStep, R.id.mActivityFilterSubType, R.id.activityFilterTopic), 1, elsewhere.toMutableSet())
            }
        }

        // the export of an assignment: the report template is picked, then its HTML report settings shown
        actions.firstOrNull { it.first.startsWith("menu Export") }?.let { (what, intent) -> create(what, intent) }?.let { batch ->
            chooseRowsFor(batch, R.id.activityActionPrintAndSend)
            val pick = started(batch, "export", 5000) ?: throw AssertionError("Export opens nothing")
            inside += pick.second.component!!.className
            val picker = create(pick.first, pick.second) ?: return@let
            // the assignment's HTML template (the cloud template is listed as well)
            tapText(picker, "Assignment report")
            shadowOf(batch).receiveResult(pick.second, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            started(batch, "template picked", 5000)?.let { create(it.first, it.second) }?.let { settings ->
                inside += settings.javaClass.name
                // the settings complete, the report page is made at once, else when the person taps generate
                val page = started(settings, "settings complete", 2000) ?: tap(settings, R.id.main_button).firstOrNull()
                    ?: started(settings, "generate", 5000)
                inside += reach(listOfNotNull(page), 0)
            }
        }

        // the checkout step's main button, asking for a report preview: the report is prepared (after the export: a
        // report built here makes its template the last one used, and the export then takes it without a template list)
        val printing = checkoutScreen?.let { tap(it, R.id.main_button).firstOrNull() ?: started(it, "check out", 5000) }
        inside += reach(listOfNotNull(printing), 1, elsewhere.toMutableSet())
        // there the company's cloud template of assignments (the only one not HTML) is preselected: the report is
        // built and previewed
        printing?.let { create(it.first, it.second) }?.let { screen ->
            var built = menu(screen, Language.trans(R.string.General_GenerateReport_L)!!)
            // the data not yet synchronized (the unsynchronized objects are counted meanwhile): the person goes on
            // without a sync
            fun question() = (screen as FragmentActivity).supportFragmentManager
                .findFragmentByTag("MSG_DIALOG_TAG_ACTIVITY_NOT_SYNCED_OR_PROCESSED") as? DialogFragment
            for (i in 0 until 50) if (built == null && question() == null) built = started(screen, "report built")
            (question()?.dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
            built = built ?: started(screen, "report built", 10000)
            inside += reach(listOfNotNull(built), 0)
        }

        // an export now takes that cloud template, the last one used, at once: its PDF is prepared
        actions.firstOrNull { it.first.startsWith("menu Export") }?.let { (what, intent) -> create(what, intent) }?.let { batch ->
            chooseRowsFor(batch, R.id.activityActionPrintAndSend)
            val pdf = started(batch, "export", 5000) ?: throw AssertionError("Export opens nothing")
            assertTrue(pdf.second.component!!.className, pdf.second.component!!.className.endsWith("reportTemplate.PrintingContainer"))
        }

        // a report of the reports module, its row named by the report's title
        inside += reach(listOfNotNull(tapText(module(home, Modules.REPORTDATA), "Assignments by status")), 0)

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
            "act.subtype.ActivitySubtypeModuleContainer", "act.topic.ActivityTopicModuleContainer", "report.ReportDataDetailActivity", "reportTemplate.PrintingContainer",
            "reportPreview.ReportPreviewActivity", "reportPreview.SignAndRateReportActivity", "act.workflow.htmlreport.CheckoutHtmlReportDetailContainer",
            "checkout.workflow_driven.ServiceCheckoutConfirmContainer")))
    }
}
