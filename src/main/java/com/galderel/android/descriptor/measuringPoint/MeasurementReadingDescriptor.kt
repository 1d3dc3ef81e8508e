/*
 * Builds the form rows for one measurement reading, for both the create/edit screen and the detail
 * screen. onBindDTOCompleted must run first, because it sets the reading and its measuring point,
 * and every row getter reads them. The group getters put the rows into details, remarks and
 * attachments groups, and getBaseRowDescriptors maps screen-configuration field names to the same
 * getters. On create/edit, the reading row is checked against the point's thresholds, decimal
 * places and counter direction and against the previous reading, giving an error, otherwise a
 * warning, otherwise an info text. A getter returns null to hide its row.
 */
package com.galderel.android.descriptor.measuringPoint

import android.text.InputType
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.base.rows.GroupAsRowViewDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.fetchPreviousReading
import com.galderel.android.entities.util.isErrorOnOutOfRangeReading
import com.galderel.android.entities.util.isOutOfMaxRange
import com.galderel.android.entities.util.isOutOfMinRange
import com.galderel.android.entities.util.isWarningOnOutOfRangeReading
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.empty
import com.galderel.extensions.isGreaterThan
import com.galderel.extensions.isLessThan
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.isSameAs
import com.sap.fsm.R

import java.math.BigDecimal
import kotlin.math.max

class MeasurementReadingDescriptor : ScreenConfigurableDescriptor<DTOMeasurementReading>() {

	/**
	 * Both lateinit fields are set only in onBindDTOCompleted, so reading any row getter before
	 * binding throws UninitializedPropertyAccessException.
	 */
	private lateinit var dtoMeasurementReading: DTOMeasurementReading
	private lateinit var measuringPoint: DTOMeasuringPoint

	override fun <T : Persistent?> onBindDTOCompleted(persistent: T) {
		dtoMeasurementReading = persistent as DTOMeasurementReading
		// The !! makes binding fail with a NullPointerException when the reading has no measuring
		// point, so every later getter can use measuringPoint without null checks.
		measuringPoint = dtoMeasurementReading.measuringPoint!!
	}

	override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType = DTOUdfMeta.UdfMetaObjectType.MEASUREMENTREADING

	override val syncObject: DTOSyncObject get() = dtoMeasurementReading

	/**
	 * Creation and detail use the same three groups, and each group getter is evaluated on every
	 * call, so the rows reflect the DTO's current values and the current screen mode.
	 */
	override fun getDefaultCreationDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> =
			ArrayList<BaseGroupDescriptor?>().apply {
				add(detailsGroupDescriptors)
				add(remarksGroupDescriptors)
				add(allAttachmentsGroupDescriptors)
			}

	override fun getDefaultDetailDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> =
			ArrayList<BaseGroupDescriptor?>().apply {
				add(detailsGroupDescriptors)
				add(remarksGroupDescriptors)
				add(allAttachmentsGroupDescriptors)
			}

	override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
		// Each known field name maps to one row getter, and unknown names are delegated to the
		// superclass; the attachments key wraps the whole attachments group as a single row
		// through GroupAsRowViewDescriptor.
		val rowDescriptor: BaseRowDescriptor? = when (name) {
			"measurementReading.remarks" -> remarksDescriptor
			"measurementReading.reading" -> readingDescriptor
			"measurementReading.readingDateTime" -> readingDateDescriptor
			"measurementReading.difference" -> differenceDescriptor
			"measurementReading.valuationCode" -> valuationCodeDescriptor
			"relation.attachments" -> InlineDescriptorUtils.getAllAttachmentsDescriptor(this, dtoMeasurementReading,
					DTOAttachment.EnumAttachmentObjectType.MEASUREMENTREADING, true)?.run { GroupAsRowViewDescriptor(this) }
			"measurementReading.takenBy" -> takenByDescriptor
			else -> return super.getBaseRowDescriptors(name)
		}
		// A hidden row (a null getter result) passes null rather than a one-element list to the
		// container.
		return DescriptorListContainer.newInstance(rowDescriptor?.let { listOf(it) })
	}

	/**
	 * Rows appear in the order listed here, and createGroup receives the null results of hidden
	 * rows as well.
	 */
	private val detailsGroupDescriptors: GroupViewDescriptor?
		get() = InlineDescriptorUtils.createGroup(R.string.details,
								getExternalIdRowDescriptor(dtoMeasurementReading),
								readingDescriptor,
								readingDateDescriptor,
								differenceDescriptor,
								valuationCodeDescriptor,
								takenByDescriptor
		)

	private val readingDescriptor: TextInputInlineDescriptor?
		get() {
			val objectReading: BigDecimal? = dtoMeasurementReading.reading
			// hide empty reading on detail screen
			if (isDetailType && objectReading == null) return null

			// The detail screen shows the value formatted to the point's decimal places, then a
			// space and the unit; edit mode shows toPlainString instead, so a stored 1E+3 shows as
			// 1000 and a null reading gives a null value.
			val readingToDisplay = if (isDetailType) JavaUtils.changeDigitFormat(objectReading, measuringPoint.decimalPlaces) + ' '.toString() + measuringPoint.unit else objectReading?.toPlainString()

			return InlineDescriptorUtils.createTextInputDescriptor(descriptor = this,
					value = readingToDisplay,
					label = R.string.reading,
					descriptorId = R.id.measurement_reading_reading,
					maxLength = Int.MAX_VALUE,
					inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL.or(InputType.TYPE_CLASS_NUMBER).or(InputType.TYPE_NUMBER_FLAG_SIGNED),
					isAllowedToEdit = isCreateOrEdit,
					isEditable = true,
					isRequired = !measuringPoint.isValuationCodeSufficient,
					isErasable = true)?.also { readingDescriptor ->
				if (isCreateOrEdit) {
					// Validation messages, the info text and the unit suffix are attached only in
					// create/edit mode; detail rows get none of them.
					setupReadingDescriptor(readingDescriptor, objectReading)
				}
			}
		}

	private fun setupReadingDescriptor(readingDescriptor: TextInputInlineDescriptor, objectReading: BigDecimal?) {
		// previousReading is null both when there is no earlier reading and when the earlier
		// reading has no value, and all three message builders treat either case as no comparison.
		val previousReading = dtoMeasurementReading.fetchPreviousReading()?.reading

		// The order matters: the warning builder returns null once an error exists, and the info
		// builder blanks its text once either message exists.
		val errorMessage = provideReadingErrorMessage(objectReading, previousReading)
		val warningMessage = provideReadingWarningMessage(objectReading, errorMessage, previousReading)
		val infoMessage = provideInfoMessage(errorMessage, warningMessage, previousReading, objectReading)

		readingDescriptor.also { descriptor ->
			descriptor.errorMessage = errorMessage
			descriptor.warningMessage = warningMessage
			// Both validity flags are set from the error message only, so a warning never marks
			// the value invalid.
			descriptor.isValidValue = errorMessage.isNullOrEmpty()
			descriptor.isValueInvalid = errorMessage.isNotNullOrEmpty()
			descriptor.counterCustomText = infoMessage
			descriptor.textSuffix = measuringPoint.unit
		}
	}

	/**
	 * With an error or warning this returns an empty string rather than null. Otherwise it shows
	 * the previous reading, or, when nothing is entered yet, the number one formatted to the
	 * point's decimal places as an example. A typed reading with no previous reading gives null.
	 */
	private fun provideInfoMessage(errorMessage: String?, warningMessage: String?, previousReading: BigDecimal?, objectReading: BigDecimal?): String? =
			when {
				errorMessage.isNotNullOrEmpty() || warningMessage.isNotNullOrEmpty() -> String.empty()
				previousReading != null -> Language.trans(R.string.latest_reading, JavaUtils.changeDigitFormat(previousReading, measuringPoint.decimalPlaces))
				objectReading == null -> Language.trans(R.string.measurement_reading_example_value, JavaUtils.changeDigitFormat(BigDecimal.ONE, measuringPoint.decimalPlaces))
				//in other cases information message is irrelevant
				else -> null
			}

	private fun provideReadingWarningMessage(objectReading: BigDecimal?, errorMessage: String?, previousReading: BigDecimal?): String? {
		// Warnings are looked at only when a reading exists and no error was found, so a value
		// below the minimum yields either the error or the warning, never both.
		if (objectReading == null || errorMessage.isNullOrEmpty().not()) return null

		//check if reading is below min value
		if (measuringPoint.isWarningOnOutOfRangeReading && measuringPoint.isOutOfMinRange(objectReading)) {
			return Language.trans(R.string.measurement_reading_below_min_value_warning,
					JavaUtils.changeDigitFormat(measuringPoint.minThreshold, measuringPoint.decimalPlaces))
		}

		//check if reading is above max value
		if (measuringPoint.isWarningOnOutOfRangeReading && measuringPoint.isOutOfMaxRange(objectReading)) {
			return Language.trans(R.string.measurement_reading_above_max_value_warning,
					JavaUtils.changeDigitFormat(measuringPoint.maxThreshold, measuringPoint.decimalPlaces))
		}

		//check if reading is equal to the last reading
		if (previousReading != null && objectReading.isSameAs(previousReading)) {
			return Language.trans(R.string.measurement_reading_equal_to_last_reading)
		}
		return null
	}

	private fun provideReadingErrorMessage(objectReading: BigDecimal?, previousReading: BigDecimal?): String? {
		// The checks run in a fixed order and the first match wins, so an out-of-range value with
		// too many decimals reports only the range error.
		if (objectReading == null) return null

		//check if reading is below min value
		if (measuringPoint.isErrorOnOutOfRangeReading && measuringPoint.isOutOfMinRange(objectReading)) {
			return Language.trans(R.string.measurement_reading_below_min_value_error,
					JavaUtils.changeDigitFormat(measuringPoint.minThreshold, measuringPoint.decimalPlaces))
		}

		//check if reading is above max value
		if (measuringPoint.isErrorOnOutOfRangeReading && measuringPoint.isOutOfMaxRange(objectReading)) {
			return Language.trans(R.string.measurement_reading_above_max_value_error,
					JavaUtils.changeDigitFormat(measuringPoint.maxThreshold, measuringPoint.decimalPlaces))
		}

		//check if reading is with wrong number of decimal places
		if (measuringPoint.decimalPlaces != 0 && (max(0, objectReading.stripTrailingZeros().scale()) > measuringPoint.decimalPlaces)) {
			return Language.trans(R.string.measurement_reading_wrong_decimal_places, JavaUtils.changeDigitFormat(BigDecimal.ONE, measuringPoint.decimalPlaces))
		}

		//check if current reading is less than the last reading for a non-backward counter
		if (previousReading != null && measuringPoint.isCounter && !measuringPoint.isCountingBackwards && objectReading.isLessThan(previousReading)) {
			return Language.trans(R.string.measurement_reading_lower_than_last_reading)
		}

		//check if current reading is greater than the last reading for a backward counter
		if (previousReading != null && measuringPoint.isCounter && measuringPoint.isCountingBackwards && objectReading.isGreaterThan(previousReading)) {
			return Language.trans(R.string.measurement_reading_higher_than_last_reading)
		}
		return null
	}

	private val readingDateDescriptor: DateTimeDescriptor?
		get() {
			val readingDate = dtoMeasurementReading.readingDateTime
			// hide empty date on detail screen
			if (isDetailType && readingDate == 0L) return null

			return InlineDescriptorUtils.createDateTimeDescriptor(
					descriptorId = R.id.measurement_reading_date,
					dateLabelId = R.string.SalesOrderReport_Date,
					timeLabelId = R.string.TimeRec_Time_L,
					startDateTime = readingDate,
					isCreateOrEdit = isCreateOrEdit,
					isLongTapForEditEnabled = isLongTapForEditEnabled,
					isTimeViewHidden = false
			).also { descriptor -> descriptor.isRequired = true }
		}

	private val differenceDescriptor: TextInputInlineDescriptor?
		get() {
			val readingDifference = dtoMeasurementReading.readingDifference
			// there is no difference value if it is the first reading
			if (dtoMeasurementReading.fetchPreviousReading() == null) return null
			// if it is not a counter, the difference won't be visible
			if (!measuringPoint.isCounter) return null
			// difference value is irrelevant if valuation code is sufficient
			if (measuringPoint.isValuationCodeSufficient) return null
			// hide empty difference on detail screen
			if (isDetailType && readingDifference == null) return null

			// This uses the same formatting rule as the reading row: formatted with the unit on
			// the detail screen, the plain string while editing.
			val differenceToDisplay = (if (isDetailType) JavaUtils.changeDigitFormat(readingDifference, measuringPoint.decimalPlaces) + ' ' + measuringPoint.unit else readingDifference?.toPlainString())

			return InlineDescriptorUtils.createTextInputDescriptor(descriptor = this,
					value = differenceToDisplay,
					label = R.string.difference_from_last_reading,
					descriptorId = R.id.measurement_reading_difference,
					maxLength = Int.MAX_VALUE,
					inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL.or(InputType.TYPE_CLASS_NUMBER).or(InputType.TYPE_NUMBER_FLAG_SIGNED),
					isAllowedToEdit = isCreateOrEdit,
					isEditable = true,
					isRequired = false,
					isErasable = true
			)?.also { differenceDescriptor ->
				if (isCreateOrEdit) {
					// The unit is added as a suffix only while editing, because detail text
					// already ends with the unit.
					differenceDescriptor.textSuffix = measuringPoint.unit
				}
			}
		}

	private val valuationCodeDescriptor: TextInputInlineDescriptor?
		get() {
			// This row appears exactly when the reading row is optional, which keeps one of the
			// two values required.
			if (!measuringPoint.isValuationCodeSufficient) return null

			return InlineDescriptorUtils.createTextInputDescriptor(
					descriptor = this,
					value = dtoMeasurementReading.valuationCode,
					label = R.string.valuation_code,
					descriptorId = R.id.measurement_reading_valuation,
					maxLength = Int.MAX_VALUE,
					inputType = InputType.TYPE_CLASS_TEXT,
					isAllowedToEdit = isCreateOrEdit,
					isEditable = true,
					isRequired = true,
					isErasable = true
			)
		}

	private val takenByDescriptor: BaseRowDescriptor?
		get() {

			val takenByPerson = dtoMeasurementReading.createPerson

			//hide field if navigating to measurement reading details screen and the taken by person is not fetched
			if (isDetailType && (takenByPerson == null || !takenByPerson.dtoAvailable)) return null

			// Without a person the guid passed is null, which happens only in create/edit mode.
			val reflectArgs = ReflectArgs.toReflectArgs(DTOPerson::class.java, null, takenByPerson?.realGuid())

			// On the detail screen a tap opens that person's detail. In create/edit mode it opens
			// the person module with an all-persons list sorted by DTOPersonUtils.fetchSortStmt.
			val userInfo: UserInfo = if (isDetailType) {
				UserInfo.getActivityUserInfo(PersonDetailContainer::class.java, takenByPerson?.fetchDetailDescribe(), reflectArgs)
			} else {
				UserInfo.getActivityUserInfo(PersonModuleContainer::class.java, Language.trans(R.string.MaterialDetail_CreatePerson_L), reflectArgs)
						.apply {
							addModuleListFragmentUserInfo(PersonListFragment::class.java, Language.trans(R.string.General_All_L),
									reflectArgs, DTOPersonUtils.fetchSortStmt(), null)
						}
			}

			return InlineDescriptorUtils.createObjectDescriptor(
					descriptor = this,
					value = takenByPerson,
					userInfo = userInfo,
					label = R.string.taken_by,
					descriptorId = R.id.measurement_reading_taken_by,
					iconResId = R.drawable.single_person,
					isAllowedToEdit = isCreateOrEdit && dtoMeasurementReading.canBeEdited(),
					isEditable = true,
					isRequired = true,
					isErasable = true,
					detailLabel = takenByPerson?.fetchDetailDescribe())
		}

	private val remarksGroupDescriptors: BaseGroupDescriptor?
		get() = InlineDescriptorUtils.createGroup(R.string.remarks, remarksDescriptor)

	private val remarksDescriptor: BaseRowDescriptor?
		get() = getNotesDescriptor(dtoMeasurementReading.remarks, MAX_REMARKS_LENGTH, false, R.id.measurement_reading_remarks)

	private val allAttachmentsGroupDescriptors: GroupViewDescriptor?
		get() = InlineDescriptorUtils.getAllAttachmentsDescriptor(this, dtoMeasurementReading, DTOAttachment.EnumAttachmentObjectType.MEASUREMENTREADING)?.run {
			InlineDescriptorUtils.createListGroup(R.string.EntityPluralName_Attachment, this)
		}

	/**
	 * Returning true makes this descriptor build its rows inline, through the inline descriptor
	 * helpers used by every row getter.
	 */
	override fun isInlineMode(): Boolean = true
}
