/*
 * Writes DTO field maps into Android Parcels and reads them back, and gives reflection helpers for
 * fields that may be backed by a DTOFieldDelegate. writeFieldsToParcel writes an entry count and
 * then, for each entry, the key, the runtime class name and a payload chosen by type.
 * readFieldsFromParcel reads the same sequence in the same order and picks a reader by exact class
 * name in readParcelMap, falling back to assignability checks. Both sides take an optional hook
 * keyed by field name that, when it returns true, takes over the rest of that entry, so a reader
 * hook must consume exactly what its writer hook produced. getDtoParcelCreator resolves creators
 * from a fixed table, and loadPersistentData fills a proxy object from the repository at most
 * once.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.ObjectContainer
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem
import com.galderel.android.entities.data.ManagedByBatchItem
import com.galderel.android.entities.data.PurchaseOrderItem
import com.galderel.android.entities.data.SalesOrderItem
import com.galderel.android.entities.data.SalesQuotationItem
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityCode
import com.galderel.android.entities.dto.DTOBranch
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistTag
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOFile
import com.galderel.android.entities.dto.DTOGroup
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOItemCategory
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOReason
import com.galderel.android.entities.dto.DTORegion
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.DTOUdfMetaGroup
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.entities.dto.inlines.Notification
import com.galderel.android.entities.dto.inlines.PersistentString
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary
import com.galderel.android.entities.dto.inlines.dictionary.DictionaryEntry
import com.galderel.android.entities.dto.inlines.dictionary.InlineDictionary
import com.galderel.android.entities.dtoData.provider.DTOFieldDelegate
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.ParcelableUtils
import com.galderel.extensions.isNotNullNorEmpty
import java.io.Serializable
import java.lang.reflect.Field
import java.math.BigDecimal
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.jvmErasure
import kotlin.reflect.jvm.kotlinProperty
import com.galderel.android.components.translation.values.readTranslatable
import com.galderel.android.components.translation.values.writeTranslatable

const val NULL = "null"

private const val CUSTOM_PROCESSING: String = "customProcessing"
private const val TAG = "DTODataUtils"

/**
 * Maps a fully qualified class name to that class's Parcelable.Creator for getDtoParcelCreator.
 * When a key is listed twice, mapOf keeps the last pair; both DTOChecklistTag pairs hold the same
 * creator.
 */
private val dtoObjectParcelCreatorMap: Map<String, Parcelable.Creator<out Parcelable>> =
    mapOf(
        DTOBranch::class.java.name to DTOBranch.CREATOR,
        DTOGroup::class.java.name to DTOGroup.CREATOR,
        DTOPerson::class.java.name to DTOPerson.CREATOR,
        DTOUdfMetaGroup::class.java.name to DTOUdfMetaGroup.CREATOR,
        DTOUdfMeta::class.java.name to DTOUdfMeta.CREATOR,
        DTOServiceAssignmentStatusDefinition::class.java.name to DTOServiceAssignmentStatusDefinition.CREATOR,
        BusinessProcessStepAssignmentEmbedded::class.java.name to BusinessProcessStepAssignmentEmbedded.CREATOR,
        DTOItem::class.java.name to DTOItem.CREATOR,
        DictionaryEntry::class.java.name to DictionaryEntry.CREATOR,
        DTOReservedMaterial::class.java.name to DTOReservedMaterial.CREATOR,
        ManagedByBatchItem::class.java.name to ManagedByBatchItem.CREATOR,
        DTOSerialNumber::class.java.name to DTOSerialNumber.CREATOR,
        Notification::class.java.name to Notification.CREATOR,
        PersistentString::class.java.name to PersistentString.CREATOR,
        InvoiceAndDocumentDraftItem::class.java.name to InvoiceAndDocumentDraftItem.CREATOR,
        KeyValueHolder::class.java.name to KeyValueHolder.CREATOR,
        DTOChecklistTag::class.java.name to DTOChecklistTag.CREATOR,
        DTOFile::class.java.name to DTOFile.CREATOR,
        DTOChecklistTemplate::class.java.name to DTOChecklistTemplate.CREATOR,
        DTOActivityCode::class.java.name to DTOActivityCode.CREATOR,
        DTOActivity::class.java.name to DTOActivity.CREATOR,
        DTOItemCategory::class.java.name to DTOItemCategory.CREATOR,
        DTOBusinessPartner::class.java.name to DTOBusinessPartner.CREATOR,
        DTORegion::class.java.name to DTORegion.CREATOR,
        DTOEquipment::class.java.name to DTOEquipment.CREATOR,
        DTOChecklistTag::class.java.name to DTOChecklistTag.CREATOR,
        SalesOrderItem::class.java.name to SalesOrderItem.CREATOR,
        SalesQuotationItem::class.java.name to SalesQuotationItem.CREATOR,
        DTOReportTemplate::class.java.name to DTOReportTemplate.CREATOR,
        DTOReason::class.java.name to DTOReason.CREATOR,
        PurchaseOrderItem::class.java.name to PurchaseOrderItem.CREATOR,
    )


/**
 * Readers keyed by Class.getName. The writer stores value.javaClass.name, which for boxed numbers
 * is the wrapper name, so writing 5L stores "java.lang.Long" and is read back by the
 * javaObjectType entry; the primitive-name keys such as "long" are here as well.
 */
private val readParcelMap: Map<String, (Parcel) -> Any?> =
    mapOf(
        String::class.java.name to { parcel -> parcel.readString() },
        TranslatableString::class.java.name to { parcel -> parcel.readTranslatable() },
        Long::class.java.name to { parcel -> parcel.readLong() },
        Long::class.javaObjectType.name to { parcel -> parcel.readLong() },
        Int::class.java.name to { parcel -> parcel.readInt() },
        Int::class.javaObjectType.name to { parcel -> parcel.readInt() },
        Double::class.java.name to { parcel -> parcel.readDouble() },
        Double::class.javaObjectType.name to { parcel -> parcel.readDouble() },
        Boolean::class.java.name to { parcel -> ParcelableUtils.readBoolean(parcel)},
        Boolean::class.javaObjectType.name to { parcel -> ParcelableUtils.readBoolean(parcel)},
        BigDecimal::class.java.name to { parcel ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // From TIRAMISU on, the typed overload is used. Older releases only have the
                // untyped call.
                parcel.readSerializable(
                    BigDecimal::class.java.classLoader,
                    Serializable::class.java
                )
            else
                parcel.readSerializable()
        },
        ObjectContainer::class.java.name to { parcel ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // Read with ObjectContainer's class loader and returned as a Serializable without
                // a further cast.
                parcel.readSerializable(
                    ObjectContainer::class.java.classLoader,
                    Serializable::class.java
                )
            else
                parcel.readSerializable()
        },
        DTODictionary::class.java.name to { parcel -> DTODictionary.readFromParcel(parcel) },
        InlineContainer::class.java.name to { parcel ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // Before TIRAMISU the result is cast with as?, so a Parcelable of another type
                // becomes null instead of throwing.
                parcel.readParcelable(
                    InlineContainer::class.java.classLoader,
                    InlineContainer::class.java
                )
            else
                parcel.readParcelable<Parcelable>(InlineContainer::class.java.classLoader) as? InlineContainer
        },
        InlineDictionary::class.java.name to { parcel ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                parcel.readParcelable(
                    InlineDictionary::class.java.classLoader,
                    InlineDictionary::class.java
                )
            else
                parcel.readParcelable<Parcelable>(InlineDictionary::class.java.classLoader) as? InlineDictionary
        }
    )

/**
 * Rebuilds the map written by writeFieldsToParcel. processCustom is offered each key before its
 * class name is read, and processPersistent supplies the value for Persistent entries. When a key
 * reads as null, nothing more is read for that entry and no map entry is added.
 */
fun readFieldsFromParcel(
    parcel: Parcel,
    processPersistent: ((Parcel, key: String) -> Persistent?)? = null,
    processCustom: ((Parcel, key: String) -> Boolean)? = null
): Map<String, Any?> {
    val fieldsMap = mutableMapOf<String, Any?>()
    // The count is the entry total that writeFieldsToParcel writes first.
    repeat(parcel.readInt()) {
        val key = parcel.readString()
        key?.let {
            // return@repeat moves on to the next entry; the hook has already read whatever it
            // needs for this key.
            if (processCustom?.invoke(parcel, key) == true) {
                return@repeat
            }
            // A null class name is what the writer stores for a null value, so the ?.let yields
            // null and the key is still stored with a null value.
            val className = parcel.readString()
            val value = className?.let {
                // The class is loaded before dispatch so that the assignability branches can test
                // it; an unknown name throws ClassNotFoundException here.
                val typeClass = Class.forName(className)
                when {
                    // The exact-name lookup runs first, so a name such as "java.lang.String" is
                    // read with readString before any assignability test.
                    readParcelMap.containsKey(className) -> readParcelMap[className]?.invoke(parcel)
                    className == NULL -> null
                    // This is checked before the generic List branch, in the same order the writer
                    // uses, so a type that is both is read as a Parcelable and not as a string
                    // list.
                    ILazyLoadingDtoList::class.java.isAssignableFrom(typeClass) ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            parcel.readParcelable(
                                LazyLoadingDtoListImpl::class.java.classLoader,
                                ILazyLoadingDtoList::class.java
                            )
                        else
                            parcel.readParcelable<Parcelable>(LazyLoadingDtoListImpl::class.java.classLoader) as? ILazyLoadingDtoList<*>
                    // Any other List is read as strings, mirroring writeStringList on the writer
                    // side, so the elements come back as String.
                    List::class.java.isAssignableFrom(typeClass) -> {
                        val list = mutableListOf<String>()
                        parcel.readStringList(list)
                        list
                    }

                    // Without a processPersistent hook the stored value is null; the hook is
                    // expected to read the payload the writer stored with writeParcelable.
                    Persistent::class.java.isAssignableFrom(typeClass) -> {
                        processPersistent?.invoke(parcel, key)
                    }

                    else -> {
                        // Any type not covered above fails the whole read, and the message names
                        // both the class and the key.
                        throw  IllegalArgumentException("Unsupported type: ${typeClass.name}, key: $key")
                    }
                }
            }
            fieldsMap[key] = value
        }
    }
    // Returns a read-only copy so callers cannot change the working map.
    return fieldsMap.toMap()
}

/**
 * Realizes a proxy only on the first call: isRealized is set before any lookup, so later calls do
 * nothing even when the GUID is empty, the repository is not initialized or no row was found. In
 * those cases isAvailable keeps its earlier value.
 */
fun Persistent.loadPersistentData() {
    val persistent = this
    if (persistent.isProxy && !persistent.isRealized) {
        persistent.isRealized = true
        if (persistent.realGuid().isNotNullNorEmpty() && RepositoryProvider.isInitialized()) {
            // Queries by realGuid using the object's runtime class; use closes the cursor
            // afterwards. The first row is copied into the object and marks it available, while an
            // empty result marks it unavailable.
            RepositoryProvider.getRepository()?.queryObjByGuid(
                persistent::class.java as Class<Persistent>,
                persistent.realGuid()
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    DBUtilities.setValuesOfObj(persistent, cursor)
                    persistent.isAvailable = true
                } else {
                    persistent.isAvailable = false
                }
            }
        }
    }
}

/**
 * Format per entry: key, class name, then payload. For example, {"name" to "A", "count" to 3}
 * writes 2, "name", "java.lang.String", "A", "count", "java.lang.Integer", 3. processCustom runs
 * after the key is written; returning true means it wrote the rest of the entry itself.
 */
fun writeFieldsToParcel(
    parcel: Parcel, values: Map<String, Any?>, flags: Int,
    processCustom: ((Parcel, flags: Int, key: String) -> Boolean)? = null
) {
    parcel.writeInt(values.entries.size)
    for ((key, value) in values) {
        parcel.writeString(key)
        if (processCustom?.invoke(parcel, flags, key) == true) {
            continue
        }
        // For a null value this writes a null string and no payload follows, which the reader
        // turns back into a null value.
        parcel.writeString(value?.javaClass?.name)
        // The first matching branch wins, so InlineDictionary is tested before InlineContainer and
        // ILazyLoadingDtoList before List<*>.
        when (value) {
            is String -> {
                parcel.writeString(value)
            }

            is TranslatableString -> {
                parcel.writeTranslatable(value, flags)
            }

            is Long -> {
                parcel.writeLong(value)
            }

            is Int -> {
                parcel.writeInt(value)
            }

            is Boolean -> {
                ParcelableUtils.writeBoolean(parcel, value)
            }

            is BigDecimal -> {
                parcel.writeSerializable(value)
            }

            is ObjectContainer -> {
                parcel.writeSerializable(value)
            }

            is DTODictionary -> {
                // with(DTODictionary) brings the companion's writeToParcel extension into scope;
                // DTODictionary.readFromParcel reads it back.
                with(DTODictionary) { value.writeToParcel(parcel) }
            }

            is InlineDictionary -> {
                parcel.writeParcelable(value, flags)
            }

            is InlineContainer -> {
                parcel.writeParcelable(value, flags)
            }

            is Double -> {
                parcel.writeDouble(value)
            }

            is ILazyLoadingDtoList<*> -> {
                parcel.writeParcelable(value, flags)
            }

            is List<*> -> {
                // Mirrored by readStringList in readFieldsFromParcel.
                @Suppress("UNCHECKED_CAST")
                parcel.writeStringList(value as List<String>)
            }

            is Persistent -> {
                // Written as a Parcelable; on the read side the entry is handed to
                // processPersistent.
                parcel.writeParcelable(
                    value, flags
                )
            }

            // Only the null class name is written for a null value.
            null -> {  }
            else -> {
                throw IllegalArgumentException("Unsupported type: ${value.javaClass.name} key: $key")
            }
        }
    }
}

/**
 * A field whose declared type is a DTOFieldDelegate is read through getDelegatedFieldValue by
 * field name, and the safe cast gives null when the type does not match. Any other field is read
 * reflectively with an unchecked cast, which can throw IllegalAccessException when the field is
 * not accessible.
 */
@Suppress("UNCHECKED_CAST")
@Throws(IllegalAccessException::class)
fun <T : Persistent, V> getValueFromFieldByDelegate(field: Field, targetObject: T): V? {
    return if (isFieldAssignableFromDelegate(field)) {
        targetObject.getDelegatedFieldValue(field.name) as? V
    } else {
        field.get(targetObject) as V
    }
}

/**
 * Delegate-backed fields are set through setDelegatedFieldValue by name; all others go to the
 * caller's defaultFieldSetup lambda.
 */
@VisibleForTesting
fun <T : Persistent, V> setValueToFieldByDelegate(
    field: Field,
    targetObject: T,
    value: V,
    defaultFieldSetup: T.(value: V) -> Unit
) {
    if (isFieldAssignableFromDelegate(field)) {
        targetObject.setDelegatedFieldValue(field.name, value)
    } else {
        targetObject.defaultFieldSetup(value)
    }
}

/**
 * For a delegate field, field.type is the delegate class, so the type comes from the Kotlin
 * property's erased return type; a String property yields String::class.java. A kotlinProperty
 * passed in takes precedence over field.kotlinProperty, and the result is null when neither is
 * available.
 */
fun getFieldType(field: Field, kotlinProperty: KMutableProperty1<*, *>? = null): Class<*>? {
    return if (isFieldAssignableFromDelegate(field)) {
        val property: KProperty<*>? = kotlinProperty ?: field.kotlinProperty
        property?.returnType?.jvmErasure?.java
    } else {
        field.type
    }
}

/**
 * Only fields declared directly on cls are searched, not those of superclasses, and the first
 * match in declaration order wins. For "status", the names "status", "status$delegate" and
 * "statusDelegate" all match.
 */
fun getField(name: String, cls: Class<*>): Field? {
    // delegated properties are backed by a field named "<name>$delegate"
    val delegateFieldName = "${name}\$delegate"
    // hand-written delegates (DTOApprovalData, DTOReservedMaterialData ...) are held in "<name>Delegate"
    val fieldNameList = setOf(name, delegateFieldName, "${name}Delegate")
    return cls.declaredFields.firstOrNull { it.name in fieldNameList }
}

@VisibleForTesting
fun isFieldAssignableFromDelegate(field: Field): Boolean {
    // The test uses the field's declared type, not the runtime value it holds.
    return DTOFieldDelegate::class.java.isAssignableFrom(field.type)
}

fun findDeclaredField(cls: Class<*>, fieldName: String): Field {
    return DBAccessorFieldCache.getField(cls, fieldName)
}

fun getDelegateFieldName(fieldName: String): String {
    return DelegateFieldNameCache.getCachedFieldName(fieldName)
}

/**
 * Looks up the creator by fully qualified class name, and an unknown name throws
 * IllegalArgumentException. Because the generic type is erased, the cast does not check T.
 */
fun <T : Parcelable> getDtoParcelCreator(dtoClassName: String): Parcelable.Creator<T> {
    return dtoObjectParcelCreatorMap[dtoClassName] as? Parcelable.Creator<T>
        ?: throw IllegalArgumentException("No parcel creator found for $dtoClassName")
}
