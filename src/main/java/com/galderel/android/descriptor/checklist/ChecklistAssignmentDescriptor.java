/*
 * Describes the rows for creating and viewing a checklist assignment once its
 * DTOChecklistAssignment is bound. Both modes build one group holding the template, required,
 * default-language and task rows. Outside detail mode, the template, required and language rows
 * carry UserInfo for a template picker, a toggle and a language picker. Each UserInfo pairs the UI
 * with ReflectArgs, which name a setter and carry the current value. The language row reads the
 * template's supported languages from ChecklistCacheManager. It may also write a default language
 * onto the assignment while the row is built.
 */
package com.galderel.android.descriptor.checklist;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOChecklistCategoryUtils;
import com.galderel.android.entities.util.DTOChecklistTemplateUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.checklistInstance.ChecklistCacheManager;
import com.galderel.android.modules.checklistTemplate.ChecklistFavTemplateListFragment;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateGroupListFragment;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateListFragment;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.AnyExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utilities.Trace;

public class ChecklistAssignmentDescriptor extends IDescriptor {
    private static final String CONFIG_ACTIONBAR_SHOW_FILTER_MENU = "general_actionbar_is_show_filter_menu";

    /**
     * Preset values for creation mode, handed only to the required toggle; detail mode passes null
     * instead.
     */
    private CreatableObjectPresetValues creationPresetValues;

    /**
     * Bound assignment, set by onBindDTOCompleted; every row builder reads it, so binding must
     * happen first.
     */
    private DTOChecklistAssignment assignment;

    public ChecklistAssignmentDescriptor(CreatableObjectPresetValues creationPresetValues) {
        this.creationPresetValues = creationPresetValues;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        assignment = (DTOChecklistAssignment) dto;
    }

    @Override
    public List<BaseGroupDescriptor> detailDescriptor(ActionModeType action, int nextMasterActionId) {
        // Detail and creation build the same four rows in the same order; only the preset values
        // given to the required row differ.
        ArrayList<BaseGroupDescriptor> list = new ArrayList<>();

        list.add(CreateGroupViewDescriptor(getChecklistTemplateDescriptor(),
                                           getRequiredDescriptor(null),
                                           getDefaultLanguageDescriptor(),
                                           getTaskDescriptor()));
        return list;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType action, int nextMasterActionId) {
        ArrayList<BaseGroupDescriptor> list = new ArrayList<>();
        list.add(CreateGroupViewDescriptor(getChecklistTemplateDescriptor(),
                                           getRequiredDescriptor(creationPresetValues),
                                           getDefaultLanguageDescriptor(),
                                           getTaskDescriptor()));
        return list;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.CHECKLISTASSIGNMENT;
    }

    public BaseRowDescriptor getChecklistTemplateDescriptor() {

        // The template is optional; with none, the picker gets a null current id and the label is
        // built from null.
        final DTOChecklistTemplate template = assignment.getTemplate();
        final String templateId;
        if (template != null) {
            // Translations are applied to the template before getDetailLabel reads it, so the
            // label shows translated values.
            DTOValueTranslationUtils.updateDtoWithTranslations(template);
            templateId = template.realGuid();
        } else {
            templateId = null;
        }

        NormalRowDescriptor templateRow = new NormalRowDescriptor(Language.trans(R.string.Checklist_Template),
                                                                  getDetailLabel(template));
        templateRow.id = R.id.mChecklistChecklistTemplate;

        // In detail mode the row stays plain text with no picker attached.
        if (!isDetailType()) {

            // The same args go to the container and all three tabs: "setTemplate" carries the
            // current template id and is followed by "fetchDefaultLanguage". This keeps the
            // default language in step with the template chosen.
            final ReflectArgs[] reflectArgs = {
                    new ReflectArgs("setTemplate", DTOChecklistTemplate.class, templateId),
                    new ReflectArgs("fetchDefaultLanguage", null)};
            templateRow.mUserInfo = UserInfo.getActivityUserInfo(ChecklistTemplateModuleContainer.class,
                                                                 Language.trans(R.string.EntityPluralName_ChecklistTemplate),
                                                                 reflectArgs);

            // First tab lists active templates, using the template sort order.
            UserInfo info1 = UserInfo.getModuleListFragmentUserInfo(ChecklistTemplateListFragment.class,
                                                                    Language.trans(R.string.General_All_L),
                                                                    reflectArgs,
                                                                    DTOChecklistTemplate.fetchSortStmts(),
                                                                    DTOChecklistTemplate.predicateForActive());
            // Filter menu is turned on for the "all" and favourites tabs and the container, but
            // not for the category tab.
            info1.putInfo(CONFIG_ACTIONBAR_SHOW_FILTER_MENU, true);
            // Category tab sorts by category order and excludes deleted categories.
            UserInfo info2 = UserInfo.getModuleListFragmentUserInfo(ChecklistTemplateGroupListFragment.class,
                                                                    Language.trans(R.string.EntityPluralName_Category),
                                                                    reflectArgs,
                                                                    DTOChecklistCategoryUtils.fetchSortStmts(),
                                                                    FilterUtils.addExcludeDeletedDtosFilter(null));

            // Favourites tab uses the favourite-template predicate with the template sort order.
            UserInfo info3 = UserInfo.getModuleListFragmentUserInfo(ChecklistFavTemplateListFragment.class,
                                                                    Language.trans(R.string.Administration_Favourites_L),
                                                                    reflectArgs,
                                                                    DTOChecklistTemplate.fetchSortStmts(),
                                                                    DTOChecklistTemplateUtils.getChecklistTemplateFavouritePredicate());
            info3.putInfo(CONFIG_ACTIONBAR_SHOW_FILTER_MENU, true);
            templateRow.mUserInfo.addModuleListFragmentUserInfo(info1,
                                                                info2,
                                                                info3);
            templateRow.mUserInfo.putInfo(CONFIG_ACTIONBAR_SHOW_FILTER_MENU, true);
            templateRow.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
        }
        return templateRow;
    }

    private BaseRowDescriptor getRequiredDescriptor(CreatableObjectPresetValues creationPresetValues) {

        // Detail mode shows a read-only Yes/No label, such as "Yes" when getRequired() is true.
        if (isDetailType()) {
            final BaseRowDescriptor requiredRow = new NormalRowDescriptor(Language.trans(R.string.ChecklistAssignment_Required),
                                                                          assignment.getRequired()
                                                                          ? Language.trans(R.string.Boolean_Yes_L)
                                                                          : Language.trans(R.string.Boolean_No_L));
            requiredRow.id = R.id.mChecklistAssignmentRequired;
            return requiredRow;
        } else {
            // Creation and edit use a toggle that starts at the assignment's current value.
            final ToggleRowDescriptor requiredRow = new ToggleRowDescriptor(R.string.ChecklistAssignment_Required,
                                                                            null,
                                                                            assignment.getRequired());
            requiredRow.id = R.id.mChecklistAssignmentRequired;
            requiredRow.setCreationPresetValues(creationPresetValues);
            // The toggle's two values are true and false; its args name "setRequiredFromTemplate"
            // and carry the current required flag.
            requiredRow.mUserInfo = UserInfo.getToggleUserInfo(new Object[] { true, false },
                                                               new ReflectArgs[] { new ReflectArgs("setRequiredFromTemplate",
                                                                                                   boolean.class,
                                                                                                   assignment.getRequired()) });
            requiredRow.configBaseParams(true, false, false);
            return requiredRow;
        }
    }

    public BaseRowDescriptor getDefaultLanguageDescriptor() {

        BaseRowDescriptor descriptor = null;
        // Branch one: detail mode with a non-empty stored language gives a read-only row.
        if (isDetailType() && JavaUtils.isNotNullNorEmptyString(assignment.getDefaultLanguage())) {
            descriptor = new NormalRowDescriptor(null,
                                                 Language.trans(R.string.ChecklistAssignment_DefaultLanguage),
                                                 assignment.getDefaultLanguage());
            descriptor.id = R.id.mChecklistAssignmentDefaultLanguage;

        } else if (assignment.getTemplate() != null) {
            // Fallback plain row, kept when the supported languages cannot be read or number fewer
            // than two.
            descriptor = new NormalRowDescriptor(null,
                                                 Language.trans(R.string.ChecklistAssignment_DefaultLanguage),
                                                 assignment.getDefaultLanguage());
            descriptor.id = R.id.mChecklistAssignmentDefaultLanguage;
            List<String> supportedLanguages;
            try {
                // An IOException here is logged and leaves the plain row in place, without a
                // picker.
                supportedLanguages = ChecklistCacheManager.getSupportedLanguages(assignment.getTemplate());
            } catch (IOException io) {
                Trace.e(AnyExtensions.getTAG(this),
                        "Error getting supported languages for template " + assignment.getTemplate(),
                        io);
                supportedLanguages = null; // Can not display Default Language picker because there is no supported languages for Checklist Template
            }
            // a language picker only makes sense with more than one language to choose from
            if (supportedLanguages != null && supportedLanguages.size() > 1) {
                // Fills a missing default as a side effect of building the row. The device
                // locale's language is used if the template supports it, otherwise the template's
                // default. For example, with supported ["en","de"] and locale "de", the default
                // becomes "de".
                if (JavaUtils.isNullOrEmptyString(assignment.getDefaultLanguage())) {
                    final Locale currentLocale = AndroidUtils.getCurrentLocale();
                    String defaultLanguage = currentLocale.getLanguage();
                    if (supportedLanguages.contains(defaultLanguage)) {
                        assignment.setDefaultLanguage(defaultLanguage);
                    } else {
                        assignment.setDefaultLanguage(assignment.getTemplate().getDefaultLanguage());
                    }
                }
                final String defaultLangCode = assignment.getDefaultLanguage();


                // Replaces the fallback row, using the Checklist_Language title and showing the
                // code that was just settled on.
                descriptor = new NormalRowDescriptor(Language.trans(R.string.Checklist_Language),
                                                                       defaultLangCode);


                // One picker item per supported code, labelled with the upper-cased code, so "en"
                // shows as "EN". Each item is also given the current default code; a null code
                // gets a null label.
                ArrayList<TextArrayPickerItem> pickerItems = new ArrayList<>(supportedLanguages.size());
                for (String code : supportedLanguages) {
                    String label = code != null
                                   ? StringExtensions.toUpperCase(code, true)
                                   : null;
                    pickerItems.add(new TextArrayPickerItem(label, code, defaultLangCode));
                }

                // Picker args name "setDefaultLanguage" and carry the current language.
                final ReflectArgs[] reflectArgs = { new ReflectArgs("setDefaultLanguage",
                                                                    String.class,
                                                                    assignment.getDefaultLanguage()) };
                descriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.Checklist_AvailableLanguages),
                                                                           reflectArgs,
                                                                           pickerItems);

                descriptor.configBaseParams(true, false, false, ActionModeType.MODE_PICK);
            }
        }
        return descriptor;
    }

    public BaseRowDescriptor getTaskDescriptor() {
        final BaseRowDescriptor descriptor;
        final String objectId = assignment.getObjectId();
        // Only "ACTIVITY" assignments get a task row; other object types yield null.
        if ("ACTIVITY".equals(assignment.getObjectType())) {

            // A DTOActivity is created from the object id just to read its subject; an empty
            // subject drops the row.
            final DTOActivity activity = new DTOActivity(objectId);
            final String subject = activity.getSubject();
            if (JavaUtils.isNullOrEmptyString(subject)) {
                return null;
            }

            descriptor = new NormalRowDescriptor(Language.trans(R.string.CreateActivity_Activity_L),
                                                 subject);
            descriptor.id = R.id.mChecklistAssignmentTask;
        } else {
            descriptor = null;
        }
        return descriptor;
    }
}
