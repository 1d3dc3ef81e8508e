/*
 * Base type for named variables that resolve a field name to a value; two variables are equal when
 * their names match, ignoring case.
 */
package com.galderel.android.ui.screenconfig.variables;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class ScreenConfigurationVariable {

    @NonNull
    abstract String getName();

    @Nullable
    abstract Object getValue(@Nullable String fieldName);

    @Override
    public boolean equals(Object other) {
        return other instanceof ScreenConfigurationVariable && getName().equalsIgnoreCase(((ScreenConfigurationVariable) other).getName());
    }
}
