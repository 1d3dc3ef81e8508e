package com.galderel.android.modules

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBaseExpense
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOExpenseType
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.dto.inlines.SyncMonetary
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
import com.galderel.android.modules.workTime.TimeRunningLayout
import com.galderel.android.picker.TimerPicker
import com.galderel.android.picker.numeric.NumberPicker
import com.galderel.android.widgets.timeRecordingCalendar.fragments.CalendarFragment
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarHolderHelper
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarType
import com.galderel.android.widgets.timeRecordingCalendar.fragments.MonthFragment
import com.galderel.android.widgets.timeRecordingCalendar.fragments.WeekFragment
import com.galderel.android.widgets.timeRecordingCalendar.fragments.newInstance
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.helpers.Formatter
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.WeekFragmentListener
import com.galderel.android.widgets.timeRecordingCalendar.views.MonthView
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.google.android.material.tabs.TabLayout
import com.sap.fsm.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/**
 * The time, expense and people screens the app opens from its time recording, effort, expense and team
 * screens: each caller is opened as the app opens it, the control that opens the screen is tapped, and the
 * screens started are created with the intent the caller built and tapped through.
 */
@RunWith(RobolectricTestRunner::class)
class TimeAndPeopleScreensTest {

    companion object {
        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()
    }

    /** Taps the create button and the choice of the dialog it shows. */
    private fun ScreenCrawler.createChoice(screen: Activity, choice: Int): Pair<String, Intent> {
        // The cast below only holds if tapping the create button showed an AlertDialog; if it did
        // not, the helper fails here.
        tap(screen, R.id.createFab)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // getChildAt returns only rows that are currently laid out, so choice must be one of the
        // visible rows; the tests below use 0, 1 and 2.
        list.performItemClick(list.getChildAt(choice), choice, list.getItemIdAtPosition(choice))
        // The !! makes the helper fail when the chosen row starts no screen.
        return started(screen, "create, choice $choice (${screen.javaClass.simpleName})")!!
    }

    /** The intent the module's list builds for the row of the object. */
    private fun rowOf(module: Activity, type: Class<out Persistent>, id: String): Pair<String, Intent> {
        // Flattens the fragment tree: the top-level fragments come first, then the descendants of
        // each one. This finds a list page that is nested inside a tab or pager fragment.
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        // first throws if no list fragment is visible, and the visible one depends on the tab
        // selected before the call. This is why the tests select a tab and settle before building
        // a row's intent.
        val list = all((module as FragmentActivity).supportFragmentManager.fragments)
            .filterIsInstance<BaseModuleRecycleListFragment<*, *>>().first { it.isVisible }
        // The type must have a public constructor taking one String, or getConstructor throws. The
        // object is built from the id alone.
        val item = type.getConstructor(String::class.java).newInstance(id)
        // The intent is asked of the list fragment directly, so the row does not have to be on
        // screen or loaded.
        return "row ${type.simpleName} (${module.javaClass.simpleName})" to list.getDetailsActivityIntent(item, type, id)
    }

    /** Taps the first row of the shown list, waiting while the list loads its rows (20 seconds at most, as tap waits). */
    private fun ScreenCrawler.listRow(screen: Activity, what: String): Pair<String, Intent> {
        // A view that is not shown hides its whole subtree, so the search stops there. Otherwise
        // it returns the view itself if it is a RecyclerView, or else the first match found
        // depth-first among its children.
        fun list(view: View): RecyclerView? = if (!view.isShown) null else view as? RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { list(group.getChildAt(it)) } }
        val end = System.currentTimeMillis() + 20000
        // The list is searched again on every round, because its view may be replaced while it
        // loads.
        while (list(screen.window.decorView)?.getChildAt(0) == null && System.currentTimeMillis() < end) settle()
        // If 20 seconds pass with no row, getChildAt(0) is null and this call throws, so a list
        // that never fills fails here.
        list(screen.window.decorView)!!.getChildAt(0).performClick()
        return started(screen, "$what (${screen.javaClass.simpleName})")!!
    }

    /**
     * Collects the pickers an effort opens, in the new and edit modes, together with a reservation
     * row and an assignment's travel-time picker. It then checks that the expected containers are
     * reached.
     */
    @Test
    fun effortPickersAndFilter() = ScreenCrawler().run {
        val home = signInAndSync()
        val efforts = module(home, Modules.TIMEEFFORT)
        // the filter is offered on the tab of all efforts
        val create = tap(efforts, R.id.createFab).single()
        // Tab indices start at zero, so index 2 is the third tab. settle lets the page change
        // before the options menu is read.
        efforts.findViewById<TabLayout>(R.id.indicator).getTabAt(2)!!.select()
        settle()
        // The !! requires the filter entry to exist on this tab.
        val filter = menu(efforts, R.id.item_filter)!!
        // an effort booked with a task that has sub-tasks, in edit mode
        val booked = rowOf(efforts, DTOTimeEffort::class.java, "6A1F0C2E9B4D4E7A8C3B5D6E7F80B001")
        // The screen is built from the row's intent, so the booked effort is opened even if its
        // row is not visible.
        val bookedScreen = create(booked.first, booked.second)!!
        // Switching to edit mode comes before the tap, because the tap's single() needs exactly
        // one screen to start.
        menu(bookedScreen, "Edit")
        val subTask = tap(bookedScreen, R.id.mEffortSubTask).single()
        // The create intent captured earlier becomes a screen only here, after the booked effort's
        // sub-task pick has been taken.
        val effort = create(create.first, create.second)!!
        val task = tap(effort, R.id.mEffortTask).single()
        // the company's task is offered
        tapText(create(task.first, task.second)!!, "Work")
        val objectPicker = tap(effort, R.id.mEffortObject).single()
        val picker = create(objectPicker.first, objectPicker.second)!!
        val project = tap(picker, R.id.mObjectPickerTimeProject).single()
        // a reservation of the person, in the list of the time recording
        val recording = module(home, Modules.TIME_RECORDING)
        // Tab index 1 must be the visible page, because rowOf picks the list fragment that is
        // visible.
        recording.findViewById<TabLayout>(R.id.indicator).getTabAt(1)!!.select()
        settle()
        val reservation = rowOf(recording, DTOPersonReservation::class.java, "71E00000000000000000000000D00001")
        // the travel times of a service assignment, edited from its activity
        val activities = module(home, Modules.ACTIVITY)
        val activity = rowOf(activities, DTOActivity::class.java, "AC700000000000000000000000000201")
        val activityScreen = create(activity.first, activity.second)!!
        // Edit mode comes before the service-assignment tap, as it does for the effort above.
        menu(activityScreen, "Edit")
        val assignment = tap(activityScreen, R.id.mActivityServiceAssignmentDetails).single()
        val assignmentScreen = create(assignment.first, assignment.second)!!
        val travelTime = tap(assignmentScreen, R.id.mAssignmentTravelToDestination).single()
        val reached = reach(listOf(filter, task, project, subTask, reservation, travelTime), 1)
        // background work of the last screens ends before the person leaves
        repeat(40) { settle() }
        // containsAll allows extra screens to be reached; each listed class must appear at least
        // once, compared by Class.name.
        assertTrue(reached.containsAll(listOf(EffortFilterContainer::class.java, TimeTaskModuleContainer::class.java,
            TimeProjectModuleContainer::class.java, TimeSubTaskModuleContainer::class.java,
            PersonReservationDetailContainer::class.java, TimerPicker::class.java).map { it.name }))
    }

    /**
     * Opens the three kinds of booking from the expense module's create dialog, and their type,
     * tax and quantity pickers. It also opens an opportunity's lists of bookings and a taxed
     * expense's tax detail.
     */
    @Test
    fun expenseMaterialAndMileageScreens() = ScreenCrawler().run {
        val home = signInAndSync()
        val expenses = module(home, Modules.EXPENSE)
        // The dialog positions 0, 1 and 2 must match MaterialDetailContainer and
        // MileageDetailContainer for 1 and 2, as the assertion below expects.
        val expense = createChoice(expenses, 0)
        val material = createChoice(expenses, 1)
        val mileage = createChoice(expenses, 2)
        val expenseScreen = create(expense.first, expense.second)!!
        val type = tap(expenseScreen, R.id.mExpenseType).single()
        val tax = tap(expenseScreen, R.id.mExpenseTax).single()
        val materialScreen = create(material.first, material.second)!!
        val quantity = tap(materialScreen, R.id.materialQuantity).single()
        // the bookings of an opportunity, and a booked expense with a tax
        val opportunities = module(home, Modules.SALES_OPPORTUNITY)
        val opportunity = rowOf(opportunities, DTOSalesOpportunity::class.java, "6A1F0C2E9B4D4E7A8C3B5D6E7F815001")
        val opportunityScreen = create(opportunity.first, opportunity.second)!!
        val allExpenses = tap(opportunityScreen, R.id.mOpportunityAllExpenses).single()
        val allMaterials = tap(opportunityScreen, R.id.mOpportunityAllMaterials).single()
        val allMileages = tap(opportunityScreen, R.id.mOpportunityAllMileages).single()
        val expenseList = create(allExpenses.first, allExpenses.second)!!
        // rowOf is used on the expense list opened from the opportunity, not on the expense
        // module.
        val taxed = rowOf(expenseList, DTOExpense::class.java, "71E00000000000000000000000F00001")
        val taxedScreen = create(taxed.first, taxed.second)!!
        val taxDetail = tap(taxedScreen, R.id.mExpenseTax).single()
        // The new expense pair is not passed to reach; only its pickers are, together with the
        // other pairs.
        val reached = reach(listOf(material, mileage, type, tax, quantity, allExpenses, allMaterials, allMileages, taxDetail), 1)
        // background work of the last screens ends before the person leaves
        repeat(40) { settle() }
        assertTrue(reached.containsAll(listOf(MaterialDetailContainer::class.java, MileageDetailContainer::class.java,
            ExpenseTypeModuleContainer::class.java, TaxModuleContainer::class.java, NumberPicker::class.java,
            ExpenseModuleContainer::class.java, MaterialModuleContainer::class.java, MileageModuleContainer::class.java,
            TaxDetailContainer::class.java).map { it.name }))
    }

    /**
     * A new expense, material and mileage of an activity, each filled as its rows fill it and saved with Done: each
     * is stored, and after a sync the server holds it.
     */
    @Test
    fun expenseMaterialAndMileageAreStored() = ScreenCrawler().run {
        val home = signInAndSync()
        val expenses = module(home, Modules.EXPENSE)
        // The map keeps the bookings in the order of the choices (expense, material, mileage),
        // which the comparison at the end relies on.
        val saved = (0..2).map { choice ->
            val new = createChoice(expenses, choice)
            // The cast requires every created booking screen to be a PersistentDetailContainer.
            val screen = create(new.first, new.second)!! as PersistentDetailContainer<*>
            // Unlike the save wait below, this loop has no time limit.
            while (screen.targetObject == null) settle()
            // One cast covers all three kinds; the when below sets the fields of each.
            val booking = screen.targetObject as DTOBaseExpense
            // All three bookings are linked to the same activity.
            booking.updateRelatedObject("ACTIVITY", "6A1F0C2E9B4D4E7A8C3B5D6E7F805001")
            when (booking) {
                is DTOExpense -> booking.apply {
                    type = DTOExpenseType("6A1F0C2E9B4D4E7A8C3B5D6E7F80E001")
                    // Building BigDecimal from strings keeps the decimals exact, so 23.40 keeps a
                    // scale of 2; a double would not.
                    externalAmount = SyncMonetary().apply { amount = BigDecimal("23.40"); currency = "EUR" }
                    internalAmount = SyncMonetary().apply { amount = BigDecimal("27.90"); currency = "EUR" }
                    remarks = "Taxi to the site"
                }
                is DTOMaterial -> booking.apply {
                    item = DTOItem("6A1F0C2E9B4D4E7A8C3B5D6E7F812001")
                    warehouse = DTOWarehouse("17E45000000000000000000000000001")
                    quantity = BigDecimal(4)
                }
                is DTOMileage -> booking.apply { source = "Berlin"; destination = "Potsdam"; distance = BigDecimal("42.5") }
            }
            menu(screen, R.id.item_save)
            val end = System.currentTimeMillis() + 20000
            // If the screen is not finishing after 20 seconds, the loop just stops and the booking
            // is still returned, so a save that did not happen shows only in the checks below.
            while (!screen.isFinishing && System.currentTimeMillis() < end) settle()
            booking
        }
        // Each booking is rebuilt from its realGuid through the one-String constructor, and kept
        // only if dtoAvailable is true. This runs before the sync, so it checks local storage.
        val stored = saved.filter { it.javaClass.getConstructor(String::class.java).newInstance(it.realGuid()).dtoAvailable }
        assertNull(ServerStandIn.sync().syncException)
        val onServer = listOf("Expense" to "expenses", "Material" to "materials", "Mileage" to "mileages")
            .flatMap { (type, plural) -> ServerStandIn.serverObjects(type, plural).keys }
        // Comparing the simple names in order, for example [DTOExpense, DTOMaterial, DTOMileage],
        // fails if any booking was dropped by the filter above.
        assertEquals(saved.map { it.javaClass.simpleName }, stored.map { it.javaClass.simpleName })
        // Every booking's realGuid must be among the server's ids after the sync.
        assertTrue(onServer.containsAll(saved.map { it.realGuid() }))
    }

    /** The first tap on Pause of a running stopwatch starts a break, and the second resumes the work. */
    @Test
    fun firstPauseTapStartsABreak() {
        val taps = mutableListOf<String>()
        val layout = TimeRunningLayout(RuntimeEnvironment.getApplication())
        layout.setOnTimeRunningListener(object : TimeRunningLayout.TimeRunningListener {
            override fun onCancelEnsured() {}
            override fun onBreakClicked() { taps += "break" }
            override fun onResumeClicked() { taps += "resume" }
            override fun onStopClicked() {}
            override fun getCancelAlertTitle() = ""
            override fun getCancelAlertMessage() = ""
        })
        // Both clicks go to the same view, so the expected order shows that the one button
        // switches between break and resume.
        repeat(2) { layout.findViewById<View>(R.id.mWorkTimeBreak).performClick() }
        assertEquals(listOf("break", "resume"), taps)
    }

    /** What a calendar page tells its screen; the recreated pages below need none of it. */
    private val calendarListener = object : CalendarSelectedTimeListener {
        override fun startDateUpdated(startTime: DateTime) {}
        override fun dayClicked(startTime: Long) {}
        override fun eventClicked(id: String) {}
    }

    /** A month page of the time recording calendar comes back when its screen is recreated (as on rotation). */
    @Test
    fun calendarMonthPageIsRecreated() {
        // setup takes the activity through create, start and resume, so the fragment can be added
        // with commitNow.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, newInstance("20240501", null, CalendarFragment(), calendarListener), "month").commitNow()
        // The activity is destroyed and rebuilt, and the fragment manager restores the fragment
        // from saved state as a new instance.
        screen.recreate()
        val month = screen.get().supportFragmentManager.findFragmentByTag("month") as MonthFragment
        // The day code "20240501" must come back as the target date. The expected DateTime uses
        // the default time zone.
        assertEquals(DateTime(2024, 5, 1, 0, 0).millis, month.targetDate.millis)
    }

    /** The days of a month page around the new year are named by their own year, as a tap on one reports them. */
    @Test
    fun calendarMonthPageNamesTheDaysAroundTheNewYear() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, newInstance("20241201", null, CalendarFragment(), calendarListener), "month").commitNow()
        // Running the main looper lets the page lay out, so the grid has a width and height to
        // divide.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = screen.get().findViewById<MonthView>(R.id.month_view)
        // 42 cells make 6 rows of 7. Cell i is sampled at the centre of column i % 7 and row i /
        // 7. For i = 8 that is x = 1.5 × width / 7 and y = 1.5 × height / 6. The !! fails if a
        // point has no day.
        val codes = (0 until 42).map { grid.getDayAt((it % 7 + 0.5f) * grid.width / 7, (it / 7 + 0.5f) * grid.height / 6)!!.dayCode }
        val first = Formatter.getDateTimeFromCode(codes.first())
        // Each code must be exactly one day after the one before. A page for December 2024
        // therefore has to give every cell after 31 December a 2025 code.
        assertEquals((0 until 42).map { first.plusDays(it).toString("yyyyMMdd") }, codes)
    }

    /** A week page of the time recording calendar comes back with its seven day columns when its screen is recreated. */
    @Test
    fun calendarWeekPageIsRecreated() {
        val weekListener = object : WeekFragmentListener {
            override fun scrollTo(positionY: Int) {}
            override fun updateHoursTopMargin(margin: Int) {}
            override fun getCurrentScrollY() = 0
            override fun updateRowHeight(rowHeight: Int) {}
            override fun getFullFragmentHeight() = 0
        }
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, newInstance(calendarListener, weekListener, 1714521600L, 7, null), "week").commitNow()
        screen.recreate()
        val week = screen.get().supportFragmentManager.findFragmentByTag("week") as WeekFragment
        // requireView throws if the restored fragment has no view, so this checks both that the
        // view exists and that it has seven columns.
        assertEquals(7, week.requireView().findViewById<ViewGroup>(R.id.week_events_columns_holder).childCount)
    }

    /** The calendar's month and week holders come back, each with its page, when their screen is recreated. */
    @Test
    fun calendarHoldersAreRecreated() {
        // Each calendar type gets its own new activity.
        for (type in listOf(CalendarType.MONTH, CalendarType.WEEK)) {
            val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val holder = CalendarHolderHelper.getCalendarFragmentHolder(type, null, calendarListener)
            // The arguments are replaced before the fragment is added, since a fragment's
            // arguments can no longer be set once its state is saved.
            holder.arguments = android.os.Bundle().apply { putString("week_start_date_time", "2024-05-06T00:00:00.000Z") }
            screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, holder, "holder").commitNow()
            screen.recreate()
            val restored = screen.get().supportFragmentManager.findFragmentByTag("holder")!!
            assertEquals(holder.javaClass, restored.javaClass)
            assertTrue(restored.childFragmentManager.fragments.isNotEmpty())
        }
    }

    /**
     * Collects the team module's create, filter and row screens, the leader picker and the
     * add-members screen of a team. It also collects the crew screens of an activity, both when
     * viewed and in edit mode.
     */
    @Test
    fun teamScreens() = ScreenCrawler().run {
        val home = signInAndSync()
        val teams = module(home, Modules.TEAM)
        val create = tap(teams, R.id.createFab).single()
        val filter = tap(teams, R.id.filterFab).single()
        // listRow waits for the list to fill, so it comes after the create and filter intents are
        // taken from the same screen.
        val team = listRow(teams, "team row")
        val createScreen = create(create.first, create.second)!!
        val leader = tap(createScreen, R.id.teamsLeader).single()
        val timeFrames = create(team.first, team.second)!!
        // On the team's time-frame screen, the create button is the one that starts the
        // add-members screen.
        val addMembers = tap(timeFrames, R.id.createFab).single()
        // the crew of an activity (crew planning allowed): its assignments, and the crews to pick in edit mode
        val activities = module(home, Modules.ACTIVITY)
        val crewed = rowOf(activities, DTOActivity::class.java, "71E00000000000000000000000AC0001")
        val crewedScreen = create(crewed.first, crewed.second)!!
        // The same field is tapped twice, before and after Edit, and each tap is expected to start
        // a different screen: the crew's assignments, then the list of crews.
        val crewAssignments = tap(crewedScreen, R.id.activityCrew).single()
        menu(crewedScreen, "Edit")
        val crews = tap(crewedScreen, R.id.activityCrew).single()
        // The asserted class names cover screens started from all seven of these pairs.
        val reached = reach(listOf(create, filter, team, leader, addMembers, crewAssignments, crews), 1)
        // background work of the last screens ends before the person leaves
        repeat(40) { settle() }
        assertTrue(reached.containsAll(listOf(TeamDetailsContainer::class.java, TeamsListFilterContainer::class.java,
            TeamTimeFrameModuleContainer::class.java, TeamMemberListModuleContainer::class.java,
            AddProjectMemberTimeFrameListModuleContainer::class.java, CrewAssignmentModuleContainer::class.java,
            CrewListModuleContainer::class.java).map { it.name }))
    }
}
