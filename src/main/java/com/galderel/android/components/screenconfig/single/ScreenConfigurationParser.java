/*
 * Splits one screen configuration JSON text into its parts and keeps them for later reads through
 * the getters. parseConfiguration reads the top-level object with org.json and takes the
 * fieldsConfiguration, layout and actionsConfiguration values as text. It hands each one to a
 * constructor that reparses it with Gson, and parses barcodeParserConfiguration only when that key
 * is present.
 */
package com.galderel.android.components.screenconfig.single;

import androidx.annotation.Nullable;

import com.galderel.android.components.analytics.AnalyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenConfigurationParser {
    public static final String BARCODE_PARSER_CONFIGURATION_STRING = "barcodeParserConfiguration";
    private static final String TAG = "ScreenConfigurationParser";
    private static final String FIELD_CONFIGURATION_STRING = "fieldsConfiguration";
    private static final String LAYOUT_STRING = "layout";
    private static final String ACTIONS_CONFIGURATION_STRING = "actionsConfiguration";
    /**
     * All four fields start null and stay null until parseConfiguration assigns them.
     */
    private FieldConfigurations fieldConfigurations;
    private LayoutConfiguration layoutConfiguration;
    private ActionConfigurations actionConfigurations;
    private BarcodeParserConfiguration barcodeParserConfiguration;

    public void parseConfiguration(String configurationJson) {
        try {
            JSONObject jsonObject = new JSONObject(configurationJson);

            // The three getString calls run in order. A JSONException from a missing later key
            // leaves the earlier results assigned and the rest unchanged.
            fieldConfigurations = new FieldConfigurations(jsonObject.getString(FIELD_CONFIGURATION_STRING));
            layoutConfiguration = new LayoutConfiguration(jsonObject.getString(LAYOUT_STRING));
            actionConfigurations = new ActionConfigurations(jsonObject.getString(ACTIONS_CONFIGURATION_STRING));

            // A missing barcode key leaves barcodeParserConfiguration as it was, which is null on
            // the first call.
            if (jsonObject.has(BARCODE_PARSER_CONFIGURATION_STRING)) {
                barcodeParserConfiguration = new BarcodeParserConfiguration(jsonObject.getString(BARCODE_PARSER_CONFIGURATION_STRING));
            }
        } catch (JSONException e) {
            AnalyticsLogger.INSTANCE.logError(TAG, "Failed to parse screen configuration", e);
        }
    }

    public FieldConfigurations getFieldConfigurations() {
        return fieldConfigurations;
    }

    public LayoutConfiguration getLayoutConfiguration() {
        return layoutConfiguration;
    }

    public ActionConfigurations getActionConfigurations() {
        return actionConfigurations;
    }

    @Nullable
    public IBarcodeParserConfiguration getBarcodeParserConfiguration() {
        return barcodeParserConfiguration;
    }
}
