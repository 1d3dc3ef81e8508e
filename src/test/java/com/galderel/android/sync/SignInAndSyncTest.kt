package com.galderel.android.sync

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.galderel.android.ChooseCompanyActivity
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.storage.StorageProvider
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.sync.DeletionProcessor
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.modules.login.LoginActivity
import com.galderel.android.modules.login.LoginCredentials
import com.galderel.android.modules.login.LoginPresenter
import com.galderel.android.permission.UserCredentials
import com.galderel.android.modules.login.authorization.AuthorizationActivity
import com.galderel.android.database.DBUtilities
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.android.database.IDHelper
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.sap.fsm.R
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.ByteArrayInputStream
import java.io.File
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sign-in and sync against the back-end stand-in (stubs/server/server.py), which the test starts on a free
 * localhost port and the app reaches through its own server settings: login screen, authorization page (the
 * test plays the browser), token call, company choice, a first sync that fills the local database, and a
 * second sync whose changed object the server keeps.
 */
@RunWith(RobolectricTestRunner::class)
class SignInAndSyncTest {

    companion object {
        private const val PARTNER_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F802001"
        private const val OTHER_PARTNER_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F802002"
        private const val PERSON_ID = "6A1F0C2E9B4D4E7A8C3B5D6E7F801001"

        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun signInChooseCompanyThenFirstSyncFillsDatabaseAndSecondSyncSendsChange() {
        ServerStandIn.pointAppAtServer()

        // Login screen: account typed in, login pressed; the app opens its authorization page.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.accountInputField).setText("demo")
        login.findViewById<View>(R.id.loginButton).performClick()
        val authorize = awaitStarted(login, AuthorizationActivity::class.java)

        // The page the app loads is fetched as a browser would; its redirect goes back to the app's web client.
        val page = Robolectric.buildActivity(AuthorizationActivity::class.java, authorize).setup().get()
        val webView = page.findViewById<WebView>(R.id.webview)
        val redirect = locationOf(shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, requestFor(redirect)))
        shadowOf(login).receiveResult(authorize, Activity.RESULT_OK, shadowOf(page).resultIntent)

        // Token call, then the company list of the token.
        val chooser = awaitStarted(login, ChooseCompanyActivity::class.java)
        assertEquals("jdoe", AccessTokenProvider.token?.user)
        val choose = Robolectric.buildActivity(ChooseCompanyActivity::class.java, chooser).setup().get()
        val list = choose.findViewById<ListView>(R.id.listview)
        shadowOf(list).performItemClick(0)
        awaitStarted(choose, HomeActivity::class.java)
        assertEquals("DEMO", GalderelApplication.getCompaniesManager()!!.currentCompany!!.name)

        // First sync: the seed's objects land in the local database.
        assertNull(ServerStandIn.sync().syncException)
        val partner = loadPartner(PARTNER_ID)!!
        assertEquals("Northwind Bakery", partner.name)

        // Second sync: a local change and a local deletion are sent; the server keeps both, and its
        // diff reply (the changed object, the deleted id) leaves the local database in step.
        partner.name = "Northwind Bakery & Cafe"
        partner.isSynchronized = false
        RepositoryProvider.getRepository()!!.newOrUpdateObj(partner)
        val other = loadPartner(OTHER_PARTNER_ID)!!
        other.isDeleted = true
        other.isSynchronized = false
        RepositoryProvider.getRepository()!!.newOrUpdateObj(other)
        assertNull(ServerStandIn.sync().syncException)
        val onServer = serverPartners()
        assertEquals("Northwind Bakery & Cafe", onServer[PARTNER_ID]?.getString("name"))
        assertFalse(OTHER_PARTNER_ID in onServer)
        assertTrue(loadPartner(PARTNER_ID)!!.isSynchronized)
        assertNull(loadPartner(OTHER_PARTNER_ID))
    }

    /** A magic link asked for a user that is no email shows the incorrect-login message instead of failing. */
    @Test
    fun aMagicLinkForAUserThatIsNoEmailShowsAMessage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        LoginPresenter(login).startAuthentication(LoginCredentials.Builder()
            .setLoginType(LoginCredentials.MAGIC_LINK_BASED_LOGIN).setUser("jdoe").build())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.supportFragmentManager.fragments.any { it is MessageDialog })
    }

    /** A screen opened after the first sync shows no warning: the user's person is the app's ERP user. */
    @Test
    fun aScreenOpenedAfterTheFirstSyncShowsNoWarning() = ScreenCrawler().run {
        val partners = module(signInAndSync(), Modules.BUSINESSPARTNER) as FragmentActivity
        assertNull(partners.supportFragmentManager.findFragmentByTag("sync error dialog tag"))
    }

    /** A reading taken on the device, as the reading screen saves it, is sent; the syncs after it read it back. */
    @Test
    fun aReadingTakenOnTheDeviceIsSentAndTheSyncsAfterItGoOn() = ScreenCrawler().run {
        signInAndSync()
        RepositoryProvider.getRepository()!!.newOrUpdateObj(DTOMeasurementReading(IDHelper.generateNew()).apply {
            measuringPoint = DTOMeasuringPoint("F1E1D000000000000000000000000401")
            unit = "C"
            reading = BigDecimal("212.5")
            readingType = "NORMAL"
            readingDateTime = System.currentTimeMillis()
            isSynchronized = false
            isComplete = true
        })
        assertNull(ServerStandIn.sync().syncException)
        assertNull(ServerStandIn.sync().syncException)
    }

    /** A location update of the user, as the location tracking sends it, keeps the user's other fields on the server. */
    @Test
    fun aLocationUpdateOfTheUserKeepsTheirNames() = ScreenCrawler().run {
        signInAndSync()
        val location = Location("gps").apply { latitude = 52.52; longitude = 13.405 }
        DTOPersonUtils.savePersonToCloud(DTOPersonUtils.updatePersonLocation(GalderelApplication.dtoPerson!!.refId!!, location), RuntimeEnvironment.getApplication())
        while (runStartedService()) continue
        val end = System.currentTimeMillis() + 20000
        var person = ServerStandIn.serverObjects("Person", "people").getValue(PERSON_ID)
        while (!person.has("location") && System.currentTimeMillis() < end) {
            settle()
            person = ServerStandIn.serverObjects("Person", "people").getValue(PERSON_ID)
        }
        assertEquals(52.52, person.getJSONObject("location").getDouble("latitude"), 1e-9)
        assertEquals("John Doe", person.getString("firstName") + " " + person.getString("lastName"))
    }

    /**
     * A sync that fails after putting a large batch of deletions aside takes its batch with it: the batch a later sync
     * puts aside is still deleted.
     */
    @Test
    fun aLargeDeletionBatchOfALaterSyncIsDeletedAfterAnEarlierSyncFailed() = ScreenCrawler().run {
        signInAndSync()
        val company = UserCredentials.getInstance().currentCompanyName!!
        fun ids(first: String) = SyncStreamReader(ByteArrayInputStream((listOf(first) + (1..100).map { "%032X".format(it) })
            .joinToString(",", "[", "]") { "\"$it\"" }.toByteArray()), null, StreamType.JSON).apply { beginArray() }
        DeletionProcessor(company).apply {
            addSmartAddingObjectsToPendingDeletion(DTOActivity::class.java, ids("6A1F0C2E9B4D4E7A8C3B5D6E7F805001"), 1000L, null)
            deleteLastSessionData()
        }
        while (File(StorageProvider.internalStorageDirectory, "$company/pendingDeleteList_1000.json").exists()) Thread.sleep(20)
        DeletionProcessor(company).apply {
            addSmartAddingObjectsToPendingDeletion(DTOBusinessPartner::class.java, ids(OTHER_PARTNER_ID), 2000L, null)
            finishSession()
        }
        runBlocking { DeletionProcessor(company).startDeletion(this) }
        assertNull(loadPartner(OTHER_PARTNER_ID))
    }

    private fun loadPartner(id: String): DTOBusinessPartner? =
        RepositoryProvider.getRepository()!!.queryObjByGuid(DTOBusinessPartner::class.java, id)!!.use {
            if (it.moveToFirst()) DBUtilities.setValuesOfObj(DTOBusinessPartner(), it) else null
        }

    /** Runs the main looper until the screen starts the next one (of the given class, if given). */
    private fun awaitStarted(activity: Activity, screen: Class<out Activity>?): Intent {
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (next != null && (screen == null || next.component?.className == screen.name)) {
                return next
            }
            Thread.sleep(20)
        }
        throw AssertionError("${activity.javaClass.simpleName} did not open ${screen?.simpleName ?: "a screen"}")
    }

    private fun locationOf(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location").also { connection.disconnect() }
    }

    private fun requestFor(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The server's current business partners by id, read with a sync call of its own (JSON form). */
    private fun serverPartners(): Map<String, JSONObject> {
        val connection = URL("${ServerStandIn.baseUrl}/dataCloudInterface/api/sync/2/json?company=DEMO").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write("""{"header": {"requestedDTOs": [{"name": "BusinessPartner", "lastSyncStamp": 0}]}, "body": {}}""".toByteArray())
        }
        val reply = JSONObject(connection.inputStream.bufferedReader().readText())
        val objects = reply.getJSONObject("businessPartners").getJSONArray("newOrUpdatedObjects")
        return (0 until objects.length()).map { objects.getJSONObject(it) }.associateBy { it.getString("id") }
    }
}
