package com.galderel.android.ui.screenconfig.empty;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;

/**
 * Loader that applies no screen configuration: default-value hooks do nothing and no configuration
 * code or key is reported.
 */
public class EmptyScreenConfigValuesLoader<D extends DTOSyncObject> extends ScreenConfigValuesLoader<D> {

    public EmptyScreenConfigValuesLoader() {
        super(null);
    }

    @Override
    protected void setCreatedDtoDefaultValue(@Nullable String dtoFieldName, @Nullable String screenConfigurationDefaultValue) {
        // do nothing
    }

    @Override
    protected void clearCreatedDtoAppDefaultValue(@Nullable String defaultValue) {
        // do nothing
    }

    @Override
    public boolean supportsDtoScreenConfig() {
        // Callers see false here, so no screen config should be looked up for this DTO type.
        return false;
    }

    @Nullable
    @Override
    public String getScreenConfigurationCode() {
        return null;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        // Returns null despite the @NonNull annotation, so callers must not rely on the annotation
        // for this class.
        return null;
    }

}
