/*
 * State codes that the stopwatch handler also uses as message codes.
 */
@file:JvmName("StopwatchStateHandlerKt")

package com.galderel.android.modules.effort

const val STATE_WORK_RESUMED = 0

const val STATE_ON_BREAK = 1

const val STATE_STOPPED = 2
