/*
 * Supplies the screen-configuration hooks for time-effort records, bound to the TIMEEFFORT UDF
 * object type. The inherited loader calls setCreatedDtoDefaultValue with a field key and a
 * configured default string. It calls clearCreatedDtoAppDefaultValue with a field key to reset the
 * matching field of the DTO from getDto(). Both hooks dispatch on the key constants below, and
 * keys without a case are ignored. getScreenConfigurationKey and getScreenConfigurationCode give
 * the two identifiers the base class asks for.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.components.analytics.AnalyticsLogger;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.TimeUtil;

public class EffortConfigValuesLoader extends ScreenConfigValuesLoader<DTOTimeEffort> {

    /**
     * The code "Effort" and the key prefix "effort" are separate identifiers and differ in case.
     */
    public static final String SCREEN_CONFIGURATION_CODE = "Effort";
    private static final String SCREEN_CONFIG_KEY = "effort";
    private static final String TAG = "EffortConfigValuesLoader";

    /**
     * Each field key is the prefix plus a suffix, so START is "effort.start". Because they are
     * built only from literals, these are compile-time constants and can serve as switch case
     * labels.
     */
    public static final String OBJECT_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".object";
    public static final String START = SCREEN_CONFIG_KEY + ".start";
    public static final String END = SCREEN_CONFIG_KEY + ".end";
    public static final String TASK = SCREEN_CONFIG_KEY + ".task";
    public static final String NOTES = SCREEN_CONFIG_KEY + ".notes";
    public static final String SUB_TASK = SCREEN_CONFIG_KEY + ".subTask";
    public static final String BUSINESS_PARTNER = SCREEN_CONFIG_KEY + ".objectBusinessPartner";
    public static final String INTERNAL_REMARKS = SCREEN_CONFIG_KEY + ".internalRemarks";
    public static final String CHARGEABLE = SCREEN_CONFIG_KEY + ".chargeable";
    public static final String BREAK_TIME = SCREEN_CONFIG_KEY + ".breakTime";
    public static final String APPROVAL_DECISION_STATUS = SCREEN_CONFIG_KEY + ".approval.decisionStatus";
    public static final String APPROVAL_DECISION_REMARKS = SCREEN_CONFIG_KEY + ".approval.decisionRemarks";
    public static final String WORK_TIME = SCREEN_CONFIG_KEY + ".workingTime";
    public static final String DURATION = SCREEN_CONFIG_KEY + ".duration";
    public static final String RESPONSIBLE = SCREEN_CONFIG_KEY + ".responsible";
    public static final String RECURRENCE = SCREEN_CONFIG_KEY + ".repeatSwitch";
    public static final String REPEAT_UNTIL = SCREEN_CONFIG_KEY + ".repeat";

    public EffortConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.TIMEEFFORT);
    }

    /**
     * Start, end, notes, internal remarks, chargeable and break time take defaults here. Task,
     * sub-task and every other key fall to the silent default.
     */
    @Override
    protected void setCreatedDtoDefaultValue(String defaultFieldName, String defaultValue) {
        switch (defaultFieldName) {
            case START:
                // The ISO-8601 string is turned into a long timestamp by TimeUtil with the same
                // flag set used for END.
                getDto().setStartDateTime(TimeUtil.fromISO8601ToLong(defaultValue, true, true, false));
                break;

            case BREAK_TIME:
                // The default is read as a long count of milliseconds and converted to minutes. A
                // non-numeric string such as "abc" makes parseLong throw. A minute count beyond
                // int range makes toIntExact throw. Either failure is only logged, and the break
                // stays as it was.
                try {
                    final long noOfMilliseconds = Long.parseLong(defaultValue);
                    getDto().setBreakInMinutes(Math.toIntExact(TimeUtil.toMinutes(noOfMilliseconds)));
                } catch (Exception e) {
                    AnalyticsLogger.INSTANCE.logError(TAG, "Failed to parse break time, the given value is not a valid number: " + defaultValue, e);
                }
                break;

            case END:
                getDto().setEndDateTime(TimeUtil.fromISO8601ToLong(defaultValue, true, true, false));
                break;

            case NOTES:
                getDto().setRemarks(defaultValue);
                break;

            case INTERNAL_REMARKS:
                getDto().setInternalRemarks(defaultValue);
                break;

            case CHARGEABLE:
                getDto().setChargeOption(defaultValue);
                break;

            // Unlike the equipment and material loaders, unknown keys are not passed on to the
            // base implementation.
            default:
                // do nothing
        }
    }

    /**
     * Resets each handled field to an unset value: 0 for start, end and break minutes, null for
     * the object and text fields.
     */
    @Override
    protected void clearCreatedDtoAppDefaultValue(@NonNull String fieldName) {
        switch (fieldName) {
            case START:
                getDto().setStartDateTime(0);
                break;

            case END:
                getDto().setEndDateTime(0);
                break;

            case TASK:
                getDto().setTask(null);
                break;

            case NOTES:
                getDto().setRemarks(null);
                break;

            case BREAK_TIME:
                getDto().setBreakInMinutes(0);
                break;

            case SUB_TASK:
                getDto().setSubTask(null);
                break;

            case INTERNAL_REMARKS:
                getDto().setInternalRemarks(null);
                break;

            case CHARGEABLE:
                getDto().setChargeOption(null);
                break;

            default:
                // do nothing
        }
    }

    /**
     * The bare prefix, without any field suffix.
     */
    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        return SCREEN_CONFIG_KEY;
    }

    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIGURATION_CODE;
    }
}
