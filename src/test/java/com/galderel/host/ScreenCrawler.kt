/*
 * Drives the app's screens as a person would, under Robolectric. run puts in place a process-wide
 * uncaught-exception handler and an activity watcher, then executes the caller's steps: typically
 * signInAndSync, then create or module to open screens, and crawl or the targeted tap, tapText and
 * menu helpers to walk them. Every action goes through attempt, which stores its label in doing
 * and turns any throwable into one line in failures, so a crash never stops the walk. settle
 * drains the main looper between actions, and collect, started and runStartedService take the
 * activities and services the app queued on the Robolectric shadows. Screens created during run
 * are destroyed at its end, and run fails if any fault was recorded.
 */
package com.galderel.host

import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.app.IntentService
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.AppStartTest
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.home.HomeActivity
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A person tapping through the app's screens, for tests: each screen is created with the intent its caller
 * built, and on it every shown control, list row, first choice of a dialog of choices and options-menu entry
 * is tapped; the screens this starts are created and tapped through in turn. Faults on background threads and
 * in posted tasks count too. Needs the server stand-in ([ServerStandIn]) started.
 */
class ScreenCrawler {

    /**
     * The Robolectric application; started activities and services are read from its shadow, and
     * the activity watcher is registered on it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /** The faults met so far: what the person was doing, and where the app failed. */
    val failures: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet<String>())

    /** What the person is doing, for the faults that background work and posted tasks raise meanwhile. */
    @Volatile
    private var doing = "start"

    /** Runs the steps, with the faults of other threads and posted tasks collected; fails with every fault met. */
    fun run(steps: ScreenCrawler.() -> Unit) {
        // The handler is process-wide, so the previous one is kept and put back in finally; a
        // fault on any thread while the steps run is labelled with the action in doing and the
        // thread's name.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> failures += report("$doing (${thread.name})", e) }
        // Every activity created while the steps run, in creation order, so that they can be
        // closed afterwards.
        val screens = mutableListOf<Activity>()
        val watcher = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
        // Registered before the steps, so screens opened indirectly, by taps or by the launcher,
        // are recorded too.
        app.registerActivityLifecycleCallbacks(watcher)
        try {
            // The steps run with this crawler as receiver, so they call crawl, tap and the rest
            // directly.
            steps()
        } catch (e: Throwable) {
            // the faults met before the step that failed are often its cause
            throw AssertionError("$e\n${failures.size} failing before:\n" + failures.joinToString("\n"), e)
        } finally {
            // The previous handler is restored first, so faults raised after run ends are not
            // added to this crawler's set.
            Thread.setDefaultUncaughtExceptionHandler(previousHandler)
            // the screens left open close, as at sign-out: otherwise they reload at the next sign-in's sync
            app.unregisterActivityLifecycleCallbacks(watcher)
            // The newest screens close first, as a back stack unwinds; screens already destroyed
            // are skipped, and runCatching swallows a failure while closing one so the rest still
            // close.
            for (screen in screens.reversed().filter { !it.isDestroyed }) runCatching {
                // A new Instrumentation calls pause, stop and destroy in that lifecycle order.
                Instrumentation().run { callActivityOnPause(screen); callActivityOnStop(screen); callActivityOnDestroy(screen) }
            }
        }
        // Reached only when the steps threw nothing: faults that attempt or the thread handler
        // swallowed still fail the test here, all of them listed.
        assertTrue("${failures.size} failing:\n" + failures.joinToString("\n"), failures.isEmpty())
    }

    /** Signs in to company 11 (DEMO), opens the home screen from the launcher and runs a first sync. */
    fun signInAndSync(): HomeActivity {
        // The session of an earlier test is cleared, so the sign-in starts with no session.
        AppStartTest.clearSession()
        AppStartTest.signIn()
        // The company is set directly on the credentials singleton, not chosen through a screen.
        UserCredentials.getInstance().currentCompanyId = "11"
        UserCredentials.getInstance().currentCompanyName = "DEMO"
        // The launcher start must lead a signed-in person to the home screen, which the assertion
        // checks.
        val homeIntent = AppStartTest.startFromLauncher()!!
        assertEquals(HomeActivity::class.java.name, homeIntent.component!!.className)
        // setup runs create, start, post-create, resume and visible, so the home screen is fully
        // shown before the sync runs.
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
        // The server settings are written before the sync, so the sync talks to the local server.
        ServerStandIn.pointAppAtServer()
        // A sync that finishes with an exception fails the test at once.
        assertNull(ServerStandIn.sync().syncException)
        // Work the sync posted to the main thread is drained before the home screen is returned.
        settle()
        return home
    }

    /**
     * Creates the screens of the intents (each with what opened it) and taps through them, then the app screens
     * these start not met before (those that [follow] picks), [depth] levels deep; returns the screens started
     * inside, in order.
     */
    fun crawl(start: List<Pair<String, Intent>>, depth: Int, seen: MutableSet<String> = mutableSetOf(),
              follow: (String) -> Boolean = { true }): List<String> {
        // Breadth-first walk: level holds the intents of one depth, and next collects those of the
        // following depth.
        var level = start
        // The start screens count as seen, so a tap that leads back to one of them is not
        // followed.
        seen += start.map { it.second.component!!.className }
        val inside = mutableListOf<String>()
        // There are depth + 1 rounds: the rounds before the last create and tap, and the last one
        // only creates. With depth 1 and one start intent, the start screen is tapped through, and
        // each new screen it starts is created once but not tapped.
        for (d in 0..depth) {
            val next = mutableListOf<Pair<String, Intent>>()
            for ((from, intent) in level) {
                // A screen that fails to open is recorded by create and skipped.
                val activity = create(from, intent) ?: continue
                if (d == depth) continue
                for ((what, started) in tapThrough(activity)) {
                    // Intents without an explicit component cannot be created and are dropped.
                    val screen = started.component?.className ?: continue
                    // Only the app's own screens are followed. seen.add comes last, so a screen
                    // that follow refuses is not marked seen, and a screen started by several taps
                    // is followed only once.
                    if (screen.startsWith("com.galderel") && follow(screen) && seen.add(screen)) {
                        // The label names the tap and the screen it was made on, so a fault on the
                        // new screen can be traced back to it.
                        next += "$what (${intent.component!!.shortClassName})" to started
                        inside += screen
                    }
                }
            }
            level = next
        }
        return inside
    }

    /** Creates the screen of the intent as Android would; the failure is kept and null returned. */
    fun create(from: String, intent: Intent): Activity? = attempt("$from opens ${intent.component!!.className}") {
        // The activity is looked up in the manifest first, so a screen that is not declared fails
        // here as it would on a device.
        app.packageManager.getActivityInfo(intent.component!!, 0)
        // asSubclass rejects a component class that is not an Activity.
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // The screen is fully set up, then its posted work is drained before it is returned.
        Robolectric.buildActivity(screen, intent).setup().get().also { settle() }
    }

    /** Taps each control, list row and menu entry of the screen; returns the screens these start. */
    fun tapThrough(activity: Activity): List<Pair<String, Intent>> {
        // The intents started by all taps on this screen, in order, each with the label of the tap
        // that started it.
        val started = mutableListOf<Pair<String, Intent>>()
        // Called after every tap: it drains posted work, runs each service the tap started, then
        // moves every started activity into started under the tap's label.
        fun collect(what: String) {
            attempt("$what on ${activity.javaClass.name}") { settle() }
            // the services the tap started run as Android runs them; the person waits for a sync to end
            while (attempt("$what starts ${shadowOf(app).peekNextStartedService()?.component?.className}") { runStartedService() } == true) continue
            // The screen's own shadow is emptied before the application's, and both are drained,
            // so nothing is left over for the next tap.
            while (true) {
                val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break
                started += what to next
            }
        }
        // every list row, and one other control of each kind (id and class): cells of one kind open the same screens
        val tapped = mutableSetOf<Any>()
        // Taps each collected view at most once across both calls, because tapped outlives a
        // single call.
        fun tapEach() {
            val views = mutableListOf<View>()
            // Hidden subtrees are skipped entirely, since a person cannot tap what is not shown.
            fun walk(view: View) {
                if (!view.isShown) return
                // && binds tighter than ||, so every direct child of a RecyclerView is kept even
                // when it has no click listener of its own.
                if (view.isClickable && view.hasOnClickListeners() || view.parent is RecyclerView) views += view
                // An AdapterView with items is kept as a whole, and tapFirst later clicks its
                // first real row.
                if (view is AdapterView<*> && view.count > 0) views += view
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            // The walk starts at the window's decor view, so the toolbar's controls are found too.
            walk(activity.window.decorView)
            // the toolbar's controls (Up closes the screen) come after the screen's own
            views.sortBy { view -> generateSequence(view.parent) { it.parent }.any { it is androidx.appcompat.widget.Toolbar } }
            // The key is the view itself for RecyclerView rows, otherwise its id name, class and
            // first text, so two controls alike in all three are tapped once. In the second
            // tapEach, add is false for keys met in the first, so only what the menu changed is
            // tapped. At most 60 views are tapped per call.
            for (view in views.filter { tapped.add(if (it.parent is RecyclerView) it else name(it) + it.javaClass.name + label(it)) }.take(60)) {
                if (activity.isFinishing) return // a closed screen takes no more taps
                if (!view.isAttachedToWindow || !view.isShown) continue // gone with an earlier tap
                val what = "tap ${name(view)}"
                attempt("$what on ${activity.javaClass.name}") {
                    // An AdapterView gets a click on its first real row rather than on the list
                    // itself.
                    if (view is AdapterView<*>) tapFirst(view) else view.performClick()
                }
                collect(what)
                // a dialog of choices that the tap opened: the first choice is taken
                val dialog = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing) {
                    // Both the AppCompat and the platform AlertDialog are checked; a dialog with
                    // no list gives null and is only closed.
                    val choices = (dialog as? AlertDialog)?.listView ?: (dialog as? android.app.AlertDialog)?.listView
                    if (choices != null) {
                        attempt("$what, first choice on ${activity.javaClass.name}") { tapFirst(choices) }
                        collect("$what, first choice")
                    }
                    // The dialog is closed whether or not it had choices, so it does not stay over
                    // the next tap.
                    attempt("$what, dialog closed on ${activity.javaClass.name}") { dialog.dismiss() }
                }
            }
        }
        tapEach()
        // If building the menu fails, attempt records it and orEmpty leaves no entries to select.
        val items = attempt("menu of ${activity.javaClass.name}") { entries(optionsMenu(activity)) }.orEmpty()
        // Hidden or disabled entries are left alone, as a person could not pick them.
        for (item in items.filter { it.isVisible && it.isEnabled }) {
            // An entry that closed the screen ends the menu walk.
            if (activity.isFinishing) break
            val what = "menu ${item.title}"
            // The entry is delivered through the screen's options-panel callback with the item
            // itself.
            attempt("$what on ${activity.javaClass.name}") { activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item) }
            collect(what)
        }
        // what the menu changed (an edit mode, another tab) is tapped through as well
        tapEach()
        // The list keeps the order in which taps started the screens; crawl relies on that order
        // to follow them.
        return started
    }

    /** The module's screen as the drawer of the home screen opens it, with what opened it. */
    fun moduleIntent(home: Activity, module: String): Pair<String, Intent> {
        // The home screen's declared startActivity(Modules.Instance, Boolean) is looked up by
        // reflection and called with true, to start the module's screen the way the drawer does.
        val open = BaseLoadingFragmentActivity::class.java.getDeclaredMethod(
            "startActivity", Modules.Instance::class.java, Boolean::class.javaPrimitiveType)
        // setAccessible lifts the access check, so the declared method can be invoked from here.
        open.isAccessible = true
        open.invoke(home, Modules.Instance(module, null), true)
        // The intent is taken off the home screen's shadow, and it is null if the call started
        // nothing.
        return "module $module" to shadowOf(home).nextStartedActivity
    }

    /** The module's screen, created as the drawer of the home screen opens it. */
    fun module(home: Activity, module: String): Activity = moduleIntent(home, module).let { create(it.first, it.second)!! }

    /** The screens of the intents and those they start, [depth] levels deep (see [crawl]). */
    fun reach(start: List<Pair<String, Intent>>, depth: Int, seen: MutableSet<String> = mutableSetOf(),
              follow: (String) -> Boolean = { true }): List<String> =
        start.map { it.second.component!!.className } + crawl(start, depth, seen, follow)

    /**
     * Taps the shown control of each id (the view, or the first part of it that listens), waiting while the screen
     * loads its rows; returns the screens the taps start.
     */
    fun tap(screen: Activity, vararg ids: Int): List<Pair<String, Intent>> = ids.toList().mapNotNull { id ->
        val name = screen.resources.getResourceEntryName(id)
        // Depth-first search that skips hidden subtrees. On the view with the id, listening
        // returns that view or its first descendant with a click listener; if nothing there
        // listens, the search goes on with later siblings.
        fun find(view: View): View? = if (!view.isShown) null else if (view.id == id) listening(view)
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        var control = find(screen.window.decorView)
        // Waits up to 20 seconds of wall time for the control to appear, settling between looks.
        val end = System.currentTimeMillis() + 20000
        while (control == null && System.currentTimeMillis() < end) { settle(); control = find(screen.window.decorView) }
        // The message tells an id that exists but is hidden apart from one that is not in the
        // layout at all.
        assertTrue("$name shown on ${screen.javaClass.simpleName} (${screen.findViewById<View>(id)?.let { "shown ${it.isShown}" } ?: "no such view"})", control != null)
        control!!.performClick()
        // started looks once, because waitMillis defaults to 0; mapNotNull drops the taps that
        // started no screen.
        started(screen, "tap $name (${screen.javaClass.simpleName})")
    }

    /**
     * Taps the shown view that shows [text] (or the nearest part around it that listens); a list is scrolled to
     * its row first, waiting while the screen loads its rows. Returns the screen the tap starts.
     */
    fun tapText(screen: Activity, text: String): Pair<String, Intent>? {
        // A view shows the text when it is a shown TextView containing it, or a shown group with
        // such a child; a match may be part of a longer label.
        fun shows(view: View): Boolean = view.isShown && (view is TextView && view.text.contains(text) ||
            view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it)) })
        // Only a TextView can be the result, and groups are only searched through.
        fun find(view: View): View? = if (view is TextView) view.takeIf { shows(it) }
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // All RecyclerViews in the tree, shown or not, in depth-first order.
        fun lists(view: View): List<RecyclerView> = if (view is RecyclerView) listOf(view)
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { lists(group.getChildAt(it)) } }.orEmpty()
        // Scrolls the first shown RecyclerView one position at a time until the text appears, so
        // rows not yet laid out are reached; with no shown list, the tree is searched once.
        fun look(): View? {
            val list = lists(screen.window.decorView).firstOrNull { it.isShown }
            for (position in 0 until (list?.adapter?.itemCount ?: 0)) {
                if (find(screen.window.decorView) != null) break
                // list is not null here, because the loop has no positions to run when there is no
                // list.
                list!!.scrollToPosition(position)
                settle()
            }
            return find(screen.window.decorView)
        }
        var view = look()
        val end = System.currentTimeMillis() + 20000
        // Waits up to 20 seconds, settling and looking again, for rows that are still loading.
        while (view == null && System.currentTimeMillis() < end) { settle(); view = look() }
        // Climbs from the TextView to the nearest ancestor with a click listener; above the decor
        // view the parent is not a View, so view becomes null and the assertion fails.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertTrue("$text shown on ${screen.javaClass.simpleName}", view != null)
        view!!.performClick()
        // Returns null when the tap started no screen.
        return started(screen, "tap $text (${screen.javaClass.simpleName})")
    }

    /** Selects the options-menu entry of the screen with the id or title; returns the screen it starts. */
    fun menu(screen: Activity, entry: Any): Pair<String, Intent>? {
        val items = entries(optionsMenu(screen))
        // entry is compared with both the item id and the title text, so an Int id or a String
        // title works, and the first match wins.
        val item = items.firstOrNull { it.itemId == entry || it.title.toString() == entry }
        // The message lists the titles that were present, to show what was there instead.
        assertTrue("menu $entry on ${screen.javaClass.simpleName} in ${items.map { it.title }}", item != null)
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item!!)
        return started(screen, "menu ${item.title} (${screen.javaClass.simpleName})")
    }

    /** The screen's options menu, as the action bar makes it. */
    fun optionsMenu(screen: Activity): MenuBuilder = MenuBuilder(screen).also { menu ->
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        // The prepare step runs as well, so entries the screen hides or shows for its current
        // state look as a person would see them.
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
    }

    /** The menu's entries, those of its sub-menus in their place. */
    fun entries(menu: Menu): List<MenuItem> = (0 until menu.size()).map { menu.getItem(it) }
        .flatMap { item -> item.subMenu?.let { sub -> (0 until sub.size()).map { sub.getItem(it) } } ?: listOf(item) }

    /** The screen that the screen (or the app) starts next, waited for while background work prepares it. */
    fun started(screen: Activity, what: String, waitMillis: Long = 0): Pair<String, Intent>? {
        // With the default waitMillis of 0, the loop body runs exactly once: one settle, then one
        // look.
        val end = System.currentTimeMillis() + waitMillis
        do {
            // The settle runs before each look, so work posted by the action can start the screen
            // in time.
            settle()
            (shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.let { return what to it }
        } while (System.currentTimeMillis() < end)
        return null
    }

    /**
     * Runs the next service the app started as Android runs it, and waits while a sync it runs goes on (or an
     * IntentService works on its intent); false if none was started.
     */
    fun runStartedService(): Boolean {
        // Takes the next queued service intent off the application's shadow; with none queued, the
        // result is false.
        val service = shadowOf(app).nextStartedService ?: return false
        // a service bound and started at once (the background sync) is created once by Android: one intent runs it
        while (shadowOf(app).peekNextStartedService()?.component == service.component) shadowOf(app).nextStartedService
        // The service is created and given one start command with flags 0 and start id 1.
        val started = Robolectric.buildService(Class.forName(service.component!!.className).asSubclass(Service::class.java), service)
            .create().startCommand(0, 1).get()
        // Waits up to 60 seconds. Because && binds tighter than ||, the wait goes on while a
        // background sync is in progress and no other service is queued, or while an IntentService
        // has not stopped itself.
        val end = System.currentTimeMillis() + 60000
        while ((BackgroundSynchronisationManager.isSyncInProgress && shadowOf(app).peekNextStartedService() == null ||
                started is IntentService && !shadowOf(started).isStoppedBySelf) && System.currentTimeMillis() < end) settle()
        // Returns true even when the wait ran out, because a service was started.
        return true
    }

    /** The view, or the first part of it that listens to taps. */
    private fun listening(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listening(group.getChildAt(it)) } }

    /** Taps the first row of the list's items (not a header or footer, which handle their own taps). */
    private fun tapFirst(list: AdapterView<*>): Boolean {
        // For a ListView, positions below headerViewsCount are headers; other AdapterViews have no
        // header or footer counts. Example: 1 header, 3 items and 1 footer give count 5, first 1
        // and end 4, so position 1 is clicked.
        val first = (list as? ListView)?.headerViewsCount ?: 0
        val end = list.count - ((list as? ListView)?.footerViewsCount ?: 0)
        // Returns false, with no click, when nothing lies between the headers and the footers.
        return first < end && list.performItemClick(list.getChildAt(first), first, list.getItemIdAtPosition(first))
    }

    /** The first text the view shows: rows of one layout tell apart what they open by it. */
    private fun label(view: View): CharSequence = when (view) {
        is android.widget.TextView -> view.text
        is ViewGroup -> (0 until view.childCount).asSequence().map { label(view.getChildAt(it)) }.firstOrNull { it.isNotEmpty() } ?: ""
        else -> ""
    }

    /**
     * The id's resource entry name when the view has an id; an id the resources cannot name falls
     * back to its number, and a view with no id falls back to its class's simple name.
     */
    private fun name(view: View): String =
        if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("${view.id}")
        else view.javaClass.simpleName

    /**
     * Four rounds of draining the main looper, with 25 ms pauses, so tasks that background threads
     * post during the pauses also run; each call sleeps about 100 ms in all.
     */
    fun settle() {
        repeat(4) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /**
     * doing is set before the action, so a fault on another thread meanwhile carries this label.
     * Any Throwable, errors and assertion failures included, is recorded and gives null.
     */
    private fun <T> attempt(what: String, action: () -> T): T? = try {
        doing = what
        action()
    } catch (e: Throwable) {
        failures += report(what, e)
        null
    }

    /**
     * Walks to the innermost cause, then keeps its frames in the app's package prefixes, leaving
     * out this package and classes ending in Test; when none remain, the raw frames are used
     * instead.
     */
    private fun report(what: String, e: Throwable): String {
        var cause = e
        while (cause.cause != null) cause = cause.cause!!
        val frames = cause.stackTrace.filter { it.className.startsWith("com.galderel") || it.className.startsWith("com.sap") }
            .filter { !it.className.startsWith("com.galderel.host") && !it.className.endsWith("Test") }
        // One entry per fault: the label, the innermost cause, and up to six frames indented below
        // it. Because failures is a set, the same fault from the same action at the same place is
        // kept once.
        return "$what: $cause" + frames.ifEmpty { cause.stackTrace.toList() }.take(6).joinToString("") { "\n      at $it" }
    }
}
