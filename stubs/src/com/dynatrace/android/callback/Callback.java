// Stand-in for the Dynatrace agent's instrumentation callbacks (com.dynatrace.android.callback.
// Callback), which the build-time weaving put around the app's listeners and Application.onCreate:
// each enter opens a user action named after what was touched, and the matching exit leaves it.
package com.dynatrace.android.callback;

import android.app.Application;
import android.view.MenuItem;
import android.view.View;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import java.util.ArrayDeque;
import java.util.Deque;

public final class Callback {

    /** Open actions of the main thread, innermost last. */
    private static final Deque<DTXAction> ACTIONS = new ArrayDeque<>();

    private Callback() {
    }

    public static void onCreate(Application application) {
        Dynatrace.enterAction("Application start " + application.getClass().getSimpleName()).leaveAction();
    }

    public static void onClick_enter(View view) {
        enter("Touch on " + describe(view));
    }

    public static void onClick_exit() {
        exit();
    }

    public static void onItemClick_enter(View view, int position) {
        enter("Touch on " + describe(view) + " #" + position);
    }

    public static void onItemClick_exit() {
        exit();
    }

    public static void onOptionsItemSelected_enter(MenuItem item) {
        enter("Touch on " + (item == null ? "menu" : String.valueOf(item.getTitle())));
    }

    public static void onOptionsItemSelected_exit() {
        exit();
    }

    private static synchronized void enter(String name) {
        ACTIONS.addLast(Dynatrace.enterAction(name));
    }

    private static synchronized void exit() {
        DTXAction action = ACTIONS.pollLast();
        if (action != null) {
            action.leaveAction();
        }
    }

    private static String describe(View view) {
        if (view == null) {
            return "view";
        }
        CharSequence description = view.getContentDescription();
        return description != null ? description.toString() : view.getClass().getSimpleName();
    }
}
