/*
 * Holds a monetary amount and its currency code and writes them to the sync stream, to HTML report
 * data and to a Parcel. writeToStream emits an object only when both an amount and a non-empty
 * currency exist, otherwise nothing at all, while the report writer always emits an object and
 * fills it only when getDTOAvailable() is true. Both writers share writeCommonFields, so keys and
 * their order match. Equality and hashing use only amount and currency, and parceling copies the
 * whole fieldMap after the superclass data.
 */
package com.galderel.android.entities.dto.inlines

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.GalderelException
import com.galderel.android.database.itf.InlinePersistent
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.dtoData.readFieldsFromParcel
import com.galderel.android.entities.dtoData.writeFieldsToParcel
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.HashCodeUtil
import com.galderel.extensions.isNotNullOrEmpty

import java.io.IOException
import java.math.BigDecimal

import kotlin.jvm.Transient

@SuppressLint("ParcelCreator")
class SyncMonetary : InlinePersistent, IHtmlReportDataElement {

    /**
     * Marked transient so Java serialization leaves the delegate factory out.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<SyncMonetary>()

    var currency: String? by delegateProviderFactory.getNullableProvider()

    var amount: BigDecimal? by delegateProviderFactory.getNullableProvider()

    /**
     * For example, amount 5 with currency "" gives false, so writeToStream writes nothing.
     */
    fun isAvailableForSyncToCloud(): Boolean {
        return amount != null && currency.isNotNullOrEmpty()
    }

    constructor() : super()

    constructor(id: String) : super(id)

    /**
     * Restores the map that writeToParcel stored with writeFieldsToParcel, after the superclass
     * has read its own data.
     */
    constructor(parcel: Parcel) : super(parcel) {
        fieldMap.putAll(readFieldsFromParcel(parcel))
    }

    fun getAmountAsString(): String? = amount?.toString()

    /**
     * A null reader leaves the object unchanged and still returns true; keys match ignoring case
     * and unknown values are skipped.
     */
    override fun readFromStream(reader: SyncStreamReader?, tagName: String?): Boolean {
        if (reader != null) {
            try {
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    if (name.equals(AMOUNT_STRING, true)) {
                        amount = reader.nextBigDecimal()
                    } else if (name.equals(CURRENCY_STRING, true)) {
                        currency = reader.nextString()
                    } else {
                        reader.skipValue()
                    }
                }
                reader.endObject()
            } catch (e: IOException) {
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
            }
        }
        return true
    }

    private fun writeCommonFields(writer: IStreamWriter) {
        // Writes amount then currency for both the report and sync paths.
        writer.name(AMOUNT_STRING).value(amount)
        writer.name(CURRENCY_STRING).value(currency)
    }

    override fun writeToHtmlReportData(writer: IStreamWriter) {
        writer.beginObject()
        // Without available data the report still receives an empty object, so its structure stays
        // in place.
        if (getDTOAvailable()) writeCommonFields(writer)
        writer.endObject()
    }

    override fun writeToStream(writer: IStreamWriter?) {
        try {
            // When the check fails, no object is written, not even an empty one.
            if (writer != null && isAvailableForSyncToCloud()) {
                writer.beginObject()
                writeCommonFields(writer)
                writer.endObject()
            }
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
    }

    /**
     * Equality compares amount and currency, the fields the hash is built from.
     */
    override fun equals(other: Any?): Boolean {
        // BigDecimal equality includes scale, so amounts 1.0 and 1.00 in the same currency are not
        // equal.
        return other is SyncMonetary && amount == other.amount && currency == other.currency
    }

    override fun hashCode(): Int {
        // Folds in the same two fields that equals compares, so equal objects get equal hashes.
        var result: Int = 23
        result = HashCodeUtil.hash(result, amount)
        result = HashCodeUtil.hash(result, currency)
        return result
    }

    override fun toString(): String {
        // For example, no amount with currency "EUR" gives "null EUR", and a missing currency
        // prints as "null" through the template.
        val currentAmount = amount?.toString() ?: "null"
        return "$currentAmount $currency"
    }

    /**
     * Superclass data goes first, then the field map, matching the Parcel constructor's read
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        writeFieldsToParcel(dest, fieldMap, flags)
    }

    companion object {
        /**
         * A fixed serialVersionUID keeps the Java serialization identity stable.
         */
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<SyncMonetary> =
            object : Parcelable.Creator<SyncMonetary> {
                override fun createFromParcel(source: Parcel): SyncMonetary {
                    return SyncMonetary(source)
                }

                override fun newArray(size: Int): Array<SyncMonetary?> {
                    return arrayOfNulls<SyncMonetary>(size)
                }
            }
    }
}
