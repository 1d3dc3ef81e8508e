package com.galderel.android.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.sap.fsm.R;

/**
 * Returns the default value for a specific switch used in "lightweight" object creation in case
 * there is no previous value saved.
 *
 * In case there is a previous value saved in the settings, the previous value will be used instead.
 */
public final class CreatableObjectPresetValues {

    /**
     * Name of the private preferences file used by the Context constructor; changing it orphans
     * every previously saved switch value.
     */
    public static final String DEFAULT_SHARED_PREFS = "COPV$Def";

    /**
     * Keyed by view id; a switch only takes part in saving and reading when init() put a default
     * for it here.
     */
    private final SparseBooleanArray presetValues = new SparseBooleanArray();
    @NonNull
    private final SharedPreferences creatableObjectPreferences;

    /**
     * Lets callers supply their own preferences file; the defaults are filled in before any read
     * or write can happen.
     */
    public CreatableObjectPresetValues(@NonNull SharedPreferences creatableObjectPreferences) {
        this.creatableObjectPreferences = creatableObjectPreferences;
        init();
    }

    public CreatableObjectPresetValues(Context context) {
        this(context.getSharedPreferences(DEFAULT_SHARED_PREFS, Context.MODE_PRIVATE));
    }

    /**
     * Default values for items if the last selection was not previously saved in the {@code SharedPreferences}.
     */
    private void init() {
        // default values of a new mileage
        presetValues.put(R.id.mMileagePrivateCar, false);
        presetValues.put(R.id.mMileageDriver, false);
        presetValues.put(R.id.mMileageChargeable, true);

        // default values of a new expense
        presetValues.put(R.id.mExpenseChargeable, true);

        // default values of a new material
        presetValues.put(R.id.materialChargeable, true);

        // default values of a new effort
        presetValues.put(R.id.mEffortChargeable, true);

        // checkout dialog options
        presetValues.put(R.id.mCheckoutWithoutReport, false);
        presetValues.put(R.id.mCheckoutPreviewReport, false);
        presetValues.put(R.id.mCheckoutSendEmail, false);

        // checklist assignment
        presetValues.put(R.id.mChecklistAssignmentRequired, false);
    }

    /**
     * Saves a specific value if a default for it was previously initialized in the {@code SparseBooleanArray}.
     */
    public void savePresetValue(@IdRes int switchId, boolean value) {
        // Ids without a registered default are ignored silently, so a new switch must first be
        // added in init() or its value is never stored.
        if (presetValues.indexOfKey(switchId) >= 0) {
            creatableObjectPreferences.edit().putBoolean(getSettingName(switchId), value).apply();
        }
    }

    /**
     * The preference key is the resource entry name rather than the numeric id, so stored values
     * survive regenerated R ids but are lost if a view id is renamed.
     */
    private static String getSettingName(@IdRes int switchId) {
        return GalderelApplication.mContext.getResources().getResourceEntryName(switchId);
    }

    /**
     *
     * @return The saved or default value, or null if no default was previously initialized in the {@code SparseBooleanArray}
     */
    @Nullable
    public Boolean readPresetValue(@IdRes int switchId) {
        // Null here tells the caller the id is not a preset switch; otherwise the stored value
        // wins and the default in presetValues applies only when nothing was saved.
        if (presetValues.indexOfKey(switchId) >= 0)
            return creatableObjectPreferences.getBoolean(getSettingName(switchId), presetValues.get(switchId));

        return null;
    }
}
