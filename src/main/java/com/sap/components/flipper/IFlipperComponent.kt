/*
 * Contract for the Flipper component: three setup calls plus an untyped, nullable network
 * interceptor.
 */
package com.sap.components.flipper

import android.content.Context

interface IFlipperComponent {
    val networkInterceptor: Any?
    fun setup(context: Context)
    fun setupInspectorPlugin(context: Context)
    fun setupNetworkPlugin()
}
