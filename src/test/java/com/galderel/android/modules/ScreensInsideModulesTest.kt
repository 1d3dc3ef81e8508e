package com.galderel.android.modules

import android.webkit.WebView
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.bp.TerritoryHierarchyListFragment
import com.galderel.android.modules.homescreen.Modules
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import com.sap.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * The screens opened from inside the modules: after a sign-in and a first sync against the server stand-in,
 * every module screen is opened as the drawer opens it, and on each screen the person taps every control, list
 * row and menu entry; every screen of the app that this starts is created with the intent its caller built, and
 * tapped through in turn (three levels deep).
 */
@RunWith(RobolectricTestRunner::class)
class ScreensInsideModulesTest {

    companion object {
        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()
    }

    @Test
    fun everyScreenOpenedInsideTheModulesIsCreated() = ScreenCrawler().run {
        val home = signInAndSync()
        val modules = Modules.getDisplayableModuleNames().map { module -> moduleIntent(home, module) }.filter { it.second != null }
        val inside = crawl(modules, 3, mutableSetOf(HomeActivity::class.java.name))
        println("${inside.size} screens opened inside the modules:\n  " + inside.joinToString("\n  "))
    }

    /** The dashboard module's web view loads the web application's sign-in page from the server, as a browser asks for it. */
    @Test
    fun theDashboardModuleLoadsTheWebApplication() = ScreenCrawler().run {
        val dashboard = module(signInAndSync(), Modules.DASHBOARD)
        val url = shadowOf(dashboard.findViewById<WebView>(R.id.mWebModuleWebView)).lastLoadedUrl
        assertTrue(url, url.startsWith("${ServerStandIn.baseUrl}/shell/#/login/token/"))
        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        assertTrue(page.contentType, page.contentType.startsWith("text/html"))
    }

    /** The drill-down container skips only the first refresh (its first level loads by itself) and passes on every later one. */
    @Test
    fun theHierarchyContainerPassesOnEveryRefreshAfterTheFirst() {
        var fetched = 0
        val level = object : TerritoryHierarchyListFragment() {
            override fun fetchObjectData() { fetched++ }
        }
        val container = EmptyContainerFragment()
        EmptyContainerFragment::class.java.getDeclaredField("mCurrentFragment").apply { isAccessible = true }.set(container, level)
        repeat(4) { container.fetchObjectData() }
        assertEquals(3, fetched)
    }
}
