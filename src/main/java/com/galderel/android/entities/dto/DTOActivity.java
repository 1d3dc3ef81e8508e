/*
 * Represents an activity record (meeting, task, note, conversation, campaign, assignment and so
 * on) that can link to a related object such as a service call or business partner. It moves that
 * record between the sync JSON stream, an HTML report stream, Android parcels and the local
 * database. The link is stored as object id plus object type, with a lazily built ObjectRef cache
 * from which fetchRelatedObject, fetchBusinessPartner, fetchContact and fetchAddress fill partner,
 * contact and address on demand; setters that change the link null that cache so it is rebuilt.
 * For assignment-type activities a DTOServiceAssignment is cached, created or deleted by
 * fetchServiceAssignmentOrDelete, which save checks, deletion, follow-up creation and report
 * writing all call. Reminders are held as an offset before the start time and turned back into
 * absolute times only when the sync stream is read or written.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.RowRedirecterComponentKt;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UnsupportObject;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOActivityData;
import com.galderel.android.entities.dtoData.DTOServiceCallData;
import com.galderel.android.entities.enums.EnumActivityObjectType;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.ActivityServiceCallMerger;
import com.galderel.android.entities.util.ActivitySubjectEvaluator;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOActivityUtilsKt;
import com.galderel.android.entities.util.DTOAddressUtils;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOEmmeInstanceUtils;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.entities.util.DTOMileageUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils;
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtilsKt;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.entities.util.DTOServiceCallUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.entities.util.DTOUsedToolUtils;
import com.galderel.android.entities.util.ObjectRefUtilsKt;
import com.galderel.android.entities.util.comparators.activity.DTOActivityStartTimeEndTimeCodeComparator;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.home.timeline.DTOActivityCacheData;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.act.StartEndDateTimeValidator;
import com.galderel.android.modules.act.feedback.ActivityFeedbackDetailsContainer;
import com.galderel.android.modules.assignmentstatus.AssignmentStatusCreationContainer;
import com.galderel.android.modules.checkIn.CheckInDetailContainer;
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentDetailContainer;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer;
import com.galderel.android.modules.checkout.ServiceCheckoutDetailContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.expenseMaterials.ExpenseDetailContainer;
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.GroupCheckoutFilterContainer;
import com.galderel.android.modules.purchaseorder.PurchaseOrderDetailContainer;
import com.galderel.android.picker.AttachmentPickerActivity;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.text.TextColorAndBackground;
import com.galderel.extensions.DTOListExtentions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adds to the generated data fields the behaviour that needs the database or the UI: resolving the
 * related object, permission and lifecycle checks, stream and parcel (de)serialization, template
 * field lookup and the list of child objects that can be created from an activity.
 */
public class DTOActivity extends com.galderel.android.entities.dtoData.DTOActivityData implements IHtmlReportDataElement {

    private static final String TAG = "DTOActivity";

    /**
     * Keys of the sync JSON stream, used by readFromStream and writeToStream; most of them are
     * also template names in getFieldValueByName, so renaming one changes both the wire format and
     * template lookups.
     */
    public static final String MILESTONE = "milestone";
    public static final String HAZARD_TYPE = "hazardType";
    public static final String PROJECT_ORDINAL = "projectOrdinal";
    public static final String DURATION_IN_MINUTES = "durationInMinutes";
    private static final String SIGNATURE = "signature";
    public static final String INTERNAL_REMARKS = "internalRemarks";
    public static final String INTERNAL_REMARKS2 = "internalRemarksTwo";
    public static final String AUTO_SCHEDULING_STATUS = "autoSchedulingStatus";
    public static final String AUTO_SCHEDULING_ERROR = "autoSchedulingError";
    public static final String CANCELLATION_REASON = "cancellationReason";
    public static final String STATUS_CHANGE_REASON = "statusChangeReason";
    public static final String SCOPE = "scope";
    public static final String PLANNED_DURATION_IN_MINUTES = "plannedDurationInMinutes";
    public static final String PLANNED_DURATION_TYPE = "plannedDurationType";
    public static final String USE_ALL_EQUIPMENTS = "useAllEquipments";
    public static final String LATEST_START_DATE_TIME = "latestStartDateTime";
    public static final String PRODUCT_EXTERNAL_ID = "productExternalId";
    public static final String CREW = "crew";
    public static final String TIMEZONE_ID = "timeZoneId";
    public static final String SHIFT = "shift";
    public static final String REGION = "region";
    public static final String TEAM = "team";
    public static final String ATTACHMENTENTRYCODE_STRING = "attachmentEntryCode";

    public static final String ADDRESS_STRING = "address";
    public static final String ACTIVITY_TEMPLATE_STRING = "activityTemplate";
    public static final String BUSINESS_PROCESS_STEP_ASSIGNMENTS_STRING = "businessProcessStepAssignments";
    public static final String BUSINESSPARTNER_STRING = "businessPartner";
    public static final String CHANGELOG_STRING = "changelog";
    public static final String CHECKEDOUT_STRING = "checkedOut";
    public static final String CODE_STRING = "code";
    public static final String DUE_DATE_TIME_STRING = "dueDateTime";
    public static final String DUE_DATE_TIME_TIME_ZONE_STRING = "dueDateTimeTimeZone";
    public static final String DURATION_STRING = "duration";
    public static final String EARLIEST_START_DATE_TIME_STRING = "earliestStartDateTime";
    public static final String EARLIEST_START_DATE_TIME_TIME_ZONE_STRING = "earliestStartDateTimeTimeZone";
    public static final String ENDDATE_STRING = "endDate";
    public static final String ENDDATETIME_STRING = "endDateTime";
    public static final String ENDDATETIMETIMEZONE_STRING = "endDateTimeTimeZone";
    public static final String EQUIPMENT = "equipment";
    public static final String EXECUTION_STAGE_STRING = "executionStage";
    public static final String EXECUTION_STAGE_CANCELLED = "CANCELLED";
    /**
     * Prefix that pickCreateActivity puts before the source subject, so a source subject "Check
     * pump" becomes "Follow-up: Check pump" on the new activity.
     */
    public static final String FOLLOW_UP_L_STRING = "Follow-up: ";
    private static final String NUMBER_STRING = "number";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String PERSONAL_STRING = "personal";
    public static final String PREDECESSOR_ACTIVITIES_STRING = "predecessorActivities";
    public static final String PROJECT_PHASE_STRING = "projectPhase";
    public static final String PREVIOUSACTIVITY_STRING = "previousActivity";
    public static final String PROJECT_STRING = "project";
    public static final String REMARKS_STRING = "remarks";
    public static final String RESPONSIBLE_STRING = "responsible";
    public static final String RESPONSIBLES_STRING = "responsibles";
    public static final String REMINDERDATETIME_STRING = "reminderDateTime";
    public static final String REMINDERDATE_STRING = "reminderDate";
    public static final String SOURCE_ACTIVITY_STRING = "sourceActivity";
    public static final String STARTDATE_STRING = "startDate";
    public static final String STARTDATETIME_STRING = "startDateTime";
    public static final String STARTDATETIMETIMEZONE_STRING = "startDateTimeTimeZone";
    public static final String STATUS_STRING = "status";
    public static final String SUBJECT_STRING = "subject";
    public static final String SUBTYPE_STRING = "subType";
    public static final String TOPIC_STRING = "topic";
    public static final String TRAVEL_TIME_FROM_IN_MINUTES_STRING = "travelTimeFromInMinutes";
    public static final String TRAVEL_TIME_TO_IN_MINUTES_STRING = "travelTimeToInMinutes";
    public static final String TYPE_STRING = "type";

    public static final String ORIGIN_ACTIVITY = "originActivity";
    public static final String SERVICE_PRODUCT = "serviceProduct";
    public static final String SERVICE_WORKFLOW = "serviceWorkflow";

    public static final String SUPPORTING_PERSONS = "supportingPersons";
    public static final int MAX_SUBJECT_FIELD_LENGTH = 512;

    /*None-Syncing names*/
    public static final String ASSIGNMENT_STRING = "assignment";
    /**
     * Keys that never go to the sync stream; getFieldValueByName resolves them to database query
     * results such as efforts, materials, checkouts or attachments of this activity.
     */
    private static final String EXPENSES = "expenses";
    private static final String EFFORTS = "efforts";
    private static final String MATERIALS = "materials";
    private static final String SINGLE_CHECKOUT = "singleCheckout";
    private static final String CHECKOUT_ATTACHMENTS = "checkoutAttachments";
    private static final String GROUP_CHECKOUT = "groupCheckout";
    private static final String CHECKLISTS = "checklists";
    private static final String FOLLOWUPS = "followUps";
    public static final String ASSIGNMENT_STATUS_STRING = "assignmentStatus";
    private static final String ATTACHMENTS = "attachments";
    private static final String MILEAGES = "mileages";
    private static final String TOOLS = "tools";
    private static final String RELATED_CHECKIN = "relatedCheckIn";
    private static final String SERVICE_ASSIGNMENT = "serviceAssignment";

    private static final String CONTACT_PHONE = "contactPhone";
    private static final String VOICE_NOTE = "voiceNote";
    private static final String FEEDBACKS = "feedbacks";

    /*Icon resources*/
    private static final HashMap<String, Integer> iconMap;

    //for Html report json
    private static final String HTML_REPORT_KEY_ATTACHMENTS = "attachments";
    /**
     * Array names used only by writeToHtmlReportData for the child collections it appends after
     * the common fields; they are separate from the sync keys even where the strings match.
     */
    private static final String HTML_REPORT_KEY_CHECKLISTS = "checklistInstances";
    private static final String HTML_REPORT_KEY_EXPENSES = "expenses";
    private static final String HTML_REPORT_KEY_MATERIALS = "materials";
    private static final String HTML_REPORT_KEY_MILEAGES = "mileages";
    private static final String HTML_REPORT_KEY_TIME_EFFORTS = "timeEfforts";
    private static final String HTML_REPORT_KEY_SERVICE_ASSIGNMENTS = "serviceAssignments";
    private static final String HTML_REPORT_KEY_FEEDBACKS = "activityFeedbacks";
    private static final String HTML_REPORT_KEY_USED_TOOLS = "usedTools";

    private static final long serialVersionUID = 7L;

    static {
        // Keyed by the ActivityTypes enum names; pickTypeDrawableID upper-cases the stored type
        // before the lookup, so "task" and "TASK" both resolve to the task icon, and a type with
        // no entry falls through to 0.
        iconMap = new HashMap<>();
        iconMap.put(DTOActivityUtils.ActivityTypes.MEETING.name(), R.drawable.activity_meeting);
        iconMap.put(DTOActivityUtils.ActivityTypes.TASK.name(), R.drawable.activity_task);
        iconMap.put(DTOActivityUtils.ActivityTypes.NOTE.name(), R.drawable.activity_note);
        iconMap.put(DTOActivityUtils.ActivityTypes.OTHER.name(), R.drawable.activity_unclear);
        iconMap.put(DTOActivityUtils.ActivityTypes.CONVERSATION.name(), R.drawable.activity_phonecall);
        iconMap.put(DTOActivityUtils.ActivityTypes.ASSIGNMENT.name(), R.drawable.assignment);
        iconMap.put(DTOActivityUtils.ActivityTypes.CAMPAIGN.name(), R.drawable.activity_campaign);
    }

    /**
     * Cache of the related object, built from objectId and objectType by fetchObject or
     * fetchRelatedObject. Changing objectId or objectType does not clear it on its own, which is
     * why every method here that relinks the activity also sets it back to null.
     */
    private ObjectRef objectRef;
    /**
     * Transient and not written by writeToParcel, so after serialization or parceling it is empty
     * and getActivityCacheData builds a new one on first use.
     */
    private transient DTOActivityCacheData activityCacheData;
    /**
     * Holds the related object that is put aside while the type is ASSIGNMENT;
     * onActivityTypeChanged sets it when switching to an assignment and restores and clears it
     * when switching back, and fetchBusinessPartner falls back to it when there is no current
     * object.
     */
    private ObjectRef mSavedObjectRef;
    /**
     * Cached service assignment; fetchServiceAssignmentOrDelete fills, creates or clears it,
     * setServiceAssignment replaces it directly, and getServiceAssigment only reads it without any
     * lookup.
     */
    private DTOServiceAssignment assignment;
    private String relatedEquipmentId;
    /**
     * Checked by canBeSaved; an activity whose start and end do not pass this validator can never
     * be saved.
     */
    private StartEndDateTimeValidator startEndDateTimeValidator = new StartEndDateTimeValidator();
    /**
     * Lock state stored through setAssignmentLockedCache; null means no value has been stored yet.
     * It is neither parceled nor taken over by the copy constructor.
     */
    @Nullable
    private Boolean isAssignmentLockedCache;

    public DTOActivity() {
        super();
    }

    /**
     * Reads the four subclass fields after the superclass in exactly the order writeToParcel
     * writes them (objectRef, mSavedObjectRef, assignment, relatedEquipmentId); changing the order
     * on either side makes every parceled activity read back wrongly.
     */
    protected DTOActivity(Parcel p) {
        super(p);
        objectRef = p.readParcelable(ObjectRef.class.getClassLoader());
        mSavedObjectRef = p.readParcelable(ObjectRef.class.getClassLoader());
        assignment = p.readParcelable(DTOServiceAssignment.class.getClassLoader());
        relatedEquipmentId = p.readString();
    }

    /**
     * Copies each persisted field through its setter after the superclass copy. The cached service
     * assignment, the lock flag and the cache data are not set, so the copy resolves its
     * assignment again through fetchServiceAssignmentOrDelete when first asked.
     */
    public DTOActivity(@NonNull DTOActivity activity) {
        super(activity);

        setAddress(activity.getAddress());
        setAttachmentEntryCode(activity.getAttachmentEntryCode());
        setBusinessPartner(activity.getBusinessPartner());
        setCheckedOut(activity.getCheckedOut());
        setCode(activity.getCode());
        setContact(activity.getContact());
        setEndDateTime(activity.getEndDateTime());
        setEndDateTimeTimeZone(activity.getEndDateTimeTimeZone());
        setEquipment(activity.getEquipment());
        setObjectId(activity.getObjectId());
        setObjectType(activity.getObjectType());
        setPersonal(activity.getPersonal());
        setPreviousActivity(activity.getPreviousActivity());
        setRemarks(activity.getRemarks());
        setReminderDateTime(activity.getReminderDateTime());
        setResponsibles(activity.getResponsibles());
        setStartDateTime(activity.getStartDateTime());
        setStartDateTimeTimeZone(activity.getStartDateTimeTimeZone());
        setStatus(activity.getStatus());
        setSubject(activity.getSubject());
        setSubType(activity.getSubType());
        setTopic(activity.getTopic());
        setType(activity.getType());
        // Non - Associations
        objectRef = activity.getSavedObjectRef();
        relatedEquipmentId = activity.getRelatedEquipmentId();
        setNumber(activity.getNumber());
        setActivityTemplate(activity.getActivityTemplate());
        setBusinessProcessStepAssignments(activity.getBusinessProcessStepAssignments());
        setChangelog(activity.getChangelog());
        setDueDateTime(activity.getDueDateTime());
        setDueDateTimeTimeZone(activity.getDueDateTimeTimeZone());
        setEarliestStartDateTime(activity.getEarliestStartDateTime());
        setEarliestStartDateTimeTimeZone(activity.getEarliestStartDateTimeTimeZone());
        setExecutionStage(activity.getExecutionStage());
        setPredecessorActivities(activity.getPredecessorActivities());
        setProject(activity.getProject());
        setProjectPhase(activity.getProjectPhase());
        setProjectOrdinal(activity.getProjectOrdinal());
        setSourceActivity(activity.getSourceActivity());
        setTravelTimeFromInMinutes(activity.getTravelTimeFromInMinutes());
        setTravelTimeToInMinutes(activity.getTravelTimeToInMinutes());
        setMilestone(activity.getMilestone());
        setHazardType(activity.getHazardType());
        setDurationInMinutes(activity.getDurationInMinutes());
        setTeam(activity.getTeam());

        setShift(activity.getShift());
        setAutoSchedulingStatus(activity.getAutoSchedulingStatus());
        setInternalRemarks(activity.getInternalRemarks());
        setInternalRemarksTwo(activity.getInternalRemarksTwo());

        setRegion(activity.getRegion());

        setServiceWorkflow(activity.getServiceWorkflow());
        setAutoSchedulingError(activity.getAutoSchedulingError());
        setCancellationReason(activity.getCancellationReason());
        setPlannedDurationInMinutes(activity.getPlannedDurationInMinutes());
        setPlannedDurationType(activity.getPlannedDurationType());
        setScope(activity.getScope());
        setStatusChangeReason(activity.getStatusChangeReason());
        setSupportingPersons(activity.getSupportingPersons());
        setTimeZoneId(activity.getTimeZoneId());
        setUseAllEquipments(activity.getUseAllEquipments());

        setCrew(activity.getCrew());
        setLatestStartDateTime(activity.getLatestStartDateTime());
        setOriginActivity(activity.getOriginActivity());

        setProductExternalId(activity.getProductExternalId());
        setServiceProduct(activity.getServiceProduct());
    }

    /**
     * Builds an instance holding only the id; readFromStream uses it for previousActivity,
     * sourceActivity, originActivity and similar links to other activities.
     */
    public DTOActivity(String id) {
        super(id);
    }

    /**
     * Parcelable creator required by Android; createFromParcel delegates to the protected Parcel
     * constructor, which must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<DTOActivity> CREATOR = new Creator<DTOActivity>() {
        @Override
        public DTOActivity createFromParcel(Parcel source) {
            return new DTOActivity(source);
        }

        @Override
        public DTOActivity[] newArray(int size) {
            return new DTOActivity[size];
        }
    };

    /**
     * Starting point for every newly created activity, used both by getCreationInstance as its
     * fallback and by pickCreateActivity for follow-ups: it assigns a fresh id, prefills creation
     * dates through DTOActivityUtils and forces the status to OPEN.
     */
    private static DTOActivity onCreateDefaultActivity() {
        DTOActivity activity = new DTOActivity();
        activity.setId(IDHelper.generateNew());
        DTOActivityUtils.prefillCreationDates(activity);
        // auto adding current user as responsible
        if (GalderelApplication.profileObject != null) {
            // The current user's ERP id becomes both the create person and the single responsible;
            // when no profile object is loaded, neither is set and the responsibles list stays as
            // the superclass left it.
            activity.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));

            ArrayList<String> responsibles = new ArrayList<>();
            responsibles.add(GalderelApplication.profileObject.getErpUserId());
            activity.setResponsibles(new LazyLoadingDtoListImpl<>(DTOPerson.class, responsibles));
        }
        // Setting status equal "OPEN"
        activity.setStatus(DTOActivityUtils.ActivityStatusType.OPEN.name());
        return activity;
    }

    /**
     * Stores a new business partner and, only when it differs from the current one, drops
     * everything tied to the old one. For example, old partner A and new partner B clears object
     * id and type, contact, address and the cached ObjectRef; setting A again leaves them intact;
     * changing from A to null also clears them because A.equals(null) is false.
     */
    public void setBusinessPartnerCleanServiceCall(DTOBusinessPartner businessPartner) {
        Persistent oldBusinessPartner = this.getBusinessPartner();
        if ((oldBusinessPartner == null && businessPartner != null) || (oldBusinessPartner != null && !oldBusinessPartner.equals(businessPartner))) {
            // Called before anything is cleared or the new partner is stored, so the evaluator
            // still sees the old object, contact and address on this activity.
            ActivitySubjectEvaluator.onBusinessPartnerChanged(this, businessPartner);
            setObjectId(null);
            setObjectType(null);
            setContact(null);
            setAddress(null);
            objectRef = null;
        }
        setBusinessPartner(businessPartner);
    }

    /**
     * Related-Object function
     */

    public void setObjectServiceCallLeaveBusinessPartner(DTOServiceCall serviceCall) {
        // With null only the object link and its cache are removed; unlike
        // setBusinessPartnerCleanServiceCall, business partner, contact and address stay as they
        // were. A non-null call is merged through setObjectServiceCall.
        if (serviceCall == null) {
            setObjectId(null);
            setObjectType(null);
            objectRef = null;
        } else {
            setObjectServiceCall(serviceCall);
        }
    }

    /**
     * Hands all merging to ActivityServiceCallMerger, which receives this activity and the
     * possibly null service call; every field change that comes from linking a service call
     * happens inside updateActivityWithServiceCall.
     */
    public void setObjectServiceCall(@Nullable DTOServiceCall serviceCall) {
        ActivityServiceCallMerger activityServiceCallMerger = new ActivityServiceCallMerger(this, serviceCall);
        activityServiceCallMerger.updateActivityWithServiceCall();

    }

    /**
     * Clears contact, address, business partner and the ObjectRef cache but keeps objectId and
     * objectType. That exact state is what the third branch of fetchRelatedObject needs, so a
     * later fetchRelatedObject rebuilds partner, contact and address from the id and type.
     */
    public void bindRelatedObject() {
        setContact(null);
        setAddress(null);
        setBusinessPartner(null);
        objectRef = null;
    }

    /**
     * Returns the assignment only while isValidAssignmentWithResponsibilities holds, and otherwise
     * removes it. Valid case: the cache wins, then a database lookup, and if none exists and this
     * activity's lastChanged is 0 a new one is created and persisted. Invalid case: an existing
     * assignment is deleted locally when its own lastChanged is 0, or marked deleted for sync
     * otherwise, and null is returned. Callers such as canBeSaved and writeToHtmlReportData
     * therefore create or delete records as a side effect.
     */
    @Nullable
    public DTOServiceAssignment fetchServiceAssignmentOrDelete() {
        if (isValidAssignmentWithResponsibilities()) {
            if (assignment != null) {
                return assignment;
            }
            assignment = DTOActivityUtils.fetchServiceAssignment(this);
            if (assignment != null) {
                // The boolean result is ignored; the call is made on the fetched assignment before
                // it is cached and returned.
                assignment.getDTOAvailable();
            } else {
                // A new assignment is only created for an activity whose lastChanged is 0; for any
                // other activity a missing assignment stays missing and null is returned.
                if (getLastChanged() == 0) {
                    assignment = DTOServiceAssignment.createNewInstance(this);
                    IRepository repository = RepositoryProvider.getRepository();
                    repository.newOrUpdateObj(assignment);
                }
            }

            return assignment;
        } else {
            // not a valid assignment anymore: delete the related service assignment
            if (assignment == null) {
                // Looks the assignment up even when nothing is cached, so one that was never
                // loaded in this session is still found and removed.
                assignment = DTOActivityUtils.fetchServiceAssignment(this);
            }

            if (assignment != null) {
                // Zero lastChanged, the same test canBeDeleted uses, means the assignment and its
                // related objects are deleted directly; otherwise it is only marked as deleted
                // through DTOSyncObjectUtils.
                if (assignment.getLastChanged() == 0) {
                    assignment.getDTOAvailable();
                    assignment.deleteRelatedObjs();
                } else {
                    DTOSyncObjectUtils.markAsDeleted(assignment);
                }
            }

            // Clears the cache in every invalid case, so getServiceAssigment returns null
            // afterwards.
            assignment = null;
            return null;
        }
    }

    @Nullable
    public Boolean isAssignmentLockedCache() {
        return isAssignmentLockedCache;
    }

    public void setAssignmentLockedCache(Boolean assignmentLockedCache) {
        isAssignmentLockedCache = assignmentLockedCache;
    }

    /**
     * Uses defaultContactOnly = true, so only the related object's default contact is ever picked
     * through this overload.
     */
    public ObjectRef fetchRelatedObject() {
        return fetchRelatedObject(true);
    }

    /**
     * This function is used to return ObjectRef object based on the Activity
     * object
     *
     * @param defaultContactOnly select default contact only
     * @return ObjectRef object, may be null when no related object is found
     */
    public ObjectRef fetchRelatedObject(boolean defaultContactOnly) {
        // First branch: no cache, no object id and type, but a contact is set. The contact's
        // related object becomes the business partner, and if there is one the activity is linked
        // to it as BUSINESSPARTNER with that partner's real guid and its address is filled. The
        // cache is returned even when it stays null because the contact has no related object.
        if (objectRef == null && JavaUtils.isNullOrEmptyString(getObjectId()) && JavaUtils.isNullOrEmptyString(getObjectType()) && getContact() != null) {
            setBusinessPartner(getContact().getRelateObject());
            if (getBusinessPartner() != null) {
                setObjectType(EnumActivityObjectType.BUSINESSPARTNER.name());
                setObjectId(getBusinessPartner().realGuid());
                objectRef = new ObjectRef(getObjectType(), getObjectId(), getBusinessPartner());
                setAddress(fetchAddress());
            }
            return objectRef;
        } else if (getContact() != null) {
            // Second branch: a contact exists but the first branch did not apply, so only the
            // cache is resolved from id and type; partner, contact and address are left untouched.
            return fetchObject();
        } else if (objectRef == null && StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType()) && getContact() == null && getAddress() == null) {
            // fetch related businessPartner, contact & address
            objectRef = new ObjectRef(getObjectType(), getObjectId());
            // Third branch, reached only with no cache, non-empty id and type, and neither contact
            // nor address, for example right after bindRelatedObject. The order matters:
            // fetchBusinessPartner and fetchContact read the ObjectRef built just above, and
            // fetchAddress can fall back to the partner set here.
            setBusinessPartner(fetchBusinessPartner());
            setContact(fetchContact(defaultContactOnly));
            setAddress(fetchAddress());
        }
        // Any other state returns the existing cache unchanged, which may be null when id or type
        // is missing.
        return objectRef;
    }

    /**
     * this function is used for checking whether {@link #getType()} is
     * {@link DTOActivityUtils.ActivityTypes#ASSIGNMENT} and a related object is set
     *
     * @return {@code true} whenever this activity is assignment case
     */
    public boolean isValidAssignment() {
        // Requires type ASSIGNMENT in any letter case and both object id and type non-empty; an
        // assignment-type activity without a linked object is not a valid assignment, and
        // fetchServiceAssignmentOrDelete then deletes its service assignment.
        return DTOActivityUtils.ActivityTypes.ASSIGNMENT.name().equalsIgnoreCase(getType()) &&
                StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType());
    }

    public final boolean isValidAssignmentWithResponsibilities() {
        // Adds the responsible check that fetchServiceAssignmentOrDelete uses to decide between
        // keeping or creating an assignment and deleting it.
        return isValidAssignment() && DTOActivityUtils.hasResponsible(this);
    }

    /**
     * Returns the stored address if any; otherwise derives one from the related object, or from
     * the business partner when there is no related object, stores it through setAddress and
     * returns it. It returns null when neither source exists or the related object is an
     * UnsupportObject.
     */
    @Nullable
    public DTOAddress fetchAddress() {
        if (getAddress() != null) {
            return getAddress();
        }

        DTOSyncObject dto = objectRef != null ? objectRef.getRelatedObject() : null;
        if (dto == null) {
            dto = getBusinessPartner();
        }

        if (dto == null || dto instanceof UnsupportObject) {
            return null;
        }

        // For an assignment linked to a service call, the service call's display address wins;
        // otherwise a business partner gives its own default address and any other object gives
        // the default address of its related business partner.
        if (isTypeAssignment() && dto instanceof DTOServiceCall) {
            setAddress(((DTOServiceCall) dto).loadServiceCallAddressForDisplayOnActivity(true));
        } else {
            if (dto instanceof DTOBusinessPartner) {
                setAddress(DTOAddressUtils.queryForDefaultAddress(DTOAddress.AddressObjectType.BUSINESSPARTNER.name(), dto.getId()));
            } else {
                setAddress(DTOAddressUtils.queryForDefaultAddressOfRelatedBusinessPartner(dto, dto.getId()));
            }
        }

        return getAddress();
    }

    /**
     * Unlike fetchRelatedObject(), this overload passes false and so falls back to any related
     * contact when no default contact is found.
     */
    @Nullable
    public DTOContact fetchContact() {
        return fetchContact(false);
    }

    /**
     * Returns the stored contact if set; otherwise queries by the related object (or the business
     * partner when there is none) and stores the match. With defaultContactOnly = false a second,
     * wider query runs only when the default-contact query did not set a contact.
     */
    @Nullable
    public DTOContact fetchContact(boolean defaultContactOnly) {
        if (getContact() != null) {
            return getContact();
        }

        DTOSyncObject dto = objectRef == null ? null : objectRef.getRelatedObject();
        if (dto == null) {
            dto = getBusinessPartner();
        }
        // An UnsupportObject or missing source gives no contact and no query is run.
        if (dto == null || dto instanceof UnsupportObject) {
            return null;
        }

        // try the default contact first, then any related contact unless only the default is wanted
        String where = DTOContact.predicateForRelatedDefaultAllContact(dto.getClass(), dto.realGuid());
        fetchContact(where);

        if (getContact() == null && !defaultContactOnly) {
            where = DTOContact.predicateForRelatedAllContacts(dto.getClass(), dto.realGuid());
            fetchContact(where);
        }

        return getContact();
    }

    /**
     * Adopts a contact only when the query returns exactly one row. With two matching contacts,
     * for instance, neither is chosen and the current contact stays as it was; only a null cursor
     * sets the contact to null.
     */
    private void fetchContact(String where) {
        String sql = "select id from " + DBUtilities.getReguarTableName(DTOContact.class) + " where " + where;
        Cursor c = RepositoryProvider.getRepository().queryObjs(sql);
        if (c != null) {
            if (c.getCount() == 1) {
                c.moveToFirst();
                setContact(new DTOContact(c.getString(0)));
            }
            c.close();
        } else {
            setContact(null);
        }
    }

    /**
     * Writes the phone into the current contact object; with no contact set the call has no effect
     * and the phone is lost.
     */
    public void setContactPhone(String phone) {
        if (this.getContact() != null) {
            this.getContact().setOfficePhone(phone);
        }
    }

    public String getRelatedEquipmentId() {
        return relatedEquipmentId;
    }

    /**
     * Only stores the id; it is carried through parceling and the copy constructor but used
     * nowhere else in this class.
     */
    public void updateRelatedEquipmentId(@Nullable String relatedEquipmentId) {
        this.relatedEquipmentId = relatedEquipmentId;
    }

    /**
     * This function is used to update the related object based on the
     * current type and the type just changed.
     *
     * @param newType type of the activity just changed
     */
    public void onActivityTypeChanged(String newType) {
        // Both flags are computed before any change, because setType is called later and would
        // change what isTypeAssignment returns.
        boolean isAssignment = isTypeAssignment();
        boolean willAssignment = JavaUtils.equalsEnum(newType, DTOActivityUtils.ActivityTypes.ASSIGNMENT);

        if (!isAssignment && willAssignment) {
            // Non-assignment becoming an assignment while linked to a service call: the service
            // call is resolved through the cache and merged into the activity.
            if (JavaUtils.equalsEnum(getObjectType(), DtoObjectType.SERVICECALL)) {
                objectRef = fetchObject();
                DTOSyncObject relateObj = objectRef.getRelatedObject();
                if (relateObj != null) {
                    // The type is set before merging, so the activity already counts as an
                    // assignment while setObjectServiceCall applies the service call; it is set
                    // again at the end of the method.
                    setType(newType);
                    setObjectServiceCall((DTOServiceCall) relateObj);
                }
            } else {
                // Any other linked object is put aside in mSavedObjectRef so it can be restored if
                // the type later changes back.
                mSavedObjectRef = fetchObject();

                // When the put-aside object is an equipment and no equipment is set yet, it moves
                // into the equipment field, so it stays visible on the assignment.
                if (mSavedObjectRef != null && getEquipment() == null) {
                    DTOSyncObject relatedObject = mSavedObjectRef.getRelatedObject();
                    if (relatedObject instanceof DTOEquipment) {
                        setEquipment((DTOEquipment) relatedObject);
                    }
                }

                // The assignment starts unlinked: object id and type are cleared and
                // bindRelatedObject drops contact, address, partner and cache.
                setObjectType(null);
                setObjectId(null);
                bindRelatedObject();
            }
        } else if (isAssignment && !willAssignment) {
            // From Assignment to a generic type
            // Refresh here
            if (mSavedObjectRef != null) {
                // Assignment becoming a generic type: the put-aside id and type are restored, then
                // bindRelatedObject followed by fetchRelatedObject rebuilds partner, contact and
                // address from them. Nothing is restored when no object was put aside.
                setObjectType(mSavedObjectRef.getObjectType());
                setObjectId(mSavedObjectRef.getObjectId());
                bindRelatedObject();
                fetchRelatedObject();
                // Compares by reference; the equipment field is cleared only when it still holds
                // the same object that was moved there from the saved reference.
                if (mSavedObjectRef.getRelatedObject() == getEquipment()) {
                    setEquipment(null);
                }
                mSavedObjectRef = null;
            }
        }

        // Runs on every call, including when neither branch applies or the type does not change.
        setType(newType);
    }

    /**
     * Offsets are milliseconds before the start time, matching their labels: 300000 = 5 min,
     * 900000 = 15 min, 1800000 = 30 min, 3600000 = 1 h (60 × 60 × 1000), 7200000 = 2 h, 86400000 =
     * 1 day, 172800000 = 2 days. Each item also gets the current reminder value, and the list
     * order is the order shown to the user.
     */
    public ArrayList<TextArrayPickerItem> pickReminderDateTimeDescriptor() {
        ArrayList<TextArrayPickerItem> textItems = new ArrayList<>();
        long srcDate = getReminderDateTime();

        TextArrayPickerItem reminderDateItem = new TextArrayPickerItem(
                Language.trans(R.string.Reminder_5MinutesBefore_L), 300000L,
                srcDate);
        TextArrayPickerItem reminder15MinutesBeforeItem = new TextArrayPickerItem(
                Language.trans(R.string.Reminder_15MinutesBefore_L),
                900000L, srcDate);
        TextArrayPickerItem reminder30MinutesBeforeItem = new TextArrayPickerItem(
                Language.trans(R.string.Reminder_30MinutesBefore_L), 1800000L, srcDate);
        TextArrayPickerItem reminder1HourBeforeItem = new TextArrayPickerItem(
                Language.trans(R.string.Reminder_1HourBefore_L),
                3600000L, srcDate);
        TextArrayPickerItem reminder2HourBeforeItem = new TextArrayPickerItem(
                Language.trans(R.string.Reminder_2HoursBefore_L),
                7200000L, srcDate);
        TextArrayPickerItem reminder1DayBeforeItem = new TextArrayPickerItem(
                Language.trans(R.string.Reminder_1DayBefore_L),
                86400000L, srcDate);
        TextArrayPickerItem reminder2DaysBeforeItem = new TextArrayPickerItem(
                Language.trans(R.string.Reminder_2DaysBefore_L),
                172800000L, srcDate);

        textItems.add(reminderDateItem);
        textItems.add(reminder15MinutesBeforeItem);
        textItems.add(reminder30MinutesBeforeItem);
        textItems.add(reminder1HourBeforeItem);
        textItems.add(reminder2HourBeforeItem);
        textItems.add(reminder1DayBeforeItem);
        textItems.add(reminder2DaysBeforeItem);
        return textItems;
    }

    /**
     * Maps the stored offset back to its label; any value outside the seven picker offsets,
     * including 0 for no reminder, gives an empty string.
     */
    public String pickReminderDateTimeString() {
        long reminderDate = getReminderDateTime();

        if (getReminderDateTime() == 300000L) {
            return Language.trans(R.string.Reminder_5MinutesBefore_L);

        } else if (reminderDate == 900000L) {
            return Language.trans(R.string.Reminder_15MinutesBefore_L);

        } else if (reminderDate == 1800000L) {
            return Language.trans(R.string.Reminder_30MinutesBefore_L);

        } else if (reminderDate == 3600000L) {
            return Language.trans(R.string.Reminder_1HourBefore_L);

        } else if (reminderDate == 7200000L) {
            return Language.trans(R.string.Reminder_2HoursBefore_L);

        } else if (reminderDate == 86400000L) {
            return Language.trans(R.string.Reminder_1DayBefore_L);

        } else if (reminderDate == 172800000L) {
            return Language.trans(R.string.Reminder_2DaysBefore_L);
        }
        return "";
    }

    public ArrayList<TextArrayPickerItem> pickStatusDescriptor() {
        // Passes the current status, so the status picker list can depend on where the activity is
        // now.
        return DTOActivityUtils.pickStatusDescriptor(getStatus());
    }

    public ArrayList<TextArrayPickerItem> pickTypeDescriptor() {
        // Passes whether the user may create service assignments, so the list of offered types can
        // depend on that permission.
        boolean hasAssignment = DTOServiceAssignment.hasCreatePermission();
        return DTOActivityUtils.pickTypeDescriptor(getType(), hasAssignment);
    }

    /**
     * Used for displaying the status name of the activity
     *
     * @return the translated status, or the locked label when the assignment is locked
     */
    @Nullable
    public String pickStatusTransformation() {
        // A locked assignment shows the locked label whatever its stored status; a null or empty
        // status is returned unchanged instead of being translated.
        if (DTOActivityUtils.isAssignmentLockedCheckCache(this)) {
            return Language.trans(R.string.ActivityDetails_Status_LOCKED_L);
        }
        String status = getStatus();

        return StringExtensions.isNotNullOrEmpty(status) ? DTOActivityUtils.pickStatusTransformation(status) : status;
    }

    public boolean isTypeAssignment() {
        return JavaUtils.equalsEnum(getType(), DTOActivityUtils.ActivityTypes.ASSIGNMENT);
    }

    @DrawableRes
    public int pickTypeDrawableID() {
        // A follow-up always gets the follow-up icon, before its type is looked at.
        if (getPreviousActivity() != null) {
            return R.drawable.followup;
        }
        // Upper-cased to match the enum-name keys of iconMap; a null or empty type becomes "" and
        // so finds no entry.
        String type = StringExtensions.isNotNullOrEmpty(getType()) ? StringExtensions.toUpperCase(getType(), false) : "";

        if (iconMap.containsKey(type)) {
            return iconMap.get(type);
        }
        // 0 is returned for unknown types, so callers get no drawable id for them.
        return 0;
    }

    /**
     * Returns the first attachment of AAC type linked to this activity through objectId and the
     * ACTIVITY object type, or null when there is none or the query gives no cursor; only the id
     * is read, the attachment fields are not loaded here.
     */
    public DTOAttachment fetchVoiceAttachment() {
        DTOAttachment attacchment = null;
        String sql_string = "select id" + " from " + com.galderel.android.database.DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=? and type=?";
        Cursor c = RepositoryProvider.getRepository().queryObjs(sql_string, new String[]{realGuid(), DTOAttachment.EnumAttachmentObjectType.ACTIVITY.name(), EnumAttachmentType.AAC.name()});
        if (c != null) {
            if (c.moveToFirst()) {

                attacchment = new DTOAttachment(c.getString(c.getColumnIndex("id")));
            }
            c.close();
        }

        return attacchment;
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ActivityDetailContainer.class;
    }

    public boolean canBeOpenOrClose() {
        // Only editable non-assignment activities qualify, and then only when the status is open
        // or the activity has not been synchronized yet.
        return (this.canBeEdited() && !isTypeAssignment()) && (DTOActivityUtils.isStatusOpen(this) || !this.isSynchronized());
    }

    public boolean canCloseAssignment() {
        // An assignment can be closed only while its status is open and it has already been
        // checked out.
        return isTypeAssignment() && DTOActivityUtils.isStatusOpen(this) && getCheckedOut();
    }

    /**
     * A time effort with endDateTime 0 has no end yet; the count query reports whether any such
     * effort points to this activity.
     */
    public boolean hasTimeEffortLinkedInStopWatchMode() {
        String sql = "select count(id) from " + DBUtilities.getReguarTableName(DTOTimeEffort.class)
                + " where objectId = '" + realGuid() + "' and endDateTime = 0 limit 1";

        int count = DBUtilities.getCountFromCursor(RepositoryProvider.getRepository().queryObjs(sql));
        return (count > 0);
    }

    /**
     * The end is set to one hour after the start with the start's time zone; e.g. start 1000000
     * gives end 4600000. With no start (0) the end is left as it is.
     */
    public void bindEndDateTimeByStartDateTime() {
        if (this.getStartDateTime() != 0) {
            // one hour after the start
            this.setEndDateTime(this.getStartDateTime() + 3600000L);
            this.setEndDateTimeTimeZone(this.getStartDateTimeTimeZone());
        }
    }

    /**
     * The reminder is stored as an offset before the start, so with no start it is cleared; a
     * non-zero start leaves the reminder untouched.
     */
    public void bindReminderDateByStartDateTime() {
        if (getStartDateTime() == 0L) {
            this.setReminderDateTime(0);
        }
    }

    public boolean hasUnclosedMandatoryChecklistInstance() {
        // The predicate comes from DTOChecklistInstanceUtils and deleted instances are filtered
        // out; the activity has such checklists when the count is at least one.
        String externalWhereClause = DTOChecklistInstanceUtils.predicateOpenedMandatoryRelatedObject(this.realGuid());
        String finalWhereClause = FilterUtils.addExcludeDeletedDtosFilter(externalWhereClause);
        String sql = "select count(id) from " + DBUtilities.getReguarTableName(DTOChecklistInstance.class) + " where " + finalWhereClause + " limit 1";
        int count = DBUtilities.getCountFromCursor(RepositoryProvider.getRepository().queryObjs(sql));
        return (count > 0);
    }

    public boolean hasUnclosedChecklistInstance() {
        int count = fetchUnclosedChecklistInstancesCount();
        return (count > 0);
    }

    /**
     * Counts checklist instances of this activity with closed = 0, excluding deleted ones. The
     * trailing limit 1 does not cap the number: a count query returns one row holding the full
     * count.
     */
    public int fetchUnclosedChecklistInstancesCount() {
        String externalWhereClause = "objectId = '" + this.realGuid() + "' and closed = 0";
        String finalWhereClause = FilterUtils.addExcludeDeletedDtosFilter(externalWhereClause);
        String sql = "select count(id) from " + DBUtilities.getReguarTableName(DTOChecklistInstance.class) + " where " + finalWhereClause + " limit 1";
        return DBUtilities.getCountFromCursor(RepositoryProvider.getRepository().queryObjs(sql));
    }

    /**
     * Reads one activity JSON object. For each key the superclass gets the first chance; the long
     * chain below handles the activity fields, and any key neither knows is skipped. After the
     * object ends, the absolute reminder time is turned into an offset from the start.
     */
    @Override
    public boolean readFromStream(SyncStreamReader jsonReader, String name) throws GalderelException {
        try {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                // A key consumed by the superclass never reaches the chain below, so a field known
                // to both is always read by the superclass.
                if (super.readFromStream(jsonReader, key)) {
                    continue;
                }

                if (key.equals(ADDRESS_STRING)) {
                    setAddress(new DTOAddress(jsonReader.readId()));
                } else if (key.equals(ATTACHMENTENTRYCODE_STRING)) {
                    setAttachmentEntryCode(jsonReader.nextString());
                } else if (key.equals(BUSINESSPARTNER_STRING)) {
                    DTOBusinessPartner bp = new DTOBusinessPartner(jsonReader.readId());
                    setBusinessPartner(bp);
                } else if (key.equals(CHECKEDOUT_STRING)) {
                    setCheckedOut(jsonReader.nextBoolean());
                } else if (key.equals(CODE_STRING)) {
                    setCode(jsonReader.nextString());
                } else if (key.equals("contact")) {
                    setContact(new DTOContact(jsonReader.readId()));
                } else if (key.equals(ENDDATETIME_STRING)) {
                    // Dates arrive as absolute values and their time-zone companion is reset to 0;
                    // the same happens for start, due and earliest-start dates below.
                    long ls = jsonReader.readNextDateTime(true);
                    setEndDateTime(ls);
                    setEndDateTimeTimeZone(0);
                } else if (key.equals(EQUIPMENT)) {
                    setEquipment(new DTOEquipment(jsonReader.readId()));
                } else if (key.equals(OBJECT_STRING)) {
                    // The related object comes nested as {objectId, objectType}; other keys inside
                    // it are skipped, and the reader must be closed with endObject before the
                    // outer loop continues.
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String objectKey = jsonReader.nextName();
                        if (objectKey.equals(OBJECTID_STRING)) {
                            setObjectId(jsonReader.readId());
                        } else if (objectKey.equals(OBJECTTYPE_STRING)) {
                            setObjectType(jsonReader.nextString());
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                } else if (key.equals(PERSONAL_STRING)) {
                    setPersonal(jsonReader.nextBoolean());
                } else if (key.equals(PREVIOUSACTIVITY_STRING)) {
                    setPreviousActivity(new DTOActivity(jsonReader.readId()));
                } else if (key.equals(REMARKS_STRING)) {
                    setRemarks(jsonReader.nextString());
                } else if (key.equals(REMINDERDATETIME_STRING)) {
                    setReminderDateTime(jsonReader.readNextDateTime(true));
                } else if (key.equals(RESPONSIBLES_STRING)) {
                    // List of persons
                    setResponsibles(new LazyLoadingDtoListImpl<>(jsonReader.nextDTOListAsId(DTOPerson.class)));
                } else if (key.equals(STARTDATETIME_STRING)) {
                    long ls = jsonReader.readNextDateTime(true);
                    setStartDateTime(ls);
                    setStartDateTimeTimeZone(0);
                } else if (key.equals(STATUS_STRING)) {
                    setStatus(jsonReader.nextString());
                } else if (key.equals(SUBJECT_STRING)) {
                    setSubject(jsonReader.nextString());
                } else if (key.equals(SUBTYPE_STRING)) {
                    setSubType(new DTOActivitySubType(jsonReader.readId()));
                } else if (key.equals(TOPIC_STRING)) {
                    setTopic(new DTOActivityTopic(jsonReader.readId()));
                } else if (key.equals(TYPE_STRING)) {
                    setType(jsonReader.nextString());
                } else if (key.equals(NUMBER_STRING)) {
                    setNumber(jsonReader.nextString());
                } else if (key.equals(ACTIVITY_TEMPLATE_STRING)) {
                    setActivityTemplate(new DTOActivityTemplate(jsonReader.readId()));
                } else if (key.equals(BUSINESS_PROCESS_STEP_ASSIGNMENTS_STRING)) {
                    // Each array element becomes one embedded step assignment read by its own
                    // readFromStream; the array is closed only after the list has been stored.
                    jsonReader.beginArray();
                    List<BusinessProcessStepAssignmentEmbedded> embeddedLists = new ArrayList<BusinessProcessStepAssignmentEmbedded>();
                    while (jsonReader.hasNext()) {
                        BusinessProcessStepAssignmentEmbedded embedded = new BusinessProcessStepAssignmentEmbedded();
                        embedded.readFromStream(jsonReader);
                        embeddedLists.add(embedded);
                    }
                    ILazyLoadingDtoList<BusinessProcessStepAssignmentEmbedded> businessProcessStepAssignmentsLazyList = new LazyLoadingDtoListImpl<>(embeddedLists);
                    setBusinessProcessStepAssignments(businessProcessStepAssignmentsLazyList);
                    jsonReader.endArray();
                } else if (key.equals(CHANGELOG_STRING)) {
                    setChangelog(jsonReader.nextString());
                } else if (key.equals(DUE_DATE_TIME_STRING)) {
                    setDueDateTime(jsonReader.readNextDateTime(true));
                    setDueDateTimeTimeZone(0);
                } else if (key.equals(EARLIEST_START_DATE_TIME_STRING)) {
                    setEarliestStartDateTime(jsonReader.readNextDateTime(true));
                    setEarliestStartDateTimeTimeZone(0);
                } else if (key.equals(EXECUTION_STAGE_STRING)) {
                    setExecutionStage(jsonReader.nextString());
                } else if (key.equals(PREDECESSOR_ACTIVITIES_STRING)) {
                    setPredecessorActivities(new LazyLoadingDtoListImpl<>(jsonReader.nextDTOListAsId(DTOActivity.class)));
                } else if (key.equals(PROJECT_STRING)) {
                    setProject(new DTOProject(jsonReader.readId()));
                } else if (key.equals(PROJECT_PHASE_STRING)) {
                    setProjectPhase(new DTOProjectPhase(jsonReader.readId()));
                } else if (key.equals(SOURCE_ACTIVITY_STRING)) {
                    setSourceActivity(new DTOActivity(jsonReader.readId()));
                } else if (key.equals(TRAVEL_TIME_FROM_IN_MINUTES_STRING)) {
                    setTravelTimeFromInMinutes(jsonReader.nextInt());
                } else if (key.equals(TRAVEL_TIME_TO_IN_MINUTES_STRING)) {
                    setTravelTimeToInMinutes(jsonReader.nextInt());
                } else if (key.equals(MILESTONE)) {
                    setMilestone(jsonReader.nextBoolean());
                } else if (key.equals(HAZARD_TYPE)) {
                    setHazardType(jsonReader.nextString());
                } else if (key.equals(PROJECT_ORDINAL)) {
                    setProjectOrdinal(jsonReader.nextBigDecimal());
                } else if (key.equals(DURATION_IN_MINUTES)) {
                    setDurationInMinutes(jsonReader.nextInt());
                } else if (key.equals(TEAM)) {
                    setTeam(new DTOTeam(jsonReader.readId()));
                } else if (key.equals(SHIFT)) {
                    setShift(new DTOShift(jsonReader.readId()));
                } else if (key.equals(AUTO_SCHEDULING_STATUS)) {
                    setAutoSchedulingStatus(jsonReader.nextString());
                } else if (key.equals(INTERNAL_REMARKS)) {
                    setInternalRemarks(jsonReader.nextString());
                } else if (key.equals(INTERNAL_REMARKS2)) {
                    setInternalRemarksTwo(jsonReader.nextString());
                } else if (key.equals(REGION)) {
                    setRegion(new DTORegion(jsonReader.readId()));
                } else if (key.equals(SERVICE_WORKFLOW)) {
                    setServiceWorkflow(new DTOServiceWorkflow(jsonReader.readId()));
                } else if (key.equals(AUTO_SCHEDULING_ERROR)) {
                    setAutoSchedulingError(jsonReader.nextString());
                } else if (key.equals(CANCELLATION_REASON)) {
                    setCancellationReason(jsonReader.nextString());
                } else if (key.equals(PLANNED_DURATION_IN_MINUTES)) {
                    setPlannedDurationInMinutes(jsonReader.nextInt());
                } else if (key.equals(PLANNED_DURATION_TYPE)) {
                    setPlannedDurationType(jsonReader.nextString());
                } else if (key.equals(SCOPE)) {
                    setScope(jsonReader.nextString());
                } else if (key.equals(STATUS_CHANGE_REASON)) {
                    setStatusChangeReason(jsonReader.nextString());
                } else if (key.equals(SUPPORTING_PERSONS)) {
                    setSupportingPersons(new LazyLoadingDtoListImpl<>(jsonReader.nextDTOListAsId(DTOPerson.class)));
                } else if (key.equals(TIMEZONE_ID)) {
                    setTimeZoneId(jsonReader.nextString());
                } else if (key.equals(USE_ALL_EQUIPMENTS)) {
                    setUseAllEquipments(jsonReader.nextBoolean());
                } else if (key.equals(CREW)) {
                    setCrew(new DTOCrew(jsonReader.readId()));
                } else if (key.equals(LATEST_START_DATE_TIME)) {
                    // Read as a plain long, unlike the other date fields that use
                    // readNextDateTime; writeToStream writes it the same way as a plain value.
                    setLatestStartDateTime(jsonReader.nextLong());
                } else if (key.equals(ORIGIN_ACTIVITY)) {
                    setOriginActivity(new DTOActivity(jsonReader.readId()));

                } else if (key.equals(PRODUCT_EXTERNAL_ID)) {
                    setProductExternalId(jsonReader.nextString());

                } else if (key.equals(SERVICE_PRODUCT)) {
                    setServiceProduct(new DTOItem(jsonReader.readId()));
                } else {
                    // Unknown keys are skipped so newer server fields do not break reading.
                    jsonReader.skipValue();
                }
            }

            jsonReader.endObject();
            // Runs after the whole object is read because the start may come after the reminder in
            // the JSON. Example: start 36000000 and reminder 35100000 give an offset of 900000,
            // which pickReminderDateTimeString shows as 15 minutes before; a reminder of 0 stays
            // 0.
            if (getReminderDateTime() != 0)
                this.setReminderDateTime(
                        getStartDateTime() - getReminderDateTime());
            return true;
        } catch (IOException e) {
            // Stream I/O failures are rethrown as a JSON-type GalderelException with the original
            // message.
            throw new GalderelException(
                    GalderelException.Error.JsonException, "IOException",
                    e.getMessage(), null);
        }
    }

    /**
     * Writes the fields shared by the sync stream and the HTML report. The flag is passed to each
     * association writer and picks between full report data and id arrays for responsibles and
     * supporting persons.
     */
    private void writeCommonFields(@NonNull IStreamWriter jsonWriter, boolean isHtmReport) throws IOException {
        writeString(jsonWriter, CHANGELOG_STRING, getChangelog());
        // Booleans and minute counts are always written, while dates are written only when
        // non-zero.
        jsonWriter.name(CHECKEDOUT_STRING).value(getCheckedOut());
        writeString(jsonWriter, CODE_STRING, getCode());
        if (this.getDueDateTime() != 0) {
            jsonWriter.name(DUE_DATE_TIME_STRING).writeDateTime(getDueDateTime(), true);
        }
        jsonWriter.name(DURATION_IN_MINUTES).value(getDurationInMinutes());
        if (this.getEarliestStartDateTime() != 0) {
            jsonWriter.name(EARLIEST_START_DATE_TIME_STRING).writeDateTime(getEarliestStartDateTime(), true);
        }
        if (this.getEndDateTime() != 0) {
            jsonWriter.name(ENDDATETIME_STRING).writeDateTime(getEndDateTime(), true);
        }
        writeString(jsonWriter, EXECUTION_STAGE_STRING, getExecutionStage());
        writeString(jsonWriter, HAZARD_TYPE, getHazardType());
        jsonWriter.name(MILESTONE).value(getMilestone());
        writeString(jsonWriter, NUMBER_STRING, getNumber());
        jsonWriter.name(PERSONAL_STRING).value(getPersonal());
        writeString(jsonWriter, REMARKS_STRING, getRemarks());
        // Turns the stored offset back into an absolute time; start 36000000 with offset 900000 is
        // written as 35100000, the inverse of the conversion at the end of readFromStream.
        if (this.getReminderDateTime() != 0) {
            jsonWriter.name(REMINDERDATETIME_STRING).writeDateTime(
                    getStartDateTime() - getReminderDateTime(), true);
        }
        if (this.getStartDateTime() != 0) {
            jsonWriter.name(STARTDATETIME_STRING).writeDateTime(getStartDateTime(), true);
        }
        writeString(jsonWriter, STATUS_STRING, getStatus());
        writeString(jsonWriter, SUBJECT_STRING, getSubject());
        jsonWriter.name(TRAVEL_TIME_FROM_IN_MINUTES_STRING).value(getTravelTimeFromInMinutes());
        jsonWriter.name(TRAVEL_TIME_TO_IN_MINUTES_STRING).value(getTravelTimeToInMinutes());
        writeString(jsonWriter, TYPE_STRING, getType());

        DTOSyncObjectUtilsKt.writeToStream(getAddress(), jsonWriter, ADDRESS_STRING, isHtmReport);
        DTOSyncObjectUtilsKt.writeToStream(getBusinessPartner(), jsonWriter, BUSINESSPARTNER_STRING, isHtmReport);
        DTOSyncObjectUtilsKt.writeToStream(getContact(), jsonWriter, "contact", isHtmReport);
        DTOSyncObjectUtilsKt.writeToStream(getEquipment(), jsonWriter, EQUIPMENT, isHtmReport);
        DTOSyncObjectUtilsKt.writeToStream(getPreviousActivity(), jsonWriter, PREVIOUSACTIVITY_STRING, isHtmReport);

        if (isHtmReport) {
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, getResponsibles(), RESPONSIBLES_STRING);
        } else {
            jsonWriter.writeArrayIds(RESPONSIBLES_STRING, getResponsibles());
        }

        DTOSyncObjectUtilsKt.writeToStream(getTeam(), jsonWriter, TEAM, isHtmReport);
        DTOSyncObjectUtilsKt.writeToStream(getTopic(), jsonWriter, TOPIC_STRING, isHtmReport);
        DTOSyncObjectUtilsKt.writeToStream(getSubType(), jsonWriter, SUBTYPE_STRING, isHtmReport);
        DTOSyncObjectUtilsKt.writeToStream(getRegion(), jsonWriter, REGION, isHtmReport);

        writeString(jsonWriter, AUTO_SCHEDULING_ERROR, getAutoSchedulingError());
        writeString(jsonWriter, CANCELLATION_REASON, getCancellationReason());
        // Planned duration is omitted when 0, while durationInMinutes above is written even when
        // 0.
        if (getPlannedDurationInMinutes() != 0) {
            jsonWriter.name(PLANNED_DURATION_IN_MINUTES).value(getPlannedDurationInMinutes());
        }
        writeString(jsonWriter, PLANNED_DURATION_TYPE, getPlannedDurationType());
        writeString(jsonWriter, SCOPE, getScope());
        writeString(jsonWriter, STATUS_CHANGE_REASON, getStatusChangeReason());

        if (isHtmReport) {
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, getSupportingPersons(), SUPPORTING_PERSONS);
        } else {
            jsonWriter.writeArrayIds(SUPPORTING_PERSONS, getSupportingPersons());
        }

        writeString(jsonWriter, TIMEZONE_ID, getTimeZoneId());
        jsonWriter.name(USE_ALL_EQUIPMENTS).value(getUseAllEquipments());
    }

    /**
     * Writes a report object for this activity. When getDTOAvailable is false the object stays
     * empty ({}); otherwise it holds the common fields, then every child collection under its own
     * key, then the base fields.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();

        if (getDTOAvailable()) {
            // Region, subtype and topic get their translations before writeCommonFields writes
            // them.
            DTOValueTranslationUtils.updateDtoWithTranslations(new DTOSyncObject[]{getRegion(), getSubType(), getTopic()});

            writeCommonFields(jsonWriter, true);

            // Passes the video extension list where fetchAllAttachments() passes an empty list, so
            // attachments in the report are filtered differently from the plain attachment list.
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, DTOAttachmentUtilsKt.fetchAllAttachments(getId(), DTOAttachment.EnumAttachmentObjectType.ACTIVITY, false, false, EnumAttachmentType.Companion.videoExtensions()), HTML_REPORT_KEY_ATTACHMENTS);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, fetchAllChecklist(), HTML_REPORT_KEY_CHECKLISTS);

            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, DTOExpense.class, DTOEmmeInstanceUtils.getFilterExpress(getId()), HTML_REPORT_KEY_EXPENSES);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, DTOMaterial.class, DTOEmmeInstanceUtils.getFilterExpress(getId()), HTML_REPORT_KEY_MATERIALS);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, DTOMileage.class, DTOEmmeInstanceUtils.getFilterExpress(getId()), HTML_REPORT_KEY_MILEAGES);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, DTOTimeEffort.class, DTOEmmeInstanceUtils.getFilterExpress(getId()), HTML_REPORT_KEY_TIME_EFFORTS);

            // Can create or delete the service assignment as a side effect, as described at
            // fetchServiceAssignmentOrDelete; the possibly null result is wrapped into a list
            // before writing.
            DTOServiceAssignment assignment = fetchServiceAssignmentOrDelete();
            List<DTOServiceAssignment> assignments = DTOListExtentions.getNewNotNullArrayList(new DTOServiceAssignment[]{assignment});
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, assignments, HTML_REPORT_KEY_SERVICE_ASSIGNMENTS);

            List<DTOActivityFeedback> feedbacks = DTOActivityFeedback.fetchForActivity(getId());
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, feedbacks, HTML_REPORT_KEY_FEEDBACKS);

            String filter = DTOUsedToolUtils.getUsedToolsFilter(getId());
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(jsonWriter, DTOUsedTool.class, filter, HTML_REPORT_KEY_USED_TOOLS);

            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, jsonWriter);
        }

        jsonWriter.endObject();
    }

    /**
     * Writes the sync form: the superclass fields and writeCommonFields go inside the same JSON
     * object opened here, followed by the fields that only sync needs. IOExceptions are wrapped
     * like in readFromStream.
     */
    @Override
    public void writeToStream(IStreamWriter jsonWriter) throws GalderelException {
        try {
            jsonWriter.beginObject();
            super.writeToStream(jsonWriter);
            writeCommonFields(jsonWriter, false);

            //fields below are not used in htmlReport de-serialization
            if (StringExtensions.isNotNullOrEmpty(getAttachmentEntryCode())) {
                jsonWriter.name(ATTACHMENTENTRYCODE_STRING).value(getAttachmentEntryCode());
            }

            // Written only when both id and type are present, as the same nested object
            // readFromStream expects.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                jsonWriter.name(OBJECT_STRING);
                jsonWriter.beginObject();
                jsonWriter.name(OBJECTID_STRING).writeId(getObjectId());
                jsonWriter.name(OBJECTTYPE_STRING).value(getObjectType());
                jsonWriter.endObject();
            }

            // Each link below is written as an id only and only when the target exists and has a
            // non-empty real guid.
            if (getActivityTemplate() != null && !TextUtils.isEmpty(getActivityTemplate().realGuid())) {
                jsonWriter.name(ACTIVITY_TEMPLATE_STRING).writeId(getActivityTemplate().realGuid());
            }

            ILazyLoadingDtoList businessProcessStepAssignment = getBusinessProcessStepAssignments();
            if (LazyLoadingDtoListImplKt.isNotEmpty(businessProcessStepAssignment)) {
                jsonWriter.name(BUSINESS_PROCESS_STEP_ASSIGNMENTS_STRING);
                jsonWriter.writeDTOList(businessProcessStepAssignment.getList());
            }

            // Predecessors are written whenever the list is non-null, even when empty.
            if (getPredecessorActivities() != null) {
                jsonWriter.name(PREDECESSOR_ACTIVITIES_STRING).writeDTOListIds(getPredecessorActivities());
            }
            if (getProject() != null && !TextUtils.isEmpty(getProject().realGuid())) {
                jsonWriter.name(PROJECT_STRING).writeId(getProject().realGuid());
            }
            if (getProjectPhase() != null && !TextUtils.isEmpty(getProjectPhase().realGuid())) {
                jsonWriter.name(PROJECT_PHASE_STRING).writeId(getProjectPhase().realGuid());
            }
            if (getSourceActivity() != null && !TextUtils.isEmpty(getSourceActivity().realGuid())) {
                jsonWriter.name(SOURCE_ACTIVITY_STRING).writeId(getSourceActivity().realGuid());
            }
            if (getProjectOrdinal() != null) {
                jsonWriter.name(PROJECT_ORDINAL).value(getProjectOrdinal());
            }

            if (getShift() != null && JavaUtils.isNotNullNorEmptyString(getShift().realGuid())) {
                jsonWriter.name(SHIFT).writeId(getShift().realGuid());
            }

            if (StringExtensions.isNotNullNorBlank(getAutoSchedulingStatus())) {
                jsonWriter.name(AUTO_SCHEDULING_STATUS).value(getAutoSchedulingStatus());
            }

            if (StringExtensions.isNotNullNorBlank(getInternalRemarks())) {
                jsonWriter.name(INTERNAL_REMARKS).value(getInternalRemarks());
            }

            if (StringExtensions.isNotNullNorBlank(getInternalRemarksTwo())) {
                jsonWriter.name(INTERNAL_REMARKS2).value(getInternalRemarksTwo());
            }

            if (getServiceWorkflow() != null && StringExtensions.isNotNullOrEmpty(getServiceWorkflow().realGuid())) {
                jsonWriter.name(SERVICE_WORKFLOW).writeId(getServiceWorkflow().realGuid());
            }

            if (getCrew() != null && StringExtensions.isNotNullOrEmpty(getCrew().realGuid())) {
                jsonWriter.name(CREW).writeId(getCrew().realGuid());
            }

            if (getLatestStartDateTime() != 0L) {
                jsonWriter.name(LATEST_START_DATE_TIME).value(getLatestStartDateTime());
            }

            if (getOriginActivity() != null && StringExtensions.isNotNullOrEmpty(getOriginActivity().realGuid())) {
                jsonWriter.name(ORIGIN_ACTIVITY).writeId(getOriginActivity().realGuid());
            }


            writeString(jsonWriter, PRODUCT_EXTERNAL_ID, getProductExternalId());

            if (getServiceProduct() != null && StringExtensions.isNotNullOrEmpty(getServiceProduct().realGuid())) {
                jsonWriter.name(SERVICE_PRODUCT).writeId(getServiceProduct().realGuid());
            }

            jsonWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException, "IOException",
                    e.getMessage(), null);
        }
    }

    /**
     * Builds the activity to create from some other object: an instance of clazz is made through
     * its String constructor with relateObjId and asked for pickCreateActivity. Any failure, or a
     * null class or empty id, falls back to a default new activity. With DTOActivity and an
     * activity id, this yields a follow-up of that activity.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> clazz, String relateObjId) {
        if (clazz != null && StringExtensions.isNotNullOrEmpty(relateObjId)) {
            try {
                return (T) ((DTOSyncObject) clazz.getConstructor(String.class).newInstance(relateObjId)).pickCreateActivity();
            } catch (Exception ex) {
                /*
                 * Reflection not found do nothing
                 */
            }
        }
        return (T) DTOActivity.onCreateDefaultActivity();
    }

    /**
     * Creates a follow-up of this activity: same type, object link, partner, address, contact,
     * equipment and remarks, previousActivity pointing here, status OPEN, no reminder and a
     * "Follow-up: " subject. Its service assignment comes from fetchServiceAssignmentOrDelete on
     * the new activity, passed through updateServiceAssignmentLeader.
     */
    @Override
    public DTOActivity pickCreateActivity() {
        DTOActivity fa = onCreateDefaultActivity();
        fa.setType(this.getType());
        fa.setPreviousActivity(this);
        // The reminder is reset rather than copied, so the follow-up starts without one.
        fa.setReminderDateTime(0);
        fa.setObjectId(this.getObjectId());
        fa.setObjectType(this.getObjectType());
        fa.setBusinessPartner(this.getBusinessPartner());
        fa.setAddress(this.getAddress());
        fa.setContact(this.getContact());
        fa.setStatus(DTOActivityUtils.ActivityStatusType.OPEN.name());
        fa.setRemarks(this.getRemarks());
        fa.setSubject(FOLLOW_UP_L_STRING + this.getSubject());
        fa.setEquipment(this.getEquipment());
        fa.setServiceAssignment(DTOServiceAssignmentStatusUtilsKt.updateServiceAssignmentLeader(fa.fetchServiceAssignmentOrDelete()));
        return fa;
    }

    @Override
    public String pickModuleTitle() {
        String title = null;
        if (StringExtensions.isNotNullOrEmpty(getType())) {
            title = DTOActivityUtils.fetchActivityTypeTitle(getType());
        }

        if (title == null) {
            title = getType() != null ? getType() : "";
        }

        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(objectRef, flags);
        dest.writeParcelable(mSavedObjectRef, flags);
        dest.writeParcelable(assignment, flags);
        dest.writeString(relatedEquipmentId);
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return getSubject();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.SCDet_ActivityDet_Activity_F);
    }

    /**
     * Builds the conflict text as the trimmed code, then " / " and the related service call code
     * when that code is not blank. Code "A-12" with service call "SC-7" gives "A-12 / SC-7"; an
     * empty code gives just "SC-7".
     */
    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        String code = JavaUtils.getEmptyWhenNull(getCode()).trim();
        StringBuilder builder = new StringBuilder(code);

        DTOServiceCallData relatedServiceCallData = getRelatedServiceCall(true);
        if (relatedServiceCallData != null) {
            String scCode = relatedServiceCallData.getCode();
            if (StringExtensions.isNotNullNorBlank(scCode)) {
                if (builder.length() > 0) {
                    builder.append(" ");
                    builder.append("/"); //it is reserved string. Do NOT translate.
                    builder.append(" ");
                }
                builder.append(scCode);
            }
        }
        return new ErrorResolutionData(getSubject(), builder.toString());
    }

    /**
     * Can be saved when all mandatory are set
     */
    @Override
    public boolean canBeSaved() {
        // All checks run even after one has failed, so the service assignment lookup further down
        // happens, with its side effects, whatever the earlier results are.
        boolean result = true;

        // check status
        if (!StringExtensions.isNotNullNorBlank(getStatus()))
            result = false;

        if (!StringExtensions.isNotNullOrEmpty(getType())) {
            result = false;
        }

        // check subject
        if (!StringExtensions.isNotNullOrEmpty(getSubject())) {
            result = false;
        }


        // A non-personal activity needs either a linked object id or a business partner together
        // with the create permission checked in DTOServiceCallUtils.
        boolean personal = getPersonal();
        boolean hasObjectBindActivity = !TextUtils.isEmpty(getObjectId());
        boolean hasRelateBP = getBusinessPartner() != null &&
                DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL();

        if (!personal && !(hasObjectBindActivity || hasRelateBP)) {
            result = false;
        }

        if (!startEndDateTimeValidator.isValid(this)) {
            result = false;
        }

        if (getStartDateTime() == 0) {
            result = false;
        }

        // Assignments also need an end date, and, unless the company makes the leader on site
        // optional, an existing service assignment that can be saved; a missing assignment does
        // not block saving.
        boolean isAssignment = isValidAssignment();

        if (getEndDateTime() == 0 && isAssignment) {
            result = false;
        }

        if (!GalderelApplication.getCompanySettings().isLeaderOnSiteOptional() && isAssignment) {
            DTOServiceAssignment assignment = fetchServiceAssignmentOrDelete();
            if (assignment != null) {
                result = result && assignment.canBeSaved();
            }
        }

        // Empty mandatory user-defined values block saving regardless of the other checks.
        return !hasEmptyMandatoryUdfValues() && result;
    }

    @Override
    public boolean canBeDeleted() {
        return getLastChanged() == 0L;
    }

    @Override
    public boolean canBeEdited() {
        // Checks run in order and the first one that fails returns false: inactive, no permission,
        // closed related service call, synced and CLOSED, and finally the assignment rule.
        if (getInactive()) {
            // can't be edited when the activity is inactive
            return false;
        }

        // allow edit only with edit permission, or as responsible with the update-own permission
        if (!(GalderelApplication.getPermissions().getEditPermissionOfDTO(this) | (DTOActivityUtils.isResponsible(this) && GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWN(DTOUtil.getUpperCaseDTOName(getClass()))))) {
            return false;
        }

        // can't be edited when the related service call is closed
        if (DtoObjectType.SERVICECALL.name().equals(getObjectType())) {
            // The service call is taken from the cached ObjectRef; when it cannot be resolved
            // (null) this check does not block editing.
            DTOServiceCall sc = (DTOServiceCall) fetchObject().getRelatedObject();
            if (sc != null && DTOServiceCallUtils.isStatusClosed(sc)) {
                return false;
            }
        }

        // all synced closed activities cannot be edited anymore
        if (DTOActivityUtils.ActivityStatusType.CLOSED.name().equals(getStatus()) && isSynchronized()) {
            return false;
        }

        // Non-assignments pass here; a valid assignment additionally needs assignment edit
        // permission and must not be locked.
        if (!(isValidAssignment()) || (DTOServiceAssignment.hasEditPermission() && !DTOActivityUtils.isAssignmentLockedCheckCache(this))) {
            // if not valid assignment, DO NOT need to check any assignment information
            return true;
        }

        return false;
    }

    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();

        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(fetchAllChecklist());

        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(DTOTimeEffortUtils.fetchAllRelatedEfforts(getId()));

        // Fetch related expenses
        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(DTOExpenseUtils.fetchAllRelatedEfforts(getId()));

        // Fetch related Materials
        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(DTOMaterialUtils.fetchAllRelatedEfforts(getId()));

        // Fetch related Mileages.
        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(DTOMileageUtils.fetchAllRelatedEfforts(getId()));

        // Fetch follow-ups
        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(fetchFollowUps());

        // Fetch Checklist assignment
        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(fetchAllChecklistAssignment());

        // Fetch attachments
        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(fetchAllAttachments());

        DTOSyncObjectUtilsKt.deleteRelatedObjectsFromList(DTOActivityFeedback.fetchForActivity(getId()));

        // Service assignment, assignment status, the current user's check-in and the group
        // checkout exist only for valid assignments, so they are only looked up in that case.
        if (isValidAssignment()) {
            // Fetch assignment
            DTOSyncObjectUtils.deleteRelatedObject(fetchServiceAssignmentOrDelete());

            DTOSyncObjectUtils.deleteRelatedObject(DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(getId()));

            DTOSyncObjectUtils.deleteRelatedObject(fetchCheckInObjectForCurrentUser());
            DTOSyncObjectUtils.deleteRelatedObject(fetchAssignmentServiceCheckout(true));
        }

        // The activity row is removed only when a repository is available; the children above are
        // deleted regardless.
        IRepository repo = RepositoryProvider.getRepository();
        if (repo != null) {
            repo.deleteObj(this);
        }
    }

    @Override
    public String fetchDetailDescribe() {
        return StringExtensions.isNotNullOrEmpty(getSubject()) ? getSubject() : " ";
    }

    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        return DTOAttachmentUtilsKt.fetchAllAttachments(this.realGuid(), DTOAttachment.EnumAttachmentObjectType.ACTIVITY,
                false, false, Collections.emptyList());
    }

    /**
     * Answers per child class through the matching DTOActivityUtils rule. For DTOActivity itself
     * the map's "subUserInfoType" selects FOLLOW_UP or CHECKOUT; a missing key, an unknown name or
     * any other menu type falls through to the superclass, as do classes not listed here.
     */
    @Override
    public boolean canCreateObjectOfClass(Class<? extends DTOSyncObject> clazz, HashMap<String, String> map) {
        if (clazz == DTOChecklistInstance.class) {
            return DTOActivityUtils.canCreateChecklist(this);
        } else if (clazz == DTOTimeEffort.class) {
            return DTOActivityUtils.canCreateEffort(this);
        } else if (clazz == DTOExpense.class) {
            return DTOActivityUtils.canCreateExpense(this);
        } else if (clazz == DTOMaterial.class) {
            return DTOActivityUtils.canCreateMaterial(this);
        } else if (clazz == DTOMileage.class) {
            return DTOActivityUtils.canCreateMileage(this);
        } else if (clazz == DTOAttachment.class) {
            return DTOActivityUtils.canAddAttachments(this);
        } else if (clazz == DTOChecklistAssignment.class) {
            return DTOActivityUtils.canCreateChecklistAssignment(this);
        } else if (clazz == DTOServiceAssignmentStatus.class) {
            // A workflow step can be added only while the assignment is open and not checked out,
            // and the company setting for closed assignments is passed on to
            // canChangeWorkflowStep.
            return this.assignmentOpen() && DTOActivityUtils.canChangeWorkflowStep(this, GalderelApplication.getCompanySettings().isAllowedToChangeWorkflowStepsOnClosedAssignments());
        } else if (clazz == DTOCheckIn.class) {
            return DTOActivityUtils.canCheckIn(this);
        } else if (clazz == DTOActivity.class) {
            if (map != null && map.containsKey("subUserInfoType")) {
                try {
                    ExtraMenuAction.ExtraMenuActionType type = ExtraMenuAction.ExtraMenuActionType.valueOf(map.get("subUserInfoType"));
                    switch (type) {
                        case FOLLOW_UP: {
                            return DTOActivityUtils.canFollowUp(this);
                        }
                        case CHECKOUT: {
                            // Checkout is allowed when either a single or a group checkout is
                            // possible.
                            return DTOActivityUtils.canCheckout(this) || DTOActivityUtils.canAllowGroupCheckout(this);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    //nothing to do here.
                }
            }
        } else if (clazz == DTOActivityFeedback.class) {
            return DTOActivityUtils.canCreateFeedback(this);
        } else if (clazz == DTOPurchaseOrder.class) {
            return DTOActivityUtils.canCreatePurchaseOrder(this);
        }

        return super.canCreateObjectOfClass(clazz, map);
    }

    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {
        List<CreatableObjectOption> creatableObjectOptions = new ArrayList<>();
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_CHECKLIST, DTOChecklistInstance.class, ChecklistInstanceCreationContainer.class, R.string.General_Checklist_L, R.id.mCreateObjectChecklist));
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EFFORT, DTOTimeEffort.class, EffortDetailContainer.class, R.string.TimeRec_Effort_L, R.id.mCreateObjectEffort, RowRedirecterComponentKt.createBundleExtras(R.id.mactivityAllEfforts)));
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EXPENSE, DTOExpense.class, ExpenseDetailContainer.class, R.string.Expense_L, R.id.mCreateObjectExpense, RowRedirecterComponentKt.createBundleExtras(R.id.mactivityAllExpenses)));
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MATERIAL, DTOMaterial.class, MaterialDetailContainer.class, R.string.Material_L, R.id.mCreateObjectMaterial, RowRedirecterComponentKt.createBundleExtras(R.id.mactivityAllMaterials)));
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MILEAGE, DTOMileage.class, MileageDetailContainer.class, R.string.Mileage_L, R.id.mCreateObjectMileage, RowRedirecterComponentKt.createBundleExtras(R.id.mactivityAllMileages)));

        // Attachments open the picker for this activity's guid; the two flags put into the user
        // info are read by the picker side.
        UserInfo userInfo = UserInfo.getPickerAttachmentUserInfo(Language.trans(R.string.SCDet_Activity_Attachments_F), new ReflectArgs[]{new ReflectArgs(String.class)}, EnumAttachmentType.PICK_MEDIA, DTOActivity.class, realGuid(), true, true);
        userInfo.putInfo("force_reload", Boolean.TRUE);
        userInfo.putInfo("mark_as_completed_after_save", Boolean.TRUE);
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.ATTACHMENTS, DTOAttachment.class, AttachmentPickerActivity.class, R.string.SCDet_Activity_Attachments_F, userInfo, R.id.generalAllAttachments));

        // Settings are fetched with false and may be null, in which case the workflow-step option
        // is left out.
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        boolean shouldAddAssignmentStatus = (companySettings != null && !companySettings.hasAssignmentWorkflowDrivenEnabled());

        if (shouldAddAssignmentStatus) {
            creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.ASSIGNMENT_STATUS, DTOServiceAssignmentStatus.class, AssignmentStatusCreationContainer.class, R.string.ServiceAssignment_WorkflowStep, createAssignmentStatusUserInfo(), R.id.mCreateObjectAssignmentStatus));
        }

        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CHECK_IN, DTOCheckIn.class, CheckInDetailContainer.class, R.string.CheckIn_SingularName, R.id.mCreateObjectCheckIn));
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.FOLLOW_UP, DTOActivity.class, ActivityDetailContainer.class, R.string.Activity_CreateFollowUp_L, createFollowUpUserInfo(), CreatableObjectOption.generateSubUserInfo("subUserInfoType", ExtraMenuAction.ExtraMenuActionType.FOLLOW_UP.name()), R.id.mCreateObjectFollowUp));
        if (shouldAddAssignmentStatus || (!DTOServiceAssignmentStatusUtils.isCheckoutStepAsAnyNextStep(this) && !DTOServiceAssignmentStatusDefinitionUtils.isSummaryScreenOrReportStepAvailable(this))) {
            creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CHECKOUT, DTOActivity.class, ServiceCheckoutDetailContainer.class, R.string.ActivityDetails_CheckoutExternal_L, CreatableObjectOption.generateSubUserInfo("subUserInfoType", ExtraMenuAction.ExtraMenuActionType.CHECKOUT.name()), 4097, R.id.mCreateObjectCheckOut));
        }
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.ASSIGN_CHECKLIST, DTOChecklistAssignment.class, ChecklistAssignmentDetailContainer.class, R.string.ChecklistAssignment_Title, R.id.mCreateObjectAssignChecklist));
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.ACTIVITY_FEEDBACK, DTOActivityFeedback.class, ActivityFeedbackDetailsContainer.class, R.string.ActivityFeedback_Title_L, R.id.mCreateObjectActivityFeedback));
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_PURCHASE_ORDER, DTOPurchaseOrder.class, PurchaseOrderDetailContainer.class, R.string.purchase_order, R.id.mCreateObjectPurchaseOrder, RowRedirecterComponentKt.createBundleExtras(R.id.activityAllPurchaseOrders)));

        return creatableObjectOptions;
    }

    @Override
    @Nullable
    public ObjectRef fetchObject() {
        // Returns the cache when set; otherwise builds it only when both id and type are
        // non-empty, and stays null otherwise.
        if (objectRef != null) {
            return objectRef;
        }
        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    @Override
    @Nullable
    public DTOBusinessPartner fetchBusinessPartner() {
        if (getBusinessPartner() != null) {
            return getBusinessPartner();
        }
        // This call also fills objectRef, which the else branch below reads directly.
        if (fetchObject() == null) {
            if (mSavedObjectRef != null) {
                setBusinessPartner(DTOSyncObjectUtils.getBusinessPartnerFromRelatedObject(mSavedObjectRef.getRelatedObject()));
            }
        } else {
            setBusinessPartner(DTOSyncObjectUtils.getBusinessPartnerFromRelatedObject(objectRef.getRelatedObject()));
        }
        return getBusinessPartner();
    }

    /**
     * Resolves template names to values. Plain fields come from getters, text fields turn null
     * into "", several names are aliases (startDate and startDateTime, duration and
     * durationInMinutes), the non-syncing names run database queries on each call, and unknown
     * names go to the superclass.
     */
    @Nullable
    @Override
    protected Object getFieldValueByName(String template) {
        switch (template) {
            case SUBJECT_STRING:
                return JavaUtils.getEmptyWhenNull(getSubject());
            case STARTDATETIME_STRING:
            case STARTDATE_STRING:
                return getStartDateTime();
            case STARTDATETIMETIMEZONE_STRING:
                return getStartDateTimeTimeZone();
            case ENDDATETIME_STRING:
            case ENDDATE_STRING:
                return getEndDateTime();
            case ENDDATETIMETIMEZONE_STRING:
                return getEndDateTimeTimeZone();
            case REMINDERDATETIME_STRING:
            case REMINDERDATE_STRING:
                return getReminderDateTime();
            case OBJECT_STRING:
                return ObjectRefUtilsKt.getRelatedObjectOrNull(fetchObject());
            case STATUS_STRING:
                return JavaUtils.getEmptyWhenNull(getStatus());
            case DURATION_STRING:
            case DURATION_IN_MINUTES:
                return getDurationInMinutes();
            case TYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getType());
            case SUBTYPE_STRING:
                return getSubType();
            case TOPIC_STRING:
                return getTopic();
            case NUMBER_STRING:
                return getNumber();
            case CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case PERSONAL_STRING:
                return getPersonal();
            case CHECKEDOUT_STRING:
                return getCheckedOut();
            case REMARKS_STRING:
                return JavaUtils.getEmptyWhenNull(getRemarks());
            // These entries query the database on every lookup, so templates that use them
            // repeatedly repeat the queries.
            case CHECKOUT_ATTACHMENTS:
                return DTOAttachmentUtilsKt.fetchCheckoutAttachments(realGuid());
            case GROUP_CHECKOUT:
                // Both the group-checkout entry and the signature read the group checkout; the
                // signature is null when there is none.
                return fetchAssignmentServiceCheckout(true);
            case SIGNATURE:
                DTOServiceCheckout checkout = fetchAssignmentServiceCheckout(true);
                return checkout != null ? checkout.fetchSignature() : null;
            case EQUIPMENT:
                return DTOActivityUtils.getFirstEquipment(this);
            case SINGLE_CHECKOUT:
                return fetchAssignmentServiceCheckout(false);
            case PREVIOUSACTIVITY_STRING:
                return getPreviousActivity();
            case EFFORTS:
                return DTOTimeEffortUtils.fetchAllRelatedEfforts(this.realGuid());
            case CHECKLISTS:
                return fetchAllChecklist();
            case ASSIGNMENT_STATUS_STRING:
                return DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(this.realGuid());
            case RELATED_CHECKIN:
                return fetchCheckInObjectForCurrentUser();
            case FOLLOWUPS:
                return fetchFollowUps();
            case MATERIALS:
                return DTOMaterialUtils.fetchAllRelatedEfforts(this.realGuid());
            case EXPENSES:
                return DTOExpenseUtils.fetchAllRelatedEfforts(this.realGuid());
            case "availableReservedMaterialGroups":
                return fetchAllReservedMaterials();
            case MILEAGES:
                return DTOMileageUtils.fetchAllRelatedEfforts(this.getId());
            case TOOLS:
                return DTOActivityUtilsKt.getTools(this);
            case "contact":
                return getContact();
            case CONTACT_PHONE:
                return getContact() != null ? getContact().getOfficePhone() : null;
            case ADDRESS_STRING:
                return getAddress();
            case BUSINESSPARTNER_STRING:
                return getBusinessPartner();
            case ATTACHMENTS:
                return fetchAllAttachments();
            case VOICE_NOTE:
                return fetchVoiceAttachment();
            case RESPONSIBLES_STRING:
                return getResponsibles();
            case HAZARD_TYPE:
                return JavaUtils.getEmptyWhenNull(getHazardType());
            case MILESTONE:
                return getMilestone();
            case PROJECT_ORDINAL:
                return getProjectOrdinal();
            case SHIFT:
                return getShift();
            case REGION:
                return getRegion();
            case PLANNED_DURATION_IN_MINUTES:
                return getPlannedDurationInMinutes();
            case PLANNED_DURATION_TYPE:
                return JavaUtils.getEmptyWhenNull(getPlannedDurationType());
            case TEAM:
                return getTeam();
            case AUTO_SCHEDULING_STATUS:
                return JavaUtils.getEmptyWhenNull(getAutoSchedulingStatus());
            case INTERNAL_REMARKS:
                return JavaUtils.getEmptyWhenNull(getInternalRemarks());
            case INTERNAL_REMARKS2:
                return JavaUtils.getEmptyWhenNull(getInternalRemarksTwo());
            case AUTO_SCHEDULING_ERROR:
                return JavaUtils.getEmptyWhenNull(getAutoSchedulingError());
            case CANCELLATION_REASON:
                return JavaUtils.getEmptyWhenNull(getCancellationReason());
            case SCOPE:
                return JavaUtils.getEmptyWhenNull(getScope());
            case STATUS_CHANGE_REASON:
                return JavaUtils.getEmptyWhenNull(getStatusChangeReason());
            case SUPPORTING_PERSONS:
                return getSupportingPersons();
            case TIMEZONE_ID:
                return JavaUtils.getEmptyWhenNull(getTimeZoneId());
            case USE_ALL_EQUIPMENTS:
                return getUseAllEquipments();
            case CREW:
                return getCrew();
            case LATEST_START_DATE_TIME:
                return getLatestStartDateTime();
            case ATTACHMENTENTRYCODE_STRING:
                return JavaUtils.getEmptyWhenNull(getAttachmentEntryCode());
            case ORIGIN_ACTIVITY:
                return getOriginActivity();
            case SERVICE_ASSIGNMENT:
                return DTOActivityUtils.fetchServiceAssignment(this);
            case FEEDBACKS:
                return DTOActivityFeedback.fetchForActivity(realGuid());
            case OBJECTID_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectId());
            case OBJECTTYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectType());
            case SERVICE_WORKFLOW:
                return getServiceWorkflow();

            case RESPONSIBLE_STRING:
                // The first responsible in the list, or null when the list is empty.
                return LazyLoadingDtoListImplKt.isNotEmpty(getResponsibles()) ? getResponsibles().get(0) : null;

            case PRODUCT_EXTERNAL_ID:
                return getProductExternalId();

            case SERVICE_PRODUCT:
                return getServiceProduct();

        }

        return super.getFieldValueByName(template);
    }

    /**
     * UserInfo for filling assignmentStatus
     *
     * @return UserInfo instance with all the information needed for filling an {@link DTOServiceAssignmentStatus}.
     */
    private UserInfo createAssignmentStatusUserInfo() {
        // Tells the status creation screen which activity the new DTOServiceAssignmentStatus
        // belongs to, by class and real guid.
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("dto_related_class", DTOActivity.class);
        userInfo.putInfo("dto_related_guid", realGuid());
        return userInfo;
    }

    private UserInfo createFollowUpUserInfo() {
        // Passes this activity's id and class to the creation screen, so the new activity is built
        // from it as a follow-up; assignment sources are flagged in addition.
        ReflectArgs args = new ReflectArgs("id", DTOActivity.class);
        UserInfo userInfo = UserInfo.getCreateActivityUserInfo(R.string.Activity_CreateFollowUp_L, new ReflectArgs[]{args}, realGuid(), this.getClass());
        userInfo.putInfo("module_need_go_back_to_previous_activity_after_creation", Boolean.FALSE);
        if (DTOActivityUtils.ActivityTypes.ASSIGNMENT.name().equalsIgnoreCase(getType())) {
            userInfo.putInfo("followup_from_assignment", Boolean.TRUE);
        }
        return userInfo;
    }

    @WorkerThread
    @NonNull
    public List<DTOChecklistInstance> fetchAllChecklist() {
        // Returns every checklist instance linked by objectId, with no closed or deleted filter,
        // unlike fetchUnclosedChecklistInstancesCount.
        String sql = "select * from " + com.galderel.android.database.DBUtilities.getReguarTableName(DTOChecklistInstance.class) + " where "
                + OBJECTID_STRING + "=? ";

        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOChecklistInstance.class, sql, new String[]{realGuid()});
    }

    public DTOCheckIn fetchCheckInObjectForCurrentUser() {
        // Delegates to DTOCheckIn with this activity's real guid, so only check-ins of the current
        // user are found.
        return DTOCheckIn.fetchCheckInForCurrentUserWithObjectId(realGuid());
    }

    /**
     * Finds the first checkout whose "activities" association contains this activity (pk2 =
     * activity guid) and whose groupCheckout flag matches isGroup, passed as "1" or "0". Returns
     * null when the repository is not initialized or missing, or when nothing matches; only the id
     * is taken from the row.
     */
    @Nullable
    public DTOServiceCheckout fetchAssignmentServiceCheckout(boolean isGroup) {
        String guid = realGuid();
        String assoc = DBAssociationUtils.getAssociationTableName(DTOServiceCheckout.class, "activities");
        String subQuery = "SELECT id FROM " + assoc + " WHERE pk2 ='" + guid + "'";
        String query = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOServiceCheckout.class)
                + " WHERE groupCheckout =? AND id IN (" + subQuery + ") limit 1";

        DTOServiceCheckout checkout = null;
        if(RepositoryProvider.isInitialized()) {
            IRepository repository = RepositoryProvider.getRepository();
            Cursor cursor = repository != null ? repository.queryObjs(query, new String[]{isGroup ? "1" : "0"}) : null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    checkout = new DTOServiceCheckout(cursor.getString(cursor.getColumnIndex("id")));
                }
                cursor.close();
            }
        }
        return checkout;
    }

    public List<DTOActivity> fetchFollowUps() {
        // Follow-ups are the activities whose previousActivity column holds this activity's guid.
        String sql = "select * from " + com.galderel.android.database.DBUtilities.getReguarTableName(DTOActivity.class) + " where "
                + PREVIOUSACTIVITY_STRING + "=?";

        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, sql, new String[]{realGuid()});
    }

    public List<DTOChecklistAssignment> fetchAllChecklistAssignment() {
        // All checklist assignments linked to this activity by objectId, with no further filter.
        String sql = "select * from " + com.galderel.android.database.DBUtilities.getReguarTableName(DTOChecklistAssignment.class) + " where "
                + OBJECTID_STRING + "=? ";

        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOChecklistAssignment.class, sql, new String[]{realGuid()});
    }

    /**
     * Replaces the cached assignment only; nothing is persisted here.
     */
    public void setServiceAssignment(DTOServiceAssignment assignment) {
        this.assignment = assignment;
    }

    /**
     * Returns null for an empty option list or when the activity is not linked to a loadable
     * service call. Otherwise it lists the service call's assignments matching the options and
     * filters, excluding this activity's guid by passing it on, adds this activity itself when the
     * Locked option is selected, and sorts the result by start time, end time and code.
     */
    @Nullable
    public List<DTOActivity> fetchSameServiceCallAssignmentsFiltered(@NonNull List<String> selectedOptionIds, boolean isTimeFilter, boolean isDateRangeFilter, boolean isDateFilter) {
        if (selectedOptionIds.isEmpty()) {
            return null;
        }
        ObjectRef objectRef = this.fetchObject();
        if (objectRef != null && DtoObjectType.SERVICECALL.name().equalsIgnoreCase(objectRef.getObjectType())) {
            DTOServiceCall serviceCall = (DTOServiceCall) objectRef.getRelatedObject();

            if (serviceCall != null) {
                List<DTOActivity> assignments = DTOServiceCallUtilsKt.fetchAssignments(serviceCall, selectedOptionIds, this.realGuid(), isTimeFilter, isDateRangeFilter, isDateFilter);
                List<DTOActivity> activities = new ArrayList<>();
                for (DTOActivity dtoActivity : assignments) {
                    activities.add(dtoActivity);
                }
                if (selectedOptionIds.contains(GroupCheckoutFilterContainer.CheckoutFilterOption.Locked.name())) {
                    activities.add(this);
                }
                Collections.sort(activities, new DTOActivityStartTimeEndTimeCodeComparator());
                return activities;
            }
        }
        return null;
    }

    /**
     * A non-null argument overrides the stored checked-out flag: assignmentOpen(false) ignores
     * getCheckedOut, while null uses it. The assignment must also be open per DTOActivityUtils.
     */
    public boolean assignmentOpen(Boolean checkedOut) {
        boolean isCheckedOut = ((checkedOut != null) && checkedOut) || ((checkedOut == null) && this.getCheckedOut());
        return DTOActivityUtils.isAssignmentAndOpen(this) && !isCheckedOut;
    }

    public boolean assignmentOpen() {
        return this.assignmentOpen(null);
    }

    /**
     * @return {@code true} when there was at least one required predefined {@link DTOChecklistAssignment} for this activity
     */
    public boolean hasRequiredChecklistAssignment() {
        // As in the other count queries, limit 1 leaves the count itself whole.
        String sql = "select count(id) from " + DBUtilities.getReguarTableName(DTOChecklistAssignment.class)
                + " where " + OBJECTID_STRING + " = '" + this.realGuid() + "'"
                + " and predefined = 1"
                + " and required = 1 limit 1";
        int count = DBUtilities.getCountFromCursor(RepositoryProvider.getRepository().queryObjs(sql));
        return (count > 0);
    }

    @NonNull
    public List<DTOReservedMaterial> fetchAllReservedMaterials() {
        // Passes both the activity id and the linked object id, so reserved materials can be found
        // through either.
        return DTOActivityUtils.fetchAllReservedMaterials(getId(), getObjectId());
    }

    public ObjectRef getSavedObjectRef() {
        return mSavedObjectRef;
    }

    @NonNull
    public DTOActivityCacheData getActivityCacheData() {
        if (activityCacheData == null) {
            activityCacheData = new DTOActivityCacheData(this);
        }
        return activityCacheData;
    }

    public void setActivityCacheData(DTOActivityCacheData data) {
        activityCacheData = data;
    }

    public boolean occursOn(Date date) {
        // Delegates with the raw start and end times; the date check itself is in
        // DTOActivityUtils.
        return DTOActivityUtils.isOccursOn(date, getStartDateTime(), getEndDateTime());
    }

    @WorkerThread
    public TextColorAndBackground getPriorityColors() {
        // Without a related service call, the default text color and the unknown-priority
        // background are used.
        DTOServiceCall serviceCall = getRelatedServiceCall();
        if (serviceCall == null) {
            return new TextColorAndBackground(ContextCompat.getColor(GalderelApplication.mContext, R.color.default_text_color),
                    ContextCompat.getColor(GalderelApplication.mContext, R.color.service_call_priority_unknown));
        } else {
            return serviceCall.getPriorityColors();
        }
    }

    @Nullable
    public String getShortPriorityLabel() {
        // "" when there is no related service call; otherwise the service call's short priority
        // label (true), while getPriorityLabel asks for the long one (false).
        DTOServiceCall serviceCall = getRelatedServiceCall();
        if (serviceCall == null) {
            return "";
        } else {
            return serviceCall.getPriorityTransformation(true);
        }
    }

    @Nullable
    public String getPriorityLabel() {
        DTOServiceCall serviceCall = getRelatedServiceCall();
        if (serviceCall == null) {
            return "";
        } else {
            return serviceCall.getPriorityTransformation(false);
        }
    }

    @Nullable
    public DTOServiceAssignment getServiceAssigment() {
        return assignment;
    }
}
