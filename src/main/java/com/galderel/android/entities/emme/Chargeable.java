/*
 * Static helpers for the chargeable flag of efforts, mileages, expenses and materials, stored as
 * one of three upper-case strings. Parsing accepts boolean text or the CHARGEABLE constant in any
 * case and normalises to CHARGEABLE or NONCHARGEABLE. Translation helpers map stored values to
 * display text. updateChargeableFlag picks a screen-configuration key by DTO type and leaves the
 * flag alone when that field has a default value or expression; otherwise it derives the flag from
 * a related service call and pushes it back through the Requester.
 */
package com.galderel.android.entities.emme;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.galderel.android.components.screenconfig.single.FieldConfiguration;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOServiceCallData;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Chargeable {
    /**
     * These type codes select both the screen-configuration key and which service-call getter
     * supplies the flag.
     */
    public static final int EFFORT = 0;
    public static final int MILEAGE = 1;
    public static final int EXPENSE = 2;
    public static final int MATERIAL = 3;

    public static final String CHARGEABLE = "CHARGEABLE";
    public static final String NONCHARGEABLE = "NONCHARGEABLE";
    public static final String UNKNOWN = "UNKNOWN";

    /*** Disable constructor **/
    private Chargeable() {
    }

    public static boolean isValidChargeableValue(@Nullable String value) {
        // Null is accepted as valid, and matching ignores case, so "chargeable" also passes.
        return value == null || isSame(CHARGEABLE, value) || isSame(NONCHARGEABLE, value) || isSame(UNKNOWN, value);
    }

    /**
     * @param inputValue - expect to be "CHARGEABLE" or "NONCHARGEABLE"
     * @return {@code true} if the passed value is chargeable (considering prior persistence of {@link #CHARGEABLE})
     **/
    public static boolean isChargeable(@Nullable String inputValue) {
        // Example: "true" and "Chargeable" give true, while "false", "UNKNOWN" and null give
        // false, since equalsIgnoreCase returns false for a null argument.
        boolean isChargeable = Boolean.parseBoolean(inputValue);
        if (!isChargeable) {
            isChargeable = isSame(Chargeable.CHARGEABLE, inputValue);
        }
        return isChargeable;
    }

    @NonNull
    public static String booleanToChargeable(@Nullable Boolean value) {
        // Null and false both map to NONCHARGEABLE.
        return value != null && value ? Chargeable.CHARGEABLE : Chargeable.NONCHARGEABLE;
    }

    @NonNull
    public static String stringToChargeable(@Nullable String value) {
        // Example: "TRUE" becomes CHARGEABLE, and "UNKNOWN" becomes NONCHARGEABLE, so UNKNOWN is
        // not preserved.
        return booleanToChargeable(isChargeable(value));
    }

    public static boolean isSame(@NonNull String expectedValue, @Nullable String actualValue) {
        return expectedValue.equalsIgnoreCase(actualValue);
    }

    @NonNull
    public static String toggleChargeableValue(String currentValue) {
        // Whatever the toggle helper returns is normalised again, so the result is always
        // CHARGEABLE or NONCHARGEABLE.
        return booleanToChargeable(isChargeable(AndroidUtils.getNewToggleValue(currentValue, Chargeable.CHARGEABLE, Chargeable.NONCHARGEABLE)));
    }

    @Nullable
    private static String getChargeableFlagFromRelatedServiceCall(@NonNull Requester env) {
        final DTOSyncObject dto = env.getDto();
        final @Type int type = env.getDtoType();
        final DTOServiceCallData serviceCallData = dto.getRelatedServiceCall(true);

        String chargeableFlag = null;
        Boolean value = null;
        // The referenced object is consulted only when the DTO has no direct service call; an
        // activity there supplies its own service call instead.
        if (serviceCallData == null) {
            final ObjectRef refObject = dto.fetchObject();
            final DTOSyncObject relatedObject = refObject != null ? refObject.getRelatedObject() : null;
            if (relatedObject != null && relatedObject instanceof DTOActivity) {
                final DTOServiceCallData relatedServiceCallData = ((DTOActivity) relatedObject)
                        .getRelatedServiceCall();
                if (relatedServiceCallData != null) {
                    // A type outside the four constants matches no case and leaves value null.
                    switch (type) {
                        case EFFORT:
                            value = relatedServiceCallData.getChargeableEfforts();
                            break;
                        case MATERIAL:
                            value = relatedServiceCallData.getChargeableMaterials();
                            break;
                        case MILEAGE:
                            value = relatedServiceCallData.getChargeableMileages();
                            break;
                        case EXPENSE:
                            value = relatedServiceCallData.getChargeableExpenses();
                            break;
                    }
                }
            }
        }

        // This runs with a non-null service call only when the first block was skipped, so either
        // the direct call or the activity's call is used, never both.
        if (value == null) {
            if (serviceCallData != null) {
                switch (type) {
                    case EFFORT:
                        value = serviceCallData.getChargeableEfforts();
                        break;
                    case MATERIAL:
                        value = serviceCallData.getChargeableMaterials();
                        break;
                    case MILEAGE:
                        value = serviceCallData.getChargeableMileages();
                        break;
                    case EXPENSE:
                        value = serviceCallData.getChargeableExpenses();
                        break;
                }
            }
        }

        // A null getter result leaves the flag null, which tells the caller to change nothing.
        if (value != null) {
            chargeableFlag = Chargeable.booleanToChargeable(value);
        }
        return chargeableFlag;
    }

    /**
     * Updates the chargeable flag from the related service call, unless the
     * screen configuration defines a default value or default value expression for it.
     */
    public static void updateChargeableFlag(@NonNull Requester env, @Nullable ScreenConfigValuesLoader screenConfigLoader) {
        // An unknown DTO type gets an empty key for the configuration lookup.
        final String effortConfigKey;
        switch (env.getDtoType()) {
            case Chargeable.EFFORT:
                effortConfigKey = "effort.chargeable";
                break;
            case Chargeable.MILEAGE:
                effortConfigKey = "mileage.chargeOption";
                break;
            case Chargeable.EXPENSE:
                effortConfigKey = "expense.chargeOption";
                break;
            case Chargeable.MATERIAL:
                effortConfigKey = "material.chargeOption";
                break;
            default:
                effortConfigKey = "";
                break;
        }

        FieldConfiguration configuration = null;
        if (screenConfigLoader != null) {
            // A key missing from the map gives null here, which counts as no configured default.
            configuration = (FieldConfiguration) screenConfigLoader.getConfigurationFields().get(effortConfigKey);
        }

        // Check if it is required to update the chargeable flag based on the configuration for it
        final boolean isConfigurationRequired = configuration != null && (!TextUtils.isEmpty(configuration.getDefaultValue())
                || !TextUtils.isEmpty(configuration.getDefaultValueExpression()));
        // A configured default value or expression takes precedence over the service call, so the
        // existing flag is left untouched.
        if (isConfigurationRequired) {
            return;
        }

        final String chargeFlag = getChargeableFlagFromRelatedServiceCall(env);
        // Null means no service call supplied a value, and the current flag is kept.
        if (chargeFlag != null) {
            env.updateChargeableFlag(chargeFlag);
        }
    }

    @Nullable
    public static String getDefaultTranslation(String chargeableValue) {
        if (!TextUtils.isEmpty(chargeableValue)) {
            // The switch is case-sensitive, unlike isSame, so "chargeable" in lower case matches
            // nothing and is returned unchanged, as are null and empty input.
            switch (chargeableValue) {
                case Chargeable.UNKNOWN:
                    return Language.trans(R.string.SCDet_General_Priority_UNKNOWN_F);
                case Chargeable.CHARGEABLE:
                    return Language.trans(R.string.General_MileageChargable_L);
                case Chargeable.NONCHARGEABLE:
                    return Language.trans(R.string.ServiceCallReport_NonChargeable);
            }
        }
        return chargeableValue;
    }

    @Nullable
    public static String getBooleanTranslation(@Nullable String chargeableValue) {
        String value = null;
        // Only the exact string CHARGEABLE yields Yes; every other non-empty value, including
        // UNKNOWN, yields No, and null or empty yields null.
        if (!TextUtils.isEmpty(chargeableValue)) {
            switch (chargeableValue) {
                case Chargeable.CHARGEABLE:
                    value = Language.trans(R.string.Boolean_Yes_L);
                    break;
                default:
                    value = Language.trans(R.string.Boolean_No_L);
                    break;
            }
        }
        return value;
    }

    /**
     * Source retention means these annotations serve only compile-time and lint checks and are
     * absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EFFORT, MILEAGE, EXPENSE, MATERIAL})
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({CHARGEABLE, NONCHARGEABLE, UNKNOWN})
    public @interface Value {
    }

    /** Provides the DTO whose related service call determines the chargeable flag,
     * and receives the resulting flag.
     **/
    public interface Requester {
        @Chargeable.Type int getDtoType();
        @NonNull DTOEmmeInstance getDto();
        /**
         * Within this class, this is called only with CHARGEABLE or NONCHARGEABLE, never with
         * null.
         */
        void updateChargeableFlag(String chargeFlag);
    }
}
