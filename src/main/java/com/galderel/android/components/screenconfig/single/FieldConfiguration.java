/*
 * Describes one form field as parsed configuration: identifying strings, boxed on/off flags each
 * paired with an expression string, default and validation settings, and an ordered list of
 * DisplayProperty entries. The public constructor reads all of these from a Gson JSON object
 * through one switch over its keys. The Builder sets most scalar values directly on one instance
 * and returns it. Values absent from the input stay null, and a separate flag records whether a
 * defaultValue key appeared at all.
 */
package com.galderel.android.components.screenconfig.single;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FieldConfiguration {

    public static final boolean VALIDITY_DEFAULT_VALUE = true;
    public static final boolean VISIBLE_DEFAULT_VALUE = true;
    private static final String NAME_STRING = "name";
    private static final String FIELD_PROPERTY = "property";
    private static final String TRANSLATION_KEY_STRING = "translationKey";
    private static final String REQUIRED_EXPRESSION_STRING = "requiredExpression";
    private static final String VISIBLE_EXPRESSION_STRING = "visibleExpression";
    private static final String EDITABLE_EXPRESSION_STRING = "editableExpression";
    private static final String DEFAULT_VALUE_EXPRESSION_STRING = "defaultValueExpression";
    private static final String REQUIRED_STRING = "required";
    private static final String VISIBLE_STRING = "visible";
    private static final String EDITABLE_STING = "editable";
    private static final String DISPLAY_PROPERTIES_STRING = "displayProperties";
    private static final String DEFAULT_VALUE_STRING = "defaultValue";
    private static final String VALIDATION_EXPRESSION_STRING = "validationExpression";
    private static final String VALIDATION_ERROR_MESSAGE_STRING = "validationErrorMessage";
    /**
     * Filled in JSON array order by parseDisplayProperty. It stays empty when the
     * displayProperties key is absent or when the object comes from the Builder.
     */
    private final List<DisplayProperty> displayProperties = new ArrayList<>();
    private String name;
    private String requiredExpression;
    private String visibleExpression;
    private String editableExpression;
    private String defaultValue;
    private String validationExpression;
    private String validationErrorMessage;
    private String property;
    private String translationKey;
    /**
     * Becomes true once a defaultValue key is seen, even when its value is JSON null. Together
     * with defaultValue it separates three cases: key absent (false, null), explicit null (true,
     * null) and a given string (true, text).
     */
    private boolean defaultValueProvided;
    private String defaultValueExpression;
    /**
     * The three flags are boxed so that null marks a flag the input never set, distinct from an
     * explicit false.
     */
    private Boolean visible;
    private Boolean editable;
    private Boolean required;

    /**
     * Only the Builder uses this. Fields start null, false or empty.
     */
    private FieldConfiguration() {
    }

    /**
     * Non-object input returns at once with every field at its initial value. Each known key fills
     * its own field and unknown keys are ignored, so the order of keys in the JSON object does not
     * change the result.
     */
    public FieldConfiguration(JsonElement jsonElement) {
        if (!jsonElement.isJsonObject() || jsonElement.isJsonNull()) {
            return;
        }

        for (Map.Entry<String, JsonElement> objectEntry : jsonElement.getAsJsonObject().entrySet()) {
            switch (objectEntry.getKey()) {
                case NAME_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.name = objectEntry.getValue().getAsString();
                    }
                    break;
                case DISPLAY_PROPERTIES_STRING:
                    // A JSON null value adds nothing. Repeated entries in the array are all kept,
                    // since the list is not keyed.
                    if (!objectEntry.getValue().isJsonNull()) {
                        parseDisplayProperty(objectEntry.getValue());
                    }
                    break;
                case TRANSLATION_KEY_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.translationKey = objectEntry.getValue().getAsString();
                    }
                    break;
                case FIELD_PROPERTY:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.property = objectEntry.getValue().getAsString();
                    }
                    break;
                case REQUIRED_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        // For example, "required": true sets required to Boolean.TRUE, while
                        // leaving the key out keeps it null.
                        this.required = objectEntry.getValue().getAsBoolean();
                    }
                    break;
                case VISIBLE_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.visible = objectEntry.getValue().getAsBoolean();
                    }
                    break;
                case EDITABLE_STING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.editable = objectEntry.getValue().getAsBoolean();
                    }
                    break;
                case DEFAULT_VALUE_STRING:
                    // Set before the null check, so "defaultValue": null still marks the default
                    // as provided while defaultValue stays null.
                    defaultValueProvided = true;
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.defaultValue = objectEntry.getValue().getAsString();
                    }
                    break;
                case VALIDATION_EXPRESSION_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.validationExpression = objectEntry.getValue().getAsString();
                    }
                    break;
                case EDITABLE_EXPRESSION_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.editableExpression = objectEntry.getValue().getAsString();
                    }
                    break;
                case DEFAULT_VALUE_EXPRESSION_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.defaultValueExpression = objectEntry.getValue().getAsString();
                    }
                    break;
                case VISIBLE_EXPRESSION_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.visibleExpression = objectEntry.getValue().getAsString();
                    }
                    break;
                case VALIDATION_ERROR_MESSAGE_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.validationErrorMessage = objectEntry.getValue().getAsString();
                    }
                    break;
                case REQUIRED_EXPRESSION_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.requiredExpression = objectEntry.getValue().getAsString();
                    }
                    break;
            }
        }
    }

    /**
     * Appends one DisplayProperty per array element in array order, reading each element as a JSON
     * object. Calling it twice would append a second set of entries rather than replace the first.
     */
    private void parseDisplayProperty(JsonElement displayPropertiesElement) {
        if (!displayPropertiesElement.isJsonNull()) {
            JsonArray displayPropertiesJsonArray = displayPropertiesElement.getAsJsonArray();
            for (int i = 0; i < displayPropertiesJsonArray.size(); i++) {
                displayProperties.add(new DisplayProperty(displayPropertiesJsonArray.get(i).getAsJsonObject()));
            }
        }
    }

    /**
     * Null when the input had no name or a JSON null name. FieldConfigurations then stores such a
     * field under the null key.
     */
    public String getName() {
        return name;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    @Nullable
    public Boolean getVisible() {
        return visible;
    }

    @Nullable
    public Boolean getEditable() {
        return editable;
    }

    @Nullable
    public Boolean getRequired() {
        return required;
    }

    /**
     * Null both when no default was given and when it was given as JSON null.
     * isDefaultValueProvided tells these two cases apart.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isDefaultValueProvided() {
        return defaultValueProvided;
    }

    public String getValidationExpression() {
        return validationExpression;
    }

    public String getEditableExpression() {
        return editableExpression;
    }

    public String getDefaultValueExpression() {
        return defaultValueExpression;
    }

    public String getVisibleExpression() {
        return visibleExpression;
    }

    public String getValidationErrorMessage() {
        return validationErrorMessage;
    }

    public String getRequiredExpression() {
        return requiredExpression;
    }

    /**
     * FieldConfigurations.getFieldPropertyByName reads this to map a field name to its property.
     */
    @Nullable
    public String getProperty() {
        return property;
    }

    /**
     * Every setter writes into the single instance created with the builder and returns the
     * builder for chaining. build hands out that instance itself, so later setter calls still
     * change it. property and displayProperties are not set by this builder, so they stay null and
     * empty.
     */
    public static final class Builder {

        private final FieldConfiguration fieldConfiguration = new FieldConfiguration();

        @NonNull
        public Builder setEditableExpression(@Nullable String editableExpression) {
            fieldConfiguration.editableExpression = editableExpression;
            return this;
        }

        @NonNull
        public Builder setRequiredExpression(@Nullable String requiredExpression) {
            fieldConfiguration.requiredExpression = requiredExpression;
            return this;
        }

        @NonNull
        public Builder setValidationErrorMessage(@Nullable String validationErrorMessage) {
            fieldConfiguration.validationErrorMessage = validationErrorMessage;
            return this;
        }

        @NonNull
        public Builder setValidationExpression(@Nullable String validationExpression) {
            fieldConfiguration.validationExpression = validationExpression;
            return this;
        }

        @NonNull
        public Builder setTranslationKey(@Nullable String translationKey) {
            fieldConfiguration.translationKey = translationKey;
            return this;
        }

        /**
         * Passing null leaves the flag unconfigured, as if the JSON key were absent.
         */
        @NonNull
        public Builder setRequired(Boolean required) {
            fieldConfiguration.required = required;
            return this;
        }

        @NonNull
        public Builder setVisible(Boolean visible) {
            fieldConfiguration.visible = visible;
            return this;
        }

        @NonNull
        public Builder setEditable(Boolean editable) {
            fieldConfiguration.editable = editable;
            return this;
        }

        /**
         * This is set independently of setDefaultValue. Giving a default value alone leaves
         * isDefaultValueProvided false, so both calls are needed to mirror a parsed "defaultValue"
         * key.
         */
        @NonNull
        public Builder setDefaultValueProvided(boolean defaultValueProvided) {
            fieldConfiguration.defaultValueProvided = defaultValueProvided;
            return this;
        }

        @NonNull
        public Builder setDefaultValueExpression(@Nullable String defaultValueExpression) {
            fieldConfiguration.defaultValueExpression = defaultValueExpression;
            return this;
        }

        @NonNull
        public Builder setDefaultValue(@Nullable String defaultValue) {
            fieldConfiguration.defaultValue = defaultValue;
            return this;
        }

        @NonNull
        public Builder setName(@Nullable String name) {
            fieldConfiguration.name = name;
            return this;
        }

        @NonNull
        public FieldConfiguration build() {
            return fieldConfiguration;
        }
    }
}
