/*
 * Builds the rows of the expense screen: which fields appear, what they show, and whether each
 * opens a picker, links to a detail screen or is plain text, depending on the create, edit or
 * detail state reported by the base class. onBindDTOCompleted stores the bound expense, and every
 * row getter then reads that one DTOExpense, so binding must happen before any layout or field
 * lookup. Two default layouts, one for creation and one for detail, group the rows, while
 * getBaseRowDescriptors maps screen-configuration field ids to the same getters. Many getters
 * return null for some states, and getTaxDescriptor also clears the expense's tax when no date is
 * set.
 */
package com.galderel.android.descriptor.expense;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.currency.CurrencyFragment;
import com.galderel.android.modules.currency.CurrencyModuleContainer;
import com.galderel.android.modules.expenseMaterials.TaxDetailContainer;
import com.galderel.android.modules.expenseMaterials.TaxListFragment;
import com.galderel.android.modules.expenseMaterials.TaxModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import static com.galderel.android.components.translation.Language.trans;
import static com.galderel.android.descriptor.IDescriptor.ActionModeType.MODE_PICK;
import static com.galderel.android.descriptor.IDescriptor.ActionModeType.MODE_SHOW;

/**
 * Extends the screen-configurable base and supplies, for expenses, the UDF object type, the sync
 * object, the attachment rules and the rows for each field.
 */
public class ExpenseDescriptor extends ScreenConfigurableDescriptor<DTOExpense> {
    /**
     * Upper bound on remark length, handed to every notes row this class builds, whether in the
     * creation layout, the detail layout or the field-id path.
     */
    public static final int MAX_REMARKS_LENGTH = 254;
    /**
     * Set only by onBindDTOCompleted; every getter dereferences it without a null check, so it
     * must be bound first.
     */
    private DTOExpense dtoExpense;
    /**
     * Preset values from the caller, passed on only to the chargeable toggle built when
     * isDetailType() is false.
     */
    private final CreatableObjectPresetValues creationPresetValues;

    public ExpenseDescriptor(CreatableObjectPresetValues creationPresetValues) {
        this.creationPresetValues = creationPresetValues;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // Keeps the bound object for all later row getters; a DTO that is not a DTOExpense fails
        // this cast with a ClassCastException.
        dtoExpense = (DTOExpense) dto;

        // Resolves the linked object and reloads the tax right after binding, before any row
        // getter reads them.
        dtoExpense.fetchObject();
        dtoExpense.reloadTax();
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // Custom fields for this screen are looked up under the EXPENSE meta object type.
        return DTOUdfMeta.UdfMetaObjectType.EXPENSE;
    }


    @Nullable
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(ActionModeType actionModeType, int layoutId) {
        // Four groups in display order: object, business partner, type, date and recurrence; then
        // currency, amounts and chargeable state; then attachments; then notes with tax. Several
        // getters here may return null depending on the current state.
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        BaseGroupDescriptor mainGroupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(
                getObjectDescriptor(),
                getBusinessPartnerDescriptor(),
                getTypeDescriptor(),
                getDateDescriptor(),
                getExpenseRecurrenceDescriptor(),
                getExpenseRepeatUntilDescriptor()
        );
        descriptors.add(mainGroupViewDescriptor);

        BaseGroupDescriptor amountGroupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(
                getCurrencyDescriptor(),
                getInternalAmountDescriptor(),
                getExternalAmountDescriptor(),
                getChargeableDescriptor(creationPresetValues)
        );
        descriptors.add(amountGroupViewDescriptor);

        BaseGroupDescriptor attachmentGroupViewDescriptor = getAllAttachmentDescriptor(null, dtoExpense, DTOAttachment.EnumAttachmentObjectType.EXPENSE);

        descriptors.add(attachmentGroupViewDescriptor);

        // Notes and tax share one group; the tax getter returns null whenever the expense has no
        // date.
        BaseGroupDescriptor notesGroupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(
                getNotesDescriptor(dtoExpense.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mExpenseNotes),
                getTaxDescriptor()
        );
        descriptors.add(notesGroupViewDescriptor);

        return descriptors;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(ActionModeType actionModeType, int layoutId) {
        // Six groups in order: code, type, creator and object; the date; amounts and chargeable
        // state; notes with tax; attachments; the approval decision status with its remarks.
        // Unlike the creation layout there are no currency, business partner or recurrence rows
        // here.
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        BaseGroupDescriptor groupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(getCodeDescriptor(), getTypeDescriptor(),
                getCreatePersonDescriptor(), getObjectDescriptor());

        descriptors.add(groupViewDescriptor);

        groupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(getDateDescriptor());
        descriptors.add(groupViewDescriptor);

        groupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(
                getInternalAmountDescriptor(), getExternalAmountDescriptor(), getChargeableDescriptor(creationPresetValues));
        descriptors.add(groupViewDescriptor);

        groupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(getNotesDescriptor(dtoExpense.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mExpenseNotes), getTaxDescriptor());
        descriptors.add(groupViewDescriptor);

        BaseGroupDescriptor attachmentGroupViewDescriptor = getAllAttachmentDescriptor(null, dtoExpense, DTOAttachment.EnumAttachmentObjectType.EXPENSE);
        descriptors.add(attachmentGroupViewDescriptor);

        // Approval status and decision remarks are both read from the same bound expense.
        groupViewDescriptor = IDescriptor.CreateGroupViewDescriptor(
                getDecisionStatusDescriptor(R.id.mileageDecisionStatus, dtoExpense),
                getDecisionRemarksDescriptor(R.id.mileageDecisionRemarks, dtoExpense)
        );
        descriptors.add(groupViewDescriptor);

        return descriptors;
    }

    @Override
    protected DTOSyncObject getSyncObject() {
        // The bound expense is the sync object handed to the base class; it is null until binding.
        return dtoExpense;
    }

    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String fieldid) {
        // Resolves one screen-configuration field id to its rows. Each known id yields a
        // one-element container built from its getter, even when that getter returns null for the
        // current state; the attachments id flattens a whole group instead, and any other id goes
        // to the superclass.
        BaseRowDescriptor descriptor;
        switch (fieldid) {
            case "expense.code":
                descriptor = getCodeDescriptor();
                break;
            case "expense.type":
                descriptor = getTypeDescriptor();
                break;
            case "expense.object":
                descriptor = getObjectDescriptor();
                break;
            case "expense.date":
                descriptor = getDateDescriptor();
                break;
            case "expense.repeatSwitch":
                descriptor = getExpenseRecurrenceDescriptor();
                break;
            case "expense.repeat":
                descriptor = getExpenseRepeatUntilDescriptor();
                break;
            case "expense.currency":
                descriptor = getCurrencyDescriptor();
                break;
            case "expense.internalAmount":
                descriptor = getInternalAmountDescriptor();
                break;
            case "expense.externalAmount":
                descriptor = getExternalAmountDescriptor();
                break;
            case "expense.chargeOption":
                descriptor = getChargeableDescriptor(creationPresetValues);
                break;
            case "expense.remarks":
                descriptor = getNotesDescriptor(dtoExpense.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mExpenseNotes);
                break;
            case "expense.tax":
                descriptor = getTaxDescriptor();
                break;
            case "relation.attachments":
                // Attachments form a group, not a single row, so the group's row descriptors are
                // extracted and returned directly rather than reaching the single-row wrap below.
                BaseGroupDescriptor attachmentDescriptor = getAllAttachmentDescriptor(null, dtoExpense, DTOAttachment.EnumAttachmentObjectType.EXPENSE);
                return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(attachmentDescriptor));
            case "expense.approval.decisionStatus":
                descriptor = getDecisionStatusDescriptor(R.id.expenseDecisionStatus, dtoExpense);
                break;
            case "expense.approval.decisionRemarks":
                descriptor = getDecisionRemarksDescriptor(R.id.expenseDecisionRemarks, dtoExpense);
                break;
            case "expense.businessPartner":
                descriptor = getBusinessPartnerDescriptor();
                break;
            default:
                return super.getBaseRowDescriptors(fieldid);
        }
        return DescriptorListContainer.newInstance(Collections.singletonList(descriptor));
    }


    public BaseRowDescriptor getCodeDescriptor() {
        String expenseCode = dtoExpense.getCode();

        BaseRowDescriptor descriptor = null;

        // A read-only code row appears only when isDetailType() is true and the code is non-empty;
        // otherwise a screen-configuration code row is made if isEditableByScreenConfig() allows
        // it, and in any other case the result is null.
        if (isDetailType() && StringExtensions.isNotNullOrEmpty(expenseCode)) {
            descriptor = new NormalRowDescriptor(trans(R.string.BusinessPartnerDetail_Code_L), expenseCode);
            descriptor.id = R.id.mExpenseCode;
        } else if (isEditableByScreenConfig()) {
            descriptor = createCodeDescriptorForScrConfig(trans(R.string.BusinessPartnerDetail_Code_L), expenseCode, R.id.mMileageCode);
        }
        return descriptor;
    }

    @Nullable
    private BaseRowDescriptor getCreatePersonDescriptor() {
        DTOPerson createPerson = dtoExpense.getCreatePerson();

        // When isDetailType() is true the row is dropped if there is no creator or its DTO is not
        // available; in other modes the creator may be null, which gives a null person id and a
        // label built from null.
        if (isDetailType() && (createPerson == null || !createPerson.getDTOAvailable())) {
            return null;
        }

        BaseRowDescriptor createPersonDescriptor;
        UserInfo createPersonInfo;
        // The mode comes from the base class's current type and decides below whether the row only
        // links to the person or opens a person picker.
        ActionModeType actionModeType = getModeFromType();

        String createPersonTitle = IDescriptor.getDetailLabel(createPerson);
        String personId = createPerson != null ? createPerson.realGuid() : null;
        createPersonDescriptor = new NormalRowDescriptor(trans(R.string.MaterialDetail_CreatePerson_L), createPersonTitle);
        createPersonDescriptor.id = R.id.mExpenseCreatePerson;

        // This one argument array, holding the person id, is reused both for the detail link and
        // for the picker.
        ReflectArgs[] personArgs = {new ReflectArgs(null, DTOPerson.class, personId)};
        createPersonInfo = UserInfo.getActivityUserInfo(
                PersonDetailContainer.class, createPersonTitle, personArgs);
        createPersonDescriptor.mUserInfo = createPersonInfo;
        // In pick mode the detail link set just above is replaced by the person module, whose list
        // fragment is sorted by DTOPersonUtils.fetchSortStmt and filtered to active sales
        // employees.
        if (actionModeType == MODE_PICK) {
            String personListSorter = DTOPersonUtils.fetchSortStmt();
            String personListFilter = DTOPersonUtils.predicateActiveSalesEmployeeStmt();
            createPersonInfo = UserInfo.getActivityUserInfo(
                    PersonModuleContainer.class, trans(R.string.MaterialDetail_CreatePerson_L), personArgs);
            createPersonDescriptor.mUserInfo = createPersonInfo;
            createPersonInfo.addModuleListFragmentUserInfo(PersonListFragment.class, trans(R.string.General_All_L), personArgs, personListSorter, personListFilter);
        }
        createPersonDescriptor.configBaseParams(true, true, true, actionModeType);

        return createPersonDescriptor;
    }

    @Nullable
    public BaseRowDescriptor getObjectDescriptor() {
        // Without a linked object the row exists only while isCreateType() is true, so an object
        // can still be picked there.
        ObjectRef objectRef = dtoExpense.fetchObject();

        if (objectRef == null && !isCreateType()) {
            return null;
        }

        String objectTitle;
        String objectValue = null;

        // With a link, the related object's display name becomes the label and its detail label
        // the value; without one, a generic object label is shown with a null value.
        if (objectRef != null) {
            objectTitle = objectRef.getRelatedObject().fetchDisplayName();
            objectValue = IDescriptor.getDetailLabel(objectRef.getRelatedObject());
        } else {
            objectTitle = trans(R.string.General_Object_F);
        }

        BaseRowDescriptor objectDescriptor = new NormalRowDescriptor(objectTitle, objectValue);
        objectDescriptor.id = R.id.mExpenseObject;

        // In a linked creation the object row is returned before any picker or link is attached.
        if (isLinkedCreation()) {
            return objectDescriptor;
        }

        // Create or edit opens the object picker; the permission value and the own-activities flag
        // from DTOExpenseUtils travel with it as UserInfo extras.
        if (isCreateOrEdit()) {
            objectDescriptor.configBaseParams(true, true, true, MODE_PICK);
            ReflectArgs[] objectArgs = {new ReflectArgs(String.class), new ReflectArgs(String.class), new ReflectArgs()};
            UserInfo objectInfo = UserInfo.getPickerObjectUserInfo(trans(R.string.CreateActivity_SelectObject_T), objectArgs);
            objectInfo.putInfo("needed_ui_permission", 9);
            objectInfo.putInfo("own_activities", DTOExpenseUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities());
            objectDescriptor.mUserInfo = objectInfo;
        } else if (isDetailType() && objectRef != null && objectRef.getRelatedObject().pickDetailContainer() != null) {
            ReflectArgs[] objectArgs = {new ReflectArgs("id", objectRef.getRelatedObject().getClass(), objectRef.getObjectId())};
            UserInfo objectInfo = UserInfo.getActivityUserInfo(objectRef.getRelatedObject().pickDetailContainer(), objectRef.getRelatedObject().pickModuleTitle(), objectArgs);
            objectDescriptor.mUserInfo = objectInfo;
        }

        return objectDescriptor;
    }

    public BaseRowDescriptor getBusinessPartnerDescriptor() {
        // Always returns a row, even without a business partner, in which case the value is the
        // detail label computed from null. Only when isDetailType() is true and a partner exists
        // does the row link to BusinessPartnerDetailContainer by the partner's real GUID.
        DTOBusinessPartner businessPartnerRef = dtoExpense.getBusinessPartnerObjectRef();

        String businessPartnerDetailLabel = IDescriptor.getDetailLabel(businessPartnerRef);
        UserInfo businessPartnerUserInfo = null;

        if (isDetailType() && businessPartnerRef != null) {
            ReflectArgs[] businessPartnerArgs = {new ReflectArgs("id", DTOBusinessPartner.class, businessPartnerRef.realGuid())};
            businessPartnerUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, businessPartnerDetailLabel, businessPartnerArgs);
        }

        BaseRowDescriptor businessPartnerDescriptor = new NormalRowDescriptor(trans(R.string.General_BusinessPartner_L), businessPartnerDetailLabel);
        businessPartnerDescriptor.id = R.id.mExpenseBusinessPartner;
        businessPartnerDescriptor.mUserInfo = businessPartnerUserInfo;
        return businessPartnerDescriptor;
    }

    @Nullable
    public BaseRowDescriptor getTypeDescriptor() {
        // Detail mode hides the type when it is missing, not available or has an empty translated
        // name; in other modes even a null type is passed on to ExpenseTypeDescriptor.
        if (isDetailType() && (dtoExpense.getType() == null || !dtoExpense.getType().getDTOAvailable() || JavaUtils.isNullOrEmptyString(dtoExpense.getType().getTranslatedName()))) {
            return null;
        }
        DTOExpenseType typeDto = dtoExpense.getType();
        // Translations are applied to the type before the descriptor is built from it.
        DTOValueTranslationUtils.updateDtoWithTranslations(typeDto);
        ExpenseTypeDescriptor expenseTypeDescriptor = new ExpenseTypeDescriptor(typeDto);
        // A picker in edit or create, display only otherwise; setup then receives the whole
        // expense.
        expenseTypeDescriptor.setMode(isEditType() || isCreateType() ? MODE_PICK : MODE_SHOW);
        expenseTypeDescriptor.setup(dtoExpense);
        return expenseTypeDescriptor;
    }

    @Nullable
    private BaseRowDescriptor getDateDescriptor() {
        long date = dtoExpense.getDate();
        // A date of 0 is treated as unset: detail mode hides the row, while create and edit still
        // show it, editable, with 0 passed to the date user info.
        if (isDetailType() && date == 0) {
            return null;
        }

        final DateTimeDescriptor descriptor = new DateTimeDescriptor(true);
        descriptor.setLabel(trans(R.string.ExpenseMaterialMileage_Detail_Date_L));
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(date));
        descriptor.setId(R.id.mExpenseDate);
        descriptor.setEditable(isCreateOrEdit());

        return descriptor;
    }

    @Nullable
    private ToggleRowDescriptor getExpenseRecurrenceDescriptor() {
        // Both recurrence rows come from shared Kotlin helpers, fed with the expense's recurrence
        // flag and whether the screen is in create or edit.
        return BaseExpenseDescriptorUtilsKt.getRecurrenceDescriptor(dtoExpense.isRecurrenceEnabled(), isCreateOrEdit(), R.id.expenseRecurrence);
    }


    @Nullable
    private DateTimeDescriptor getExpenseRepeatUntilDescriptor() {
        return BaseExpenseDescriptorUtilsKt.getRepeatUntilDescriptor(dtoExpense.isRecurrenceEnabled(), isCreateOrEdit(), dtoExpense.getRepeatUntil(), R.id.expenseUntilDate);
    }

    @Nullable
    /* default */ BaseRowDescriptor getCurrencyDescriptor() {
        // Currency is only picked in create or edit; in detail mode the amount texts carry the
        // currency instead.
        if (isDetailType()) {
            return null;
        }
        String currencyLabel = trans(R.string.Material_Details_Currency_L);
        BaseRowDescriptor currencyDescriptor = new NormalRowDescriptor(currencyLabel, dtoExpense.fetchCurrencyDes());
        currencyDescriptor.id = R.id.mExpenseCurrency;

        ReflectArgs[] currencyArgs = {new ReflectArgs(DTOCurrency.class)};
        UserInfo currencyInfo = UserInfo.getActivityUserInfo(CurrencyModuleContainer.class, trans(R.string.General_Currency_L), 0, currencyArgs);

        // When the linked object resolves to a business partner with a non-blank currency, the
        // picker list is narrowed to that code; for a partner currency of EUR the filter becomes
        // isoCode = 'EUR'. In every other case the filter stays null.
        ObjectRef objectRef = dtoExpense.fetchObject();
        String currencyFilter = null;
        if (objectRef != null) {
            DTOSyncObject relatedObject = objectRef.getRelatedObject();
            if (relatedObject != null) {
                DTOBusinessPartnerData businessPartnerData = DTOSyncObjectUtils.getBusinessPartnerFromRelatedObject(relatedObject);
                if (businessPartnerData != null) {
                    String currencyCode = businessPartnerData.getCurrency();
                    if (StringExtensions.isNotNullNorBlank(currencyCode)) {
                        // quotes are doubled so the code stays a literal inside the filter
                        currencyFilter = "isoCode = '" + currencyCode.replace("'", "''") + "'";
                    }
                }
            }
        }
        // The exclude-deleted clause is added whether or not a currency filter was built.
        String excludeDeletedFilter = FilterUtils.addExcludeDeletedDtosFilter(currencyFilter);
        currencyInfo.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(CurrencyFragment.class, null, currencyArgs, null, excludeDeletedFilter));
        currencyInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        currencyDescriptor.mUserInfo = currencyInfo;
        // The required flag comes from DTOExpenseUtils.isCurrencyRequired, the same check that
        // hides both amount rows outside detail mode.
        currencyDescriptor.configBaseParams(true, DTOExpenseUtils.isCurrencyRequired(dtoExpense), true,
                MODE_PICK);
        return currencyDescriptor;
    }

    private boolean hideAmountDescriptor(@Nullable BigDecimal amount, @NonNull DTOExpense dtoExpense) {
        // True hides an amount row. Detail mode hides it only when that amount is null; any other
        // mode hides it whenever a currency is required for the expense. So in create with a
        // currency required, both amounts disappear while the currency row is shown as required,
        // and in detail each amount is judged on its own value.
        return    (isDetailType() && amount == null)
                || (!isDetailType() && DTOExpenseUtils.isCurrencyRequired(dtoExpense));
    }


    @VisibleForTesting
    @Nullable
    /* default */ BaseRowDescriptor getInternalAmountDescriptor() {
        BigDecimal amount = dtoExpense.getInternalAmountValue();
        if (hideAmountDescriptor(amount, dtoExpense)) {
            return null;
        }
        ActionModeType modeType = getModeFromType();
        String internalAmountTitle = null;
        // The text stays null without an amount; otherwise it is formatted by changeDigitFormat
        // with 2, and in detail mode the internal currency follows after a space, with an empty
        // string standing in for a null currency.
        if (amount != null) {
            internalAmountTitle = JavaUtils.changeDigitFormat(amount, 2);
            if (isDetailType()) {
                internalAmountTitle = internalAmountTitle + " " + JavaUtils.getEmptyWhenNull(dtoExpense.getInternalAmountCurrency());
            }
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(trans(R.string.Expense_Detail_InternalAmount_L), internalAmountTitle);
        descriptor.id = R.id.mExpenseInternalAmount;

        // Only pick mode attaches the decimal number picker, seeded with the current amount, and
        // marks the row required when DTOExpenseUtils.isAmountRequired says so; other modes keep a
        // plain text row.
        if (modeType == MODE_PICK) {
            ReflectArgs args[] = new ReflectArgs[]{new ReflectArgs(null, String.class, amount)};
            UserInfo userInfo = UserInfo.getPickerNumberUserInfo(trans(R.string.Expense_Detail_InternalAmount_L), args, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 13);
            descriptor.mUserInfo = userInfo;
            descriptor.configBaseParams(true, DTOExpenseUtils.isAmountRequired(dtoExpense), true, MODE_PICK);
        }

        return descriptor;
    }

    @VisibleForTesting
    @Nullable
    /* default */ BaseRowDescriptor getExternalAmountDescriptor() {
        BigDecimal amount = dtoExpense.getExternalAmountValue();
        if (hideAmountDescriptor(amount, dtoExpense)) {
            return null;
        }
        ActionModeType modeType = getModeFromType();
        String externalAmountTitle = null;
        // Same flow as the internal amount, except that detail mode replaces the formatted value
        // with DTOExpenseUtils.getExpensesAmountText of the external value and its currency.
        if (amount != null) {
            externalAmountTitle = JavaUtils.changeDigitFormat(amount, 2);
            if (isDetailType()) {
                externalAmountTitle = DTOExpenseUtils.getExpensesAmountText(dtoExpense.getExternalAmountValue(), dtoExpense.getExternalAmountCurrency());
            }
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(trans(R.string.Expense_Detail_ExternalAmount_L), externalAmountTitle);
        descriptor.id = R.id.mExpenseExternalAmount;

        if (modeType == MODE_PICK) {
            ReflectArgs args[] = new ReflectArgs[]{new ReflectArgs(null, String.class, amount)};
            UserInfo userInfo = UserInfo.getPickerNumberUserInfo(trans(R.string.Expense_Detail_ExternalAmount_L), args, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 13);
            descriptor.mUserInfo = userInfo;
            descriptor.configBaseParams(true, DTOExpenseUtils.isAmountRequired(dtoExpense), true, MODE_PICK);
        }

        return descriptor;
    }

    private BaseRowDescriptor getChargeableDescriptor(CreatableObjectPresetValues creationPresetValues) {
        BaseRowDescriptor chargeableRowDescriptor;
        // Detail mode shows the translated chargeable text and drops the row when that text is
        // empty; other modes use a toggle seeded from Chargeable.isChargeable and carrying the
        // preset values.
        if (isDetailType()) {
            String chargeableUiValue = Chargeable.getBooleanTranslation(dtoExpense.getChargeOption());

            if (TextUtils.isEmpty(chargeableUiValue)) {
                return null;
            }

            chargeableRowDescriptor = new NormalRowDescriptor(trans(R.string.General_MileageChargable_L), chargeableUiValue);

        } else {
            boolean isChargeable = Chargeable.isChargeable(dtoExpense.getChargeOption());
            chargeableRowDescriptor = new ToggleRowDescriptor(R.string.General_MileageChargable_L, null, isChargeable);
            chargeableRowDescriptor.setCreationPresetValues(creationPresetValues);
            chargeableRowDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
            chargeableRowDescriptor.configBaseParams(true, false, false);
        }
        // The id is set after the branch so the text row and the toggle both receive it.
        chargeableRowDescriptor.id = R.id.mExpenseChargeable;

        return chargeableRowDescriptor;
    }

    @Nullable
    private BaseRowDescriptor getTaxDescriptor() {
        // Tax depends on the expense date: with a date of 0 the tax is cleared on the expense
        // itself, a side effect of building this row, and no row is returned.
        if (dtoExpense.getDate() == 0) {
            dtoExpense.setTax(null);
            return null;
        }

        DTOTax taxDto = dtoExpense.getTax();
        ActionModeType actionModeType = isCreateOrEdit() ? MODE_PICK : MODE_SHOW;
        // A read-only screen without a tax shows no row, while create and edit still show an empty
        // row that opens the tax picker.
        if (taxDto == null && actionModeType == MODE_SHOW) {
            return null;
        }
        if (taxDto != null) {
            // Ensure that the max tax rate for the expense date is fetched.
            taxDto.fetchMaxRateByDate(dtoExpense.getDate());
        }
        String taxTitle = trans(R.string.SalesOrderReport_Tax);
        String taxUIValue = taxDto != null ? taxDto.pickDescription() : null;

        BaseRowDescriptor taxDescriptor = new NormalRowDescriptor(null, taxTitle, taxUIValue);
        taxDescriptor.id = R.id.mExpenseTax;

        // Picking opens the tax module filtered by DTOExpenseUtils.predicateForRelatedTaxes and
        // sorted by DTOTax.fetchSortStmt; viewing links to the chosen tax's detail screen. Both
        // paths pass the expense date under filtering_date_key.
        if (actionModeType == MODE_PICK) {
            ReflectArgs args[] = {new ReflectArgs(DTOTax.class)};
            String sortString = DTOTax.fetchSortStmt();
            String taxFilters = DTOExpenseUtils.predicateForRelatedTaxes();
            UserInfo taxUserInfo = UserInfo.getActivityUserInfo(TaxModuleContainer.class, trans(R.string.SalesOrderReport_Tax), args);
            taxDescriptor.mUserInfo = taxUserInfo;
            taxUserInfo.addModuleListFragmentUserInfo(TaxListFragment.class, trans(R.string.SalesOrderReport_Tax), args, sortString, taxFilters);
            taxUserInfo.putInfo("filtering_date_key", dtoExpense.getDate());
        } else if (taxDto != null) {
            ReflectArgs taxArgs[] = {new ReflectArgs("id", DTOTax.class, taxDto.realGuid())};
            UserInfo taxUserInfo = UserInfo.getActivityUserInfo(TaxDetailContainer.class, trans(R.string.SalesOrderReport_Tax), taxArgs);
            taxDescriptor.mUserInfo = taxUserInfo;
            taxUserInfo.putInfo("filtering_date_key", dtoExpense.getDate());
        }

        taxDescriptor.configBaseParams(true, false, true, actionModeType);
        return taxDescriptor;
    }

    @Override
    protected boolean canEditAttachment(@NonNull DTOAttachment attachment) {
        // Only attachments not yet synchronized can be edited.
        return !attachment.isSynchronized();
    }

    @Override
    protected boolean canDeleteSyncedAttachment(@NonNull DTOAttachment attachment) {
        // Whether a synchronized attachment may be deleted is decided by the shared rule for
        // expenses and opportunities.
        return DTOAttachmentUtilsKt.canDeleteAttachmentFromExpenseOrOpportunity(attachment);
    }


    @Override
    protected boolean canDeleteAttachments() {
        // Returns true regardless of the expense's state or mode.
        return true;
    }
}
