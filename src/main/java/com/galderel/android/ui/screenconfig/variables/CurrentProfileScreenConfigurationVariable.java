package com.galderel.android.ui.screenconfig.variables;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;

/**
 * Exposes fields of the current profile under the variable name "currentProfile".
 */
@SuppressWarnings("NullableProblems")
public final class CurrentProfileScreenConfigurationVariable extends ScreenConfigurationVariable {

    private static final String NAME = "currentProfile";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public Object getValue(@Nullable String fieldName) {
        // Reads from the static GalderelApplication.profileObject, so that object must be set
        // before any value is asked for.
        return GalderelApplication.profileObject.getFieldValueByName(fieldName);
    }
}
