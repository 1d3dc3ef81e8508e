package com.galderel.android.modules

import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.homescreen.Modules
import com.galderel.host.AndroidKeyStoreStandIn
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The screens opened from inside the modules: after a sign-in and a first sync against the server stand-in,
 * every module screen is opened as the drawer opens it, and on each screen the person taps every control, list
 * row and menu entry; every screen of the app that this starts is created with the intent its caller built, and
 * tapped through in turn (three levels deep).
 */
@RunWith(RobolectricTestRunner::class)
class ScreensInsideModulesTest {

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

    @Test
    fun everyScreenOpenedInsideTheModulesIsCreated() = ScreenCrawler().run {
        val home = signInAndSync()
        val open = BaseLoadingFragmentActivity::class.java.getDeclaredMethod(
            "startActivity", Modules.Instance::class.java, Boolean::class.javaPrimitiveType)
        open.isAccessible = true
        val modules = Modules.getDisplayableModuleNames().mapNotNull { module ->
            open.invoke(home, Modules.Instance(module, null), true)
            shadowOf(home).nextStartedActivity?.let { "module $module" to it }
        }
        val inside = crawl(modules, 3, mutableSetOf(HomeActivity::class.java.name))
        println("${inside.size} screens opened inside the modules:\n  " + inside.joinToString("\n  "))
    }
}
