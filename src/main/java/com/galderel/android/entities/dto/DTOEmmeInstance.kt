/*
 * Abstract base for approvable entities that carry a charge option and recurrence settings. The
 * charge option lives behind a delegate provider, and edit, delete and related-object cleanup are
 * handed to DTOEmmeInstanceUtils. When reading from a stream, the superclass gets the first chance
 * at each field name; only names it rejects are tried here.
 */
package com.galderel.android.entities.dto

import android.os.Parcel

import com.galderel.android.GalderelException
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.emme.Chargeable
import com.galderel.android.entities.emme.EmmeBehavior
import com.galderel.android.entities.util.DTOEmmeInstanceUtils
import com.galderel.android.permission.Permission
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader

import java.io.IOException

abstract class DTOEmmeInstance : DTOApprovableObject, EmmeBehavior {

    /**
     * Property initializers run in declaration order, so this must stay above chargeOption, whose
     * delegate is built from it.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOEmmeInstance> = getDelegateProviderFactory()
    // Invalid stored values are converted to a chargeable value when the field is read
    override var chargeOption: String? by delegateProviderFactory.getNullableProvider<String?> { value ->
        if (!Chargeable.isValidChargeableValue(value)) Chargeable.stringToChargeable(value) else value
    }

    /**
     * The backing field is transient, so Java serialization skips it.
     */
    @Transient
    var isRecurrenceEnabled: Boolean = false
    var repeatUntil: Long = 0

    protected constructor() : super()

    constructor(guid: String?) : super(guid)

    protected constructor(parcel: Parcel) : super(parcel)

    abstract val permissionType: Permission.Target

    override fun canBeEdited(): Boolean = DTOEmmeInstanceUtils.canEdit(this)

    override fun canBeDeleted(): Boolean = DTOEmmeInstanceUtils.canDelete(this)

    /**
     * Reads through the delegate, so the comparison sees the converted value.
     */
    override fun canBeChargeable(): Boolean =
        Chargeable.isSame("CHARGEABLE", chargeOption)

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, name: String?): Boolean =
        super.readFromStream(reader, name) || try {
            when (name) {
                CHARGE_OPTION -> {
                    // A null reader stores null.
                    setDelegatedFieldValue(
                        CHARGE_OPTION,
                        reader?.nextString()
                    )
                    // Returning true tells the caller the name was consumed.
                    true
                }

                else -> false
            }
        } catch (e: IOException) {
            // IO failures from the reader surface as a JsonException that carries the original
            // message.
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException",
                e.message,
                null
            )
        }

    @Throws(IOException::class)
    protected open fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        // Only the charge option is written here, so overrides need to call super to keep it.
        writeString(writer, CHARGE_OPTION, chargeOption)
    }

    override fun deleteRelatedObjs() =
        DTOEmmeInstanceUtils.delete(this)

    override fun getFieldValueByName(fieldName: String?): Any? =
        when (fieldName) {
            // Recurrence fields are answered here; any other name goes to the superclass.
            REPEAT_SWITCH -> isRecurrenceEnabled
            REPEAT -> repeatUntil
            else -> super.getFieldValueByName(fieldName)
        }
}
