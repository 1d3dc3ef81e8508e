/*
 * Models a service call as a sync object whose fields are all delegated properties, each delegate
 * obtained from a factory that getDelegateProviderFactory returns. Primitive fields get fixed
 * defaults (false, 0 or 0L) and reference fields are nullable. readPersistentFromParcel maps each
 * parcel key for a related single entity to a read of that entity's type. Paired getters expose
 * the translated and the original text of the four TranslatableString name fields.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.data.ResponsiblesHolder
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOIncident
import com.galderel.android.entities.dto.DTOObjectGroup
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOProjectPhase
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOServiceContract
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.components.translation.values.getTranslatedValue

abstract class DTOServiceCallData : DTOSyncObject, ResponsiblesHolder {

	/**
	 * Initialized before every delegated property below, because Kotlin runs property initializers
	 * in declaration order and each of them requests its delegate here. Marking it transient makes
	 * serializers that honor the JVM transient modifier skip this field.
	 */
	@Transient
	private val delegateProviderFactory: DelegateProviderFactory<DTOServiceCallData> = getDelegateProviderFactory()
	
	var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()
	var changelog: String? by delegateProviderFactory.getNullableProvider()
	var chargeableEfforts: Boolean by delegateProviderFactory.getProvider(false)
	var chargeableExpenses: Boolean by delegateProviderFactory.getProvider(false)
	var chargeableMaterials: Boolean by delegateProviderFactory.getProvider(false)
	var chargeableMileages: Boolean by delegateProviderFactory.getProvider(false)
	var code: String? by delegateProviderFactory.getNullableProvider()
	var contact: DTOContact? by delegateProviderFactory.getNullableProvider()
	/**
	 * Each date-time is a Long paired with a separate Int time-zone field, and both default to 0
	 * until they are set.
	 */
	var dueDateTime: Long by delegateProviderFactory.getProvider(0L)
	var dueDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)
	var endDateTime: Long by delegateProviderFactory.getProvider(0L)
	var endDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)
	/**
	 * Starts as an empty lazy list rather than null, as responsibles does, whereas technicians
	 * gets no initial list and so can be null.
	 */
	var equipments: ILazyLoadingDtoList<DTOEquipment>? by delegateProviderFactory.getNullableProvider(LazyLoadingDtoListImpl<DTOEquipment>())
	var incident: DTOIncident? by delegateProviderFactory.getNullableProvider()
	var leader: DTOPerson? by delegateProviderFactory.getNullableProvider()
	var objectGroup: DTOObjectGroup? by delegateProviderFactory.getNullableProvider()
	var orderDateTime: Long by delegateProviderFactory.getProvider(0L)
	var orderDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)
	var orderReference: String? by delegateProviderFactory.getNullableProvider()
	var originCode: String? by delegateProviderFactory.getNullableProvider()
	var originName: TranslatableString? by delegateProviderFactory.getNullableProvider()
	var partOfRecurrenceSeries: Boolean by delegateProviderFactory.getProvider(false)
	var priority: String? by delegateProviderFactory.getNullableProvider()
	var problemTypeCode: String? by delegateProviderFactory.getNullableProvider()
	var problemTypeName: TranslatableString? by delegateProviderFactory.getNullableProvider()
	var remarks: String? by delegateProviderFactory.getNullableProvider()
	var resolution: String? by delegateProviderFactory.getNullableProvider()
	/**
	 * Satisfies ResponsiblesHolder, so code that works with that interface reads and writes this
	 * same delegated list.
	 */
	override var responsibles: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider(LazyLoadingDtoListImpl<DTOPerson>())
	var startDateTime: Long by delegateProviderFactory.getProvider(0L)
	var startDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)
	var statusCode: String? by delegateProviderFactory.getNullableProvider()
	var statusName: TranslatableString? by delegateProviderFactory.getNullableProvider()
	var subject: String? by delegateProviderFactory.getNullableProvider()
	var technicians: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider()
	var typeCode: String? by delegateProviderFactory.getNullableProvider()
	var typeName: TranslatableString? by delegateProviderFactory.getNullableProvider()
	var salesOrder: DTOSalesOrder? by delegateProviderFactory.getNullableProvider()
	var salesQuotation: DTOSalesQuotation? by delegateProviderFactory.getNullableProvider()
	var project: DTOProject? by delegateProviderFactory.getNullableProvider()
	var durationInMinutes: Long by delegateProviderFactory.getProvider(0L)
	var projectPhase: DTOProjectPhase? by delegateProviderFactory.getNullableProvider()
	var serviceContract: DTOServiceContract? by delegateProviderFactory.getNullableProvider()
	var team: DTOTeam? by delegateProviderFactory.getNullableProvider()
	
	constructor() : super() {}
	
	constructor(guid: String) : super(guid) {}
	
	/**
	 * Reading the parcel is left to the superclass constructor. This class adds only the key
	 * mapping in readPersistentFromParcel.
	 */
	constructor(parcel: Parcel) : super(parcel) {}
	
	/**
	 * Each listed key names a single-entity reference property and reads it as its own DTO type.
	 * Any other key, including the list properties such as equipments, technicians and
	 * responsibles, goes to the superclass implementation.
	 */
	override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
		var value: Persistent? = null
		
		when (key) {
			"objectGroup"  ->    value = parcel.readTypedParcelable<DTOObjectGroup>()
			"leader"  ->   value = parcel.readTypedParcelable<DTOPerson>()
			"businessPartner"  ->     value = parcel.readTypedParcelable<DTOBusinessPartner>()
			"contact"  ->   value = parcel.readTypedParcelable<DTOContact>()
			"project"  ->   value = parcel.readTypedParcelable<DTOProject>()
			"projectPhase"  ->   value = parcel.readTypedParcelable<DTOProjectPhase>()
			"salesOrder"  ->  value = parcel.readTypedParcelable<DTOSalesOrder>()
			"salesQuotation"  ->     value = parcel.readTypedParcelable<DTOSalesQuotation>()
			"incident"  ->  value = parcel.readTypedParcelable<DTOIncident>()
			"team"  ->  value = parcel.readTypedParcelable<DTOTeam>()
			"serviceContract"  ->  value = parcel.readTypedParcelable<DTOServiceContract>()
			else    ->  value = super.readPersistentFromParcel(parcel, key)
		}
		
		// The result is null when the parcel holds null for that entry, or when older APIs find a
		// parcelable of some other type.
		return value
	}
	
	// Reads a parcelable of type T with T's class loader; on older APIs anything of another type yields null
	@Suppress("DEPRECATION")
	private inline fun <reified T : Parcelable> Parcel.readTypedParcelable(): T? {
		// The class loader of T lets the parcel load the concrete class whose name is written in
		// the data.
		val classLoader = T::class.java.classLoader
		// Android 13 (TIRAMISU) added the readParcelable overload that takes the expected class.
		// Older versions use the deprecated untyped call, and the safe cast turns a wrong type
		// into null instead of throwing.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			readParcelable(classLoader, T::class.java)
		} else {
			readParcelable<Parcelable>(classLoader) as? T
		}
	}
	
	override fun provideSyncObjectVersionNumber(): Int {
		return 12
	}
	
	/**
	 * getTranslatedValue is an extension on the nullable TranslatableString, so it is called here
	 * without a null check.
	 */
	val translatedOriginName: String?
		get() = originName.getTranslatedValue()
	
	/**
	 * Returns the untranslated text, or null when no origin name is set. The original-name getters
	 * below follow the same pattern.
	 */
	val originalOriginName: String?
		get() = if (originName != null)  originName!!.original else null
	
	val translatedProblemTypeName: String?
		get() = problemTypeName.getTranslatedValue()
	
	val originalProblemTypeName: String?
		get() = if (problemTypeName != null) problemTypeName!!.original else null
	
	val translatedStatusName: String?
		get() = statusName.getTranslatedValue()
	
	val originalStatusName: String?
		get() = if (statusName != null) statusName!!.original else null
	
	val translatedTypeName: String?
		get() = typeName.getTranslatedValue()
	
	val originalTypeName: String?
		get() = if (typeName != null) typeName!!.original else null
	
	/**
	 * Returning 0 tells Android that the parcelled contents carry no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}
}
