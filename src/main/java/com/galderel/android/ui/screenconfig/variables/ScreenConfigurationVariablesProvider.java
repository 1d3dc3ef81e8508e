/*
 * Resolves expressions of the form "variable.field" to values. The text before the first dot picks
 * a variable by case-insensitive name, and the rest is the field handed to that variable's
 * getValue. For "currentUser.address.city" the variable is currentUser and the field is
 * "address.city". Unknown names resolve to the empty variable, so callers get a FieldNotSupported
 * marker rather than null. isVariableTypeSupported checks only the name part, so
 * "currentProfile.anything" counts as supported whatever the field is.
 */
package com.galderel.android.ui.screenconfig.variables;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOSyncObject;

import java.util.Arrays;
import java.util.List;

public final class ScreenConfigurationVariablesProvider {

    /**
     * Fixed registry of the two known variables, searched in this order; Arrays.asList gives a
     * fixed-size list, so entries cannot be added at run time.
     */
    private final List<ScreenConfigurationVariable> variables = Arrays.asList(
            new CurrentPersonScreenConfigurationVariable(),
            new CurrentProfileScreenConfigurationVariable()
    );

    private final ScreenConfigurationVariable empty = new EmptyScreenConfigurationVariable();

    /**
     * Linear case-insensitive scan, so "CURRENTUSER" also matches currentUser; the shared empty
     * variable is returned instead of null when nothing matches.
     */
    @NonNull
    ScreenConfigurationVariable getVariable(@NonNull String name) {
        for (ScreenConfigurationVariable variable : variables) {
            if (name.equalsIgnoreCase(variable.getName())) return variable;
        }
        return empty;
    }

    @Nullable
    public Object getScreenConfigurationVariableValue(@NonNull String name) {
        String field = getFieldFromFullName(name);
        // A name with no dot, such as "currentUser", has no field part and yields
        // FieldNotSupported without consulting any variable.
        if (field == null) return new DTOSyncObject.FieldNotSupported();
        return getVariable(getNameFromFullName(name)).getValue(field);
    }

    @NonNull
    private String getNameFromFullName(@NonNull String fullName) {
        // Only a dot after the first character splits the name; for ".x" the index is 0, so the
        // whole string is treated as the name.
        int separator = fullName.indexOf(".");
        return separator > 0 ? fullName.substring(0, separator) : fullName;
    }

    @Nullable
    private String getFieldFromFullName(@NonNull String fullName) {
        // Mirrors getNameFromFullName: for "currentUser.email" the index is 11 and the field is
        // "email"; no dot, or a leading dot, gives null.
        int separator = fullName.indexOf(".");
        return separator > 0 ? fullName.substring(separator + 1) : null;
    }

    public boolean isVariableTypeSupported(@NonNull String rightExpression) {
        return !(getVariable(getNameFromFullName(rightExpression)) instanceof EmptyScreenConfigurationVariable);
    }

}
