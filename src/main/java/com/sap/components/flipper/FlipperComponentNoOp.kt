/*
 * Implements IFlipperComponent with setup methods that only write a trace line, plus a network
 * interceptor that is always null.
 */
package com.sap.components.flipper

import android.content.Context
import utilities.Trace

private const val TAG = "FlipperComponentNoOp"

open class FlipperComponentNoOp : IFlipperComponent {

    /**
     * Callers must handle a null interceptor.
     */
    override val networkInterceptor: Any?
        get() = null

    override fun setup(context: Context) {
        Trace.i(TAG, "#setup")
    }

    override fun setupInspectorPlugin(context: Context) {
        Trace.i(TAG, "#setupInspectorPlugin")
    }

    override fun setupNetworkPlugin() {
        Trace.i(TAG, "#setupInspectorPlugin")
    }

}
