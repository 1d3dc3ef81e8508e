/*
 * Builds the inline row descriptors used to show, create and edit one address record.
 * onBindDTOCompleted stores the bound DTOAddress, and every row builder reads it, so binding must
 * happen before any descriptor is requested. The creation and detail layouts assemble the same two
 * groups, and getBaseRowDescriptors maps screen-configuration keys to single rows. The country,
 * state and county rows become drop-downs when reference lists exist and free text otherwise. The
 * state and county rows are left out until the fields they depend on are filled in.
 */
package com.galderel.android.descriptor.address

import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOCountry
import com.galderel.android.entities.dto.DTOCounty
import com.galderel.android.entities.dto.DTOState
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.DTOAddressUtils
import com.galderel.android.entities.util.getTypeTranslated
import com.galderel.android.entities.util.DTOCountryUtils
import com.galderel.android.entities.util.DTOCountyUtils
import com.galderel.android.entities.util.DTOStateUtils
import com.galderel.android.modules.address.validators.DefaultAddressSaveValidator
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R

class AddressDescriptor : ScreenConfigurableDescriptor<DTOAddress>() {

    /**
     * Set only by onBindDTOCompleted. Reading it earlier, through syncObject or any row builder,
     * throws because the property is lateinit.
     */
    private lateinit var dtoAddress: DTOAddress
    /**
     * When true, the type row and the default-address switch are built with false in the argument
     * that otherwise follows isCreateOrEdit. The type row also passes false in its two other
     * arguments that would otherwise be true. No other row reads this flag.
     */
    var isPersonReservationAddressCreation: Boolean = false

    override fun isInlineMode(): Boolean = true

    override val syncObject: DTOAddress
        get() = dtoAddress

    /**
     * The unchecked cast throws if the bound object is null or is not a DTOAddress.
     */
    override fun <T : Persistent?> onBindDTOCompleted(t: T) {
        dtoAddress = t as DTOAddress
    }

    /**
     * Every call builds fresh groups from the DTO's current values, so a later call reflects
     * whatever the address holds at that time, such as a newly set country.
     */
    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        return arrayListOf<BaseGroupDescriptor?>().apply {
            add(getDetailsGroupDescriptors())
            add(getAddressGroupDescriptors())
        }
    }

    /**
     * Produces the same two groups in the same order as the creation layout.
     */
    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        return arrayListOf<BaseGroupDescriptor?>().apply {
            add(getDetailsGroupDescriptors())
            add(getAddressGroupDescriptors())
        }
    }

    /**
     * Unknown keys are delegated to the superclass unchanged. A known key whose builder returns
     * null yields a container made from null rather than from a one-element list. For example,
     * "address.state" while countries exist but the country is blank gives getStateDescriptor() ==
     * null, so newInstance(null) is called.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val descriptor: BaseRowDescriptor? = when (name) {
            "address.type" -> {
                getTypeDescriptor()
            }
            "address.name" -> {
                getNameDescriptor()
            }
            "address.name2" -> {
                getName2Descriptor()
            }
            "address.name3" -> {
                getName3Descriptor()
            }
            "address.street" -> {
                getStreetDescriptor()
            }
            "address.streetNo" -> {
                getStreetNoDescriptor()
            }
            "address.zipCode" -> {
                getZipCodeDescriptor()
            }
            "address.city" -> {
                getCityDescriptor()
            }
            "address.country" -> {
                getCountryDescriptor()
            }
            "address.state" -> {
                getStateDescriptor()
            }
            "address.county" -> {
                getCountyDescriptor()
            }
            "address.block" -> {
                getBlockDescriptor()
            }
            "address.building" -> {
                getBuildingDescriptor()
            }
            "address.floor" -> {
                getFloorDescriptor()
            }
            "address.room" -> {
                getRoomDescriptor()
            }
            "address.isDefault" -> {
                getDefaultAddressDescriptor()
            }
            "address.remarks" -> {
                getRemarksDescriptor()
            }
            else -> return super.getBaseRowDescriptors(name)
        }
        return DescriptorListContainer.newInstance(if (descriptor != null) listOf(descriptor) else null)
    }

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType {
        return DTOUdfMeta.UdfMetaObjectType.ADDRESS
    }

    /**
     * The details group holds the type row, the default switch, the three name rows and the
     * remarks row, in that order.
     */
    private fun getDetailsGroupDescriptors(): BaseGroupDescriptor? {
        return InlineDescriptorUtils.createGroup(
                R.string.details,
                getTypeDescriptor(),
                getDefaultAddressDescriptor(),
                getNameDescriptor(),
                getName2Descriptor(),
                getName3Descriptor(),
                getRemarksDescriptor()
        )
    }

    /**
     * The post office box row appears only in this group, because getBaseRowDescriptors has no key
     * for it. The state and county builders may return null here when their preconditions are not
     * met.
     */
    private fun getAddressGroupDescriptors(): BaseGroupDescriptor? {
        return InlineDescriptorUtils.createGroup(
                R.string.CSAddressDetail_Title_T,
                getStreetDescriptor(),
                getStreetNoDescriptor(),
                getZipCodeDescriptor(),
                getCityDescriptor(),
                getCountryDescriptor(),
                getStateDescriptor(),
                getCountyDescriptor(),
                getBlockDescriptor(),
                getBuildingDescriptor(),
                getFloorDescriptor(),
                getRoomDescriptor(),
                getPostOfficeBoxDescriptor()
        )
    }

    private fun getRemarksDescriptor(): BaseRowDescriptor? {
        // Remarks use the inherited notes row, with its own length constant and view id, instead
        // of the text-input helper used by the other text fields.
        return getNotesDescriptor(dtoAddress.remarks, MAX_REMARKS_LENGTH, false, R.id.mAddressRemarks)
    }

    /**
     * The value shown is the translated type, with choices taken from the DTO itself. The argument
     * shared with the name row comes from objectTypeNeedsRequiredFields, so it changes with the
     * address's objectType.
     */
    private fun getTypeDescriptor(): BaseRowDescriptor? {
        return InlineDescriptorUtils.createDropDownDescriptor(
                this,
                dtoAddress.getTypeTranslated(),
                dtoAddress.pickTypeDescriptor(),
                R.string.AddressDetail_Type_L,
                R.id.mAddressType,
                0,
                isCreateOrEdit && !isPersonReservationAddressCreation,
                !isPersonReservationAddressCreation,
                DTOAddressUtils.objectTypeNeedsRequiredFields(dtoAddress.objectType),
                !isPersonReservationAddressCreation
        )
    }

    /**
     * Building this row can change the DTO, so merely rendering the screen, in detail mode as well
     * as edit mode, clears the flag for users the validator rejects.
     */
    private fun getDefaultAddressDescriptor(): BaseRowDescriptor {
        val currentUserAllowToChangeDefaultAddress: Boolean =
                DefaultAddressSaveValidator.isCurrentUserAllowToChangeDefaultAddress(dtoAddress)

        // users who may not change the default address never keep the flag set
        if (!currentUserAllowToChangeDefaultAddress) {
            dtoAddress.defaultAddress = false
        }

        // The switch is editable only when the user is allowed, the screen is in create or edit
        // mode, and this is not a reservation address creation. All three conditions must hold.
        return InlineDescriptorUtils.createSwitchDescriptor(
                this,
                dtoAddress.defaultAddress,
                R.string.AddressDetail_Default_L,
                R.id.mAddressDefaultAddress,
                currentUserAllowToChangeDefaultAddress && isCreateOrEdit && !isPersonReservationAddressCreation,
                false,
                false
        )
    }

    /**
     * Unlike name2 and name3, this row passes the objectTypeNeedsRequiredFields result instead of
     * false, so its behaviour depends on the address's objectType.
     */
    private fun getNameDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.name,
                R.string.AddressDetail_Name_L,
                R.id.mAddressName,
                128,
                0,
                isCreateOrEdit,
                true,
                DTOAddressUtils.objectTypeNeedsRequiredFields(dtoAddress.objectType),
                true
        )
    }

    /**
     * Built like the name row with the same 128 argument, but with false where the name row passes
     * the objectType-dependent value.
     */
    private fun getName2Descriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.name2,
                R.string.AddressDetail_Name2_L,
                R.id.mAddressName2,
                128,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Identical in shape to name2 apart from the field, label and view id.
     */
    private fun getName3Descriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.name3,
                R.string.AddressDetail_Name3_L,
                R.id.mAddressName3,
                128,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Passes 512, the largest value of any text row here. Most other rows pass 128.
     */
    private fun getStreetDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.street,
                R.string.AddressDetail_Street_L,
                R.id.mAddressStreet,
                512,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Passes 255, the same as the post office box row.
     */
    private fun getStreetNoDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.streetNo,
                R.string.AddressDetail_Street_No_L,
                R.id.mAddressStreetNo,
                255,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Zip code is a plain text row, with no lookup against country or state data.
     */
    private fun getZipCodeDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.zipCode,
                R.string.AddressDetail_Zip_L,
                R.id.mAddressZipCode,
                128,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * City is free text and, unlike state and county, never changes into a drop-down.
     */
    private fun getCityDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.city,
                R.string.AddressDetail_City_L,
                R.id.mAddressCity,
                128,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * The country list is fetched on every build, and the state and county builders fetch it
     * again. An empty list switches this row to free text, which also changes how those two rows
     * decide whether to appear.
     */
    private fun getCountryDescriptor(): BaseRowDescriptor? {
        val countries: List<DTOCountry> = DTOCountryUtils.getAllCountries()
        return if (countries.isNotEmpty()) {
            getCountrySelectionDescriptor(countries)
        } else {
            getCountryFreeInputDescriptor()
        }
    }

    private fun getCountrySelectionDescriptor(countries: List<DTOCountry>): BaseRowDescriptor? {
        // Stays null when the DTO has no country or when the stored value matches neither a code
        // nor a name. In either case the drop-down shows no selection.
        var inlineValue: String? = null
        if (dtoAddress.country != null) {
            // stored value may be a country code or, failing that, a country name
            inlineValue = countries.firstOrNull { it.code == dtoAddress.country }?.code
                    ?: countries.firstOrNull { it.name.equals(dtoAddress.country, true) }?.code
        }

        // The resolved code is both the shown value and the selection hint for the picker items.
        // For example, a stored "france" that matches a country named "France" by name shows that
        // country's code.
        return InlineDescriptorUtils.createDropDownDescriptor(
                this,
                inlineValue,
                DTOCountryUtils.getTextArrayPickerItems(inlineValue, countries),
                R.string.AddressDetail_Country_L,
                R.id.mAddressCountry,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Used only when no country list exists, so the user's text is kept in the country field
     * exactly as typed.
     */
    private fun getCountryFreeInputDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.country,
                R.string.AddressDetail_Country_L,
                R.id.mAddressCountry,
                128,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * The lookup is the same as for countries, first by exact code and then by case-insensitive
     * name, but the list may be null. With a null list, inlineValue stays null.
     */
    private fun getStateSelectionDescriptor(states: List<DTOState>?): BaseRowDescriptor? {
        var inlineValue: String? = null
        if (dtoAddress.state != null) {
            // stored value may be a state code or, failing that, a state name
            inlineValue = states?.firstOrNull { it.code == dtoAddress.state }?.code
            if (inlineValue == null) {
                inlineValue = states?.firstOrNull { it.name.equals(dtoAddress.state, true) }?.code
            }
        }

        return InlineDescriptorUtils.createDropDownDescriptor(
                this,
                inlineValue,
                DTOStateUtils.getTextArrayPickerItems(inlineValue, states),
                R.string.AddressDetail_State_L,
                R.id.mAddressState,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * The row is built when no country list exists, or when a country is set. With countries
     * loaded and the country blank, it returns null and the row is absent. States come from the
     * country found by its stored code.
     */
    private fun getStateDescriptor(): BaseRowDescriptor? {
        val countries: List<DTOCountry> = DTOCountryUtils.getAllCountries()
        // hidden while countries are known but none is set yet
        if (countries.isEmpty() || !dtoAddress.country.isNullOrBlank()) {
            val states: List<DTOState>? =
                    DTOStateUtils.getCountryRelatedStates(
                            DTOCountryUtils.getCountryByCode(dtoAddress.country)
                    )
            // A null or empty state list falls back to free text, so a country without states
            // still offers a state field.
            return if (isNotNullNorEmpty(states)) {
                getStateSelectionDescriptor(states)
            } else {
                getStateFreeInputDescriptor()
            }
        }
        return null
    }

    private fun getStateFreeInputDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.state,
                R.string.AddressDetail_State_L,
                R.id.mAddressState,
                128,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * With countries loaded, the county row needs a country. It also needs a state when that
     * country has states. For example, a country with states and a blank state gives null. A
     * country without states goes on to the county lookup even if the state is blank.
     */
    private fun getCountyDescriptor(): BaseRowDescriptor? {
        val countries: List<DTOCountry> = DTOCountryUtils.getAllCountries()
        // hidden while a country or, where states are known, a state is still missing
        if (countries.isEmpty() || !dtoAddress.country.isNullOrBlank()) {
            val states: List<DTOState>? =
                    DTOStateUtils.getCountryRelatedStates(
                            DTOCountryUtils.getCountryByCode(dtoAddress.country)
                    )
            if (!isNotNullNorEmpty(states) || !dtoAddress.state.isNullOrBlank()) {
                val counties: List<DTOCounty>? =
                        DTOCountyUtils.getStateRelatedCounties(
                                DTOStateUtils.getStateByCode(dtoAddress.country, dtoAddress.state)
                        )
                return if (isNotNullNorEmpty(counties)) {
                    getCountySelectionDescriptor(counties)
                } else {
                    getCountyFreeInputDescriptor()
                }
            }
        }
        return null
    }

    /**
     * Unlike the country and state rows, the stored county is passed as-is, with no code or name
     * matching, so it must already fit the values the picker items use.
     */
    private fun getCountySelectionDescriptor(counties: List<DTOCounty>?): BaseRowDescriptor? {
        return InlineDescriptorUtils.createDropDownDescriptor(
                this,
                dtoAddress.county,
                DTOCountyUtils.getTextArrayPickerItems(dtoAddress.county, counties),
                R.string.AddressDetail_County_L,
                R.id.mAddressCounty,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Holds whatever county text was stored or typed when no county list applies.
     */
    private fun getCountyFreeInputDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.county,
                R.string.AddressDetail_County_L,
                R.id.mAddressCounty,
                128,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Passes 128, like most plain address text rows.
     */
    private fun getBlockDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.block,
                R.string.AddressDetail_Block_L,
                R.id.mAddressBlock,
                128,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Building, floor and room each pass 64, the smallest value among the text rows.
     */
    private fun getBuildingDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.building,
                R.string.AddressDetail_Building_L,
                R.id.mAddressBuilding,
                64,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Same shape as the building row, with its own field, label and view id.
     */
    private fun getFloorDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.floor,
                R.string.AddressDetail_Floor_L,
                R.id.mAddressFloor,
                64,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Same shape as the building and floor rows.
     */
    private fun getRoomDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.room,
                R.string.AddressDetail_Room_L,
                R.id.mAddressRoom,
                64,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }

    /**
     * Appended last in the address group and passes 255, the same as street number.
     */
    private fun getPostOfficeBoxDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoAddress.postOfficeBox,
                R.string.post_office_box,
                R.id.addressPostOfficeBox,
                255,
                0,
                isCreateOrEdit,
                true,
                false,
                true
        )
    }
}
