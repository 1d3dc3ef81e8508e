/*
 * Android Context helpers for stopping and starting services, checking runtime permissions,
 * reading the full display size and registering receivers. Each one wraps a single platform call
 * and hides its checks, deprecated calls or exceptions. JvmName lets Java call them on a
 * ContextExtensions class.
 */
@file:JvmName("ContextExtensions")

package com.galderel.extensions

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Point
import android.view.WindowManager
import androidx.core.content.ContextCompat
import kotlin.reflect.KClass

/**
 * Builds an explicit Intent for the service class; stopService returns true only if a matching
 * running service was stopped.
 */
fun Context.stopGivenService(service: KClass<out Service>): Boolean {
    val serviceIntent = Intent(this, service.java)
    return stopService(serviceIntent)
}

/**
 * all stops at the first permission that is not granted, and an empty collection gives true.
 */
fun Context.hasPermissions(permissions: Collection<String>): Boolean {
    val isPermissionGranted = permissions.all { permission ->
        val permissionCheck = ContextCompat.checkSelfPermission(this, permission)
        permissionCheck == PackageManager.PERMISSION_GRANTED
    }

    return isPermissionGranted
}

/**
 * True only means startService threw no IllegalStateException; Android throws one when a
 * background app may not start a service.
 */
@Suppress("TooGenericExceptionCaught")
fun Context.startBackgroundService(intent: Intent): Boolean =
    try {
        startService(intent)
        true
    } catch (e: IllegalStateException) {
        // The service could not be started
        false
    }

/**
 * getRealSize gives the whole display, system bars included; the deprecated WindowManager calls
 * make the suppression needed.
 */
@Suppress("DEPRECATION")
fun Context.realScreenSize(): Point {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    wm.defaultDisplay.getRealSize(point)
    return point
}

/**
 * flags go straight to registerReceiver, and the lint warning about them is suppressed.
 */
@Suppress("UnspecifiedRegisterReceiverFlag")
fun Context.registerReceiverForAllSdks(receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int) {
    registerReceiver(receiver, filter, flags)
}
