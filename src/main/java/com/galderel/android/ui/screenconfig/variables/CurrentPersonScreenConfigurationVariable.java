package com.galderel.android.ui.screenconfig.variables;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;

/**
 * Exposes fields of the current person under the variable name "currentUser".
 */
@SuppressWarnings("NullableProblems")
public final class CurrentPersonScreenConfigurationVariable extends ScreenConfigurationVariable {

    private static final String NAME = "currentUser";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public Object getValue(@Nullable String fieldName) {
        // Reads from the static GalderelApplication.dtoPerson, so that object must be set before
        // any value is asked for.
        return GalderelApplication.dtoPerson.getFieldValueByName(fieldName);
    }
}
