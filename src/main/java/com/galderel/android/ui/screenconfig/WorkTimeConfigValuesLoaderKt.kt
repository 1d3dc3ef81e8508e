/*
 * Top-level constants for the work time screen: the code "WorkTime" and field keys made of
 * "workTime." plus a suffix, which WorkTimeConfigValuesLoader matches by name.
 */
@file:JvmName("WorkTimeConfigValuesLoaderKt")

package com.galderel.android.ui.screenconfig

const val WORKTIME_SCREEN_CONFIGURATION_CODE = "WorkTime"

private const val SCREEN_CONFIG_KEY = "workTime"

const val WORKTIME_WORK_TIME = "$SCREEN_CONFIG_KEY.workingTime"

const val WORKTIME_DURATION = "$SCREEN_CONFIG_KEY.duration"

const val WORKTIME_START = "$SCREEN_CONFIG_KEY.start"

const val WORKTIME_END = "$SCREEN_CONFIG_KEY.end"

const val WORKTIME_BREAK_TIME = "$SCREEN_CONFIG_KEY.breakTime"

const val WORKTIME_NOTES = "$SCREEN_CONFIG_KEY.notes"

const val WORKTIME_RESPONSIBLE = "$SCREEN_CONFIG_KEY.responsible"

/**
 * The repeat-until key ends in "repeat", while the recurrence key ends in "repeatSwitch".
 */
const val WORKTIME_REPEAT_UNTIL = "$SCREEN_CONFIG_KEY.repeat"

const val WORKTIME_RECURRENCE = "$SCREEN_CONFIG_KEY.repeatSwitch"

const val WORKTIME_TASK = "$SCREEN_CONFIG_KEY.task"

private const val TAG = "WorkTimeConfigValuesLoader"
