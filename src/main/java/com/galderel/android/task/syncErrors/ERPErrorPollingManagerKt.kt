@file:JvmName("ERPErrorPollingManagerKt")

package com.galderel.android.task.syncErrors

/**
 * Evaluates to 300,000 and is the interval startJob passes to runJobWithSchedule.
 */
internal const val INTERVAL_DELAY = 30 * 1000 * 10L // 5 minutes
