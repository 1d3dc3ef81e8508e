/*
 * Builds the row and group descriptors that show, create and edit a contact in inline mode. Every
 * field getter reads the contact set by onBindDTOCompleted and builds a new descriptor through
 * InlineDescriptorUtils on each access. Rows are editable only when isCreateOrEdit is true, and
 * some rows or groups return null in detail mode when there is nothing to show. The field getters
 * feed the group getters, which getDefaultCreationDescriptor and getDefaultDetailDescriptor put
 * into ordered lists, while getBaseRowDescriptors hands out single descriptors by field name for
 * screen configuration. onBindDTOCompleted has to run before any getter is read, because the
 * contact field is lateinit and only isEditAllowed checks whether it is set.
 */
package com.galderel.android.descriptor.contact

import android.text.InputType
import androidx.annotation.StringRes
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.descriptor.serviceCall.ObjectListDescriptorContext
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.fetchAddresses
import com.galderel.android.entities.util.fetchRelatedActivities
import com.galderel.android.entities.util.getActivityIndicatorColor
import com.galderel.android.entities.util.relatedActivitiesFilter
import com.galderel.android.entities.util.getTypeTranslated
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.act.ActivityListFragment
import com.galderel.android.modules.act.ActivityModuleContainer
import com.galderel.android.modules.address.AddressDetailContainer
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNullOrEmpty
import com.galderel.extensions.wrapContent
import com.sap.fsm.R

/**
 * Screen-configurable inline descriptor for DTOContact. Its results depend on the bound contact
 * and on the mode flags inherited from the base class (isCreateOrEdit, isDetailType,
 * isLongTapForEditEnabled), which are read again each time a getter runs.
 */
class ContactInlineDescriptor : ScreenConfigurableDescriptor<DTOContact>() {

    /**
     * Set only in onBindDTOCompleted. Reading it earlier throws
     * UninitializedPropertyAccessException, and every descriptor getter below reads it.
     */
    private lateinit var contact: DTOContact

    /**
     * Returns the bound contact itself, so it has the same precondition as the contact field.
     */
    override val syncObject: DTOContact
        get() = contact

    /**
     * Generate descriptor for [DTOContact.getDefaultContact] field.
     *
     * @return descriptor
     */
    private val defaultContactDescriptor: BaseRowDescriptor
        get() = InlineDescriptorUtils.createSwitchDescriptor(
            descriptor = this,
            value = contact.defaultContact,
            label = R.string.ContactDetail_Default_L,
            descriptorId = R.id.contactDefaultContact,
            isEditable = isCreateOrEdit,
            isRequired = false,
            isErasable = false
        )

    /**
     * Generate descriptor for [DTOContact.getFirstName] field.
     *
     * @return descriptor
     */
    private val fristNameDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.createTextInputDescriptor(
            descriptor = this,
            value = contact.firstName,
            label = R.string.ContactDetail_FirstName_L,
            descriptorId = R.id.contactFirstName,
            maxLength = 256,
            inputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
            isAllowedToEdit = isCreateOrEdit,
            isVisible = true,
            isRequired = false,
            isErasable = true
        )

    /**
     * Generate descriptor for [DTOContact.getLastName] field.
     *
     * @return descriptor
     */
    private val lastNameDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.createTextInputDescriptor(
            descriptor = this,
            value = contact.lastName,
            label = R.string.ContactDetail_LastName_L,
            descriptorId = R.id.contactLastName,
            maxLength = 512,
            inputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
            isAllowedToEdit = isCreateOrEdit,
            isVisible = true,
            isRequired = true,
            isErasable = true
        )

    /**
     * Generate descriptor for [DTOContact.getTitle] field.
     *
     * @return descriptor
     */
    private val titleDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.createTextInputDescriptor(
            descriptor = this,
            value = contact.title,
            label = R.string.ContactDetail_Title_L,
            descriptorId = R.id.contactTitle,
            maxLength = 128,
            inputType = InputType.TYPE_CLASS_TEXT,
            isAllowedToEdit = isCreateOrEdit,
            isVisible = true,
            isRequired = false,
            isErasable = true
        )

    /**
     * Generate descriptor for [DTOContact.getPositionName] field.
     *
     * @return descriptor
     */
    private val positionDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.createTextInputDescriptor(
            descriptor = this,
            value = contact.positionName,
            label = R.string.ContactDetail_PositionName_L,
            descriptorId = R.id.contactPosition,
            maxLength = 128,
            inputType = InputType.TYPE_CLASS_TEXT,
            isAllowedToEdit = isCreateOrEdit,
            isVisible = true,
            isRequired = false,
            isErasable = true
        )

    /**
     * Generate descriptor for [DTOContact.getProfession] field.
     *
     * @return descriptor
     */
    private val professionDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.createTextInputDescriptor(
            descriptor = this,
            value = contact.profession,
            label = R.string.ContactDetail_Profession_L,
            descriptorId = R.id.contactProfession,
            maxLength = 128,
            inputType = InputType.TYPE_CLASS_TEXT,
            isAllowedToEdit = isCreateOrEdit,
            isVisible = true,
            isRequired = false,
            isErasable = true
        )

    /**
     * Generate descriptor for [DTOContact.getBirthDate] field.
     *
     * @return descriptor
     */
    private val birthdateDescriptor: BaseRowDescriptor?
        get() {
            // The birth date is a numeric time value, and zero or a negative value counts as
            // unset.
            val time = contact.birthDate
            // In detail mode an unset birth date gives no row, so the group gets null in this
            // slot. In create or edit mode a row is still built so the user can enter a date; for
            // example, birthDate 0 gives null in detail mode and an empty date row in edit mode.
            if (time <= 0 && isDetailType) {
                return null
            }
          // Arguments are positional here: id, label, a null third argument, the time, editability
          // from isCreateOrEdit, and two flags passed as true.
          return InlineDescriptorUtils.createDateTimeDescriptor(
                R.id.contactBirthdate,
                R.string.ContactDetail_Birthdate_L,
                null,
                time,
                isCreateOrEdit,
                true,
                true
            ).apply {
                // The maximum date is the current time with seconds dropped. It is worked out
                // again on every read of this getter, so it moves forward with the clock.
                maxDate = TimeUtil.getCurrentTimeWithoutSeconds()
                // The short date style applies to both display and edit mode.
                isShortDateStyle = true
            }
        }

    /**
     * Generate descriptor for [DTOContact.getGender] field.
     *
     * @return descriptor
     */
    private val genderDescriptor: BaseRowDescriptor?
        get() {
            // The contact supplies both the value transformation and the selectable options
            // (pickGenderDescriptor) for the drop-down.
            val transformer = contact.genderTransformation
            // Positional call: the label and id are followed by 0 and then editability from
            // isCreateOrEdit and three fixed flags. The meaning of each follows the
            // createDropDownDescriptor signature.
            return InlineDescriptorUtils.createDropDownDescriptor(
                this,
                transformer,
                contact.pickGenderDescriptor(),
                R.string.ContactDetail_Gender_L,
                R.id.contactGender,
                0,
                isCreateOrEdit,
                true,
                false,
                true
            )
        }

    /**
     * Generate descriptor for [DTOContact.getOfficePhone] field.
     *
     * @return descriptor
     */
    private val officePhoneDescriptor: BaseRowDescriptor?
        get() {
           // The phone flag is set through ?.apply, so it is applied only when
           // createTextInputDescriptor returns a row. A null result passes through unchanged.
           return InlineDescriptorUtils.createTextInputDescriptor(
                descriptor = this,
                value = contact.officePhone,
                label = R.string.phone,
                descriptorId = R.id.contactOfficePhone,
                maxLength = 128,
                inputType = InputType.TYPE_CLASS_PHONE,
                isAllowedToEdit = isCreateOrEdit,
                isVisible = true,
                isRequired = false,
                isErasable = true
            )?.apply { isPhoneNumberHolder = true }
        }

    /**
     * Generate descriptor for [DTOContact.getOtherPhone] field.
     *
     * @return descriptor
     */
    private val otherPhoneDescriptor: BaseRowDescriptor?
        get() {
           // Same pattern as the office phone row: a phone keyboard, 128 characters, and the phone
           // flag only on a non-null result.
           return InlineDescriptorUtils.createTextInputDescriptor(
                descriptor = this,
                value = contact.otherPhone,
                label = R.string.ContactDetail_OtherPhone_L,
                descriptorId = R.id.contactOtherPhone,
                maxLength = 128,
                inputType = InputType.TYPE_CLASS_PHONE,
                isAllowedToEdit = isCreateOrEdit,
                isVisible = true,
                isRequired = false,
                isErasable = true
            )?.apply { isPhoneNumberHolder = true }
        }

    /**
     * Generate descriptor for [DTOContact.getMobilePhone] field.
     *
     * @return descriptor
     */
    private val mobilePhoneDescriptor: BaseRowDescriptor?
        get() {
            // Mobile number row, built the same way as the other phone rows.
            return InlineDescriptorUtils.createTextInputDescriptor(
                descriptor = this,
                value = contact.mobilePhone,
                label = R.string.ContactDetail_Mobile_L,
                descriptorId = R.id.contactMobilePhone,
                maxLength = 128,
                inputType = InputType.TYPE_CLASS_PHONE,
                isAllowedToEdit = isCreateOrEdit,
                isVisible = true,
                isRequired = false,
                isErasable = true
            )?.apply { isPhoneNumberHolder = true }
        }

    /**
     * Generate descriptor for [DTOContact.getFax] field.
     *
     * @return descriptor
     */
    private val faxDescriptor: BaseRowDescriptor?
        get() {
           // Fax uses the phone input type but allows 512 characters, unlike the 128 of the phone
           // and pager rows.
           return InlineDescriptorUtils.createTextInputDescriptor(
                descriptor = this,
                value = contact.fax,
                label = R.string.ContactDetail_Fax_L,
                descriptorId = R.id.contactFax,
                maxLength = 512,
                inputType = InputType.TYPE_CLASS_PHONE,
                isAllowedToEdit = isCreateOrEdit,
                isVisible = true,
                isRequired = false,
                isErasable = true
            )?.apply { isPhoneNumberHolder = true }
        }

    /**
     * Generate descriptor for [DTOContact.getPager] field.
     *
     * @return descriptor
     */
    private val pagerDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.createTextInputDescriptor(
            descriptor = this,
            value = contact.pager,
            label = R.string.ContactDetail_Pager_L,
            descriptorId = R.id.contactPager,
            maxLength = 128,
            inputType = InputType.TYPE_CLASS_PHONE,
            isAllowedToEdit = isCreateOrEdit,
            isVisible = true,
            isRequired = false,
            isErasable = true
        )?.apply { isPhoneNumberHolder = true }

    /**
     * Generate descriptor for [DTOContact.getEmailAddress] field.
     *
     * @return descriptor
     */
    private val emailDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.createTextInputDescriptor(
            descriptor = this,
            value = contact.emailAddress,
            label = R.string.ContactDetail_EMail_L,
            descriptorId = R.id.contactEmail,
            maxLength = 512,
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            isAllowedToEdit = isCreateOrEdit,
            isVisible = true,
            isRequired = false,
            isErasable = true
        )

    /**
     * Generate descriptor for [DTOContact.getSkypeName] field.
     *
     * @return descriptor
     */
    private val skypeDescriptor: BaseRowDescriptor?
        get() = InlineDescriptorUtils.createTextInputDescriptor(
            descriptor = this,
            value = contact.skypeName,
            label = R.string.BP_ContactDetail_Skype_F,
            descriptorId = R.id.contactSkype,
            maxLength = 512,
            inputType = InputType.TYPE_CLASS_TEXT,
            isAllowedToEdit = isCreateOrEdit,
            isVisible = true,
            isRequired = false,
            isErasable = true
        )

    /**
     * Generate descriptor for [DTOContact.getRemarks] field.
     *
     * @return descriptor
     */
    private val notes1Descriptor: BaseRowDescriptor?
        get() {
            // The edit flag is read once, so the text choice and isAllowedToEdit agree within a
            // single build.
            val enable = isCreateOrEdit
            // wrapContent is applied only when editing. In view mode the raw remarks string goes
            // to the row.
            val text = if (enable) contact.remarks.wrapContent() else contact.remarks
            // maxLength Int.MAX_VALUE removes the length cap. The multi-line, sentence-capitalised
            // input shows 3 lines, with a show-more control for longer text.
            return InlineDescriptorUtils.createTextInputDescriptor(
                descriptor = this,
                value = text,
                label = R.string.remarks,
                descriptorId = R.id.contactNotes,
                maxLength = Int.MAX_VALUE,
                inputType = (InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    or InputType.TYPE_TEXT_FLAG_MULTI_LINE),
                isAllowedToEdit = enable,
                isVisible = true,
                isRequired = false,
                isErasable = true,
                maxLines = 3,
                isShowMoreEnabled = true
            )
        }

    /**
     * Generate descriptor for [DTOContact.getRemarks2] field.
     *
     * @return descriptor
     */
    private val notes2Descriptor: BaseRowDescriptor?
        get() {
            // Mirrors notes1Descriptor for the second remarks field, with its own label and id.
            val enable = isCreateOrEdit
            // As with the first remarks field, wrapContent runs only in create or edit mode.
            val text = if (enable) contact.remarks2.wrapContent() else contact.remarks2
            // Same input settings as the first remarks row: no length cap, multi-line, 3 visible
            // lines, and show-more.
            return InlineDescriptorUtils.createTextInputDescriptor(
                descriptor = this,
                value = text,
                label = R.string.remarks_2,
                descriptorId = R.id.contactNotes2,
                maxLength = Int.MAX_VALUE,
                inputType = (InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    or InputType.TYPE_TEXT_FLAG_MULTI_LINE),
                isAllowedToEdit = enable,
                isVisible = true,
                isRequired = false,
                isErasable = true,
                maxLines = 3,
                isShowMoreEnabled = true
            )
        }

    /**
     * Generate descriptor for [DTOContact.getRelateObject] field.
     *
     * @return descriptor
     */
    private val objectDescriptor: BaseRowDescriptor?
        get() {
            // The related object may be null, and then id is also null through the safe call.
            val obj = contact.relateObject
            val id = obj?.realGuid()
            // The @StringRes annotation lets lint check that the int is a string resource.
            @StringRes val labelHint: Int = R.string.associated_business_partner
          // The row is read-only in every mode: isAllowedToEdit, isEditable and isErasable are all
          // false. Its userInfo targets BusinessPartnerDetailContainer with an "id" ReflectArgs
          // holding the related guid, and that userInfo is built even when the guid is null.
          return InlineDescriptorUtils.createObjectDescriptor(
                descriptor = this,
                value = obj,
                userInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer::class.java, Language.trans(R.string.BusinessPartnerList_Title_L), arrayOf(ReflectArgs("id", DTOBusinessPartner::class.java, id))),
                label = labelHint,
                descriptorId = R.id.contactObject,
                iconResId = R.drawable.business_partner,
                isAllowedToEdit = false,
                isEditable = false,
                isRequired = false,
                isErasable = false
            )
        }

    /**
     * @return contact detail specific basic information group descriptors
     */
    private val basicInformationGroupDescriptors: BaseGroupDescriptor?
        get() = InlineDescriptorUtils.createGroup(
            R.string.basic_information,
            titleDescriptor,
            genderDescriptor,
            fristNameDescriptor,
            lastNameDescriptor,
            birthdateDescriptor
        )

    /**
     * @return contact detail specific organizational information group descriptors
     */
    private val organizationalInformationGroupDescriptors: BaseGroupDescriptor?
        get() = InlineDescriptorUtils.createGroup(
            R.string.organizational_information,
            positionDescriptor,
            professionDescriptor,
            objectDescriptor,
            defaultContactDescriptor
        )

    /**
     * @return contact detail specific contact options group descriptors
     */
    private val contactOptionsGroupDescriptors: BaseGroupDescriptor?
        get() = InlineDescriptorUtils.createGroup(
            R.string.contact_options,
            officePhoneDescriptor,
            mobilePhoneDescriptor,
            otherPhoneDescriptor,
            faxDescriptor,
            pagerDescriptor,
            emailDescriptor,
            skypeDescriptor
        )

    /**
     * @return contact detail specific remarks group descriptors
     */
    private val notesGroupDescriptors: BaseGroupDescriptor?
        get() = InlineDescriptorUtils.createGroup(
            R.string.Notes_L,
            notes1Descriptor,
            notes2Descriptor
        )

    /**
     * @return contact detail specific attachments group descriptor
     */
    private fun getAttachmentsGroupDescriptors(isScreenConfig: Boolean = false): GroupViewDescriptor? {
        // Attachment rows are requested for the CONTACT object type. isScreenConfig is true only
        // when this is called from getBaseRowDescriptors, and the default detail list uses false.
        return InlineDescriptorUtils.getAllAttachmentsDescriptor(
            descriptor = this,
            dto = contact,
            objectType = DTOAttachment.EnumAttachmentObjectType.CONTACT,
            isScreenConfig = isScreenConfig
        )
    }

    /**
     * @return contact detail specific activities group descriptor
     */
    private val activitiesGroupDescriptors: GroupViewDescriptor?
        get() {
            // Passes 4 to fetchRelatedActivities, the same number as collapseSize in the context
            // below.
            val activities = contact.fetchRelatedActivities(4)
            // In detail mode an empty activity list hides the group. In create or edit mode the
            // group is still returned with no rows.
            if (isDetailType && activities.isEmpty()) {
                return null
            }
            // The show-more target opens the activity module, filtered by the contact's
            // related-activities filter.
            val allActivitiesShowMoreInfo = getAllActivitiesShowMoreInfo(contact.relatedActivitiesFilter)
            // Each activity row gets a Triple of local start date-time text, detail description
            // and code, plus a status colour from getActivityIndicatorColor. Its show-more link
            // stays available whatever the row count.
            return getAllDtoDescriptor(
                ObjectListDescriptorContext(
                    dtos = activities,
                    dtoType = DTOActivity::class.java,
                    detailClass = ActivityDetailContainer::class.java,
                    iconRes = R.drawable.activity,
                    showMoreUserInfo = allActivitiesShowMoreInfo,
                    labels = {
                        Triple(TimeUtil.toLocalDateTimeString(it.startDateTime), it.fetchDetailDescribe(), it.code)
                    },
                    statusColor = { getActivityIndicatorColor(it) },
                    descriptorId = R.id.contactAllActivities,
                    defaultLabelId = R.string.CreateActivity_Activity_L,
                    collapseSize = 4,
                    expandLabelResId = R.string.open_list,
                    isShowMoreAlwaysAvailable = true
                )
            )
        }

    /**
     * Generate descriptor for the contact's addresses list.
     *
     * @return descriptor
     */
    private val addressesGroupDescriptor: GroupViewDescriptor?
        get() {
            // Addresses come back as a nullable list, so the null case is handled both here and in
            // the loop below.
            val addresses: List<DTOAddress>? = contact.fetchAddresses(true)
            // isNullOrEmpty covers both null and an empty list. Only detail mode hides the group,
            // so create or edit mode keeps it for the add-address row.
            if (isDetailType && isNullOrEmpty(addresses)) {
                return null
            }

            // The list is expandable only in detail mode. It collapses to 3 rows, hides dividers
            // and uses the custom group style.
            val groupViewDescriptor = GroupViewDescriptor().apply {
                this.setExpandableList(isDetailType)
                setDividerVisible(false)
                collapseModeSize = 3
                style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            }

            // The address title is translated once, outside the loop, and shared by every row's
            // userInfo.
            val userInfoAddress = Language.trans(R.string.BP_ContactDetail_Address_F)
            addresses?.forEachIndexed { index, address ->
                var title = address.getTypeTranslated()
                // A null, empty or all-whitespace type translation becomes a single space. For
                // example, "" and "  " both end up as " ".
                if (!title.isNotNullNorBlank()) {
                    // show just empty space
                    title = " "
                }
                // Only the first row gets the location icon, and 0 means no icon. With three
                // addresses, index 0 shows the icon and indexes 1 and 2 show none.
                val icon = if (index == 0) R.drawable.location else 0
                val desc = address.fetchDetailDescribe()
                // The row is built with a null first argument, then the type title, the
                // description and the icon.
                val rowDescriptor = ListElementRowDescriptor(null, title, desc, icon)

                // this is "default" label
                if (address.defaultAddress) {
                    // Default addresses get a translated label in navy on white. The else branch
                    // clears the label explicitly with a null text and a transparent colour.
                    rowDescriptor.setTopRightLabel(
                        Language.trans(R.string.default_label),
                        R.color.light_navy_blue,
                        R.color.white
                    )
                } else {
                    // no label
                    rowDescriptor.setTopRightLabel(null, android.R.color.transparent, R.color.white)
                }
                // Each address row takes the descriptor's current long-tap setting.
                rowDescriptor.isLongTapForEditEnabled = isLongTapForEditEnabled
                // The row id is looked up by a name built from the list index. For example, the
                // third address uses "generalAddress2".
                rowDescriptor.id = AndroidUtils.getResourceId("generalAddress$index")
                // Multiline display lets the full address description wrap instead of being cut.
                rowDescriptor.isMultiline = true

                // prepare argument for open Address on container
                val args: Array<ReflectArgs?> =
                    arrayOf(ReflectArgs(null as String?, DTOAddress::class.java, address.realGuid()))
                // Tapping the row opens AddressDetailContainer, titled with the shared address
                // label and given the address guid as an unnamed ReflectArgs.
                val showMoreUserInfo: UserInfo = UserInfo.getActivityUserInfo(
                    AddressDetailContainer::class.java,
                    userInfoAddress,
                    args
                )

                // in create/edit mode, apply the address's edit and delete permissions
                if (isCreateOrEdit) {
                    // In detail mode configBaseParams is never called, so these rows keep the
                    // descriptor's default flags.
                    val canBeDeleted = address.canBeDeleted()
                    // Edit and delete permissions come from the address itself, and the middle
                    // flag is fixed to false.
                    rowDescriptor.configBaseParams(address.canBeEdited(), false, canBeDeleted)
                    // The related guid goes into the userInfo only for deletable addresses.
                    if (canBeDeleted) {
                        // It is stored under the "dto_related_guid" key, with the same guid passed
                        // in the ReflectArgs.
                        showMoreUserInfo.putInfo(
                            "dto_related_guid",
                            address.realGuid()
                        )
                    }
                }
                // The userInfo is assigned after the optional putInfo, so the row carries the
                // extra key when it was added.
                rowDescriptor.userInfo = showMoreUserInfo
                // Rows are added in the order fetchAddresses returns them, which also sets the
                // index used for icons and ids.
                groupViewDescriptor.add(rowDescriptor)
            }

            // adding add address descriptor
            val customizedDescriptor = InlineDescriptorUtils.getAddAddressDescriptor(
                descriptor = this,
                groupViewDescriptor = groupViewDescriptor,
                descriptorId = R.id.contactAddAddress,
                relatedDto = contact
            )?.apply {
                // Applied only when getAddAddressDescriptor returns a descriptor. It marks the
                // target to return the view id on exit.
                this.userInfo.putInfo(
                    "general_target_activity_return_view_id_on_exit",
                    true
                )
                // The descriptor's own id is stored as "viewId", so it must be assigned before
                // this line runs.
                this.userInfo.putInfo("viewId", this.id)
            }
            // The add-address descriptor comes after all address rows and is passed to add even
            // when it is null.
            groupViewDescriptor.add(customizedDescriptor)
            // The returned group is new on every read, so changes to it do not persist between
            // reads.
            return groupViewDescriptor
        }

    /**
     * The creation layout holds only the four field groups. Attachments, activities and addresses
     * are left out.
     */
    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> = arrayListOf(
        basicInformationGroupDescriptors,
        organizationalInformationGroupDescriptors,
        contactOptionsGroupDescriptors,
        notesGroupDescriptors
    )

    /**
     * The detail layout adds the attachments and activities groups, each wrapped as a list group.
     * Each of the two slots is null when its source group is null.
     */
    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> = arrayListOf(
        basicInformationGroupDescriptors,
        organizationalInformationGroupDescriptors,
        contactOptionsGroupDescriptors,
        notesGroupDescriptors,
        getAttachmentsGroupDescriptors()?.let {
            // The attachments group is wrapped under the plural attachment title.
            InlineDescriptorUtils.createListGroup(R.string.EntityPluralName_Attachment, it)
        },
        activitiesGroupDescriptors?.let {
            // The activities group is wrapped under the activities title. When the activities
            // getter returns null in detail mode, this slot is null.
            InlineDescriptorUtils.createListGroup(R.string.BPDetail_Activities_L, it)
        }
    )

    /**
     * The CONTACT object type selects which user-defined field metadata this screen uses.
     */
    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType =
        DTOUdfMeta.UdfMetaObjectType.CONTACT

    /**
     * This is the only place the contact is set, and it has to run before any descriptor getter.
     */
    override fun <T : Persistent> onBindDTOCompleted(t: T) {
        // An unchecked cast, so binding any Persistent other than a DTOContact throws
        // ClassCastException.
        contact = t as DTOContact
    }

    /**
     * Edit permission comes from the contact itself.
     */
    override fun isEditAllowed(): Boolean {
        // Checking isInitialized first makes this return false before binding instead of throwing.
        return ::contact.isInitialized && contact.canBeEdited()
    }

    /**
     * This override is needed to be able work with inline descriptor.
     */
    override fun isInlineMode(): Boolean = true

    /**
     * Unified method for dto list descriptor group generation
     *
     * @return common group descriptor for dto lists
     */
    private fun <T : DTOSyncObject, D : BaseDetailContainer<*>> getAllDtoDescriptor(
        context: ObjectListDescriptorContext<T, D>
    ): GroupViewDescriptor {
        // Inside apply, this is the group, so the qualified this@ContactInlineDescriptor is needed
        // to pass the descriptor.
        return GroupViewDescriptor().apply {
            rowDescriptors = InlineDescriptorUtils.getDtoListDescriptors(this@ContactInlineDescriptor, context)
            // The list is expandable only in detail mode, the same rule the addresses group uses.
            isExpandableList = isDetailType
            // Collapse size and show-more info are set only when the context provides them, so the
            // group defaults stay otherwise.
            context.collapseSize?.let { collapseModeSize = it }
            context.showMoreUserInfo?.let { setShowMoreUserInfo(it) }
            // The show-more flag and the expand label are copied from the context without a check.
            setShowMoreAlwaysAvailable(context.isShowMoreAlwaysAvailable)
            expandLabelResId = context.expandLabelResId
        }
    }

    /**
     * The filter may be null and is passed on unchanged to the list fragment.
     */
    private fun getAllActivitiesShowMoreInfo(filter: String?): UserInfo {
        // Builds the userInfo that opens the activities module, with a translated title and no
        // reflect arguments.
        return UserInfo.getActivityUserInfo(
            ActivityModuleContainer::class.java,
            Language.trans(R.string.ModulesList_Activities),
            null
        ).apply {
            // Adds an "All" ActivityListFragment tab that uses ascending activity sort and the
            // given filter.
            this.addModuleListFragmentUserInfo(
                ActivityListFragment::class.java,
                Language.trans(R.string.General_All_L),
                null,
                DTOActivityUtils.fetchSortStmtASC(),
                filter
            )
        }
    }

    /**
     * Allow populate values into fields on Inline mode.
     *
     *
     * Need to implement because this specific class is using inline descriptors.
     *
     * @param name initial field name
     * @return BaseRowDescriptor based desc list.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        // Maps screen-configuration field keys to descriptors. Group-type keys (activities,
        // attachments, addresses) are converted into a single row descriptor. Unknown keys return
        // straight from super, which skips the wrapping below. Addresses appear only here and are
        // in neither default layout.
        val rowDescriptor = when (name) {
            "contact.birthDate" -> birthdateDescriptor
            "contact.allActivities" -> activitiesGroupDescriptors?.let { InlineDescriptorUtils.toGroupAsRowViewDescriptor(it) }
            "relation.attachments" -> getAttachmentsGroupDescriptors(isScreenConfig = true)?.let { InlineDescriptorUtils.toGroupAsRowViewDescriptor(it) }
            "contact.firstName" -> fristNameDescriptor
            "contact.lastName" -> lastNameDescriptor
            "contact.emailAddress" -> emailDescriptor
            "contact.title" -> titleDescriptor
            "contact.profession" -> professionDescriptor
            "contact.positionName" -> positionDescriptor
            "contact.remarks" -> notes1Descriptor
            "contact.remarks2" -> notes2Descriptor
            "contact.gender" -> genderDescriptor
            "contact.defaultContact" -> defaultContactDescriptor
            "contact.officePhone" -> officePhoneDescriptor
            "contact.otherPhone" -> otherPhoneDescriptor
            "contact.mobilePhone" -> mobilePhoneDescriptor
            "contact.fax" -> faxDescriptor
            "contact.pager" -> pagerDescriptor
            "relation.addresses" -> addressesGroupDescriptor?.let { InlineDescriptorUtils.toGroupAsRowViewDescriptor(it) }
            "contact.skypeName" -> skypeDescriptor
            "contact.object" -> objectDescriptor
            else -> return super.getBaseRowDescriptors(name)
        }
        // A null descriptor, such as a hidden birth date or empty activities in detail mode,
        // produces a container holding null instead of an empty list.
        return DescriptorListContainer.newInstance(if (rowDescriptor != null) listOf(rowDescriptor) else null)
    }
}
