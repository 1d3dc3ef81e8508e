package com.galderel.android.sync

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import com.galderel.android.ChooseCompanyActivity
import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.login.LoginActivity
import com.galderel.android.modules.login.authorization.AuthorizationActivity
import com.galderel.android.database.DBUtilities
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.event.SyncServiceFinishedEvent
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.host.AndroidKeyStoreStandIn
import com.sap.fsm.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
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
        private lateinit var server: Process
        private lateinit var baseUrl: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            AndroidKeyStoreStandIn.install()
            val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
            val log = File.createTempFile("stub-server", ".log")
            println("stand-in server log: $log")
            server = ProcessBuilder("python3", "stubs/server/server.py", "--port", "$port")
                .redirectErrorStream(true).redirectOutput(log).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
            baseUrl = "http://127.0.0.1:$port"
            val end = System.currentTimeMillis() + 20000
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
                check(System.currentTimeMillis() < end && server.isAlive) { "stand-in server did not start: $log" }
                Thread.sleep(100)
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.destroy()
            server.waitFor()
        }
    }

    class FinishedEvents {
        @Volatile
        var last: SyncServiceFinishedEvent? = null

        @Subscribe
        fun onEvent(event: SyncServiceFinishedEvent) {
            last = event
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun signInChooseCompanyThenFirstSyncFillsDatabaseAndSecondSyncSendsChange() {
        SharedPrefHandler.getDefault().apply {
            saveBoolean("shouldUseCustomDS", true)
            saveString("customDSUrl", baseUrl)
            saveBoolean("shouldUseCustomCluster", true)
            saveString("customCluster", baseUrl)
        }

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
        assertNull(sync().syncException)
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
        assertNull(sync().syncException)
        val onServer = serverPartners()
        assertEquals("Northwind Bakery & Cafe", onServer[PARTNER_ID]?.getString("name"))
        assertFalse(OTHER_PARTNER_ID in onServer)
        assertTrue(loadPartner(PARTNER_ID)!!.isSynchronized)
        assertNull(loadPartner(OTHER_PARTNER_ID))
    }

    private fun sync(): SyncServiceFinishedEvent {
        val events = FinishedEvents()
        EventBus.getDefault().register(events)
        try {
            Robolectric.buildService(SyncService::class.java, SyncService.createSyncIntent(app, false))
                .create().startCommand(0, 1)
            val end = System.currentTimeMillis() + 60000
            while (events.last == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return events.last ?: throw AssertionError("sync did not finish")
        } finally {
            EventBus.getDefault().unregister(events)
        }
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
        val connection = URL("$baseUrl/dataCloudInterface/api/sync/2/json?company=DEMO").openConnection() as HttpURLConnection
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
