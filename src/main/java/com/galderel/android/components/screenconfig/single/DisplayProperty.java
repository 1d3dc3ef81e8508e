/*
 * Reads one display entry (translation key, property and default value) from a Gson JSON object
 * and keeps each as a string or null.
 */
package com.galderel.android.components.screenconfig.single;

import com.google.gson.JsonObject;

class DisplayProperty {

    private static final String TRANSLATION_KEY_STRING = "translationKey";
    private static final String PROPERTY_STRING = "property";
    private static final String DEFAULT_VALUE_STRING = "defaultValue";

    private String translationKey;
    private String property;
    private String defaultValue;

    /**
     * A null object, or a key that is missing, leaves the matching field null. Any other keys are
     * ignored.
     */
    DisplayProperty(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has(TRANSLATION_KEY_STRING) && !jsonObject.get(TRANSLATION_KEY_STRING).isJsonNull()) {
            // A key present with a JSON null value is skipped, so the value stays null.
            this.translationKey = jsonObject.get(TRANSLATION_KEY_STRING).getAsString();
        }

        if (jsonObject.has(PROPERTY_STRING) && !jsonObject.get(PROPERTY_STRING).isJsonNull()) {
            this.property = jsonObject.get(PROPERTY_STRING).getAsString();
        }

        // getAsString also accepts JSON numbers and booleans and returns their text, so a numeric
        // default such as 5 is stored as the string "5".
        if (jsonObject.has(DEFAULT_VALUE_STRING) && !jsonObject.get(DEFAULT_VALUE_STRING).isJsonNull()) {
            this.defaultValue = jsonObject.get(DEFAULT_VALUE_STRING).getAsString();
        }
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public String getProperty() {
        return property;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
