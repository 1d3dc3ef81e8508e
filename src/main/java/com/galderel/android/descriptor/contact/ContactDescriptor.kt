/*
 * Builds the row and group descriptors that render one contact on detail, creation and edit
 * screens, either as fixed default layouts or row by row for names requested by a screen
 * configuration. The contact is bound once through onBindDTOCompleted, and every builder and
 * getter reads it afterwards, so binding must come first. Most field builders follow one pattern.
 * In detail mode an empty value yields null, so the row is left out. Otherwise a row is built with
 * a translated label and an id, and in create or edit mode it also gets a picker user info and
 * configBaseParams with MODE_PICK.
 */
package com.galderel.android.descriptor.contact

import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.ToggleRowDescriptor
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.NumberPickerUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.releaseAsync
import com.galderel.extensions.wrapContent
import com.sap.fsm.R

import java.util.ArrayList

class ContactDescriptor : ScreenConfigurableDescriptor<DTOContact>() {

    /**
     * Set only by onBindDTOCompleted. Reading it earlier, through any getter or builder below,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contact: DTOContact

    /**
     * Computed anew on each read, so every access queries the contact's activities again and
     * builds a fresh row.
     */
    private val allActivitiesDescriptor: BaseRowDescriptor?
        get() {
            // The fetched list serves only to check whether at least one activity exists. Its
            // GUIDs are copied out before the list is released, and the row itself is driven by
            // the contact's GUID with the ascending sort statement.
            val activityList = contact.fetchAllActivities()
            val guids = activityList.map { it.realGuid() }
            activityList.releaseAsync()
            // No activities gives null in every mode, not only in detail mode.
            if (guids.isEmpty()) return null

            return IDescriptor.getAllActivityDetailRow("contact", contact.realGuid(), DTOActivityUtils.fetchSortStmtASC()).apply {
                id = R.id.contactAllActivities
            }
        }

    /**
     * Second remarks row. It appears in the default detail layout and through the contact.remarks2
     * name, but not in the default creation layout.
     */
    private val note2Descriptor: BaseRowDescriptor?
        get() {
            val remarks2 = contact.remarks2

            if (remarks2.isNullOrEmpty() && isDetailType()) {
                return null
            }

            val note2Descriptor = NormalRowDescriptor(Language.trans(R.string.ContactDetail_Remarks2_L), remarks2).apply {
                id = R.id.contactNotes2

                // The picker user info is set before the mode check, so the row carries it in
                // every mode. Only create or edit mode also calls configBaseParams.
                val args = arrayOf(ReflectArgs(String::class.java, remarks2))
                mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_Remarks2_L), args, 100)
                // Detail mode shows the full remarks on an unlimited number of lines, while create
                // or edit mode shows the wrapped text.
                if (isDetailType()) {
                    detailLabelMaxLine = Int.MAX_VALUE
                    detailLabel = remarks2
                } else if (isCreateOrEdit()) {
                    detailLabel = remarks2.wrapContent()
                    configBaseParams(true, false, true, ActionModeType.MODE_PICK)
                }
            }
            return note2Descriptor
        }


    /**
     * Row for the related business partner. It is null whenever relateObject is null, in any mode:
     * in detail mode through the early return, otherwise because the let block never runs and the
     * variable keeps its null.
     */
    private val objectDescriptor: BaseRowDescriptor?
        get() {
            val relateObject = contact.relateObject
            if (relateObject == null && isDetailType()) {
                return null
            }

            var objectDescriptor: BaseRowDescriptor? = null
            relateObject?.let {
                objectDescriptor = NormalRowDescriptor(Language.trans(R.string.BusinessPartnerList_Title_L), IDescriptor.getDetailLabel(it)).apply {
                    id = R.id.contactObject
                    // Because apply is inline, this return leaves the getter itself. It hands back
                    // the row with its id and label but without the user info that targets
                    // BusinessPartnerDetailContainer.
                    if (isLinkedCreation) {
                        return this
                    }
                    val uiClass = BusinessPartnerDetailContainer::class.java
                    // The detail container receives the partner's GUID under the key id, typed as
                    // DTOBusinessPartner.
                    val args = arrayOf(ReflectArgs("id", DTOBusinessPartner::class.java, it.realGuid()))
                    mUserInfo = UserInfo.getActivityUserInfo(uiClass, Language.trans(R.string.BusinessPartnerList_Title_L), args)
                }
            }
            return objectDescriptor
        }

    /**
     * Skype row. Only create or edit mode attaches a text picker, passing 512 as its last
     * argument. In detail mode the row is whatever getSkypeShow builds, plus the id.
     */
    private val skypeDescriptor: BaseRowDescriptor?
        get() {
            val skype = contact.skypeName
            if (skype.isNullOrEmpty() && isDetailType()) {
                return null
            }

            return NormalRowDescriptor.getSkypeShow(R.string.BP_ContactDetail_Skype_F, skype).apply {
                id = R.id.contactSkype
                if (isCreateOrEdit()) {
                    val args = arrayOf(ReflectArgs(String::class.java, skype))
                    mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.BP_ContactDetail_Skype_F), args, 512)
                    configBaseParams(true, false, true, ActionModeType.MODE_PICK)
                }
            }
        }

    /**
     * Maps a configured field name to its rows. For example, contact.fax in detail mode with an
     * empty fax yields a null row and so a container built from null. In create mode the same name
     * yields one editable fax row. Names not listed fall through to the superclass.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        // contact.attachments returns early with every row of the attachment group, so it is the
        // only listed name that can yield more than one row. The else branch also returns early.
        val descriptor = when (name) {
            "contact.allActivities" -> allActivitiesDescriptor
            "contact.attachments" -> return DescriptorListContainer.newInstance(getAllDetailAttachmentDescriptor(contact).rowDescriptors)

            "contact.defaultContact" -> getDefaultContactDescriptor()
            "contact.emailAddress" -> getEmailDescriptor()
            "contact.fax" -> getFaxDescriptor()
            "contact.officePhone" -> getOfficePhoneDescriptor()
            "contact.otherPhone" -> getOtherPhoneDescriptor()
            "contact.pager" -> getPagerDescriptor()
            "contact.mobilePhone" -> getMobilePhoneDescriptor()

            "contact.firstName" -> getFirstNameDescriptor()
            "contact.lastName" -> getLastNameDescriptor()
            "contact.title" -> getTitleDescriptor()
            "contact.positionName" -> getPositionDescriptor()
            "contact.profession" -> getProfessionDescriptor()
            "contact.birthDate" -> getBirthdateDescriptor()
            "contact.gender" -> getGenderDescriptor()

            "contact.skypeName" -> skypeDescriptor

            "contact.object" -> objectDescriptor
            "contact.remarks" -> getNote1Descriptor()
            "contact.remarks2" -> note2Descriptor

            else -> return super.getBaseRowDescriptors(name)
        }
        // A null row is handed over as null, not as an empty list.
        return DescriptorListContainer.newInstance(if (descriptor != null) listOf(descriptor) else null)
    }

    /**
     * A birthDate of 0 or less counts as unset. In detail mode a birthDate of 0 gives null. In
     * create or edit mode a date row is built even for 0, and the value goes to getDateUserInfo
     * unchanged. Editability follows isCreateOrEdit, and maxDate is the current time without
     * seconds.
     */
    fun getBirthdateDescriptor(): BaseRowDescriptor? {
        val birthadate = contact.birthDate
        if (birthadate > 0 || !isDetailType()) {
            return DateTimeDescriptor(true).apply {
                userInfo = UserInfoUtils.getDateUserInfo(birthadate, ReflectArgs(Long::class.javaPrimitiveType))
                label = Language.trans(R.string.ContactDetail_Birthdate_L)
                maxDate = TimeUtil.getCurrentTimeWithoutSeconds()
                setEditable(isCreateOrEdit())
                id = R.id.contactBirthdate
            }
        }
        return null
    }

    /**
     * Toggle for the defaultContact flag, offered only in create or edit mode. Any other mode gets
     * null, so the flag shows no row in the detail layout.
     */
    fun getDefaultContactDescriptor(): BaseRowDescriptor? {
        if (isCreateOrEdit()) {
            val defaultContactUserInfo = UserInfo.getToggleUserInfo(null, null)
            return ToggleRowDescriptor(R.string.ContactDetail_Default_L, null, defaultContactUserInfo, contact.defaultContact).apply {
                id = R.id.contactDefaultContact
                configBaseParams(true, false, false)
            }
        }
        return null
    }

    /**
     * Fixed creation layout of seven groups: title and names, default flag, gender and birth date,
     * position and profession, phones, email, and notes. Skype, second remarks, attachments,
     * activities and the related object are not part of it.
     */
    override fun getDefaultCreationDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int)
            : ArrayList<BaseGroupDescriptor?> {
        val descriptors: ArrayList<BaseGroupDescriptor?> = arrayListOf()

        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getTitleDescriptor(), getFirstNameDescriptor(), getLastNameDescriptor()))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getDefaultContactDescriptor()))

        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getGenderDescriptor(), getBirthdateDescriptor()))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getPositionDescriptor(), getProfessionDescriptor()))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getOfficePhoneDescriptor(),
                getMobilePhoneDescriptor(), getOtherPhoneDescriptor(), getFaxDescriptor(), getPagerDescriptor()))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getEmailDescriptor()))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getNote1Descriptor()))

        return descriptors
    }

    /**
     * Fixed detail layout of six entries: personal data, communication including skype, both
     * notes, the attachment group, activities and the related object. The field order differs from
     * the creation layout; for example, title follows the names here but precedes them there.
     */
    override fun getDefaultDetailDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int)
            : ArrayList<BaseGroupDescriptor?> {
        val descriptors: ArrayList<BaseGroupDescriptor?> = arrayListOf()

        descriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getFirstNameDescriptor(),
                getLastNameDescriptor(),
                getTitleDescriptor(),
                getPositionDescriptor(),
                getProfessionDescriptor(),
                getBirthdateDescriptor(),
                getGenderDescriptor()))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getOfficePhoneDescriptor(),
                getOtherPhoneDescriptor(),
                getMobilePhoneDescriptor(),
                getFaxDescriptor(),
                getPagerDescriptor(),
                getEmailDescriptor(),
                skypeDescriptor
        ))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getNote1Descriptor(),
                note2Descriptor
        ))
        // Added as a ready group, not wrapped in CreateGroupViewDescriptor like the other entries.
        descriptors.add(getAllDetailAttachmentDescriptor(contact))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(allActivitiesDescriptor))
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(objectDescriptor))
        return descriptors
    }


    /**
     * Email uses the number picker with the EmailValue editor type, rather than the plain text
     * picker used for names.
     */
    fun getEmailDescriptor(): BaseRowDescriptor? {
        val email = contact.emailAddress
        if (email.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor.getEmailShow(R.string.ContactDetail_EMail_L, email).apply {
            id = R.id.contactEmail
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, email))
                mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_EMail_L), args, NumberPickerUtils.NumEditorTypes.EmailValue, 512)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }
    }

    /**
     * Fax and pager are plain rows, whereas office, mobile and other phone use getPhoneShow. All
     * five call setPhoneNumberHolder(true) in every mode, outside the create or edit branch. Fax
     * passes 512 as the picker's last argument, while the other four pass 128.
     */
    fun getFaxDescriptor(): BaseRowDescriptor? {
        val fax = contact.fax
        if (fax.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor(Language.trans(R.string.ContactDetail_Fax_L), fax).apply {
            id = R.id.contactFax
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, fax))
                mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_Fax_L), args, NumberPickerUtils.NumEditorTypes.PhoneValue, 512)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            setPhoneNumberHolder(true)
        }
    }

    /**
     * First name passes 256 as the picker's last argument.
     */
    fun getFirstNameDescriptor(): BaseRowDescriptor? {
        val firstName = contact.firstName
        if (firstName.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor(Language.trans(R.string.ContactDetail_FirstName_L), firstName).apply {
            id = R.id.contactFirstName
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, firstName))
                mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_FirstName_L), args, 256)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }
    }

    /**
     * Shows genderTransformation rather than a raw field. In create or edit mode the picker args
     * carry only the String type and no current value, and the choices come from
     * contact.pickGenderDescriptor(). The id is assigned only inside that branch, so a gender row
     * built in detail mode has no contactGender id.
     */
    fun getGenderDescriptor(): BaseRowDescriptor? {
        val gender = contact.genderTransformation
        if (gender.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor(Language.trans(R.string.ContactDetail_Gender_L), gender).apply {
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java))
                mUserInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.ContactDetail_Gender_L), args, contact.pickGenderDescriptor())
                id = R.id.contactGender
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }
    }

    /**
     * Same shape as the first-name row, except the picker's last argument is 512 instead of 256.
     * Also, the second configBaseParams flag is true, where the other field rows pass false.
     */
    fun getLastNameDescriptor(): BaseRowDescriptor? {
        val lastName = contact.lastName
        if (lastName.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor(Language.trans(R.string.ContactDetail_LastName_L), lastName).apply {
            id = R.id.contactLastName
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, lastName))
                mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_LastName_L), args, 512)
                configBaseParams(true, true, true, ActionModeType.MODE_PICK)
            }
        }
    }

    /**
     * Mobile differs from office and other phone only in label, id and value; all three use the
     * PhoneValue editor type.
     */
    fun getMobilePhoneDescriptor(): BaseRowDescriptor? {
        val mobile = contact.mobilePhone
        if (mobile.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor.getPhoneShow(R.string.ContactDetail_Mobile_L, mobile).apply {
            id = R.id.contactMobilePhone
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, mobile))
                mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_Mobile_L), args, NumberPickerUtils.NumEditorTypes.PhoneValue, 128)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            setPhoneNumberHolder(true)
        }
    }

    /**
     * First remarks row, present in both default layouts. Like the second remarks row, it sets its
     * picker user info in every mode, and passes 100 as the last argument.
     */
    fun getNote1Descriptor(): BaseRowDescriptor? {
        val remarks = contact.remarks

        if (remarks.isNullOrEmpty() && isDetailType()) {
            return null
        }

        val note1Descriptor = NormalRowDescriptor(Language.trans(R.string.Notes_L), remarks).apply {
            id = R.id.contactNotes

            val args = arrayOf(ReflectArgs(String::class.java, remarks))
            mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.Notes_L), args, 100)
            // Detail mode lifts the line limit and shows the raw remarks, while create or edit
            // mode wraps them and turns on picking.
            if (isDetailType()) {
                detailLabelMaxLine = Int.MAX_VALUE
                detailLabel = remarks
            } else if (isCreateOrEdit()) {
                detailLabel = remarks.wrapContent()
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }
        return note1Descriptor
    }

    /**
     * Office phone row. In detail mode an empty or null number hides the row, while in create or
     * edit mode an empty row is still built so a number can be entered.
     */
    fun getOfficePhoneDescriptor(): BaseRowDescriptor? {
        val officePhone = contact.officePhone

        if (officePhone.isNullOrEmpty() && isDetailType()) {
            return null
        }

        return NormalRowDescriptor.getPhoneShow(R.string.ContactDetail_OfficePhone_L, officePhone).apply {
            id = R.id.contactOfficePhone
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, officePhone))
                mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_OfficePhone_L), args, NumberPickerUtils.NumEditorTypes.PhoneValue, 128)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            setPhoneNumberHolder(true)
        }
    }

    fun getOtherPhoneDescriptor(): BaseRowDescriptor? {
        val otherPhone = contact.otherPhone

        if (otherPhone.isNullOrEmpty() && isDetailType()) {
            return null
        }

        return NormalRowDescriptor.getPhoneShow(R.string.ContactDetail_OtherPhone_L, otherPhone).apply {
            id = R.id.contactOtherPhone
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, otherPhone))
                mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_OtherPhone_L), args, NumberPickerUtils.NumEditorTypes.PhoneValue, 128)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            setPhoneNumberHolder(true)
        }
    }

    /**
     * Pager is a plain row like fax, but passes 128 as the picker's last argument, as the
     * getPhoneShow rows do.
     */
    fun getPagerDescriptor(): BaseRowDescriptor? {
        val pagerValue = contact.pager

        if (pagerValue.isNullOrEmpty() && isDetailType()) {
            return null
        }

        return NormalRowDescriptor(Language.trans(R.string.ContactDetail_Pager_L), pagerValue).apply {
            id = R.id.contactPager
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, pagerValue))
                mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ContactDetail_Pager_L), args, NumberPickerUtils.NumEditorTypes.PhoneValue, 128)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
            setPhoneNumberHolder(true)
        }
    }

    /**
     * Position, profession and title are text rows that each pass 128 as the picker's last
     * argument.
     */
    fun getPositionDescriptor(): BaseRowDescriptor? {
        val position = contact.positionName
        if (position.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor(Language.trans(R.string.ContactDetail_PositionName_L), position).apply {
            id = R.id.contactPosition
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, position))
                mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_PositionName_L), args, 128)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }
    }

    fun getProfessionDescriptor(): BaseRowDescriptor? {
        val profession = contact.profession
        if (profession.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor(Language.trans(R.string.ContactDetail_Profession_L), profession).apply {
            id = R.id.contactProfession
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, profession))
                mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_Profession_L), args, 128)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }
    }

    fun getTitleDescriptor(): BaseRowDescriptor? {
        val title = contact.title
        if (title.isNullOrEmpty() && isDetailType()) {
            return null
        }
        return NormalRowDescriptor(Language.trans(R.string.ContactDetail_Title_L), title).apply {
            id = R.id.contactTitle
            if (isCreateOrEdit()) {
                val args = arrayOf(ReflectArgs(String::class.java, title))
                mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ContactDetail_Title_L), args, 128)
                configBaseParams(true, false, true, ActionModeType.MODE_PICK)
            }
        }
    }

    /**
     * Names the contact UDF meta type for the base class.
     */
    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType? {
        return DTOUdfMeta.UdfMetaObjectType.CONTACT
    }

    /**
     * Returns the bound contact itself. Like the builders, it throws if read before binding.
     */
    override val syncObject: DTOContact get() {
        return contact
    }

    /**
     * Binding entry point. The cast throws ClassCastException for any Persistent that is not a
     * DTOContact. A later call replaces the contact, and rows built afterwards read the new one.
     */
    override fun <T : Persistent> onBindDTOCompleted(t: T) {
        contact = t as DTOContact
    }
}
