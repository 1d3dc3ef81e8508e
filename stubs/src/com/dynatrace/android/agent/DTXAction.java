// Stand-in for the Dynatrace mobile agent's user action (com.dynatrace.android.agent.DTXAction):
// collects the reported values and logs the action with them when it is left.
package com.dynatrace.android.agent;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DTXAction {

    private final String name;
    private final long start = System.currentTimeMillis();
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean left;

    DTXAction(String name) {
        this.name = name;
    }

    public void reportValue(String valueName, String value) {
        values.put(valueName, value);
    }

    public void reportValue(String valueName, int value) {
        values.put(valueName, value);
    }

    public void reportValue(String valueName, long value) {
        values.put(valueName, value);
    }

    public void reportValue(String valueName, double value) {
        values.put(valueName, value);
    }

    public void leaveAction() {
        if (!left) {
            left = true;
            Log.d(Dynatrace.TAG, "action: " + name + " " + values + " (" + (System.currentTimeMillis() - start) + " ms)");
        }
    }
}
