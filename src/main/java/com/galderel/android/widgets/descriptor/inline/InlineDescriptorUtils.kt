/*
 * Builds the inline row and group descriptors that detail, create and edit screens are assembled
 * from: text inputs, drop-downs, switches, object pickers, list rows, date-time rows, attachment
 * rows and a reserved-materials row. Most builders take an IDescriptor and read its isDetailType,
 * isCreateOrEdit and isLongTapForEditEnabled through `with`. In detail mode they usually return
 * null when there is nothing to show, while create and edit mode get a row even for empty values.
 * Group helpers wrap the rows in custom-style GroupViewDescriptors with the divider hidden. The
 * attachment helpers append to a group in a fixed order: synced attachments, then not-synced ones,
 * then the upload row. Two helpers deal with EditText focus, one triggering inline refreshes and
 * one clearing focus on outside taps.
 */
package com.galderel.android.widgets.descriptor.inline

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.activity.ActivityInlineDescriptor
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.base.rows.GroupAsRowViewDescriptor
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.GroupHeaderDescriptor
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.PersonListElementRowDescriptor
import com.galderel.android.descriptor.inline.SwitcherRowInlineDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.descriptor.serviceCall.ObjectListDescriptorContext
import com.galderel.android.descriptor.utils.validateReservationStartEndDateTime
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.fetchNoSyncedAttachmentsExcludeVoice
import com.galderel.android.entities.util.fetchSyncedAttachmentsExcludeVoice
import com.galderel.android.entities.util.getAttachmentSizeDescription
import com.galderel.android.entities.util.resolveAttachmentTypeIcon
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.modules.address.AddressDetailContainer
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGrouper
import com.galderel.android.permission.Permission
import com.galderel.android.picker.AttachmentPickerActivity
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

/**
 * Method name handed to ReflectArgs for the upload-files row, paired with a String parameter type.
 */
private const val METHOD_ADD_MEDIA = "add media"

object InlineDescriptorUtils {

    /**
     * Copies the rows of listGroup into a new titled group through createGroup, then carries over
     * its settings. Returns null when listGroup has no row list, or when createGroup yields null
     * because every row is null.
     */
    @JvmStatic
    fun createListGroup(@StringRes title: Int, listGroup: GroupViewDescriptor): GroupViewDescriptor? =
        listGroup.mRowDescriptors?.toTypedArray()?.let { rowDescriptors ->
            createGroup(title, *rowDescriptors)?.apply {
                // The new group is always expandable, whatever listGroup's own isExpandableList
                // is.
                isExpandableList = true
                // Show-more and collapse settings come from the source group, so the copy
                // collapses to the same size and uses the same labels and show-more target.
                isShowMoreAlwaysAvailable = listGroup.isShowMoreAlwaysAvailable
                collapseModeSize = listGroup.collapseModeSize
                expandLabelResId = listGroup.expandLabelResId
                collapseLabelResId = listGroup.collapseLabelResId
                showMoreUserInfo = listGroup.showMoreUserInfo
            }
        }

    /**
     * Requests an inline refresh when the view loses focus and its content was added, removed or changed.
     */
    @JvmStatic
    fun setupInlineRefresh(
        view: View?,
        newContent: () -> String?,
        originalContent: () -> String?,
        userInfo: () -> UserInfo?,
        viewId: Int,
        rowActionListener: OnRowActionListener?
    ) {
        // Replaces any focus listener already set on the view; a null view gets nothing. The
        // content lambdas are evaluated only when focus is lost, so they compare the values
        // current at that moment.
        view?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Traces: original "" and new "abc" take this branch and refresh. Original "abc"
                // and new "" take the next branch and refresh. Original "abc" and new null match
                // neither, and the third test returns. Original "a" and new "b" pass all three
                // tests and refresh. Equal values, or both empty, return without refreshing.
                if (originalContent().isNullOrEmpty() && newContent().isNotNullOrEmpty()) {
                    // data was added -> refresh
                } else if (originalContent().isNotNullOrEmpty() && newContent()?.isEmpty() == true) {
                    // data was removed -> refresh
                } else if (
                    !newContent().isNotNullOrEmpty()
                    || !originalContent().isNotNullOrEmpty()
                    || originalContent() == newContent()
                ) {
                    // Returns only from the listener lambda, which skips the refresh for this
                    // focus change.
                    return@setOnFocusChangeListener
                }

                // post queues the call on the view's message queue, so the listener runs after the
                // focus change has finished dispatching. userInfo() is read only when that queued
                // action runs.
                view.post {
                    // viewId is passed through so the listener can tell which row asked for the
                    // inline refresh.
                    rowActionListener?.onClickAction(
                        IDescriptor.ActionModeType.MODE_INLINE_REFRESH,
                        userInfo(),
                        viewId
                    )
                }
            }
        }
    }

    /**
     * Null entries are dropped first, and a null or all-null list gives null rather than an empty
     * group. Otherwise the rows go under a GroupHeaderDescriptor built from sectionTitle, in
     * custom style with the divider hidden. If CreateGroupViewDescriptor returns null, the result
     * is null too.
     */
    @JvmStatic
    fun createGroup(@StringRes sectionTitle: Int, rowDescriptors: List<BaseRowDescriptor?>?): GroupViewDescriptor? {
        val notNullDescriptors = removeNullDescriptors(rowDescriptors)
        if (notNullDescriptors.isEmpty()) return null
        val groupTitle = GroupHeaderDescriptor(sectionTitle)
        return IDescriptor.CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, groupTitle)
            ?.apply { addAll(notNullDescriptors); isDividerVisible = false }
    }

    /**
     * Vararg form that forwards to the list version, so callers can pass rows inline, nulls
     * included.
     */
    @JvmStatic
    fun createGroup(@StringRes sectionTitle: Int, vararg rowDescriptors: BaseRowDescriptor?): GroupViewDescriptor? =
        createGroup(sectionTitle, rowDescriptors.toList())

    /**
     * Gives a single count row only in detail mode with at least one item, and null otherwise.
     * Example: 4 items show "4" as the top-right label. Tapping opens detailContainer, titled with
     * the translated titleRes, and that container holds a list fragment labelled with the
     * General_All_L text.
     */
    @JvmStatic
    fun createSumItemsDescriptor(
        descriptor: IDescriptor,
        items: List<DTOSyncObject>,
        detailContainer: Class<out BaseModuleContainer>,
        listFragment: Class<out BaseModuleRecycleListFragment<out Persistent, out ListLoadingData>>,
        @StringRes titleRes: Int,
        sortExpression: String?,
        filterExpression: String?,
        @IdRes descriptorId: Int,
        @DrawableRes iconResId: Int
    ): BaseRowDescriptor? { return with(descriptor) {
        return if (isDetailType && items.isNotEmpty()) {
            // The third argument is null, so this activity user info carries no reflect arguments
            // of its own.
            val userInfo = UserInfo.getActivityUserInfo(detailContainer, Language.trans(titleRes), null)
            // The sort and filter expressions are handed unchanged to the list fragment's user
            // info.
            userInfo.addModuleListFragmentUserInfo(
                listFragment, Language.trans(R.string.General_All_L),
                null, sortExpression, filterExpression
            )
            // detailLabel is null, so the row shows only its label, its icon and the item count.
            createListDescriptor(
                descriptor = descriptor,
                valuesCount = items.size,
                userInfo = userInfo,
                label = titleRes,
                detailLabel = null,
                descriptorId = descriptorId,
                iconResId = iconResId
            )
        } else null
    }
    }

    /**
     * Always returns a new list that keeps the original order; a null input gives an empty list.
     */
    private fun removeNullDescriptors(descriptors: List<BaseRowDescriptor?>?): List<BaseRowDescriptor> =
        mutableListOf<BaseRowDescriptor>().apply { descriptors?.forEach { it?.also(::add) } }

    /**
     * In detail mode an empty value hides the row, while create and edit mode always get a row,
     * even an empty one. The editable, required and erasable flags are applied only when
     * isAllowedToEdit is true. Otherwise the row keeps the descriptor's own defaults, and the
     * isEditable default of true has no effect.
     */
    @JvmStatic
    fun createTextInputDescriptor(
        descriptor: IDescriptor,
        value: String?,
        @StringRes label: Int,
        @IdRes descriptorId: Int,
        maxLength: Int,
        inputType: Int,
        isAllowedToEdit: Boolean,
        isEditable: Boolean = true,
        isRequired: Boolean,
        isErasable: Boolean,
        isVisible: Boolean = true,
        maxLines: Int = 1,
        isShowMoreEnabled: Boolean = false
    ): TextInputInlineDescriptor? { return with(descriptor) {

        // Example: value "" gives null in detail mode, but gives an empty input row in create
        // mode.
        return if (value.isNullOrEmpty() && isDetailType) null else {
            TextInputInlineDescriptor(label, value).apply {
                id = descriptorId
                // Inside apply, the bare name refers to the new row, so the right side is
                // qualified to read the outer IDescriptor's setting.
                isLongTapForEditEnabled = descriptor.isLongTapForEditEnabled
                setBlankSpaceWhenNoIcon(true)
                contentMaxLength = maxLength
                this.inputType = inputType
                this.maxLines = maxLines
                this.isVisible = isVisible
                this.isShowMoreEnabled = isShowMoreEnabled

                if (isAllowedToEdit) {
                    this.isEditable = isEditable
                    this.isRequired = isRequired
                    this.isErasable = isErasable
                }
            }
        }
    }
    }

    /**
     * Drop-down backed by a fixed item list. Detail mode hides it when the value is empty. The
     * pick action is configured only when editing is allowed and at least one item exists, so null
     * or empty items leave the row non-interactive.
     */
    @JvmStatic
    fun createDropDownDescriptor(
        descriptor: IDescriptor,
        value: String?,
        items: ArrayList<TextArrayPickerItem>?,
        @StringRes label: Int,
        @IdRes descriptorId: Int,
        @DrawableRes iconResId: Int,
        isAllowedToEdit: Boolean,
        isEditable: Boolean,
        isRequired: Boolean,
        isErasable: Boolean
    ): BaseRowDescriptor? { return with(descriptor) {

        return if (value.isNullOrEmpty() && isDetailType) null else {
            DropDownRowDescriptor(label).apply {
                // Example: a null value, which is only possible outside detail mode, shows "-",
                // while "Open" shows "Open".
                valueWhenNoItems = value.let { if (it.isNotNullNorEmpty()) it else "-" }
                id = descriptorId
                this.iconResId = iconResId
                isLongTapForEditEnabled = descriptor.isLongTapForEditEnabled
                this.items = items

                if (isAllowedToEdit && !items.isNullOrEmpty()) {
                    configBaseParams(isEditable, isRequired, isErasable, IDescriptor.ActionModeType.MODE_PICK)
                }
            }
        }
    }
    }

    /**
     * Always returns a row, since a Boolean always has a value to show. There is no
     * isAllowedToEdit gate, and configBaseParams gets no action mode, unlike the pick-style rows.
     */
    @JvmStatic
    fun createSwitchDescriptor(
        descriptor: IDescriptor,
        value: Boolean,
        @StringRes label: Int,
        @IdRes descriptorId: Int,
        isEditable: Boolean,
        isRequired: Boolean,
        isErasable: Boolean
    ): BaseRowDescriptor { return with(descriptor) {

        return SwitcherRowInlineDescriptor(label, value).apply {
            id = descriptorId
            isLongTapForEditEnabled = descriptor.isLongTapForEditEnabled
            configBaseParams(isEditable, isRequired, isErasable)
        }
    }
    }

    /**
     * Rows are appended in order: synced attachments, then not-synced ones, then the upload row.
     * Because the second batch starts at the synced count, only the first row overall gets the
     * type icon. Example: with 2 synced and 1 not-synced attachment, indexes run 0, 1, 2 and only
     * index 0 has an icon. With no synced attachments, the first not-synced one gets the icon.
     */
    @JvmStatic
    fun addAllAttachmentsCreationDescriptors(
        groupView: GroupViewDescriptor,
        parentClass: Class<out Persistent>,
        parentId: String,
        attachmentObjectType: DTOAttachment.EnumAttachmentObjectType,
        isLongTapForEditEnabled: Boolean,
        canDeleteAttachment: (DTOAttachment) -> Boolean
    ) {
        val syncedAttachments = fetchSyncedAttachmentsExcludeVoice(parentId, attachmentObjectType)
        addAttachmentDescriptorsFrom(groupView, syncedAttachments, parentClass, parentId,
                true, isLongTapForEditEnabled, canDeleteAttachment, 0)
        addAttachmentDescriptorsFrom(groupView, fetchNoSyncedAttachmentsExcludeVoice(parentId, attachmentObjectType), parentClass, parentId,
                true, isLongTapForEditEnabled, canDeleteAttachment, syncedAttachments?.size ?: 0)
        // Must come after the attachment rows, because the upload row reads the group's last row
        // and whether the group is empty.
        addUploadFileDescriptor(groupView, parentClass, parentId)
    }

    /**
     * Appends the upload-files row to groupView. The row opens the media picker for the given
     * parent, marked for inline mode, and its id is the fixed generalAllAttachments.
     */
    @JvmStatic
    fun addUploadFileDescriptor(
            groupView: GroupViewDescriptor,
            parentClass: Class<out Persistent>,
            parentId: String) {
        ListElementRowDescriptor(R.string.upload_files).apply {
            addNewElementMode = true
            // The action icon space is kept only when the row above is erasable. An empty group, a
            // null row list or a non-erasable last row all give `!= true`, so the space is hidden.
            hideActionIconSpace = groupView.rowDescriptors?.lastOrNull()?.isErasable != true
            // The attachments icon appears only when the group has no rows yet; otherwise the icon
            // is 0, which is no resource.
            rowIconResId = groupView.rowDescriptors.let {
                if (it.isNullOrEmpty()) R.drawable.attachments else 0
            }
            id = R.id.generalAllAttachments
            val arg = arrayOf(
                    ReflectArgs(METHOD_ADD_MEDIA, String::class.java))
            mUserInfo = UserInfo.getPickerAttachmentUserInfo(
                    Language.trans(R.string.SCDet_Activity_Attachments_F), arg, EnumAttachmentType.PICK_MEDIA,
                    parentClass, parentId, true, true)
            mUserInfo.putInfo("in_inline_mode", true)
            mUserInfo.putInfo("media_option", -1)
            // Arguments in order are editable, not required and erasable, with pick as the action
            // mode.
            configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK)
            isAddToListDescriptor = true
        }.also(groupView::add)
    }

    /**
     * Single-batch variant: ids and the first-row icon start at index 0, and no upload row is
     * added.
     */
    @JvmStatic
    fun addAttachmentDescriptors(
        groupView: GroupViewDescriptor,
        attachments: List<DTOAttachment>?,
        parentClass: Class<out Persistent>,
        parentId: String,
        isCreateOrEdit: Boolean,
        isLongTapForEditEnabled: Boolean,
        canDeleteAttachment: (DTOAttachment) -> Boolean
    ) {
        addAttachmentDescriptorsFrom(groupView, attachments, parentClass, parentId, isCreateOrEdit,
            isLongTapForEditEnabled, canDeleteAttachment, 0)
    }

    /**
     * A null list adds nothing. showRowIcon is true only where startIndex + index is 0, so later
     * batches never get the icon.
     */
    private fun addAttachmentDescriptorsFrom(
        groupView: GroupViewDescriptor,
        attachments: List<DTOAttachment>?,
        parentClass: Class<out Persistent>,
        parentId: String,
        isCreateOrEdit: Boolean,
        isLongTapForEditEnabled: Boolean,
        canDeleteAttachment: (DTOAttachment) -> Boolean,
        startIndex: Int
    ) {
        attachments?.forEachIndexed { index, attachment ->
            getAttachmentDescriptor(
                attachment, parentClass, parentId, isCreateOrEdit,
                isLongTapForEditEnabled, startIndex + index == 0, canDeleteAttachment
            ).also {
                // Ids come from the index offset by startIndex, so the not-synced attachments in
                // addAllAttachmentsCreationDescriptors continue after the synced ones.
                it.id = IDescriptor.getAttachmentViewId(startIndex + index)
                groupView.add(it)
            }
        }
    }

    /**
     * Builds one attachment row. The reflect argument carries the attachment's guid. The row is
     * editable only in create or edit mode and when canBeEdited() is true; editable rows use pick
     * mode and all others show mode.
     */
    @JvmStatic
    fun getAttachmentDescriptor(
        attachment: DTOAttachment,
        parentClass: Class<out Persistent>,
        parentId: String,
        isCreateOrEdit: Boolean,
        isLongTapForEditEnabled: Boolean,
        showRowIcon: Boolean,
        canDeleteSpecificAttachment: (DTOAttachment) -> Boolean
    ): BaseRowDescriptor {
        val arg = arrayOf(ReflectArgs(null, DTOAttachment::class.java, attachment.realGuid()))
        val isEditable = isCreateOrEdit && attachment.canBeEdited()

        // Set inside the apply below. It stays false outside create and edit mode, where
        // canDeleteSpecificAttachment is never consulted.
        var isErasable = false
        val userInfo = if (isCreateOrEdit) {
            UserInfo
                .getPickerAttachmentUserInfo(
                    Language.trans(R.string.SCDet_Activity_Attachments_F), arg, EnumAttachmentType.PICK_MEDIA, parentClass, parentId, isEditable, false
                )
                .apply {
                    // Create and edit rows open the media picker with force_reload set.
                    putInfo("force_reload", true)
                    isErasable = canDeleteSpecificAttachment(attachment)
                    // The attachment object itself is stored, so the erase action has the DTO to
                    // remove.
                    if (isErasable) putInfo("eraseObject", attachment)
                }
        } else {
            // Read-only rows open AttachmentPickerActivity titled with the file name.
            UserInfo
                .getActivityUserInfo(AttachmentPickerActivity::class.java, attachment.fileName, 1, arg)
        }

        // Create and edit use getDetailLabel. Other modes use the file name and fall back to the
        // translated CreateActivity_Unnamed_L text when it is null or "".
        val detailLabel = if (isCreateOrEdit) IDescriptor.getDetailLabel(attachment) else attachment.fileName.let { attachmentName ->
            if (attachmentName.isNotNullOrEmpty()) attachmentName else Language.trans(R.string.CreateActivity_Unnamed_L)
        }
        val sizeLabel = getAttachmentSizeDescription(attachment)
        val attachmentIcon = if (showRowIcon) attachment.resolveAttachmentTypeIcon() else 0

        // orEmpty keeps a null label from reaching the row constructor. The icon is 0 unless
        // showRowIcon is true.
        return ListElementRowDescriptor(detailLabel.orEmpty(), sizeLabel, attachmentIcon).apply {
            mUserInfo = userInfo
            this.isErasable = isErasable
            this.isEditable = isEditable
            mode = if (isEditable) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_SHOW
            this.isLongTapForEditEnabled = isLongTapForEditEnabled
        }
    }

    /**
     * Dialog-style drop-down whose choices come from userInfo rather than an item list. Unlike the
     * item-list overload, valueWhenNoItems is the raw value, which can be null or "" in create
     * mode. userInfo and pick mode are attached only when editing is allowed, so a read-only row
     * has no target.
     */
    @JvmStatic
    fun createDropDownDescriptor(
        descriptor: IDescriptor,
        value: String?,
        userInfo: UserInfo?,
        @StringRes label: Int,
        @IdRes descriptorId: Int,
        @DrawableRes iconResId: Int,
        isAllowedToEdit: Boolean,
        isEditable: Boolean,
        isRequired: Boolean,
        isErasable: Boolean
    ): BaseRowDescriptor? { return with(descriptor) {
        return if (value.isNullOrEmpty() && isDetailType) null else {
            DropDownRowDescriptor(label).apply {
                valueWhenNoItems = value
                showAsDialog = true

                id = descriptorId
                this.iconResId = iconResId
                isLongTapForEditEnabled = descriptor.isLongTapForEditEnabled

                if (isAllowedToEdit) {
                    this.userInfo = userInfo
                    configBaseParams(isEditable, isRequired, isErasable, IDescriptor.ActionModeType.MODE_PICK)
                }
            }
        }
    }
    }

    /**
     * Shown when the object's DTO is available, or in any non-detail mode. In detail mode a null
     * or unavailable object hides the row, while create mode may pass a null value. A non-empty
     * detailLabel overrides the label derived from the object. Without userInfo, the row gets no
     * pick configuration even if editing is allowed.
     */
    @JvmStatic
    fun createObjectDescriptor(
        descriptor: IDescriptor,
        value: DTOSyncObject?,
        userInfo: UserInfo?,
        @StringRes label: Int,
        @IdRes descriptorId: Int,
        @DrawableRes iconResId: Int,
        isAllowedToEdit: Boolean,
        isEditable: Boolean,
        isRequired: Boolean,
        isErasable: Boolean,
        detailLabel: String? = null
    ): BaseRowDescriptor? { return with(descriptor) {

        return if (value?.dtoAvailable == true || !isDetailType) {
            ObjectPickerDescriptor(label, if (detailLabel.isNotNullOrEmpty()) detailLabel else IDescriptor.getDetailLabel(value)).apply {
                id = descriptorId
                this.iconResId = iconResId
                isLongTapForEditEnabled = descriptor.isLongTapForEditEnabled

                if (userInfo != null) {
                    this.userInfo = userInfo

                    if (isAllowedToEdit) {
                        configBaseParams(isEditable, isRequired, isErasable, IDescriptor.ActionModeType.MODE_PICK)
                    }
                }
            }
        } else null
    }
    }

    /**
     * Never null: shows the count as a grey top-right label. userInfo is always attached, and no
     * edit flags are set.
     */
    @JvmStatic
    fun createListDescriptor(
        descriptor: IDescriptor,
        valuesCount: Int,
        userInfo: UserInfo?,
        @StringRes label: Int,
        detailLabel: String?,
        @IdRes descriptorId: Int,
        @DrawableRes iconResId: Int
    ): BaseRowDescriptor { return with(descriptor) {
        return ListElementRowDescriptor(label, detailLabel, iconResId).apply {
            this.setTopRightLabel(valuesCount.toString(), R.color.text_placeholder_gray)
            isLongTapForEditEnabled = descriptor.isLongTapForEditEnabled
            id = descriptorId
            this.userInfo = userInfo
        }
    }
    }

    /**
     * Multi-label row that detail mode hides when the middle label is empty. Passing
     * personThumbnail selects PersonListElementRowDescriptor, which is not given topLeftLabel.
     * Every row is multiline.
     */
    @JvmStatic
    fun createListDescriptor(
        descriptor: IDescriptor,
        middleLeftLabel: String?,
        bottomLeftLabel: String?,
        userInfo: UserInfo?,
        @IdRes descriptorId: Int,
        @DrawableRes iconResId: Int,
        isAllowedToEdit: Boolean = false,
        isEditable: Boolean = false,
        isRequired: Boolean = false,
        isErasable: Boolean = false,
        personThumbnail: DTOPerson? = null,
        topLeftLabel: String? = null,
        statusColor: Int = 0,
        bottomRightLabel: String? = null
    ): ListElementRowDescriptor? { return with(descriptor) {

        return if (middleLeftLabel.isNullOrEmpty() && isDetailType) null else {
            val rowDescriptor = if (personThumbnail != null) {
                PersonListElementRowDescriptor(middleLeftLabel.orEmpty(), bottomLeftLabel, iconResId)
            } else {
                ListElementRowDescriptor(topLeftLabel, middleLeftLabel.orEmpty(), bottomLeftLabel, iconResId)
            }

            rowDescriptor.apply {
                isLongTapForEditEnabled = descriptor.isLongTapForEditEnabled
                id = descriptorId
                isMultiline = true
                this.statusColor = statusColor
                this.bottomRightLabel = bottomRightLabel
                // rowDescriptor is typed as ListElementRowDescriptor, so the thumbnail can be set
                // only after this smart-cast check.
                if (this is PersonListElementRowDescriptor) {
                    this.personThumbnail = personThumbnail
                }

                // As in createObjectDescriptor, a null userInfo skips the edit configuration even
                // when isAllowedToEdit is true.
                if (userInfo != null) {
                    this.userInfo = userInfo

                    if (isAllowedToEdit) {
                        configBaseParams(isEditable, isRequired, isErasable, IDescriptor.ActionModeType.MODE_PICK)
                    }
                }
            }
        }
    }
    }

    /**
     * Builds an "add new" row but does not add it; groupViewDescriptor is only read. The caller
     * must add the row. The icon is shown only while the group has no rows, and the action icon
     * space follows the erasability of the last row. The mode defaults to create.
     */
    @JvmStatic
    fun createAddNewListDescriptor(
        groupViewDescriptor: GroupViewDescriptor,
        userInfo: UserInfo?,
        @StringRes label: Int,
        @IdRes descriptorId: Int,
        @DrawableRes iconResId: Int,
        isEditable: Boolean,
        isRequired: Boolean,
        isErasable: Boolean,
        mode: IDescriptor.ActionModeType = IDescriptor.ActionModeType.MODE_CREATE
    ): ListElementRowDescriptor {
        return ListElementRowDescriptor(label).apply {
            addNewElementMode = true
            hideActionIconSpace = groupViewDescriptor.rowDescriptors?.lastOrNull()?.isErasable != true
            rowIconResId = if (!groupViewDescriptor.rowDescriptors.isNullOrEmpty()) 0 else iconResId
            id = descriptorId
            this.userInfo = userInfo
            configBaseParams(isEditable, isRequired, isErasable, mode)
            isAddToListDescriptor = true
        }
    }

    /**
     * In create or edit mode the group gets every attachment plus the upload row, with every
     * attachment erasable. In other modes it returns null when the DTO has no attachments, and
     * otherwise holds view-only rows that can't be deleted. The group is expandable only in detail
     * mode. Screen-config groups collapse to 3 rows.
     */
    @JvmStatic
    fun getAllAttachmentsDescriptor(
        descriptor: IDescriptor,
        dto: DTOSyncObject,
        objectType: DTOAttachment.EnumAttachmentObjectType,
        isScreenConfig: Boolean = false
    ): GroupViewDescriptor? { return with(descriptor) {
        return GroupViewDescriptor().apply {
            mRowDescriptors = ArrayList()

            if (isScreenConfig) {
                style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
                isDividerVisible = false
                marginTop = 0
                isExpandableList = isDetailType
                collapseModeSize = 3
            } else {
                isExpandableList = isDetailType
            }

            if (isCreateOrEdit) {
                addAllAttachmentsCreationDescriptors(this, dto.javaClass, dto.id, objectType, isLongTapForEditEnabled) { true }
            } else {
                dto.fetchAllAttachments().let {
                    if (it.isNullOrEmpty()) {
                        // let and apply are inline, so this returns from
                        // getAllAttachmentsDescriptor itself and the partly built group is
                        // dropped.
                        return null
                    } else {
                        addAttachmentDescriptors(this, it, dto.javaClass, dto.realGuid(), false, isLongTapForEditEnabled) { false }
                    }
                }
            }
        }
    }
    }

    /**
     * Inline date-time row that is editable only in create or edit mode. The time label is set
     * only when the time view is shown and a label resource is given. The date user info is built
     * from startDateTime.
     */
    @JvmStatic
    fun createDateTimeDescriptor(
        @IdRes descriptorId: Int,
        @StringRes dateLabelId: Int,
        @StringRes timeLabelId: Int?,
        startDateTime: Long,
        isCreateOrEdit: Boolean,
        isLongTapForEditEnabled: Boolean,
        isTimeViewHidden: Boolean,
        isValidValue: Boolean = true
    ): DateTimeDescriptor {
        return DateTimeDescriptor(isTimeViewHidden).apply {
            setInlineMode(true)
            setDateLabelResId(dateLabelId)
            if (!isTimeViewHidden && timeLabelId != null) {
                setTimeLabelResId(timeLabelId)
            }
            userInfo = UserInfoUtils.getDateUserInfo(startDateTime)
            id = descriptorId
            isEditable = isCreateOrEdit
            setBlankSpaceWhenNoIcon(true)
            this.isLongTapForEditEnabled = isLongTapForEditEnabled
            this.isValidValue = isValidValue
        }
    }

    /**
     * Builds the plain date-time row, then hands the finished descriptor to
     * validateReservationStartEndDateTime for the reservation. isValidValue is true until that
     * call.
     */
    @JvmStatic
    fun createDateTimeDescriptor(
        personReservation: DTOPersonReservation,
        @IdRes descriptorId: Int,
        @StringRes dateLabelId: Int,
        @StringRes timeLabelId: Int,
        startDateTime: Long,
        isCreateOrEdit: Boolean,
        isLongTapForEditEnabled: Boolean,
        isTimeViewHidden: Boolean
    ): DateTimeDescriptor {
        val descriptor = createDateTimeDescriptor(
            descriptorId, dateLabelId, timeLabelId, startDateTime,
            isCreateOrEdit, isLongTapForEditEnabled, isTimeViewHidden
        )
        validateReservationStartEndDateTime(personReservation, descriptor)
        return descriptor
    }

    /**
     * Returns null when the row is neither shown in detail mode nor editable, and in detail mode
     * when the office phone is empty. Example: edit mode with a null contact gives a read-only row
     * with no value. Only an editable row with a contact accepts input, limited to 128 characters.
     */
    @JvmStatic
    fun getContactPhoneDescriptor(
        contact: DTOContact?,
        isDetailType: Boolean,
        isEditable: Boolean,
        isLongTapForEditEnabled: Boolean,
        descriptorId: Int
    ): BaseRowDescriptor? {

        return if (!isDetailType && !isEditable) null else {
            val phone = contact?.officePhone
            if (isDetailType && phone.isNullOrEmpty()) null else {
                TextInputInlineDescriptor(R.string.ActivityDetails_OfficePhone_L, phone).apply {
                    id = descriptorId
                    this.isLongTapForEditEnabled = isLongTapForEditEnabled
                    setBlankSpaceWhenNoIcon(true)

                    if (isEditable && contact != null) {
                        setEditable(true)
                        contentMaxLength = 128
                    }
                }
            }
        }
    }

    @JvmStatic
    inline fun <T : Persistent> deleteDtoFromList(
        dtoIdToDelete: String,
        dtoList: List<T>?,
        updatingList: (List<T>) -> Unit
    ) {
        updatingList(dtoList?.filter { it.id != dtoIdToDelete } ?: arrayListOf())
    }

    /**
     * Acts only on ACTION_DOWN while an EditText has focus, and ignores every other event or
     * focused view. A touch outside that field's global visible rect hides the keyboard and clears
     * focus.
     */
    @JvmStatic
    fun clearFocusForTextEditOnClick(
        activity: Activity,
        event: MotionEvent
    ) = with(event) {
        if (action == MotionEvent.ACTION_DOWN) {
            val view = activity.currentFocus as? EditText
            view?.run {
                val currentBoundOfView = Rect()
                getGlobalVisibleRect(currentBoundOfView)

                // Example: with visible bounds (0,100)-(500,200), a touch at raw (250,400) is
                // outside, so the keyboard is hidden and focus cleared.
                if (!currentBoundOfView.contains(rawX.toInt(), rawY.toInt())) {
                    AndroidUtils.hideSoftInputFromWindow(activity)
                    clearFocus()
                }
            }
        }
    }

    /**
     * Returns null for a null group or an empty row list, but wraps a group whose row list is
     * null. The passed group's own style, divider, margin and collapse size are changed before
     * wrapping, rather than those of a copy.
     */
    @JvmStatic
    fun toGroupAsRowViewDescriptor(group: GroupViewDescriptor?): GroupAsRowViewDescriptor? {
        return if (group == null || group.mRowDescriptors?.isEmpty() == true) null else GroupAsRowViewDescriptor(group.apply {
                style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
                isDividerVisible = false
                marginTop = 0
                collapseModeSize = 3
            })
    }

    @JvmStatic
    fun getReservedMaterialsDescriptor(dto: DTOActivity, isLongTapForEditEnabled: Boolean): BaseRowDescriptor? {
        if (dto.fetchObject() == null || DtoObjectType.SERVICECALL.name != dto.objectType) return null

        val reservedMaterials = getAllReservedMaterialWithQuantity(dto)
        return if (reservedMaterials.isNotEmpty()) {
            ListElementRowDescriptor(R.string.reserved_materials_plural_title).apply {
                rowIconResId = R.drawable.material
                // The count is the number of individual materials, not groups. Example: qualifying
                // groups of 3 and 2 materials show "5".
                setTopRightLabel(reservedMaterials.size.toString(), R.color.text_placeholder_gray)
                id = R.id.mReservedMaterialTitle

                this.isLongTapForEditEnabled = isLongTapForEditEnabled

                userInfo = ActivityInlineDescriptor.getReservedMaterialsUserInfo(dto.realGuid(), reservedMaterials)
            }
        } else null
    }

    /**
     * Groups all of the activity's reserved materials and keeps every material of each group whose
     * remaining total is above zero, in group order. Each element of the grouped list is cast to
     * ReservedMaterialGroup, and that cast throws if an element is anything else.
     */
    @WorkerThread
    @JvmStatic
    fun getAllReservedMaterialWithQuantity(dto: DTOActivity): List<DTOReservedMaterial> {
        val reservedMaterialsWithQuantity: MutableList<DTOReservedMaterial> = ArrayList()
        val allMaterials: List<DTOReservedMaterial> = dto.fetchAllReservedMaterials()
        val groupedMaterials: List<*> =
            ReservedMaterialGrouper.groupItems(allMaterials, dto.realGuid(), false)
        for (i in groupedMaterials.indices) {
            val group = groupedMaterials[i] as ReservedMaterialGroup
            val remainingQuantity = group.groupRemainingTotalQuantity
            if (MaterialBookingQuantityHandler.isHigherThanZero(remainingQuantity)) {
                reservedMaterialsWithQuantity.addAll(group.materials)
            }
        }
        return reservedMaterialsWithQuantity
    }

    /**
     * Builds one entry per DTO in order, and null dtos give an empty list. Each row opens
     * context.detailClass for that DTO by guid, and the same guid is stored as dto_related_guid.
     * Label triple: first is top-left, second is middle, third is bottom. Only the third right
     * label is used. Rows are never marked required.
     */
    @JvmStatic
    fun <T : DTOSyncObject, D : BaseDetailContainer<*>> getDtoListDescriptors(
        descriptor: IDescriptor,
        context: ObjectListDescriptorContext<T, D>
    ): List<BaseRowDescriptor> { return with(descriptor) {
        // rows hidden by createListDescriptor are kept as null entries
        val descriptors = mutableListOf<BaseRowDescriptor?>()
        context.dtos?.forEachIndexed { index: Int, dto: T ->
            val detailLabel = IDescriptor.getDetailLabel(dto) ?: Language.trans(context.defaultLabelId)
            val userInfo = UserInfo.getActivityUserInfo(
                context.detailClass,
                detailLabel,
                arrayOf(ReflectArgs("id", context.dtoType, dto.realGuid()))
            ).apply {
                putInfo("dto_related_guid", dto.realGuid())
            }
            val labels = context.labels(dto)
            val rightLabels = context.rightLabels?.invoke(dto)
            descriptors.add(
                createListDescriptor(
                    descriptor = this,
                    middleLeftLabel = labels.second,
                    topLeftLabel = labels.first,
                    bottomLeftLabel = labels.third,
                    userInfo = userInfo,
                    descriptorId = if (context.descriptorItemId.isEmpty()) context.descriptorId else AndroidUtils.getResourceId(
                        "${context.descriptorItemId}$index"
                    ),
                    iconResId = if (index == 0) context.iconRes else 0,
                    isAllowedToEdit = context.listItemConfiguration?.isAllowedToEdit?.invoke() ?: isCreateOrEdit,
                    isEditable = context.listItemConfiguration?.isEditable?.invoke() ?: isCreateOrEdit,
                    isErasable = context.listItemConfiguration?.isErasable?.invoke() ?: isCreateOrEdit,
                    statusColor = context.statusColor(dto),
                    bottomRightLabel = rightLabels?.third,
                    personThumbnail = dto as? DTOPerson,
                )
            )
        }
        // Returned as is; when the list goes through createGroup, removeNullDescriptors drops the
        // null entries.
        @Suppress("UNCHECKED_CAST")
        return descriptors as List<BaseRowDescriptor>
    }
    }

    /**
     * Returns null in detail mode when there are no DTOs. With a title and no screen config, the
     * group goes through createGroup, which returns null if no non-null rows are left. Otherwise
     * it builds an untitled custom-style group.
     */
    @JvmStatic
    fun <T : DTOSyncObject, D : BaseDetailContainer<*>> createExpandableListGroup(
        descriptor: IDescriptor,
        context: ObjectListDescriptorContext<T, D>,
        isScreenConfig: Boolean = false,
        @StringRes groupTitleResId: Int? = null
    ): GroupViewDescriptor? { return with(descriptor) {
        if (!isDetailType || !context.dtos.isNullOrEmpty()) {
            val descriptors = getDtoListDescriptors(descriptor, context)
            val groupLayout: GroupViewDescriptor?
            if (groupTitleResId != null && !isScreenConfig) {
                groupLayout = createGroup(
                    groupTitleResId,
                    descriptors
                )
            } else {
                groupLayout = IDescriptor.CreateGroupViewDescriptor(
                    DetailGroupView.GroupStyleType.CUSTOM_STYLE,
                    descriptors
                )
            }
            if (groupLayout != null) {
                groupLayout.isExpandableList = isDetailType
                groupLayout.isShowMoreAlwaysAvailable = context.isShowMoreAlwaysAvailable
                groupLayout.expandLabelResId =  context.expandLabelResId
                // The show-more target is set only in detail mode, where the group is expandable.
                if (isDetailType) groupLayout.showMoreUserInfo = context.showMoreUserInfo
                // context.collapseSize overrides the default first; screen config then removes
                // one. Example: a collapseSize of 4 in screen config collapses to 3.
                context.collapseSize?.let {
                    groupLayout.collapseModeSize = it
                }
                if (isScreenConfig) {
                    groupLayout.collapseModeSize = groupLayout.collapseModeSize - 1
                }
                groupLayout.isDividerVisible = false
                if (isScreenConfig) {
                    groupLayout.marginTop = 0
                }
            }
            return groupLayout
        }
        return null
    }
    }

    /**
     * Only in create or edit mode and with address create permission; otherwise null. The row
     * opens AddressDetailContainer to create an address for relatedDto's class and guid, marked as
     * dependant. The row is not added to groupViewDescriptor; the group is read only for the icon
     * and spacing.
     */
    @JvmStatic
    fun getAddAddressDescriptor(
        descriptor: IDescriptor,
        groupViewDescriptor: GroupViewDescriptor, descriptorId: Int, relatedDto: DTOSyncObject
    ): BaseRowDescriptor? { return with(descriptor) {
        return if (isCreateOrEdit && GalderelApplication.getPermissions()
                .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ADDRESS)
        ) UserInfo.getDetailUserInfo(
            AddressDetailContainer::class.java,
            Language.trans(R.string.Address_CreateTitle_L),
            2,
            arrayOf(ReflectArgs("id", DTOAddress::class.java)),
            relatedDto::class.java,
            relatedDto.realGuid(),
            true
        ).also { it.putInfo("picker_create_dto_is_dependant", true) }
            .let {
                // Arguments in order are editable, not required and not erasable, with the default
                // create mode and the location icon.
                createAddNewListDescriptor(
                    groupViewDescriptor,
                    it,
                    R.string.Address_AddAddress_L,
                    descriptorId,
                    R.drawable.location,
                    true,
                    false,
                    false
                )
            }
        else null
    }
    }
}
