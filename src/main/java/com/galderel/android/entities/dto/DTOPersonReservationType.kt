/*
 * Holds a reservation type's code, color and translatable name, and moves them between the sync
 * stream, a Parcel and translation lookups. Each of the three properties is backed by a delegate
 * from a shared factory. Each delegate is bound to the KProperty at the matching index of the
 * companion's delegatedProperties array, so the delegate fields, the accessors and that array must
 * keep the same order. Reading and writing let the base DTOSyncObject handle its shared keys
 * first, then process this type's own keys inside the same JSON object.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.components.translation.values.writeTranslatable
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException
import kotlin.reflect.KProperty
import com.galderel.android.components.translation.values.newInstance
import com.galderel.android.entities.util.writeString

class DTOPersonReservationType : DTOSyncObject, ITranslatable {

    /**
     * Marked transient so the factory field is left out of Java serialization; the delegates below
     * are created from it while the object is constructed.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOPersonReservationType>()
    /**
     * Index 0 of delegatedProperties is code; the getter and setter further down must pass the
     * same index, or they would address another field's delegate.
     */
    private val codeDelegate =
        delegateProviderFactory.getNullableProvider<String?>()
            .provideDelegate(this, delegatedProperties[0])
    private val colorDelegate =
        delegateProviderFactory.getNullableProvider<String?>()
            .provideDelegate(this, delegatedProperties[1])
    private val nameDelegate =
        delegateProviderFactory.getNullableProvider<TranslatableString?>()
            .provideDelegate(this, delegatedProperties[2])

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int = 11

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        try {
            reader?.apply {
                beginObject()
                while (hasNext()) {
                    val content = nextName()
                    // The base class gets the first chance at each key, and only keys it does not
                    // consume are matched here. A key neither side knows, such as a stray "foo",
                    // has its value skipped so the reader stays aligned on the next name.
                    val contentConsumed = super.readFromStream(reader, content)
                    if (!contentConsumed) {
                        when (content) {
                            DTOPersonReservationType_CODE -> code = nextString()
                            DTOPersonReservationType_NAME -> name = nextTranslatableString()
                            DTOPersonReservationType_COLOR -> color = nextString()
                            else -> skipValue()
                        }
                    }
                }
                endObject()
            }
        } catch (e: IOException) {
            // Stream I/O failures surface as a JSON-category GalderelException, so callers handle
            // a single exception type.
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException",
                e.message,
                null
            )
        }
        // Returns true even when reader is null, in which case nothing was read.
        return true
    }

    override fun getFieldValueByName(fieldName: String?) : Any? {
        return when (fieldName) {
            DTOPersonReservationType_CODE -> code
            // Yields the translated text rather than the TranslatableString itself, so a missing
            // name gives null.
            DTOPersonReservationType_NAME -> name?.translated
            DTOPersonReservationType_COLOR -> color
            else -> super.getFieldValueByName(fieldName)
        }
    }

    @Throws(IOException::class)
    private fun IStreamWriter.writeCommonFields() {
        writeString(DTOPersonReservationType_CODE, code)
        writeString(DTOPersonReservationType_COLOR, color)
        // The name key is written only when a name is set, whereas code and color are always
        // handed to writeString.
        name?.let {
            it.writeTranslatable(this, DTOPersonReservationType_NAME)
        }
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        try {
            writer?.apply {
                beginObject()
                // Base fields are written first, inside the same object, followed by this type's
                // keys; nothing is written when writer is null.
                super.writeToStream(this)
                writeCommonFields()
                endObject()
            }
        } catch (e: IOException) {
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException",
                e.message,
                null
            )
        }
    }

    override fun fetchDetailDescribe(): String {
        // Falls back to an empty string when no name is set.
        return name?.translated ?: ""
    }

    /**
     * fieldName is ignored, so any translation replaces the name. A missing name stays null and is
     * not created.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name?.let { it.newInstance(translation) }
    }

    var code: String?
        get() = codeDelegate.getValue(this, delegatedProperties[0])
        set(value) {
            codeDelegate.setValue(this, delegatedProperties[0], value)
        }
    var color: String?
        get() = colorDelegate.getValue(this, delegatedProperties[1])
        set(value) {
            colorDelegate.setValue(this, delegatedProperties[1], value)
        }
    var name: TranslatableString?
        get() = nameDelegate.getValue(this, delegatedProperties[2])
        set(value) {
            nameDelegate.setValue(this, delegatedProperties[2], value)
        }

    companion object {
        /**
         * The order here fixes the delegate indexes: code 0, color 1, name 2.
         */
        private val delegatedProperties: Array<KProperty<Any?>> = arrayOf(
            DTOPersonReservationType::code,
            DTOPersonReservationType::color,
            DTOPersonReservationType::name,
        )
        @JvmField
        val CREATOR: Parcelable.Creator<DTOPersonReservationType> = object : Parcelable.Creator<DTOPersonReservationType> {
            override fun createFromParcel(input: Parcel): DTOPersonReservationType = DTOPersonReservationType(input)
            override fun newArray(size: Int): Array<DTOPersonReservationType?> = arrayOfNulls(size)
        }
    }
}
