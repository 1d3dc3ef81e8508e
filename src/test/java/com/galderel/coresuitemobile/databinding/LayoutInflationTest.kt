/*
 * Finds every generated binding class by listing the folder that holds the compiled
 * ActionBarWithSubtitleBinding. Each one's static inflate is called on a themed inflater, and one
 * line per failure is collected instead of stopping at the first. A line names the binding, the
 * exception from inflate and, when it differs, the deepest cause in its chain. The test passes
 * only when no binding fails and more than 400 were found.
 */
package com.galderel.coresuitemobile.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.galderel.coresuitemobile.R
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException

/** Every layout of the app inflates under the app theme and binds every view its binding class looks up. */
@RunWith(RobolectricTestRunner::class)
class LayoutInflationTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The class must be a plain file in a folder on the test classpath, since File only
        // accepts a file URI.
        val folder = File(ActionBarWithSubtitleBinding::class.java.getResource("ActionBarWithSubtitleBinding.class")!!.toURI()).parentFile
        // Sorted so the failures come out in the same order on every run.
        val bindings = folder.list()!!.filter { it.endsWith("Binding.class") }.sorted()
            .map { Class.forName("com.galderel.coresuitemobile.databinding." + it.removeSuffix(".class")) }

        val failures = bindings.mapNotNull { binding ->
            try {
                // <merge> layouts have only the inflate that takes a parent
                val withParent = binding.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 2 }
                // A new FrameLayout is the parent either way, and the three-argument form gets
                // false so the view is not attached to it.
                if (withParent != null) withParent.invoke(null, inflater, FrameLayout(context))
                else binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, FrameLayout(context), false)
                null
            } catch (e: InvocationTargetException) {
                // Follows the cause chain to its end, stopping at a cause that names itself, so
                // the root reason is shown next to the wrapper.
                var cause = e.targetException
                while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
                "${binding.simpleName}: ${e.targetException}" + if (cause !== e.targetException) " <- $cause" else ""
            }
        }

        // Guards the listing itself: if almost nothing were found, failures would be empty and the
        // test would still pass.
        assertTrue(bindings.size > 400)
        assertTrue("${failures.size} of ${bindings.size} layouts fail:\n" + failures.joinToString("\n"), failures.isEmpty())
    }
}
