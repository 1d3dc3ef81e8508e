/*
 * Holds a time effort, meaning time booked against a related object identified by objectId and
 * objectType, and adds pricing fields, a cached ObjectRef and a cached predicate for the related
 * time tasks to the generated data class. readFromStream and writeToStream, with the shared
 * writeCommonFields, map between sync JSON and these fields. writeToParcel and the Parcel
 * constructor must keep the same field order. Binding responsibles or a new related object clears
 * the cached predicate, and some binds also clear task and subtask so they get chosen again.
 * duplicate builds a follow-on effort that starts after the original ends.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.entities.dtoData.DTOTimeEffortData;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.entities.util.DTOTimeRunnableUtils;
import com.galderel.android.entities.util.DtoTimeTaskUtils;
import com.galderel.android.entities.util.SyncMonetaryUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Also takes part in HTML reports through writeToHtmlReportData, which writes translated values.
 */
public class DTOTimeEffort extends DTOTimeEffortData implements IHtmlReportDataElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Keys used both as sync JSON names and as field names in getFieldValueByName.
	 */
	public static final String OBJECTTYPE_STRING = "objectType";
	public static final String OBJECT_STRING = "object";
	public static final String SUBTASK_STRING = "subTask";
	public static final String TASK_STRING = "task";
	public static final String UNIT_PRICE = "unitPrice";
	public static final String TOTAL_PRICE = "totalPrice";
	public static final String DISCOUNT = "discount";
	public static final String BUSINESS_PARTNER_STRING = "objectBusinessPartner";
	
	public static final int MAX_LENGTH_REMARKS = 3000;
	public static final int MAX_LENGTH_INTERNAL_REMARKS = 3000;
	
	public static final String EFFORT_RUNNING_STATUS_INFO = "effortRunningStatusInfo";
	
	private static final String SCREEN_CONFIG_DTO_NAME = "effort";
	
	/**
	 * Rebuilds instances through the protected Parcel constructor, so that constructor must read
	 * exactly what writeToParcel writes.
	 */
	public static final Parcelable.Creator<DTOTimeEffort> CREATOR =
			new Parcelable.Creator<DTOTimeEffort>() {
				public DTOTimeEffort createFromParcel(Parcel in) {
					return new DTOTimeEffort(in);
				}
				
				public DTOTimeEffort[] newArray(int size) {
					return new DTOTimeEffort[size];
				}
			};
	
	// cached predicate of the time tasks related to this effort
	private transient String predicateForRelatedAllTimeTasks;
	
	// forSubTasks value the cached predicate was built for
	private transient boolean predicateForRelatedAllTimeTasksForSubTasks;
	
	/**
	 * Set only by bindResponsibles and never parcelled, so it is lost when the effort crosses a
	 * Parcel.
	 */
	private transient List<DTOPerson> responsibles;
	
	/**
	 * Built lazily by fetchObject. It is transient for Java serialization but is still written to
	 * the Parcel.
	 */
	private transient ObjectRef objectRef;
	
	/**
	 * value to indicate that the related time task has subtasks regardless if they are relevant for the current user, which should be used together with {@link #getSubTask()} to check if the time effort has subtasks available.
	 */
	private boolean hasAvailableSubTasks;
	
	/**
	 * Pricing values read from the "discount", "unitPrice" and "totalPrice" keys. They are written
	 * to the stream only when present or enabled, and they are parcelled.
	 */
	private BigDecimal discount;
	private SyncMonetary totalPrice;
	private SyncMonetary unitPrice;
	
	public DTOTimeEffort() {
		super();
	}
	
	public DTOTimeEffort(String id) {
		super(id);
	}
	
	/**
	 * The read order after the superclass fields is objectRef, the subtask flag, discount,
	 * totalPrice and unitPrice. It must match writeToParcel exactly, or every later field is read
	 * from the wrong bytes.
	 */
	protected DTOTimeEffort(Parcel in) {
		super(in);
		objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
		// The flag travels as one byte: 0 means false and any other value means true.
		hasAvailableSubTasks = in.readByte() != 0;
		discount = (BigDecimal) in.readSerializable();
		totalPrice = in.readParcelable(SyncMonetary.class.getClassLoader());
		unitPrice = in.readParcelable(SyncMonetary.class.getClassLoader());
	}
	
	@NonNull
	@Override
	public Permission.Target getPermissionType() {
		return Permission.Target.TIMEEFFORT;
	}
	
	@Override
	public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
		try {
			reader.beginObject();
			
			while (reader.hasNext()) {
				name = reader.nextName();
				// The base class is asked first and consumes the value when it returns true, so
				// keys it knows never reach the branches below.
				if (super.readFromStream(reader, name)) {
					// already handled by the base class
				} else if (name.equals("internalRemarks")) {
					setInternalRemarks(reader.nextString());
				} else if (name.equals(OBJECT_STRING)) {
					// Only objectId and objectType are taken from the nested object; any other
					// member is skipped so that endObject closes the right object.
					reader.beginObject();
					while (reader.hasNext()) {
						name = reader.nextName();
						if (name.equals("objectId")) {
							setObjectId(reader.readId());
						} else if (name.equals(OBJECTTYPE_STRING)) {
							setObjectType(reader.nextString());
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
				} else if (name.equals(SUBTASK_STRING)) {
					// Only the id is read, so task and subtask are placeholder instances that hold
					// nothing but their id.
					setSubTask(new DTOTimeSubTask(reader.readId()));
				} else if (name.equals(TASK_STRING)) {
					setTask(new DTOTimeTask(reader.readId()));
				} else if (name.equals(DISCOUNT)) {
					discount = reader.nextBigDecimal();
				} else if (name.equals(UNIT_PRICE)) {
					// A new SyncMonetary is created for each occurrence, replacing any earlier
					// value rather than merging into it.
					unitPrice = new SyncMonetary();
					unitPrice.readFromStream(reader);
				} else if (name.equals(TOTAL_PRICE)) {
					totalPrice = new SyncMonetary();
					totalPrice.readFromStream(reader);
				} else {
					// Unknown keys must be skipped, or the next nextName call would land on a
					// value instead of a key.
					reader.skipValue();
				}
			}
			
			reader.endObject();
			return true;
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}
	
	@Override
	protected void writeCommonFields(@NonNull IStreamWriter writer, boolean isValueTranslationRequired)
			throws IOException {
		super.writeCommonFields(writer, isValueTranslationRequired);
		
		final BigDecimal discount = getDiscount();
		if (discount != null) {
			// The discount is written as a string, e.g. a BigDecimal 12.50 is written as "12.50";
			// null omits the key.
			writer.name(DISCOUNT).value(String.valueOf(discount));
		}
		DTOSyncObject.writeString(writer, "internalRemarks", getInternalRemarks());
		
		// Each price is written only when SyncMonetaryUtilsKt allows it, so an unset price
		// produces no key.
		if (SyncMonetaryUtilsKt.isWriteToStreamEnabled(getTotalPrice())) {
			DTOSyncObjectUtilsKt.writeObjectToStream(getTotalPrice(), writer, TOTAL_PRICE,
					isValueTranslationRequired);
		}
		if (SyncMonetaryUtilsKt.isWriteToStreamEnabled(getUnitPrice())) {
			DTOSyncObjectUtilsKt.writeObjectToStream(getUnitPrice(), writer, UNIT_PRICE,
					isValueTranslationRequired);
		}
		DTOSyncObjectUtilsKt.writeToStream(getTask(), writer, TASK_STRING, isValueTranslationRequired);
		DTOSyncObjectUtilsKt.writeToStream(getSubTask(), writer, SUBTASK_STRING, isValueTranslationRequired);
	}
	
	@Override
	public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
		writer.beginObject();
		if (getDTOAvailable()) {
			DTOValueTranslationUtils.updateDtoWithTranslations(getTask());
			writeCommonFields(writer, true);
			DTOSyncObjectUtilsKt.writeToStream(
					getCreatePerson(), writer, "createPerson", true
			);
			DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
		}
		writer.endObject();
	}
	
	@Override
	public void writeToStream(IStreamWriter writer) throws GalderelException {
		try {
			writer.beginObject();
			
			super.writeToStream(writer);
			writeCommonFields(writer, false);
			if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
				writer.name(OBJECT_STRING);
				writer.beginObject();
				writer.name("objectId").writeId(getObjectId());
				writer.name(OBJECTTYPE_STRING).value(getObjectType());
				writer.endObject();
			}
			writer.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(objectRef, flags);
		dest.writeByte((byte) (hasAvailableSubTasks ? 1 : 0));
		dest.writeSerializable(discount);
		dest.writeParcelable(totalPrice, flags);
		dest.writeParcelable(unitPrice, flags);
	}
	
	@Nullable
	@Override
	protected Object getFieldValueByName(String fieldName) {
		switch (fieldName) {
			case BUSINESS_PARTNER_STRING:
				return fetchRelatedBusinessPartner();
			case "chargeable":
				return getChargeOption();
			case SUBTASK_STRING:
				return getSubTask();
			case TASK_STRING:
				return getTask();
			case "internalRemarks":
				return getInternalRemarks();
			default:
				return super.getFieldValueByName(fieldName);
		}
	}
	
	/**
	 * The first entry of a non-empty list becomes the create person, and a null or empty list
	 * passes null. Unlike bindResponsible, task and subtask are left untouched.
	 */
	public void bindResponsibles(@Nullable List<DTOPerson> responsibles) {
		this.responsibles = responsibles;
		
		// the related time tasks depend on the responsibles, so the cached predicate is reset
		predicateForRelatedAllTimeTasks = null;
		
		// as here the 'responsibles' is the full collection downloaded for the related object, just pick the first one of them as the 'createPerson'
		DTOPerson person;
		if (responsibles != null && !responsibles.isEmpty()) {
			person = responsibles.get(0);
		} else {
			person = null;
		}
		DTOTimeEffortUtils.setCreatePersonOfEffort(this, person);
	}
	
	@NonNull
	public List<DTOPerson> getResponsibles() {
		List<DTOPerson> list = responsibles;
		if (list == null) {
			list = new ArrayList<>(0);
		}
		return list;
	}
	
	public SyncMonetary getUnitPrice() {
		return unitPrice;
	}
	
	public void setUnitPrice(SyncMonetary unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	public SyncMonetary getTotalPrice() {
		return totalPrice;
	}
	
	public void setTotalPrice(SyncMonetary totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public BigDecimal getDiscount() {
		return discount;
	}
	
	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}
	
	@Override
	public DTOBusinessPartner fetchBusinessPartner() {
		return fetchRelatedBusinessPartner();
	}
	
	@Nullable
	public DTOBusinessPartner fetchRelatedBusinessPartner() {
		if (DtoObjectType.BUSINESSPARTNER.name().equals(getObjectType())) {
			final String objectId = getObjectId();
			return StringExtensions.isNotNullOrEmpty(objectId) ?
					new DTOBusinessPartner(objectId) :
					null;
		}
		
		final ObjectRef objectRef = fetchObject();
		final DTOSyncObject relatedObject = objectRef != null ? objectRef.getRelatedObject() : null;
		return relatedObject != null ?
				relatedObject.fetchBusinessPartner() :
				null;
	}
	
	@Override
	public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> objectClass,
			@Nullable String id) {
		DTOSyncObject copy = null;
		if (objectClass == null || TextUtils.isEmpty(id)) {
			copy = null;
		} else if (DTOTimeEffort.class.equals(objectClass)) {
			return (T) new DTOTimeEffort(id).duplicate();
		} else { // create the default time effort and attach the related object
			final DTOTimeEffortData fromCurrent = DTOTimeEffortUtils.getDefaultNewInstance();
			fromCurrent.setObjectId(id);
			fromCurrent.setObjectType(DTOUtil.getUpperCaseDTOName(objectClass));
			copy = fromCurrent;
		}
		if (copy == null) { // just default one
			copy = DTOTimeEffortUtils.getDefaultNewInstance();
		}
		return (T) copy;
	}
	
	@Override
	public String pickModuleTitle() {
		return Language.trans(R.string.TimeRec_Effort_L);
	}
	
	@Override
	public String fetchDisplayName() {
		return Language.trans(R.string.TimeRec_Effort_L);
	}
	
	@Override
	public boolean canBeSaved() {
		boolean isValid;
		
		boolean hasPermissionReadForAll = DtoTimeTaskUtils.hasPermissionReadForAll();
		isValid = (!hasPermissionReadForAll || getTask() != null)
				&& fetchObject() != null
				&& !hasEmptyMandatoryUdfValues()
				&& ((hasAvailableSubTasks && getSubTask() != null) || !hasAvailableSubTasks)
				&& (getCreatePerson() != null || !JavaUtils.isEmpty(getResponsibles()));
		
		return isValid;
	}
	
	@Override
	public List<DTOAttachment> fetchAllAttachments() {
		String query = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) +
				" where objectId=? and objectType=?";
		final String id = realGuid();
		final DTOAttachment.EnumAttachmentObjectType objectType = DTOAttachment.EnumAttachmentObjectType.TIMEEFFORT;
		final String objectTypeNameUppercase = objectType.name();
		return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, query,
				new String[]{id, objectTypeNameUppercase});
	}
	
	@Override
	public ObjectRef fetchObject() {
		final ObjectRef objectRef = this.objectRef;
		if (objectRef != null) {
			return objectRef;
		}
		if (StringExtensions.isNotNullOrEmpty(getObjectId()) &&
				StringExtensions.isNotNullOrEmpty(getObjectType())) {
			final String type = getObjectType();
			final String actualId = getObjectId();
			this.objectRef = new ObjectRef(type, actualId);
		}
		
		// cache of object changed, so the current time task related stuff needs to be reset
		predicateForRelatedAllTimeTasks = null;
		
		return this.objectRef;
	}
	
	@DrawableRes
	public int resolveObjectTypeImageRes() {
		String objectType = getObjectType();
		if (DtoObjectType.ACTIVITY.name().equals(objectType)) {
			return R.drawable.activity;
		} else if (DtoObjectType.BUSINESSPARTNER.name().equals(objectType)) {
			return R.drawable.business_partner;
		} else if (DtoObjectType.EXPENSE.name().equals(objectType)) {
			return R.drawable.expenses;
		} else if (DtoObjectType.MATERIAL.name().equals(objectType)) {
			return R.drawable.material;
		} else if (DtoObjectType.MILEAGE.name().equals(objectType)) {
			return R.drawable.mileage;
		} else if (DtoObjectType.SALESOPPORTUNITY.name().equals(objectType)) {
			return R.drawable.opportunities;
		} else if (DtoObjectType.PRODUCTIONORDER.name().equals(objectType)) {
			return R.drawable.production_order;
		} else if (DtoObjectType.SALESORDER.name().equals(objectType)) {
			return R.drawable.sales_orders;
		} else if (DtoObjectType.SALESQUOTATION.name().equals(objectType)) {
			return R.drawable.quotations;
		} else if (DtoObjectType.SERVICECALL.name().equals(objectType)) {
			return R.drawable.service_calls;
		} else if (DtoObjectType.TIMEEFFORT.name().equals(objectType)) {
			return R.drawable.effort;
		} else if (DtoObjectType.TIMEPROJECT.name().equals(objectType)) {
			return R.drawable.time_project;
		} else {
			return R.drawable.effort;
		}
	}
	
	@Override
	public boolean canBeChargeable() {
		return Chargeable.isChargeable(getChargeOption());
	}
	
	/**
	 * A zero start time yields an empty string. A running effort gives "start - ...", and a
	 * completed one appends the duration, e.g. 5,400,000 ms of end minus start is formatted by
	 * toHHMMFromMillis as one and a half hours.
	 */
	public String fetchIntervalTimeString() {
		StringBuilder result = new StringBuilder();
		if (getStartDateTime() != 0L) {
			//startTime brauchen wir unbedingt
			result.append(TimeUtil.getTime(getStartDateTime()));
			result.append(" - ");
			if (checkIsTimeCompleted()) {
				result.append(TimeUtil.getTime(getEndDateTime()));
				result.append(" (");
					result.append(TimeUtil.toHHMMFromMillis(getEndDateTime() - getStartDateTime()));
				result.append(")");
			} else {
				result.append("...");
			}
		}
		return result.toString();
	}
	
	/**
	 * Unlike fetchIntervalTimeString, this stays empty until both start and end are set and never
	 * shows a duration.
	 */
	public String getWorkTimeIntervalString() {
		StringBuilder result = new StringBuilder();
		if (getStartDateTime() != 0L && getEndDateTime() != 0L) {
			result.append(TimeUtil.getTime(getStartDateTime()));
			result.append(" - ");
			result.append(TimeUtil.getTime(getEndDateTime()));
		}
		return result.toString();
	}
	
	/**
	 * Returns an empty string rather than null when no start time is set.
	 */
	public String getDateString() {
		long startDateTime = getStartDateTime();
		if (startDateTime != 0L) {
			return TimeUtil.getDate(startDateTime);
		}
		return "";
	}
	
	/**
	 * Same as fetchIntervalTimeString but without the bracketed duration.
	 */
	public String fetchShortIntervalTimeString() {
		StringBuilder result = new StringBuilder();
		if (getStartDateTime() != 0L) {
			result.append(TimeUtil.getTime(getStartDateTime()));
			result.append(" - ");
			if (checkIsTimeCompleted()) {
				result.append(TimeUtil.getTime(getEndDateTime()));
			} else {
				result.append("...");
			}
		}
		return result.toString();
	}
	
	/**
	 * Returns null for an unset charge option, so callers can tell "not set" apart from "No".
	 */
	public String transChargeOptionString() {
		if (!TextUtils.isEmpty(getChargeOption())) {
			if (Chargeable.isChargeable(getChargeOption())) {
				return Language.trans(R.string.Boolean_Yes_L);
			} else {
				return Language.trans(R.string.Boolean_No_L);
			}
		} else {
			return null;
		}
	}
	
	@Override
	public long fetchWorkTime(boolean removedSeconds) {
		long breakTimeInMills = TimeUnit.MINUTES.toMillis(getBreakInMinutes());
		
		//wenn breakInMinutes noch nicht vorhanden ist, aber BreakStartDateTime schon
		if ((breakTimeInMills == 0 && getEndDateTime() == 0) && getBreakStartDateTime() != 0) {
			// While the effort is still running and a break has started but no minutes are
			// recorded yet, the break counts up to the current clock.
			breakTimeInMills = System.currentTimeMillis() - getBreakStartDateTime();
		}
		
		return (removedSeconds ? fetchDurationTime() : fetchDurationTimeWithSeconds()) - breakTimeInMills;
	}
	
	@Override
	public boolean checkIsTimeCompleted() {
		return getEndDateTime() != 0;
	}
	
	
	@WorkerThread
	@Override
	public void dispatchPrefilledCreationValues(long startDateTime, long endDateTime,
			DTOTimeTask fastTask, DTOTimeSubTask workSubTask, DTOWorkTimeTask selectedBookEffortRemarks) {
		setStartDateTime(startDateTime);
		setEndDateTime(endDateTime);
		setTask(fastTask);
		setBreakInMinutes(0);
		setSubTask(workSubTask);
		
		// without a task that has a real guid, neither task nor sub task is kept
		if (getTask() == null || getTask().realGuid() == null) {
			setTask(null);
			setSubTask(null);
		}
		
		// a sub task that does not belong to the task is dropped
		if (DtoTimeTaskUtils.isUnrelatedSubTask(getTask(), getSubTask())) {
			setSubTask(null);
		}
	}
	
	@Override
	public Class<? extends Activity> pickDetailContainer() {
		return EffortDetailContainer.class;
	}
	
	/**
	 * True when a subtask is chosen or the task is flagged as offering subtasks, regardless of
	 * whether they apply to the current user.
	 */
	public boolean hasSubTaskOrAvailableSubTasks() {
		return getSubTask() != null || hasAvailableSubTasks;
	}
	
	public void setHasAvailableSubTasks(boolean hasAvailableSubTasks) {
		this.hasAvailableSubTasks = hasAvailableSubTasks;
	}
	
	/**
	 * Checks if the bound time task has any available time subtasks for the current ERP user.
	 *
	 * @return {@code true} if current time effort has any available time subtask, otherwise {@code false}.
	 */
	@WorkerThread
	public boolean checkIfTimeEffortHasAvailableSubTasks() {
		// If no profile is loaded, a null ERP user id is passed to the predicate builder.
		String erpUserId = null;
		DTOProfileObjectData profileObject = GalderelApplication.profileObject;
		if (profileObject != null) {
			erpUserId = profileObject.getErpUserId();
		}
		return getTask() != null && StringExtensions.isNotNullOrEmpty(
				DTOTimeEffortUtils.predicateForRelatedAllTimeSubTasks(this, erpUserId));
	}
	
	@NonNull
	@WorkerThread
	public String predicateForRelatedAllTimeTasks(boolean forSubTasks) {
		// The cached predicate is kept with the forSubTasks value it was built for and is rebuilt
		// when a call asks for the other variant.
		String predicate = predicateForRelatedAllTimeTasks;
		if (predicate == null || predicateForRelatedAllTimeTasksForSubTasks != forSubTasks) {
			predicate = DTOTimeEffortUtils.createPredicateForRelatedAllTimeTasks(this,
					GalderelApplication.profileObject.getErpUserId(), forSubTasks);
			predicateForRelatedAllTimeTasks = predicate;
			predicateForRelatedAllTimeTasksForSubTasks = forSubTasks;
		}
		return predicate;
	}
	
	/**
	 * Resets everything tied to the related object: task, subtask, the cached reference and the
	 * predicate. The next fetchObject call rebuilds the reference from the current id and type.
	 */
	public void bindReleatedObject() {
		setTask(null);
		setSubTask(null);
		objectRef = null;
		
		// time tasks cached here are no longer valid
		predicateForRelatedAllTimeTasks = null;
	}
	
	/**
	 * Only drops the cached reference. The predicate is still cleared indirectly, because the next
	 * fetchObject call finds no cached reference.
	 */
	public void invalidateRelatedObject() {
		objectRef = null;
	}
	
	/**
	 * Unlike bindResponsibles, this also clears task and subtask, because tasks depend on the
	 * responsible.
	 */
	public void bindResponsible(@Nullable DTOPerson responsible) {
		DTOTimeEffortUtils.setCreatePersonOfEffort(this, responsible);
		// since responsible changed the current time task needs to be null
		setTask(null);
		setSubTask(null);
		
		// time tasks cached here are no longer valid
		predicateForRelatedAllTimeTasks = null;
	}
	
	@Nullable
	public String fetchObjectListNameDes() {
		final String nameDes;
		final DTOBusinessPartner object = fetchRelatedBusinessPartner();
		if (object != null) {
			nameDes = IDescriptor.getDetailLabel(object);
		} else {
			String name = null;
			final ObjectRef objectRef = fetchObject();
			if (objectRef != null) {
				final DTOSyncObject relatedObject = objectRef.getRelatedObject();
				if (relatedObject != null) {
					name = relatedObject.fetchDisplayName();
				}
			}
			nameDes = name;
		}
		return nameDes;
	}
	
	@Override
	public void applyObjectCreationPresets(@Nullable CreatableObjectPresetValues presetValues) {
		super.applyObjectCreationPresets(presetValues);
		if (presetValues != null) {
			setChargeOption(Chargeable.booleanToChargeable(presetValues.readPresetValue(R.id.mEffortChargeable)));
		}
	}
	
	@CheckResult
	public DTOTimeEffort duplicate() {
		DTOTimeEffort copy = DTOTimeRunnableUtils.createCopy(this);
		
		// the copy is a new object, so it has no real guid yet
		copy.realGuid = null;
		
		copy.setBreakInMinutes(0);
		copy.setBreakStartDateTime(0L);
		copy.setBreakStartDateTimeTimeZone(getBreakStartDateTimeTimeZone());
		copy.setRemarks(getRemarks());
		
		long restTime = TimeUtil.minutesToMilliseconds(
				GalderelApplication.getCompanySettings()
				                    .getRestTimeBetweenEfforts()
		);
		copy.setStartDateTime(getEndDateTime() + restTime);
		copy.setStartDateTimeTimeZone(getStartDateTimeTimeZone());
		
		long defaultDuration = TimeUtil.minutesToMilliseconds(
				GalderelApplication.getCompanySettings()
				                    .getDefaultDuplicatedEffortDuration()
		);
		copy.setEndDateTime(copy.getStartDateTime() + defaultDuration);
		copy.setEndDateTimeTimeZone(getEndDateTimeTimeZone());
		
		copy.setTimeZoneId(getTimeZoneId());
		// The start and end zone ids of the copy come from the device default rather than from the
		// original.
		copy.setStartDateTimeTimeZoneId(TimeUtil.getDefaultTimeZoneId());
		copy.setEndDateTimeTimeZoneId(copy.getStartDateTimeTimeZoneId());
		copy.setBreakStartDateTimeTimeZoneId(copy.getBreakStartDateTimeTimeZoneId());
		
		copy.setChargeOption(getChargeOption());
		copy.setInternalRemarks(getInternalRemarks());
		copy.setRemarks(getRemarks());
		copy.setObjectId(getObjectId());
		copy.setObjectType(getObjectType());
		copy.setSubTask(getSubTask());
		copy.setTask(getTask());
		// The copy shares the same ObjectRef instance and subtask flag, so it needs no fresh
		// lookup.
		copy.objectRef = objectRef;
		copy.hasAvailableSubTasks = hasAvailableSubTasks;
		
		DTOTimeEffortUtils.setCreatePersonOfEffort(copy, getCreatePerson());
		
		// Clearing complete, synchronized and lastChanged makes the copy behave as an unsaved new
		// record.
		copy.setComplete(false);
		copy.setSynchronized(false);
		copy.setLastChanged(0L);
		return copy;
	}
	
	@NonNull
	@Override
	public ErrorResolutionData pickSyncConflictDescription() {
		// Falls back to the id when the display name is null or blank; the second argument is
		// always empty.
		String displayName = fetchObjectListNameDes();
		if (!StringExtensions.isNotNullNorBlank(displayName)) {
			displayName = getId();
		}
		return new ErrorResolutionData(displayName, "");
	}
	
	public boolean canBeDuplicate() {
		return true;
	}
	
	@NonNull
	@Override
	public String getScreenConfigurationDtoName() {
		// The key under which screen configuration for efforts is looked up.
		return SCREEN_CONFIG_DTO_NAME;
	}
	
}
