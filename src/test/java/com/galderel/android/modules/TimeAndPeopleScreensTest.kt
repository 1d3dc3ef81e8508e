package com.galderel.android.modules

import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.modules.crew.CrewAssignmentModuleContainer
import com.galderel.android.modules.crew.CrewListModuleContainer
import com.galderel.android.modules.effort.EffortFilterContainer
import com.galderel.android.modules.expenseMaterials.ExpenseModuleContainer
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer
import com.galderel.android.modules.expenseMaterials.MaterialModuleContainer
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer
import com.galderel.android.modules.expenseMaterials.MileageModuleContainer
import com.galderel.android.modules.expenseMaterials.TaxDetailContainer
import com.galderel.android.modules.expenseMaterials.TaxModuleContainer
import com.galderel.android.modules.expenseType.ExpenseTypeModuleContainer
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.modules.reservation.PersonReservationDetailContainer
import com.galderel.android.modules.team.AddProjectMemberTimeFrameListModuleContainer
import com.galderel.android.modules.team.TeamDetailsContainer
import com.galderel.android.modules.team.TeamMemberListModuleContainer
import com.galderel.android.modules.team.TeamTimeFrameModuleContainer
import com.galderel.android.modules.teams.TeamsListFilterContainer
import com.galderel.android.modules.timeProject.TimeProjectModuleContainer
import com.galderel.android.modules.timeSubTask.TimeSubTaskModuleContainer
import com.galderel.android.modules.timeTask.TimeTaskModuleContainer
import com.galderel.android.picker.TimerPicker
import com.galderel.android.picker.numeric.NumberPicker
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.host.AndroidKeyStoreStandIn
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.google.android.material.tabs.TabLayout
import com.sap.fsm.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The time, expense and people screens the app opens from its time recording, effort, expense and team
 * screens: each caller is opened as the app opens it, the control that opens the screen is tapped, and the
 * screens started are created with the intent the caller built and tapped through.
 */
@RunWith(RobolectricTestRunner::class)
class TimeAndPeopleScreensTest {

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

    /** The screens created in a test; they close when the test ends, as at sign-out. */
    private val screens = mutableListOf<Activity>()
    private val watcher = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @Before
    fun watchScreens() = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(watcher)

    /** Otherwise the screens left open reload at the next session's sync, while it signs in. */
    @After
    fun closeScreens() {
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(watcher)
        for (screen in screens.reversed().filter { !it.isDestroyed }) runCatching {
            Instrumentation().run { callActivityOnPause(screen); callActivityOnStop(screen); callActivityOnDestroy(screen) }
        }
    }

    /** The intent the drawer builds for the module. */
    private fun moduleIntent(home: BaseLoadingFragmentActivity, name: String): Pair<String, Intent> {
        val open = BaseLoadingFragmentActivity::class.java.getDeclaredMethod(
            "startActivity", Modules.Instance::class.java, Boolean::class.javaPrimitiveType)
        open.isAccessible = true
        open.invoke(home, Modules.Instance(name, null), true)
        return "module $name" to shadowOf(home).nextStartedActivity
    }

    /** The module screen as the drawer opens it. */
    private fun ScreenCrawler.module(home: BaseLoadingFragmentActivity, name: String): Activity =
        moduleIntent(home, name).let { create(it.first, it.second)!! }

    /** Does what the person does on the screen; returns the screen this starts, with what started it. */
    private fun ScreenCrawler.opened(screen: Activity, what: String, action: () -> Unit): Pair<String, Intent> {
        // the person waits for a running sync to end (taps are refused meanwhile)
        val end = System.currentTimeMillis() + 60000
        while (BackgroundSynchronisationManager.isSyncInProgress && System.currentTimeMillis() < end) settle()
        action()
        settle()
        val intent = shadowOf(screen).nextStartedActivity ?: shadowOf(screen.application).nextStartedActivity
        assertTrue("$what on ${screen.javaClass.simpleName} opens a screen", intent != null)
        return "$what (${screen.javaClass.simpleName})" to intent!!
    }

    /** Taps the shown control with the id (or the first tappable view inside it). */
    private fun ScreenCrawler.row(screen: Activity, id: Int, what: String) = opened(screen, what) { tap(screen, id, what) }

    private fun ScreenCrawler.tap(screen: Activity, id: Int, what: String) {
        fun tappable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { tappable(group.getChildAt(it)) } }
        fun find(view: View): View? = if (!view.isShown) null else if (view.id == id) tappable(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // the person waits for the screen to show its rows
        var control = find(screen.window.decorView)
        for (i in 0 until 40) { if (control != null) break; settle(); control = find(screen.window.decorView) }
        assertTrue("$what on ${screen.javaClass.simpleName} is shown", control?.performClick() == true)
    }

    /** Taps the create button and the choice of the dialog it shows. */
    private fun ScreenCrawler.createChoice(screen: Activity, choice: Int) = opened(screen, "create, choice $choice") {
        tap(screen, R.id.createFab, "create")
        settle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.getChildAt(choice), choice, list.getItemIdAtPosition(choice))
    }

    /** Selects the options-menu entry with the id or title. */
    private fun ScreenCrawler.menu(screen: Activity, entry: Any) {
        val menu = MenuBuilder(screen)
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        val items = (0 until menu.size()).map { menu.getItem(it) }
        val item = items.firstOrNull { it.itemId == entry || it.title.toString() == entry }
        assertTrue("menu $entry on ${screen.javaClass.simpleName} in ${items.map { it.title }}", item != null)
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item!!)
        settle()
    }

    /** Creates the screens and taps through them ([depth] levels); returns every screen created, the first ones too. */
    private fun ScreenCrawler.reach(start: List<Pair<String, Intent>>, depth: Int): List<String> {
        val inside = crawl(start, depth)
        // background work of the last screens ends before the person leaves
        repeat(40) { settle() }
        return (start.map { it.second.component!!.className } + inside).also { println("screens reached:\n  " + it.joinToString("\n  ")) }
    }

    /** The intent the module's list builds for the row of the object. */
    private fun rowOf(module: Activity, type: Class<out Persistent>, id: String): Pair<String, Intent> {
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        val list = all((module as FragmentActivity).supportFragmentManager.fragments)
            .filterIsInstance<BaseModuleRecycleListFragment<*, *>>().first { it.isVisible }
        val item = type.getConstructor(String::class.java).newInstance(id)
        return "row ${type.simpleName} (${module.javaClass.simpleName})" to list.getDetailsActivityIntent(item, type, id)
    }

    /** Taps the first row of the shown list. */
    private fun ScreenCrawler.listRow(screen: Activity, what: String) = opened(screen, what) {
        fun list(view: View): RecyclerView? = if (!view.isShown) null else view as? RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
        list(screen.window.decorView)!!.getChildAt(0).performClick()
    }

    @Test
    fun effortPickersAndFilter() = ScreenCrawler().run {
        val home = signInAndSync()
        val efforts = module(home, Modules.TIMEEFFORT)
        // the filter is offered on the tab of all efforts
        val create = row(efforts, R.id.createFab, "create")
        efforts.findViewById<TabLayout>(R.id.indicator).getTabAt(2)!!.select()
        settle()
        val filter = opened(efforts, "menu filter") { menu(efforts, R.id.item_filter) }
        // an effort booked with a task that has sub-tasks, in edit mode
        val booked = rowOf(efforts, DTOTimeEffort::class.java, "6A1F0C2E9B4D4E7A8C3B5D6E7F80B001")
        val bookedScreen = create(booked.first, booked.second)!!
        menu(bookedScreen, "Edit")
        val subTask = row(bookedScreen, R.id.mEffortSubTask, "sub-task")
        val effort = create(create.first, create.second)!!
        val task = row(effort, R.id.mEffortTask, "task")
        val objectPicker = row(effort, R.id.mEffortObject, "object")
        val picker = create(objectPicker.first, objectPicker.second)!!
        val project = row(picker, R.id.mObjectPickerTimeProject, "time project")
        // a reservation of the person, in the list of the time recording
        val recording = module(home, Modules.TIME_RECORDING)
        recording.findViewById<TabLayout>(R.id.indicator).getTabAt(1)!!.select()
        settle()
        val reservation = rowOf(recording, DTOPersonReservation::class.java, "71E00000000000000000000000D00001")
        // the travel times of a service assignment, edited from its activity
        val activities = module(home, Modules.ACTIVITY)
        val activity = rowOf(activities, DTOActivity::class.java, "AC700000000000000000000000000201")
        val activityScreen = create(activity.first, activity.second)!!
        menu(activityScreen, "Edit")
        val assignment = row(activityScreen, R.id.mActivityServiceAssignmentDetails, "service assignment")
        val assignmentScreen = create(assignment.first, assignment.second)!!
        val travelTime = row(assignmentScreen, R.id.mAssignmentTravelToDestination, "travel time")
        val reached = reach(listOf(filter, task, project, subTask, reservation, travelTime), 1)
        assertTrue(reached.containsAll(listOf(EffortFilterContainer::class.java, TimeTaskModuleContainer::class.java,
            TimeProjectModuleContainer::class.java, TimeSubTaskModuleContainer::class.java,
            PersonReservationDetailContainer::class.java, TimerPicker::class.java).map { it.name }))
    }

    @Test
    fun expenseMaterialAndMileageScreens() = ScreenCrawler().run {
        val home = signInAndSync()
        val expenses = module(home, Modules.EXPENSE)
        val expense = createChoice(expenses, 0)
        val material = createChoice(expenses, 1)
        val mileage = createChoice(expenses, 2)
        val expenseScreen = create(expense.first, expense.second)!!
        val type = row(expenseScreen, R.id.mExpenseType, "type")
        val tax = row(expenseScreen, R.id.mExpenseTax, "tax")
        val materialScreen = create(material.first, material.second)!!
        val quantity = row(materialScreen, R.id.materialQuantity, "quantity")
        // the bookings of an opportunity, and a booked expense with a tax
        val opportunities = module(home, Modules.SALES_OPPORTUNITY)
        val opportunity = rowOf(opportunities, DTOSalesOpportunity::class.java, "6A1F0C2E9B4D4E7A8C3B5D6E7F815001")
        val opportunityScreen = create(opportunity.first, opportunity.second)!!
        val allExpenses = row(opportunityScreen, R.id.mOpportunityAllExpenses, "all expenses")
        val allMaterials = row(opportunityScreen, R.id.mOpportunityAllMaterials, "all materials")
        val allMileages = row(opportunityScreen, R.id.mOpportunityAllMileages, "all mileages")
        val expenseList = create(allExpenses.first, allExpenses.second)!!
        val taxed = rowOf(expenseList, DTOExpense::class.java, "71E00000000000000000000000F00001")
        val taxedScreen = create(taxed.first, taxed.second)!!
        val taxDetail = row(taxedScreen, R.id.mExpenseTax, "tax")
        val reached = reach(listOf(material, mileage, type, tax, quantity, allExpenses, allMaterials, allMileages, taxDetail), 1)
        assertTrue(reached.containsAll(listOf(MaterialDetailContainer::class.java, MileageDetailContainer::class.java,
            ExpenseTypeModuleContainer::class.java, TaxModuleContainer::class.java, NumberPicker::class.java,
            ExpenseModuleContainer::class.java, MaterialModuleContainer::class.java, MileageModuleContainer::class.java,
            TaxDetailContainer::class.java).map { it.name }))
    }

    @Test
    fun teamScreens() = ScreenCrawler().run {
        val home = signInAndSync()
        val teams = module(home, Modules.TEAM)
        val create = row(teams, R.id.createFab, "create")
        val filter = row(teams, R.id.filterFab, "filter")
        val team = listRow(teams, "team row")
        val createScreen = create(create.first, create.second)!!
        val leader = row(createScreen, R.id.teamsLeader, "leader")
        val timeFrames = create(team.first, team.second)!!
        val addMembers = row(timeFrames, R.id.createFab, "add members")
        // the crew of an activity (crew planning allowed): its assignments, and the crews to pick in edit mode
        val activities = module(home, Modules.ACTIVITY)
        val crewed = rowOf(activities, DTOActivity::class.java, "71E00000000000000000000000AC0001")
        val crewedScreen = create(crewed.first, crewed.second)!!
        val crewAssignments = row(crewedScreen, R.id.activityCrew, "crew")
        menu(crewedScreen, "Edit")
        val crews = row(crewedScreen, R.id.activityCrew, "crew")
        val reached = reach(listOf(create, filter, team, leader, addMembers, crewAssignments, crews), 1)
        assertTrue(reached.containsAll(listOf(TeamDetailsContainer::class.java, TeamsListFilterContainer::class.java,
            TeamTimeFrameModuleContainer::class.java, TeamMemberListModuleContainer::class.java,
            AddProjectMemberTimeFrameListModuleContainer::class.java, CrewAssignmentModuleContainer::class.java,
            CrewListModuleContainer::class.java).map { it.name }))
    }
}
