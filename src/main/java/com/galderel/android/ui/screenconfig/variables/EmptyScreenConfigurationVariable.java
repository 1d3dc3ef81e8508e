/*
 * Fallback variable that ScreenConfigurationVariablesProvider returns when no registered name
 * matches; every lookup yields a new FieldNotSupported marker, whatever the field name.
 */
package com.galderel.android.ui.screenconfig.variables;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOSyncObject;

class EmptyScreenConfigurationVariable extends ScreenConfigurationVariable {

    private static final String NAME = "dummyEmpty";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public Object getValue(@Nullable String fieldName) {
        return new DTOSyncObject.FieldNotSupported();
    }
}
