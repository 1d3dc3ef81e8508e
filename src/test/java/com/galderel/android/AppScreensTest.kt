package com.galderel.android

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.conflict.MergeBaseActivity
import com.galderel.android.modules.conflict.base.DataModificationErrorViewHolder
import com.galderel.android.modules.conflict.lists.ConflictListActivity
import com.galderel.android.modules.conflict.lists.ValidationErrorList
import com.galderel.android.modules.conflict.resolution.ErrorMergeActivity
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.modules.login.LoginActivity
import com.galderel.android.permission.UserCredentials
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.host.AndroidKeyStoreStandIn
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.sap.fsm.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's own screens outside the modules, each opened by its caller: the settings module's links, the login
 * screen's server settings, the sync screens of the home screen, the error lists a sync opens when the server
 * refuses the upload (objects changed or deleted meanwhile on another device), and the barcode scanner of a
 * module list's search.
 */
@RunWith(RobolectricTestRunner::class)
// the sync screens need a company this process has never synchronised, and the app's sync state (event bus,
// background sync, storage) lives as long as the process: the test of the sync screens runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AppScreensTest {

    companion object {
        private const val ACTIVITY_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F805003"
        private const val WORK_TIME_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F80D001"
        private const val PARTNER_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F802002"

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

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun settingsAndLoginScreensOpenTheirLinks() = ScreenCrawler().run {
        val home = signInAndSync()
        val settings = create("module SETTINGS", moduleIntent(home, Modules.SETTINGS))!!
        val list = settings.findViewById<ListView>(android.R.id.list)
        val links = listOf("Database Inspector", app.getString(R.string.screen_configuration_settings)).mapNotNull { title ->
            val row = (0 until list.adapter.count).firstOrNull { "${(list.adapter.getItem(it) as android.preference.Preference).title}" == title }
            row?.let { list.performItemClick(null, it, 0) }
            shadowOf(settings).nextStartedActivity?.let { "tap $title (settings)" to it }
        }
        // the login screen: a long press on it opens the server settings
        val login = create("logout", Intent(app, LoginActivity::class.java))!!
        login.findViewById<View>(R.id.loginLayout).performLongClick()
        val fromLogin = listOfNotNull(shadowOf(login).nextStartedActivity?.let { "long press (login)" to it }).toMutableList()
        // a module list's search has a barcode button: the camera permission is asked for, then the scanner opens
        val partners = create("module BUSINESSPARTNER", moduleIntent(home, Modules.BUSINESSPARTNER))!!
        val menu = MenuBuilder(partners)
        partners.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        partners.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        val searchPlate = (menu.findItem(R.id.item_search).actionView as SearchView).findViewById<ViewGroup>(R.id.search_plate)
        searchPlate.getChildAt(1).performClick()
        settle()
        val scanner = listOfNotNull(shadowOf(partners).nextStartedActivity?.let { "barcode button (search)" to it })
        val inside = reached(links + fromLogin + scanner, 1)
        println("settings and login: $inside")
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
        UserCredentials.getInstance().currentCompanyId = "11"
        UserCredentials.getInstance().currentCompanyName = "DEMO"
        val home = Robolectric.buildActivity(HomeActivity::class.java, AppStartTest.startFromLauncher()).setup().get()
        ServerStandIn.pointAppAtServer()
        val firstSync = syncButton(home)
        assertNull(ServerStandIn.sync().syncException)
        settle()
        // offline, the sync button opens the no-connection screen
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        val offline = syncButton(home)
        shadowOf(connectivityManager).setActiveNetworkInfo(network)
        // back online, the sync the app left pending runs
        while (runStartedService()) settle()

        // the password policy lets the user's password expire in five days: after the next sync the app offers
        // to change it now
        val profile = serverObjects("ProfileObject", "profileObjects").values.single()
        val inFiveDays = java.time.Instant.now().plus(java.time.Duration.ofDays(5)).toString()
        otherDeviceSends("profileObjects", JSONObject().put("newOrUpdatedObjects", JSONArray().put(profile.put("passwordExpiryDate", inFiveDays))))
        assertTrue(syncButton(home).isEmpty())
        val alert = home.supportFragmentManager.findFragmentByTag("password change dialog tag") as DialogFragment
        (alert.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val changePassword = listOfNotNull(shadowOf(home).nextStartedActivity?.let { "change now (password alert)" to it })

        // another device changes the activity and the work time and deletes the partner this device edits
        val activity = serverObjects("Activity", "activities")[ACTIVITY_ID]!!
        val workTime = serverObjects("WorkTime", "workTimes")[WORK_TIME_ID]!!
        val partner = serverObjects("BusinessPartner", "businessPartners")[PARTNER_ID]!!
        otherDeviceSends("activities", JSONObject().put("newOrUpdatedObjects", JSONArray().put(activity.put("subject", "Call Northwind (moved)"))))
        otherDeviceSends("workTimes", JSONObject().put("newOrUpdatedObjects", JSONArray().put(workTime.put("breakInMinutes", 45))))
        otherDeviceSends("businessPartners", JSONObject().put("deletedObjects", JSONArray().put(
            JSONObject().put("id", PARTNER_ID).put("lastChanged", partner.getLong("lastChanged")))))
        editLocally(DTOActivity::class.java, ACTIVITY_ID) { it.subject = "Call Northwind about oven parts" }
        editLocally(DTOWorkTime::class.java, WORK_TIME_ID) { it.breakInMinutes = 30 }
        editLocally(DTOBusinessPartner::class.java, PARTNER_ID) { it.name = "Riverside Clinic West" }
        // the server refuses the upload: the validation error list opens, and leaving it the conflict list
        val refused = syncButton(home).single()
        val validationErrors = create(refused.first, refused.second)!!
        validationErrors.onBackPressed()
        settle()
        val conflicts = create("back (ValidationErrorList)", shadowOf(validationErrors).nextStartedActivity)!!
        // each conflict row opens its merge screen (or the screen saying its type cannot be merged)
        val rows = conflicts.findViewById<RecyclerView>(R.id.list)
        val merges = (0 until rows.childCount).map { rows.getChildAt(it) }
            .filter { rows.getChildViewHolder(it) is DataModificationErrorViewHolder }
            .mapNotNull { row ->
                row.performClick()
                settle()
                shadowOf(conflicts).nextStartedActivity?.let { "tap conflict row (ConflictListActivity)" to it }
            }

        // on the merge screen a conflicting property's row opens the screen choosing its value (other rows open the
        // usual pickers); the tap hands that screen its arguments, so it is created right after the tap, as Android does
        val mergeScreen = merges.firstOrNull { it.second.component!!.className == ErrorMergeActivity::class.java.name }
        val merge = mergeScreen?.let { create(it.first, it.second) }
        val property = merge?.findViewById<ViewGroup>(R.id.mDetailRootLayout)?.let { rootLayout ->
            val rows = mutableListOf<View>()
            fun walk(view: View) {
                if (view.isClickable && view.hasOnClickListeners()) rows += view
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(rootLayout)
            rows.asSequence().mapNotNull { row ->
                row.performClick()
                settle()
                shadowOf(merge).nextStartedActivity?.let { "tap conflicting property (ErrorMergeActivity)" to it }
            }.firstOrNull { it.second.component!!.className == MergeBaseActivity::class.java.name }
        }

        val inside = listOf(validationErrors.intent, conflicts.intent).map { it.component!!.className } +
            listOfNotNull(mergeScreen?.second?.component?.className) +
            reached(listOfNotNull(property) + firstSync + offline + changePassword + (merges - listOfNotNull(mergeScreen)), 1)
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

    /** The screens the callers opened, and those they start in turn. */
    private fun ScreenCrawler.reached(start: List<Pair<String, Intent>>, depth: Int) =
        start.map { it.second.component!!.className } + crawl(start, depth, mutableSetOf(HomeActivity::class.java.name,
            ValidationErrorList::class.java.name, ConflictListActivity::class.java.name, ErrorMergeActivity::class.java.name))

    private fun moduleIntent(home: HomeActivity, module: String): Intent {
        val open = BaseLoadingFragmentActivity::class.java.getDeclaredMethod(
            "startActivity", Modules.Instance::class.java, Boolean::class.javaPrimitiveType)
        open.isAccessible = true
        open.invoke(home, Modules.Instance(module, null), true)
        return shadowOf(home).nextStartedActivity
    }

    /** Taps the sync button of the screen's menu; the sync it starts runs to its end; returns the screens opened. */
    private fun ScreenCrawler.syncButton(screen: Activity): List<Pair<String, Intent>> {
        val menu = MenuBuilder(screen)
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.item_sync))
        // the services it started run as Android runs them, until the end of the sync opens a screen
        val end = System.currentTimeMillis() + 60000
        var opened = emptyList<Pair<String, Intent>>()
        while (opened.isEmpty() && System.currentTimeMillis() < end) {
            settle()
            opened = generateSequence { shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
                .map { "sync button (${screen.javaClass.simpleName})" to it }.toList()
            if (opened.isEmpty() && !runStartedService() && !BackgroundSynchronisationManager.isSyncInProgress) break
        }
        settle()
        return opened
    }

    /** Runs the next service the app started as Android runs it, and waits for a sync it runs to end; false if none. */
    private fun ScreenCrawler.runStartedService(): Boolean {
        val service = shadowOf(app).nextStartedService ?: return false
        // a service bound and started at once (the background sync) is created once by Android: one intent runs it
        while (shadowOf(app).peekNextStartedService()?.component == service.component) shadowOf(app).nextStartedService
        Robolectric.buildService(Class.forName(service.component!!.className).asSubclass(Service::class.java), service)
            .create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 60000
        while (BackgroundSynchronisationManager.isSyncInProgress && shadowOf(app).peekNextStartedService() == null && System.currentTimeMillis() < end) settle()
        return true
    }

    private fun <T : DTOSyncObject> editLocally(type: Class<T>, id: String, change: (T) -> Unit) {
        val repository = RepositoryProvider.getRepository()!!
        val dto = repository.queryObjByGuid(type, id)!!.use { if (it.moveToFirst()) DBUtilities.setValuesOfObj(type.newInstance(), it) else null }!!
        change(dto)
        dto.isSynchronized = false
        repository.newOrUpdateObj(dto)
    }

    /** Another device's sync call (JSON form) to the server stand-in. */
    private fun otherDeviceSync(request: JSONObject): JSONObject {
        val connection = URL("${ServerStandIn.baseUrl}/dataCloudInterface/api/sync/2/json?company=DEMO").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(request.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    private fun serverObjects(type: String, plural: String): Map<String, JSONObject> {
        val reply = otherDeviceSync(JSONObject("""{"header": {"requestedDTOs": [{"name": "$type", "lastSyncStamp": 0}]}, "body": {}}"""))
        val objects = reply.getJSONObject(plural).getJSONArray("newOrUpdatedObjects")
        return (0 until objects.length()).map { objects.getJSONObject(it) }.associateBy { it.getString("id") }
    }

    private fun otherDeviceSends(plural: String, description: JSONObject) {
        otherDeviceSync(JSONObject().put("header", JSONObject().put("requestedDTOs", JSONArray())).put("body", JSONObject().put(plural, description)))
    }
}
