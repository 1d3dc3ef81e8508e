/*
 * Holds the header of a sales document that is generic in its item type I, and moves that header
 * between a sync stream, an Android Parcel and a lookup by field name. readFromStream handles one
 * tag per call and lets the superclass try each tag first. writeToStream writes the superclass
 * fields, then writeCommonFields, then the item list under the key the subclass supplies. Each
 * subclass also supplies the item class and the permission target; item parsing and every
 * permission check depend on these. The bind methods copy the business partner's defaults into the
 * contact, address, payment and shipping fields. Clearing the partner or the branch drops the
 * items and the totals.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.IDHelper
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.impl.isNotEmpty
import com.galderel.android.database.impl.isNullOrEmpty
import com.galderel.android.database.impl.listOrNull
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.database.isRequestResultNotEmpty
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.data.BaseSaleItem
import com.galderel.android.entities.data.SalesQuotationItem
import com.galderel.android.entities.dto.inlines.SyncMonetary
import com.galderel.android.entities.util.BaseSaleItemUtils
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOBaseSalesUtils
import com.galderel.android.entities.util.DTOContactUtils
import com.galderel.android.entities.util.DTOExpenseUtils
import com.galderel.android.entities.util.DTOMaterialUtils
import com.galderel.android.entities.util.DTOMileageUtils
import com.galderel.android.entities.util.checkIsSameCurrency
import com.galderel.android.entities.util.fetchTotalNetCurrencyIfSameForAllItems
import com.galderel.android.entities.util.isWriteToStreamEnabled
import com.galderel.android.entities.util.writeObjectToStream
import com.galderel.android.entities.util.writeToHtmlReportDataStream
import com.galderel.android.entities.util.writeToStream
import com.galderel.android.modules.conflict.data.ErrorResolutionData
import com.galderel.android.permission.Permission
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.ParcelableUtils
import com.galderel.extensions.TAG
import com.galderel.extensions.isGreaterThanZero
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.nullIfEmpty
import com.galderel.extensions.toUpperCase
import com.sap.fsm.R
import java.io.IOException
import java.math.BigDecimal
import org.junit.Assert
import utilities.Trace
import com.galderel.android.entities.util.hasPermissionForCreateValueALLOrOwn
import com.galderel.android.entities.util.hasUIPermissionForCreation
import com.galderel.android.modules.filter.FilterUtils

/**
 * The status strings DRAFT, OPEN, APPROVED and CLOSED, read together with isSynchronized,
 * backendUpdatePending and lastChanged, decide whether the edit, delete, mark and create checks
 * below pass.
 */
abstract class DTOBaseSales<I : BaseSaleItem> : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOBaseSales<I>>()

    /**
     * Each header field below reads and writes through a provider from the factory instead of a
     * plain backing field. None of these fields is written to the Parcel by this class.
     */
    var billingAddress: DTOAddress? by delegateProviderFactory.getNullableProvider()
    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()
    var code: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Each subclass owns the storage. readFromStream, duplicateDTO, pickBranch and
     * clearRelatedSalesItemsByBp replace the whole list instead of editing it.
     */
    abstract var salesItems: ILazyLoadingDtoList<I>?
    var contact: DTOContact? by delegateProviderFactory.getNullableProvider()
    /**
     * The provider gets 0L here. readFromStream resets deliveryDateTimeZone to 0 each time it
     * reads a date.
     */
    var deliveryDate: Long by delegateProviderFactory.getProvider(0L)
    var deliveryDateTimeZone: Int by delegateProviderFactory.getProvider(0)
    var documentOrigin: String? by delegateProviderFactory.getNullableProvider()
    var expenses: SyncMonetary? by delegateProviderFactory.getNullableProvider()
    /**
     * Used as a percentage: discountDesc prints it followed by "%". clearRelatedSalesItemsByBp
     * resets it to zero, not to null.
     */
    var overallDiscount: BigDecimal? by delegateProviderFactory.getNullableProvider(BigDecimal.ZERO)
    var paymentTermCode: String? by delegateProviderFactory.getNullableProvider()
    var paymentTermName: String? by delegateProviderFactory.getNullableProvider()
    var paymentTypeCode: String? by delegateProviderFactory.getNullableProvider()
    var paymentTypeName: String? by delegateProviderFactory.getNullableProvider()
    var refNo: String? by delegateProviderFactory.getNullableProvider()
    var remarks: String? by delegateProviderFactory.getNullableProvider()
    var salesPerson: DTOPerson? by delegateProviderFactory.getNullableProvider()
    var shippingAddress: DTOAddress? by delegateProviderFactory.getNullableProvider()
    var shippingTypeCode: String? by delegateProviderFactory.getNullableProvider()
    var shippingTypeName: String? by delegateProviderFactory.getNullableProvider()
    var status: String? by delegateProviderFactory.getNullableProvider()
    var tax: SyncMonetary? by delegateProviderFactory.getNullableProvider()
    var totalAmountGross: SyncMonetary? by delegateProviderFactory.getNullableProvider()
    var totalAmountNet: SyncMonetary? by delegateProviderFactory.getNullableProvider()
    var usage: DTOUsage? by delegateProviderFactory.getNullableProvider()

    /**
     * These three plain fields are the only state this class puts into the Parcel itself.
     * writeToParcel and the Parcel constructor handle them in the same order.
     */
    var isCreateFromOpportunity = false
    /**
     * When set and usable, this list takes precedence over the business partner's price list in
     * fetchPriceListIdForCreateItem.
     */
    var defaultPriceList: DTOPriceList? = null
    /**
     * Whether [defaultPriceList] may be used for new items; true by default.
     */
    var isDefaultPriceListUsable = true

    val totalAmountNetAmount: BigDecimal?
        get() = totalAmountNet?.amount

    val totalAmountNetCurrency: String?
        get() = totalAmountNet?.currency

    /**
     * True only when the helper finds one non-blank currency shared by the items.
     * isWithoutTaxMessage and isCurrencyMismatch both depend on it.
     */
    val isSameCurrency: Boolean
        get() = fetchTotalNetCurrencyIfSameForAllItems(this).isNotNullNorBlank()

    /** return the price list id which a sales item creation should use price from */
    fun fetchPriceListIdForCreateItem(): String? {
        // if defaultPriceList is not null and the priceList is usable
        return if (defaultPriceList != null && isDefaultPriceListUsable) {
            // If defaultPriceList is set but isDefaultPriceListUsable is false, the partner's list
            // is used instead. The result is null when there is no partner or the partner has no
            // price list.
            defaultPriceList?.realGuid()
        } else businessPartner?.priceList?.realGuid()
    }

    /**
     * Builds a new, unsaved OPEN activity with a fresh id and prefilled creation dates, linked
     * back to this document by guid and object type.
     */
    override fun pickCreateActivity(): DTOActivity? {
        return DTOActivity().apply {
            id = IDHelper.generateNew()

            DTOActivityUtils.prefillCreationDates(this)
            // set owner of the activity to current user
            GalderelApplication.profileObject?.erpUserId?.let { id ->
                createPerson = DTOPerson(id)
                // When there is no profile or no erpUserId, createPerson and responsibles stay
                // unset.
                responsibles = LazyLoadingDtoListImpl(DTOPerson::class.java, listOf(id))
            }
            status = DTOActivityUtils.ActivityStatusType.OPEN.name
            // bind the activity to sales obj
            objectId = this@DTOBaseSales.realGuid()
            // Only DTOSalesOrder is tagged SALESORDER; every other subclass is recorded as
            // SALESQUOTATION.
            if (this@DTOBaseSales is DTOSalesOrder) {
                objectType = DtoObjectType.SALESORDER.name
            } else {
                objectType = DtoObjectType.SALESQUOTATION.name
            }

            // Both calls run last, after objectId and objectType have been assigned.
            bindRelatedObject()
            fetchRelatedObject()
        }
    }

    override fun pickModuleTitle(): String? {
        // nullIfEmpty makes an empty partner name fall back to fetchDisplayName, the same as a
        // missing partner does.
        val result = businessPartner?.name?.nullIfEmpty()
        return result ?: fetchDisplayName()
    }

    /**
     * Maps each reference key to its concrete class so the right class loader is used. Keys not
     * listed here go to the superclass.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "billingAddress" -> parcel.readParcelableCompat<DTOAddress>()
            "businessPartner" -> parcel.readParcelableCompat<DTOBusinessPartner>()
            "contact" -> parcel.readParcelableCompat<DTOContact>()
            "expenses" -> parcel.readParcelableCompat<SyncMonetary>()
            "tax" -> parcel.readParcelableCompat<SyncMonetary>()
            "salesPerson" -> parcel.readParcelableCompat<DTOPerson>()
            "shippingAddress" -> parcel.readParcelableCompat<DTOAddress>()
            "totalAmountGross" -> parcel.readParcelableCompat<SyncMonetary>()
            "totalAmountNet" -> parcel.readParcelableCompat<SyncMonetary>()
            "usage" -> parcel.readParcelableCompat<DTOUsage>()
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    // Reads a parcelable of type T, using the typed API where available
    private inline fun <reified T : Parcelable> Parcel.readParcelableCompat(): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the typed overload is used. Older releases use the untyped call,
            // and the safe cast turns a value of another type into null.
            readParcelable(T::class.java.classLoader, T::class.java)
        } else {
            readParcelable<Parcelable>(T::class.java.classLoader) as? T
        }

    /**
     * Restores this object from a [Parcel].
     *
     * @param source [Parcel] used to restore this object.
     */
    protected constructor(source: Parcel) : super(source) {
        // Must read in the order writeToParcel writes: the superclass data first, then the
        // boolean, the price list and the boolean.
        isCreateFromOpportunity = ParcelableUtils.readBoolean(source)
        val priceList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            source.readParcelable(
                DTOPriceList::class.java.classLoader,
                DTOPriceList::class.java
            )
        else source.readParcelable<Parcelable>(
            DTOPriceList::class.java.classLoader
        )
        // A null price list written to the Parcel reads back as null.
        defaultPriceList = priceList as? DTOPriceList
        isDefaultPriceListUsable = ParcelableUtils.readBoolean(source)
    }

    protected constructor() {}

    constructor(guid: String) : super(guid)

    /**
     * Returns true when the tag was consumed, either by the superclass or by one of the branches
     * below. A null reader returns false without reading anything.
     */
    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tagName: String?): Boolean {
        if (reader != null) {
            try {
                when {
                    // Superclass tags win, so a tag the superclass handles never reaches the
                    // branches below.
                    super.readFromStream(reader, tagName) -> return true
                    "deliveryDate" == tagName -> {
                        deliveryDate = reader.readNextDate()
                        // The stream date carries no separate zone, so the zone is reset to 0.
                        deliveryDateTimeZone = 0
                        return true
                    }
                    "billingAddress" == tagName -> {
                        // References are stored as objects that hold only the id read from the
                        // stream; their other data is not loaded here.
                        billingAddress = DTOAddress(reader.readId())
                        return true
                    }
                    "businessPartner" == tagName -> {
                        businessPartner = DTOBusinessPartner(reader.readId())
                        return true
                    }
                    "code" == tagName -> {
                        code = reader.nextString()
                        return true
                    }
                    // The array key comes from the subclass. Each element is read into a new
                    // instance of saleItemClass.
                    saleItemsJsonKey == tagName -> {
                        reader.beginArray()
                        val syncItems = mutableListOf<I>()
                        while (reader.hasNext()) {
                            BaseSaleItemUtils.getInstance(saleItemClass)?.let {
                                it.readFromStream(reader)
                                @Suppress("UNCHECKED_CAST")
                                syncItems.add(it as I)
                            }
                        }

                        // The parsed items replace any existing list. An empty array gives a list
                        // with no items rather than null.
                        salesItems = syncItems.toDtoDelayLoadList()
                        reader.endArray()
                        return true
                    }
                    "contact" == tagName -> {
                        contact = DTOContact(reader.readId())
                        return true
                    }
                    "documentOrigin" == tagName -> {
                        documentOrigin = reader.nextString()
                        return true
                    }
                    "expenses" == tagName -> {
                        // expenses is assigned before its contents are read, so if reading fails
                        // the field keeps a fresh, unfilled SyncMonetary. tax below works the same
                        // way.
                        expenses = SyncMonetary()
                        expenses!!.readFromStream(reader)
                        return true
                    }
                    "overallDiscount" == tagName -> {
                        overallDiscount = reader.nextBigDecimal()
                        return true
                    }
                    "paymentTermCode" == tagName -> {
                        paymentTermCode = reader.nextString()
                        return true
                    }
                    "paymentTermName" == tagName -> {
                        paymentTermName = reader.nextString()
                        return true
                    }
                    "paymentTypeCode" == tagName -> {
                        paymentTypeCode = reader.nextString()
                        return true
                    }
                    "paymentTypeName" == tagName -> {
                        paymentTypeName = reader.nextString()
                        return true
                    }
                    "refNo" == tagName -> {
                        refNo = reader.nextString()
                        return true
                    }
                    "remarks" == tagName -> {
                        remarks = reader.nextString()
                        return true
                    }
                    "salesPerson" == tagName -> {
                        salesPerson = DTOPerson(reader.readId())
                        return true
                    }
                    "shippingAddress" == tagName -> {
                        shippingAddress = DTOAddress(reader.readId())
                        return true
                    }
                    "shippingTypeCode" == tagName -> {
                        shippingTypeCode = reader.nextString()
                        return true
                    }
                    "shippingTypeName" == tagName -> {
                        shippingTypeName = reader.nextString()
                        return true
                    }
                    "status" == tagName -> {
                        status = reader.nextString()
                        return true
                    }
                    "tax" == tagName -> {
                        tax = SyncMonetary()
                        tax!!.readFromStream(reader)
                        return true
                    }
                    "totalAmountGross" == tagName -> {
                        // Here the value is filled first and assigned only after it has been read,
                        // so if reading fails the previous totalAmountGross is kept.
                        // totalAmountNet works the same way.
                        val monetary = SyncMonetary()
                        monetary.readFromStream(reader)
                        totalAmountGross = monetary
                        return true
                    }
                    "totalAmountNet" == tagName -> {
                        val monetary = SyncMonetary()
                        monetary.readFromStream(reader)
                        totalAmountNet = monetary
                        return true
                    }
                    "usage" == tagName -> {
                        usage = DTOUsage(reader.readId())
                        return true
                    }
                }
            } catch (ioe: IOException) {
                // IO errors are rethrown as a JSON GalderelException, so callers deal with one
                // exception type.
                throw GalderelException(GalderelException.Error.JsonException, "IOException", ioe.message, null)
            }
        }
        // Unknown tags return false so the caller can handle them or skip them.
        return false
    }

    /**
     * IOExceptions become a JSON GalderelException, the same as in readFromStream.
     */
    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        try {
            // The superclass is written first, then the shared fields, then the items. With a null
            // writer only the superclass call runs.
            super.writeToStream(writer)
            writer?.apply {

                // false selects the sync format, so no HTML item rows are written here; the items
                // follow as a list instead.
                writeCommonFields(this, false)

                writeDtoLoadList(
                    saleItemsJsonKey,
                    salesItems
                )
            }
        } catch (ioe: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", ioe.message, null)
        }
    }

    /**
     * Shared by sync writing and by HTML report data, and isHtmlReport selects which. The item
     * list itself is not written here unless it is an HTML report.
     */
    @Throws(IOException::class)
    protected fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        DTOSyncObject.writeString(writer, "code", code)
        // The date is always written, even when it is 0. deliveryDateTimeZone is never written.
        writer.name("deliveryDate").writeDate(deliveryDate)
        DTOSyncObject.writeString(writer, "documentOrigin", documentOrigin)
        // Each monetary value is written only when isWriteToStreamEnabled allows it.
        if (expenses.isWriteToStreamEnabled()) {
            expenses.writeObjectToStream(writer, "expenses", isHtmlReport)
        }
        // A null discount is left out instead of being written as null.
        overallDiscount?.let { writer.name("overallDiscount").value(it) }

        DTOSyncObject.writeString(writer, "paymentTermCode", paymentTermCode)
        DTOSyncObject.writeString(writer, "paymentTermName", paymentTermName)
        DTOSyncObject.writeString(writer, "paymentTypeCode", paymentTypeCode)
        DTOSyncObject.writeString(writer, "paymentTypeName", paymentTypeName)
        DTOSyncObject.writeString(writer, "refNo", refNo)
        DTOSyncObject.writeString(writer, "remarks", remarks)
        DTOSyncObject.writeString(writer, "shippingTypeCode", shippingTypeCode)
        DTOSyncObject.writeString(writer, "shippingTypeName", shippingTypeName)
        DTOSyncObject.writeString(writer, "status", status)

        if (tax.isWriteToStreamEnabled()) {
            tax.writeObjectToStream(writer, "tax", isHtmlReport)
        }

        if (totalAmountGross.isWriteToStreamEnabled()) {
            totalAmountGross.writeObjectToStream(writer,
                "totalAmountGross",
                isHtmlReport)
        }
        if (totalAmountNet.isWriteToStreamEnabled()) {
            totalAmountNet.writeObjectToStream(writer,
                "totalAmountNet",
                isHtmlReport)
        }

        // Item rows are added to the report only when the item class is SalesQuotationItem or a
        // subtype, which makes the unchecked cast hold.
        if (isHtmlReport && SalesQuotationItem::class.java.isAssignableFrom(saleItemClass)) {
            @Suppress("UNCHECKED_CAST")
            writeToHtmlReportDataStream(
                writer,
                salesItems?.list as List<SalesQuotationItem>?,
                saleItemsJsonKey
            )
        }

        // References are written through the writeToStream extension with the report flag.
        billingAddress.writeToStream(writer, "billingAddress", isHtmlReport)
        businessPartner.writeToStream(writer, "businessPartner", isHtmlReport)
        contact.writeToStream(writer, "contact", isHtmlReport)
        salesPerson.writeToStream(writer, "salesPerson", isHtmlReport)
        shippingAddress.writeToStream(writer, "shippingAddress", isHtmlReport)
        usage.writeToStream(writer, "usage", isHtmlReport)
    }

    /**
     * The order of the three values written here must match what the Parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        ParcelableUtils.writeBoolean(parcel, isCreateFromOpportunity)
        parcel.writeParcelable(defaultPriceList, flags)
        ParcelableUtils.writeBoolean(parcel, isDefaultPriceListUsable)
    }

    @CallSuper
    override fun canBeSaved(): Boolean {
        return businessPartner != null && salesItems.isNotEmpty() && shouldDefaultUsageRequired() &&
                (!GalderelApplication.isMultiBranchEnabled() ||
                        GalderelApplication.isMultiBranchEnabled() && JavaUtils.isNotEmpty(branches?.list)) &&
                !hasEmptyMandatoryUdfValues()
    }

    // A usage is only required when there are usages available
    private fun shouldDefaultUsageRequired(): Boolean {
        val hasAvailableUsage = DTOUsage.hasAvailableUsage()
        // Example: if usages exist and usage is null, this returns false; if no usages exist, it
        // returns true whatever usage holds.
        return !hasAvailableUsage || hasAvailableUsage && usage != null
    }

    /**
     * Returns the tax description of the first item that has a non-empty one. It is an empty
     * string when no item has one or the list is null.
     */
    val taxInformationDescription: String
        get() {
            var taxDesc = ""
            val list = salesItems?.listOrNull
            if (list != null) {
                for (item in list) {
                    if ((item as BaseSaleItem).taxDescription.isNotNullOrEmpty()) {
                        taxDesc = item.taxDescription
                        break
                    }
                }
            }
            return taxDesc
        }

    open fun canBeEditTotalAmount(): Boolean = false

    /**
     * The message applies only when there are items, the tax amount does not pass
     * isGreaterThanZero, and all items share one currency.
     */
    fun isWithoutTaxMessage(): Boolean = salesItems.isNotEmpty() && !taxAmount.isGreaterThanZero() && isSameCurrency

    fun getWithoutTaxMessage(): String? = Language.trans(R.string.SalesOrder_WithoutTaxes_L)

    protected abstract val enumDOMType: Permission.Target

    protected abstract val saleItemClass: Class<I>

    protected abstract val saleItemsJsonKey: String

    /**
     * A mismatch is reported only once a partner and items are present, so an empty document never
     * shows one.
     */
    val isCurrencyMismatch: Boolean
        get() = businessPartner != null && salesItems.isNotEmpty() && !isSameCurrency

    abstract fun canBeCopyToSalesOrder(): Boolean

    /**
     * Blocks creation on closed documents, on documents that canBeDuplicate rejects, and when the
     * user lacks activity create permission.
     */
    open fun canCreateActivity(): Boolean {
        return !checkStatusIsClosed() && canBeDuplicate() &&
                DTOActivityUtils.hasPermissionsForCreateValueALLOrOwn()
    }

    /**
     * The comparison ignores case, and a null status returns false. The other status checks in
     * this class compare exactly.
     */
    fun checkStatusIsClosed(): Boolean {
        return SalesStatusType.CLOSED.name.equals(status, true)
    }

    /**
     * A signature can be added only while none exists, as well as under the same closed and
     * duplicate conditions as activities.
     */
    open fun canCreateSignature(): Boolean {
        return !checkStatusIsClosed() && JavaUtils.isNullOrEmptyString(fetchSignature()) && canBeDuplicate() &&
                DTOSignature.hasPermissioForCreateValueALLOrOwn()
    }

    abstract fun canBeDuplicate(): Boolean

    /**
     * An object that has never changed (lastChanged 0) may always be deleted. Otherwise the status
     * must be DRAFT, or OPEN but not yet synchronized; no backend update may be pending; and the
     * user needs ALL delete permission, or OWN permission and ownership. Example: OPEN and
     * synchronized returns false.
     */
    override fun canBeDeleted(): Boolean {
        if(lastChanged == 0L)
            return true

        val isDraft = SalesStatusType.DRAFT.name == status
        val isReady = SalesStatusType.OPEN.name == status && !isSynchronized

        val isDeleted = isDraft || isReady
        val hasPermissionsForDeleteESS = hasPermissionsForDeleteWithValueALL() ||
                (isOwner() && hasPermissionsForDeleteWithValueOWN())

        val canBeDeleted = !this.backendUpdatePending && isDeleted && hasPermissionsForDeleteESS
        return canBeDeleted
    }

    private fun hasPermissionsForDeleteWithValueALL(): Boolean {
        return GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueALL(enumDOMType)
    }

    private fun hasPermissionsForDeleteWithValueOWN(): Boolean {
        return GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueOWN(enumDOMType)
    }

    /**
     * A pending backend update blocks editing even for never-changed objects, because it is
     * checked before lastChanged.
     */
    override fun canBeEdited(): Boolean {
        val canBeEdited: Boolean
        if(backendUpdatePending) {
            return false
        }

        if(lastChanged == 0L) {
            return true
        }

        // APPROVED, CLOSED and synchronized OPEN are locked; every other status is checked against
        // permissions. ALL permission alone is enough, while OWN permission also needs isOwner.
        // Example: OWN without ownership gives false.
        canBeEdited = if (SalesStatusType.APPROVED.name != status && SalesStatusType.CLOSED.name != status &&
            !(SalesStatusType.OPEN.name == status && isSynchronized)) {
            hasPermissionUpdateWithValueAllOrOWN() && (isOwner() || hasPermissionUpdateWithValueAll())
        } else {
            false
        }

        return canBeEdited
    }

    /**
     * The current user owns the document when their erpUserId equals the guid of either the
     * creator or the sales person.
     */
    private fun isOwner(): Boolean {
        val erpUserId = GalderelApplication.profileObject.erpUserId
        return (this.createPerson != null && erpUserId == this.createPerson?.realGuid()) ||
                this.salesPerson != null && erpUserId == this.salesPerson?.realGuid()
    }

    val taxAmount: BigDecimal?
        get() = tax?.amount

    val taxCurrency: String?
        get() = tax?.currency

    fun getTotalAmountGrossAmount(): BigDecimal? {
        return totalAmountGross?.amount
    }

    fun getTotalAmountGrossCurrency(): String? {
        return totalAmountGross?.currency
    }

    /**
     * Example with overallDiscount 10: " " followed by 10 formatted to two decimals, then "% (",
     * the discount amount, a space, the currency and ")". A zero or null discount gives " 0 %
     * (0.00 " followed by the currency and ")". A null currency is replaced through
     * getEmptyWhenNull.
     */
    val discountDesc: String
        get() {
            val sb = StringBuilder(" ")
            if (overallDiscount.isGreaterThanZero()) {
                sb.append(JavaUtils.changeDigitFormat(overallDiscount, 2))
                sb.append("% (")
                sb.append(JavaUtils.changeDigitFormat(countTotalDiscountAmount()))
            } else {
                sb.append("0 % (0.00")
            }
            sb.append(" ")
            sb.append(JavaUtils.getEmptyWhenNull(totalAmountNetCurrency)).append(")")
            return sb.toString()
        }

    /**
     * The amount is derived from the pre-discount item total and the overallDiscount percentage.
     */
    private fun countTotalDiscountAmount(): BigDecimal {
        return DTOBaseSalesUtils.getTotalDiscountAmount(countTotalBeforeDiscount(), overallDiscount)
    }

    private fun countTotalBeforeDiscount(): BigDecimal {
        val items = salesItems?.list
        val currencyOfHeader = businessPartner?.currency
        // Items whose currency differs from the partner's currency or from the chosen price list
        // make the total zero, so the discount and net amount computed from it are zero too. A
        // null list skips this check and goes to the helper.
        return if (items != null && !checkIsSameCurrency(items, currencyOfHeader, fetchPriceListIdForCreateItem())) {
            // Items in mismatching currencies give no total
            BigDecimal.ZERO
        } else DTOBaseSalesUtils.getTotalBeforeDiscount(items, currencyOfHeader, fetchPriceListIdForCreateItem())
    }

    /**
     * The same text as discountDesc, except there is no currency and there is no space before "(".
     */
    val discountNoCurrencyDesc: String
        get() {
            val sb = StringBuilder(" ")
            if (overallDiscount.isGreaterThanZero()) {
                sb.append(JavaUtils.changeDigitFormat(overallDiscount, 2))
                sb.append("%(")
                sb.append(JavaUtils.changeDigitFormat(countTotalDiscountAmount()))
            } else {
                sb.append("0 % (0.00")
            }
            sb.append(")")
            return sb.toString()
        }

    /**
     * Recomputed from the items every time; it does not read the stored totalAmountNet.
     */
    fun countTotalAmountNet(): BigDecimal {
        return DTOBaseSalesUtils.getTotalAmountNet(countTotalBeforeDiscount(), countTotalDiscountAmount())
    }

    /**
     * Example: code "C1" and remarks "x" give "[C1]x"; a null remarks adds nothing.
     */
    fun fetchCodeDesc(): String = fetchCode() + (remarks ?: "")

    fun fetchCode(): String {
        // A null or empty code yields "", so no empty brackets appear.
        return if (code?.nullIfEmpty() != null) "[$code]" else ""
    }

    override fun fetchDescriptionCode(): String? = code

    abstract fun fetchSignature(): String

    /**
     * With a partner, each field takes the partner's default. With no partner, each field is set
     * to null, and then the items and totals are cleared.
     */
    fun bindReleatedObjByBP() {
        bindContactByBP()
        bindBillAddressByBP()
        bindShipAddressByBp()
        bindPaymentTermByBp()
        bindPaymentTypeByBp()
        bindShippingTypeByBp()
        if (businessPartner == null) {
            clearRelatedSalesItemsByBp()
        }
    }

    /**
     * Takes the partner's default contact; with no partner the contact becomes null.
     */
    private fun bindContactByBP() {
        contact = businessPartner?.let {
            DTOContactUtils.getDefaultContact(
                DTOContact.ContactObjectType.BUSINESSPARTNER.name,
                it.realGuid(), true
            )
        }
    }

    /**
     * The address is reset first, so a partner without a default bill-to address leaves null
     * instead of the previous address. The first default address is used.
     */
    private fun bindBillAddressByBP() {
        billingAddress = null
        businessPartner?.run {
            val defaultAddresses = fetchDefaultBillToAddresses()
            if (JavaUtils.isNotEmpty(defaultAddresses)) {
                billingAddress = defaultAddresses[0]
            }
        }
    }

    /**
     * Same pattern as the billing address, using the ship-to defaults.
     */
    private fun bindShipAddressByBp() {
        shippingAddress = null
        businessPartner?.run {
            val defaultAddresses = fetchDefaultShipToAddresses()
            if (JavaUtils.isNotEmpty(defaultAddresses)) {
                shippingAddress = defaultAddresses[0]
            }
        }
    }

    private fun bindPaymentTermByBp() {
        bindPaymentTermByBp(businessPartner?.paymentTerm)
    }

    private fun bindPaymentTypeByBp() {
        bindPaymentType(businessPartner?.paymentType)
    }

    private fun bindShippingTypeByBp() {
        bindShippingType(businessPartner?.shippingType)
    }

    /**
     * The totals are reset only when items were present, but the list always ends up null.
     */
    private fun clearRelatedSalesItemsByBp() {
        if (salesItems != null) {
            overallDiscount = BigDecimal.valueOf(0L)
            tax = null
            totalAmountGross = null
            totalAmountNet = null
        }

        salesItems = null
    }

    /**
     * A null argument clears both the name and the code. The two methods below follow the same
     * rule.
     */
    fun bindPaymentTermByBp(paymentTerm: DTOPaymentTerm?) {
        paymentTermName = paymentTerm?.name
        paymentTermCode = paymentTerm?.code
    }

    fun bindPaymentType(paymentType: DTOPaymentType?) {
        paymentTypeName = paymentType?.name
        paymentTypeCode = paymentType?.code
    }

    fun bindShippingType(shippingType: DTOShippingType?) {
        shippingTypeName = shippingType?.name
        shippingTypeCode = shippingType?.code
    }

    /**
     * Fills in the partner only when none is set and the contact belongs to a business partner; an
     * existing partner is never overwritten.
     */
    fun bindBPByContact() {
        contact?.run {
            if (this@DTOBaseSales.businessPartner == null &&
                DtoObjectType.BUSINESSPARTNER.name == objectType
            ) {
                this@DTOBaseSales.businessPartner = DTOBusinessPartner(objectId)
            }
        }
    }

    /**
     * Builds a filter on the partner's id and the BILLTO type. The filter that excludes deleted
     * objects is always added, so without a partner only that filter remains.
     */
    fun fetchBillingAddressesStmts(): String? {
        var where: String? = null
        businessPartner?.run {
            where = FilterUtils.addEqualExpression(
                "objectId", realGuid()
            )
            where =
                FilterUtils.addEqualExpression("type", DTOAddress.AddressType.BILLTO.toString(), where)
        }
        where = FilterUtils.addExcludeDeletedDtosFilter(where)
        return where
    }

    /**
     * Same filter, using the SHIPTO type.
     */
    fun fetchShippingToAddressesStmts(): String? {
        var where: String? = null
        businessPartner?.run {
            where = FilterUtils.addEqualExpression(
                "objectId", realGuid()
            )
            where =
                FilterUtils.addEqualExpression("type", DTOAddress.AddressType.SHIPTO.toString(), where)
        }
        where = FilterUtils.addExcludeDeletedDtosFilter(where)
        return where
    }

    /**
     * Zero counts as available; a null or negative amount does not.
     */
    val isTotalNetAmountAvailable: Boolean
        get() {
            val amount = totalAmountNetAmount
            return amount != null && amount >= BigDecimal.ZERO
        }

    /**
     * A DRAFT document that is editable can be marked ready. canBeMarkDraft below is the reverse
     * step, allowed for OPEN documents that are not yet synchronized.
     */
    fun canBeMarkReady(): Boolean {
        return canBeEdited() && SalesStatusType.DRAFT.name == status
    }

    fun canBeMarkDraft(): Boolean {
        return canBeEdited() && SalesStatusType.OPEN.name == status && !isSynchronized
    }

    private fun hasPermissionUpdateWithValueAll(): Boolean {
        return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(enumDOMType)
    }

    private fun hasPermissionUpdateWithValueOWN(): Boolean {
        return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWN(enumDOMType)
    }

    /**
     * Used by canBeEdited together with isOwner, so OWN permission is useful only for the user's
     * own documents.
     */
    private fun hasPermissionUpdateWithValueAllOrOWN(): Boolean {
        return hasPermissionUpdateWithValueAll() || hasPermissionUpdateWithValueOWN()
    }

    /**
     * By default prices can be requested exactly when the document could be marked ready.
     */
    open fun canRequestPrices(): Boolean = canBeMarkReady()

    /**
     * Whether the payment term may be edited; subclasses may override this.
     *
     * @return true by default
     */
    open fun canEditPaymentTerm() = true

    /**
     * Whether the payment type may be edited; subclasses may override this.
     *
     * @return true by default
     */
    open fun canEditPaymentType(): Boolean = true

    /**
     * Whether the shipping type may be edited; subclasses may override this.
     *
     * @return true by default
     */
    open fun canEditShippingType(): Boolean = true

    /**
     * Asks the subclass for a blank instance; a null one fails the JUnit assertion. The header is
     * copied first, and the items are then duplicated against the copy's id, which is why they
     * come second.
     */
    fun duplicateDTO(): DTOBaseSales<I> {
        @Suppress("UNCHECKED_CAST")
        val targetDTO = getCreationInstance(null, null) as DTOBaseSales<I>?
        Assert.assertNotNull(targetDTO)
        @Suppress("UNCHECKED_CAST")
        val result = DTOBaseSalesUtils.duplicateDTO(this, targetDTO!!) as DTOBaseSales<I>
        result.salesItems = DTOBaseSalesUtils.duplicateItems(salesItems, result.id)

        return result
    }

    fun pickStatusTransformation(): String? {
        // The status is upper-cased so that, for example, "open" still matches OPEN.
        val name = status?.toUpperCase(false) ?: ""
        // A null, empty or unknown status matches no type and falls back to the raw status.
        val statusType = SalesStatusType.values().firstOrNull { it.name == name }
        // Unsynchronized OPEN is shown as READY. APPROVED and CLOSED get labels only once
        // synchronized, so an unsynchronized "approved" status is returned as it is.
        return when {
            statusType == SalesStatusType.DRAFT -> Language.trans(R.string.SalesOrder_Segment_Title_DRAFT_L)
            statusType == SalesStatusType.OPEN -> {
                if (isSynchronized) {
                    Language.trans(R.string.SalesOrder_Segment_Title_OPEN_L)
                } else {
                    Language.trans(R.string.SalesOrder_Segment_Title_READY_L)
                }
            }
            statusType == SalesStatusType.APPROVED && isSynchronized -> Language.trans(R.string.SalesOrder_Segment_Title_APPROVED_L)
            statusType == SalesStatusType.CLOSED && isSynchronized -> Language.trans(R.string.SalesOrder_Segment_Title_CLOSED_L)
            else -> status
        }
    }

    /**
     * A branch with a non-empty guid replaces the branches with a single-entry list. The items are
     * dropped only when multi-branch is enabled and the first existing branch has a different id.
     * A null branch, or one without a guid, clears the branches, the items and the totals.
     */
    fun pickBranch(branch: DTOBranch?) {
        if (branch != null && !JavaUtils.isNullOrEmptyString(branch.realGuid())) {
            val branchId = branch.id
            if (JavaUtils.isNotEmpty(branches?.list) && GalderelApplication.isMultiBranchEnabled()) {
                // a different branch invalidates the picked items
                if (branches?.list?.firstOrNull()?.id != branchId) {
                    salesItems = null
                }
            }
            branches = LazyLoadingDtoListImpl(branch)
            return
        }
        branches = null
        clearRelatedSalesItemsByBp()
    }

    /**
     * Effort creation uses the top-level permission helpers with this document's permission
     * target, and is blocked once the document is closed.
     */
    fun canCreateEffort(): Boolean {
        return !checkStatusIsClosed() && hasPermissionForCreateValueALLOrOwn() &&
                hasUIPermissionForCreation(enumDOMType)
    }

    fun canCreateExpense(): Boolean {
        return !checkStatusIsClosed() && DTOExpenseUtils.hasPermissioForCreateValueALLOrOwn() &&
                DTOExpenseUtils.hasUIPermissionForCreation(enumDOMType)
    }

    fun canCreateMaterial(): Boolean {
        return !checkStatusIsClosed() && DTOMaterialUtils.hasPermissionsForCreateValueALLOrOwn() &&
                DTOMaterialUtils.hasUIPermissionForCreation(enumDOMType)
    }

    fun canCreateMileage(): Boolean {
        return !checkStatusIsClosed() && DTOMileageUtils.hasPermissioForCreateValueALLOrOwn() &&
                DTOMileageUtils.hasUIPermissionForCreation(enumDOMType)
    }

    @DrawableRes
    abstract fun resolveIcon(): Int

    abstract fun transDefaultSignatureSubject(): String?

    override fun deleteRelatedObjs() {
        super.deleteRelatedObjs()
        // Related objects are removed first: the activities, then any signature, then the
        // checklists. The document itself is deleted last, through the repository; nothing is
        // deleted when the repository is null.
        Trace.i(TAG, "Sales Obj deleteRelatedObjs of ID:" + realGuid())
        // delete all related activity to this sales
        fetchAllActivities().forEach {
            it.deleteRelatedObjs()
        }
        // delete all related signature to this sales
        fetchSignature().let {
            if (it.isNotNullOrEmpty()) {
                DTOSignature(it).deleteRelatedObjs()
            }
        }

        fetchAllChecklist().forEach {
            it.deleteRelatedObjs()
        }

        RepositoryProvider.getRepository()?.deleteObj(this)
    }

    /**
     * Runs the query with id each time it is called; fetchAllChecklist binds realGuid instead.
     */
    private fun fetchAllActivities() = getListOfDTOsFromRequest(
        DTOActivity::class.java, getAllActivitiesQuery(), arrayOf(id)
    )

    /**
     * Uses the same query as fetchAllActivities, but only tests whether it returns any rows.
     */
    fun hasActivities() = isRequestResultNotEmpty(
        getAllActivitiesQuery(), arrayOf(id)
    )

    /**
     * objectId is bound as a parameter instead of being joined into the SQL text.
     */
    private fun getAllActivitiesQuery(): String {
        return "select * from " +
                DBUtilities.getReguarTableName(DTOActivity::class.java) +
                " where objectId=?"
    }

    fun fetchAllChecklist(): List<DTOChecklistInstance> {
        val queryStr = "select * from " +
                DBUtilities.getReguarTableName(DTOChecklistInstance::class.java) +
                " where objectId=? "
        return getListOfDTOsFromRequest(
            DTOChecklistInstance::class.java, queryStr, arrayOf(realGuid())
        )
    }

    /**
     * Gives field values by name; most string values pass through getEmptyWhenNull. Some keys are
     * aliases, such as paymentTerm and paymentTermName, priceList and defaultPriceList, and
     * referenceNumber and refNo. paymentType joins the code then the name, while shippingType
     * joins the name then the code. The warning keys return null when they do not apply.
     * activities and serviceCalls run a query on each call.
     */
    override fun getFieldValueByName(key: String?): Any? {
        return when (key) {
            "activities" -> fetchAllActivities()
            "amountGrossMessage" -> getTotalAmountGrossAmount()
            "amountNetCurrencyMessage" -> JavaUtils.getEmptyWhenNull(totalAmountNetCurrency)
            "amountNetMessage" -> totalAmountNetAmount
            "attachments" -> fetchAllAttachments()
            "baseDocuments" -> JavaUtils.getEmptyWhenNull(documentOrigin)
            "billingAddress" -> billingAddress
            "businessPartner" -> businessPartner
            "code" -> JavaUtils.getEmptyWhenNull(code)
            "contact" -> contact
            "defaultPriceList" -> defaultPriceList
            "deliveryDate" -> deliveryDate
            "deliveryDateTimeZone" -> deliveryDateTimeZone
            "discountMessage" -> JavaUtils.getEmptyWhenNull(discountDesc)
            "documentOrigin" -> JavaUtils.getEmptyWhenNull(documentOrigin)
            "expenses" -> expenses
            "hasCurrencyMismatch" -> isCurrencyMismatch
            "items" -> salesItems
            "noItemsError" -> if(isShowNoItemsWarningMsg()) provideNoItemsAddedWarningMsg() else null
            "noPriceListError" -> if(isShowNoPriceListWarningMsg) getNoPriceListWarningMessage() else null
            "overallDiscount" -> overallDiscount
            "paymentTerm" -> JavaUtils.getEmptyWhenNull(paymentTermName)
            "paymentTermCode" -> JavaUtils.getEmptyWhenNull(paymentTermCode)
            "paymentTermName" -> JavaUtils.getEmptyWhenNull(paymentTermName)
            "paymentType" -> JavaUtils.getEmptyWhenNull(paymentTypeCode.orEmpty() + paymentTypeName.orEmpty())
            "paymentTypeCode" -> JavaUtils.getEmptyWhenNull(paymentTypeCode)
            "paymentTypeName" -> JavaUtils.getEmptyWhenNull(paymentTypeName)
            "priceList" -> defaultPriceList
            "referenceNumber" -> JavaUtils.getEmptyWhenNull(refNo)
            "refNo" -> JavaUtils.getEmptyWhenNull(refNo)
            "remarks" -> JavaUtils.getEmptyWhenNull(remarks)
            "requestPricesStatus" -> backendUpdatePending
            "salesPerson" -> salesPerson
            "serviceCalls" -> DTOServiceCall.fetchAllServiceCallsFor(this)
            "shippingAddress" -> shippingAddress
            "shippingType" -> JavaUtils.getEmptyWhenNull(shippingTypeName.orEmpty() + shippingTypeCode.orEmpty())
            "shippingTypeCode" -> JavaUtils.getEmptyWhenNull(shippingTypeCode)
            "shippingTypeName" -> JavaUtils.getEmptyWhenNull(shippingTypeName)
            "signature" -> JavaUtils.getEmptyWhenNull(this.fetchSignature())
            "status" -> JavaUtils.getEmptyWhenNull(status)
            "tax" -> tax
            "taxAmountMessage" -> taxAmount
            "taxInformationMessage" -> JavaUtils.getEmptyWhenNull(taxInformationDescription)
            "totalAmountGross" -> totalAmountGross
            "totalAmountNet" -> totalAmountNet
            "usage" -> usage
            "withoutTaxMessage" -> if (isWithoutTaxMessage()) getWithoutTaxMessage() else null
            else -> super.getFieldValueByName(key)
        }
    }

    /**
     * Must run off the main thread. The values read are thrown away, since only the reads matter.
     */
    @WorkerThread
    override fun loadRelatedObjectsFromDB() {
        /**
         * Touches the lazily loaded fields of the branches, the sale items and the monetary values
         * so they get loaded from the DB.
         */

        branches?.listOrNull?.let {
           for (branch in it) {
               branch.name
           }
        }

        // Reads the currencies of each item's unit price and tax; a null list skips the loop.
        salesItems?.apply {
            listOrNull?.run {
                for (item in listOrNull!!) {
                    item.unitPrice?.currency
                    item.tax?.currency
                }
            }

        }

        // The header's monetary values are touched in the same way after the items.
        expenses?.currency
        tax?.currency
        totalAmountGross?.currency
        totalAmountNet?.currency
    }

    abstract fun provideUdfMetaObjectType(): DTOUdfMeta.UdfMetaObjectType?

    enum class SalesStatusType {
        DRAFT,
        OPEN,
        APPROVED,
        CLOSED
    }

    /**
     * Subclasses may override this to supply their own text.
     */
    open fun provideNoItemsAddedWarningMsg(): String? {
        return Language.trans(R.string.CSSalesQuotation_NoPositions_L)
    }

    /**
     * Applies only when the partner has a price list but there are no items.
     * isShowNoPriceListWarningMsg requires the opposite price-list state, so the two warnings
     * never show together.
     */
    fun isShowNoItemsWarningMsg(): Boolean {
        return businessPartner?.priceList != null && salesItems.isNullOrEmpty()
    }

    val isShowNoPriceListWarningMsg: Boolean
        get() = businessPartner != null && businessPartner?.priceList == null

    fun getNoPriceListWarningMessage(): String? {
        return Language.trans(
            R.string.SalesOrder_MissingPriceListError_L
        )
    }

    open fun provideDeliveryDateLabel(): String? {
        return Language.trans(R.string.SalesQuotation_Detail_DeliveryDate_L)
    }

    /**
     * Names the conflict by the partner's name when it is not blank, and otherwise by the id. The
     * code is passed as the second value.
     */
    override fun pickSyncConflictDescription(): ErrorResolutionData {
        val bpName: String? = businessPartner?.name
        val resultName: String? = if(bpName.isNotNullNorBlank()) {
            bpName
        } else {
            this.id
        }

        return ErrorResolutionData(resultName, this.code)
    }

    companion object {
        private const val serialVersionUID = 1L

        /**
         * Newest first.
         */
        @JvmStatic
        fun fetchSortStmts(): String = "createDateTime DESC"
    }
}
