/*
 * Maps mileage screen-configuration keys onto the DTOMileage held by the inherited loader. One
 * switch parses a configured default string into the matching DTO field, and a second switch
 * resets that field to an empty value. Every field key is the "mileage" prefix plus a dot and a
 * field name. The two getters report that prefix and the "Mileage" code. Keys with no case in a
 * switch, such as the approval and repeat keys, leave the DTO untouched in both methods.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.TimeUtil;

public class MileageConfigValuesLoader extends ScreenConfigValuesLoader<DTOMileage> {

    /**
     * Returned by getScreenConfigurationCode, and kept apart from the lowercase key prefix below.
     */
    public static final String SCREEN_CONFIGURATION_CODE = "Mileage";

    /**
     * Prefix for every field key: DATE_SCREENCONFIG_KEY resolves to "mileage.date", and that full
     * string is what the switches compare against.
     */
    public static final String SCREEN_CONFIG_KEY = "mileage";

    public static final String DATE_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".date";
    public static final String TRAVEL_START_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".travelStartDateTime";
    public static final String TRAVEL_END_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".travelEndDateTime";
    public static final String SOURCE_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".source";
    public static final String DESTINATION_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".destination";
    public static final String TRAVEL_DURATION_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".travelDuration";
    public static final String PRIVATE_CAR_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".privateCar";
    public static final String DRIVER_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".driver";
    public static final String CODE_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".code";
    public static final String CREATE_PERSON_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".createPerson";
    public static final String BUSINESSPARTNER_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".businessPartner";
    public static final String OBJECT_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".object";
    public static final String DISTANCE_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".distance";
    public static final String CHARGE_OPTION_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".chargeOption";
    public static final String REMARKS_SCREENCONFIG_KEY = SCREEN_CONFIG_KEY + ".remarks";
    /**
     * The approval and repeat keys have no case in either switch, so setting or clearing a default
     * for them changes nothing on the DTO.
     */
    public static final String APPROVAL_DECISION_STATUS = SCREEN_CONFIG_KEY + ".approval.decisionStatus";
    public static final String APPROVAL_DECISION_REMARKS = SCREEN_CONFIG_KEY + ".approval.decisionRemarks";
    public static final String RECURRENCE = SCREEN_CONFIG_KEY + ".repeatSwitch";
    public static final String REPEAT_UNTIL = SCREEN_CONFIG_KEY + ".repeat";
    public MileageConfigValuesLoader() {
        // Ties this loader to the mileage UDF object type held by the superclass.
        super(DTOUdfMeta.UdfMetaObjectType.MILEAGE);
    }

    @Override
    protected void setCreatedDtoDefaultValue(String configKey, String value) {
        // A String switch throws NullPointerException when configKey is null, and a key with no
        // case leaves the DTO unchanged.
        switch (configKey) {
            case DATE_SCREENCONFIG_KEY:
                // The date and both travel times go through the same ISO 8601 to long conversion,
                // so all three follow one parsing rule.
                getDto().setDate(TimeUtil.fromISO8601ToLong(value, true, true, false));
                break;
            case SOURCE_SCREENCONFIG_KEY:
                getDto().setSource(value);
                break;
            case DESTINATION_SCREENCONFIG_KEY:
                getDto().setDestination(value);
                break;
            case PRIVATE_CAR_SCREENCONFIG_KEY:
                // Boolean.valueOf yields true only for "true" in any letter case, so "yes", "1",
                // an empty string or null all give false.
                getDto().setPrivateCar(Boolean.valueOf(value));
                break;
            case DRIVER_SCREENCONFIG_KEY:
                getDto().setDriver(Boolean.valueOf(value));
                break;
            case CODE_SCREENCONFIG_KEY:
                getDto().setCode(value);
                break;
            case DISTANCE_SCREENCONFIG_KEY:
                // The inherited helper turns the string into a BigDecimal, and the lambda only
                // stores it on the DTO, returning null as the callback's required result.
                setBigDecimalDefaultValue(configKey, value, decimalValue -> {
                    getDto().setDistance(decimalValue);
                    return null;
                });
                break;
            case CHARGE_OPTION_SCREENCONFIG_KEY:
                getDto().setChargeOption(value);
                break;
            case REMARKS_SCREENCONFIG_KEY:
                getDto().setRemarks(value);
                break;
            // These keys are accepted but given no default, so those parts of the DTO keep
            // whatever they already hold.
            case TRAVEL_DURATION_SCREENCONFIG_KEY:
            case CREATE_PERSON_SCREENCONFIG_KEY:
            case BUSINESSPARTNER_SCREENCONFIG_KEY:
            case OBJECT_SCREENCONFIG_KEY:
                break;
            case TRAVEL_END_SCREENCONFIG_KEY:
                getDto().setTravelEndDateTime(TimeUtil.fromISO8601ToLong(value, true, true, false));
                break;
            case TRAVEL_START_SCREENCONFIG_KEY:
                getDto().setTravelStartDateTime(TimeUtil.fromISO8601ToLong(value, true, true, false));
                break;

        }
    }

    @Override
    protected void clearCreatedDtoAppDefaultValue(String configKey) {
        switch (configKey) {
            case DATE_SCREENCONFIG_KEY:
                // -1L is the cleared value for all three timestamp fields, the same as TRAVEL_END
                // and TRAVEL_START below.
                getDto().setDate(-1L);
                break;
            case SOURCE_SCREENCONFIG_KEY:
                getDto().setSource(null);
                break;
            case DESTINATION_SCREENCONFIG_KEY:
                getDto().setDestination(null);
                break;
            case PRIVATE_CAR_SCREENCONFIG_KEY:
                // Both boolean flags clear to false, which is also what Boolean.valueOf gives for
                // an empty default.
                getDto().setPrivateCar(false);
                break;
            case DRIVER_SCREENCONFIG_KEY:
                getDto().setDriver(false);
                break;
            case CODE_SCREENCONFIG_KEY:
                getDto().setCode(null);
                break;
            case CREATE_PERSON_SCREENCONFIG_KEY:
            case BUSINESSPARTNER_SCREENCONFIG_KEY:
            case OBJECT_SCREENCONFIG_KEY:
            case TRAVEL_DURATION_SCREENCONFIG_KEY:
                break;
            case DISTANCE_SCREENCONFIG_KEY:
                getDto().setDistance(null);
                break;
            case CHARGE_OPTION_SCREENCONFIG_KEY:
                // The charge option resets to the string "UNKNOWN" rather than to null, unlike the
                // other text fields here.
                getDto().setChargeOption("UNKNOWN");
                break;
            case REMARKS_SCREENCONFIG_KEY:
                getDto().setRemarks(null);
                break;
            case TRAVEL_END_SCREENCONFIG_KEY:
                getDto().setTravelEndDateTime(-1L);
                break;
            case TRAVEL_START_SCREENCONFIG_KEY:
                getDto().setTravelStartDateTime(-1L);
                break;
        }
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        // Returns only the prefix, not a full field key.
        return SCREEN_CONFIG_KEY;
    }

    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIGURATION_CODE;
    }
}
