/*
 * A list preference whose choices are the modules a user may pick. These are a "---" entry, each
 * displayable module that is visible by UI permission (or the logbook when it is enabled), and
 * each web container module. Choices are gathered in a TreeMap keyed by module name, so they are
 * sorted by key and a repeated name keeps only its last title. Keys become the stored values and
 * titles become the shown entries. Choosing "---" stores null.
 */
package com.galderel.android.modules.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.entities.data.WebModuleEntity;
import com.galderel.android.entities.util.DTOLogbookUtils;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.JavaUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AllowedModulesListPreference extends ListPreference {
    /**
     * Maps module name to displayed title. It is built once in init and reused for every summary
     * lookup.
     */
    private Map<String, String> allowedModules;
    private static final String REMOVE_KEY = "---";
    private static final String REMOVE_VALUE = "---";

    public AllowedModulesListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        // The summary is the title of the stored value, so init must already have filled the map.
        if (!TextUtils.isEmpty(getValue())) {
            setSummary(allowedModules.get(getValue()));
        }
    }

    private void init() {
        allowedModules = new TreeMap<>();
        allowedModules.put(REMOVE_KEY, REMOVE_VALUE);
        Map<String, DOMPermissions> permissionsMap = GalderelApplication.getPermissions().getPermissionsMap();

        // With an empty permissions map only the "---" entry is offered, and web container modules
        // are not added either.
        if (!permissionsMap.isEmpty()) {
            for (String moduleName : Modules.getDisplayableModuleNames()) {
                DOMPermissions permission = GalderelApplication.getPermissions().getPermissionsMap().get(moduleName);
                // A module is skipped unless it is the logbook with logbook enabled, or its
                // permission lists the visible UI permission value. A missing permission or a
                // missing UI permission list counts as not visible.
                if (!isLogbookAvailableToAdd(moduleName) && (permission == null || permission.getUiPermissions() == null || !permission.getUiPermissions().contains(Permission.UIPermissionValue.UIPermissionValueVisible.getValue()))) {
                    continue;
                }

                Modules.Instance moduleInstance = new Modules.Instance(moduleName, permissionsMap.get(moduleName));
                allowedModules.put(moduleInstance.getModuleName(), Modules.getModuleTitle(moduleInstance));
            }

            final List<WebModuleEntity> webContainerModules = GalderelApplication.fetchWebContainerModules();
            if (JavaUtils.isNotEmpty(webContainerModules)) {
                for (WebModuleEntity webContainerModule : webContainerModules) {
                    Modules.Instance moduleInstance = new Modules.Instance(webContainerModule);
                    allowedModules.put(moduleInstance.getModuleName(), Modules.getModuleTitle(moduleInstance));
                }
            }
        }

        // Keys and values of the same TreeMap iterate in the same order, so entryValues[i] and
        // entries[i] stay paired.
        String[] entryValues = new String[allowedModules.size()];
        entryValues = allowedModules.keySet().toArray(entryValues);
        setEntryValues(entryValues);

        String[] entries = new String[allowedModules.size()];
        entries = allowedModules.values().toArray(entries);
        setEntries(entries);
    }

    private boolean isLogbookAvailableToAdd(@NonNull String moduleCode) {
        return moduleCode.equals("LOGBOOK") && DTOLogbookUtils.isLogbookEnabled();
    }

    @Override
    public void setValue(String value) {
        // The "---" choice is saved as null, so no module is stored. Any other value is saved
        // unchanged.
        if (REMOVE_KEY.equals(value)) {
            super.setValue(null);
        } else {
            super.setValue(value);
        }
        String summary = null;
        // A stored value that is not among the collected modules gets a null summary from the map
        // lookup.
        if (!TextUtils.isEmpty(getValue())) {
            summary = allowedModules.get(getValue());
        }
        setSummary(summary);
    }
}
