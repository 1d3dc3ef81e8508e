/*
 * Holds one action's settings (a name, an optional fixed visibility flag and an optional
 * visibility expression), filled either from a Gson JSON object or through the nested Builder.
 * Values the input never sets stay null, so callers can tell "not configured" apart from an
 * explicit false.
 */
package com.galderel.android.components.screenconfig.single;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.Map;

public final class ActionConfiguration {

    public static final int POSITION_INVALID = -1;
    private static final String NAME_STRING = "name";
    private static final String VISIBLE_STRING = "visible";
    private static final String VISIBLE_EXPRESSION_STRING = "visibleExpression";

    private String name;
    private String visibleExpression;
    private Boolean visible;

    /**
     * Used only by Builder, which writes the fields directly.
     */
    private ActionConfiguration() {
    }

    /**
     * Non-object input returns at once and leaves every field null instead of throwing. Keys other
     * than the three known ones are ignored, and a key whose value is JSON null leaves its field
     * null.
     */
    public ActionConfiguration(@NonNull JsonElement jsonElement) {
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
                case VISIBLE_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        // Stored as a boxed Boolean, so an absent key stays null rather than
                        // turning into false.
                        this.visible = objectEntry.getValue().getAsBoolean();
                    }
                    break;
                case VISIBLE_EXPRESSION_STRING:
                    if (!objectEntry.getValue().isJsonNull()) {
                        this.visibleExpression = objectEntry.getValue().getAsString();
                    }
                    break;
            }
        }
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Boolean getVisible() {
        return visible;
    }

    @Nullable
    public String getVisibleExpression() {
        return visibleExpression;
    }

    /**
     * Each setter writes into the single instance created with the builder and returns the builder
     * for chaining. build hands out that same instance, so setter calls made after build still
     * change the object already returned.
     */
    public static final class Builder {

        private final ActionConfiguration configuration = new ActionConfiguration();

        public Builder setVisibleExpression(@Nullable String visibleExpression) {
            configuration.visibleExpression = visibleExpression;
            return this;
        }

        public Builder setVisible(@Nullable Boolean visible) {
            configuration.visible = visible;
            return this;
        }

        public Builder setName(@Nullable String name) {
            configuration.name = name;
            return this;
        }

        @NonNull
        public ActionConfiguration build() {
            return configuration;
        }
    }
}
