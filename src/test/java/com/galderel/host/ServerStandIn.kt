/*
 * Runs a local HTTP server process for tests and connects the app to it. start picks a free
 * loopback port, launches the server script with its output in a temporary log, and waits until
 * the port accepts connections; rule ties start and stop to a test class. pointAppAtServer writes
 * the app's custom-server preferences to baseUrl, and sync runs the app's sync service until its
 * finished event arrives on the event bus. The remaining helpers act as another device by posting
 * JSON sync requests straight to the server.
 */
package com.galderel.host

import android.os.Looper
import com.galderel.android.sync.SyncService
import com.galderel.android.sync.event.SyncServiceFinishedEvent
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.greenrobot.eventbus.Subscribe
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL

/**
 * The back-end stand-in (stubs/server/server.py) for tests: started on a free localhost port, the app pointed
 * at it through its own server settings, and the app's sync service run against it.
 */
object ServerStandIn {
    private lateinit var server: Process
    /**
     * Set by start; reading it before start throws, because it is lateinit.
     */
    lateinit var baseUrl: String
        private set

    @JvmStatic
    fun start() {
        // Binding to port 0 makes the system pick a free port; the socket is closed at once, so
        // the server can bind that port.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val log = File.createTempFile("stub-server", ".log")
        println("stand-in server log: $log")
        server = ProcessBuilder("python3", "stubs/server/server.py", "--port", "$port")
            .redirectErrorStream(true).redirectOutput(log).start()
        // The hook ends the server process even when the JVM exits without stop being called.
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        baseUrl = "http://127.0.0.1:$port"
        val end = System.currentTimeMillis() + 20000
        // Polls every 100 ms until a connection succeeds; check fails after 20 seconds, or as soon
        // as the process has exited, and names the log file.
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < end && server.isAlive) { "stand-in server did not start: $log" }
            Thread.sleep(100)
        }
    }

    @JvmStatic
    fun stop() {
        server.destroy()
        // Blocks until the process has ended, so the next test class does not start its server
        // while this one still runs.
        server.waitFor()
    }

    /** The stand-in started for a test class (with the keystore the app's encryption needs), stopped after it. */
    @JvmStatic
    fun rule(): TestRule = object : ExternalResource() {
        override fun before() {
            // The keystore is installed before the server starts, for every test class that uses
            // the rule.
            AndroidKeyStoreStandIn.install()
            start()
        }

        override fun after() = stop()
    }

    /** The server settings a person enters on the app's server-settings screen. */
    @JvmStatic
    fun pointAppAtServer() {
        // The data-service URL and the cluster URL both point at baseUrl, each switched on by its
        // own flag.
        SharedPrefHandler.getDefault().apply {
            saveBoolean("shouldUseCustomDS", true)
            saveString("customDSUrl", baseUrl)
            saveBoolean("shouldUseCustomCluster", true)
            saveString("customCluster", baseUrl)
        }
    }

    /**
     * Receives the sync service's finished event from the event bus. last is volatile because the
     * event may arrive on a different thread from the waiting loop.
     */
    class FinishedEvents {
        @Volatile
        var last: SyncServiceFinishedEvent? = null

        @Subscribe
        fun onEvent(event: SyncServiceFinishedEvent) {
            last = event
        }
    }

    /** Runs the app's sync service to its end and returns the event it finishes with. */
    @JvmStatic
    fun sync(): SyncServiceFinishedEvent {
        val app = RuntimeEnvironment.getApplication()
        val events = FinishedEvents()
        EventBus.getDefault().register(events)
        try {
            // The service gets one start command with the intent the app itself builds for a sync.
            Robolectric.buildService(SyncService::class.java, SyncService.createSyncIntent(app, false))
                .create().startCommand(0, 1)
            val end = System.currentTimeMillis() + 60000
            // Drains the main looper every 20 ms until the event is seen or 60 seconds pass.
            while (events.last == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return events.last ?: throw AssertionError("sync did not finish")
        } finally {
            // Unregistered even when the wait fails, so this receiver is not kept for later syncs.
            EventBus.getDefault().unregister(events)
        }
    }

    /** Another device's sync call (JSON form) to the server stand-in. */
    private fun otherDeviceSync(request: JSONObject): JSONObject {
        // The company is fixed in the query string, so every request goes to the same company.
        val connection = URL("${baseUrl}/dataCloudInterface/api/sync/2/json?company=DEMO").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(request.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /** The server's objects of the type, as another device reads them. */
    @JvmStatic
    fun serverObjects(type: String, plural: String): Map<String, JSONObject> {
        // Requests one type with a stamp of 0 and an empty body; the reply holds that type's
        // objects under the plural name.
        val reply = otherDeviceSync(JSONObject("""{"header": {"requestedDTOs": [{"name": "$type", "lastSyncStamp": 0}]}, "body": {}}"""))
        val objects = reply.getJSONObject(plural).getJSONArray("newOrUpdatedObjects")
        // Objects are keyed by their id string; a later object with the same id replaces an
        // earlier one.
        return (0 until objects.length()).map { objects.getJSONObject(it) }.associateBy { it.getString("id") }
    }

    /** Another device uploads changes of one type. */
    @JvmStatic
    fun otherDeviceSends(plural: String, description: JSONObject) {
        // No types are requested back; the body carries only the given description under the
        // plural name.
        otherDeviceSync(JSONObject().put("header", JSONObject().put("requestedDTOs", JSONArray())).put("body", JSONObject().put(plural, description)))
    }
}
