/*
 * Applies configured defaults to a new DTOWorkTime, and clears them, for the work time screen,
 * using the key constants from WorkTimeConfigValuesLoaderKt. setCreatedDtoDefaultValue converts
 * each default to its field's type. Start and end are ISO 8601 text turned into a long, the break
 * is a number turned into whole minutes, and notes are copied as text.
 * clearCreatedDtoAppDefaultValue resets fields to zero or null. It also clears responsible and
 * task, which get no default here.
 */
package com.galderel.android.ui.screenconfig

import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.utilities.TimeUtil

class WorkTimeConfigValuesLoader :
    ScreenConfigValuesLoader<DTOWorkTime>(DTOUdfMeta.UdfMetaObjectType.WORKTIME) {
    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        when (name) {
            WORKTIME_START -> dto.startDateTime = TimeUtil.fromISO8601ToLong(defaultValue, true, true, false)
            WORKTIME_END -> dto.endDateTime = TimeUtil.fromISO8601ToLong(defaultValue, true, true, false)
            WORKTIME_BREAK_TIME -> {
                // A null default leaves breakInMinutes unchanged.
                if (defaultValue != null) {
                    try {
                        // Text that is not a decimal number, such as "1h", throws
                        // NumberFormatException. toIntExact throws ArithmeticException when the
                        // minutes exceed Int range. Both are caught and logged, and the field
                        // keeps its previous value.
                        val millis = java.lang.Long.parseLong(defaultValue) // may throw exception
                        dto.breakInMinutes = Math.toIntExact(TimeUtil.toMinutes(millis)) // may throw exception too
                    } catch (e: Exception) {
                        AnalyticsLogger.logError(
                            "WorkTimeConfigValuesLoader",
                            "Failed to parse break time, the given value is not a valid number: $defaultValue",
                            e
                        )
                    }
                }
            }

            WORKTIME_NOTES -> dto.remarks = defaultValue
            // Responsible, repeat, recurrence and task are accepted but set nothing here; unknown
            // names match no branch.
            WORKTIME_RESPONSIBLE -> {/* nothing to do here */
            }

            WORKTIME_REPEAT_UNTIL -> {/* nothing to do here */
            }

            WORKTIME_RECURRENCE -> {/* nothing to do here */
            }

            WORKTIME_TASK -> {/* nothing to do here */
            }
        }
    }

    override fun clearCreatedDtoAppDefaultValue(name: String) {
        when (name) {
            // Timestamps and the break reset to 0, while references and text reset to null.
            WORKTIME_START -> dto.startDateTime = 0
            WORKTIME_END -> dto.endDateTime = 0
            WORKTIME_BREAK_TIME -> dto.breakInMinutes = 0
            WORKTIME_NOTES -> dto.remarks = null
            WORKTIME_RESPONSIBLE -> dto.createPerson = null
            WORKTIME_REPEAT_UNTIL -> {/* nothing to do here */
            }

            WORKTIME_RECURRENCE -> {/* nothing to do here */
            }

            WORKTIME_TASK -> dto.task = null
        }
    }

    override fun getScreenConfigurationCode(): String {
        return WORKTIME_SCREEN_CONFIGURATION_CODE
    }

    override fun getScreenConfigurationKey(): String {
        return "workTime"
    }
}
