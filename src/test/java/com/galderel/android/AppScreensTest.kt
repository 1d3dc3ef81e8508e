/*
 * Robolectric tests that drive the app's screens in a signed-in session against the class rule's
 * server. They collect the intents that taps, menu items, notifications and links start, and check
 * which activity classes those intents and the screens one step beyond them reach. Each test runs
 * inside a ScreenCrawler, which creates activities from those intents and reports what they start.
 * otherDeviceSends changes the server's objects so that the next sync brings them in. Session,
 * company database and Android's queues of started activities and services outlive a single test,
 * so the tests reset or reuse them explicitly and depend on the test-name order.
 */
package com.galderel.android

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.pushnotification.MessagingService
import com.galderel.android.components.termsandconditions.TermsAndConditionsActivity
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.company.CompanyManager
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.home.HomeActivity
import com.galderel.android.home.SyncActivity
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer
import com.galderel.android.modules.conflict.MergeBaseActivity
import com.galderel.android.modules.conflict.base.DataModificationErrorViewHolder
import com.galderel.android.modules.conflict.lists.ConflictListActivity
import com.galderel.android.modules.conflict.lists.ValidationErrorList
import com.galderel.android.modules.conflict.resolution.ErrorMergeActivity
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.modules.login.LoginActivity
import com.galderel.android.permission.UserCredentials
import com.galderel.android.picker.TextArrayPicker
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.UrlProvider
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.android.task.syncErrors.DtoPollingService
import com.galderel.android.utilities.permissions.ui.AndroidPermissionsActivity
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.android.widgets.favourites.HomeScreenFavouritesView
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The app's own screens outside the modules, each opened by its caller: the settings module's links, the login
 * screen's server settings, the sync screens of the home screen, the error lists a sync opens when the server
 * refuses the upload (objects changed or deleted meanwhile on another device), the barcode scanner of a
 * module list's search, the terms of a login in Hong Kong, the branch list of a company with branches and the
 * permission screen its location tracking's notification opens; the home screen's favourites, the session's
 * polling service it starts and the objects that a tapped push notification and a deep link open through the start.
 */
@RunWith(RobolectricTestRunner::class)
// the sync screens need a company this process has never synchronised, and the app's sync state (event bus,
// background sync, storage) lives as long as the process: the test of the sync screens runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AppScreensTest {

    companion object {
        /**
         * Ids of objects in the server's data set; the tests look them up through serverObjects
         * and edit them locally under the same ids.
         */
        private const val ACTIVITY_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F805003"
        private const val WORK_TIME_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F80D001"
        private const val PARTNER_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F802002"
        private const val ASSIGNED_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F805001"
        private const val EQUIPMENT_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F803001"

        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()
    }

    /**
     * Robolectric's application object, used for system services, shadows and intents throughout.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun settingsAndLoginScreensOpenTheirLinks() = ScreenCrawler().run {
        val home = signInAndSync()
        val settings = module(home, Modules.SETTINGS)
        val list = settings.findViewById<ListView>(android.R.id.list)
        // A title whose row is missing or whose tap starts nothing is dropped by mapNotNull; the
        // final containsAll then reports the missing screen.
        val links = listOf("Database Inspector", app.getString(R.string.screen_configuration_settings)).mapNotNull { title ->
            val row = (0 until list.adapter.count).firstOrNull { "${(list.adapter.getItem(it) as android.preference.Preference).title}" == title }
            // performItemClick with the row's position acts as a tap on that preference.
            row?.let { list.performItemClick(null, it, 0) }
            started(settings, "tap $title (settings)")
        }
        // the login screen: a long press on it opens the server settings
        val login = create("logout", Intent(app, LoginActivity::class.java))!!
        login.findViewById<View>(R.id.loginLayout).performLongClick()
        val fromLogin = listOfNotNull(started(login, "long press (login)"))
        // a module list's search has a barcode button: the camera permission is asked for, then the scanner opens
        val partners = module(home, Modules.BUSINESSPARTNER)
        (optionsMenu(partners).findItem(R.id.item_search).actionView as SearchView).findViewById<ViewGroup>(R.id.search_plate).getChildAt(1).performClick()
        val scanner = listOfNotNull(started(partners, "barcode button (search)"))
        // Every collected intent is opened and crawled further, and the screens found come back as
        // class names.
        val inside = reach(links + fromLogin + scanner, 1, known())
        println("settings and login: $inside")
        // containsAll lets the crawl find further screens without failing, and the message lists
        // everything found.
        assertTrue(inside.toString(), inside.containsAll(listOf(
            "com.galderel.android.modules.databaseinspector.DatabaseInspector",
            "com.galderel.android.modules.settings.ScreenConfigurationPrefsFragmentActivity",
            "com.galderel.android.modules.settings.URLPrefsFragmentActivity",
            "com.galderel.android.modules.barcode.ui.BarcodeScannerActivity")))
    }

    @Test
    fun errorListsOfARefusedUploadAndTheSyncScreens() = ScreenCrawler().run {
        // signed in, the company not synchronised yet: the sync button opens the sync screen
        AppStartTest.clearSession()
        AppStartTest.signIn()
        // Company id 11 is the one whose local database the branch test later deletes.
        UserCredentials.getInstance().currentCompanyId = "11"
        UserCredentials.getInstance().currentCompanyName = "DEMO"
        val home = Robolectric.buildActivity(HomeActivity::class.java, AppStartTest.startFromLauncher()).setup().get()
        ServerStandIn.pointAppAtServer()
        val firstSync = syncButton(home)
        // The first sync has to end without an exception, because the later steps edit the objects
        // it stored.
        assertNull(ServerStandIn.sync().syncException)
        settle()
        // offline, the sync button opens the no-connection screen
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is saved and restored afterwards; setting it to null in between makes
        // the app see no connection, and the later steps and tests are online again.
        val network = connectivityManager.activeNetworkInfo
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        val offline = syncButton(home)
        shadowOf(connectivityManager).setActiveNetworkInfo(network)
        // back online, the sync the app left pending runs
        while (runStartedService()) settle()

        // the password policy lets the user's password expire in five days: after the next sync the app offers
        // to change it now
        val profile = ServerStandIn.serverObjects("ProfileObject", "profileObjects").values.single()
        // Instant.toString writes the instant in ISO-8601 form, in UTC.
        val inFiveDays = java.time.Instant.now().plus(java.time.Duration.ofDays(5)).toString()
        // JSONObject.put changes the object and returns it, so the changed profile is what
        // otherDeviceSends delivers.
        ServerStandIn.otherDeviceSends("profileObjects", JSONObject().put("newOrUpdatedObjects", JSONArray().put(profile.put("passwordExpiryDate", inFiveDays))))
        // The sync opens no screen of its own; the password offer comes as a dialog fragment that
        // is found by its tag.
        assertTrue(syncButton(home).isEmpty())
        val alert = home.supportFragmentManager.findFragmentByTag("password change dialog tag") as DialogFragment
        (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val changePassword = listOfNotNull(started(home, "change now (password alert)"))

        // another device changes the activity and the work time and deletes the partner this device edits
        val activity = ServerStandIn.serverObjects("Activity", "activities")[ACTIVITY_ID]!!
        val workTime = ServerStandIn.serverObjects("WorkTime", "workTimes")[WORK_TIME_ID]!!
        val partner = ServerStandIn.serverObjects("BusinessPartner", "businessPartners")[PARTNER_ID]!!
        ServerStandIn.otherDeviceSends("activities", JSONObject().put("newOrUpdatedObjects", JSONArray().put(activity.put("subject", "Call Northwind (moved)"))))
        ServerStandIn.otherDeviceSends("workTimes", JSONObject().put("newOrUpdatedObjects", JSONArray().put(workTime.put("breakInMinutes", 45))))
        ServerStandIn.otherDeviceSends("businessPartners", JSONObject().put("deletedObjects", JSONArray().put(
            JSONObject().put("id", PARTNER_ID).put("lastChanged", partner.getLong("lastChanged")))))
        // Both sides now changed the same three objects since the last sync, which is what makes
        // the upload conflict.
        editLocally(DTOActivity::class.java, ACTIVITY_ID) { it.subject = "Call Northwind about oven parts" }
        editLocally(DTOWorkTime::class.java, WORK_TIME_ID) { it.breakInMinutes = 30 }
        editLocally(DTOBusinessPartner::class.java, PARTNER_ID) { it.name = "Riverside Clinic West" }
        // the server refuses the upload: the validation error list opens, and leaving it the conflict list
        val refused = syncButton(home).single()
        val validationErrors = create(refused.first, refused.second)!!
        validationErrors.onBackPressed()
        // Leaving the validation list starts the conflict list, which is created from the intent
        // it started.
        val conflicts = started(validationErrors, "back (ValidationErrorList)")!!.let { create(it.first, it.second) }!!
        // each conflict row opens its merge screen (or the screen saying its type cannot be merged)
        val rows = conflicts.findViewById<RecyclerView>(R.id.list)
        // Only rows bound to DataModificationErrorViewHolder are tapped, and a tap that starts
        // nothing is dropped.
        val merges = (0 until rows.childCount).map { rows.getChildAt(it) }
            .filter { rows.getChildViewHolder(it) is DataModificationErrorViewHolder }
            .mapNotNull { row ->
                row.performClick()
                started(conflicts, "tap conflict row (ConflictListActivity)")
            }

        // on the merge screen a conflicting property's row opens the screen choosing its value (other rows open the
        // usual pickers); the tap hands that screen its arguments, so it is created right after the tap, as Android does
        val mergeScreen = merges.firstOrNull { it.second.component!!.className == ErrorMergeActivity::class.java.name }
        val merge = mergeScreen?.let { create(it.first, it.second) }
        val property = merge?.findViewById<ViewGroup>(R.id.mDetailRootLayout)?.let { rootLayout ->
            val rows = mutableListOf<View>()
            // Depth-first walk that collects every clickable view with a click listener, in layout
            // order.
            fun walk(view: View) {
                if (view.isClickable && view.hasOnClickListeners()) rows += view
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(rootLayout)
            // asSequence makes the taps lazy, so firstOrNull stops tapping at the first row that
            // starts MergeBaseActivity.
            rows.asSequence().mapNotNull { row ->
                row.performClick()
                started(merge, "tap conflicting property (ErrorMergeActivity)")
            }.firstOrNull { it.second.component!!.className == MergeBaseActivity::class.java.name }
        }

        // The screens the test created itself are in known(), so their names are added directly
        // instead of through reach. mergeScreen is taken out of merges so that reach does not open
        // it again.
        val inside = listOf(validationErrors.intent, conflicts.intent).map { it.component!!.className } +
            listOfNotNull(mergeScreen?.second?.component?.className) +
            reach(listOfNotNull(property) + firstSync + offline + changePassword + (merges - listOfNotNull(mergeScreen)), 1, known())
        println("sync screens: $inside")
        assertTrue(inside.toString(), inside.containsAll(listOf(
            "com.galderel.android.home.SyncActivity",
            "com.galderel.android.home.NoConnectionActivity",
            "com.galderel.android.ChangePasswordActivity",
            "com.galderel.android.modules.conflict.lists.ValidationErrorList",
            "com.galderel.android.modules.conflict.lists.ConflictListActivity",
            "com.galderel.android.modules.conflict.resolution.ErrorMergeActivity",
            "com.galderel.android.modules.conflict.MergeBaseActivity",
            "com.galderel.android.modules.conflict.base.UnsupportedConflictMergingActivity")))
    }

    /**
     * The en-rHK qualifier runs the test with English in the Hong Kong region. Sorted by name,
     * this test comes last, after theBranchList…, so the session it clears is not used by another
     * test.
     */
    @Test
    @Config(qualifiers = "en-rHK")
    fun termsAndConditionsOfTheLoginInHongKong() = ScreenCrawler().run {
        // in Hong Kong the login screen asks to accept the terms; its link opens them
        AppStartTest.clearSession()
        // With the session cleared, the launcher intent leads to the login screen in which the
        // terms view is looked up.
        val login = create("launcher", AppStartTest.startFromLauncher()!!)!!
        val description = login.findViewById<TextView>(R.id.terms_and_conditions_description)
        assertTrue("terms shown", description.isShown)
        (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java).single().onClick(description)
        val inside = reach(listOfNotNull(started(login, "terms link (login)")), 1)
        println("terms: $inside")
        assertTrue(inside.toString(), inside.contains(TermsAndConditionsActivity::class.java.name))
    }

    @Test
    fun theBranchListAndThePermissionScreenOfATrackingCompany() = ScreenCrawler().run {
        // the refused changes of the sync test stay in the company's database: the person deletes the company's local
        // data first, as the choose-company screen does
        AppStartTest.signIn()
        val credentials = UserCredentials.getInstance()
        // The arguments name the company's database by account, user, cluster folder and the
        // company id 11 that the sync test chose.
        CompanyManager.deleteDatabase("${credentials.accountId}", "${credentials.userId}", UrlProvider.getFolderByCluster(), "11", UrlProvider.getCustomDs())
        val home = signInAndSync()
        // the person allowed the location only while the app is used; another device's user turns on branches and
        // continuous location tracking for the company
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val companySettings = ServerStandIn.serverObjects("CompanySettings", "companySettings").values.single()
        val settings = companySettings.getJSONArray("settings")
        (0 until settings.length()).map { settings.getJSONObject(it) }.single { it.getString("key") == "IsMultibranchEnabled" }.put("value", "true")
        (0 until settings.length()).map { settings.getJSONObject(it) }.single { it.getString("key") == "CoreSystems.Location.Tracking.Enabled" }.put("value", "true")
        ServerStandIn.otherDeviceSends("companySettings", JSONObject().put("newOrUpdatedObjects", JSONArray().put(companySettings)))
        // The empty result means the sync opened no screen; the request for background location
        // comes as a notification instead.
        assertTrue(syncButton(home).isEmpty())
        // after the sync the app asks in a notification for the location all the time; the notification opens the
        // permission screen
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Sending the notification's content intent is what tapping the notification does.
        notifications.getNotification(10).contentIntent.send()
        val permission = listOfNotNull(started(home, "permission notification"))
        // a draft sales order in edit mode picks its branch
        val order = create("list", tapText(module(home, Modules.SALESORDER), "8301")!!.second)!!
        menu(order, "Edit")
        // tap returns the screens that the branch field started, and these are crawled together
        // with the permission screen.
        val inside = reach(permission + tap(order, R.id.mSalesOrderAndQuotationBranches), 1, known())
        println("branches and permissions: $inside")
        assertTrue(inside.toString(), inside.containsAll(listOf(AndroidPermissionsActivity::class.java.name,
            "com.galderel.android.modules.branch.BranchModuleContainer")))
    }

    @Test
    fun homeScreenFavouritesOpenTheirModuleOrThePicker() = ScreenCrawler().run {
        signInAndSync()
        // on the settings screen the person chose the business partners as favourite 2, then went back home
        SharedPrefHandler.getDefault().saveString(HomeScreenFavouritesView.getPreferenceKey(1), Modules.BUSINESSPARTNER)
        val home = create("back from settings", HomeActivity.createIntent(app, true))!!
        // the empty first slot opens the picker of favourite 1, the second its module
        val picker = tap(home, R.id.favouritesHolder).single()
        // The filled slot is found by its module's title text.
        val partners = tapText(home, Modules.getModuleTitle(Modules.Instance(Modules.BUSINESSPARTNER, null))!!)!!
        // Compared in order: the picker first, then the business partner module.
        assertEquals(listOf(TextArrayPicker::class.java.name, BusinessPartnerModuleContainer::class.java.name),
            listOf(picker, partners).map { it.second.component!!.className })
    }

    @Test
    fun homeScreenSyncButtonLeavesNoLoadingDialog() = ScreenCrawler().run {
        val home = signInAndSync()
        // another device assigns one more activity; the person syncs with the home screen's button
        val assignment = ServerStandIn.serverObjects("Activity", "activities").getValue(ASSIGNED_ID)
        // The fetched activity's id, code and subject are overwritten, so the server sends it as
        // one more activity.
        ServerStandIn.otherDeviceSends("activities", JSONObject().put("newOrUpdatedObjects", JSONArray().put(
            assignment.put("id", "6A1F0C2E9B4D4E7A8C3B5D6E7F805009").put("code", "9").put("subject", "Repair oven line 2"))))
        syncButton(home)
        // findFragmentByTag gives null when no fragment has that tag, so this holds only if the
        // loading dialog is gone after the sync.
        assertNull(home.supportFragmentManager.findFragmentByTag("base_loading_dialog_tag"))
    }

    @Test
    fun homeScreenDrawerListsTheJournalTimeRecordingsPurchaseOrdersAndDashboard() = ScreenCrawler().run {
        signInAndSync()
        // A fresh home screen is created after the first sync and its drawer is read.
        val home = create("after the first sync", HomeActivity.createIntent(app, true))!!
        // The NavigationView's menu is a MenuBuilder, whose performItemAction acts as a tap on an
        // entry.
        val drawer = home.findViewById<NavigationView>(R.id.menuList).menu as MenuBuilder
        val titles = entries(drawer).map { it.title.toString() }
        val modules = listOf(Modules.JOURNAL, Modules.TIME_RECORDING, Modules.PURCHASE_ORDER, Modules.DASHBOARD)
            .map { Modules.getModuleTitle(Modules.Instance(it, null))!! }
        // Only these four titles are required; the drawer may list more entries.
        assertTrue(titles.toString(), titles.containsAll(modules))
        // the journal, tapped in the drawer, counts the day's two efforts, work time and two mileages
        drawer.performItemAction(drawer.getItem(titles.indexOf(modules[0])), 0)
        val journal = create("drawer", started(home, "tap ${modules[0]}")!!.second)!!
        // The count is 2 efforts + 1 work time + 2 mileages = 5.
        assertEquals("5", journal.findViewById<TextView>(R.id.calendarAssignmentsCount).text.toString())
    }

    @Test
    fun homeScreenStartsThePollingServiceOfTheSession() = ScreenCrawler().run {
        signInAndSync()
        // generateSequence ends at the first null from nextStartedService, so this drains every
        // service started so far; component!! fails on an implicit intent.
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertTrue(services.toString(), DtoPollingService::class.java.name in services)
    }

    @Test
    fun pushNotificationAndDeepLinkOpenTheirObjectThroughTheStart() = ScreenCrawler().run {
        signInAndSync()
        // as the sign-in against this server stores the user's companies, which the start reads
        GalderelApplication.getCompaniesManager()!!.storeCompaniesToLocal()
        // a push message assigns an activity: the messaging service posts its notification, the person taps it; the
        // home screen the start opens syncs first, then opens the activities module on it, which opens its detail screen
        val push = JSONObject().put("event", "ACTIVITY_ASSIGNED").put("type", "ACTIVITY").put("object", ASSIGNED_ID)
        // The message is built from a bundle the way a received message is, with the push data
        // JSON carried as a string under push_notification_data.
        Robolectric.buildService(MessagingService::class.java).get().onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1", "gcm.n.title" to "Activity assigned", "push_notification_data" to "$push")))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // last() takes the newest notification, the one just posted by the messaging service.
        notifications.allNotifications.last().contentIntent.send()
        // The intent started by the notification goes through the start screen; the home screen
        // opens the sync screen first.
        val (home, syncScreen) = throughTheStart(shadowOf(app).nextStartedActivity)
        // The sync's services run to their end before the sync screen's result is handed back.
        while (runStartedService()) settle()
        // receiveResult gives home the sync screen's result code and data, as Android does when a
        // screen started for a result finishes; home then opens the activities module.
        shadowOf(home).receiveResult(syncScreen.intent, shadowOf(syncScreen).resultCode, shadowOf(syncScreen).resultIntent)
        val module = create("home after sync", started(home, "after sync")!!.second)!!
        val assigned = create("module", started(module, "single activity")!!.second)!!
        // a deep link of the manifest's filters opens the equipment's detail screen
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.app.example/deeplink/v1/equipment/view/$EQUIPMENT_ID?account=demo&user=jdoe&company=DEMO"))
        // resolveActivity finds the activity whose intent filter matches the link; setting its
        // class name makes the intent explicit so that create can open it.
        val handler = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        val equipment = throughTheStart(link.setClassName(handler.packageName, handler.name)).second
        // The class names of the activities actually created are compared, in the order sync
        // screen, activity detail, equipment detail.
        assertEquals(listOf(SyncActivity::class.java.name, ActivityDetailContainer::class.java.name, EquipmentDetailContainer::class.java.name),
            listOf(syncScreen, assigned, equipment).map { it.javaClass.name })
        assertTrue("subject shown", shows(assigned.window.decorView, "Repair oven line 1"))
        assertTrue("name shown", shows(equipment.window.decorView, "Oven line 1"))
    }

    /** The start screen opened with the intent hands on to the home screen: the home screen and the screen it opens. */
    private fun ScreenCrawler.throughTheStart(intent: Intent): Pair<Activity, Activity> {
        // Each step creates the activity from the intent the previous one started, and !! fails
        // the test when a step opens nothing.
        val start = create("tap", intent)!!
        val home = create("start", started(start, "start", 60000)!!.second)!!
        return home to create("home", started(home, "home")!!.second)!!
    }

    /**
     * isShown also requires every ancestor to be visible, so text in a hidden branch does not
     * count; the recursion goes into every child of a ViewGroup.
     */
    private fun shows(view: View, text: String): Boolean = view.isShown && (view is TextView && view.text.contains(text) ||
        view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    /** The screens the test opens itself: the crawler does not open them again. */
    private fun known() = mutableSetOf(HomeActivity::class.java.name, ValidationErrorList::class.java.name,
        ConflictListActivity::class.java.name, ErrorMergeActivity::class.java.name)

    /** Taps the sync button of the screen's menu; the sync it starts runs to its end; returns the screens opened. */
    private fun ScreenCrawler.syncButton(screen: Activity): List<Pair<String, Intent>> {
        val what = "sync button (${screen.javaClass.simpleName})"
        // menu gives the screen that the sync item started at once, if any.
        val opened = listOfNotNull(menu(screen, R.id.item_sync)).toMutableList()
        // the services it started run as Android runs them, until the end of the sync opens a screen
        val end = System.currentTimeMillis() + 60000
        while (true) {
            // generateSequence collects every screen started so far and stops at the first null.
            opened += generateSequence { started(screen, what) }
            if (opened.isNotEmpty() || System.currentTimeMillis() > end) break
            // Both checks are needed because a background sync can still be running after the last
            // queued service has run.
            if (!runStartedService() && !BackgroundSynchronisationManager.isSyncInProgress) break
        }
        // Lets the work queued by the sync's end run before the opened screens are returned.
        settle()
        return opened
    }

    /** The person's edit of a stored object on this device, not yet synchronised. */
    private fun <T : DTOSyncObject> editLocally(type: Class<T>, id: String, change: (T) -> Unit) {
        val repository = RepositoryProvider.getRepository()!!
        // use closes the cursor. A false moveToFirst means there is no row and the outer !! fails
        // the test. newInstance needs the DTO's no-argument constructor.
        val dto = repository.queryObjByGuid(type, id)!!.use { if (it.moveToFirst()) DBUtilities.setValuesOfObj(type.newInstance(), it) else null }!!
        change(dto)
        // The flag marks the edit as not yet synchronised, so the next sync sends it.
        dto.isSynchronized = false
        repository.newOrUpdateObj(dto)
    }
}
