/*
 * Builds the row descriptors for the checklist instance create and edit screens from the bound
 * DTOChecklistInstance. onBindDTOCompleted stores the instance, and every row getter reads it, so
 * binding must happen before any row is built. getDefaultCreationDescriptor puts all rows into one
 * group, and getBaseRowDescriptors maps screen-config keys to single rows. Most getters return
 * null outside create or edit mode, or when the data they show is missing. Edit rights come from
 * the mode, the instance's closed flag and its per-field canUserChange checks. The language row
 * also reads and writes a shared-preference default and swaps the instance's template object.
 */
package com.galderel.android.descriptor.checklist;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.ChecklistDataSourceUtils;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dtoData.DTOChecklistTemplateData;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.checklistInstance.ChecklistCacheManager;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import utilities.Trace;

public class ChecklistInstanceDescriptor extends ScreenConfigurableDescriptor<DTOChecklistInstance> {

    private static final String TAG = ChecklistInstanceDescriptor.class.getSimpleName();
    /**
     * Preference key holding the last language shown on a language row, offered as the starting
     * language for the next instance whose language is blank.
     */
    private static final String CHECKLIST_INSTANCE_DEFAULT_LANGUAGE_KEY = "checklist_instance_default_language";

    /**
     * Bound instance, assigned in onBindDTOCompleted; all row getters dereference it without a
     * null check.
     */
    private DTOChecklistInstance instance;

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.CHECKLISTINSTANCE;
    }

    @Override
    protected boolean forceCreateModeOnUnchangedObject() {
        return false;
    }

    @Override
    protected DTOSyncObject getSyncObject() {
        // The bound checklist instance is the sync object for this screen.
        return instance;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T persistent) {
        // The cast assumes the bound persistent is a DTOChecklistInstance; any other type throws
        // ClassCastException here.
        instance = (DTOChecklistInstance) persistent;
    }

    @Override
    @Nullable
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(ActionModeType parentActionMode, int bindingObjectId) {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();
        // Rows are passed in this order, and the template-derived rows (description, tag, version)
        // are built before getLanguageDescriptor replaces the instance's template. Several getters
        // can return null here, for example the mandatory row when the linked object is not an
        // activity.
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getResponsiblePersonDescriptor(),
                getChecklistTemplateDescriptor(),
                getDescriptionDescriptor(),
                getTagDescriptor(),
                getVersionDescriptor(),
                getObjectDescriptor(),
                getNotesDescriptor(),
                getLanguageDescriptor(),
                getMandatoryDescriptor()
        ));
        return descriptors;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(ActionModeType parentActionMode, int bindingObjectId) {
        //we do not support a detail descriptor
        return new ArrayList<>(0);
    }

    @Override
    @NonNull
    protected DescriptorListContainer getBaseRowDescriptors(String keyName) {
        // The key "checklistInstance.description" maps to the instance's own notes, while
        // "checklistInstance.template.description" maps to the read-only template description.
        BaseRowDescriptor descriptor;
        switch (keyName) {
            case "checklistInstance.responsiblePerson":
                descriptor = getResponsiblePersonDescriptor();
                break;
            case "checklistInstance.template.version":
                descriptor = getVersionDescriptor();
                break;
            case "checklistInstance.template.tag":
                descriptor = getTagDescriptor();
                break;
            case "checklistInstance.mandatory":
                descriptor = getMandatoryDescriptor();
                break;
            case "checklistInstance.description":
                descriptor = getNotesDescriptor();
                break;
            case "checklistInstance.language":
                descriptor = getLanguageDescriptor();
                break;
            case "checklistInstance.template":
                descriptor = getChecklistTemplateDescriptor();
                break;
            case "checklistInstance.template.description":
                descriptor = getDescriptionDescriptor();
                break;
            case "checklistInstance.object":
                descriptor = getObjectDescriptor();
                break;
            default:
                // Keys not handled here are resolved by the base class.
                return super.getBaseRowDescriptors(keyName);
        }

        // The single row is wrapped as is, including a null returned by its getter.
        return DescriptorListContainer.newInstance(Collections.singletonList(descriptor));
    }

    public BaseRowDescriptor getObjectDescriptor() {
        if (isCreateOrEdit()) {
            // relatedObject stays null when no object is linked; the title then falls back to the
            // translated generic object label and the subtitle stays null.
            DTOSyncObject relatedObject = instance.fetchObject() != null ? instance.fetchObject().getRelatedObject() : null;
            String title = relatedObject != null ? relatedObject.fetchDisplayName() : Language.trans(R.string.General_Object_F);
            String subTitle = relatedObject != null ? IDescriptor.getDetailLabel(relatedObject) : null;
            NormalRowDescriptor mObjectRowDescriptor = new NormalRowDescriptor(title, subTitle);
            mObjectRowDescriptor.id = R.id.mChecklistObject;
            // In linked creation the row is returned before any picker user info or
            // configBaseParams is set, so the object shown cannot be changed.
            if (isLinkedCreation()) {
                // Checklist instance creation within the context of an already existing object
                return mObjectRowDescriptor;
            }
            // && binds tighter than ||, so this reads (not screen-config editable AND create type)
            // OR create-original type; a create-type screen that is editable by screen config gets
            // no delete permission unless it is also the create-original type.
            boolean withDeletePermission = !isEditableByScreenConfig() && isCreateType() || isCreateOriginalType();
            boolean withUpdatePermission = isEditDraftType() || isEditDraftOriginalType();
            boolean withBasicPermission = withDeletePermission || withUpdatePermission;
            if (withBasicPermission) {
                // Four reflection arguments for the object picker: the first two typed as String,
                // the last two untyped.
                ReflectArgs[] pickObjectReflections = new ReflectArgs[4];
                pickObjectReflections[0] = new ReflectArgs(String.class);
                pickObjectReflections[1] = new ReflectArgs(String.class);
                pickObjectReflections[2] = new ReflectArgs();
                pickObjectReflections[3] = new ReflectArgs();
                mObjectRowDescriptor.mUserInfo = UserInfo.getPickerObjectUserInfo(Language.trans(R.string.CreateActivity_SelectObject_T), pickObjectReflections);
                // Picker flags: book-permission exclusion, inclusion of checklist-capable objects,
                // and the own-activities-only booking restriction from the user's UI permissions.
                mObjectRowDescriptor.mUserInfo.putInfo("object_pick_exclude_bookpermissions", DTOChecklistInstanceUtils.checkBookPermissions());
                mObjectRowDescriptor.mUserInfo.putInfo("object_pick_include_checklist", true);
                mObjectRowDescriptor.mUserInfo.putInfo("own_activities", DTOChecklistInstanceUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities());
            } else if (relatedObject != null && relatedObject.pickDetailContainer() != null) {
                ReflectArgs[] linkedObjectReflections = new ReflectArgs[1];
                linkedObjectReflections[0] = new ReflectArgs("id", relatedObject.getClass(), relatedObject.realGuid());
                mObjectRowDescriptor.setLabel(relatedObject.fetchDisplayName());
                mObjectRowDescriptor.detailLabel = IDescriptor.getDetailLabel(relatedObject);
                mObjectRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(relatedObject.pickDetailContainer(), relatedObject.pickModuleTitle(), linkedObjectReflections);
            }
            // The second argument is always true, and the row is in pick mode only with basic
            // permission. Otherwise it is in show mode, which still opens the detail screen set
            // above when there is one.
            mObjectRowDescriptor.configBaseParams(withBasicPermission, true, withBasicPermission, withBasicPermission ? ActionModeType.MODE_PICK : ActionModeType.MODE_SHOW);
            return mObjectRowDescriptor;
        }
        return null;
    }

    public BaseRowDescriptor getChecklistTemplateDescriptor() {
        if (isCreateOrEdit()) {
            DTOChecklistTemplate instanceChecklistTemplate = instance.getTemplate();
            if (instanceChecklistTemplate != null) {
                // Translations are applied to the template before its detail label is read, so the
                // label reflects them.
                DTOValueTranslationUtils.updateDtoWithTranslations(instanceChecklistTemplate);
            }
            String detailLabel = IDescriptor.getDetailLabel(instanceChecklistTemplate);
            String guid = instanceChecklistTemplate != null ? instanceChecklistTemplate.realGuid() : null;
            NormalRowDescriptor checklistTemplateDescriptor = new NormalRowDescriptor(Language.trans(R.string.Checklist_Template), detailLabel);
            // Same precedence as the object row: (not screen-config editable AND create type) OR
            // create-original OR edit-draft. Unlike the object row, the edit-draft-original type
            // cannot pick a template.
            boolean canPick = !isEditableByScreenConfig() && isCreateType() || isCreateOriginalType() || isEditDraftType();
            if (canPick) {
                // The picker gets the instance and the current template guid, which is null when
                // no template is set.
                checklistTemplateDescriptor.mUserInfo = DTOChecklistInstanceUtils.getPickChecklistTemplateUserInfo(instance, guid);
            }
            checklistTemplateDescriptor.id = R.id.mChecklistChecklistTemplate;
            // A row that cannot be picked uses MODE_NULL, whereas the object row falls back to
            // MODE_SHOW.
            checklistTemplateDescriptor.configBaseParams(canPick, true, canPick, canPick ? ActionModeType.MODE_PICK : ActionModeType.MODE_NULL);
            return checklistTemplateDescriptor;
        }
        return null;
    }

    public BaseRowDescriptor getResponsiblePersonDescriptor() {
        if (isCreateOrEdit()) {
            DTOPerson responsiblePerson = instance.getResponsiblePerson();
            String detailLabel = IDescriptor.getDetailLabel(responsiblePerson);
            String responsiblePersonGuid = responsiblePerson != null ? responsiblePerson.realGuid() : null;
            BaseRowDescriptor mRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Checklist_Responsible), detailLabel);
            mRowDescriptor.id = R.id.mChecklistResponsiblePerson;
            // A single person argument carrying the current responsible person's guid, or null
            // when none is set.
            ReflectArgs[] persons = new ReflectArgs[]{new ReflectArgs(DTOPerson.class, responsiblePersonGuid)};
            mRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Person_ERP_Users_L), persons);
            mRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(
                    PersonListFragment.class,
                    Language.trans(R.string.General_All_L),
                    persons,
                    DTOPersonUtils.fetchSortStmt(),
                    DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0)
            );
            // Reads (create type AND instance not closed) OR (edit type AND the instance allows
            // changing the responsible person).
            if (isCreateType() && !instance.getClosed() || isEditType() && instance.canUserChangeResponsible()) {
                mRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Person_ERP_Users_L), persons);
                mRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(
                        PersonListFragment.class,
                        Language.trans(R.string.General_All_L),
                        persons,
                        DTOPersonUtils.fetchSortStmt(),
                        DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name(), 0)
                );
                // The person can be picked in both create and edit, but the third flag is true
                // only for a create type not editable by screen config, or for the create-original
                // type.
                mRowDescriptor.configBaseParams(true, true, !isEditableByScreenConfig() && isCreateType() || isCreateOriginalType(), ActionModeType.MODE_PICK);
            } else {
                // Read-only case: the row opens the person's detail screen, titled with the
                // person's detail label, in show mode.
                mRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, detailLabel, persons);
                mRowDescriptor.configBaseParams(false, true, false, ActionModeType.MODE_SHOW);
            }
            return mRowDescriptor;
        }
        return null;
    }

    /**
     * Notes are editable on open instances in create mode, or in edit mode when the user may change them.
     */
    private BaseRowDescriptor getNotesDescriptor() {
        // Unlike the other getters there is no isCreateOrEdit check, so a notes row is always
        // returned.
        BaseRowDescriptor mNotesRowDescriptor = getNotesDescriptor(null, instance.getDescription(), 64000, false, R.id.mChecklistDescription, R.string.description);
        boolean withPermission = isCreateType() && !instance.getClosed() || isEditType() && instance.canUserChangeNotes();
        // The three-argument overload keeps the required flag the shared helper already set and
        // changes only the two enabled flags.
        mNotesRowDescriptor.configBaseParams(withPermission, mNotesRowDescriptor.isRequired(), withPermission);
        return mNotesRowDescriptor;
    }

    @Nullable
    private BaseRowDescriptor getLanguageDescriptor() {
        final DTOChecklistTemplate template = instance.getTemplate();

        BaseRowDescriptor languageRowDescriptor = null;
        // Without a template no row is built and the template is left untouched.
        if (isCreateOrEdit() && template != null) {
            final List<String> templateLanguages = loadTemplateLanguages(template);
            // A template with at most one supported language gets no row. This includes the empty
            // list returned when loading languages fails.
            if (templateLanguages.size() > 1) {
                // Makes sure the instance has a language before it is read on the next line.
                setupDefaultLanguage(template, templateLanguages);

                final String language = instance.getLanguage();
                // The current language is saved as the remembered default every time this row is
                // built, not only when the user picks a new one.
                getPreferences().saveString(CHECKLIST_INSTANCE_DEFAULT_LANGUAGE_KEY, language);
                languageRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Checklist_Language), language);
                ReflectArgs[] languageReflectionArgs = new ReflectArgs[1];
                // Unnamed reflection argument of type String holding the current language.
                languageReflectionArgs[0] = new ReflectArgs(null, String.class, language);
                ArrayList<TextArrayPickerItem> textPickerItems = new ArrayList<>(templateLanguages.size());

                // Blank entries are skipped; for example, template languages ["en", "de", ""] give
                // two items with labels "EN" and "DE" and values "en" and "de".
                for (String templateLang : templateLanguages) {
                    if (StringExtensions.isNotNullNorEmpty(templateLang)) {
                        TextArrayPickerItem item = new TextArrayPickerItem(
                                StringExtensions.toUpperCase(templateLang, true),
                                templateLang, language
                        );
                        textPickerItems.add(item);
                    }
                }

                languageRowDescriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.Checklist_AvailableLanguages), languageReflectionArgs, textPickerItems);
                boolean withPickerAccess = isCreateType() && !instance.getClosed() || isEditType() && instance.canUserChangeLanguage();
                // Manual input is never enabled; the picker opens only when the instance is open
                // in create mode or allows language changes in edit mode.
                languageRowDescriptor.configBaseParams(
                        /*typeStoredValue =*/ true,
                        /*mandatory =*/ false,
                        /*ui_input_enabled =*/ false,
                        /*action_mode =*/ withPickerAccess ? ActionModeType.MODE_PICK : ActionModeType.MODE_NULL
                );
                languageRowDescriptor.id = R.id.mChecklistLanguage;
            }
            // Runs whenever a template exists in create or edit mode, even when no row was built,
            // and replaces the template with a new object built from its guid alone. Rows built
            // after this call read that replacement.
            instance.setTemplate(new DTOChecklistTemplate(template.realGuid()));
        }

        return languageRowDescriptor;
    }

    @NonNull
    static SharedPrefHandler getPreferences() {
        return SharedPrefHandler.getDefault();
    }

    /**
     * Acts only when the instance language is blank. The remembered preference wins if the
     * template supports it; otherwise the template default is used. For example, a saved "de" with
     * template languages ["en", "fr"] is ignored.
     */
    private void setupDefaultLanguage(@NonNull final DTOChecklistTemplate template, @NonNull final Collection<String> templateLanguages) {
        final String instanceDefaultLanguage = instance.getLanguage();
        if (StringExtensions.isNullOrBlank(instanceDefaultLanguage)) {
            final String previousDefaultLanguage = getPreferences().getString(CHECKLIST_INSTANCE_DEFAULT_LANGUAGE_KEY);
            if (StringExtensions.isNotNullNorBlank(previousDefaultLanguage) && templateLanguages.contains(previousDefaultLanguage)) {
                instance.setLanguage(previousDefaultLanguage);
            } else {
                // The template's own default is assigned first, so an IOException or
                // GalderelException from the data source leaves it as the fallback.
                String defaultLanguage = template.getDefaultLanguage();
                try {
                    defaultLanguage = ChecklistDataSourceUtils.INSTANCE.getDefaultLanguage(template, null);
                } catch (IOException | GalderelException e) {
                    Trace.e(TAG, "error getting default language for descriptor. Use template default language as fallback", e);
                }
                instance.setLanguage(defaultLanguage);
            }
        }
    }

    @NonNull
    static List<String> loadTemplateLanguages(@NonNull final DTOChecklistTemplate template) {
        List<String> templateLanguages;
        try {
            templateLanguages = ChecklistCacheManager.getSupportedLanguages(template);
        } catch (IOException e) {
            templateLanguages = Collections.emptyList();
            Trace.e(TAG, "Error getting supported languages for template " + template.getOriginalName(), e);
        }
        return templateLanguages;
    }

    private BaseRowDescriptor getMandatoryDescriptor() {
        // Shown only when the object type matches DTOActivity's upper-case DTO name, ignoring
        // case, so checklists on other object types have no mandatory toggle.
        if (isCreateOrEdit() && DTOUtil.getUpperCaseDTOName(DTOActivity.class).equalsIgnoreCase(instance.getObjectType())) {
            boolean mandatory = instance.getMandatory();
            BaseRowDescriptor mandatoryToggle = new ToggleRowDescriptor(Language.trans(R.string.mandatory), null, mandatory);
            mandatoryToggle.mUserInfo = UserInfo.getToggleUserInfo(null, null);
            mandatoryToggle.id = R.id.mChecklistMandatory;
            boolean withPermission = isCreateType() && !instance.getClosed() || isEditType() && instance.canUserChangeMandatory();
            // Only the first flag depends on permission; the other two are always false.
            mandatoryToggle.configBaseParams(withPermission, false, false);
            return mandatoryToggle;
        }
        return null;
    }

    private BaseRowDescriptor getVersionDescriptor() {
        DTOChecklistTemplateData instanceChecklistTemplate = instance.getTemplate();
        if (isCreateOrEdit() && instanceChecklistTemplate != null) {
            // The template version is shown as text via String.valueOf and is never editable.
            BaseRowDescriptor mRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Checklist_Version), String.valueOf(instanceChecklistTemplate.getVersion()));
            mRowDescriptor.configBaseParams(false, false, false, ActionModeType.MODE_NULL);
            mRowDescriptor.id = R.id.mChecklistVersion;
            return mRowDescriptor;
        }
        return null;
    }

    private BaseRowDescriptor getDescriptionDescriptor() {
        DTOChecklistTemplateData instanceChecklistTemplate = instance.getTemplate();
        if (isCreateOrEdit() && instanceChecklistTemplate != null) {
            String description = instanceChecklistTemplate.getDescription();
            // A null or empty template description means no row is returned.
            if (!TextUtils.isEmpty(description)) {
                BaseRowDescriptor mRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.template_description), description);
                mRowDescriptor.configBaseParams(false, false, false, ActionModeType.MODE_NULL);
                mRowDescriptor.id = R.id.mChecklistDescriptionFromTemplate;
                return mRowDescriptor;
            }
        }
        return null;
    }

    private BaseRowDescriptor getTagDescriptor() {
        DTOChecklistTemplateData instanceChecklistTemplate = instance.getTemplate();
        if (isCreateOrEdit() && instanceChecklistTemplate != null) {
            String tag = instanceChecklistTemplate.getTag();
            // A null or empty template tag means no row is returned.
            if (!TextUtils.isEmpty(tag)) {
                BaseRowDescriptor mRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.tag), tag);
                mRowDescriptor.configBaseParams(false, false, false, ActionModeType.MODE_NULL);
                mRowDescriptor.id = R.id.mChecklistTag;
                return mRowDescriptor;
            }
        }
        return null;
    }
}
