package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOIcon
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceWorkflow
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeSubTask
import com.galderel.android.entities.dto.DTOTimeTask
import com.galderel.android.entities.dto.DTOWorkTimeTask
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance
import com.galderel.android.components.translation.values.toTranslatable

/**
 * Base data class for a service assignment status definition. It holds the synced fields and
 * handles translation of the name and the custom parcel fields.
 */
abstract class DTOServiceAssignmentStatusDefinitionData : DTOSyncObject, ITranslatable {

	constructor()
		: super()

	constructor(guid: String)
			: super(guid)

	constructor(parcel: Parcel)
			: super(parcel) {
	}

	@Transient
	private val delegateProviderFactory = getDelegateProviderFactory<DTOServiceAssignmentStatusDefinitionData>()

	//region FIELD VALUES
	/**
	 * Buchbar (Einträge können gebucht werden)
	 */
	var changeable by delegateProviderFactory.getProvider(false)
	var color by delegateProviderFactory.getNullableProvider<String?>()
	/**
	 * Zeitart (Definiert, welcher Buchungstyp gebucht wird, wenn eine Zeit in diesem Status erfasst wird.)
	 */
	var effortType by delegateProviderFactory.getNullableProvider<String?>()
	/**
	 * Name
	 */
	var name by delegateProviderFactory.getNullableProvider<TranslatableString?>()
	/**
	 * Nächste Schritte (Mögliche Nachfolgeschritte)
	 */
	var nextSteps by delegateProviderFactory.getNullableProvider<InlineContainer?>()
	/**
	 * Gewichtung (Ordinal)
	 */
	var ordinal by delegateProviderFactory.getProvider(0)
	/**
	 * Personalstatusart
	 */
	var personStatusType by delegateProviderFactory.getNullableProvider<String?>()
	/**
	 * Text
	 */
	var text by delegateProviderFactory.getNullableProvider<String?>()
	/**
	 * Zeit-Unteraufgabe (Definiert, welche Unteraufgabe gebucht wird, wenn eine Zeit in diesem Status erfasst wird)
	 */
	var timeSubTask by delegateProviderFactory.getNullableProvider<DTOTimeSubTask?>()
	/**
	 * Zeitaufgabe (Definiert, welche Aufgabe gebucht wird, wenn eine Zeit in diesem Status erfasst wird)
	 */
	var timeTask by delegateProviderFactory.getNullableProvider<DTOTimeTask?>()
	var workFinished by delegateProviderFactory.getProvider(false)
	/**
	 * Arbeitszeitaufgabe
	 */
	var workTimeTask by delegateProviderFactory.getNullableProvider<DTOWorkTimeTask?>()
	/**
	 * Beschreibung
	 */
	var description by delegateProviderFactory.getNullableProvider<String?>()
	/**
	 * Hauptschritt. Ermöglicht das Vorauswählen eines Status in der Ressourcen-Ansicht, wenn dieser Status als nächster Schritt zur Auswahl steht
	 */
	var nextMainStep by delegateProviderFactory.getNullableProvider<DTOServiceAssignmentStatusDefinition?>()
	/**
	 * Alternativer Schritt. Ermöglicht das Vorauswählen eines Status in der Ressourcen-Ansicht, wenn dieser Status als nächster Schritt zur Auswahl steht
	 */
	var nextAlternativeStep by delegateProviderFactory.getNullableProvider<DTOServiceAssignmentStatusDefinition?>()
	/**
	 * In Zusatzschritte aufnehmen. Dieser Status wird im Drop-Down mit den Zusatzschritten permanent angezeigt
	 */
	var nextStepsInMoreActions by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOServiceAssignmentStatusDefinition>?>()
	/**
	 * Berichtsvorschau
	 */
	var previewReport by delegateProviderFactory.getProvider(false)
	/**
	 * Berichtsvorlagen (Verfügbare Vorlagen, falls dieser Status über Vorlagen verfügt)
	 */
	var reportTemplates by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOReportTemplate>?>()
	/**
	 * Dokumentation abnehmen (Schritt kann nur bestätigt werden, nachdem eine Unterschrift erfasst wurde)
	 */
	var requiresSignature by delegateProviderFactory.getProvider(false)
	/**
	 * Bewertung (Schritt kann nur bestätigt werden, nachdem eine Bewertung erfasst wurde)
	 */
	var requiresObjectRating by delegateProviderFactory.getProvider(false)
	/**
	 * Verrechenbar
	 */
	var chargeable by delegateProviderFactory.getProvider(false)
	/**
	 * Icon (Icons werden zur Darstellung der Schritte analog der Aktivitäten verwendet)
	 */
	var icon by delegateProviderFactory.getNullableProvider<DTOIcon?>()
	/**
	 * Bildschirmart (Art des Bildschirms (Erfassen oder Ansicht), der bei der Ausführung dieses Schrittes angezeigt wird)
	 */
	var screenType by delegateProviderFactory.getNullableProvider<String?>()
	/**
	 * Einsatzart (Zugewiesene Einsatzart)
	 */
	var serviceWorkflow by delegateProviderFactory.getNullableProvider<DTOServiceWorkflow?>()
	var checklistCategoryName by delegateProviderFactory.getNullableProvider<String?>()
	var checklistTemplateName by delegateProviderFactory.getNullableProvider<String?>()
	var checklistTemplateTag by delegateProviderFactory.getNullableProvider<String?>()
	var configuration by delegateProviderFactory.getNullableProvider<String?>()
	var nameTranslations by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<KeyValueHolder>?>()

	//endregion
	//region TRANSLATABLE
	val translatedName: String?
		get() = name.getTranslatedValue()

	var originalName: String?
		get() = name?.original
		set(originalName) {
			// Assigning the original text replaces the whole TranslatableString held in name, so
			// translations it held before may be lost.
			name = originalName.toTranslatable()
		}

	/**
	 * Open so subclasses can supply a different translatable value; by default it is the stored
	 * name itself.
	 */
	open val nameAsTranslatableString: TranslatableString?
		get() = name

	override fun updateTranslation(fieldName: String, translation: String) {
		// fieldName is not checked, so any translation update replaces the name; this class has no
		// other translatable field.
		name = name.newInstance(translation)
	}

	//endregion
	//region DTOSYNCOBJECT RELATED METHODS

	//region WRITE AND READ FOR PARCEL REGION

	/**
	 * Writes a custom field into the parcel. This method must be implemented in the reflected subclass.
	 *
	 * @param parcel The parcel to write on.
	 * @param flags  The flags to pass.
	 * @param key    The name of the field that is being parcelled.
	 * @return Whether the field was written or not.
	 */
	override fun writeCustomFieldsToParcel(parcel: Parcel, flags: Int, key: String): Boolean {
		when (key) {
			"serviceWorkflow" -> {
				// Only the id is written, not the whole workflow object; the reader rebuilds a
				// DTOServiceWorkflow from that id alone, so other workflow fields are not carried
				// across the parcel.
				parcel.writeString(serviceWorkflow?.id)
				// Returning true tells the caller this key has been written here, so the base
				// class does not write the field a second time.
				return true
			}
			else -> return super.writeCustomFieldsToParcel(parcel, flags, key)
		}
	}

	/**
	 * Writes a custom field from the parcel into the object. This method must be implemented in the reflected subclass.
	 *
	 * @param parcel The parcel to read.
	 * @param key    The name of the field that is being read.
	 * @return Whether the field was read or not.
	 */
	override fun readCustomFieldsFromParcel(parcel: Parcel, key: String): Boolean {
		// This must handle the same keys as writeCustomFieldsToParcel and read each one in the
		// same order and format.
		when (key) {
			"serviceWorkflow" -> {
				val serviceWorkflow = parcel.readString()
				// A null id leaves the field unset instead of storing a workflow with no id; the
				// read still returns true because the string slot was consumed.
				if (serviceWorkflow != null) setDelegatedFieldValue(key, DTOServiceWorkflow(serviceWorkflow))
				return true
			}
			else -> return super.readCustomFieldsFromParcel(parcel, key)
		}
	}

	/**
	 * Reads the persistent object of the given field from the parcel.
	 *
	 * @param parcel The parcel to read.
	 * @param key    The name of the field that is being read.
	 * @return The instance of the persistent object being read, potentially `null`.
	 */
	override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
		// Each branch must read in the same form the field was written; a mismatch shifts every
		// later read from the parcel.
		return when (key) {
			"timeTask" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOTimeTask::class.java.classLoader, DTOTimeTask::class.java) else parcel.readParcelable<Parcelable>(
				DTOTimeTask::class.java.classLoader
			) as? DTOTimeTask
			"timeSubTask" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOTimeSubTask::class.java.classLoader, DTOTimeSubTask::class.java) else parcel.readParcelable<Parcelable>(
				DTOTimeSubTask::class.java.classLoader
			) as? DTOTimeSubTask
			"workTimeTask" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOWorkTimeTask::class.java.classLoader, DTOWorkTimeTask::class.java) else parcel.readParcelable<Parcelable>(
				DTOWorkTimeTask::class.java.classLoader
			) as? DTOWorkTimeTask
			"nextMainStep" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOServiceAssignmentStatusDefinition::class.java.classLoader, DTOServiceAssignmentStatusDefinition::class.java) else parcel.readParcelable<Parcelable>(
				DTOServiceAssignmentStatusDefinition::class.java.classLoader
			) as? DTOServiceAssignmentStatusDefinition
			"nextAlternativeStep" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOServiceAssignmentStatusDefinition::class.java.classLoader, DTOServiceAssignmentStatusDefinition::class.java) else parcel.readParcelable<Parcelable>(
				DTOServiceAssignmentStatusDefinition::class.java.classLoader
			) as? DTOServiceAssignmentStatusDefinition
			"icon" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOIcon::class.java.classLoader, DTOIcon::class.java) else parcel.readParcelable<Parcelable>(
				DTOIcon::class.java.classLoader
			) as? DTOIcon
			else -> super.readPersistentFromParcel(parcel, key)
		}
	}
	//endregion

	//region PARCELABLE SPECIFIC REGION
	override fun describeContents(): Int {
		// No file descriptors are written into the parcel, so no special content flags are
		// reported.
		return 0
	}
	//endregion

	//endregion
	//region SYNC related Methods
	/**
	 * Mandatory relation of SyncVersionNumbers.
	 */
	override fun provideSyncObjectVersionNumber(): Int {
		// Sync object version number for this entity type, required by DTOSyncObject.
		return 11
	}
	//endregion
}
