package com.galderel.android.ui.screenconfig

import android.text.InputType
import androidx.annotation.CallSuper
import com.galderel.android.components.screenconfig.single.Group
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.LabeledRowDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.filler.UdfDescriptorFiller
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.SimpleTextRowDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.descriptor.serviceCall.ObjectDescriptorContext
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.util.fetchNoSyncedAttachmentsExcludeVoice
import com.galderel.android.entities.util.fetchSyncedAttachmentsExcludeVoice
import com.galderel.android.entities.util.hasPermissioForCreateValueALLOrOwn
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.BooleanExtensions
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.StringExtensions
import com.sap.fsm.R
import utilities.Trace

/**
 * Upper limit on text length shared by configurable screens.
 */
const val MAX_TEXT_LENGTH = 512

/**
 * Base classes for descriptors can implement this class if they want to support descriptor entity
 * screen configuration.
 */
abstract class ScreenConfigurableDescriptor<D : DTOSyncObject?> :
    IDescriptor(){

    /**
     * Is descriptor screen configuration data ready to be used for rendering. Correct descriptor
     * lifecycle prevents it from trying to render before [.setup] and also from accessing
     * [screenConfigValuesLoader] before it is set.
     */
    @Volatile
    var isSetUpFinished = false
    private var originalType = 0

    private val TAG = ScreenConfigurableDescriptor::class.simpleName!!

    /**
     * Transient data holder. Its intended lifecycle is only relevant during [.setup]
     * descriptor lifecycle step.
     */
    private var loader: ScreenConfigValuesLoader<D>? = null
    /**
     * Throws until setup has run. Members that can be called earlier check loader first or use
     * initializedScreenConfigValuesLoader.
     */
    val screenConfigValuesLoader: ScreenConfigValuesLoader<D>
        get() = loader ?: throw UninitializedPropertyAccessException("screenConfigValuesLoader")
    /**
     * This variable holds the ref to Screen configuration Udf element adapter to breakout some logic
     * from the base descriptor class
     */
    private lateinit var screenConfigurationUdfDescriptorAdapter: ScreenConfigurationUdfDescriptorAdapter
    private val allDescriptors: MutableList<BaseRowDescriptor> = ArrayList<BaseRowDescriptor>()
    private val expressionEvaluationErrorList = ArrayList<String>()
    private val descriptorProcessor: (String, BaseRowDescriptor, Boolean) -> Unit =
        { field: String, descriptor: BaseRowDescriptor, isCreationMode: Boolean ->
            if (isCreationMode) {
                setCreationDescriptorAttributes(
                    field,
                    descriptor
                )
                allDescriptors.add(descriptor)
            } else {
                setTranslatedLabelOnDescriptor(field, descriptor)
            }
        }

    private val configurableCreationDescriptor: List<BaseGroupDescriptor?>
        /**
         * Creates descriptor for supported layout configuration format version with
         * [!getScreenConfigValuesLoader] != null.
         *
         * @return Descriptor for creation of entity.
         */
        get() = getConfigurableDescription(true)

    private val configurableDetailDescriptor: List<BaseGroupDescriptor?>
        /**
         * Creates descriptor for supported layout configuration format version with
         * [!getScreenConfigValuesLoader] != null.
         *
         * @return Descriptor for presentation of entity details.
         */
        get() = getConfigurableDescription(false)

    protected abstract val syncObject: DTOSyncObject

    /* ---------------------------------------------- Lifecycle --------------------------------------------------- */ /**
     * Performs initialization of the descriptor with the newly processed screen configuration data.
     * This method needs to be called in between of descriptor lifecycle steps [ ][IDescriptor.loadAsyncData] and [ ][.cleanUp].
     *
     * @param screenConfigValuesLoader [ScreenConfigValuesLoader] object with the data required
     * for building the screen configuration.
     */
    open fun setup(screenConfigValuesLoader: ScreenConfigValuesLoader<D>) {
        this.loader = screenConfigValuesLoader

        val udfNames: MutableList<String> = ArrayList()
        val udfGroupsNames: MutableList<String> = ArrayList()
        val groups = screenConfigValuesLoader.layoutGroups
        // Udf and udf group names are only gathered when the loader supports screen configuration.
        // With no layout groups, the adapter gets empty lists.
        if (screenConfigValuesLoader.supportsDtoScreenConfig() && groups != null) {
            for (layoutGroup in groups) {
                val fields: List<String> = layoutGroup.fields
                for (udf in fields) {
                    if (screenConfigValuesLoader.isFieldAnUdf(udf)) {
                        // a field bound to a regular udf
                        val udfName: String = screenConfigValuesLoader.getUdfNameFromField(udf)
                        udfNames.add(udfName)
                    } else if (screenConfigValuesLoader.isFieldAnUdfGroup(udf)) {
                        // a field bound to a udf group
                        val udfGroupName: String = screenConfigValuesLoader.getUdfGroupNameFromField(udf)
                        udfGroupsNames.add(udfGroupName)
                    }
                }
            }
        }

        screenConfigurationUdfDescriptorAdapter = ScreenConfigurationUdfDescriptorAdapter(
            udfNames, udfGroupsNames, this,
            isInlineMode
        )
        // Errors from the loader's own evaluation are queued now, so they show up in the error
        // group of the first build.
        addCollectionToExpressionEvaluationErrorList(screenConfigValuesLoader.expressionEvaluationErrorList)

        // Set last, so a reader that sees true also sees the loader and the udf adapter assigned.
        this.isSetUpFinished = true
    }

    /* ---------------------- Builds right descriptor data ------------------------------- */
    /* ---------------------- UI descriptors ------------------------------- */
    /* --------------------------- Descriptor generation methods --------------------------------------- */
    /**
     * Translates the title of a layout group, falling back to the untranslated title when
     * no translation is found.
     *
     * @param title - title of the layout group
     * @return the translated title, or null
     */
    private fun getTranslatedTitle(title: String?): String? = title
        ?.let {
            val label = Language.trans(it)
            if (label.isNullOrEmpty()) it else label
        }



    /**
     * For example, a configuration key "activity" gives the field name "activity.externalId".
     */
    private fun getExternalIdKey(): String = "${screenConfigValuesLoader.screenConfigurationKey}.externalId"

    open fun canBeSaved(): Boolean {
        for (descriptor in allDescriptors) {
            if (descriptor.isRequired && !descriptor.isValidValue) {
                return false
            }
        }
        return true
    }

    /**
     * Overriding method from [IDescriptor] because descriptors for screen configurations uses
     * own implementation of which fields should be shown for everything which belongs to "Customer info".
     *
     *
     * Overriding is necessary so that it does not process "special" handling of fields that are bound to either
     * Activity {@linkplain com.galderel.android.entities.dto.DTOActivity#customer} or
     * Activity {@linkplain com.galderel.android.entities.dto.DTOActivity#installedAt installed} via
     * {@linkplain com.galderel.android.entities.dto.DTOServiceCall#installedAt} because its visibility is determined
     * by screen configuration instead of extracting it from other place like Activity.
     *
     * @see com.galderel.android.entities.InlineContainer
     */
    override fun getCustomerInfoGroupViewDescriptor(inlineContainer: InlineContainer?): GroupViewDescriptor? =
        if (loader != null && screenConfigValuesLoader.supportsDtoScreenConfig()) null
        else super.getCustomerInfoGroupViewDescriptor(inlineContainer)

    override fun getCreationUDFGroupViewDescriptor(
        holder: Persistent,
        udfMetaObjectType: DTOUdfMeta.UdfMetaObjectType?
    ): GroupViewDescriptor? = if (loader != null && screenConfigValuesLoader.supportsDtoScreenConfig()) null
    else super.getCreationUDFGroupViewDescriptor(holder, udfMetaObjectType)

    override fun <T : DTOSyncObject> getUdfMetaGroupDescriptors(t: T, filler: UdfDescriptorFiller): List<BaseGroupDescriptor> {
        // The udf groups are left out here because the configured layout places the udfs itself.
        return if (loader != null && screenConfigValuesLoader.supportsDtoScreenConfig()) emptyList()
        else super.getUdfMetaGroupDescriptors(t, filler)
    }

    override fun getDetailUDFGroupViewDescriptor(
        holder: Persistent?, udfMetaObjectType: DTOUdfMeta.UdfMetaObjectType?
    ): GroupViewDescriptor? =
        if (loader != null && screenConfigValuesLoader.supportsDtoScreenConfig()) null
    else super.getDetailUDFGroupViewDescriptor(holder, udfMetaObjectType)

    protected override fun detailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int
    ): List<BaseGroupDescriptor?> =
        if (loader != null && screenConfigValuesLoader.supportsDtoScreenConfig()) configurableDetailDescriptor
        else getDefaultDetailDescriptor(invalidationNewActionMode, actionDescriptorViewId)

    protected override fun creationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int
    ): java.util.ArrayList<BaseGroupDescriptor> =
        if (loader != null && screenConfigValuesLoader.supportsDtoScreenConfig()) configurableCreationDescriptor as java.util.ArrayList<BaseGroupDescriptor>
        else getDefaultCreationDescriptor(invalidationNewActionMode, actionDescriptorViewId) as java.util.ArrayList<BaseGroupDescriptor>

    /**
     * Retrieves the [ScreenConfigValuesLoader] enriched with details of the configuration
     * being processed but only if it was already [.setup]. The
     * [.loader] can be garbage collected and [.setup] requires more lifecycle
     * steps to happen before its available again.
     *
     * @return internals of the initialized [ScreenConfigurableDescriptor].
     * @see .setup
     */
    protected val initializedScreenConfigValuesLoader: ScreenConfigValuesLoader<D>?
        get() = if (loader != null) screenConfigValuesLoader else null

    override fun isEditActionEnabled(): Boolean =
        (isActionVisible(ExtraMenuAction.getActionName(ExtraMenuAction.ExtraMenuActionType.EDIT))
                && super.isEditActionEnabled())

    override fun cleanUp() {
        // Without setup there is no evaluator to release. The loader is dropped until the next setup.
        isSetUpFinished = false
        if (loader != null) {
            val evaluator = loader!!.evaluator
            evaluator?.cleanUp()
        }
        loader = null
        super.cleanUp()
    }
    /* --------------------------- Detail descriptor helper methods --------------------------------------- */
    /**
     * Describes and instantiates space on screen occupied by screen configuration UDFs in all
     * presence forms based on their properties.
     *
     * @param rowDescriptors       the collection where to add all the descriptors instantiated for UDFs
     * @param group                tabs from layout
     * @param field                field value
     * @param isCreationMode            true if a creation mode, false if otherwise
     * @return the GroupViewDescriptor in which the UDFs must be added or null if they fit in currentGroup
     */
    private fun getNotUdfDescriptor(
        rowDescriptors: MutableList<BaseRowDescriptor>,
        group: Group,
        field: String,
        isCreationMode: Boolean
    ): GroupViewDescriptor? {
        var groupViewDescriptor: GroupViewDescriptor? = null

        // get the visible descriptors for the field
        val descriptorListContainer: DescriptorListContainer = getVisibleFields(field, isCreationMode)

        // the descriptor is also a GroupViewDescriptor, if it has nested descriptors in it
        val tmpGroupViewDescriptor = descriptorListContainer.groupViewDescriptor
        if (tmpGroupViewDescriptor != null) {
            // A field that is alone in its group uses its own group view as that layout group.
            // Otherwise its rows are merged with the others, and its header becomes a plain label
            // row in front of them.
            if (group.fieldCount != 1) {

                // add the header at the front of the others if there are other fields on this group
                // else, use the tmpGroupViewDescriptor to render the column on a separate group view
                if (isNotNullNorEmpty(tmpGroupViewDescriptor.rowDescriptors)) {
                    for (udfDescriptor in descriptorListContainer.unmodifiableBaseRowDescriptors) {
                        // Remarks are dropped because the rows no longer sit under their own group
                        // header.
                        udfDescriptor.mControlRowsRemark = null
                    }

                    // if the UDF had a custom label, make sure this is showed once this UDF is instantiated
                    // alone (as a possible overflowed UDF)
                    val header = tmpGroupViewDescriptor.header
                    if (header != null) {
                        rowDescriptors.add(NormalRowDescriptor(header.label, null))
                    }
                }
            } else {
                groupViewDescriptor = tmpGroupViewDescriptor
            }
        }

        // set basic info about field
        for (baseDescriptor in descriptorListContainer.unmodifiableBaseRowDescriptors) {
            if (isCreationMode) {
                setCreationDescriptorAttributes(field, baseDescriptor)
            } else {
                setTranslatedLabelOnDescriptor(field, baseDescriptor)
            }
        }

        rowDescriptors.addAll(descriptorListContainer.unmodifiableBaseRowDescriptors)
        return groupViewDescriptor
    }

    /**
     * Helps to find out if a field matches an Udf Group or Kpi Field and add it to the descriptor
     * collection.
     *
     * @param field        a field value in which the checkings are based
     * @param isCreationMode    a boolean that says whether this is on a creation descriptor or not
     * @param currentGroup title of the current layout group
     * @return the GroupViewDescriptor that contains descriptors for the Udf Group / KPI, null
     * otherwise
     */
    private fun getGroupViewDescriptorForKpiAndUdf(
        field: String,
        isCreationMode: Boolean,
        currentGroup: String?
    ): Collection<BaseGroupDescriptor>? {

        // it is a KPI field, KPI should not be rendered in creation mode
        return if (screenConfigValuesLoader.isFieldAKpi(field) && !isCreationMode) {

            // it is a KPI field and it is visible, get the inline container for this DTO and render its content
            listOfNotNull(super.getCustomerInfoGroupViewDescriptor(IDescriptor.extractKPIs(syncObject)))
        } else if (screenConfigValuesLoader.isFieldARelationUdfs(field)) {
            // The relation udf description is wrapped as given; unlike the udf group branch, null
            // is not filtered out.
            listOf(
                screenConfigurationUdfDescriptorAdapter.getRelationUdfDescription(
                    currentGroup,
                    isCreationMode,
                    syncObject,
                    udfMetaObjectType,
                    isCreateOriginalType(),
                    field,
                    descriptorProcessor
                )
            )
        } else if (screenConfigValuesLoader.isFieldARelationUdfGroups(field)) {
            screenConfigurationUdfDescriptorAdapter.getRelationUdfGroupDescription(
                isCreationMode,
                field,
                syncObject,
                isCreateOriginalType(),
                descriptorProcessor
            )
        } else if (screenConfigValuesLoader.isFieldAnUdfGroup(field)) {
            listOfNotNull(
                screenConfigurationUdfDescriptorAdapter.getUdfGroupDescription(
                    isCreationMode,
                    field,
                    syncObject,
                    isCreateOriginalType(),
                    screenConfigValuesLoader,
                    descriptorProcessor
                )
            )
        } else {
            // Null, not an empty list, tells the caller to treat the field as a plain row.
            null
        }
    }


    /**
     * Method used to generate a GroupViewDescriptor that will show the fields that were in an
     * expression that couldn't be evaluated properly
     *
     * @return The GroupViewDescriptor that contains descriptors for the Expressions with errors
     */
    private fun getEvaluationErrorDescrptors(): GroupViewDescriptor? {
        var groupViewDescriptor: GroupViewDescriptor? = null
        if (expressionEvaluationErrorList.isNotEmpty()) {
            val rowDescriptorList: MutableList<BaseRowDescriptor> = java.util.ArrayList()
            for (field in expressionEvaluationErrorList) {
                val translation = Language.trans(R.string.screen_configuration_string_validation_error_messenger, field)
                val descriptor: SimpleTextRowDescriptor = SimpleTextRowDescriptor(translation)
                descriptor.textColorResId = R.color.red_500
                descriptor.backgroundColorResId = R.color.general_bg_color
                descriptor.isLeftAligned = true
                rowDescriptorList.add(descriptor);
            }
            groupViewDescriptor = screenConfigurationUdfDescriptorAdapter.createGroupViewDescriptor(
                rowDescriptorList,
                Language.trans(R.string.screen_configuration_string_validation_error_group_header),
                true
            )
            // Cleared here so that the same failed expression is not listed again on the next
            // build.
            expressionEvaluationErrorList.clear()
        }
        return groupViewDescriptor
    }

    /**
     * Creates the descriptors from the layout groups of the screen configuration.
     *
     * @param isCreationMode true for the creation descriptors, false for the detail descriptors.
     * @return List of descriptors.
     */
    private fun getConfigurableDescription(isCreationMode: Boolean): List<BaseGroupDescriptor?> {
        val createdDescription: MutableList<BaseGroupDescriptor?> = java.util.ArrayList<BaseGroupDescriptor?>()

        if (isCreationMode) {
            // Cleared before each creation build so canBeSaved only checks rows of the latest
            // build. Detail builds leave the list untouched.
            allDescriptors.clear()
            setDescriptorsEditableByConfiguration()
        } else {
            // Don't forget to use getMandatoryDetailDescriptors() to add mandatory descriptors!!
            val mandatoryDescriptors = getMandatoryDetailDescriptors()
            if (mandatoryDescriptors != null) {
                createdDescription.addAll(mandatoryDescriptors)
            }
        }

        val groups = screenConfigValuesLoader.layoutGroups
        if (groups != null) {
            for (group in groups) {
                val currentGroup = getTranslatedTitle(group.title)
                // List of descriptors that belong to currentTab
                val currentGroupDescriptors: MutableList<BaseRowDescriptor> = java.util.ArrayList()
                var groupDescriptor: GroupViewDescriptor? = null
                val fields: List<String>? = group.fields
                if (fields != null) {
                    for (field in fields) {
                        if (StringExtensions.isNullOrBlank(field)) {
                            continue
                        }
                        // A field whose visibility expression fails to evaluate, or does not
                        // evaluate to true, is never treated as a KPI or udf group. It falls
                        // through to getNotUdfDescriptor, where visibility is checked again per
                        // row.
                        val result = ScreenConfigUtils.getFieldVisibilityResult(screenConfigValuesLoader, field)
                        val isNotEvaluationError = (!result.isEvaluationError
                                && BooleanExtensions.isNotNullAndTrue(result.result))
                        // Records the failed expression here. updateDescriptorsVisibility may
                        // record the same field again during this build.
                        if (!result.isValid) {
                            result.failedExpression?.let { addToExpressionEvaluationErrorList(it) }
                        }

                        val kpiOrGroupField =
                            if (isNotEvaluationError) getGroupViewDescriptorForKpiAndUdf(
                                field, isCreationMode, currentGroup
                            ) else null
                        if (kpiOrGroupField != null) {

                            createdDescription.addAll(kpiOrGroupField)
                        } else {
                            val tmpGroupDescriptor =
                                getNotUdfDescriptor(currentGroupDescriptors, group, field, isCreationMode)
                            // When several fields in one group bring their own group view, the
                            // last one wins and the current group's rows are rendered inside it.
                            if (tmpGroupDescriptor != null) {
                                groupDescriptor = tmpGroupDescriptor
                            }
                        }
                    }
                }

                // A layout group with no visible rows adds nothing, not even its title.
                if (currentGroupDescriptors.isNotEmpty()) {
                    // No field supplied its own group view, so a new one is built from a copy of
                    // the collected rows. The copy keeps the group's row list separate from
                    // currentGroupDescriptors.
                    if (groupDescriptor == null) {
                        // descriptors on a group, create a new GroupViewDescriptor with them
                        groupDescriptor = screenConfigurationUdfDescriptorAdapter.createGroupViewDescriptor(
                            java.util.ArrayList<BaseRowDescriptor>(currentGroupDescriptors),
                            currentGroup,
                            isCreationMode
                        )
                    } else {
                        // this group is a GroupViewDescriptor itself (it might be a group for relation-udfs only),
                        // there might be descriptors to render inside it (it is possible to have more than 1 field
                        // that refers to the same relation-udf, but only with the same table set) from relation udfs
                        // values affected by fields on other groups)
                        groupDescriptor.setRowDescriptors(currentGroupDescriptors)
                    }

                    if (isInlineMode) {
                        groupDescriptor?.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
                        groupDescriptor?.setDividerVisible(false)
                    }

                    if (isCreationMode) {
                        // Rows are kept for canBeSaved only in creation mode. Udf group rows are
                        // added through descriptorProcessor instead.
                        allDescriptors.addAll(currentGroupDescriptors)
                    }

                    createdDescription.add(groupDescriptor)
                }
            }
        }

        // Runs after all groups, so errors gathered during setup and during this build's
        // visibility, editable, required and validation checks all land in one trailing group.
        // Building it clears the list, so a later build shows only new errors.
        val evaluationErrorDescriptor = getEvaluationErrorDescrptors()
        if (evaluationErrorDescriptor != null) {
            createdDescription.add(evaluationErrorDescriptor)
        }
        return createdDescription
    }

    /* --------------------------- Default descriptor --------------------------------------- */
    /**
     * this method will return the default creation descriptor for inheriting classes, which will only
     * be invoked in case of an error in the processing of the screen configuration file.
     * Must return default creation descriptor for inheriting classes as per previous
     * [.creationDescriptor] method.
     */
    protected abstract fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int
    ): java.util.ArrayList<out BaseGroupDescriptor?>

    /**
     * this method will return the default detail descriptor for inheriting classes, which will only
     * be invoked in case of an error in the processing of the screen configuration file.
     * Must return default detail descriptor for inheriting classes as per previous
     * [.detailDescriptor] method.
     */
    protected abstract fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int
    ): java.util.ArrayList<out BaseGroupDescriptor?>

    /**
     * Returns of mandatory (non-configurable) descriptors that will be displayed on the detail screen.
     * Every inheriting class that wants to use this methods should override this and return descriptors
     * that needs to be always displayed (they cannot be configure via screen configurations).
     *
     * @return List of descriptors required to be on the screen.
     */
    protected open fun getMandatoryDetailDescriptors(): List<BaseGroupDescriptor?>? {
        return null
    }

    /**
     * Adds the attachment descriptors of the object to the given group: all attachments in detail mode,
     * otherwise the synced and not synced attachments followed by an 'Add Media' button.
     *
     * @param groupViewDescriptors       to attach attachment descriptors to, if they are not null, null otherwise.
     * @param dto             the object that holds all needed info to fetch its attachments.
     * @param attachmentObjectType the type of the Attachment object. ex: DTOActivity or DTOServiceCall.
     * @return group descriptors managing all attachments on current object.
     */
    protected fun getAllAttachmentDescriptor(
        groupViewDescriptors: GroupViewDescriptor?,
        dto: DTOSyncObject,
        attachmentObjectType: DTOAttachment.EnumAttachmentObjectType
    ): GroupViewDescriptor {
        var groupViewDescriptor = groupViewDescriptors
        if (groupViewDescriptor == null) {
            groupViewDescriptor = GroupViewDescriptor()
            groupViewDescriptor.rowDescriptors = java.util.ArrayList<BaseRowDescriptor?>()
        }
        // The caller's group may come without a row list, so one is made before rows are appended.
        if (groupViewDescriptor.rowDescriptors == null) {
            groupViewDescriptor.rowDescriptors = java.util.ArrayList<BaseRowDescriptor?>()
        }

        // Detail screens list every attachment. Other modes need create permission and list synced
        // and unsynced attachments without voice, then the add media row.
        if (this.isDetailType) {
            // Adding detail screen attachments.
            val listDetail = dto.fetchAllAttachments()!!
            groupViewDescriptor
                .addAll(addDetailAttachmentRowDescriptor(listDetail))
        } else if (hasPermissioForCreateValueALLOrOwn()) {
            val listPrivateCreation = fetchSyncedAttachmentsExcludeVoice(
                dto.realGuid(),
                attachmentObjectType,
                false,
                false
            )
            // When deletion is not allowed, synced attachments use detail rows. Unsynced ones
            // always use creation rows.
            if (this.canDeleteAttachments()) {
                Trace.i(TAG, "Allows deletion of attachments")
                groupViewDescriptor
                    .addAll(
                        addCreationAttachmentRowDescriptor(
                            listPrivateCreation,
                            dto.javaClass,
                            dto.realGuid()
                        )
                    )
            } else {
                Trace.i(TAG, "Prohibits deletion of attachments")
                groupViewDescriptor
                    .addAll(addDetailAttachmentRowDescriptor(listPrivateCreation))
            }

            val listUnSynced = fetchNoSyncedAttachmentsExcludeVoice(
                dto.realGuid(),
                attachmentObjectType,
                false,
                false
            )
            groupViewDescriptor
                .addAll(
                    addCreationAttachmentRowDescriptor(
                        listUnSynced, dto.javaClass, dto.realGuid()
                    )
                )

            // Adds 'Add Media' button
            val allAttachmentsRowView = NormalRowDescriptor(
                Language.trans(R.string.CreateActivity_AddMedia_L),
                null
            )
            allAttachmentsRowView.setRequiresDetailLabel(false)
            allAttachmentsRowView.id = R.id.generalAllAttachments
            val attachmentsParams = Array(1) {
                ReflectArgs("add media", String::class.java)
            }
            allAttachmentsRowView.mUserInfo = UserInfo.getPickerAttachmentUserInfo(
                Language.trans(R.string.SCDet_Activity_Attachments_F),
                attachmentsParams,
                EnumAttachmentType.PICK_MEDIA,
                dto.javaClass,
                dto.realGuid(),
                true,
                true
            )
            allAttachmentsRowView.configBaseParams(
                true,
                false,
                true,
                IDescriptor.ActionModeType.MODE_PICK
            )
            groupViewDescriptor.add(allAttachmentsRowView)
        }
        return groupViewDescriptor
    }

    /* ----------------------------------- Helper methods ---------------------------------------- */
    protected fun isCreateOriginalType(): Boolean {
        // Compares against the type saved by setDescriptorsEditableByConfiguration. It stays false
        // until a creation descriptor has been built in create or edit mode.
        return this.originalType == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE
    }

    protected fun isEditDraftOriginalType(): Boolean {
        return this.originalType == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT_DRAFT
    }

    /**
     * Returns the descriptors bound to the given field. Only the external ID field is handled here.
     */
    @CallSuper
    protected open fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        if (name == getExternalIdKey()) {
            val descriptor = getExternalIdRowDescriptor(screenConfigValuesLoader.dto)
            // A missing external id row gives an empty container, so nothing is added for the
            // field.
            return if (descriptor == null) DescriptorListContainer.EMPTY
            else DescriptorListContainer.newInstance(listOf(descriptor))
        }
        return DescriptorListContainer.EMPTY
    }

    /**
     * Creates and configures descriptor that represents [.isActionVisible] data. Used to provide all rows
     * that handle custom activity/service call actions with the same style and behaviour.
     *
     * @param label       title to show to the user.
     * @param code        code of the activity result which dictates what is to be done.
     * @param descriptorId see [BaseRowDescriptor.getId].
     * @return descriptor with given parameters.
     */
    protected fun createCodeDescriptorForScrConfig(
        label: String, code: String?,
        descriptorId: Int
    ): BaseRowDescriptor {
        return createCodeDescriptorForScrConfig(
            label,
            code,
            descriptorId,
            false,
            false
        )
    }

    /**
     * Custom (action, status) descriptor.
     *
     * @param label                    title a descriptor string.
     * @param code                     code a descriptor string.
     * @param descriptorId             see [BaseRowDescriptor.getId].
     * @param isInline                 descriptor should be rendered as an inline text input.
     * @param isLongTapForEditEnabled  said descriptor should support long tap for editing or not
     * @return new instance of [TextInputInlineDescriptor] if inline, [NormalRowDescriptor] otherwise.
     */
    internal fun createCodeDescriptorForScrConfig(
        label: String, code: String?,
        descriptorId: Int,
        isInline: Boolean = false,
        isLongTapForEditEnabled: Boolean = false
    ): BaseRowDescriptor {
        val descriptor: LabeledRowDescriptor
        if (isInline) {
            descriptor = TextInputInlineDescriptor(label, code)
            descriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
            descriptor.setBlankSpaceWhenNoIcon(true)
            descriptor.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            descriptor = NormalRowDescriptor(label, code)
            descriptor.mUserInfo =
                UserInfo.getPickerTextUserInfo(
                    label, arrayOf(
                        ReflectArgs(
                            null,
                            String::class.java,
                            code
                        )
                    ), MAX_TEXT_LENGTH
                )
        }
        descriptor.id = descriptorId


        descriptor.configBaseParams(
            true,
            true,
            true,
            if ((isEditType || isCreateType)) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_NULL
        )
        // Code rows start hidden. The screen configuration visibility pass decides whether they
        // are shown.
        descriptor.setVisible(false)

        return descriptor
    }

    private fun setCreationDescriptorAttributes(
        field: String, descriptor: BaseRowDescriptor
    ) {
        setTranslatedLabelOnDescriptor(field, descriptor)
        setEditableOnDescriptor(field, descriptor)
        // A required udf keeps its required flag and the configuration is not asked to change it.
        // Non-udf fields, and udfs that are not yet required, take the configured required state.
        if (!screenConfigValuesLoader.isFieldAnUdf(field) || !descriptor.isRequired) {
            setRequiredOnDescriptor(field, descriptor)
        }
        setValidationOnDescriptor(field, descriptor)
    }

    /**
     * In create or edit mode, remembers the original type and switches the descriptor type to 5.
     */
    private fun setDescriptorsEditableByConfiguration() {
        if (isCreateOrEdit) {
            this.originalType = type
            // The type before the switch is kept in originalType, so isCreateOriginalType and
            // isEditDraftOriginalType still answer for the mode the screen was opened in. The
            // check only runs in create or edit mode, and this is called once per creation build.
            this.type = UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_MAY_BE_EDITABLE_BY_CONFIGURATION
        }
    }

    private fun setEditableOnDescriptor(name: String, descriptor: BaseRowDescriptor) {
        val fieldEditable = ScreenConfigUtils.isFieldEditable(
            screenConfigValuesLoader, name, descriptor.isEditable
        )
        if (fieldEditable != null) {
            updateEvaluationError(
                !BooleanExtensions.isNotNullAndTrue(fieldEditable.isValid),
                fieldEditable.failedExpression,
            )

            if (!BooleanExtensions.isNotNullAndTrue(fieldEditable.result)) {
                val userInfo = descriptor.mUserInfo

                if (userInfo != null) {
                    // keep a user info with a target action type, switching the action type to 1,
                    // otherwise drop the user info
                    if (userInfo.containsKey("general_target_activity_action_type")) {
                        // A row that opens a target activity is kept, but opened with action type
                        // 1. Any other picker user info is removed so the read-only row cannot be
                        // picked.
                        descriptor.mUserInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW)
                    } else {
                        descriptor.mUserInfo = null
                    }
                }

                // The current required state is passed back in, so making a field read-only does
                // not clear the required flag.
                descriptor.configBaseParams(
                    false,
                    descriptor.isRequired,
                    false,
                    IDescriptor.ActionModeType.MODE_SHOW
                )
            }

        }
    }

    /**
     * It changes descriptor state to be invalid if field fails its validation, and sets the translated
     * error label of the field as error message when one is defined.
     */
    fun setValidationOnDescriptor(field: String, descriptor: BaseRowDescriptor) {
        val fieldValid = ScreenConfigUtils.isFieldValid(
            screenConfigValuesLoader,
            field,
            this,
            descriptor.isRequired,
            descriptor.isValidValue
        )
        // validValue follows the result alone. An evaluation error that still yields true does not
        // mark the row invalid, but the error is still reported.
        val isValidValue = BooleanExtensions.isNotNullAndTrue(fieldValid.result)
        val valid = BooleanExtensions.isNotNullAndTrue(fieldValid.result) && fieldValid.isValid

        if (descriptor is LabeledRowDescriptor) {
            descriptor.setValueInvalid(!isValidValue)
        }
        descriptor.setValidValue(isValidValue)

        if (valid) {
            descriptor.setErrorMessage(null)
        } else {
            updateEvaluationError(
                !fieldValid.isValid,
                fieldValid.failedExpression
            )

            // The configured error text is shown only for a real validation failure, not when the
            // expression could not be evaluated. Empty text is ignored.
            if (!fieldValid.isEvaluationError && !valid) {
                val errorMessage = ScreenConfigUtils.getFieldTranslatedErrorLabel(
                    screenConfigValuesLoader, field
                )
                if (errorMessage != null) {
                    StringExtensions.getNotNullNorEmpty(errorMessage)?.let { descriptor.setErrorMessage(it) }
                }
            }
        }
    }

    private fun setRequiredOnDescriptor(
        name: String,
        descriptor: BaseRowDescriptor
    ) {
        val fieldRequired = ScreenConfigUtils.isFieldRequired(
            screenConfigValuesLoader, name, descriptor.isRequired
        )

        if (fieldRequired != null) {
            val isFieldRequired = fieldRequired.result
            // A null result leaves required and visibility unchanged, but an evaluation error is
            // still recorded.
            if (isFieldRequired != null) {
                descriptor.setRequired(isFieldRequired)

                // Required rows are always shown. Optional rows of the listed kinds are hidden
                // when they have no value.
                if (descriptor.isRequired) {
                    descriptor.setVisible(true)
                } else {
                    val noValue = getVisibilityIfNoValue(descriptor)
                    if (noValue != null) {
                        descriptor.setVisible(noValue)
                    }
                }
            }
            updateEvaluationError(!fieldRequired.isValid, fieldRequired.failedExpression)
        }
    }

    private fun getVisibleFields(
        field: String, isCreationMode: Boolean
    ): DescriptorListContainer {
        return if (screenConfigValuesLoader.isFieldAnUdf(field)) {
            val descriptors: MutableList<BaseRowDescriptor> = java.util.ArrayList()

            // Udf rows need udfMetaObjectType. Without it the field yields an empty container.
            val type = udfMetaObjectType
            var baseRowDescriptor: BaseRowDescriptor? = null
            if (type != null) {
                val udfName = screenConfigValuesLoader.getUdfNameFromField(field)
                if (isCreationMode) {
                    baseRowDescriptor = screenConfigurationUdfDescriptorAdapter.getCreationUDFRowViewDescriptor(
                        syncObject,
                        type,
                        udfName,
                        true
                    )
                } else {
                    baseRowDescriptor = screenConfigurationUdfDescriptorAdapter.getDetailUDFRowViewDescriptor(
                        syncObject, type, udfName
                    )
                }
            }

            // Is visible will be true if so.
            if (baseRowDescriptor != null && updateDescriptorsVisibility(field, baseRowDescriptor)) {
                descriptors.add(baseRowDescriptor)
            }


            DescriptorListContainer.newInstance(descriptors)
        } else {
            DescriptorListContainer.filter(getBaseRowDescriptors(field)) { baseRowDescriptor ->
                (baseRowDescriptor != null
                        && updateDescriptorsVisibility(field, baseRowDescriptor))
            }
        }
    }

    /**
     * Changes the [.setVisible] status of the descriptor according to the screen configuration
     * of the field.
     *
     * @param field                Name of the field
     * @param baseRowDescriptor    The descriptor to change visibility
     * @return calculated visibility for the descriptor.
     */
    private fun updateDescriptorsVisibility(
        field: String, baseRowDescriptor: BaseRowDescriptor
    ): Boolean {
        // If it has no field, it is a static field, do nothing
        if (field.length > 0) {
            // Check for expressions
            val visibilityResult = ScreenConfigUtils.getFieldVisibilityResult(screenConfigValuesLoader, field)

            var visibility: Boolean? = visibilityResult.result
            if (!visibilityResult.isValid) {
                visibilityResult.failedExpression?.let { addToExpressionEvaluationErrorList(it) }
            }

            // Check for value
            // A field can be editable/visible only if this is not on detail mode, it was already visible, and
            // a field was passed to get a value.
            if (isCreateOrEdit && baseRowDescriptor.isVisible() && StringExtensions.isNotNullNorEmpty(field)) {
                val editableResult = screenConfigValuesLoader.isFieldEditable(
                    field, baseRowDescriptor.isEditable()
                )

                val editable = BooleanExtensions.isNotNullAndTrue(editableResult.result)
                updateEvaluationError(
                    !editableResult.isValid,
                    editableResult.failedExpression
                )
                if (!editable) {
                    val noValue = getVisibilityIfNoValue(baseRowDescriptor)
                    if (noValue != null) {
                        visibility = noValue
                    }
                }
            }

            // A null visibility result keeps the row's existing visibility.
            if (visibility != null) {
                baseRowDescriptor.setVisible(visibility)
            }
        }
        return baseRowDescriptor.isVisible
    }

    private fun updateEvaluationError(
        evaluationHasError: Boolean,
        fieldWithError: String?
    ) {
        if (evaluationHasError && fieldWithError != null) {
            addToExpressionEvaluationErrorList(fieldWithError)
        }
    }

    private fun setTranslatedLabelOnDescriptor(
        field: String,
        descriptor: BaseRowDescriptor
    ) {
        val newLabel = ScreenConfigUtils.getFieldTranslatedLabel(screenConfigValuesLoader, field)
        // A blank configured label keeps the descriptor's own label and the target activity title.
        if (StringExtensions.isNullOrBlank(newLabel)) {
            return
        }

        if (descriptor is DateTimeDescriptor) {
            descriptor.setDateLabel(newLabel)
        } else if (descriptor is LabeledRowDescriptor) {
            descriptor.setLabel(newLabel)
        }

        val userInfo = descriptor.userInfo
        // The picker screen title follows the configured label, so the opened screen matches the
        // row.
        if (userInfo != null && userInfo.containsKey("general_target_activity_titile")) {
            descriptor.userInfo.putInfo("general_target_activity_titile", newLabel)
        }
    }

    fun isActionVisible(actionName: String?): Boolean {
        // Actions with no visibility configured, or called before setup, count as visible. A
        // configured action counts as visible only when its value is true.
        @Suppress("IfThenToElvis")
        return if (loader != null && screenConfigValuesLoader.isActionVisibilityProvided(
                actionName
            )
        ) BooleanExtensions.isNotNullAndTrue(
            if (actionName != null) screenConfigValuesLoader.isActionVisible(
                actionName
            ) else null
        ) else true
    }

    fun getActionVisibilityValue(actionName: String?): Boolean? {
        // Throws before setup, unlike isActionVisible.
        return if (actionName != null) screenConfigValuesLoader.getActionExplicitlyVisibility(actionName) else null
    }

    /** Returns the position of the action inside the first layout action group that contains it.
     * @param actionName name of the action
     * @return position of the action in its group, or -1 if no group contains it. */
    fun getActionPosition(actionName: String?): Int = screenConfigValuesLoader.layoutActionGroups
        .find { group -> group.fields.contains(actionName) }?.let {
            // For example, groups [[a, b], [c, d]] give 1 for "d", and -1 for a name that no group
            // contains.
            group -> group.fields.indexOf(actionName)
    } ?: -1

    fun addToExpressionEvaluationErrorList(field: String){
        expressionEvaluationErrorList.add(field)
    }

    fun addCollectionToExpressionEvaluationErrorList(field: Collection<String>){
        expressionEvaluationErrorList.addAll(field)
    }

    private fun shouldHideDescriptorWhenNoContentAndNotEditable(descriptor: BaseRowDescriptor?): Boolean {
        return (descriptor is NormalRowDescriptor || descriptor is ObjectPickerDescriptor
                || descriptor is TextInputInlineDescriptor)
    }

    /**
     * This method can be only called after `descriptor` is editable, returns the
     * 'default' visibility the descriptor should have. Will return false if a descriptor had no
     * detail Value (a descriptor can only show value or is editable)
     *
     * @param descriptor descriptor to be checked
     * @return Return null for required descriptors, for any descriptor not listed in
     * "shouldHideDescriptorWhenNoContentAndNotEditable()" and for descriptors with values.
     * Return false for listed descriptors without a value.
     */
    private fun getVisibilityIfNoValue(descriptor: BaseRowDescriptor): Boolean? {
        // Since DateTime and Numeric descriptor does not belong to popular 'listable' descriptor,
        // if these descriptors are not in list, their visibility will always be null
        if (!descriptor.isRequired && shouldHideDescriptorWhenNoContentAndNotEditable(descriptor)) {
            val text: CharSequence?

            // Obtain value from the descriptor
            if (descriptor is NormalRowDescriptor) {
                text = descriptor.detailLabelAsString
            } else if (descriptor is ObjectPickerDescriptor) {
                val content = descriptor.content
                text = content?.toString()

            } else if (descriptor is TextInputInlineDescriptor) {
                val content = descriptor.content
                text = content?.toString()
            } else {
                text = null
            }

            // Both a null and an empty value count as no content.
            if (text.isNullOrEmpty()) {
                return false
            }
        }
        return null
    }

    internal fun <T : DTOSyncObject, D : BaseDetailContainer<*>, F : BaseModuleRecycleListFragment<*, *>, M : BaseModuleContainer> createObjectDescriptor(
        context: ObjectDescriptorContext<T, D, F, M>
    ): BaseRowDescriptor? {
        // Builds a row only when the dto has a real guid, or when the screen is not a detail
        // screen and the field is editable. A read-only detail row with no object to open is
        // skipped and null is returned.
        if (!(isDetailType || !context.isEditable) || context.dto?.realGuid() != null) {
            val pickerExtras: Array<ReflectArgs?> = arrayOf(
                ReflectArgs("id", context.dtoClass, context.dto?.realGuid()),
            )

            var userInfo = context.userInfo
            // A user info from the context is used as given. The default one opens the detail
            // container, and in create or edit mode it also offers a picker list over the module
            // fragment.
            if (userInfo == null) {
                userInfo = UserInfo.getActivityUserInfo(
                    context.detailContainerClass,
                    context.detailTitle ?: Language.trans(context.labelId),
                    pickerExtras
                )

                if (isCreateOrEdit) {
                    userInfo.addModuleListFragmentUserInfo(
                        context.fragmentClass as Class<F?>,
                        Language.trans(R.string.General_All_L),
                        pickerExtras, context.sortStatement, context.filterStatement
                    )

                    userInfo.putInfo(
                        "general_target_activity_class",
                        context.moduleContainerClass
                    )
                }
            }

            return InlineDescriptorUtils.createObjectDescriptor(
                this, context.dto, userInfo,
                context.descriptorLabelId, context.descriptorId, context.iconResId,
                isCreateOrEdit, context.isEditable, context.isRequired, context.isEditable,
                context.detailLabel
            )
        }

        return null
    }
}
