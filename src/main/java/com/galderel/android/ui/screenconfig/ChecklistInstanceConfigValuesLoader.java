/*
 * Applies screen-configuration default values to a new checklist instance DTO, and clears them
 * again. The base loader supplies the DTO through getDto() and the checklist instance UDF object
 * type through the constructor. Template, mandatory and description are set directly. Language is
 * set only when it matches a language the already-set template supports, so the template key must
 * be handled before the language key.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.modules.checklistInstance.ChecklistCacheManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import utilities.Trace;

public final class ChecklistInstanceConfigValuesLoader extends ScreenConfigValuesLoader<DTOChecklistInstance> {

    /**
     * Log tag used when reading the template's supported languages fails.
     */
    private static final String TAG = ChecklistInstanceConfigValuesLoader.class.getSimpleName();
    public static final String SCREEN_CONFIG_CODE = "ChecklistInstance";
    public static final String SCREENCONFIG_KEY = "checklistInstance";
    public static final String SCR_CFG_KEY_OBJECT = "checklistInstance.object";
    public static final String SCR_CFG_KEY_MANDATORY = "checklistInstance.mandatory";
    public static final String SCR_CFG_KEY_TEMPLATE = "checklistInstance.template";
    public static final String SCR_CFG_KEY_DESCRIPTION = "checklistInstance.description";
    public static final String SCR_CFG_KEY_TEMPLATE_TAG = "checklistInstance.template.tag";
    public static final String SCR_CFG_KEY_TEMPLATE_VERSION = "checklistInstance.template.version";
    public static final String SCR_CFG_KEY_VERSION = "checklistInstance.version";
    public static final String SCR_CFG_KEY_LANGUAGE = "checklistInstance.language";
    public static final String SCR_CFG_KEY_TEMPLATE_DESCRIPTION = "checklistInstance.template.description";
    public static final String SCR_CFG_KEY_RESPONSIBLE = "checklistInstance.responsiblePerson";
    public static final String SCR_CFG_KEY_TEAMS = "checklistInstance.teams";

    public ChecklistInstanceConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.CHECKLISTINSTANCE);
    }


    @Override
    protected void setCreatedDtoDefaultValue(String key, String value) {
        switch (key) {
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_TEMPLATE:
                // A new template object is built from the configured string. It replaces any
                // template already on the DTO.
                getDto().setTemplate(new DTOChecklistTemplate(value));
                break;
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_MANDATORY:
                getDto().setMandatory(Boolean.valueOf(value));
                break;
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_DESCRIPTION:
                getDto().setDescription(value);
                break;
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_LANGUAGE:
                // Without a template there is nothing to check the language against, so the
                // language is quietly left unset.
                DTOChecklistTemplate template = getDto().getTemplate();
                if (null != template) {
                    ArrayList<String> supportedLanguages = null;
                    try {
                        supportedLanguages = ChecklistCacheManager.getSupportedLanguages(template);
                    } catch (IOException e) {
                        // The IOException is only logged. supportedLanguages stays null, so the
                        // language is not set and the call still returns normally.
                        Trace.e(TAG, "Error getting supported languages for template " + template.getOriginalName(), e);
                    }
                    if (null != supportedLanguages) {
                        for (String mLanguage : supportedLanguages) {
                            // Matching ignores letter case, but the configured value is stored as
                            // given. For example, a configured "EN" against a supported "en"
                            // stores "EN".
                            if (mLanguage.equalsIgnoreCase(value)) {
                                getDto().setLanguage(value);
                                // Leaves only the for loop once a match is found; the case itself
                                // ends at the break after the if block.
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Resets a field to its empty form: null, or false for mandatory. Object and responsible
     * person are cleared here although the set method never writes them; object clears both the id
     * and the type together.
     */
    @Override
    protected void clearCreatedDtoAppDefaultValue(String key) {
        switch (key) {
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_TEMPLATE:
                getDto().setTemplate(null);
                break;
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_OBJECT:
                getDto().setObjectIdAndType(null, null);
                break;
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_MANDATORY:
                getDto().setMandatory(false);
                break;
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_DESCRIPTION:
                getDto().setDescription(null);
                break;
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_LANGUAGE:
                getDto().setLanguage(null);
                break;
            case ChecklistInstanceConfigValuesLoader.SCR_CFG_KEY_RESPONSIBLE:
                getDto().setResponsiblePerson(null);
                break;
        }
    }

    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIG_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        return SCREENCONFIG_KEY;
    }
}
