// Stand-in for the Dynatrace agent's OkHttp instrumentation (com.dynatrace.android.callback.
// OkCallback), which the build-time weaving put around Call.execute(): runs the call and times it
// as a web request action.
package com.dynatrace.android.callback;

import com.dynatrace.android.agent.DTXAction;
import com.dynatrace.android.agent.Dynatrace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class OkCallback {

    private OkCallback() {
    }

    public static Response execute(Call call) throws IOException {
        DTXAction action = Dynatrace.enterAction("Web request " + call.request().method() + " " + call.request().url());
        try {
            Response response = call.execute();
            action.reportValue("status", response.code());
            return response;
        } finally {
            action.leaveAction();
        }
    }
}
