// Stand-in for Baidu push (com.baidu.android.pushservice.PushManager), a push notification service:
// startWork asks the Baidu push service to bind this app, which needs Baidu's servers; none is
// reached here, so push never becomes enabled and no PushMessageReceiver callback is made.
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        // Binding is answered by Baidu's servers, which are not reachable: push stays disabled.
    }

    public static void stopWork(Context context) {
        // Nothing was bound, so there is nothing to stop.
    }

    /** Never bound (see startWork). */
    public static boolean isPushEnabled(Context context) {
        return false;
    }
}
