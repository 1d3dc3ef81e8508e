package com.galderel.android.descriptor.activity

import com.galderel.android.components.translation.Language
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.ObjectInformationDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.entities.UnsupportObject
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.DTOAddressUtils
import com.galderel.android.entities.util.predicateForAssignmentRelatedAllAddresses
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.modules.address.AddressDetailContainer
import com.galderel.android.modules.address.AddressListFragment
import com.galderel.android.modules.address.AddressModuleContainer
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.modules.bp.BusinessPartnerListFragment
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer
import com.galderel.android.modules.contact.ContactDetailContainer
import com.galderel.android.modules.contact.ContactListFragment
import com.galderel.android.modules.contact.ContactModuleContainer
import com.galderel.android.modules.filter.addExcludeDeletedDtosFilter
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

open class ActivityInlineDescriptor protected constructor() : ScreenConfigurableDescriptor<DTOActivity>() {

  private lateinit var dtoActivity: DTOActivity

  private var isRelatedObjectChangeable = false

  internal val businessPartnerDescriptor: BaseRowDescriptor?
    get() {
      val bp = dtoActivity.businessPartner
      val target = dtoActivity.fetchObject()
      val isEditByScreenConfig = isEditableByScreenConfig
      val isTypeAssignment = dtoActivity.isTypeAssignment
      // The row is hidden when there is no partner and nothing could let the user set one, and
      // also outside detail mode when the linked object already is a business partner, since the
      // partner is implied by it.
      if ((bp == null && !isTypeAssignment && !isEditByScreenConfig) ||
        (!isDetailType && target != null && target.relatedObject is DTOBusinessPartner)
      ) {
        return null
      }
      val isFullScreenEditable =
        if (isCreateOrEdit && isTypeAssignment) {
          true
        } else {
          false
        }
      var label = Language.trans(R.string.General_BusinessPartner_L)
      val poInfo: UserInfo? =
        if (isDetailType) {
          label = Language.trans(R.string.ActivityDetails_BusinessPartner_L)
          if (bp != null) {
            UserInfo.getActivityUserInfo(
              BusinessPartnerDetailContainer::class.java,
              IDescriptor.getDetailLabel(bp),
              arrayOf(
                ReflectArgs(
                  null,
                  DTOBusinessPartner::class.java,
                  bp.realGuid()
                )
              )
            )
          } else {
            null
          }
        } else if (isFullScreenEditable || isEditByScreenConfig) {
          label = Language.trans(R.string.General_BusinessPartner_L)
          UserInfo.getActivityUserInfo(
            BusinessPartnerDetailContainer::class.java,
            Language.trans(R.string.BPList_Title_L),
            arrayOf(ReflectArgs(DTOBusinessPartner::class.java))
          ).apply {
            val orderByf = DTOBusinessPartner.fetchSortStmt()
            // Assignments narrow the picker to active customers; other activity types list every
            // active partner. Deleted records are excluded in both cases.
            val filterf = if (isTypeAssignment) {
              "inactive = 0 AND " + DTOBusinessPartner.fetchAllCustomerString()
            } else {
              "inactive = 0"
            }.addExcludeDeletedDtosFilter()
            addModuleListFragmentUserInfo(
              BusinessPartnerListFragment::class.java,
              Language.trans(R.string.General_All_L),
              arrayOf(ReflectArgs(DTOBusinessPartner::class.java)),
              orderByf,
              filterf
            )
            putInfo(
              "general_target_activity_class",
              BusinessPartnerModuleContainer::class.java
            )
          }
        } else {
          null
        }
      // Linked creation always shows the generic label, overriding the detail label chosen above.
      if (isLinkedCreation) {
        label = Language.trans(R.string.General_BusinessPartner_L)
      }

      return ObjectPickerDescriptor(label, IDescriptor.getDetailLabel(bp)).apply {
        id = R.id.mActivityBusinessPartner
        setIconResId(R.drawable.business_partner)
        mUserInfo = poInfo
        setLongTapForEditEnabled(this@ActivityInlineDescriptor.isLongTapForEditEnabled)
        // Rows that can't be edited keep the defaults and return here; only editable rows get pick
        // mode and the screen-config visibility rule below.
        if (!isFullScreenEditable && !isEditByScreenConfig) {
          return@apply
        }

        configBaseParams(
          isRelatedObjectChangeable,
          true,
          isRelatedObjectChangeable,
          if (isRelatedObjectChangeable) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_SHOW
        )
        if (isEditByScreenConfig) {
          // Under screen config an empty partner row stays visible only when it can be filled in
          // full-screen; otherwise a partner must already be set.
          setVisible(isFullScreenEditable || bp != null)
        }
      }
    }

  internal val addressDescriptor: BaseRowDescriptor?
    get() {
      val address = dtoActivity.address
      return if (isDetailType) {
        getAddressDescriptorForDetailMode(address)
      } else {
        getAddressDescriptorForCreateOrEditMode(address)
      }
    }

  internal fun getAddressDescriptorForDetailMode(address: DTOAddress?): BaseRowDescriptor? {
    // A missing address or one whose DTO is not available produces no row in detail mode, and
    // neither does an empty label.
    if (address?.getDTOAvailable() != true) {
      return null
    }
    val addressLabel = IDescriptor.getDetailLabel(address)
    if (addressLabel.isNullOrEmpty()) {
      return null
    }
    return ObjectInformationDescriptor(addressLabel).configureAddressDescriptorForNavigation(
      address
    ).apply {
      id = R.id.activityAddress
      setMode(IDescriptor.ActionModeType.MODE_SHOW)
      setLongTapForEditEnabled(this@ActivityInlineDescriptor.isLongTapForEditEnabled)
      // When navigation data was attached, the detail screen target is merged into it; without it
      // userInfo stays null and no detail target is added.
      userInfo?.merge(
        UserInfo.getActivityUserInfo(
          AddressDetailContainer::class.java,
          Language.trans(R.string.ActivityDetails_Address_L),
          arrayOf(ReflectArgs(null, DTOAddress::class.java, address.realGuid()))
        )
      )
    }
  }

  internal fun getAddressDescriptorForCreateOrEditMode(address: DTOAddress?): BaseRowDescriptor? {
    val target = dtoActivity.fetchObject()
    val relatedObjectPersistent = target?.relatedObject
    // When there is no target or its related object is unsupported, only an existing business
    // partner keeps the address row alive.
    if (target == null || relatedObjectPersistent is UnsupportObject) {
      if (dtoActivity.businessPartner == null) {
        return null
      }
    }
    return configureAddressDescriptorForEditing(
      address?.let { ObjectPickerDescriptor(null, IDescriptor.getDetailLabel(it)!!) } ?: ObjectPickerDescriptor(
        R.string.ActivityDetails_Address_L,
        null
      ),
      address,
      relatedObjectPersistent
    )
  }

  private fun configureAddressDescriptorForEditing(
    addressDescr: ObjectPickerDescriptor,
    address: DTOAddress?,
    relatedObjectPersistent: DTOSyncObject?
  ): BaseRowDescriptor? {
    addressDescr.id = R.id.activityAddress
    addressDescr.mUserInfo = UserInfo.getActivityUserInfo(
      AddressDetailContainer::class.java,
      Language.trans(R.string.AddressList_Title_L),
      arrayOf(ReflectArgs(null, DTOAddress::class.java, address?.id))
    )

    val mode = modeFromType
    var isPickModeEnabled = false
    if (relatedObjectPersistent != null || dtoActivity.businessPartner != null) {
      if (mode == IDescriptor.ActionModeType.MODE_PICK) {
        val orderByf = DTOAddress.fetchSortStmt()
        // Assignments with a partner use the assignment-wide address filter, which takes
        // precedence over the related-object filter; with neither, the filter stays empty and
        // picking is disabled.
        val wherefActivity = if (dtoActivity.isTypeAssignment && dtoActivity.fetchBusinessPartner() != null) {
          dtoActivity.predicateForAssignmentRelatedAllAddresses()
        } else if (relatedObjectPersistent != null) {
          DTOAddress.predicateForRelatedAllAddresses(
            relatedObjectPersistent::class.java,
            dtoActivity.objectId
          )
        } else {
          String.empty()
        }
        if (wherefActivity.isNotNullOrEmpty()) {
          addressDescr.mUserInfo.addModuleListFragmentUserInfo(
            AddressListFragment::class.java,
            Language.trans(R.string.General_All_L),
            arrayOf(ReflectArgs(null, DTOAddress::class.java, address?.id)),
            orderByf,
            wherefActivity
          )
          addressDescr.mUserInfo.putInfo(
            "general_target_activity_class",
            AddressModuleContainer::class.java
          )
          // A one-row probe is enough to learn whether any address matches the filter; pick mode
          // is offered only when at least one does.
          val adresses = QueryFactory.queryForDto(
            DTOAddress::class.java,
            QueryFactory.getDtoQueryBuilder(DTOAddress::class.java).addSelect().addWhereDefinition(wherefActivity)
              .addLimit(1)
          )
          isPickModeEnabled = adresses.isNotEmpty()
        }
      }
    }
    // With no pickable address and no current address there is nothing to show or choose, so the
    // row is dropped entirely.
    if (!isPickModeEnabled && address == null) {
      return null
    }

    addressDescr.configBaseParams(
      (relatedObjectPersistent != null || (dtoActivity.isTypeAssignment && dtoActivity.fetchBusinessPartner() != null)),
      false,
      true,
      mode
    )
    return addressDescr
  }

  private fun ObjectInformationDescriptor.configureAddressDescriptorForNavigation(
    address: DTOAddress?
  ): ObjectInformationDescriptor = apply {
    val description: String? = address?.let { DTOAddressUtils.pickDescriptionForMap(it) }
    // Directions are offered when the coordinates are valid or a text description exists, so
    // either one alone is enough to enable the map action.
    if (address?.isLocationValid == true || description.isNotNullOrEmpty()) {
      userInfo = UserInfo().apply {
        address?.latitude?.let { putInfo("directions_latitude", it) }
        address?.longitude?.let { putInfo("directions_longitude", it) }
        // A null description is passed as an empty string so the key is always present, while
        // latitude and longitude are put only when they are set.
        putInfo("directions_description", description ?: "")
      }
      setActionIcon(R.drawable.navi)
      setActionIconMode(IDescriptor.ActionModeType.MODE_DIRECTIONS)
    }
  }

  // region contact
  internal val contactDescriptor: BaseRowDescriptor?
    get() {
      val relatedContact = dtoActivity.contact
      // In detail mode a missing or unavailable contact hides the row; create and edit modes keep
      // it so that a contact can be picked.
      if (isDetailType && (relatedContact == null || !relatedContact.getDTOAvailable())) {
        return null
      }
      val mode = modeFromType
      val target = dtoActivity.fetchObject()
      val contact = dtoActivity.contact
      val contDescr = ObjectPickerDescriptor(R.string.ActivityDetails_Contact_L,
        contact?.let { IDescriptor.getDetailLabel(it) })
      contDescr.id = R.id.mActivityContact
      contDescr.setIconResId(R.drawable.single_person)
      contDescr.mUserInfo = UserInfo.getActivityUserInfo(
        ContactDetailContainer::class.java,
        Language.trans(R.string.ModulesList_Contacts),
        arrayOf(ReflectArgs(null, DTOContact::class.java, contact?.realGuid()))
      )

      if (mode == IDescriptor.ActionModeType.MODE_PICK) {
        val orderByf = DTOContact.fetchSortStmts()
        val objectId = dtoActivity.objectId
        val businessPartner = dtoActivity.businessPartner
        val wherefActivity: String? =
          if (target != null && target.relatedObject !is UnsupportObject && objectId != null) {
            DTOContact.predicateForRelatedAllContacts(
              target.relatedObject.javaClass,
              objectId
            )
          } else if (businessPartner != null) {
            DTOContact.predicateForRelatedAllContacts(
              DTOBusinessPartner::class.java,
              businessPartner.realGuid()
            )
          } else {
            DTOSyncObjectUtils.getOnlyActiveDtoFilter(false)
          }
        contDescr.mUserInfo.addModuleListFragmentUserInfo(
          ContactListFragment::class.java,
          Language.trans(R.string.General_All_L),
          arrayOf(ReflectArgs(null, DTOContact::class.java, contact?.realGuid())),
          orderByf,
          wherefActivity
        )
        contDescr.mUserInfo.putInfo(
          "general_target_activity_class",
          ContactModuleContainer::class.java
        )
      }
      // The contact row is editable in create and edit modes only, and it follows the same pick or
      // show mode as the other rows.
      contDescr.configBaseParams(isCreateOrEdit, false, true, mode)
      contDescr.setLongTapForEditEnabled(isLongTapForEditEnabled)
      return contDescr
    }

  internal val contactPhoneDescriptor: BaseRowDescriptor?
    get() {
      // Building the phone row is left to InlineDescriptorUtils, which is given the activity's
      // contact together with the current mode flags.
      return InlineDescriptorUtils.getContactPhoneDescriptor(
        dtoActivity.contact,
        isDetailType,
        isEditableByScreenConfig,
        isLongTapForEditEnabled,
        R.id.mActivityOfficePhone
      )
    }
  // endregion contact

}
