// Stand-in for the AirWatch (Workspace ONE) SDK's logger (com.airwatch.sdk.logger.AWLog): gives
// the log tag the app writes under.
package com.airwatch.sdk.logger;

public final class AWLog {

    private AWLog() {
    }

    public static String getTag() {
        return "AirWatch";
    }
}
