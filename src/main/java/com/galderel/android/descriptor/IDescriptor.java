/*
 * Builds the ordered list of group and row descriptors for a DTO's screen, in detail, create or
 * edit form, as an abstract base whose subclasses supply the object-specific groups.
 * getAllDescriptors is the entry point: it stores the numeric type code, may switch an unchanged
 * object to create mode, and loads ERP errors. It then assembles a custom header, error and block
 * groups, the subclass groups, and footer groups for KPIs and UDFs. Helpers read shared instance
 * state (the type code, the long-tap cache, the changed-rows map, the UDF view id provider), so
 * their results depend on getAllDescriptors or bindDTO having set the type first. Further helpers
 * build standard rows for activities, addresses, attachments, checklists, notes, efforts,
 * expenses, mileages, materials, purchase orders and approvals.
 */
package com.galderel.android.descriptor;

import android.text.InputType;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.filler.CreateUdfMetaGroupFiller;
import com.galderel.android.descriptor.filler.DetailUdfMetaGroupFiller;
import com.galderel.android.descriptor.filler.UdfDescriptorFiller;
import com.galderel.android.descriptor.inline.ErpErrorRowDescriptor;
import com.galderel.android.descriptor.inline.GroupHeaderDescriptor;
import com.galderel.android.descriptor.inline.ListGroupFooterDescriptor;
import com.galderel.android.descriptor.inline.SimpleTextRowDescriptor;
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor;
import com.galderel.android.descriptor.udf.IUdfValueViewIdProvider;
import com.galderel.android.descriptor.udf.UDFDescriptorsUtils;
import com.galderel.android.descriptor.udf.UdfValueViewIdProvider;
import com.galderel.android.descriptor.utils.EffortsDescriptorInput;
import com.galderel.android.descriptor.utils.ExpensesDescriptorInput;
import com.galderel.android.descriptor.utils.IDescriptorUtils;
import com.galderel.android.descriptor.utils.MaterialsDescriptorInput;
import com.galderel.android.descriptor.utils.MileagesDescriptorInput;
import com.galderel.android.descriptor.utils.PurchaseOrderDescriptorInput;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.SyncObjectKPI;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.data.utils.UdfValueUtilsKt;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOApprovableObject;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOERPError;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOUdfMetaGroup;
import com.galderel.android.entities.dtoData.DTOUdfMetaData;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.sort.SortComparator;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOChecklistAssignmentUtilsKt;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOMileageUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOUdfMetaUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.act.ActivityListFragment;
import com.galderel.android.modules.act.ActivityModuleContainer;
import com.galderel.android.modules.address.AddressListFragment;
import com.galderel.android.modules.address.AddressModuleContainer;
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentListFragment;
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentModuleContainer;
import com.galderel.android.modules.checklistInstance.ChecklistStatusDetails;
import com.galderel.android.modules.checklistInstance.ChecklistUtils;
import com.galderel.android.modules.erpError.ERPErrorDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.picker.AttachmentPickerActivity;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.udf.UdfValueValidator;
import com.galderel.android.widgets.checklist.utils.ChecklistRowDescriptorInput;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kotlin.Pair;

/**
 * Subclasses must implement detailDescriptor, creationDescriptor and getUDFMetaObjectType. They
 * may override the protected hooks that return fixed defaults (header, footer, inline mode, edit
 * and attachment permissions) to change what the shared code builds.
 */
public abstract class IDescriptor {

    /**
     * Bounds for the index suffix taken by getAttachmentViewId. They are checked only by the
     * IntRange lint annotation, not at run time.
     */
    public static final int ATTACHMENT_VIEW_MIN_VALUE = 0;
    public static final int ATTACHMENT_VIEW_MAX_VALUE = 20;

    /**
     * Bounds for the index suffix taken by getCustomerUserInfoId. Like the attachment bounds, they
     * are checked only by the IntRange lint annotation.
     */
    public static final int GENERAL_CUSTOMER_INFO_MIN_VALUE = 0;
    public static final int GENERAL_CUSTOMER_INFO_MAX_VALUE = 20;

    /**
     * Prefix handed to the UDF filler as a per-row label, with the meta's loop index appended,
     * e.g. the third meta in a group gets "mGeneralUDFFromGroup2".
     */
    private static final String TRANSLATION_ID_GENERAL_UDF_GROUP = "mGeneralUDFFromGroup";
    /**
     * Prefix turned into a view id by getAttachmentViewId, e.g. index 2 is looked up as
     * "mGeneralAttachment2" through AndroidUtils.getResourceId.
     */
    private static final String TRANSLATION_ID_GENERAL_ATTACHMENT = "mGeneralAttachment";
    /**
     * Prefix turned into a KPI row id by getCustomerUserInfoId, e.g. the KPI at list position 3 is
     * looked up as "mGeneralCustomerInfo3".
     */
    private static final String TRANSLATION_ID_GENERAL_CUSTOMER_INFO = "mGeneralCustomerInfo";

    public static final int MAX_REMARKS_LENGTH = 64000;

    /**
     * Passed as the fetch limit for inline checklist instances in detail mode. Create and edit
     * modes pass 0 instead.
     */
    private static final int CHECKLISTS_CARDS_LIMIT = 3;

    /**
     * Lets callers drop groups with nothing to show: returns null when the group's row list is
     * null or empty, and otherwise returns the same instance unchanged. A null argument yields
     * null.
     */
    @Nullable
    public static GroupViewDescriptor getNullIfHasNoRows(@Nullable GroupViewDescriptor groupViewDescriptor) {
        if (groupViewDescriptor != null) {
            ArrayList<BaseRowDescriptor> rowDescriptorList = groupViewDescriptor.mRowDescriptors;
            if (!(rowDescriptorList != null && rowDescriptorList.size() > 0)) {
                groupViewDescriptor = null;
            }
        }
        return groupViewDescriptor;
    }

    @NonNull
    protected List<BaseRowDescriptor> getRowDescriptorsFromGroupDescriptor(@Nullable BaseGroupDescriptor groupDescriptor) {
        // A null group and a group with a null row list both end up as the immutable empty list.
        // Callers can iterate without null checks but must not add to the result in that case.
        List<BaseRowDescriptor> rowDescriptors = groupDescriptor != null
                ? groupDescriptor.getRowDescriptors()
                : null;
        // For a non-null group the group's own list is returned, so changes made to it by the
        // caller reach the group.
        return rowDescriptors == null ? Collections.emptyList() : rowDescriptors;
    }

    /**
     * Uses the default activity sort statement from DTOActivityUtils.
     */
    public static NormalRowDescriptor getAllActivityDetailRow(final String relatedRealGuid, final String relatedObjectType) {
        return getAllActivityDetailRow(relatedRealGuid, relatedObjectType, DTOActivityUtils.fetchSortStmt());
    }

    /**
     * Builds a navigation row labelled with the translated all-activities text and the activity
     * icon, and no value. Its UserInfo opens ActivityModuleContainer with an ActivityListFragment
     * filtered by the related object's query and ordered by sortStmt.
     */
    protected static NormalRowDescriptor getAllActivityDetailRow(final String relatedRealGuid, final String relatedObjectType, String sortStmt) {
        NormalRowDescriptor allActivityNormalRowDescriptor = new NormalRowDescriptor(
                Language.trans(R.string.ContactDetail_AllActivities_L),
                null,
                R.drawable.activity
        );

        String where = DTOActivityUtils.fetchAllActivitiesQuery(relatedRealGuid, relatedObjectType, false);

        // The container UserInfo must exist before addModuleListFragmentUserInfo attaches the list
        // fragment to it, so this assignment has to come first.
        allActivityNormalRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                ActivityModuleContainer.class,
                Language.trans(R.string.BPDetail_Activities_L),
                null
        );
        // The second label argument is null, and the where clause built above restricts the list
        // to activities of the given related object.
        allActivityNormalRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(
                ActivityListFragment.class,
                Language.trans(R.string.ModulesList_Activities),
                null,
                sortStmt,
                where
        );
        return allActivityNormalRowDescriptor;
    }

    /**
     * Builds the all-addresses navigation row for any parent class. The id lets the screen find
     * the row, and the flags put into UserInfo configure the address list it opens.
     */
    protected static NormalRowDescriptor getAllAddressDetailRow(Class<? extends DTOSyncObject> parentObjectClass,
                                                                final String relatedRealGuid,
                                                                boolean isShowDropdownMenu,
                                                                @IdRes int id) {
        NormalRowDescriptor allAddressesRowDescriptor = new NormalRowDescriptor(
                Language.trans(R.string.BusinessPartnerDetail_AllAddresses_L),
                null,
                R.drawable.house
        );
        allAddressesRowDescriptor.id = id;

        // The where clause depends on both the parent's class and its real GUID, so the same GUID
        // under another class selects other addresses.
        String where = DTOAddress.predicateForRelatedAllAddresses(
                parentObjectClass,
                relatedRealGuid
        );

        allAddressesRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                AddressModuleContainer.class,
                Language.trans(R.string.BPDetail_Addresses_L),
                null
        );
        allAddressesRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(
                AddressListFragment.class,
                Language.trans(R.string.General_All_L),
                null,
                DTOAddress.fetchSortStmt(),
                where
        );
        // These info keys are plain string literals and must match the keys the receiving screen
        // reads; renaming one on only one side silently drops the setting.
        allAddressesRowDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        allAddressesRowDescriptor.mUserInfo.putInfo("general_actionbar_is_show_dropdown_menu", isShowDropdownMenu);

        // The related GUID and class travel with the row so the opened list knows its owning
        // object.
        allAddressesRowDescriptor.mUserInfo.putInfo("dto_related_guid", relatedRealGuid);
        allAddressesRowDescriptor.mUserInfo.putInfo("dto_related_class", parentObjectClass);
        // Only business-partner parents get the add-address flag. For other parent classes the key
        // is absent rather than false.
        if (parentObjectClass == DTOBusinessPartner.class) {
            allAddressesRowDescriptor.mUserInfo.putInfo("module_list_fragment_is_add_address", Boolean.TRUE);
        }
        return allAddressesRowDescriptor;
    }

    /**
     * Returns null unless the value is non-empty. The check is on value, not on the label
     * resource, e.g. ("", label) gives null while ("x", label) gives a row.
     */
    protected static NormalRowDescriptor createRowIfLabelValid(int labelRes, String value) {
        NormalRowDescriptor rowDescriptor = null;
        if (!JavaUtils.isNullOrEmptyString(value)) {
            rowDescriptor = new NormalRowDescriptor(
                    Language.trans(labelRes),
                    value
            );
        }
        return rowDescriptor;
    }

    /**
     * With detailsType true it behaves like createRowIfLabelValid. With detailsType false a row is
     * always built, even for a null or empty value, e.g. ("", false) gives a row with an empty
     * value.
     */
    protected static NormalRowDescriptor createRowIfLabelValidDetailsType(int labelRes, String value, boolean detailsType) {
        NormalRowDescriptor rowDescriptor = null;
        if (!JavaUtils.isNullOrEmptyString(value) || !detailsType) {
            rowDescriptor = new NormalRowDescriptor(
                    Language.trans(labelRes),
                    value
            );
        }
        return rowDescriptor;
    }

    /**
     * Resolves the id by resource name, prefix plus index. The index is the KPI's position in its
     * source list, not the count of rows built.
     */
    public static int getCustomerUserInfoId(@IntRange(from = GENERAL_CUSTOMER_INFO_MIN_VALUE, to = GENERAL_CUSTOMER_INFO_MAX_VALUE) int count) {
        return AndroidUtils.getResourceId(TRANSLATION_ID_GENERAL_CUSTOMER_INFO + count);
    }

    /**
     * Action modes passed to configBaseParams and tested with isModeOfType. Within this class only
     * MODE_PICK and MODE_SHOW are chosen for rows.
     */
    public enum ActionModeType {
        MODE_EDIT_DRAFT,
        MODE_CREATE,
        MODE_CLEAR,
        MODE_NULL,
        MODE_SHOW,
        MODE_SWITCH,
        MODE_PICK,
        MODE_SHOW_ERASABLE,
        MODE_PHONE,
        MODE_SKYPE,
        MODE_EMAIL,
        MODE_WEBSITE,
        NEW_CONTACT,
        EXISTING_CONTACT,
        SALES_SELECT,
        MODE_VISIBILTY,
        MODE_ICONEVENT,
        MODE_CHECKGROUP,
        MODE_RELOAD,
        MODE_PICK_DATE,
        MODE_PICK_DURATION,
        MODE_INLINE,
        MODE_INLINE_REFRESH,
        MODE_DIRECTIONS,
        MODE_NAVIGATE,
        MODE_SWITCH_TO_EDIT
    }

    /**
     * Numeric screen type. 1 is detail, 2 is create, 5 is create and also edit through
     * isEditableByScreenConfig, and 0, 3 and 4 are edit types, with 4 also the edit-draft type.
     * The default of 1 makes helpers behave as detail until a type is bound.
     */
    protected int type = 1;

    /**
     * Stored for callers through setIsLinkedCreation and isLinkedCreation; no descriptor built in
     * this class depends on it.
     */
    protected boolean isLinkedCreation;

    /**
     * When true, setupUdfValues requests UDF defaults even outside create and edit. It must be set
     * before getAllDescriptors to take effect.
     */
    private boolean loadUdfDefaults;
    /**
     * Keyed by row or group title, nulls included. isChangedRow falls back to the caller's default
     * for titles never added.
     */
    private final HashMap<String/* specific label */, Boolean> changedRowsMap = new HashMap<>();

    /**
     * the getter is {@link #isLongTapForEditEnabled()}
     */
    private Boolean isLongTapForEditEnabled;

    /**
     * Loaded for the bound DTO by each getAllDescriptors call and kept until the next one; stays
     * null before the first call.
     */
    @Nullable
    private List<DTOERPError> erpErrors;

    /**
     * Provides the view IDs of the UDF rows.
     */
    private final IUdfValueViewIdProvider udfValueViewIdProvider = new UdfValueViewIdProvider();

    /**
     * Older binding path with the same unchanged-object switch as getAllDescriptors, but without
     * the forceCreateModeOnUnchangedObject hook. It builds no descriptors, only sets the type and
     * runs onBindDTOCompleted.
     */
    @Deprecated
    public <T extends DTOSyncObject> void bindDTO(T dto, int type) {
        this.type = type;

        // an unchanged object in edit mode is shown in create mode
        if (dto.getLastChanged() == 0 && isEditType()) {
            // isEditType is checked against the type just stored, e.g. type 3 with lastChanged 0
            // becomes 2. Type 5 is also switched, because it counts as an edit type by default.
            this.type = 2;
        }

        onBindDTOCompleted(dto);
    }

    /**
     * Whether one of the edit types is set.
     *
     * @return true, otherwise false
     */
    public boolean isEditType() {
        // Type 5 qualifies only through isEditableByScreenConfig, so a subclass overriding that
        // hook changes which types count as edit. Type 5 also counts as create in isCreateType.
        return type == 3 ||
                type == 4 ||
                type == 0 ||
                isEditableByScreenConfig();
    }

    /**
     * Hook for subclasses to process the bound DTO; by default the DTO is updated with its translations.
     *
     * @param dto the bound DTO.
     * @param <T> The DTO type.
     */
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // Runs after the type is set and before any descriptor is built, so subclass overrides see
        // the final type. Overrides that skip super lose the translation update.
        DTOValueTranslationUtils.updateDtoWithTranslations(dto);
    }

    /**
     * @return true if editable by screen configuration, otherwise false.
     */
    protected boolean isEditableByScreenConfig() {
        // Besides isEditType, getExternalIdRowDescriptor reads this to decide whether the external
        // id row is editable.
        return type == 5;
    }

    public void addChangedRow(@Nullable String rowTitle, boolean isChanged) {
        // A later call for the same title overwrites the earlier flag.
        this.changedRowsMap.put(rowTitle, isChanged);
    }

    /**
     * A title never added returns defaultChanged, and a stored false returns false even when the
     * default is true; a stored null counts as false.
     */
    public boolean isChangedRow(@Nullable String rowTitle, boolean defaultChanged) {
        boolean isChanged = defaultChanged;
        if (this.changedRowsMap.containsKey(rowTitle)) {
            isChanged = Boolean.TRUE.equals(this.changedRowsMap.get(rowTitle));
        }
        return isChanged;
    }

    /**
     * Builds one group for a UDF meta group. The filler decides per meta whether its value is
     * accepted. Returns null when the container or its inline list is null, when the group has no
     * metas, or when no row passes visibility.
     */
    private BaseGroupDescriptor createUdfMetaGroupDescriptor(final DTOUdfMetaGroup metaGroup,
                                                             final InlineContainer udfValueContainer,
                                                             @NonNull final UdfDescriptorFiller filler) {

        final UdfValueValidator validator = new UdfValueValidator();
        final ArrayList<UdfValue> udfValues;
        final ILazyLoadingDtoList<DTOUdfMeta> udfMetas;
        GroupViewDescriptor groupDescriptor = null;

        // The assignments inside the condition run in order with short-circuiting, so the meta
        // list is fetched only once the values exist. The inline list must be an ArrayList for the
        // cast.
        if ((udfValueContainer != null) && ((udfValues = (ArrayList<UdfValue>) udfValueContainer.getInline()) != null) &&
                (LazyLoadingDtoListImplKt.isNotEmpty(udfMetas = metaGroup.getUdfMetas()))) {
            final List<DTOUdfMeta> metos = udfMetas.getList();
            final List<BaseRowDescriptor> rows = new ArrayList<>();

            // Title falls back from the translation to the group title and then to the group name,
            // e.g. with no translation and an empty title the name is used.
            String groupTitle = TranslationComponent.getTranslation(metaGroup.getTitleTranslations());

            if (!StringExtensions.isNotNullOrEmpty(groupTitle)) {
                groupTitle = StringExtensions.isNotNullOrEmpty(metaGroup.getTitle())
                        ? metaGroup.getTitle() : metaGroup.getName();
            }

            BaseRowDescriptor rowDescriptor;
            // For each meta, a linear search takes the first value whose meta has the same real
            // GUID, so cost grows with metas times values. A meta with no match keeps dataValue
            // null.
            for (int i = 0, metosSize = metos.size(); i < metosSize; i++) {
                final DTOUdfMeta metaData = metos.get(i);
                UdfValue dataValue = null;
                for (UdfValue data : udfValues) {
                    // Every value in the list must carry a UDF meta, since its real GUID is read
                    // here without a check.
                    if (data.getUdfMeta().realGuid().equals(metaData.realGuid())) {
                        dataValue = data;
                        break;
                    }
                }

                // in detail mode only values with content are shown
                final boolean visible = !isDetailType()
                        || (dataValue != null && StringExtensions.isNotNullNorEmpty(dataValue.getShowContent()));

                // Outside detail type every meta gets a row, even one with no value, so users can
                // fill empty fields during creation or edit.
                if (visible) {
                    // Each row gets its own validator for the row descriptor. The shared validator
                    // above is only for the regex check, where hasUdfValidationPassed sets the
                    // regex before each validate.
                    final UdfValueValidator rowValidator = new UdfValueValidator();
                    // Accepted values get a row built from the value and are checked against the
                    // meta's regex. Others take the invalid path, which builds the row from value
                    // and meta together and skips regex validation.
                    if (filler.shouldAcceptValue(dataValue, metaData)) {
                        rowDescriptor = UDFDescriptorsUtils.getUdfInsideMetaGroupDescriptor(dataValue, rowValidator);

                        // The index passed is the value's position in udfValues, which is -1 when
                        // dataValue is null.
                        filler.fillItemDescriptor(
                                rowDescriptor,
                                dataValue,
                                groupTitle,
                                TRANSLATION_ID_GENERAL_UDF_GROUP + i,
                                metaData,
                                udfValues.indexOf(dataValue),
                                udfValues
                        );

                        final boolean isFormatAccepted = hasUdfValidationPassed(metaData, validator, dataValue);

                        // The row is flagged with the regex result, so a failed check still
                        // produces a row, only marked invalid.
                        rowDescriptor.setValidValue(isFormatAccepted);
                    } else {
                        rowDescriptor = UDFDescriptorsUtils.getUdfInsideMetaGroupDescriptor(
                                dataValue,
                                metaData,
                                rowValidator
                        );

                        // The invalid path gets the list size as its index, i.e. the position just
                        // after the last existing value, e.g. 4 for four values.
                        filler.fillInvalidItemDescriptor(
                                rowDescriptor,
                                groupTitle,
                                TRANSLATION_ID_GENERAL_UDF_GROUP + i,
                                metaData,
                                udfValues,
                                udfValues.size()
                        );
                    }

                    rows.add(rowDescriptor);
                }
            }

            if (rows.size() > 0) {
                groupDescriptor = new GroupViewDescriptor();

                // Rows are sorted by label after building, so meta order does not decide the
                // display order. The header shows the group title with the group name as its
                // second line.
                Collections.sort(rows, LabeledRowDescriptorComparator.getInstance());
                SimpleRowDescriptor header = new SimpleRowDescriptor(0, groupTitle);
                header.setSecondLine(metaGroup.getName());
                // The changed flag is keyed by the group title and defaults to true when no flag
                // was stored for it.
                header.configBaseParams(false, false, false, isChangedRow(groupTitle, true));
                groupDescriptor.setHeader(header);
                groupDescriptor.setRowDescriptors(rows);
            }
        }
        return groupDescriptor;
    }

    /**
     * Builds the detail UDF group from the DTO's own values merged with the values fetched for the
     * meta type. Returns null when type is null or the merged list is empty; rows for which
     * getDetailUDFRow returns null are skipped.
     */
    @Nullable
    public GroupViewDescriptor getDetailUDFGroupViewDescriptor(@Nullable Persistent dto, @Nullable DTOUdfMeta.UdfMetaObjectType type) {
        if (type == null) {
            return null;
        }
        List<UdfValue> result = DTOSyncObjectUtils.extractUDFValues(dto);
        result = UdfValueUtilsKt.mergeUdfValues(result, DTOUdfMetaUtilsKt.fetchUdfValues(type, false));

        GroupViewDescriptor group = null;
        // Sorting happens on this copy, so the list returned by mergeUdfValues is left in its
        // original order.
        result = new ArrayList<UdfValue>(result);
        if (result.isEmpty() == false) {
            // The same translated title is the changed-row key used by each row here and by the
            // group in getUdfGroupDescriptor, so one addChangedRow with it affects both.
            final String title = Language.trans(R.string.ActivityDetails_UDFs_L);
            Collections.sort(result, new SortComparator());

            final List<BaseRowDescriptor> rows = new ArrayList<>(result.size());
            BaseRowDescriptor rowDescriptor;
            for (UdfValue value : result) {
                rowDescriptor = getDetailUDFRow(value, title);
                if (rowDescriptor != null) {
                    rows.add(rowDescriptor);
                }
            }

            group = getUdfGroupDescriptor(rows);
        }
        return group;
    }

    /**
     * Wraps the shared factory with the UDF title resource and icon. The result may be null, as
     * annotated.
     */
    @Nullable
    private GroupViewDescriptor getUdfGroupDescriptor(@NonNull List<BaseRowDescriptor> rows) {
        return UDFDescriptorsUtils.getUdfGroupDescriptor(
                rows,
                isInlineMode(),
                isDetailType(),
                isChangedRow(Language.trans(R.string.ActivityDetails_UDFs_L), true),
                R.string.ActivityDetails_UDFs_L,
                R.drawable.udf
        );
    }

    /**
     * Reading isLongTapForEditEnabled here computes and caches the flag if it was not yet cached.
     */
    @Nullable
    public BaseRowDescriptor getDetailUDFRow(@NonNull UdfValue udf, @Nullable String groupName) {
        return UDFDescriptorsUtils.getDetailUDFRowDescriptor(
                udf,
                groupName,
                isChangedRow(groupName, true),
                isInlineMode(),
                isLongTapForEditEnabled(),
                this.udfValueViewIdProvider
        );
    }

    /**
     * Validates the shown content of the UDF value against the regex of its meta object, if both are present.
     * The validation is done by {@link UdfValueValidator#validate(String)}.
     *
     * @param udfMeta   the current meta object.
     * @param validator the validator to be reused.
     * @param udf       Current udf value object.
     * @return true if the validation passed or was not needed, otherwise false.
     */
    private static boolean hasUdfValidationPassed(DTOUdfMeta udfMeta, UdfValueValidator validator, UdfValue udf) {
        // An empty regex or empty content passes without calling the validator, e.g. a blank
        // optional field stays valid even when its meta has a regex.
        boolean passed = true;

        final String regexValidation = udfMeta.getValidationRegex();

        if (StringExtensions.isNotNullOrEmpty(regexValidation) &&
                StringExtensions.isNotNullOrEmpty(udf.getShowContent())) {
            validator.setValidationRegex(regexValidation);
            passed = validator.validate(udf.getShowContent());
        }

        return passed;
    }

    /**
     * @param udf            the UDF value of the row.
     * @param udfValidator   validator for UDFs.
     * @param existingValues the list of UDF values.
     * @param userInfo       data for the UI layer.
     * @return the created row descriptor, or null if the view could not be built.
     */
    public BaseRowDescriptor getCreationUDFRow(@NonNull UdfValue udf, @NonNull UdfValueValidator udfValidator,
                                               Iterable<UdfValue> existingValues, UserInfo userInfo) {
        // Uses the same view id provider as detail rows, which getAllDescriptors clears at the
        // start of each build.
        return UDFDescriptorsUtils.getCreationUDFRowDescriptor(
                udf,
                udfValidator,
                existingValues,
                userInfo,
                isInlineMode(),
                this.udfValueViewIdProvider
        );
    }

    /**
     * Returns null when type is null. Otherwise it loads values and an index lookup list as a
     * pair, and both must be ArrayList instances for the casts.
     */
    protected GroupViewDescriptor getCreationUDFGroupViewDescriptor(@NonNull Persistent dto, @Nullable DTOUdfMeta.UdfMetaObjectType type) {
        if (type == null) {
            return null;
        }
        Pair<List<UdfValue>, List<UdfValue>> result = setupUdfValues(dto, type);
        return onFillUdfValuesViews((ArrayList<UdfValue>) result.component1(), (ArrayList<UdfValue>) result.component2());
    }

    /**
     * Defaults are requested in create or edit mode, or when loadUdfDefaults is set. Being final,
     * subclasses cannot change this rule.
     */
    protected final Pair<List<UdfValue>, List<UdfValue>> setupUdfValues(@NonNull Persistent dto, @NonNull DTOUdfMeta.UdfMetaObjectType type) {
        return IDescriptorUtils.fetchUdfValuesAndSetToHolder(
                dto,
                type,
                isCreateOrEdit() || loadUdfDefaults
        );
    }

    /**
     * @param udfValues  the list of UDF values.
     * @param udfMetoses the list used to look up the index of each UDF value.
     * @return the created group descriptor.
     */
    @Nullable
    protected GroupViewDescriptor onFillUdfValuesViews(@Nullable ArrayList<UdfValue> udfValues, @Nullable ArrayList<UdfValue> udfMetoses) {
        // Sorts the caller's list in place before building rows. Values without a meta are
        // skipped, and the group is null when the list is null or empty.
        GroupViewDescriptor creationUDFGroupDescriptor = null;
        if (JavaUtils.isNotEmpty(udfValues)) {
            Collections.sort(udfValues, new SortComparator());
            final List<BaseRowDescriptor> rows = new ArrayList<>();
            BaseRowDescriptor rowDescriptor;
            // index counts rows actually added and is used only when udfMetoses is empty, e.g.
            // values [no meta, B, C] give B index 0 and C index 1.
            int index = 0;

            for (UdfValue udv : udfValues) {
                final DTOUdfMetaData udfMeta = udv.getUdfMeta();
                if (udfMeta != null) {
                    // With a non-empty udfMetoses the index is the value's position there, and it
                    // is -1 for a value not in that list.
                    final UserInfo userInfo = udv.getCreationUserInfo(udfMeta.getName(), (JavaUtils.isNotEmpty(udfMetoses) ? udfMetoses.indexOf(udv) : index), udfValues);
                    final UdfValueValidator udfValidator = new UdfValueValidator();
                    rowDescriptor = getCreationUDFRow(udv, udfValidator, udfValues, userInfo);
                    if (rowDescriptor != null) {
                        rows.add(rowDescriptor);
                        ++index;
                    }
                }
            }
            creationUDFGroupDescriptor = getUdfCreationGroupDescriptor(rows);
        }
        return creationUDFGroupDescriptor;
    }

    /**
     * Uses the same title, icon and changed-row key as the detail UDF group, so both look the same
     * on screen.
     */
    @Nullable
    private GroupViewDescriptor getUdfCreationGroupDescriptor(@NonNull List<BaseRowDescriptor> rows) {
        return UDFDescriptorsUtils.getUdfGroupDescriptor(
                rows,
                isInlineMode(),
                isDetailType(),
                isChangedRow(Language.trans(R.string.ActivityDetails_UDFs_L), true),
                R.string.ActivityDetails_UDFs_L,
                R.drawable.udf
        );
    }

    /**
     * Builds the KPI group from the DTO's inline KPI list; every element is cast to SyncObjectKPI.
     * Returns null when the container or its list is null or empty.
     */
    protected GroupViewDescriptor getCustomerInfoGroupViewDescriptor(@Nullable InlineContainer kpiValueContainer) {
        List<? extends IStreamParser> kpiValues;
        int count;
        if (kpiValueContainer != null && (kpiValues = kpiValueContainer.getInline()) != null) {
            if ((count = kpiValues.size()) > 0) {
                final List<BaseRowDescriptor> rows = new ArrayList<>();
                final String title = Language.trans(R.string.General_KPIs_L);
                for (int i = 0; i < count; i++) {
                    SyncObjectKPI kpiValue = (SyncObjectKPI) kpiValues.get(i);
                    // Entries with an empty description or value are skipped, but ids still come
                    // from the list position. For example, KPIs [ok, blank, ok] get the ids for
                    // positions 0 and 2.
                    if (!JavaUtils.isNullOrEmptyString(kpiValue.getDescription()) &&
                            !JavaUtils.isNullOrEmptyString(kpiValue.getValue())) {
                        BaseRowDescriptor rowDescriptor = getDetailCustomerInformationRowDescription(kpiValue);
                        rowDescriptor.id = getCustomerUserInfoId(i);
                        rows.add(rowDescriptor);
                    }
                }
                // A group is requested even if every KPI was skipped, so what happens to an empty
                // row list is left to the shared factory.
                return UDFDescriptorsUtils.getUdfGroupDescriptor(
                        rows,
                        isInlineMode(),
                        isDetailType(),
                        isChangedRow(title, true),
                        R.string.General_KPIs_L,
                        R.drawable.customer_information
                );
            }
        }
        return null;
    }

    @NonNull
    private BaseRowDescriptor getDetailCustomerInformationRowDescription(@NonNull SyncObjectKPI kpiValue) {
        // The row title is the translated KPI description, while the non-inline picker receives
        // the raw description as its title. Both variants cap content at 6500 characters.
        final String detailLabel = kpiValue.getShowContent();
        LabeledRowDescriptor rowDescriptor;
        String title;

        title = Language.translateCustomerInformation(kpiValue.getDescription());
        if (isInlineMode()) {
            TextInputInlineDescriptor inlineDescriptor = new TextInputInlineDescriptor(title, detailLabel);
            rowDescriptor = inlineDescriptor;
            inlineDescriptor.setShowMoreEnabled(true);
            rowDescriptor.setBlankSpaceWhenNoIcon(true);
            inlineDescriptor.setContentMaxLength(6500);
            // The inline field is editable only in create or edit modes and always uses MODE_SHOW.
            rowDescriptor.configBaseParams(isCreateOrEdit(), false, false, ActionModeType.MODE_SHOW);
        } else {
            final String detailItemTitle = Language.trans(R.string.General_KPIs_L);
            final UserInfo textUserInfo = UserInfo.getPickerTextUserInfo(
                    kpiValue.getDescription(),
                    new ReflectArgs[]{
                            new ReflectArgs(null, String.class, detailLabel)
                    }, 6500
            );
            NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(title, detailLabel);
            normalRowDescriptor.mUserInfo = textUserInfo;
            normalRowDescriptor.mControlRowsRemark = detailItemTitle;
            // The changed flag is keyed by the KPI group title, the same key the KPI group uses.
            normalRowDescriptor.configBaseParams(true, false, false, isChangedRow(detailItemTitle, true), ActionModeType.MODE_SHOW);
            rowDescriptor = normalRowDescriptor;
        }
        return rowDescriptor;
    }

    /**
     * Builds one pick row per attachment for create and edit screens, and an empty list for a null
     * input. Each row's picker UserInfo names the attachment by real GUID and passes
     * canEditAttachment for it.
     */
    @NonNull
    protected ArrayList<BaseRowDescriptor> addCreationAttachmentRowDescriptor(@Nullable List<DTOAttachment> attachmentList,
                                                                              Class<? extends Persistent> relatedObjectClass, @Nullable String relatedObjectRealGuid) {
        ArrayList<BaseRowDescriptor> attachmentRowDescriptors = new ArrayList<>();
        if (attachmentList == null) {
            return attachmentRowDescriptors;
        }

        DTOAttachment attachment;
        BaseRowDescriptor rowDescriptor;
        UserInfo fileUserInfo;
        boolean enabled;
        for (int attachmentIndex = 0, size = attachmentList.size(); attachmentIndex < size; attachmentIndex++) {
            attachment = attachmentList.get(attachmentIndex);
            fileUserInfo = UserInfo.getPickerAttachmentUserInfo(Language.trans(R.string.SCDet_Activity_Attachments_F),
                    new ReflectArgs[]{
                            new ReflectArgs(null, DTOAttachment.class, attachment.realGuid())
                    },
                    EnumAttachmentType.PICK_MEDIA,
                    relatedObjectClass,
                    relatedObjectRealGuid,
                    canEditAttachment(attachment),
                    false
            );
            // Truth table: an unsynchronized attachment is enabled, a synchronized one is enabled
            // only if canDeleteSyncedAttachment allows it, and with the default hook synced
            // attachments are disabled.
            enabled = !(attachment.isSynchronized() && !canDeleteSyncedAttachment(attachment));
            if (enabled) {
                // Only enabled rows carry the attachment as "eraseObject"; disabled rows have no
                // erase target.
                fileUserInfo.putInfo("eraseObject", attachment);
            }
            // force_reload is set on every row regardless of the enabled state.
            fileUserInfo.putInfo("force_reload", Boolean.TRUE);
            // The label comes from getDetailLabel, so an unavailable attachment shows the
            // cannot-show-details text.
            rowDescriptor = new NormalRowDescriptor(null, getDetailLabel(attachment));

            // Ids follow the list index, e.g. index 0 is looked up as "mGeneralAttachment0".
            rowDescriptor.id = getAttachmentViewId(attachmentIndex);
            rowDescriptor.mUserInfo = fileUserInfo;
            rowDescriptor.configBaseParams(true, false, enabled, ActionModeType.MODE_PICK);
            attachmentRowDescriptors.add(rowDescriptor);
        }

        return attachmentRowDescriptors;
    }

    /**
     * Resolves a view id by resource name, prefix plus index.
     */
    public static int getAttachmentViewId(
            @IntRange(from = ATTACHMENT_VIEW_MIN_VALUE, to = ATTACHMENT_VIEW_MAX_VALUE) int count) {
        return AndroidUtils.getResourceId(TRANSLATION_ID_GENERAL_ATTACHMENT + count);
    }

    public void setIsLinkedCreation(boolean isLinkedCreation) {
        this.isLinkedCreation = isLinkedCreation;
    }

    public boolean isLinkedCreation() {
        return isLinkedCreation;
    }

    /**
     * Reflects the errors loaded by the most recent getAllDescriptors call for the bound DTO.
     */
    public boolean hasErpErrors() {
        return DTOSyncObjectUtilsKt.getFirstErpError(this.erpErrors) != null;
    }

    /**
     * The overloads without a style use the white style. Varargs are wrapped by Arrays.asList, a
     * fixed-size view of the array.
     */
    @Nullable
    public static GroupViewDescriptor CreateGroupViewDescriptor(BaseRowDescriptor... rowDescriptors) {
        return CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.STYLE_WHITE, Arrays.asList(rowDescriptors));
    }

    @Nullable
    public static GroupViewDescriptor CreateGroupViewDescriptor(@NonNull List<BaseRowDescriptor> rowDescriptors) {
        return CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.STYLE_WHITE, rowDescriptors);
    }

    @Nullable
    public static GroupViewDescriptor CreateGroupViewDescriptor(DetailGroupView.GroupStyleType styleType,
                                                                @NonNull List<BaseRowDescriptor> rowDescriptors) {
        // Every overload ends here, and the result may be null, as annotated.
        return IDescriptorUtils.createGroupViewDescriptor(styleType, rowDescriptors);
    }

    @Nullable
    public static GroupViewDescriptor CreateGroupViewDescriptor(DetailGroupView.GroupStyleType styleType,
                                                                BaseRowDescriptor... rowDescriptors) {
        return CreateGroupViewDescriptor(styleType, Arrays.asList(rowDescriptors));
    }

    /**
     * Called by getAllDescriptors only when typeMode is 1, after the header and error groups. It
     * must not return null, because addAll on a null collection throws.
     */
    protected abstract List<BaseGroupDescriptor> detailDescriptor(final @Nullable ActionModeType modeType, int requestCode);

    /**
     * Called by getAllDescriptors for every typeMode other than 1. It must not return null for the
     * same addAll reason.
     */
    protected abstract ArrayList<BaseGroupDescriptor> creationDescriptor(final @Nullable ActionModeType modeType, int requestCode);

    /**
     * Whether an unchanged object in an edit type is rendered in create mode.
     *
     * @return true by default.
     */
    protected boolean forceCreateModeOnUnchangedObject() {
        // Consulted only by getAllDescriptors; bindDTO switches unchanged objects regardless.
        return true;
    }

    /**
     * @return true by default.
     */
    protected boolean isShowHeader() {
        // Together with typeMode 1 and a DTOSyncObject, this enables the ERP error group and the
        // block group.
        return true;
    }

    /**
     * Returning null disables both the detail and the creation UDF groups, since their builders
     * return null for a null type.
     */
    @Nullable
    protected abstract DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType();

    /**
     * Returning false skips the KPI group, the UDF groups and the UDF meta groups.
     */
    protected boolean isShowFooter() {
        return true;
    }

    /**
     * The result is added even when null, so the first element of the list may be null.
     */
    protected GroupViewDescriptor getCustomHeader() {
        return null;
    }

    /**
     * Switches many rows between inline descriptors and normal picker rows, and changes the ERP
     * error and checklist layouts.
     */
    protected boolean isInlineMode() {
        return false;
    }

    /**
     * Defaults to isEditAllowed, which defaults to false, so long tap for edit stays off unless a
     * subclass enables one of them.
     */
    protected boolean isEditActionEnabled() {
        return isEditAllowed();
    }

    protected boolean isEditAllowed() {
        return false;
    }

    /**
     * A delete option on a checklist row also needs create or edit mode and an instance that
     * canBeDeleted.
     */
    protected boolean isChecklistDeletionSupported() {
        return false;
    }

    /**
     * @return Whether the 'X' to delete Attachment should be shown or not.
     */
    protected boolean canDeleteAttachments() {
        return false;
    }

    /**
     * @param dtoAttachment {@code DTOAttachment} to check if can be deleted.
     * @return Whether the attachment should be deleted from the descriptor list.
     */
    protected boolean canDeleteSyncedAttachment(@NonNull DTOAttachment dtoAttachment) {
        // Read by addCreationAttachmentRowDescriptor; only synchronized attachments consult it.
        return false;
    }

    /**
     * @param dtoAttachment {@code DTOAttachment} to check if can be edited.
     * @return Whether the attachment should be edited.
     */
    protected boolean canEditAttachment(@NonNull DTOAttachment dtoAttachment) {
        // Passed into each creation attachment row's picker UserInfo.
        return true;
    }

    /**
     * Builds without an action mode and with request code -1.
     */
    public final <T extends Persistent> List<BaseGroupDescriptor> getAllDescriptors(T dto, int typeMode) {
        return getAllDescriptors(dto, typeMode, null, -1);
    }

    public final <T extends Persistent> List<BaseGroupDescriptor> getAllDescriptors(T dto, int typeMode,
                                                                                    @Nullable ActionModeType modeType, @IdRes int requestCode) {
        // The new type must be stored before isEditType runs, since that check reads the field.
        this.type = typeMode;
        // please see bindDto for further details.
        if (dto instanceof DTOSyncObject && (((DTOSyncObject) dto).getLastChanged() == 0 && isEditType() && forceCreateModeOnUnchangedObject())) {
            this.type = 2;
        }

        // Runs after the type is final, so onBindDTOCompleted overrides see the switched type.
        onBindDTOCompleted(dto);

        // Errors are loaded before any group is built, so hasErpErrors answers for this DTO while
        // subclass descriptors are built.
        this.erpErrors = DTOSyncObjectUtilsKt.fetchErpErrors(dto.realGuid());

        // Clears ids left from a previous build before any UDF row asks for one.
        this.udfValueViewIdProvider.cleanUp();

        // Null groups (header, errors, KPIs, UDFs) are added as they come, so consumers must skip
        // null entries.
        final List<BaseGroupDescriptor> descriptorList = new LinkedList<>();

        final GroupViewDescriptor header = getCustomHeader();
        descriptorList.add(header);

        // Error and block groups appear only for detail screens of sync objects whose header is
        // shown.
        if ((isShowHeader()) && (typeMode == 1) && (dto instanceof DTOSyncObject)) {
            final DTOSyncObject syncObject = (DTOSyncObject) dto;
            final GroupViewDescriptor erpErrorDescriptor = getERPErrorDescriptor(syncObject, isInlineMode(), this.erpErrors);
            descriptorList.add(erpErrorDescriptor);
            descriptorList.add(IDescriptorUtils.getBlockGroupViewDescriptor(syncObject, isInlineMode()));
        }

        if (typeMode == 1) {
            // Clearing the cache makes the first detail row recompute the flag with the type just
            // bound.
            this.isLongTapForEditEnabled = null;
            final List<BaseGroupDescriptor> detailsDescriptor = detailDescriptor(modeType, requestCode);
            descriptorList.addAll(detailsDescriptor);
        } else {
            final List<BaseGroupDescriptor> creationDescriptor = creationDescriptor(modeType, requestCode);
            descriptorList.addAll(creationDescriptor);
        }

        if (isShowFooter()) {
            final GroupViewDescriptor customFooter;
            final UdfDescriptorFiller filler;
            // The filler chosen here is used later for the UDF meta groups. The detail filler
            // skips empty UDFs, while the creation filler keeps them.
            if (typeMode == 1) {
                // skip empty UDFs for detail view
                filler = new DetailUdfMetaGroupFiller(this);

                // In detail mode the KPI group comes first, then the UDF group.
                descriptorList.add(getCustomerInfoGroupViewDescriptor(extractKPIs(dto)));
                descriptorList.add(getDetailUDFGroupViewDescriptor(dto, getUDFMetaObjectType()));
            } else {
                // for create all empty UDFs are kept
                filler = new CreateUdfMetaGroupFiller(this);
                customFooter = getCreationUDFGroupViewDescriptor(dto, this.getUDFMetaObjectType());
                descriptorList.add(customFooter);
            }

            // Meta groups come last and only for sync objects, one entry per meta group, any of
            // which may be null.
            if (dto instanceof DTOSyncObject) {
                final List<BaseGroupDescriptor> udfMetaGroupDescriptors = getUdfMetaGroupDescriptors((DTOSyncObject) dto, filler);
                descriptorList.addAll(udfMetaGroupDescriptors);
            }
        }

        return descriptorList;
    }

    @Nullable
    protected static <T extends Persistent> InlineContainer extractKPIs(T dto) {
        // Non-sync DTOs have no KPI container, which makes getCustomerInfoGroupViewDescriptor
        // return null.
        return dto instanceof DTOSyncObject ? ((DTOSyncObject) dto).getSyncObjectKPIs() : null;
    }

    @NonNull
    protected <T extends DTOSyncObject> List<BaseGroupDescriptor> getUdfMetaGroupDescriptors(T parent, UdfDescriptorFiller filler) {
        final List<BaseGroupDescriptor> rootGroupDescriptors = new ArrayList<>();
        final ILazyLoadingDtoList<DTOUdfMetaGroup> udfMetaGroups = parent.getUdfMetaGroups();
        final List<DTOUdfMetaGroup> groups;
        if (LazyLoadingDtoListImplKt.isNotEmpty(udfMetaGroups)) {
            groups = udfMetaGroups.getList();
            for (int i = 0; i < groups.size(); i++) {
                final DTOUdfMetaGroup group = groups.get(i);
                // The parent's UDF value container is fetched again for each group.
                rootGroupDescriptors.add(createUdfMetaGroupDescriptor(group, parent.getUdfValues(), filler));
            }
        }
        return rootGroupDescriptors;
    }

    /**
     * Builds a group with no header holding one row per attachment returned by
     * fetchAllAttachments. It is never null; pass it to getNullIfHasNoRows to drop an empty group.
     */
    public GroupViewDescriptor getAllDetailAttachmentDescriptor(DTOSyncObject syncObject) {
        GroupViewDescriptor allAttachments = new GroupViewDescriptor();
        allAttachments.mRowDescriptors = new ArrayList<>();
        List<DTOAttachment> attachmentList = syncObject.fetchAllAttachments();
        allAttachments.mRowDescriptors.addAll(
                addDetailAttachmentRowDescriptor(attachmentList)
        );
        return allAttachments;
    }

    /**
     * Builds a detail row per attachment that opens AttachmentPickerActivity with the attachment's
     * real GUID. Returns an empty list for null input.
     */
    protected ArrayList<BaseRowDescriptor> addDetailAttachmentRowDescriptor(List<DTOAttachment> attachments) {
        ArrayList<BaseRowDescriptor> attachmentRowDescriptors = new ArrayList<>();
        if (attachments == null) {
            return attachmentRowDescriptors;
        }

        for (int index = 0; index < attachments.size(); index++) {
            DTOAttachment attachment = attachments.get(index);
            UserInfo fileUserInfo = UserInfo.getActivityUserInfo(
                    AttachmentPickerActivity.class,
                    attachment.getFileName(),
                    1,
                    new ReflectArgs[]{new ReflectArgs(null, DTOAttachment.class, attachment.realGuid())}
            );
            // The label falls back to the unnamed text when the file name is null or empty, while
            // the picker title above still receives the raw file name.
            String attachmentLabel = StringExtensions.isNotNullOrEmpty(attachment.getFileName())
                    ? attachment.getFileName()
                    : Language.trans(R.string.CreateActivity_Unnamed_L);
            BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(
                    Language.trans(R.string.ActivityDetails_Attachments_L),
                    attachmentLabel,
                    R.drawable.attachments
            );
            // Ids follow the list index, as in the creation rows, so both lists share the same id
            // sequence.
            rowDescriptor.id = getAttachmentViewId(index);
            rowDescriptor.mUserInfo = fileUserInfo;

            attachmentRowDescriptors.add(rowDescriptor);
        }
        return attachmentRowDescriptors;
    }

    @NonNull
    protected ActionModeType getModeFromType() {
        // MODE_PICK for create or edit types, MODE_SHOW otherwise.
        return isCreateOrEdit() ? ActionModeType.MODE_PICK : ActionModeType.MODE_SHOW;
    }

    public boolean isCreateOrEdit() {
        // With the default isEditableByScreenConfig this is true for types 0, 2, 3, 4 and 5, and
        // false for 1 and any other code.
        return isCreateType() || isEditType();
    }

    public boolean isCreateType() {
        return type == 2 || type == 5;
    }

    protected boolean isEditDraftType() {
        return type == 4;
    }

    public boolean isDetailType() {
        return type == 1;
    }

    /**
     * Inline layout: a red header row followed by one row per error, each opening
     * ERPErrorDetailContainer for that error's real GUID. Null when errors is null or empty.
     */
    @Nullable
    private static <T extends DTOSyncObject> GroupViewDescriptor getERPErrorDescriptorInlineMode(@NonNull T dto,
                                                                                                 @Nullable List<DTOERPError> errors) {
        GroupViewDescriptor group = null;
        if (errors != null && !errors.isEmpty()) {
            SimpleTextRowDescriptor headerRow = new SimpleTextRowDescriptor(R.string.ERPError_GenericMessage_Inline_Mode);
            headerRow.setBackgroundColorResId(R.color.tomato_red);
            group = CreateGroupViewDescriptor(headerRow);

            // The factory may return null, in which case no error rows are added.
            if (group != null) {
                group.setMarginTop(0);
                group.setDividerVisible(false);
                DTOERPError ERPError;
                ErpErrorRowDescriptor row;
                for (int i = 0, size = errors.size(); i < size; i++) {
                    ERPError = errors.get(i);

                    row = new ErpErrorRowDescriptor(ERPError.getErrorMessage());
                    final UserInfo userInfo = UserInfo.getActivityUserInfo(
                            ERPErrorDetailContainer.class,
                            Language.trans(R.string.ActivityDetails_BusinessPartner_L),
                            new ReflectArgs[]{new ReflectArgs(null, DTOERPError.class, ERPError.realGuid())}
                    );
                    row.setUserInfo(userInfo);
                    row.setNoSpaceWhenNoIcon(true);
                    group.add(row);
                }
            }
        }
        return group;
    }

    /**
     * The non-inline layout shows only the error picked by getFirstErpError, with its code and
     * message, under a generic message row allowing up to 10 detail lines. Null when no such error
     * exists.
     */
    @Nullable
    private static <T extends DTOSyncObject> GroupViewDescriptor getERPErrorDescriptor(@NonNull T dto, boolean isInlineMode, @Nullable List<DTOERPError> errors) {
        if (isInlineMode) {
            return getERPErrorDescriptorInlineMode(dto, errors);
        } else {
            DTOERPError latestError = DTOSyncObjectUtilsKt.getFirstErpError(errors);
            GroupViewDescriptor group = null;
            if (latestError != null) {
                SimpleRowDescriptor desc = new SimpleRowDescriptor(0, Language.trans(R.string.ERPError_GenericMessage));
                desc.configBaseParams(false, true, false);
                desc.setDetailLabelMaxLine(10);
                final UserInfo userInfo = UserInfo.getActivityUserInfo(
                        ERPErrorDetailContainer.class,
                        Language.trans(R.string.ActivityDetails_BusinessPartner_L),
                        new ReflectArgs[]{new ReflectArgs(null, DTOERPError.class, latestError.realGuid())}
                );
                BaseRowDescriptor errorRow = new ErrorRowDescriptor(Language.trans(R.string.ERPError_ErrorCode), latestError.getErrorCode(),
                        Language.trans(R.string.ERPError_ErrorMessage), latestError.getErrorMessage());
                errorRow.mUserInfo = userInfo;

                group = CreateGroupViewDescriptor(desc, errorRow);
            }
            return group;
        }
    }

    /**
     * Detail type only; other types get null. The rows are built with isLightIcon false, so the
     * all-checklists row is included when its own conditions hold.
     */
    @Nullable
    protected GroupViewDescriptor getAllChecklistWithAssignmentsDescriptor(String relatedRealGuid,
                                                                           Permission.UIPermissionValue uiPermission,
                                                                           @IdRes int requestCode) {
        if (isDetailType() == false) {
            return null;
        }
        GroupViewDescriptor groupViewDescriptor = null;
        final ArrayList<BaseRowDescriptor> checklistRows = getAllChecklistWithAssignmentsRowDescriptors(relatedRealGuid, uiPermission, requestCode, false);
        if (JavaUtils.isNotEmpty(checklistRows)) {
            groupViewDescriptor = new GroupViewDescriptor();
            // Inline mode puts a list header first and switches the group to the custom style
            // without dividers.
            if (isInlineMode()) {
                groupViewDescriptor.add(new GroupHeaderDescriptor(R.string.Checklist_List_Title_L));
                groupViewDescriptor.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE;
                groupViewDescriptor.setDividerVisible(false);
            }
            groupViewDescriptor.addAll(checklistRows);
        }
        return groupViewDescriptor;
    }

    @NonNull
    protected ArrayList<BaseRowDescriptor> getAllChecklistWithAssignmentsRowDescriptors(String relatedObjectGuid,
                                                                                        Permission.UIPermissionValue uiPermission,
                                                                                        @IdRes int requestCode,
                                                                                        boolean isLightIcon) {
        final ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();

        // Detail screens pass a limit of 3 instances, while create and edit pass 0.
        int limit = isCreateOrEdit() ? 0 : CHECKLISTS_CARDS_LIMIT;
        int predefinedCount;

        // Inline mode lists checklist instances and leaves predefinedCount at 0, so the
        // all-assignments row never appears inline. Otherwise predefined assignments are listed
        // instead.
        if (isInlineMode()) {

            final List<DTOChecklistInstance> checklists = DTOChecklistInstanceUtils.getFirstChecklists(relatedObjectGuid, limit);
            for (int i = 0, size = checklists.size(); i < size; i++) {
                DTOChecklistInstance instance = checklists.get(i);
                final ChecklistStatusDetails status = ChecklistUtils.getStatusDetails(instance, false);
                // A delete option needs subclass support, create or edit mode, and the instance's
                // own canBeDeleted.
                final boolean showDelete = isChecklistDeletionSupported() && isCreateOrEdit() && instance.canBeDeleted();
                final ChecklistRowDescriptorInput input =
                        new ChecklistRowDescriptorInput(
                                instance.realGuid(),
                                instance.getTemplate(),
                                instance.getDescription(),
                                instance.getCreateDateTime(),
                                i == 0 ? R.drawable.checklists : 0,
                                R.id.activityChecklist,
                                status.getStatusColorByVisibility(),
                                isInlineMode(),
                                false,
                                isLongTapForEditEnabled(),
                                showDelete
                        );
                rowDescriptors.add(IDescriptorUtils.getChecklistRowDescriptor(input));
            }
            predefinedCount = 0;
        } else { // predefined checklist
            List<DTOChecklistAssignment> predefinedChecklists = DBUtilities.fetchAllPredefinedChecklistAssignments(relatedObjectGuid);
            predefinedCount = predefinedChecklists.size();
            for (int i = 0; i < predefinedCount; i++) {
                // Only the first row gets the checklist icon, both here and in the inline loop.
                rowDescriptors.add(
                        getRowDescriptorWithPredefinedChecklistAssignment(predefinedChecklists.get(i),
                                R.id.mActivityPredefinedChecklistAssignment,
                                i == 0 ? R.drawable.checklists : 0,
                                isInlineMode(), isLongTapForEditEnabled()));
            }
        }

        // The all-checklists row is added unless the caller asks for light icons;
        // getAllChecklistsDescriptor itself still returns null outside detail type, without
        // permission, or with no instances.
        if (!isLightIcon) {
            final List<DTOChecklistInstance> allChecklists = DBUtilities.fetchItemsForDetailsDisplay(DTOChecklistInstance.class,
                    "objectId",
                    relatedObjectGuid,
                    4);
            final BaseRowDescriptor rowDescriptor = getAllChecklistsDescriptor(relatedObjectGuid, allChecklists, uiPermission, requestCode, isInlineMode());
            if (rowDescriptor != null) {
                rowDescriptors.add(rowDescriptor);
            }
        }

        // The all-assignments row appears only when at least one predefined assignment was listed.
        final BaseRowDescriptor predefinedRow = getAllChecklistAssignmentsRowDescriptor(predefinedCount > 0, relatedObjectGuid);
        if (predefinedRow != null) {
            rowDescriptors.add(predefinedRow);
        }
        return rowDescriptors;
    }

    /**
     * Builds a row for a predefined assignment from its template. The template must be non-null,
     * since its description is read directly.
     */
    private static BaseRowDescriptor getRowDescriptorWithPredefinedChecklistAssignment(DTOChecklistAssignment checklistAssignment,
                                                                                       @IdRes int id,
                                                                                       @DrawableRes int iconRes,
                                                                                       boolean inline,
                                                                                       boolean isLongTapForEdit) {
        DTOChecklistTemplate checklistTemplate = checklistAssignment.getTemplate();
        final ChecklistRowDescriptorInput input =
                new ChecklistRowDescriptorInput(
                        checklistAssignment.realGuid(),
                        checklistTemplate,
                        checklistTemplate.getDescription(),
                        checklistAssignment.getCreateDateTime(),
                        iconRes,
                        id,
                        inline,
                        true,
                        isLongTapForEdit
                );
        return IDescriptorUtils.getChecklistRowDescriptor(input);
    }

    /**
     * Null unless in detail type, with checklist UI permission and a non-empty list. Inline mode
     * returns an open-list footer whose UserInfo carries the opened and closed predicates;
     * otherwise it returns the counts row, using requestCode as its id.
     */
    @Nullable
    public BaseRowDescriptor getAllChecklistsDescriptor(String objectId, List<DTOChecklistInstance> checklistInstances,
                                                        Permission.UIPermissionValue uiPermission,
                                                        @IdRes int requestCode,
                                                        boolean inline) {
        if (isDetailType() == false || !DTOChecklistInstanceUtils.hasUIPermissionValue(uiPermission) || !JavaUtils.isNotEmpty(checklistInstances)) {
            return null;
        }
        if (inline && !checklistInstances.isEmpty()) {
            BaseRowDescriptor footer = new ListGroupFooterDescriptor(R.string.open_list);
            UserInfo userInfo = DTOChecklistInstanceUtils.getChecklistInstanceListUserInfo(
                    DTOChecklistInstanceUtils.predicateOpenedRelatedObject(objectId),
                    DTOChecklistInstanceUtils.predicateClosedRelatedObject(objectId)
            );
            footer.setUserInfo(userInfo);
            return footer;
        } else if (!inline) {
            return getAllChecklistsDescriptor(requestCode, objectId);
        }
        return null;
    }

    /**
     * Counts opened and closed checklists for the object and passes their predicates along; id is
     * forwarded as the request code.
     */
    protected static BaseRowDescriptor getAllChecklistsDescriptor(@IdRes int id, String objectId) {
        return getAllChecklistsDescriptor(id,
                DTOChecklistInstanceUtils.getNumberOfOpenedChecklists(objectId),
                DTOChecklistInstanceUtils.getNumberOfClosedChecklists(objectId),
                DTOChecklistInstanceUtils.predicateOpenedRelatedObject(objectId),
                DTOChecklistInstanceUtils.predicateClosedRelatedObject(objectId));
    }

    @NonNull
    protected static BaseRowDescriptor getAllChecklistsDescriptor(int requestCode, int checklistOpened,
                                                                  int checklistClosed, String openedChecklistWhere,
                                                                  String closedChecklistWhere) {
        return IDescriptorUtils.getAllChecklistsDescriptor(
                requestCode,
                checklistOpened,
                checklistClosed,
                openedChecklistWhere,
                closedChecklistWhere
        );
    }

    /**
     * Null when isRemaining is false. Otherwise it builds a row with a fixed id that opens
     * ChecklistAssignmentModuleContainer with a list filtered by the parent's GUID.
     */
    private BaseRowDescriptor getAllChecklistAssignmentsRowDescriptor(boolean isRemaining, String parentObjectGuid) {
        BaseRowDescriptor allChecklistAssignmentsRowDescriptor = null;
        if (isRemaining) {
            final String title = Language.trans(R.string.ChecklistAssignment_AllPlural);
            allChecklistAssignmentsRowDescriptor = new NormalRowDescriptor(
                    title,
                    null,
                    R.drawable.checklists
            );
            allChecklistAssignmentsRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                    ChecklistAssignmentModuleContainer.class,
                    title,
                    null
            );
            allChecklistAssignmentsRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(ChecklistAssignmentListFragment.class,
                    null,
                    null,
                    null,
                    DTOChecklistAssignmentUtilsKt.getAllChecklistAssignmentByParentId(parentObjectGuid)
            );
            allChecklistAssignmentsRowDescriptor.id = R.id.mActivityAllChecklistAssignment;
        }
        return allChecklistAssignmentsRowDescriptor;
    }

    /**
     * Targets the "setRemarks" setter and the default notes label (titleResId 0).
     */
    @Nullable
    public BaseRowDescriptor getNotesDescriptor(String title, int maxLength, boolean singleLine, @IdRes int id) {
        return getNotesDescriptor("setRemarks", title, maxLength, singleLine, id, 0);
    }

    /**
     * Callers choose the setter name carried by the picker's ReflectArgs; titleResId 0 selects the
     * default notes label.
     */
    @Nullable
    public BaseRowDescriptor getNotesDescriptor(String method, String title, int maxLength, boolean singleLine, @IdRes int id,
                                                int titleResId) {
        return getNotesDescriptor(method, title, maxLength, singleLine, id, titleResId, false);
    }

    /**
     * The title parameter holds the note text, not a label. Detail screens with empty text get
     * null unless showNotesInAnyMode, and the id is set on whichever row is built.
     */
    @Nullable
    private BaseRowDescriptor getNotesDescriptor(String method, String title, int maxLength, boolean singleLine, @IdRes int id,
                                                 int titleResId, boolean showNotesInAnyMode) {
        LabeledRowDescriptor rowDescriptor;
        if (!showNotesInAnyMode && JavaUtils.isNullOrEmptyString(title) && isDetailType()) {
            return null;
        } else if (isInlineMode()) {
            // Inline notes are editable in edit or create types, or when shown in any mode.
            boolean isRemarkEditable = isEditType() || isCreateType() || showNotesInAnyMode;
            final TextInputInlineDescriptor remarksItemDescriptor = new TextInputInlineDescriptor(titleResId == 0 ? R.string.Notes_L : titleResId, null);
            rowDescriptor = remarksItemDescriptor;
            rowDescriptor.setEditable(isRemarkEditable);
            remarksItemDescriptor.setContent(title);
            if (!isRemarkEditable && singleLine) {
                remarksItemDescriptor.setMaxLines(Integer.MAX_VALUE);
            }
            // Content is capped at maxLength, and long text can be expanded through show-more.
            remarksItemDescriptor.setContentMaxLength(maxLength);
            remarksItemDescriptor.setShowMoreEnabled(true);
            remarksItemDescriptor.setMaxLines(5);
            remarksItemDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled());
            rowDescriptor.setBlankSpaceWhenNoIcon(true);
            remarksItemDescriptor.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        } else {
            // Non-inline rows use MODE_PICK for the same conditions that make inline notes
            // editable, and MODE_SHOW otherwise.
            final ActionModeType actionModeType = isEditType() || isCreateType() || showNotesInAnyMode ?
                    ActionModeType.MODE_PICK :
                    ActionModeType.MODE_SHOW;
            NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(null,
                    Language.trans(titleResId == 0 ? R.string.Notes_L : titleResId), null);
            rowDescriptor = normalRowDescriptor;
            normalRowDescriptor.detailLabel = title;
            // Read-only single-line notes get an unlimited detail line count, so the full text
            // shows.
            if (actionModeType != ActionModeType.MODE_PICK && singleLine) {
                normalRowDescriptor.detailLabelMaxLine = Integer.MAX_VALUE;
            }
            // The picker writes the edited text back through the named setter, capped at
            // maxLength.
            final UserInfo notesUserInfo = UserInfo.getPickerTextUserInfo(
                    Language.trans(R.string.Notes_L),
                    new ReflectArgs[]{
                            new ReflectArgs(method, String.class, title)
                    },
                    maxLength, true);
            normalRowDescriptor.mUserInfo = notesUserInfo;
            normalRowDescriptor.configBaseParams(true, false, true, actionModeType);
        }
        rowDescriptor.id = id;
        return rowDescriptor;
    }

    /**
     * Uses the "setRemarks" setter with id 0 and the default notes label.
     */
    public BaseRowDescriptor getNotesDescriptor(String remarks, int maxLength, boolean singleLine) {
        return getNotesDescriptor("setRemarks", remarks, maxLength, singleLine, 0, 0);
    }

    /**
     * Uses id 0 and a caller-chosen title resource, where 0 falls back to the notes label.
     */
    protected BaseRowDescriptor getNotesDescriptorCustomTitle(String value, int maxLength, boolean singleLine, int titleResId) {
        return getNotesDescriptor("setRemarks", value, maxLength, singleLine, 0, titleResId);
    }

    protected static <T extends Persistent> BaseRowDescriptor getAllEffortsDescriptor(
            @NonNull T dto, @IdRes int requestCode, boolean isInlineMode, boolean isShowAllEfforts, boolean isShowAddButton) {
        // The fixed false sits in the sixth argument here, as in the list overload; each position
        // must match what the input constructor expects.
        return IDescriptorUtils.getAllEffortsDescriptor(new EffortsDescriptorInput(
                dto.realGuid(), requestCode, isInlineMode, isShowAllEfforts, isShowAddButton, false, dto.getClass()));
    }

    /**
     * Same as the five-argument overload, with the caller choosing the edit-button flag.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllEffortsDescriptor(
            @NonNull T dto,
            @IdRes int requestCode,
            boolean isInlineMode,
            boolean isShowAllEfforts,
            boolean isShowAddButton,
            boolean isShowEditButton) {
        return IDescriptorUtils.getAllEffortsDescriptor(new EffortsDescriptorInput(
                dto.realGuid(),
                requestCode,
                isInlineMode,
                isShowAllEfforts,
                isShowAddButton,
                isShowEditButton,
                dto.getClass()
        ));
    }

    /**
     * For a set of GUIDs instead of one DTO; no owning class is passed, so the input gets null.
     */
    protected static BaseRowDescriptor getAllEffortsDescriptor(
            List<String> guids,
            @IdRes int requestCode,
            boolean isInlineMode,
            boolean isShowAllEfforts,
            boolean isShowAddButton) {
        return IDescriptorUtils.getAllEffortsDescriptor(new EffortsDescriptorInput(
                guids, requestCode, isInlineMode, isShowAllEfforts, isShowAddButton, false, null));
    }

    /**
     * Builds the expenses input from the DTO's GUID and class, with the fixed false flag.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllExpensesDescriptor(
            @NonNull T dto, @IdRes int requestCode, boolean isInline, boolean isShowAllExpenses, boolean isShowAddButton) {
        return IDescriptorUtils.getAllExpensesDescriptor(new ExpensesDescriptorInput(
                dto.realGuid(), requestCode, isInline, isShowAllExpenses, isShowAddButton, false, dto.getClass()));
    }

    /**
     * Six-argument expenses variant that takes an edit-button flag from the caller.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllExpensesDescriptor(
            @NonNull T dto,
            @IdRes int requestCode,
            boolean isInline,
            boolean isShowAllExpenses,
            boolean isShowAddButton,
            boolean isShowEditButton) {
        return IDescriptorUtils.getAllExpensesDescriptor(new ExpensesDescriptorInput(
                dto.realGuid(), requestCode, isInline, isShowAddButton, isShowEditButton, isShowAllExpenses, dto.getClass()));
    }

    /**
     * For a set of GUIDs; the owning class is null and both trailing flags are false.
     */
    protected static BaseRowDescriptor getAllExpensesDescriptor(
            @NonNull List<String> guids, @IdRes int requestId,
            boolean isInline, boolean isShowAddButton) {
        return IDescriptorUtils.getAllExpensesDescriptor(new ExpensesDescriptorInput(
                guids, requestId, isInline, isShowAddButton, false, false, null));
    }

    /**
     * Mileage rows come from DTOMileageUtils rather than IDescriptorUtils, unlike the other
     * collections here.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllMileagesDescriptor(
            @NonNull T dto, @IdRes int requestId, boolean isInlineMode,
            boolean isShowAllMileages, boolean isShowAddButton) {
        return DTOMileageUtils.getAllMileagesDescriptor(new MileagesDescriptorInput(
                dto.realGuid(), requestId, isInlineMode, isShowAllMileages, isShowAddButton, false, dto.getClass()));
    }

    /**
     * Six-argument mileage variant that takes an edit-button flag from the caller.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllMileagesDescriptor(
            @NonNull T dto,
            @IdRes int requestId,
            boolean isInlineMode,
            boolean isShowAllMileages,
            boolean isShowAddButton,
            boolean isShowEditButton) {
        return DTOMileageUtils.getAllMileagesDescriptor(new MileagesDescriptorInput(
                dto.realGuid(),
                requestId,
                isInlineMode,
                isShowAddButton,
                isShowEditButton,
                isShowAllMileages,
                dto.getClass()
        ));
    }

    /**
     * For a set of GUIDs; the owning class is null and both trailing flags are false.
     */
    protected static BaseRowDescriptor getAllMileagesDescriptor(
            @NonNull List<String> guids,
            @IdRes int requestId,
            boolean isInline,
            boolean isShowAddButton) {
        return DTOMileageUtils.getAllMileagesDescriptor(new MileagesDescriptorInput(
                guids, requestId, isInline, isShowAddButton, false, false, null));
    }

    /**
     * Builds the materials input from the DTO's GUID and class, with the fixed false flag.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllMaterialsDescriptor(
            @NonNull T dto, @IdRes int requestCode, boolean isInlineMode, boolean isShowAllMaterials, boolean isShowAddButton) {
        return IDescriptorUtils.getAllMaterialsDescriptor(new MaterialsDescriptorInput(
                dto.realGuid(),
                requestCode,
                isInlineMode,
                isShowAllMaterials,
                isShowAddButton,
                false,
                dto.getClass()
        ));
    }

    /**
     * Six-argument materials variant that takes an edit-button flag from the caller.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllMaterialsDescriptor(
            @NonNull T dto,
            @IdRes int requestCode,
            boolean isInlineMode,
            boolean isShowAllMaterials,
            boolean isShowAddButton,
            boolean isShowEditButton) {
        return IDescriptorUtils.getAllMaterialsDescriptor(new MaterialsDescriptorInput(
                dto.realGuid(),
                requestCode,
                isInlineMode,
                isShowAddButton,
                isShowEditButton,
                isShowAllMaterials,
                dto.getClass()
        ));
    }

    /**
     * For a set of GUIDs; the owning class is null and both trailing flags are false.
     */
    protected static BaseRowDescriptor getAllMaterialsDescriptor(
            @NonNull List<String> guids,
            @IdRes int requestCode,
            boolean isInlineMode,
            boolean isShowAddButton) {
        return IDescriptorUtils.getAllMaterialsDescriptor(new MaterialsDescriptorInput(
                guids, requestCode, isInlineMode, isShowAddButton, false, false, null));
    }

    /**
     * Clean up cached data before binding data.
     */
    public void cleanUp() {
        // getAllDescriptors performs the same reset itself, so this is needed only for rows built
        // outside it.
        this.udfValueViewIdProvider.cleanUp();
    }

    public void setLoadUdfDefaults(boolean loadUdfDefaults) {
        // Read by setupUdfValues on the next creation UDF build; changing it afterwards does not
        // alter rows already built.
        this.loadUdfDefaults = loadUdfDefaults;
    }

    /**
     * Enum identity test, e.g. (MODE_PICK, MODE_SHOW, MODE_PICK) gives true, and an empty list
     * gives false.
     */
    public static boolean isModeOfType(@NonNull ActionModeType modeType, @NonNull ActionModeType... anotherModeType) {
        boolean toBeTested = false;
        for (ActionModeType aType : anotherModeType) {
            if (aType == modeType) {
                toBeTested = true;
                break;
            }
        }
        return toBeTested;
    }

    @Nullable
    protected NormalRowDescriptor getDecisionStatusDescriptor(@IdRes int id, @NonNull DTOApprovableObject dto) {
        // A status row appears only on detail screens with approval activated and a status other
        // than "EMPTY"; otherwise the result is null.
        NormalRowDescriptor descriptor = null;
        if (isDetailType() && dto.hasApprovalActivated()) {
            final String status = dto.pickApprovalDecisionStatus();
            if (!"EMPTY".equals(status)) {
                final String title = Language.trans(R.string.effort_approval_decision_status);
                final String text = DTOApproval.pickDecisionStatusDescription(status);
                descriptor = new NormalRowDescriptor(title, text);
                descriptor.id = id;
                descriptor.configBaseParams(false, false, false, ActionModeType.MODE_SHOW);
                // Inline mode reserves blank space where the icon would be, so the text lines up
                // with iconed rows.
                descriptor.setBlankSpaceWhenNoIcon(isInlineMode());
            }
        }
        return descriptor;
    }

    @Nullable
    protected NormalRowDescriptor getDecisionRemarksDescriptor(@IdRes int id, @NonNull DTOApprovableObject dto) {
        // A remarks row appears only on detail screens with approval activated and non-blank
        // remarks. The row shows wrapped text, while its read-only picker gets the original
        // remarks.
        NormalRowDescriptor descriptor = null;
        if (isDetailType() && dto.hasApprovalActivated()) {
            final String remarks = dto.pickApprovalDecisionRemarks();
            if (StringExtensions.isNotNullNorBlank(remarks)) {
                final String title = Language.trans(R.string.effort_approval_decision_remarks);
                descriptor = new NormalRowDescriptor(title, StringExtensions.wrapContent(remarks));
                descriptor.id = id;
                descriptor.mUserInfo = UserInfo.getPickerTextUserInfo(
                        Language.trans(R.string.effort_approval_decision_remarks),
                        new ReflectArgs[]{new ReflectArgs(null, String.class, remarks)}, 1024);
                descriptor.configBaseParams(false, false, false, ActionModeType.MODE_SHOW);
                descriptor.setBlankSpaceWhenNoIcon(isInlineMode());
            }
        }
        return descriptor;
    }

    /**
     * Builds the purchase-order input from the DTO's GUID and class, with the fixed false flag.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllPurchaseOrdersDescriptor(
            @NonNull T dto, @IdRes int requestCode, boolean isInline, boolean isShowAllPurchaseOrders, boolean isShowAddButton) {
        return IDescriptorUtils.getAllPurchaseOrdersDescriptor(new PurchaseOrderDescriptorInput(
                dto.realGuid(), requestCode, isInline, isShowAllPurchaseOrders, isShowAddButton, false, dto.getClass()));
    }

    /**
     * Six-argument purchase-order variant that takes an edit-button flag from the caller.
     */
    protected static <T extends Persistent> BaseRowDescriptor getAllPurchaseOrdersDescriptor(
            @NonNull T dto,
            @IdRes int requestCode,
            boolean isInline,
            boolean isShowAllPurchaseOrders,
            boolean isShowAddButton,
            boolean isShowEditButton) {
        return IDescriptorUtils.getAllPurchaseOrdersDescriptor(new PurchaseOrderDescriptorInput(
                dto.realGuid(), requestCode, isInline, isShowAddButton, isShowEditButton, isShowAllPurchaseOrders, dto.getClass()));
    }

    @Nullable
    protected BaseRowDescriptor getExternalIdRowDescriptor(@Nullable DTOSyncObject dto) {
        // Null dto gives null.
        if (dto == null) {
            return null;
        }
        final String externalId = dto.getExternalId();
        // Hidden on detail screens without an external id, and on create or edit screens unless
        // editable by screen config. For example, type 3 gives null, type 5 gives an editable row,
        // and type 1 with an id gives a read-only row.
        if ((TextUtils.isEmpty(externalId) && isDetailType()) || (isCreateOrEdit() && !isEditableByScreenConfig())) {
            return null;
        }
        LabeledRowDescriptor rowDescriptor;
        if (isInlineMode()) {
            TextInputInlineDescriptor inlineDescriptor = new TextInputInlineDescriptor(R.string.external_id_label, externalId);
            inlineDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled());
            rowDescriptor = inlineDescriptor;
            rowDescriptor.setBlankSpaceWhenNoIcon(true);
            // Editing is limited to 128 characters, both inline and through the picker.
            if (isEditableByScreenConfig()) {
                rowDescriptor.setEditable(true);
                inlineDescriptor.setContentMaxLength(128);
            }
        } else {
            rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.external_id_label), externalId);
            if (isEditableByScreenConfig()) {
                rowDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(
                        Language.trans(R.string.external_id_label),
                        new ReflectArgs[]{new ReflectArgs(String.class, externalId)},
                        128,
                        false);
                rowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
            }
        }
        // The fixed id applies to both variants, so only one external id row per screen can be
        // found by id.
        rowDescriptor.id = R.id.scDescExternalId;
        return rowDescriptor;
    }

    /**
     * @return the label for a specific item to be used in a detail page, or null if there is no item.
     */
    @Nullable
    public static String getDetailLabel(@Nullable DTOSyncObject dto) {
        String r = null;
        // A null dto returns null rather than a placeholder, unlike getMergeDisplayLabel.
        if (dto == null) {
            return r;
        }

        // An unavailable DTO shows the cannot-show-details text instead of its own description.
        if (!dto.getDTOAvailable()) {
            r = Language.trans(R.string.General_CannotShowDetailsOfObject_L);
        } else {
            r = dto.fetchDetailDescribe();
        }
        return r;
    }

    /**
     * This method is used when creating values to display in a bottom sheet to merge two objects.
     *
     * @param dto the source data object for the cell's content to be displayed on the bottom sheet.
     * @return the label to display to the human user.
     */
    @Nullable
    public static String getMergeDisplayLabel(@Nullable DTOSyncObject dto) {
        String r = null;
        // Unlike getDetailLabel, a null dto yields the translated no-value text, so the merge
        // sheet always has a label.
        if (dto == null) {
            r = Language.trans(R.string.General_NoValue);
        } else if (!dto.getDTOAvailable()) {
            r = Language.trans(R.string.General_CannotShowDetailsOfObject_L);
        } else {
            r = dto.fetchDetailDescribe();
        }
        return r;
    }

    public boolean isLongTapForEditEnabled() {
        // Computed once from the current type and the subclass's edit hook: true only for detail
        // type with editing enabled. Later type changes are not seen until the cache is cleared
        // here or by getAllDescriptors in detail mode.
        if (this.isLongTapForEditEnabled == null) {
            this.isLongTapForEditEnabled = isDetailType() && isEditActionEnabled();
        }
        return this.isLongTapForEditEnabled;
    }

    /**
     * Resets the cached long-tap-for-edit flag so that it is computed again on the next request.
     */
    public void invalidateLongTapForEditEnabled() {
        this.isLongTapForEditEnabled = null;
    }
}
