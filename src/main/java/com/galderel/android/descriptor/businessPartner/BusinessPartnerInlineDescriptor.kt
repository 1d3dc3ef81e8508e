/*
 * Builds the inline detail and create screens for a DTOBusinessPartner as lists of group and row
 * descriptors, and also builds single rows looked up by screen-configuration name.
 * onBindDTOCompleted must run before anything else, because it sets the lateinit partner that
 * every row builder reads; only isEditAllowed copes with an unbound state. The base-class mode
 * flags (isDetailType, isCreateType, isCreateOrEdit, modeFromType) decide which rows exist and
 * which can be edited, so most relation rows are null outside detail mode. Each row carries a view
 * id, either a fixed R.id.mBP value or a name such as generalAddress0 resolved at runtime, and
 * BusinessPartnerInlineDescriptorHandler switches on those ids to write edits back to the partner.
 */
package com.galderel.android.descriptor.businessPartner

import android.text.InputType
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.rows.GroupAsRowViewDescriptor
import com.galderel.android.descriptor.equipment.EquipmentsGroupData
import com.galderel.android.descriptor.equipment.EquipmentsGroupDescriptor
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.descriptor.serviceCall.ObjectListDescriptorContext
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOBranch
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup
import com.galderel.android.entities.dto.DTOCompetitorProduct
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOGroup
import com.galderel.android.entities.dto.DTOInvoice
import com.galderel.android.entities.dto.DTOPaymentTerm
import com.galderel.android.entities.dto.DTOPaymentType
import com.galderel.android.entities.dto.DTOPriceList
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOShippingType
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOContactUtils
import com.galderel.android.entities.util.DTOCountryUtils
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.entities.util.activities
import com.galderel.android.entities.util.assignments
import com.galderel.android.entities.util.equipments
import com.galderel.android.entities.util.fetchBaseSalesSortStmts
import com.galderel.android.entities.util.getTypeTranslated
import com.galderel.android.entities.util.incidents
import com.galderel.android.entities.util.serviceCalls
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.modules.EmptyContainerFragment
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.act.ActivityListFragment
import com.galderel.android.modules.act.ActivityModuleContainer
import com.galderel.android.modules.address.AddressDetailContainer
import com.galderel.android.modules.bp.TerritoryHierarchyListFragment
import com.galderel.android.modules.branch.BranchFragment
import com.galderel.android.modules.branch.BranchModuleContainer
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupFragment
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupModuleContainer
import com.galderel.android.modules.competitor.product.CompetitorProductListFragment
import com.galderel.android.modules.competitor.product.CompetitorProductModuleContainer
import com.galderel.android.modules.contact.ContactDetailContainer
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.group.GroupDetailContainer
import com.galderel.android.modules.group.GroupModuleContainer
import com.galderel.android.modules.incident.IncidentListFragment
import com.galderel.android.modules.incident.IncidentModuleContainer
import com.galderel.android.modules.invoice.InvoiceListFragment
import com.galderel.android.modules.invoice.InvoiceModuleContainer
import com.galderel.android.modules.paymentTerm.PaymentTermFragment
import com.galderel.android.modules.paymentTerm.PaymentTermModuleContainer
import com.galderel.android.modules.paymentType.PaymentTypeFragment
import com.galderel.android.modules.paymentType.PaymentTypeModuleContainer
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.modules.priceList.PriceListFragment
import com.galderel.android.modules.priceList.PriceListModuleContainer
import com.galderel.android.modules.salesOpportunity.SalesOpportunityListFragment
import com.galderel.android.modules.salesOpportunity.SalesOpportunityModuleContainer
import com.galderel.android.modules.salesQuotation.SalesQuotationListFragment
import com.galderel.android.modules.salesQuotation.SalesQuotationModuleContainer
import com.galderel.android.modules.salesorder.SalesOrderListFragment
import com.galderel.android.modules.salesorder.SalesOrderModuleContainer
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer
import com.galderel.android.modules.serviceCall.ServiceCallListFragment
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer
import com.galderel.android.modules.shippingType.ShippingTypeFragment
import com.galderel.android.modules.shippingType.ShippingTypeModuleContainer
import com.galderel.android.permission.Permission
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.isNullOrEmpty as isListNullOrEmpty
import com.sap.fsm.R
import java.math.BigDecimal

/**
 * Passed as the length argument to the editable text rows (name, additional name, phones, fax,
 * email, website, and the read-only code row). City, country, credit limit and validity comment
 * pass 0 in that position instead.
 */
private const val TEXT_FIELD_MAX_LENGTH = 255

/**
 * Name prefixes for rows whose view id is built at runtime. Row n of a list gets the id resolved
 * from prefix plus index, so the third address row uses "generalAddress2". The handler's
 * isCreateViewID maps a clicked id back to its list by testing these same prefixes.
 */
const val TRANSLATION_ID_GENERAL_BRANCHES = "generalBranches"
const val TRANSLATION_ID_GENERAL_ADDRESS = "generalAddress"
const val TRANSLATION_ID_GENERAL_CONTACT = "generalContact"

/**
 * These bounds equal the 0..20 range that isCreateViewID in the handler loops over with literal
 * numbers. A generated row whose index lies outside that range is not recognised by the handler's
 * clear action.
 */
const val TRANSLATION_ID_VIEW_MIN_VALUE = 0
const val TRANSLATION_ID_VIEW_MAX_VALUE = 20

/**
 * Prefixes for the activity, service-call and assignment lists. The same strings appear as
 * literals in the ObjectListDescriptorContext calls further down.
 */
private const val TRANSLATION_ID_GENERAL_ACTIVITIES = "generalActivity"
private const val TRANSLATION_ID_GENERAL_SERVICE_CALLS = "generalServiceCall"
private const val TRANSLATION_ID_GENERAL_ASSIGNMENTS = "generalAssignment"

/**
 * Screen-configurable descriptor for business partners that always runs in inline mode. It owns
 * the bound partner and builds every row from that partner's current field values.
 */
class BusinessPartnerInlineDescriptor : ScreenConfigurableDescriptor<DTOBusinessPartner>() {

    /**
     * Set only by onBindDTOCompleted. Every getXDescriptor method reads it, so calling any of them
     * before binding throws UninitializedPropertyAccessException.
     */
    private lateinit var dtoBusinessPartner: DTOBusinessPartner

    /**
     * Exposes the bound partner to the base class. It reads the lateinit field, so the same
     * binding precondition applies.
     */
    override val syncObject: DTOBusinessPartner get() {
        return dtoBusinessPartner
    }

    /**
     * The base class passes a generic Persistent. The unchecked cast throws ClassCastException for
     * anything that is not a DTOBusinessPartner. Translations are applied to the partner right
     * after it is stored, so rows built later read the translated values.
     */
    override fun <P : Persistent> onBindDTOCompleted(businessPartner: P) {
        this.dtoBusinessPartner = businessPartner as DTOBusinessPartner
        updateDtoWithTranslations(this.dtoBusinessPartner)
    }

    /**
     * Tells the base class which user-defined-field metadata type belongs to this object.
     */
    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType {
        return DTOUdfMeta.UdfMetaObjectType.BUSINESSPARTNER
    }

    /**
     * Resolves a single screen-configuration name to its row. Group builders such as contacts or
     * activities are wrapped in GroupAsRowViewDescriptor so that a whole group can sit in one row
     * slot. The branches group goes to the constructor directly because its builder's return type
     * is non-null. Unknown names fall through to the base class. A builder that returns null still
     * produces a one-element list holding null.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val descriptorElement: BaseRowDescriptor? =
            when (name) {
                "relation.salesPersons" -> getAllSalesPersonsDescriptor()
                "relation.opportunities" -> getAllSaleOpportunitiesDescriptor()
                "relation.incidents" -> getAllIncidentsDescriptor()
                "businessPartner.country" -> getCountryDescriptor()
                "relation.contacts" -> GroupAsRowViewDescriptor.wrap(getAllContactsDescriptor(true))
                "businessPartner.defaultShipToAddress" -> getDefaultShipToAddressDescriptor()
                "businessPartner.remarks" -> getRemarksDescriptor()
                "businessPartner.validityComment" -> getValidityCommentDescriptor()
                "businessPartner.website" -> getWebsiteDescriptor()
                "businessPartner.defaultBillToAddress" -> getDefaultBillToAddressDescriptor()
                "businessPartner.branches" -> GroupAsRowViewDescriptor(getAllBranchesDescriptor(true))
                "relation.checklistAssignments" -> {
                    // Returns here instead of falling through to the single-element wrapping at
                    // the end, because this helper already produces a list of rows for the
                    // checklists tied to this partner's guid.
                    return DescriptorListContainer.newInstance(
                        getAllChecklistWithAssignmentsRowDescriptors(
                            dtoBusinessPartner.realGuid(),
                            Permission.UIPermissionValue.UIPermissionValueBookOnBusinessPartner,
                            R.id.mBPAllChecklists,
                            false
                        )
                    )
                }
                "relation.salesOrders" -> getAllSalesOrdersDescriptor()
                "relation.activities" -> GroupAsRowViewDescriptor.wrap(getAllActivitiesDescriptor(true))
                "relation.invoices" -> getAllInvoicesDescriptor()
                "relation.efforts" -> IDescriptor.getAllEffortsDescriptor(
                    dtoBusinessPartner, R.id.mBPAllEfforts, true, isLongTapForEditEnabled, false
                )
                "relation.salesQuotations" -> getAllSalesQuotationsDescriptor()
                "businessPartner.defaultContact" -> getDefaultContactDescriptor()
                "businessPartner.priceList" -> getPriceListDescriptor()
                "businessPartner.paymentTerm" -> getPaymentTermDescriptor()
                "businessPartner.paymentType" -> getPaymentTypeDescriptor()
                "relation.assignments" -> GroupAsRowViewDescriptor.wrap(getAllAssignmentsDescriptor(true))
                "businessPartner.mobilePhone" -> getMobilePhoneDescriptor()
                "businessPartner.city" -> getCityDescriptor()
                "businessPartner.code" -> getCodeDescriptor()
                "businessPartner.name" -> getNameDescriptor()
                "businessPartner.type" -> getTypeDescriptor()
                "relation.materials" -> IDescriptor.getAllMaterialsDescriptor(
                    dtoBusinessPartner, R.id.mBPAllMaterials, true, isLongTapForEditEnabled, false
                )
                "businessPartner.additionalName" -> getAdditionalNameDescriptor()
                "businessPartner.officePhone" -> getOfficePhoneDescriptor()
                "relation.competitorProducts" -> getAllCompetitorProductsDescriptor()
                "relation.addresses" -> GroupAsRowViewDescriptor.wrap(getAllAddressesDescriptor(true))
                "businessPartner.groupName" -> getGroupNameDescriptor()
                "businessPartner.shippingType" -> getShippingTypeDescriptor()
                "businessPartner.email" -> getEmailDescriptor()
                "businessPartner.group" -> getTerritoryDescriptor()
                "relation.equipments" -> GroupAsRowViewDescriptor.wrap(getAllEquipmentsDescriptor())
                "relation.serviceCalls" -> GroupAsRowViewDescriptor.wrap(getAllServiceCallsDescriptor(true))
                "businessPartner.fax" -> getFaxDescriptor()
                "businessPartner.creditLimit" -> getCreditLimitDescriptor()
                "relation.expenses" -> IDescriptor.getAllExpensesDescriptor(
                    dtoBusinessPartner, R.id.mBPAllExpenses, true, isLongTapForEditEnabled, false
                )
                "businessPartner.otherPhone" -> getOtherPhoneDescriptor()
                "relation.mileages" -> IDescriptor.getAllMileagesDescriptor(
                    dtoBusinessPartner, R.id.mBPAllMileages, true, isLongTapForEditEnabled,
                    false
                )
                "relation.attachments" -> {
                    // Attachments are offered only in detail mode. The ?.let keeps a null result
                    // from the helper as null instead of wrapping it.
                    if (isDetailType) {
                        InlineDescriptorUtils.getAllAttachmentsDescriptor(
                            this,
                            dtoBusinessPartner,
                            DTOAttachment.EnumAttachmentObjectType.BUSINESSPARTNER,
                            true
                        )?.let { GroupAsRowViewDescriptor(it) }
                    } else {
                        null
                    }
                }
                else -> return super.getBaseRowDescriptors(name)
            }
        // Example: for "businessPartner.code" in create mode with screen-config editing off,
        // getCodeDescriptor returns null, so the container holds a single null element.
        return DescriptorListContainer.newInstance(listOf(descriptorElement))
    }

    /**
     * Fixed layout for creating a partner. Compared with the detail layout, it has no external id,
     * code, city, country, credit limit or validity comment. It also has no journal, attachment,
     * service call, activity, assignment, checklist, sales or equipment groups.
     */
    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        val groupDescriptors: ArrayList<BaseGroupDescriptor?> = arrayListOf()
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.details,
            getNameDescriptor(),
            getAdditionalNameDescriptor(),
            getTypeDescriptor(),
            getTerritoryDescriptor()
        )
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.CreateActivity_Location,
            getGroupNameDescriptor()
        )
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.shipping_and_payment,
            getPriceListDescriptor(),
            getPaymentTypeDescriptor(),
            getPaymentTermDescriptor(),
            getShippingTypeDescriptor()
        )
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.contact_information,
            getOfficePhoneDescriptor(),
            getMobilePhoneDescriptor(),
            getOtherPhoneDescriptor(),
            getFaxDescriptor(),
            getEmailDescriptor(),
            getWebsiteDescriptor()
        )
        // In create or edit mode the addresses builder returns null only when it produced no rows,
        // which happens when the user lacks address-create permission. In that case the group is
        // left out.
        val allAddressesDescriptor = getAllAddressesDescriptor(false)
        if (allAddressesDescriptor != null) {
            groupDescriptors += InlineDescriptorUtils.createListGroup(
                R.string.EntityPluralName_Address,
                allAddressesDescriptor
            )
        }
        // The contacts builder returns null only in detail mode with no contacts. Here it normally
        // yields a group, possibly containing only the add-contact row, or no rows without
        // permission.
        val allContactsDescriptor = getAllContactsDescriptor(false)
        if (allContactsDescriptor != null) {
            groupDescriptors += InlineDescriptorUtils.createListGroup(
                R.string.EntityPluralName_Contact,
                allContactsDescriptor
            )
        }
        // The branches builder never returns null, so this group is always added. It is empty
        // unless multi-branch is enabled.
        groupDescriptors += InlineDescriptorUtils.createListGroup(
            R.string.Branch_PluralBranch,
            getAllBranchesDescriptor()
        )
        groupDescriptors += InlineDescriptorUtils.createGroup(R.string.remarks, getRemarksDescriptor())
        return groupDescriptors
    }

    /**
     * Fixed layout for viewing a partner. It starts with the external-id row from the base class,
     * then appends location, payment, contact-information and remarks groups, followed by relation
     * lists. Builders that return null for an empty relation are skipped through ?.let, while
     * createGroup receives null rows directly.
     */
    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        val groupDescriptors: ArrayList<BaseGroupDescriptor?> = arrayListOf()
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.details,
            getExternalIdRowDescriptor(dtoBusinessPartner), getCodeDescriptor(),
            getNameDescriptor(),
            getAdditionalNameDescriptor(),
            getTypeDescriptor(),
            getTerritoryDescriptor()
        )
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.CreateActivity_Location,
            getGroupNameDescriptor(), getCityDescriptor(),
            getCountryDescriptor()
        )
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.shipping_and_payment,
            getCreditLimitDescriptor(),
            getPriceListDescriptor(),
            getPaymentTypeDescriptor(),
            getPaymentTermDescriptor(),
            getShippingTypeDescriptor()
        )
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.contact_information,
            getOfficePhoneDescriptor(),
            getMobilePhoneDescriptor(),
            getOtherPhoneDescriptor(),
            getFaxDescriptor(),
            getEmailDescriptor(),
            getWebsiteDescriptor()
        )
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.remarks,
            getRemarksDescriptor(),
            getValidityCommentDescriptor()
        )

        // In this layout contacts come before addresses, the reverse of the creation layout. Each
        // group is added only when the partner has at least one entry.
        getAllContactsDescriptor(false)?.let {
            groupDescriptors += InlineDescriptorUtils.createListGroup(
                R.string.EntityPluralName_Contact,
                it
            )
        }
        getAllAddressesDescriptor(false)?.let {
            groupDescriptors += InlineDescriptorUtils.createListGroup(
                R.string.EntityPluralName_Address,
                it
            )
        }

        // Called without the trailing true that getBaseRowDescriptors passes. The resulting list
        // group is added only when the helper returns a value.
        InlineDescriptorUtils.getAllAttachmentsDescriptor(
            this,
            dtoBusinessPartner,
            DTOAttachment.EnumAttachmentObjectType.BUSINESSPARTNER
        )?.let {
            groupDescriptors += InlineDescriptorUtils.createListGroup(
                R.string.EntityPluralName_Attachment,
                it
            )
        }
        // Journal group: efforts, mileages, materials and expenses all use the same helper
        // signature with their own row ids, plus an incidents row. The incidents row is null when
        // the partner has no incidents.
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.journal,
            IDescriptor.getAllEffortsDescriptor(
                dtoBusinessPartner, R.id.mBPAllEfforts, true,
                isLongTapForEditEnabled,
                false
            ),
            IDescriptor.getAllMileagesDescriptor(
                dtoBusinessPartner, R.id.mBPAllMileages, true,
                isLongTapForEditEnabled,
                false
            ),
            IDescriptor.getAllMaterialsDescriptor(
                dtoBusinessPartner, R.id.mBPAllMaterials, true,
                isLongTapForEditEnabled,
                false
            ),
            IDescriptor.getAllExpensesDescriptor(
                dtoBusinessPartner, R.id.mBPAllExpenses, true,
                isLongTapForEditEnabled,
                false
            ),
            getAllIncidentsDescriptor(),
        )
        // Service calls, activities and assignments are appended as whole groups of their own, not
        // as rows inside a group. Each builder returns null outside detail mode.
        getAllServiceCallsDescriptor(false)?.let {
            groupDescriptors += it
        }
        getAllActivitiesDescriptor(false)?.let {
            groupDescriptors += it
        }
        getAllAssignmentsDescriptor(false)?.let {
            groupDescriptors += it
        }
        // Checklist groups for this partner's guid are appended with the book-on-business-partner
        // permission value and the mBPAllChecklists id.
        groupDescriptors +=
            getAllChecklistWithAssignmentsDescriptor(
                dtoBusinessPartner.realGuid(),
                Permission.UIPermissionValue.UIPermissionValueBookOnBusinessPartner,
                R.id.mBPAllChecklists
            )
        // Sales rows in this group are each null outside detail mode. Salespersons is also null
        // when the partner has no salesperson list.
        groupDescriptors += InlineDescriptorUtils.createGroup(
            R.string.sales_related,
            getAllSalesPersonsDescriptor(),
            getAllLeadsDescriptor(),
            getAllSalesQuotationsDescriptor(),
            getAllSalesOrdersDescriptor(),
            getAllSaleOpportunitiesDescriptor(),
            getAllInvoicesDescriptor(),
            getAllCompetitorProductsDescriptor()
        )


        // Here the group gets a translated title, unlike the untitled call in
        // getBaseRowDescriptors. It is null when the partner has no equipment.
        val equipmentsDescriptor = getAllEquipmentsDescriptor(Language.trans(R.string.equipments))
        if (equipmentsDescriptor != null) {
            groupDescriptors += equipmentsDescriptor
        }

        // Branches are always the last group. In detail mode the group holds read-only rows for
        // existing branches.
        groupDescriptors += InlineDescriptorUtils.createListGroup(
            R.string.Branch_PluralBranch,
            getAllBranchesDescriptor()
        )
        return groupDescriptors
    }


    /**
     * The row id mBPNotes is what the handler maps back to the remarks field. The length limit
     * comes from MAX_REMARKS_LENGTH in the base class, not TEXT_FIELD_MAX_LENGTH.
     */
    private fun getRemarksDescriptor(): BaseRowDescriptor? {
        return getNotesDescriptor(
            dtoBusinessPartner.remarks,
            MAX_REMARKS_LENGTH,
            false,
            R.id.mBPNotes
        )
    }

    /**
     * Three outcomes. In detail mode with a non-empty code, the row is a read-only text row (all
     * four flags false). Otherwise, if screen config allows editing, the base class builds an
     * editable code row titled with the translated label, or an empty string when the translation
     * is null. Otherwise there is no row. A detail screen for a partner without a code therefore
     * falls to the second branch.
     */
    private fun getCodeDescriptor(): BaseRowDescriptor? {
        return if (isDetailType && dtoBusinessPartner.code.isNotNullOrEmpty()) {
            InlineDescriptorUtils.createTextInputDescriptor(
                this,
                dtoBusinessPartner.code,
                R.string.BusinessPartnerDetail_Code_L,
                R.id.mBPCode,
                TEXT_FIELD_MAX_LENGTH,
                InputType.TYPE_CLASS_TEXT,
                false,
                false,
                false,
                false
            )
        } else if (isEditableByScreenConfig) {
            createCodeDescriptorForScrConfig(
                Language.trans(R.string.BusinessPartnerDetail_Code_L) ?: "",
                dtoBusinessPartner.code,
                R.id.mBPCode,
                true,
                isLongTapForEditEnabled
            )
        } else {
            null
        }
    }

    /**
     * Editable in create and edit mode. The handler writes the value back through mBPName.
     */
    private fun getNameDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.name,
            R.string.BPDetail_Name_F,
            R.id.mBPName,
            TEXT_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_TEXT,
            isCreateOrEdit,
            true,
            true,
            true
        )
    }

    /**
     * Same shape as the name row except the ninth argument is false. It is written back through
     * mBPAdditionalName.
     */
    private fun getAdditionalNameDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.additionalName,
            R.string.BPDetail_AdditionalName,
            R.id.mBPAdditionalName,
            TEXT_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_TEXT,
            isCreateOrEdit,
            true,
            false,
            true
        )
    }

    /**
     * Type can be edited only while creating a partner that has never been synced. Once synced, or
     * in edit mode, the dropdown is fixed. Choosing a type in the handler clears the business
     * partner group, group code and group name.
     */
    private fun getTypeDescriptor(): BaseRowDescriptor? {
        return InlineDescriptorUtils.createDropDownDescriptor(
            this,
            dtoBusinessPartner.pickTypeDescriptor(),
            dtoBusinessPartner.pickTypeDescriptorItems(),
            R.string.BusinessPartnerDetail_Type_L,
            R.id.mBPType,
            0,
            (isCreateType && dtoBusinessPartner.hasNeverBeenSynced()),
            true,
            true,
            false
        )
    }

    /**
     * fetchBusinessPartnerGroup runs first so that businessPartnerGroup is loaded before
     * getDetailLabel reads it for the row's text. The picker lists DTOBusinessPartnerGroup entries
     * sorted by fetchSortStmts and limited by the partner's related-group predicate.
     */
    private fun getGroupNameDescriptor(): BaseRowDescriptor? {
        dtoBusinessPartner.fetchBusinessPartnerGroup()

        val reflectArgs = arrayOf(ReflectArgs(DTOBusinessPartnerGroup::class.java))
        val groupNameContainerInfo = UserInfo.getActivityUserInfo(
            BusinessPartnerGroupModuleContainer::class.java,
            Language.trans(R.string.BusinessPartnerDetail_GroupName_L),
            reflectArgs
        ).addModuleListFragmentUserInfo(
            BusinessPartnerGroupFragment::class.java,
            Language.trans(R.string.General_All_L),
            reflectArgs,
            DTOBusinessPartnerGroup.fetchSortStmts(),
            dtoBusinessPartner.predicateForRelatedAllBusinessPartnerGroup()
        )

        // Hides the search menu in the picker, the same as the price list, payment and shipping
        // pickers below.
        groupNameContainerInfo.putInfo("general_actionbar_is_hide_search_menu", true)

        return InlineDescriptorUtils.createDropDownDescriptor(
            this, IDescriptor.getDetailLabel(dtoBusinessPartner.businessPartnerGroup),
            groupNameContainerInfo, R.string.BusinessPartnerDetail_GroupName_L,
            R.id.mBPGroupName,
            0,
            isCreateOrEdit,
            true,
            false,
            true
        )
    }

    /**
     * Display-only: TYPE_NULL input and every flag false. It appears only in the detail layout and
     * under the "businessPartner.city" name.
     */
    private fun getCityDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.city,
            R.string.AddressDetail_City_L,
            R.id.mBPCity,
            0,
            InputType.TYPE_NULL,
            false,
            false,
            false,
            false
        )
    }

    /**
     * Holds the matching country's name when the stored code resolves. A code with no matching
     * country is shown unchanged, and a null country leaves the row value null.
     */
    private fun getCountryDescriptor(): TextInputInlineDescriptor? {
        var countryCode: String? = DTOCountryUtils.getCountryByCode(dtoBusinessPartner.country)?.name
        if (countryCode == null) {
            countryCode = dtoBusinessPartner.country
        }
        return InlineDescriptorUtils.createTextInputDescriptor(
            this, countryCode,
            R.string.AddressDetail_Country_L,
            R.id.mBPCountry,
            0,
            InputType.TYPE_NULL,
            false,
            false,
            false,
            false
        )
    }

    /**
     * A null or zero amount gives no text. Otherwise the amount is formatted by
     * JavaUtils.changeDigitFormat, followed by a space and the currency. A null currency leaves
     * the formatted amount with a trailing space.
     */
    private fun getCreditLimitDescriptor(): TextInputInlineDescriptor? {
        val creditLimitAmount = dtoBusinessPartner.creditLimitAmount
        val formattedAmount = if (creditLimitAmount != null && creditLimitAmount != BigDecimal.ZERO)
            JavaUtils.changeDigitFormat(creditLimitAmount) +
                    " " + (dtoBusinessPartner.currency ?: "") else null

        return InlineDescriptorUtils.createTextInputDescriptor(
            this,
            formattedAmount,
            R.string.BPDetail_CreditLimit,
            R.id.mBPCreditLimit,
            0,
            InputType.TYPE_NULL,
            false,
            false,
            false,
            false
        )
    }

    /**
     * The picker lists price lists with deleted entries excluded. The partner's current price list
     * is translated before its label is read. The row can be edited only in create mode, and
     * choosing or clearing a price list in the handler also clears the payment term.
     */
    private fun getPriceListDescriptor(): BaseRowDescriptor? {
        val reflectArgs = arrayOf(ReflectArgs(DTOPriceList::class.java))
        val priceListInfo = UserInfo.getActivityUserInfo(
            PriceListModuleContainer::class.java,
            Language.trans(R.string.PriceList_Title_L),
            reflectArgs
        ).addModuleListFragmentUserInfo(
            PriceListFragment::class.java,
            Language.trans(R.string.General_All_L),
            reflectArgs,
            DTOPriceList.fetchSortStmts(),
            FilterUtils.addExcludeDeletedDtosFilter(null)
        )
        priceListInfo.putInfo("general_actionbar_is_hide_search_menu", true)
        updateDtoWithTranslations(dtoBusinessPartner.priceList)
        return InlineDescriptorUtils.createDropDownDescriptor(
            this,
            IDescriptor.getDetailLabel(dtoBusinessPartner.priceList), priceListInfo,
            R.string.PriceList_Title_L,
            R.id.mBPPriceList,
            0,
            isCreateType,
            true,
            false,
            true
        )
    }

    /**
     * The picker lists non-deleted payment types. The row can be edited only in create or edit
     * mode, and only for partners that are leaders or customers.
     */
    private fun getPaymentTypeDescriptor(): BaseRowDescriptor? {
        val reflectArgs = arrayOf(ReflectArgs(DTOPaymentType::class.java))
        val paymentTypeInfo = UserInfo.getActivityUserInfo(
            PaymentTypeModuleContainer::class.java,
            Language.trans(R.string.PaymentType_Title_L),
            reflectArgs
        ).addModuleListFragmentUserInfo(
            PaymentTypeFragment::class.java,
            Language.trans(R.string.General_All_L),
            reflectArgs,
            DTOPaymentType.fetchSortStmts(),
            FilterUtils.addExcludeDeletedDtosFilter(null)
        )
        // disable search mode
        paymentTypeInfo.putInfo("general_actionbar_is_hide_search_menu", true)

        return InlineDescriptorUtils.createDropDownDescriptor(
            this,
            IDescriptor.getDetailLabel(dtoBusinessPartner.paymentType), paymentTypeInfo,
            R.string.PaymentType_Title_L, R.id.mBPPaymentType,
            0,
            ((dtoBusinessPartner.isLeader || dtoBusinessPartner.isCustomer) &&
                    isCreateOrEdit),
            true, false, true
        )
    }

    /**
     * When a price list is set, the picker shows only payment terms for that list; otherwise it
     * shows all non-deleted terms. The row can be edited in create mode, or in edit mode when the
     * type equals LEAD ignoring case. The last argument is true only in create mode. The handler
     * nulls paymentTerm whenever the price list changes or is cleared, which keeps the chosen term
     * within this filter.
     */
    private fun getPaymentTermDescriptor(): BaseRowDescriptor? {
        if (isCreateType && dtoBusinessPartner.priceList == null) {
            return null // hidden until a price list has been selected in create mode
        }

        val reflectArgs = arrayOf(ReflectArgs(DTOPaymentTerm::class.java))
        val paymentTermInfo =
            UserInfo.getActivityUserInfo(
                PaymentTermModuleContainer::class.java,
                Language.trans(R.string.PaymentTerm_Title_L),
                reflectArgs
            ).addModuleListFragmentUserInfo(
                PaymentTermFragment::class.java,
                Language.trans(R.string.General_All_L),
                reflectArgs,
                DTOPaymentTerm.fetchSortByNameStmts(),
                dtoBusinessPartner.priceList?.let {
                    // Limits the picker to terms linked to the selected price list's guid.
                    DTOPaymentTerm.predicateForPriceList(it.realGuid())
                } ?: FilterUtils.addExcludeDeletedDtosFilter(null)
            )

        // disable search mode
        paymentTermInfo.putInfo("general_actionbar_is_hide_search_menu", true)

        return InlineDescriptorUtils.createDropDownDescriptor(
            this, IDescriptor.getDetailLabel(dtoBusinessPartner.paymentTerm),
            paymentTermInfo, R.string.PaymentTerm_Title_L,
            R.id.mBPPaymentTerm,
            0,
            (isCreateType || (isEditType && DTOBusinessPartner.BusinessPartnerType.LEAD.name.equals(
                dtoBusinessPartner.type,
                ignoreCase = true
            ))),
            true, false, isCreateType
        )
    }

    /**
     * The picker lists non-deleted shipping types, and the row can be edited in create or edit
     * mode.
     */
    private fun getShippingTypeDescriptor(): BaseRowDescriptor? {
        val reflectArgs = arrayOf(ReflectArgs(DTOShippingType::class.java))
        val shippingTypeInfo = UserInfo.getActivityUserInfo(
            ShippingTypeModuleContainer::class.java,
            Language.trans(R.string.ShippingType_Title_L),
            reflectArgs
        ).addModuleListFragmentUserInfo(
            ShippingTypeFragment::class.java,
            Language.trans(R.string.General_All_L),
            reflectArgs,
            DTOShippingType.fetchSortStmts(),
            FilterUtils.addExcludeDeletedDtosFilter(null)
        )
        // disable search mode
        shippingTypeInfo.putInfo("general_actionbar_is_hide_search_menu", true)

        return InlineDescriptorUtils.createDropDownDescriptor(
            this,
            IDescriptor.getDetailLabel(dtoBusinessPartner.shippingType), shippingTypeInfo,
            R.string.ShippingType_Title_L,
            R.id.mBPShippingType,
            0,
            isCreateOrEdit,
            true, false, true
        )
    }

    /**
     * The row's label and the picker's title come from the loaded group's own type and plural
     * labels, with generic territory fallbacks when no group is set. A detail screen shows no row
     * when the territory is missing or not available. The picked territory comes back through the
     * handler's mBPTerritory case, which calls updateTerritory.
     */
    private fun getTerritoryDescriptor(): BaseRowDescriptor? {
        val group: DTOGroup? = dtoBusinessPartner.loadTerritory()
        if (isDetailType && (group == null || !group.getDTOAvailable())) return null

        val name = group?.obtainTypeLabel()
        val collectionName = group?.obtainPluralLabel()
        val reflectArgs = arrayOf(ReflectArgs(null, DTOGroup::class.java, group?.realGuid()))
        val territoryInfo =
            UserInfo.getActivityUserInfo(
                GroupDetailContainer::class.java,
                name, reflectArgs
            )
        // Only in pick mode is a list attached. That list starts at the top-level territory,
        // excludes deleted groups and names TerritoryHierarchyListFragment as its sub-class. In
        // other modes the info only opens GroupDetailContainer for the current group. Without
        // group permission, no row is returned in pick mode.
        if (modeFromType == IDescriptor.ActionModeType.MODE_PICK) {
            if (!DTOBusinessPartner.checkGroupPermission()) return null

            // Dynamic list info
            val listFragmentUserInfo =
                UserInfo.getModuleListFragmentUserInfo(
                    EmptyContainerFragment::class.java,
                    null, reflectArgs, DTOGroup.fetchSortStmts(),
                    FilterUtils.addExcludeDeletedDtosFilter(DTOBusinessPartner.fetchTopLevelTerritory())
                )
            listFragmentUserInfo.putInfo(
                "hierarchy_sub_class_name",
                TerritoryHierarchyListFragment::class.java
            )
            listFragmentUserInfo.putInfo(
                "general_target_activity_titile",
                collectionName ?: Language.trans(R.string.AllTerritories_L)
            )
            territoryInfo.addModuleListFragmentUserInfo(listFragmentUserInfo)
            territoryInfo.putInfo(
                "general_target_activity_class",
                GroupModuleContainer::class.java
            )
        }

        return InlineDescriptorUtils.createObjectDescriptor(
            this,
            group,
            territoryInfo,
            group?.obtainTypeResource() ?: R.string.Territory_SingularName,
            R.id.mBPTerritory,
            R.drawable.ic_territory,
            isCreateOrEdit,
            true,
            false,
            true
        )
    }

    /**
     * Editable phone-class row. The ?. skips the phone-number flag when the helper returns no row.
     * Mobile, other phone and fax below follow the same pattern with their own ids.
     */
    private fun getOfficePhoneDescriptor(): TextInputInlineDescriptor? {
        val officePhoneRow = InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.officePhone,
            R.string.BusinessPartnerDetail_OfficePhone_L,
            R.id.mBPOfficePhone,
            TEXT_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_PHONE,
            isCreateOrEdit,
            true,
            false,
            true
        )
        officePhoneRow?.setPhoneNumberHolder(true)
        return officePhoneRow
    }

    private fun getMobilePhoneDescriptor(): TextInputInlineDescriptor? {
        var mobilePhoneDescriptor = InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.mobilePhone,
            R.string.BusinessPartnerDetail_MobilePhone_L,
            R.id.mBPMobilePhone,
            TEXT_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_PHONE,
            isCreateOrEdit,
            true,
            false,
            true
        )

        mobilePhoneDescriptor?.setPhoneNumberHolder(true)
        return mobilePhoneDescriptor
    }

    private fun getOtherPhoneDescriptor(): TextInputInlineDescriptor? {
        var otherPhoneDescriptor = InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.otherPhone,
            R.string.BusinessPartnerDetail_OtherPhone_L,
            R.id.mBPOtherPhone,
            TEXT_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_PHONE,
            isCreateOrEdit,
            true,
            false,
            true
        )

        otherPhoneDescriptor?.setPhoneNumberHolder(true)
        return otherPhoneDescriptor
    }

    private fun getFaxDescriptor(): TextInputInlineDescriptor? {
        var faxDescriptor = InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.fax,
            R.string.BusinessPartnerDetail_Fax_L,
            R.id.mBPFax,
            TEXT_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_PHONE,
            isCreateOrEdit,
            true,
            false,
            true
        )

        faxDescriptor?.setPhoneNumberHolder(true)
        return faxDescriptor
    }

    /**
     * Plain TYPE_CLASS_TEXT row, editable in create or edit mode. The website row below has the
     * same shape.
     */
    private fun getEmailDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.emailAddress,
            R.string.BusinessPartnerDetail_EmailAddress_L,
            R.id.mBPEmail,
            TEXT_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_TEXT,
            isCreateOrEdit,
            true,
            false,
            true
        )
    }

    private fun getWebsiteDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.website,
            R.string.BusinessPartnerDetail_Website_L,
            R.id.mBPWebsite,
            TEXT_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_TEXT,
            isCreateOrEdit,
            true,
            false,
            true
        )
    }

    /**
     * Detail mode only. Only the first default bill-to address is shown, and having none yields no
     * row. The row opens AddressDetailContainer keyed by "id" with that address's guid, and the
     * ship-to builder below does the same for ship-to addresses.
     */
    private fun getDefaultBillToAddressDescriptor(): BaseRowDescriptor? {
        if (isDetailType) {
            val addresses = dtoBusinessPartner.fetchDefaultBillToAddresses()
            val address = addresses.getOrNull(0) ?: return null

            val addressContainerInfo = UserInfo.getActivityUserInfo(
                AddressDetailContainer::class.java,
                Language.trans(R.string.ActivityDetails_Address_L),
                arrayOf(ReflectArgs("id", DTOAddress::class.java, address.realGuid()))
            )
            return InlineDescriptorUtils.createListDescriptor(
                this,
                address.getTypeTranslated(),
                address.fetchDetailDescribe(),
                addressContainerInfo,
                R.id.mBPDefaultBillToAddress,
                R.drawable.location
            )
        }

        return null
    }

    private fun getDefaultShipToAddressDescriptor(): BaseRowDescriptor? {
        if (isDetailType) {
            val addresses = dtoBusinessPartner.fetchDefaultShipToAddresses()
            val address = addresses.getOrNull(0) ?: return null

            val addressContainerInfo = UserInfo.getActivityUserInfo(
                AddressDetailContainer::class.java,
                Language.trans(R.string.ActivityDetails_Address_L),
                arrayOf(ReflectArgs("id", DTOAddress::class.java, address.realGuid()))
            )
            return InlineDescriptorUtils.createListDescriptor(
                this,
                address.getTypeTranslated(),
                address.fetchDetailDescribe(),
                addressContainerInfo,
                R.id.mBPDefaultShipToAddress,
                R.drawable.location
            )
        }

        return null
    }

    /**
     * Builds the address list group. In detail mode an empty address list gives null. Both
     * appenders run in turn, and each checks its own mode flag before adding rows. In create or
     * edit mode the group is null when no rows were added. screenConfigurable switches to the
     * custom style, with no divider, no top margin and a collapse size of 3.
     */
    private fun getAllAddressesDescriptor(screenConfigurable: Boolean): GroupViewDescriptor? {
        val groupDescriptor = GroupViewDescriptor()
        groupDescriptor.mRowDescriptors = arrayListOf()
        groupDescriptor.setExpandableList(isDetailType)
        if (screenConfigurable) {
            groupDescriptor.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            groupDescriptor.isDividerVisible = false
            groupDescriptor.marginTop = 0
            groupDescriptor.collapseModeSize = 3
        }

        val addresses = dtoBusinessPartner.fetchAllAddresses()
        if (isDetailType && addresses.isEmpty()) {
            return null
        }
        appendAllAddressesCreateDescriptors(addresses, groupDescriptor)
        appendAllAddressesDetailDescriptors(addresses, groupDescriptor)

        return if (isCreateOrEdit && groupDescriptor.mRowDescriptors.isEmpty()) {
            null
        } else {
            groupDescriptor
        }
    }

    /**
     * Read-only rows, one per address. A blank type label is replaced by a single space. The
     * location icon goes only on the first row, because the size check runs before each add. Row
     * ids come from "generalAddress$index", for example index 1 gives generalAddress1. The detail
     * container gets ReflectArgs with a null key, unlike the "id" key used by the create rows.
     */
    private fun appendAllAddressesDetailDescriptors(
        addresses: List<DTOAddress>, groupDescriptor: GroupViewDescriptor
    ) {
        if (isDetailType) {
            if (addresses.isNotEmpty()) {
                addresses.indices.forEach { index ->
                    var typeTranslated = addresses[index].getTypeTranslated()
                    if (!typeTranslated.isNotNullNorBlank()) {
                        typeTranslated = " "
                    }
                    UserInfo.getActivityUserInfo(
                        AddressDetailContainer::class.java,
                        Language.trans(R.string.BP_ContactDetail_Address_F),
                        arrayOf(ReflectArgs(null, DTOAddress::class.java, addresses[index].realGuid()))
                    ).let {
                        groupDescriptor.mRowDescriptors.add(
                            InlineDescriptorUtils.createListDescriptor(
                                this,
                                typeTranslated,
                                addresses[index].fetchDetailDescribe(),
                                it,
                                AndroidUtils.getResourceId("generalAddress$index"),
                                if (groupDescriptor.mRowDescriptors.size == 0) R.drawable.location else 0
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Rows are added only with OWN or ALL create permission on addresses. Because index comes from
     * the full list, skipped ids leave gaps. For example, if the address at index 1 is skipped,
     * the rows use generalAddress0 and generalAddress2. The add-address row is appended through
     * groupDescriptor.add after the address rows.
     */
    private fun appendAllAddressesCreateDescriptors(
        addresses: List<DTOAddress>, groupDescriptor: GroupViewDescriptor
    ) {
        if (isCreateOrEdit) {
            if (GalderelApplication.getPermissions()
                    .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ADDRESS)
            ) {
                addresses.indices.forEach { index ->
                    // addresses with a temporary id are drafts
                    if (!addresses[index].id.startsWith("__")) {
                        groupDescriptor.mRowDescriptors.add(
                            getAddressCreateDescriptor(addresses[index], addresses, index, groupDescriptor)
                        )
                    }
                }
                groupDescriptor.add(
                    InlineDescriptorUtils.getAddAddressDescriptor(
                        this,
                        groupDescriptor,
                        R.id.mBPAddAddress,
                        dtoBusinessPartner
                    )
                )
            }
        }
    }

    /**
     * Builds an editable row for one address. If a "__" copy of the address exists, that copy's
     * sync state decides the flags; otherwise the address itself does. Only unsynchronised
     * addresses get the three enabling flags and an eraseObject. That eraseObject is the original
     * address from the list, which the handler's clear action then deletes or marks as deleted.
     */
    private fun getAddressCreateDescriptor(
        address: DTOAddress,
        addresses: List<DTOAddress>,
        index: Int,
        groupDescriptor: GroupViewDescriptor
    ): ListElementRowDescriptor? {
        val containerInfo = UserInfo.getActivityUserInfo(
            AddressDetailContainer::class.java,
            Language.trans(R.string.Address_CreateTitle_L),
            arrayOf(ReflectArgs("id", DTOAddress::class.java, address.id))
        )
        var newAddress = DTOAddress("__" + address.id)
        if (!newAddress.getDTOAvailable()) {
            newAddress = address
        }

        containerInfo.putInfo("picker_create_dto_is_dependant", true)
        if (!newAddress.isSynchronized) {
            containerInfo.putInfo("eraseObject", addresses[index])
        }

        return InlineDescriptorUtils.createListDescriptor(
            this,
            addresses[index].getTypeTranslated(),
            addresses[index].fetchDetailDescribe(),
            containerInfo,
            AndroidUtils.getResourceId("generalAddress$index"),
            if (groupDescriptor.mRowDescriptors.size == 0) R.drawable.location else 0,
            !newAddress.isSynchronized,
            !newAddress.isSynchronized,
            false,
            !newAddress.isSynchronized
        )
    }

    /**
     * Same structure as the address group. The difference is that in create or edit mode this
     * never returns null, even when no rows were added.
     */
    private fun getAllContactsDescriptor(screenConfigurable: Boolean): GroupViewDescriptor? {
        val groupDescriptor = GroupViewDescriptor()
        groupDescriptor.mRowDescriptors = arrayListOf()
        groupDescriptor.setExpandableList(isDetailType)
        if (screenConfigurable) {
            groupDescriptor.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            groupDescriptor.isDividerVisible = false
            groupDescriptor.marginTop = 0
            groupDescriptor.collapseModeSize = 3
        }
        val contacts = dtoBusinessPartner.fetchAllContacts()
        if (isDetailType && contacts.isEmpty()) {
            return null
        }
        appendAllContactsDetailDescriptors(contacts, groupDescriptor)
        appendAllContactsCreateDescriptors(contacts, groupDescriptor)
        return groupDescriptor

    }

    /**
     * Read-only contact rows titled by detail label, each opening ContactDetailContainer with the
     * contact's guid. The default contact gets a translated top-right label on a navy background.
     * Others get an empty label with a transparent background. The contacts icon goes on the first
     * row only.
     */
    private fun appendAllContactsDetailDescriptors(
        contacts: List<DTOContact>, groupDescriptor: GroupViewDescriptor
    ) {
        if (isDetailType) {
            if (contacts.isNotEmpty()) {
                contacts.indices.forEach { index ->
                    val containerInfo = UserInfo.getActivityUserInfo(
                        ContactDetailContainer::class.java,
                        contacts[index].getFullName(),
                        arrayOf(ReflectArgs("id", DTOContact::class.java, contacts[index].realGuid()))
                    )
                    val listDescriptor = InlineDescriptorUtils.createListDescriptor(
                        this, IDescriptor.getDetailLabel(contacts[index]), null, containerInfo,
                        AndroidUtils.getResourceId("generalContact$index"),
                        if (groupDescriptor.mRowDescriptors.size == 0) R.drawable.contacts else 0
                    )
                    listDescriptor?.let {
                        val isDefault = contacts[index].defaultContact
                        it.topRightLabel = if (isDefault) Language.trans(R.string.Sorting_DefaultOption_L) else String.empty()
                        it.topRightLabelBkgColor = if (isDefault) R.color.light_navy_blue else R.color.transparent
                    }
                    groupDescriptor.mRowDescriptors.add(listDescriptor)
                }
            }
        }
    }

    /**
     * Requires OWN or ALL create permission on contacts. Contacts whose id starts with "__" are
     * skipped, while the original index is kept for the row id as with addresses. The add-contact
     * row goes last when the builder returns one.
     */
    private fun appendAllContactsCreateDescriptors(
        contacts: List<DTOContact>, groupDescriptor: GroupViewDescriptor
    ) {
        if (isCreateOrEdit) {
            if (GalderelApplication.getPermissions()
                    .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CONTACT)
            ) {
                contacts.indices.forEach { index ->
                    // contacts with a temporary id are drafts
                    if (!contacts[index].id.startsWith("__")) {
                        groupDescriptor.mRowDescriptors.add(
                            getContactCreateDescriptor(contacts[index], index, groupDescriptor)
                        )
                    }
                }

                getAddContactDescriptor(groupDescriptor)?.let {
                    groupDescriptor.mRowDescriptors.add(it)
                }
            }
        }
    }

    /**
     * If a "__"-prefixed copy of the contact is available, it supplies the label, the sync flags
     * and the eraseObject. Otherwise the contact itself does. The default-contact badge always
     * reads from the original contact passed in.
     */
    private fun getContactCreateDescriptor(
        contact: DTOContact, index: Int, groupDescriptor: GroupViewDescriptor
    ): ListElementRowDescriptor? {
        val containerInfo = UserInfo.getActivityUserInfo(
            ContactDetailContainer::class.java,
            Language.trans(R.string.Contact_CreateTitle_L),
            arrayOf(ReflectArgs("id", DTOContact::class.java, contact.realGuid()))
        )
        var newContact = DTOContact(
            "__" +
                    contact.realGuid()
        )
        if (!newContact.getDTOAvailable()) {
            newContact = contact
        }
        containerInfo.putInfo("picker_create_dto_is_dependant", true)
        if (!newContact.isSynchronized) {
            containerInfo.putInfo("eraseObject", newContact)
        }
        return InlineDescriptorUtils.createListDescriptor(
            this, IDescriptor.getDetailLabel(newContact), null, containerInfo,
            AndroidUtils.getResourceId("generalContact$index"),
            if (groupDescriptor.mRowDescriptors.size == 0) R.drawable.contacts else 0,
            !newContact.isSynchronized, !newContact.isSynchronized,
            false,
            !newContact.isSynchronized
        )?.apply {
            val isDefault = contact.defaultContact
            topRightLabel = if (isDefault) Language.trans(R.string.Sorting_DefaultOption_L) else String.empty()
            topRightLabelBkgColor = if (isDefault) R.color.light_navy_blue else R.color.transparent
        }

    }

    /**
     * Builds the add-contact row. The same permission and mode check as the caller is repeated
     * here. The detail info carries DTOBusinessPartner as parent class, with this partner's guid,
     * and marks the created contact as dependant.
     */
    private fun getAddContactDescriptor(groupDescriptor: GroupViewDescriptor): BaseRowDescriptor? {
        return if (isCreateOrEdit && GalderelApplication.getPermissions()
                .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CONTACT)
        ) {
            val containerInfo = UserInfo.getDetailUserInfo(
                ContactDetailContainer::class.java,
                Language.trans(
                    R.string.Contact_CreateTitle_L
                ),
                2,
                arrayOf(
                    ReflectArgs(
                        "id",
                        DTOContact::class.java
                    )
                ),
                DTOBusinessPartner::class.java,
                dtoBusinessPartner.realGuid(
                ), true
            )
            containerInfo.putInfo("picker_create_dto_is_dependant", true)
            InlineDescriptorUtils.createAddNewListDescriptor(
                groupDescriptor, containerInfo,
                R.string.add_contacts, R.id.mBPAddContact, R.drawable.contacts,
                true, false, false
            )
        } else {
            null
        }
    }

    /**
     * Looks up the default contact stored against this partner's guid under the BUSINESSPARTNER
     * object type. It returns a read-only object row that opens the contact, or null when there is
     * no default contact.
     */
    private fun getDefaultContactDescriptor(): BaseRowDescriptor? {
        DTOContactUtils.getDefaultContact(
            DTOContact.ContactObjectType.BUSINESSPARTNER.name,
            dtoBusinessPartner.realGuid(), true
        )?.let { contact ->
            return InlineDescriptorUtils.createObjectDescriptor(
                this,
                contact,
                UserInfo.getActivityUserInfo(
                    ContactDetailContainer::class.java,
                    contact.getFullName(),
                    arrayOf(ReflectArgs("id", DTOContact::class.java, contact.realGuid()))
                ),
                R.string.ContactDetail_Default_L,
                R.id.mBPDefaultContact,
                R.drawable.contacts,
                false,
                false,
                false,
                false
            )
        }

        return null
    }

    /**
     * Display-only row. It appears in the detail remarks group and under
     * "businessPartner.validityComment".
     */
    private fun getValidityCommentDescriptor(): TextInputInlineDescriptor? {
        return InlineDescriptorUtils.createTextInputDescriptor(
            this, dtoBusinessPartner.validityComment,
            R.string.BusinessPartnerDetails_ValidityComment_L,
            R.id.bpValidityComment,
            0,
            InputType.TYPE_NULL,
            false,
            false,
            false,
            false
        )
    }

    /**
     * Detail mode only. There is no row when salesPersons or its list is null. The list screen
     * filter is built from that same DTO list, so it shows exactly those persons.
     */
    private fun getAllSalesPersonsDescriptor(): BaseRowDescriptor? {
        return if (isDetailType) {
            dtoBusinessPartner.salesPersons?.list?.let {
                InlineDescriptorUtils.createSumItemsDescriptor(
                    this, it,
                    PersonModuleContainer::class.java,
                    PersonListFragment::class.java,
                    R.string.Opportunity_SalesPeople_L,
                    DTOPersonUtils.fetchSortStmt(),
                    DBUtilities.createFilterForDTOList(it), R.id.mBPAllSalesPersons, R.drawable.people
                )
            }
        } else {
            null
        }
    }

    /**
     * Fetches only the id column of orders related to this partner. The result feeds the summary
     * row, and the same predicate is handed on as the full list's filter, so both cover the same
     * orders. Quotations, invoices and competitor products below follow this pattern with their
     * own sort statements.
     */
    private fun getAllSalesOrdersDescriptor(): BaseRowDescriptor? {
        if (!isDetailType) return null

        val salesOrders = QueryFactory.queryForDto(
            DTOSalesOrder::class.java,
            QueryFactory.getDtoQueryBuilder(DTOSalesOrder::class.java).addSelect("id")
                .addWhereDefinition(DTOSyncObject.predicateForRelatedObject(
                        "businessPartner",
                        dtoBusinessPartner.realGuid()
                    )
                )
        )
        return InlineDescriptorUtils.createSumItemsDescriptor(
            this,
            salesOrders,
            SalesOrderModuleContainer::class.java,
            SalesOrderListFragment::class.java,
            R.string.BusinessPartnerDetail_AllSalesOrders_L,
            fetchBaseSalesSortStmts(),
            DTOSyncObject.predicateForRelatedObject("businessPartner", dtoBusinessPartner.realGuid()),
            R.id.mBPAllSalesOrders,
            R.drawable.sales_orders
        )
    }

    /**
     * Same query-then-summary pattern as sales orders, for quotations.
     */
    private fun getAllSalesQuotationsDescriptor(): BaseRowDescriptor? {
        if (!isDetailType) return null

        val quotations = QueryFactory.queryForDto(
            DTOSalesQuotation::class.java,
            QueryFactory.getDtoQueryBuilder(DTOSalesQuotation::class.java).addSelect("id")
                .addWhereDefinition(DTOSyncObject.predicateForRelatedObject(
                        "businessPartner",
                        dtoBusinessPartner.realGuid()
                    )
                )
        )

        return InlineDescriptorUtils.createSumItemsDescriptor(
            this,
            quotations,
            SalesQuotationModuleContainer::class.java,
            SalesQuotationListFragment::class.java,
            R.string.BusinessPartnerDetail_AllSalesQuotations_L,
            fetchBaseSalesSortStmts(),
            DTOSyncObject.predicateForRelatedObject("businessPartner", dtoBusinessPartner.realGuid()),
            R.id.mBPAllSalesQuotations,
            R.drawable.quotations
        )
    }

    /**
     * Detail mode only. The opportunities come from the partner. The list filter is built by
     * getEqualExpressionWithDeleteCheck on the businessPartner field, sorted by code.
     */
    private fun getAllSaleOpportunitiesDescriptor(): BaseRowDescriptor? {
        return if (isDetailType) {
            InlineDescriptorUtils.createSumItemsDescriptor(
                this, dtoBusinessPartner.fetchAllOpportunities(),
                SalesOpportunityModuleContainer::class.java,
                SalesOpportunityListFragment::class.java,
                R.string.Opportunity_List_Title_L,
                DTOSalesOpportunity.fetchSortByCodeStms(),
                FilterUtils.getEqualExpressionWithDeleteCheck(
                    "businessPartner",
                    dtoBusinessPartner.realGuid()
                ),
                R.id.mBPAllSaleOpportunities, R.drawable.opportunities
            )
        } else {
            null
        }
    }

    /**
     * Detail mode only. It builds an expandable list group of the partner's service calls. Each
     * item maps to a triple of null, detail label and detail description. The show-more link is
     * always available and opens the service call module, filtered to calls related to this
     * partner.
     */
    private fun getAllServiceCallsDescriptor(screenConfigurable: Boolean): GroupViewDescriptor? {
        if (!isDetailType) return null

        val containerInfo =
            UserInfo.getActivityUserInfo(
                ServiceCallModuleContainer::class.java,
                Language.trans(R.string.EntityPluralName_ServiceCall), null
            )

        containerInfo.addModuleListFragmentUserInfo(
            ServiceCallListFragment::class.java,
            Language.trans(R.string.General_All_L),
            null,
            DTOServiceCall.fetchSortStmts(),
            DTOServiceCallUtils.predicateForRelatedObject(
                "businessPartner",
                dtoBusinessPartner.realGuid()
            )
        )

        val descriptorListContext = ObjectListDescriptorContext(
            dtoBusinessPartner.serviceCalls(),
            DTOServiceCall::class.java,
            ServiceCallDetailContainer::class.java,
            R.drawable.service_calls,
            "generalServiceCall",
            0,
            0,
            { serviceCall: DTOServiceCall -> Triple(null, IDescriptor.getDetailLabel(serviceCall), serviceCall.fetchDetailDescribe()) },
            showMoreUserInfo = containerInfo,
            expandLabelResId = R.string.open_list,
            isShowMoreAlwaysAvailable = true
        )
        return InlineDescriptorUtils.createExpandableListGroup(
            this,
            descriptorListContext,
            screenConfigurable,
            R.string.BusinessPartnerDetail_ServiceCalls_L
        )
    }

    /**
     * Detail mode only. It returns null when the equipment list is null or empty. Its show-more
     * filter is built by getEqualExpressionWithDeleteCheck on businessPartner, and
     * addEquipmentDescriptorId is 0.
     */
    private fun getAllEquipmentsDescriptor(groupTitle: String? = null): GroupViewDescriptor? {
        if (!isDetailType) return null

        val equipmentList = dtoBusinessPartner.equipments()
        if (equipmentList.isListNullOrEmpty()) return null

        val equipmentsGroupData =
            EquipmentsGroupData(
                groupTitle = groupTitle,
                descriptor = this,
                addEquipmentDescriptorId = 0,
                equipments = equipmentList,
                showMoreFilter = FilterUtils.getEqualExpressionWithDeleteCheck(
                    "businessPartner",
                    dtoBusinessPartner.realGuid()
                )
            )
        return EquipmentsGroupDescriptor(equipmentsGroupData)
    }

    /**
     * Detail mode only. The show-more list uses fetchNonAssignmentsActivitiesQuery, so assignments
     * go to the separate group built by getAllAssignmentsDescriptor. Both groups open
     * ActivityListFragment with the same sort.
     */
    private fun getAllActivitiesDescriptor(screenConfigurable: Boolean): GroupViewDescriptor? {
        if (!isDetailType) return null

        val containerInfo =
            UserInfo.getActivityUserInfo(
                ActivityModuleContainer::class.java,
                Language.trans(R.string.EntityPluralName_Activity),
                null
            )

        containerInfo.addModuleListFragmentUserInfo(
            ActivityListFragment::class.java,
            Language.trans(R.string.General_All_L),
            null,
            DTOActivityUtils.fetchSortStmt(),
            DTOActivityUtils.fetchNonAssignmentsActivitiesQuery(dtoBusinessPartner.realGuid())
        )

        val descriptorListContext = ObjectListDescriptorContext(
            dtoBusinessPartner.activities(),
            DTOActivity::class.java,
            ActivityDetailContainer::class.java,
            R.drawable.activity,
            "generalActivity",
            0,
            0,
            { activity: DTOActivity -> Triple(null, IDescriptor.getDetailLabel(activity), activity.fetchDetailDescribe()) },
            showMoreUserInfo = containerInfo,
            expandLabelResId = R.string.open_list,
            isShowMoreAlwaysAvailable = true
        )
        return InlineDescriptorUtils.createExpandableListGroup(
            this,
            descriptorListContext,
            screenConfigurable,
            R.string.BPDetail_Activities_L
        )
    }

    /**
     * Invoices use the same query-then-summary pattern as sales orders.
     */
    private fun getAllInvoicesDescriptor(): BaseRowDescriptor? {
        return if (isDetailType) {
            val invoices = QueryFactory.queryForDto(
                DTOInvoice::class.java,
                QueryFactory.getDtoQueryBuilder(DTOInvoice::class.java).addSelect("id")
                    .addWhereDefinition(DTOSyncObject.predicateForRelatedObject(
                        "businessPartner",
                        dtoBusinessPartner.realGuid()
                    )
                    )
            )
            InlineDescriptorUtils.createSumItemsDescriptor(
                this,
                invoices,
                InvoiceModuleContainer::class.java,
                InvoiceListFragment::class.java,
                R.string.BusinessPartnerDetail_AllInvoices_L,
                fetchBaseSalesSortStmts(),
                DTOSyncObject.predicateForRelatedObject("businessPartner", dtoBusinessPartner.realGuid()),
                R.id.mBPAllInvoices,
                R.drawable.invoice
            )
        } else {
            null
        }
    }

    /**
     * Competitor products use the same pattern, sorted by date.
     */
    private fun getAllCompetitorProductsDescriptor(): BaseRowDescriptor? {
        return if (isDetailType) {
            val competitorProducts = QueryFactory.queryForDto(
                DTOCompetitorProduct::class.java,
                QueryFactory.getDtoQueryBuilder(DTOCompetitorProduct::class.java).addSelect("id")
                    .addWhereDefinition(DTOSyncObject.predicateForRelatedObject(
                        "businessPartner",
                        dtoBusinessPartner.realGuid()
                    )
                    )
            )
            InlineDescriptorUtils.createSumItemsDescriptor(
                this,
                competitorProducts,
                CompetitorProductModuleContainer::class.java,
                CompetitorProductListFragment::class.java,
                R.string.competitor_products,
                DTOCompetitorProduct.fetchSortByDateStms(),
                DTOSyncObject.predicateForRelatedObject("businessPartner", dtoBusinessPartner.realGuid()),
                R.id.mBPAllCompetitorProducts,
                R.drawable.ic_packages
            )
        } else {
            null
        }
    }

    /**
     * Leads open the opportunity module. The filter is the related-leads predicate for this
     * partner with deleted entries excluded.
     */
    private fun getAllLeadsDescriptor(): BaseRowDescriptor? {
        return if (isDetailType) {
            val leads = dtoBusinessPartner.fetchAllLeads()
            InlineDescriptorUtils.createSumItemsDescriptor(
                this, leads,
                SalesOpportunityModuleContainer::class.java,
                SalesOpportunityListFragment::class.java,
                R.string.leads_plural_title,
                DTOSalesOpportunity.fetchSortByCodeStms(),
                FilterUtils.addExcludeDeletedDtosFilter(
                    DTOSalesOpportunity.predicateForRelatedLeadsObject(
                        "businessPartner",
                        dtoBusinessPartner.realGuid()
                    )
                ),
                R.id.mBPAllLeads, R.drawable.opportunities
            )
        } else {
            null
        }
    }

    /**
     * Detail mode only. This uses the same containers as activities but with
     * fetchAllAssignmentsQuery on businessPartner. R.string.Activity_Assignments is passed both
     * inside the list context and as the group title.
     */
    private fun getAllAssignmentsDescriptor(screenConfigurable: Boolean): GroupViewDescriptor? {
        if (!isDetailType) return null

        val containerInfo =
            UserInfo.getActivityUserInfo(
                ActivityModuleContainer::class.java,
                Language.trans(R.string.AllAssignments_L),
                null
            )

        containerInfo.addModuleListFragmentUserInfo(
            ActivityListFragment::class.java,
            Language.trans(R.string.General_All_L), null,
            DTOActivityUtils.fetchSortStmt(),
            DTOActivityUtils.fetchAllAssignmentsQuery(dtoBusinessPartner.realGuid(), "businessPartner")
        )

        val descriptorListContext = ObjectListDescriptorContext(
            dtoBusinessPartner.assignments(),
            DTOActivity::class.java,
            ActivityDetailContainer::class.java,
            R.drawable.assignment,
            "generalAssignment",
            0,
            R.string.Activity_Assignments,
            { activity: DTOActivity -> Triple(null, IDescriptor.getDetailLabel(activity), activity.fetchDetailDescribe()) },
            showMoreUserInfo = containerInfo,
            expandLabelResId = R.string.open_list,
            isShowMoreAlwaysAvailable = true
        )
        return InlineDescriptorUtils.createExpandableListGroup(
            this,
            descriptorListContext,
            screenConfigurable,
            R.string.Activity_Assignments
        )
    }

    /**
     * incidents() is read before the mode check, so the lookup also runs outside detail mode. The
     * row shows the incident count and opens a list filtered by the partner's related-incidents
     * predicate, with the filter menu turned on for both the container and the list.
     */
    private fun getAllIncidentsDescriptor(): BaseRowDescriptor? {
        val incidentList = dtoBusinessPartner.incidents()
        return if (isDetailType && incidentList.isNotEmpty()) {
            val incidentPredicate = dtoBusinessPartner.predicateForAllRelatedIncidents()
            val containerInfo =
                UserInfo.getActivityUserInfo(
                    IncidentModuleContainer::class.java,
                    Language.trans(R.string.incident_details_plural_title),
                    null
                )
            containerInfo.putInfo("general_actionbar_is_show_filter_menu", true)

            val listInfo =
                UserInfo.getModuleListFragmentUserInfo(
                    IncidentListFragment::class.java,
                    Language.trans(R.string.incident_details_plural_title), null,
                    null,
                    incidentPredicate
                )
            listInfo.putInfo("general_actionbar_is_show_filter_menu", true)
            containerInfo.addModuleListFragmentUserInfo(listInfo)

            InlineDescriptorUtils.createListDescriptor(
                this,
                incidentList.size, containerInfo,
                R.string.incident_details_plural_title,
                null,
                R.id.mBPIncidents,
                R.drawable.incident
            )
        } else {
            null
        }
    }

    /**
     * Always returns a group. setExpandableList(isDetailType) runs on both paths, and only
     * screenConfigurable changes the style, divider, margin and collapse size of 3. Rows come from
     * partner.branches.list, which may be null.
     */
    private fun getAllBranchesDescriptor(screenConfigurable: Boolean = false): GroupViewDescriptor {
        val branchesGroup = GroupViewDescriptor()
        branchesGroup.mRowDescriptors = arrayListOf()
        if (screenConfigurable) {
            branchesGroup.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            branchesGroup.isDividerVisible = false
            branchesGroup.marginTop = 0
            branchesGroup.setExpandableList(isDetailType)
            branchesGroup.collapseModeSize = 3
        } else {
            branchesGroup.setExpandableList(isDetailType)
        }

        val branches = dtoBusinessPartner.branches?.list
        appendAllBranchesDetailDescriptors(branches, branchesGroup)
        appendAllBranchesCreateDescriptors(branches, branchesGroup)
        return branchesGroup
    }

    /**
     * Read-only rows. They get no user info and are forced to MODE_SHOW, with the branch icon on
     * the first row only.
     */
    private fun appendAllBranchesDetailDescriptors(
        branches: List<DTOBranch>?, branchesGroup: GroupViewDescriptor
    ) {
        if (isDetailType) {
            if (branches.isNullOrEmpty()) return
            branches.indices.forEach { index ->
                val branchDescriptor = InlineDescriptorUtils.createListDescriptor(
                    this, IDescriptor.getDetailLabel(branches[index]),
                    null, null, AndroidUtils.getResourceId("generalBranches$index"),
                    if (branchesGroup.mRowDescriptors.size == 0) R.drawable.ic_branches else 0
                )?.apply {
                    mode = IDescriptor.ActionModeType.MODE_SHOW
                }
                branchesGroup.mRowDescriptors.add(branchDescriptor)
            }
        }
    }

    /**
     * Only in create or edit mode with multi-branch enabled. Each row carries its branch as
     * eraseObject, so the handler's clear action can remove it from the partner's branch list. The
     * icon test here reads rowDescriptors instead of mRowDescriptors.
     */
    private fun appendAllBranchesCreateDescriptors(
        branches: List<DTOBranch>?,
        branchesGroup: GroupViewDescriptor
    ) {
        if (isCreateOrEdit && GalderelApplication.isMultiBranchEnabled()) {
            branches?.indices?.forEach { index ->
                val dataBundle = UserInfo()
                dataBundle.putInfo("eraseObject", branches[index])
                // the icon is only set on the first row of the group
                val branchDescriptor = InlineDescriptorUtils.createListDescriptor(
                        this, IDescriptor.getDetailLabel(branches[index]), null, dataBundle,
                        AndroidUtils.getResourceId("generalBranches$index"),
                        if (branchesGroup.rowDescriptors?.isNullOrEmpty() == true) R.drawable.ic_branches else 0,
                        true, true,
                        false,
                        true
                    )
                branchesGroup.mRowDescriptors.add(branchDescriptor)
            }

            getAddBranchDescriptor(branchesGroup, branches)?.let {
                branchesGroup.mRowDescriptors.add(it)
            }
        }
    }

    /**
     * The picker lists branches filtered by the person's assigned branches and opens in MODE_PICK.
     * The sixth flag is true when the partner has no branches yet. The picked branch returns
     * through the handler's mBPAddNewBranch cases, which call pickBranch.
     */
    private fun getAddBranchDescriptor(
        branchesGroup: GroupViewDescriptor,
        branches: List<DTOBranch>?
    ): BaseRowDescriptor? {
        return if (isCreateOrEdit && GalderelApplication.isMultiBranchEnabled()) {
            val reflectArgs = arrayOf(ReflectArgs(DTOBranch::class.java))
            val containerInfo = UserInfo.getActivityUserInfo(
                BranchModuleContainer::class.java,
                Language.trans(R.string.Branch_PluralBranch),
                reflectArgs
            )

            containerInfo.addModuleListFragmentUserInfo(
                UserInfo.getModuleListFragmentUserInfo(
                    BranchFragment::class.java,
                    null,
                    reflectArgs,
                    DTOBranch.fetchSortStmt(),
                    DTOPersonUtils.fetchAssignedBranchesFilterStmt()
                )
            )

            InlineDescriptorUtils.createAddNewListDescriptor(
                branchesGroup, containerInfo, R.string.Branch_AddNew, R.id.mBPAddNewBranch,
                R.drawable.ic_branches,
                true,
                false,
                branches.isNullOrEmpty(),
                IDescriptor.ActionModeType.MODE_PICK
            )
        } else {
            null
        }
    }

    /**
     * Checks isInitialized first, so this returns false before binding instead of throwing.
     */
    override fun isEditAllowed(): Boolean {
        return this::dtoBusinessPartner.isInitialized && dtoBusinessPartner.canBeEdited()
    }

    override fun isInlineMode(): Boolean {
        return true
    }
}
