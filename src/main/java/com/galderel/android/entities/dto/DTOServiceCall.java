/*
 * Models a service call record: it reads and writes the sync JSON form, builds nested data for
 * HTML reports, answers save, edit, delete and create checks, and queries related rows by SQL.
 * readFromStream and writeToStream share the key constants, and writeCommonFields holds the part
 * written by both the sync stream and the report stream. In that shared part, forHtmlReport
 * switches related records between bare ids and nested report objects. Four lookup records
 * (origin, problem type, type, status) are cached in fields. The fetch methods fill them lazily
 * and the bind methods set them while keeping the stored code and name in step. These four travel
 * through a Parcel in a fixed order that the Parcel constructor must read back identically.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.RowRedirecterComponentKt;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.DTOArrayList;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOContactData;
import com.galderel.android.entities.dtoData.DTOServiceCallData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOAddressUtils;
import com.galderel.android.entities.util.DTOContactUtils;
import com.galderel.android.entities.util.DTOEmmeInstanceUtils;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.entities.util.DTOServiceCallUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.ObjectRefUtilsKt;
import com.galderel.android.entities.util.translations.ITranslatableDtoFields;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.expenseMaterials.ExpenseDetailContainer;
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.purchaseorder.PurchaseOrderDetailContainer;
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity;
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.text.TextColorAndBackground;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;

public class DTOServiceCall extends DTOServiceCallData implements IHtmlReportDataElement, ITranslatableDtoFields {
    /**
     * Version tag for Java serialization; changing it makes instances serialized with the old
     * value unreadable.
     */
    private static final long serialVersionUID = 4L;
    /**
     * Keys shared by readFromStream, writeToStream and writeCommonFields, and accepted by
     * getFieldValueByName. Within this class ASSIGNMENTS, ATTACHMENT, SIGNATURE, COMMENTS_STRING,
     * TECHNICIAN_STRING, EQUIPMENT_STRING, RESPONSIBLE_STRING, ORIGIN_STRING, STATUS_STRING,
     * PROBLEMTYPE_STRING and TYPE_STRING are never written to or read from a stream. They serve
     * only as lookup names, and TYPE_STRING also as a column name in fetchContactsStmts.
     */
    public static final String ASSIGNMENTS = "assignments";
    public static final String ATTACHMENT = "attachments";
    public static final String BUSINESSPARTNER_STRING = "businessPartner";
    public static final String CHANGELOG_STRING = "changelog";
    public static final String CHARGEABLEEFFORTS_STRING = "chargeableEfforts";
    public static final String CHARGEABLEEXPENSES_STRING = "chargeableExpenses";
    public static final String CHARGEABLEMATERIALS_STRING = "chargeableMaterials";
    public static final String CHARGEABLEMILEAGES_STRING = "chargeableMileages";
    public static final String CODE_STRING = "code";
    public static final String COMMENTS_STRING = "comments";
    public static final String CONTACT_STRING = "contact";
    public static final String DUEDATETIMETIMEZONE_STRING = "dueDateTimeTimeZone";
    public static final String DUEDATETIME_STRING = "dueDateTime";
    public static final String DURATIONINMINUTES_STRING = "durationInMinutes";
    public static final String ENDDATETIMETIMEZONE_STRING = "endDateTimeTimeZone";
    public static final String ENDDATETIME_STRING = "endDateTime";
    public static final String EQUIPMENTS_STRING = "equipments";
    public static final String EQUIPMENT_STRING = "equipment";
    public static final String INCIDENT_STRING = "incident";
    public static final String LEADER_STRING = "leader";
    public static final String OBJECTGROUP_STRING = "objectGroup";
    public static final String ORDERDATETIMETIMEZONE_STRING = "orderDateTimeTimeZone";
    public static final String ORDERDATETIME_STRING = "orderDateTime";
    public static final String ORDERREFERENCE_STRING = "orderReference";
    public static final String ORIGINCODE_STRING = "originCode";
    public static final String ORIGINNAME_STRING = "originName";
    public static final String ORIGIN_STRING = "origin";
    public static final String PARTOFRECURRENCESERIES_STRING = "partOfRecurrenceSeries";
    public static final String PRIORITY_STRING = "priority";
    public static final String PROBLEMTYPECODE_STRING = "problemTypeCode";
    public static final String PROBLEMTYPENAME_STRING = "problemTypeName";
    public static final String PROBLEMTYPE_STRING = "problemType";
    public static final String PROJECTPHASE_STRING = "projectPhase";
    public static final String PROJECT_STRING = "project";
    public static final String REMARKS_STRING = "remarks";
    public static final String RESOLUTION_STRING = "resolution";
    public static final String RESPONSIBLES_STRING = "responsibles";
    public static final String RESPONSIBLE_STRING = "responsible";
    public static final String SALESORDER_STRING = "salesOrder";
    public static final String SALESQUOTATION_STRING = "salesQuotation";
    public static final String SERVICECONTRACT_STRING = "serviceContract";
    public static final String SIGNATURE = "signature";
    public static final String STARTDATETIMETIMEZONE_STRING = "startDateTimeTimeZone";
    public static final String STARTDATETIME_STRING = "startDateTime";
    public static final String STATUSCODE_STRING = "statusCode";
    public static final String STATUSNAME_STRING = "statusName";
    public static final String STATUS_STRING = "status";
    public static final String SUBJECT_STRING = "subject";
    public static final String TEAM_STRING = "team";
    public static final String TECHNICIANS_STRING = "technicians";
    public static final String TECHNICIAN_STRING = "technician";
    public static final String TYPECODE_STRING = "typeCode";
    public static final String TYPENAME_STRING = "typeName";
    public static final String TYPE_STRING = "type";

    /**
     * Keys of the nested arrays written by writeToCheckoutHtmlReport; they exist only in the
     * report form and readFromStream never reads them.
     */
    private static final String HTML_REPORT_KEY_EXPENSES = "expenses";
    private static final String HTML_REPORT_KEY_EFFORTS = "timeEfforts";
    private static final String HTML_REPORT_KEY_MATERIALS = "materials";
    private static final String HTML_REPORT_KEY_MILEAGES = "mileages";
    private static final String HTML_REPORT_KEY_CHECKLISTS = "checklistInstances";
    private static final String HTML_REPORT_KEY_ATTACHMENTS = "attachments";
    private static final String HTML_REPORT_KEY_OBJECT_RATINGS = "objectRatings";

    /**
     * Order clause on the due-date column, latest first; the key constant doubles as the column
     * name.
     */
    public static String fetchSortStmts() {
        return DUEDATETIME_STRING + " DESC";
    }

    /**
     * Returns null, not an empty list, when the sales object is neither a sales order nor a
     * quotation. In that case fetchRelatedObject yields an empty column name and no query is
     * built.
     */
    @Nullable
    public static List<DTOServiceCall> fetchAllServiceCallsFor(DTOBaseSales dtoBaseSales) {
        String relatedObject = fetchRelatedObject(dtoBaseSales);
        List<DTOServiceCall> list = null;
        if (StringExtensions.isNotNullNorBlank(relatedObject)) {
            // The column name comes from fetchRelatedObject, so it can only be one of the two
            // fixed constants; the sales object's id is bound as the parameter.
            String stmt = "select * from " + DBUtilities.getReguarTableName(DTOServiceCall.class)
                    + " where "
                    + relatedObject
                    + "=? ";
            String[] args = {dtoBaseSales.getId()};
            list = DBUtilitiesKt.getListOfDTOsFromRequest(DTOServiceCall.class, stmt, args);
        }
        return list;
    }

    /**
     * Maps the sales subtype to the column of this table that references it; e.g. a
     * DTOSalesQuotation gives "salesQuotation". A null or any other subtype fails both instanceof
     * tests and gives the empty string, which fetchAllServiceCallsFor treats as no relation.
     */
    public static String fetchRelatedObject(DTOBaseSales dtoBaseSales) {
        if (dtoBaseSales instanceof DTOSalesOrder) {
            return SALESORDER_STRING;
        } else if (dtoBaseSales instanceof DTOSalesQuotation) {
            return SALESQUOTATION_STRING;
        }
        return "";
    }

    public DTOServiceCall() {
    }

    /**
     * Creates an instance carrying only the given id, passed unchanged to the superclass; all
     * other fields keep their defaults.
     */
    public DTOServiceCall(String guid) {
        super(guid);
    }

    /**
     * Reads one JSON object of a service call. Each name goes to the superclass first, and only
     * names it does not consume are handled here. Unknown names are skipped, so newer server
     * fields do not break parsing. Any IOException is rethrown as a JsonException
     * GalderelException.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            // The incoming name argument is not used; the variable is reused for each key. The
            // reader must be positioned just before this object's opening brace.
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                // The superclass gets the first chance at each key. A true result means it already
                // consumed the value, so reading it again here would desynchronise the stream.
                if (super.readFromStream(reader, name)) {
                    continue;
                }

                if (name.equals(BUSINESSPARTNER_STRING)) {
                    // Related records are stored as stubs built from the id alone; none of their
                    // other fields are read here.
                    setBusinessPartner(new DTOBusinessPartner(reader.readId()));
                } else if (name.equals(CHANGELOG_STRING)) {
                    setChangelog(reader.nextString());
                } else if (name.equals(CHARGEABLEEFFORTS_STRING)) {
                    setChargeableEfforts(reader.nextBoolean());
                } else if (name.equals(CHARGEABLEEXPENSES_STRING)) {
                    setChargeableExpenses(reader.nextBoolean());
                } else if (name.equals(CHARGEABLEMATERIALS_STRING)) {
                    setChargeableMaterials(reader.nextBoolean());
                } else if (name.equals(CHARGEABLEMILEAGES_STRING)) {
                    setChargeableMileages(reader.nextBoolean());
                } else if (name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (name.equals(CONTACT_STRING)) {
                    setContact(new DTOContact(reader.readId()));
                } else if (name.equals(DUEDATETIME_STRING)) {
                    // Each parsed date-time resets its time zone field to 0, whatever zone the
                    // instance held before parsing; the same pattern repeats for end, order and
                    // start times.
                    setDueDateTime(reader.readNextDateTime(true));
                    setDueDateTimeTimeZone(0);
                } else if (name.equals(ENDDATETIME_STRING)) {
                    setEndDateTime(reader.readNextDateTime(true));
                    setEndDateTimeTimeZone(0);
                } else if (name.equals(EQUIPMENTS_STRING)) {
                    // Related lists arrive as arrays of ids and are wrapped as
                    // LazyLoadingDtoListImpl of the given class, replacing whatever list was set
                    // before.
                    setEquipments(new LazyLoadingDtoListImpl(reader.nextDTOListAsId(DTOEquipment.class)));
                } else if (name.equals(INCIDENT_STRING)) {
                    String id = reader.readId();
                    setIncident(new DTOIncident(id));
                } else if (name.equals(LEADER_STRING)) {
                    setLeader(new DTOPerson(reader.readId()));
                } else if (name.equals(OBJECTGROUP_STRING)) {
                    setObjectGroup(new DTOObjectGroup(reader.readId()));
                } else if (name.equals(ORDERDATETIME_STRING)) {
                    setOrderDateTime(reader.readNextDateTime(true));
                    setOrderDateTimeTimeZone(0);
                } else if (name.equals(ORDERREFERENCE_STRING)) {
                    setOrderReference(reader.nextString());
                } else if (name.equals(ORIGINCODE_STRING)) {
                    setOriginCode(reader.nextString());
                } else if (name.equals(ORIGINNAME_STRING)) {
                    // Display names are read as translatable strings, which
                    // updateTranslatableFields later replaces with translated instances.
                    setOriginName(reader.nextTranslatableString());
                } else if (name.equals(PARTOFRECURRENCESERIES_STRING)) {
                    setPartOfRecurrenceSeries(reader.nextBoolean());
                } else if (name.equals(PRIORITY_STRING)) {
                    setPriority(reader.nextString());
                } else if (name.equals(PROBLEMTYPECODE_STRING)) {
                    setProblemTypeCode(reader.nextString());
                } else if (name.equals(PROBLEMTYPENAME_STRING)) {
                    setProblemTypeName(reader.nextTranslatableString());
                } else if (name.equals(REMARKS_STRING)) {
                    setRemarks(reader.nextString());
                } else if (name.equals(RESOLUTION_STRING)) {
                    setResolution(reader.nextString());
                } else if (name.equals(RESPONSIBLES_STRING)) {
                    setResponsibles(new LazyLoadingDtoListImpl(reader.nextDTOListAsId(DTOPerson.class)));
                } else if (name.equals(STARTDATETIME_STRING)) {
                    setStartDateTime(reader.readNextDateTime(true));
                    setStartDateTimeTimeZone(0);
                } else if (name.equals(STATUSCODE_STRING)) {
                    setStatusCode(reader.nextString());
                } else if (name.equals(STATUSNAME_STRING)) {
                    setStatusName(reader.nextTranslatableString());
                } else if (name.equals(SUBJECT_STRING)) {
                    setSubject(reader.nextString());
                } else if (name.equals(TECHNICIANS_STRING)) {
                    setTechnicians(new LazyLoadingDtoListImpl(reader.nextDTOListAsId(DTOPerson.class)));
                } else if (name.equals(TYPECODE_STRING)) {
                    setTypeCode(reader.nextString());
                } else if (name.equals(TYPENAME_STRING)) {
                    setTypeName(reader.nextTranslatableString());
                } else if (name.equals(SALESORDER_STRING)) {
                    setSalesOrder(new DTOSalesOrder(reader.readId()));
                } else if (name.equals(SALESQUOTATION_STRING)) {
                    setSalesQuotation(new DTOSalesQuotation(reader.readId()));
                } else if (name.equals(PROJECT_STRING)) {
                    setProject(new DTOProject(reader.readId()));
                } else if (name.equals(DURATIONINMINUTES_STRING)) {
                    setDurationInMinutes(reader.nextLong());
                } else if (name.equals(PROJECTPHASE_STRING)) {
                    setProjectPhase(new DTOProjectPhase(reader.readId()));
                } else if (name.equals(SERVICECONTRACT_STRING)) {
                    setServiceContract(new DTOServiceContract(reader.readId()));
                } else if (name.equals(TEAM_STRING)) {
                    setTeam(new DTOTeam(reader.readId()));
                } else {
                    // skipValue consumes a whole nested object or array too, so the reader stays
                    // aligned on the next key.
                    reader.skipValue();
                }
            }
            // The closing brace must be consumed before returning, or the enclosing reader would
            // continue inside this object.
            reader.endObject();
            return true;
        } catch (IOException e) {
            // Only IOException is wrapped here; a GalderelException thrown by the superclass or
            // the reader passes through unchanged.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes names and values only, so the caller must already have opened the enclosing object.
     * With forHtmlReport true, related records become nested report objects and names use the
     * report form. With false, related records are written as bare ids for sync.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean forHtmlReport) throws IOException, GalderelException {
        writeString(writer, CHANGELOG_STRING, getChangelog());
        writer.name(CHARGEABLEEFFORTS_STRING).value(getChargeableEfforts());
        writer.name(CHARGEABLEEXPENSES_STRING).value(getChargeableExpenses());
        writer.name(CHARGEABLEMATERIALS_STRING).value(getChargeableMaterials());
        writer.name(CHARGEABLEMILEAGES_STRING).value(getChargeableMileages());
        writeString(writer, CODE_STRING, getCode());
        // A date of 0 means unset, and its key is left out entirely rather than written as 0; the
        // same applies to the end, order and start dates below.
        if (getDueDateTime() != 0) {
            writer.name(DUEDATETIME_STRING).writeDateTime(getDueDateTime(), true);
        }
        if (getEndDateTime() != 0) {
            writer.name(ENDDATETIME_STRING).writeDateTime(getEndDateTime(), true);
        }
        if (getOrderDateTime() != 0) {
            writer.name(ORDERDATETIME_STRING).writeDateTime(getOrderDateTime(), true);
        }
        writeString(writer, ORDERREFERENCE_STRING, getOrderReference());
        writeString(writer, ORIGINCODE_STRING, getOriginCode());
        TranslatableStringUtils.writeTranslatable(getOriginName(), writer, ORIGINNAME_STRING, forHtmlReport);
        writer.name(PARTOFRECURRENCESERIES_STRING).value(getPartOfRecurrenceSeries());
        writeString(writer, PRIORITY_STRING, getPriority());
        writeString(writer, PROBLEMTYPECODE_STRING, getProblemTypeCode());
        TranslatableStringUtils.writeTranslatable(getProblemTypeName(), writer, PROBLEMTYPENAME_STRING, forHtmlReport);
        writeString(writer, REMARKS_STRING, getRemarks());
        writeString(writer, RESOLUTION_STRING, getResolution());
        if (getStartDateTime() != 0) {
            writer.name(STARTDATETIME_STRING).writeDateTime(getStartDateTime(), true);
        }
        writeString(writer, STATUSCODE_STRING, getStatusCode());
        TranslatableStringUtils.writeTranslatable(getStatusName(), writer, STATUSNAME_STRING, forHtmlReport);
        writeString(writer, SUBJECT_STRING, getSubject());
        writeString(writer, TYPECODE_STRING, getTypeCode());
        TranslatableStringUtils.writeTranslatable(getTypeName(), writer, TYPENAME_STRING, forHtmlReport);
        //related dtos
        if (getBusinessPartner() != null && StringExtensions.isNotNullOrEmpty(getBusinessPartner().realGuid())) {
            writer.name(BUSINESSPARTNER_STRING);
            if (forHtmlReport) {
                getBusinessPartner().writeToHtmlReportData(writer);
            } else {
                writer.writeId(getBusinessPartner().realGuid());
            }
        }
        // The responsibles and equipment lists are passed to the helpers without a null check
        // here. The chosen helper receives the list as it is.
        if (forHtmlReport) {
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, getResponsibles(), RESPONSIBLES_STRING);
        } else {
            writer.writeArrayIds(RESPONSIBLES_STRING, getResponsibles());
        }
        if (getSalesQuotation() != null && StringExtensions.isNotNullOrEmpty(getSalesQuotation().realGuid())) {
            writer.name(SALESQUOTATION_STRING);
            if (forHtmlReport) {
                getSalesQuotation().writeToHtmlReportData(writer);
            } else {
                writer.writeId(getSalesQuotation().realGuid());
            }
        }
        if (forHtmlReport) {
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, getEquipments(), EQUIPMENTS_STRING);
        } else {
            writer.writeArrayIds(EQUIPMENTS_STRING, getEquipments());
        }
        if (getContact() != null && StringExtensions.isNotNullOrEmpty(getContact().realGuid())) {
            writer.name(CONTACT_STRING);
            if (forHtmlReport) {
                getContact().writeToHtmlReportData(writer);
            } else {
                writer.writeId(getContact().realGuid());
            }
        }
        // A duration of 0 is omitted in the same way as an unset date.
        if (getDurationInMinutes() != 0) {
            writer.name(DURATIONINMINUTES_STRING).value(getDurationInMinutes());
        }
    }

    /**
     * Writes one report object for this call. When getDTOAvailable returns false, the object stays
     * empty. Otherwise the checkout fields come first, followed by the assignments under the key
     * "activities".
     */
    @Override
    @WorkerThread
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        //write dto
        if (getDTOAvailable()) {
            writeToCheckoutHtmlReport(writer);
            // write Assignments
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, fetchAllAssignments(), "activities");
        }
        writer.endObject();
    }

    @WorkerThread
    public void writeToCheckoutHtmlReport(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        // The availability check is repeated because this method can be called directly. It writes
        // into an object the caller has already opened, as writeToHtmlReportData does.
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeToStream(getCreatePerson(), writer, "createPerson", true);
            // Expenses, materials, mileages and efforts are selected with the filter from
            // DTOEmmeInstanceUtils. Ratings and checklists use the object-reference filter. Both
            // filters are built from this call's real id.
            String filterStrmts = DTOEmmeInstanceUtils.getFilterExpress(realGuid());
            String objectRefFilterStmts = ObjectRefUtilsKt.getRelatedObjectFilter(realGuid());
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, DTOExpense.class, filterStrmts, HTML_REPORT_KEY_EXPENSES);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, DTOMaterial.class, filterStrmts, HTML_REPORT_KEY_MATERIALS);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, DTOMileage.class, filterStrmts, HTML_REPORT_KEY_MILEAGES);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, DTOTimeEffort.class, filterStrmts, HTML_REPORT_KEY_EFFORTS);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, DTOObjectRating.class, objectRefFilterStmts, HTML_REPORT_KEY_OBJECT_RATINGS);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, DTOChecklistInstance.class, objectRefFilterStmts, HTML_REPORT_KEY_CHECKLISTS);
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, fetchAllAttachments(), HTML_REPORT_KEY_ATTACHMENTS);
            // Base fields of the record are appended last, after all nested arrays.
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
    }

    /**
     * Sync form: opens the object, lets the superclass write its fields, then writes the shared
     * fields without report nesting. After that it adds references only this form carries:
     * incident, leader, object group, technicians, sales order, project, project phase, service
     * contract and team.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            super.writeToStream(writer);

            writeCommonFields(writer, false);
            if (getIncident() != null && StringExtensions.isNotNullOrEmpty(getIncident().realGuid())) {
                writer.name(INCIDENT_STRING).writeId(getIncident().realGuid());
            }
            if (getLeader() != null && StringExtensions.isNotNullOrEmpty(getLeader().realGuid())) {
                writer.name(LEADER_STRING).writeId(getLeader().realGuid());
            }
            if (getObjectGroup() != null && StringExtensions.isNotNullOrEmpty(getObjectGroup().realGuid())) {
                writer.name(OBJECTGROUP_STRING).writeId(getObjectGroup().realGuid());
            }
            // Technicians are written whenever the list object exists, even when it holds no ids,
            // unlike the single references which need a non-empty id.
            if (getTechnicians() != null) {
                writer.name(TECHNICIANS_STRING).writeDTOListIds(getTechnicians());
            }
            if (getSalesOrder() != null && StringExtensions.isNotNullOrEmpty(getSalesOrder().realGuid())) {
                writer.name(SALESORDER_STRING).writeId(getSalesOrder().realGuid());
            }
            if (getProject() != null && StringExtensions.isNotNullOrEmpty(getProject().realGuid())) {
                writer.name(PROJECT_STRING).writeId(getProject().realGuid());
            }
            if (getProjectPhase() != null && StringExtensions.isNotNullNorEmpty(getProjectPhase().realGuid())) {
                writer.name(PROJECTPHASE_STRING).writeId(getProjectPhase().realGuid());
            }
            if (getServiceContract() != null && StringExtensions.isNotNullNorEmpty(getServiceContract().realGuid())) {
                writer.name(SERVICECONTRACT_STRING).writeId(getServiceContract().realGuid());
            }
            if (getTeam() != null && StringExtensions.isNotNullNorEmpty(getTeam().realGuid())) {
                writer.name(TEAM_STRING).writeId(getTeam().realGuid());
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Builds a new call prefilled from a parent reference. A null class or empty id gives the
     * plain default call. A partner id sets the partner and derives contact and equipment. An
     * equipment id adds that equipment, plus its partner when it has one. For any other class the
     * parent is constructed reflectively and asked for its creation object, falling back to the
     * default call on any exception.
     */
    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> aClass, String refGuid) {
        if (aClass == null || StringExtensions.isNullOrEmpty(refGuid)) {
            return (T) DTOServiceCallUtils.getDefaultServiceCall();
        }
        if (aClass == DTOBusinessPartner.class) {
            DTOServiceCall data = DTOServiceCallUtils.getDefaultServiceCall();
            data.setBusinessPartner(new DTOBusinessPartner(refGuid));
            // Run after setting the partner so the contact becomes the partner's default contact
            // and equipment is cleared.
            data.bindRelatedObjByBP();
            return (T) data;
        } else if (aClass == DTOEquipment.class) {
            DTOServiceCall data = DTOServiceCallUtils.getDefaultServiceCall();
            DTOEquipment equipment = new DTOEquipment(refGuid);
            if (equipment.getBusinessPartner() != null) {
                data.setBusinessPartner(equipment.getBusinessPartner());
                // Binding runs before the equipment is set because bindRelatedObjByBP clears
                // equipment when a partner exists; reversing the order would drop the equipment
                // just added.
                data.bindRelatedObjByBP();
            }
            data.setEquipments(new LazyLoadingDtoListImpl<>(equipment));
            return (T) data;
        }
        try {
            // Needs a public constructor taking one String; without it getConstructor throws, and
            // the catch below returns the default call.
            return (T) ((Persistent) aClass.getConstructor(String.class).newInstance(refGuid)).pickCreateActivity();
        } catch (Exception ignore) {
            return (T) DTOServiceCallUtils.getDefaultServiceCall();
        }
    }

    /**
     * Creates an unsaved activity attached to this call: a new id, creation dates, OPEN status,
     * and object type and id pointing at this call. The current user becomes creator and only
     * responsible when a profile is loaded; otherwise both stay unset. bindRelatedObject and
     * fetchRelatedObject run only after the object type and id are set.
     */
    @Override
    public DTOActivity pickCreateActivity() {
        DTOActivity activity = new DTOActivity();

        activity.setId(IDHelper.generateNew());
        DTOActivityUtils.prefillCreationDates(activity);

        List<String> responsibles = new ArrayList<>();
        if (GalderelApplication.profileObject != null) {
            activity.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
            responsibles.add(GalderelApplication.profileObject.getErpUserId());
            activity.setResponsibles(new LazyLoadingDtoListImpl<>(DTOPerson.class, responsibles));
        }
        activity.setStatus(DTOActivityUtils.ActivityStatusType.OPEN.name());
        activity.setObjectType(DtoObjectType.SERVICECALL.name());
        activity.setObjectId(realGuid());
        activity.bindRelatedObject();
        activity.fetchRelatedObject();
        return activity;
    }

    @Override
    public String pickModuleTitle() {
        // The subject serves as the module title and may be null.
        return getSubject();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: superclass data first, then origin, problem
        // type, type and status. The address cache and the responsible are not written, so they
        // are null after unparcelling.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.problemType, flags);
        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.status, flags);
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return getSubject();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.ServiceCallReport_ServiceCall);
    }

    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        // Falls back to the id when the subject is null or blank; e.g. a subject of "  " gives the
        // id as the label.
        final String name = StringExtensions.isNullOrBlank(getSubject()) ? getId() : getSubject();
        return new ErrorResolutionData(name, getCode());
    }

    @Override
    public boolean canBeSaved() {
        // Every condition must hold: a non-empty subject, a status name with non-empty original
        // text, a partner, responsibles and valid start and end dates per the utility, and no
        // empty mandatory values per hasEmptyMandatoryUdfValues. A closed status also needs a
        // resolution; e.g. a closed call with resolution "" cannot be saved.
        return StringExtensions.isNotNullOrEmpty(getSubject()) && getStatusName() != null && StringExtensions.isNotNullOrEmpty(getStatusName().getOriginal())
                && getBusinessPartner() != null && DTOServiceCallUtils.hasResponsibles(this) && DTOServiceCallUtils.hasValidStartAndEndDate(this)
                && !(DTOServiceCallUtils.isStatusClosed(this) && JavaUtils.isNullOrEmptyString(getResolution()))
                && !hasEmptyMandatoryUdfValues();
    }

    @Override
    public boolean canBeDeleted() {
        // Deletion is allowed only while lastChanged is 0.
        return getLastChanged() == 0;
    }

    @Override
    public boolean canBeEdited() {
        // A record with lastChanged 0 is always editable. Otherwise a closed status blocks editing
        // even for users with the ALL update permission. Without ALL, the user needs the OWN
        // update permission and must pass checkObjectIsYours.
        if (getLastChanged() == 0) {
            return true;
        }
        if (DTOServiceCallUtils.isStatusClosed(this)) {
            return false;
        } else if (GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(Permission.Target.SERVICECALL)) {
            return true;
        } else
            //noinspection RedundantIfStatement
            if (!checkObjectIsYours() || !GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWN(Permission.Target.SERVICECALL)) {
                return false;
            }
        return true;
    }

    /**
     * The user counts as owner when the permissions report them as the creator, or when their
     * getErpUserId value is among the responsible or technician ids. Without a loaded profile,
     * only the creator check can succeed.
     */
    private boolean checkObjectIsYours() {
        if (GalderelApplication.getPermissions().isCreatePersonOfDTO(this)) {
            return true;
        } else {
            if (GalderelApplication.profileObject != null) {
                if (LazyLoadingDtoListImplKt.isNotEmpty(getResponsibles())) {
                    List<String> responsibleIds = getResponsibles().getIds();
                    if (JavaUtils.isNotEmpty(responsibleIds) && responsibleIds.contains(GalderelApplication.profileObject.getErpUserId())) {
                        return true;
                    }
                }
                if (LazyLoadingDtoListImplKt.isNotEmpty(getTechnicians())) {
                    List<String> technicianIds = getTechnicians().getIds();
                    if (JavaUtils.isNotEmpty(technicianIds) && technicianIds.contains(GalderelApplication.profileObject.getErpUserId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void deleteRelatedObjs() {
        // Cascades first through the superclass, then to each non-assignment activity and each
        // checklist instance, and deletes this record last. Assignments are not visited, since
        // fetchAllActivities excludes them.
        super.deleteRelatedObjs();

        final List<DTOActivity> activityList = fetchAllActivities();
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).deleteRelatedObjs();
        }

        List<DTOChecklistInstance> checklist = fetchAllChecklist();
        for (int i = 0; i < checklist.size(); i++) {
            checklist.get(i).deleteRelatedObjs();
        }
        RepositoryProvider.getRepository().deleteObj(this);
    }

    @NonNull
    public List<DTOActivity> fetchAllActivities() {
        // In SQLite, "type is not 'X'" is true for a NULL type, so the separate null test is what
        // keeps untyped activities out. The assignment type name is inlined, and only this call's
        // real id is bound.
        String stmt = "select * from " + DBUtilities.getReguarTableName(DTOActivity.class)
                + " where type is not null"
                + " and type is not '" + DTOActivityUtils.ActivityTypes.ASSIGNMENT.name() + "'"
                + " and objectId=?";
        String[] args = {realGuid()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, stmt, args);
    }

    @NonNull
    public List<DTOChecklistInstance> fetchAllChecklist() {
        String stmt = "select * from "
                + DBUtilities.getReguarTableName(DTOChecklistInstance.class)
                + " where objectId=? ";

        // Matches checklist instances on objectId alone, using getId with no object-type
        // condition.
        String[] args = {getId()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOChecklistInstance.class, stmt, args);
    }

    @Override
    public String fetchDetailDescribe() {
        // Returns a single space instead of an empty string when the subject is null or empty.
        return StringExtensions.isNotNullOrEmpty(getSubject()) ? getSubject() : " ";
    }

    @NonNull
    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        // Filters on both the object id and the SERVICECALL object type, so attachments of another
        // object type that carries the same id are not picked up.
        String stmt = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class)
                + " where objectId=?"
                + " and objectType=?";

        String[] args = {realGuid(), DTOAttachment.EnumAttachmentObjectType.SERVICECALL.name()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, stmt, args);
    }

    @Override
    public boolean canCreateObjectOfClass(Class<? extends DTOSyncObject> clazz, HashMap<String, String> options) {
        // Each supported child class maps to its own utility check. DTOServiceCall itself stands
        // for the signature option, matching the CREATE_SIGNATURE entry in creatableObjectClasses.
        // The options map reaches only the superclass call for other classes.
        if (clazz == DTOActivity.class) {
            return DTOServiceCallUtils.canCreateActivity(this);
        }
        if (clazz == DTOTimeEffort.class) {
            return DTOServiceCallUtils.canCreateEffort(this);
        }
        if (clazz == DTOExpense.class) {
            return DTOServiceCallUtils.canCreateExpense(this);
        }
        if (clazz == DTOMaterial.class) {
            return DTOServiceCallUtils.canCreateMaterial(this);
        }
        if (clazz == DTOMileage.class) {
            return DTOServiceCallUtils.canCreateMileage(this);
        }
        if (clazz == DTOServiceCall.class) {
            return DTOServiceCallUtils.canCreateSignature(this);
        }
        if (clazz == DTOChecklistInstance.class) {
            return DTOServiceCallUtils.canCreateChecklistInstance(this);
        }
        if (clazz == DTOPurchaseOrder.class) {
            return DTOServiceCallUtils.canCreatePurchaseOrder(this);
        }
        return super.canCreateObjectOfClass(clazz, options);
    }

    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {
        // Rebuilt on each call. Each entry ties an action type, the class created, the screen to
        // open, a label resource and a menu id. Several also carry bundle extras built from a list
        // menu id. The signature entry reads the current contact name at build time.
        List<CreatableObjectOption> list = new ArrayList<>();
        list.add(
                new CreatableObjectOption(
                        ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY,
                        DTOActivity.class,
                        ActivityDetailContainer.class,
                        R.string.SCDet_ActivityDet_Activity_F,
                        R.id.mCreateObjectActivity
                ));
        // Assignments create the same DTOActivity class as the plain activity entry; only the
        // activity_type option and extras set them apart.
        list.add(
                getAssignmentCreateOption()
        );
        list.add(
                new CreatableObjectOption(
                        ExtraMenuAction.ExtraMenuActionType.CREATE_EFFORT,
                        DTOTimeEffort.class,
                        EffortDetailContainer.class,
                        R.string.TimeRec_Effort_L,
                        R.id.mCreateObjectEffort,
                        RowRedirecterComponentKt.createBundleExtras(R.id.mServiceCallAllEfforts)
                ));
        list.add(
                new CreatableObjectOption(
                        ExtraMenuAction.ExtraMenuActionType.CREATE_EXPENSE,
                        DTOExpense.class,
                        ExpenseDetailContainer.class,
                        R.string.Expense_L,
                        R.id.mCreateObjectExpense,
                        RowRedirecterComponentKt.createBundleExtras(R.id.mServiceCallAllExpenses)
                ));
        list.add(
                new CreatableObjectOption(
                        ExtraMenuAction.ExtraMenuActionType.CREATE_MATERIAL,
                        DTOMaterial.class,
                        MaterialDetailContainer.class,
                        R.string.Material_L,
                        R.id.mCreateObjectMaterial,
                        RowRedirecterComponentKt.createBundleExtras(R.id.mServiceCallAllMaterials)
                ));
        list.add(
                new CreatableObjectOption(
                        ExtraMenuAction.ExtraMenuActionType.CREATE_MILEAGE,
                        DTOMileage.class,
                        MileageDetailContainer.class,
                        R.string.Mileage_L,
                        R.id.mCreateObjectMileage,
                        RowRedirecterComponentKt.createBundleExtras(R.id.mServiceCallAllMileages)
                ));
        list.add(
                new CreatableObjectOption(
                        ExtraMenuAction.ExtraMenuActionType.CREATE_CHECKLIST,
                        DTOChecklistInstance.class,
                        ChecklistInstanceCreationContainer.class,
                        R.string.General_Checklist_L,
                        R.id.mCreateObjectChecklist
                ));
        list.add(
                new CreatableObjectOption(
                        ExtraMenuAction.ExtraMenuActionType.CREATE_SIGNATURE,
                        DTOServiceCall.class,
                        SignAndRateReportActivity.class,
                        R.string.ServiceCallDetails_Signature_L,
                        createSignatureUserInfo(),
                        R.id.mCreateObjectSignature
                ));
        list.add(
                new CreatableObjectOption(
                        ExtraMenuAction.ExtraMenuActionType.CREATE_PURCHASE_ORDER,
                        DTOPurchaseOrder.class,
                        PurchaseOrderDetailContainer.class,
                        R.string.purchase_order,
                        R.id.mCreateObjectPurchaseOrder,
                        RowRedirecterComponentKt.createBundleExtras(R.id.serviceCallAllPurchaseOrders)
                ));
        return list;
    }

    @Override
    public String fetchContactsStmts() {
        // With a partner: contacts whose objectId is that partner's real id, with no object-type
        // condition. Without one: contacts whose objectType is BUSINESSPARTNER and whose owner is
        // a partner of type CUSTOMER. Both branches keep only active records, and the result is
        // wrapped to exclude deleted ones.
        return FilterUtils.addExcludeDeletedDtosFilter(
                this.getBusinessPartner() != null ?
                        "objectId = '" + getBusinessPartner().realGuid() + "'" + DTOSyncObjectUtils.getOnlyActiveDtoFilter(true) :
                        "objectId in (select id from " + DBUtilities.getReguarTableName(DTOBusinessPartner.class) + " where "
                                + TYPE_STRING + " = '" + DTOBusinessPartner.BusinessPartnerType.CUSTOMER.name() + "')"
                                + " and objectType = '" + DtoObjectType.BUSINESSPARTNER.name() + "'"
                                + DTOSyncObjectUtils.getOnlyActiveDtoFilter(true)
        );
    }

    @Override
    public DTOBusinessPartner fetchBusinessPartner() {
        // Returns the stored partner stub; both address loaders use it to choose between the
        // partner's default address and the equipment addresses.
        return getBusinessPartner();
    }

    @Nullable
    private <T extends Persistent> T getFirstItemOrNull(@Nullable ILazyLoadingDtoList<T> list) {
        // Returns the first element of the loaded list, or null for a null or empty list; e.g.
        // technicians [A, B] give A.
        if (LazyLoadingDtoListImplKt.isNotEmpty(list)) {
            return list.getList().get(0);
        }
        return null;
    }

    @Nullable
    @Override
    public Object getFieldValueByName(String fieldName) {
        // Several names differ from the stored field. COMMENTS_STRING returns the remarks, while
        // TECHNICIAN, EQUIPMENT and RESPONSIBLE return the first list element. ATTACHMENT,
        // ASSIGNMENTS and SIGNATURE run database queries. Some text fields map null to an empty
        // string, while others may return null. Unknown names fall through to the superclass.
        switch (fieldName) {
            case ORIGINCODE_STRING:
                return getOriginCode();
            case ORIGINNAME_STRING:
                // Name fields return the translated text via the getTranslated methods, not the
                // stored translatable object.
                return getTranslatedOriginName();
            case SUBJECT_STRING:
                return JavaUtils.getEmptyWhenNull(getSubject());
            case TECHNICIAN_STRING:
                return getFirstItemOrNull(getTechnicians());
            case RESOLUTION_STRING:
                return JavaUtils.getEmptyWhenNull(getResolution());
            case STARTDATETIMETIMEZONE_STRING:
                return getStartDateTimeTimeZone();
            case SALESQUOTATION_STRING:
                return getSalesQuotation();
            case OBJECTGROUP_STRING:
                return getObjectGroup();
            case PRIORITY_STRING:
                return JavaUtils.getEmptyWhenNull(getPriority());
            case DUEDATETIME_STRING:
                return getDueDateTime();
            case LEADER_STRING:
                return getLeader();
            case BUSINESSPARTNER_STRING:
                return getBusinessPartner();
            case ORIGIN_STRING:
                // The origin, status, problem type and type cases go through the lazy fetch
                // methods, so the first access may query the database.
                return fetchOrigin();
            case EQUIPMENTS_STRING:
                return getEquipments();
            case STATUS_STRING:
                return fetchStatus();
            case CHARGEABLEMATERIALS_STRING:
                return getChargeableMaterials();
            case ATTACHMENT:
                return fetchAllAttachments();
            case TECHNICIANS_STRING:
                return getTechnicians();
            case ORDERDATETIME_STRING:
                return getOrderDateTime();
            case TYPECODE_STRING:
                return getTypeCode();
            case TYPENAME_STRING:
                return getTranslatedTypeName();
            case COMMENTS_STRING:
                return getRemarks();
            case CHARGEABLEEFFORTS_STRING:
                return getChargeableEfforts();
            case PROJECT_STRING:
                return getProject();
            case ORDERREFERENCE_STRING:
                return JavaUtils.getEmptyWhenNull(getOrderReference());
            case PROBLEMTYPE_STRING:
                return fetchProblemType();
            case CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case TYPE_STRING:
                return fetchServiceCallType();
            case INCIDENT_STRING:
                return getIncident();
            case DUEDATETIMETIMEZONE_STRING:
                return getDueDateTimeTimeZone();
            case STATUSCODE_STRING:
                return getStatusCode();
            case STATUSNAME_STRING:
                return getTranslatedStatusName();
            case ENDDATETIME_STRING:
                return getEndDateTime();
            case ENDDATETIMETIMEZONE_STRING:
                return getEndDateTimeTimeZone();
            case CONTACT_STRING:
                return getContact();
            case SIGNATURE:
                return fetchSignature();
            case EQUIPMENT_STRING:
                return getFirstItemOrNull(getEquipments());
            case REMARKS_STRING:
                return JavaUtils.getEmptyWhenNull(getRemarks());
            case PARTOFRECURRENCESERIES_STRING:
                return getPartOfRecurrenceSeries();
            case CHARGEABLEEXPENSES_STRING:
                return getChargeableExpenses();
            case RESPONSIBLES_STRING:
                return getResponsibles();
            case CHANGELOG_STRING:
                return getChangelog();
            case SALESORDER_STRING:
                return getSalesOrder();
            case CHARGEABLEMILEAGES_STRING:
                return getChargeableMileages();
            case ASSIGNMENTS:
                return fetchAllAssignments();
            case RESPONSIBLE_STRING:
                return getFirstItemOrNull(getResponsibles());
            case PROBLEMTYPECODE_STRING:
                return getProblemTypeCode();
            case PROBLEMTYPENAME_STRING:
                return getTranslatedProblemTypeName();
            case STARTDATETIME_STRING:
                return getStartDateTime();
            case ORDERDATETIMETIMEZONE_STRING:
                return getOrderDateTimeTimeZone();
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    @WorkerThread
    @Nullable
    public DTOServiceCallStatus fetchStatus() {
        // Loads the status record once; it stays null without a code, and a lookup that finds
        // nothing is retried on the next call. A cached status is returned as is, even if
        // setStatusCode later changed the code; bindDTOStatus keeps both in step.
        if (StringExtensions.isNotNullOrEmpty(getStatusCode()) && status == null) {
            status = DTOServiceCallUtils.queryForServiceCallStatus(this);
        }
        return status;
    }

    @NonNull
    public String getPriorityTransformation(boolean shortForm) {
        String transformation = DTOServiceCallUtils.resolvePriorityDisplayText(getPriority());

        // The short form is the first character of the display text; e.g. a display text of "High"
        // gives "H". An empty display text is returned unchanged, so substring is never called on
        // it.
        return shortForm && !transformation.isEmpty() ? transformation.substring(0, 1) : transformation;
    }

    @WorkerThread
    @Nullable
    public DTOServiceCallType fetchServiceCallType() {
        // Same lazy caching as fetchStatus, matching the type table's code column only.
        if (StringExtensions.isNotNullOrEmpty(getTypeCode()) && type == null) {
            type = DTOServiceCallUtilsKt.getParameter(DTOServiceCallType.class, CODE_STRING, getTypeCode(), null, null);
        }
        return type;
    }

    @WorkerThread
    @Nullable
    public DTOServiceCallOrigin fetchOrigin() {
        if (StringExtensions.isNotNullOrEmpty(getOriginCode()) && origin == null) {
            origin = DTOServiceCallUtilsKt.getParameter(DTOServiceCallOrigin.class, CODE_STRING, getOriginCode(), null, null);
        }
        return origin;
    }

    @WorkerThread
    @Nullable
    public DTOServiceCallProblemType fetchProblemType() {
        if (StringExtensions.isNotNullOrEmpty(getProblemTypeCode()) && problemType == null) {
            problemType = DTOServiceCallUtilsKt.getParameter(DTOServiceCallProblemType.class, CODE_STRING, getProblemTypeCode(), null, null);
        }
        return problemType;
    }

    private CreatableObjectOption getAssignmentCreateOption() {
        // The ASSIGNMENT type is supplied twice, through the options map given to the constructor
        // and through a one-entry Bundle set as extras, so it is available on both paths.
        HashMap<String, String> options = new HashMap<>();
        options.put("activity_type", DTOActivityUtils.ActivityTypes.ASSIGNMENT.name());
        CreatableObjectOption option = new CreatableObjectOption(
                ExtraMenuAction.ExtraMenuActionType.CREATE_ASSIGNMENT,
                DTOActivity.class,
                ActivityDetailContainer.class,
                R.string.CreateActivity_Activity_ASSIGNMENT_PV,
                null, options,
                R.id.mCreateObjectActivityAssignment
        );
        Bundle bundle = new Bundle(1);
        bundle.putString("activity_type", DTOActivityUtils.ActivityTypes.ASSIGNMENT.name());
        option.setExtras(bundle);
        return option;
    }

    private UserInfo createSignatureUserInfo() {
        // Packs what the signature screen receives: the related class and real id, a name-required
        // flag and a title text. It also carries the contact's full name when a contact is set,
        // and a default rating subject.
        UserInfo info = new UserInfo();
        info.putInfo("dto_related_class", DTOServiceCall.class);
        info.putInfo("dto_related_guid", realGuid());
        info.putInfo("signature_name_required", true);
        info.putInfo("general_target_activity_titile",
                Language.trans(R.string.General_AllFieldRequired_L)
        );
        DTOContact contact = getContact();
        if (contact != null) {
            info.putInfo("sales_default_init_contact_fullname", contact.getFullName());
        }
        info.putInfo("sales_default_objectrating_subject",
                Language.trans(R.string.ServiceCallSignature_DefaultSubject_L)
        );

        return info;
    }

    /**
     * With a partner, the contact becomes that partner's default contact and the equipment is
     * cleared. Without one, the contact is cleared, and the equipment too unless the user may pick
     * any equipment for service calls.
     */
    public void bindRelatedObjByBP() {
        if (getBusinessPartner() != null) {
            setContact(DTOContactUtils.getDefaultContact(
                    DTOContact.ContactObjectType.BUSINESSPARTNER.name(),
                    getBusinessPartner().realGuid(),
                    true
            ));
            // Equipment is cleared even when it belongs to the new partner, which is why
            // getCreationInstance sets equipment only after calling this.
            setEquipments(null);
        } else {
            if (!GalderelApplication.getPermissions().hasEntityUIPermission(
                    Permission.Target.EQUIPMENT,
                    Permission.UIPermissionValue.UIPermissionValueAllowAnyForServiceCall
            )) {
                setEquipments(null);
            }
            setContact(null);
        }
    }

    public void bindDTOProblemType(@Nullable DTOServiceCallProblemType problemType) {
        // Sets the cached lookup and copies its code and name into the stored fields, or clears
        // all three for null, so fetchProblemType and the stored code cannot disagree. Problem
        // type and status take the name through getNameAsTranslatableString, while type and origin
        // use getName.
        this.problemType = problemType;
        if (problemType != null) {
            setProblemTypeCode(problemType.getCode());
            setProblemTypeName(problemType.getNameAsTranslatableString());
        } else {
            setProblemTypeCode(null);
            setProblemTypeName(null);
        }
    }

    public void bindDTOType(@Nullable DTOServiceCallType type) {
        this.type = type;
        if (type != null) {
            setTypeCode(type.getCode());
            setTypeName(type.getName());
        } else {
            setTypeCode(null);
            setTypeName(null);
        }
    }

    public void bindDTOStatus(@Nullable DTOServiceCallStatus status) {
        this.status = status;
        if (status != null) {
            setStatusCode(status.getCode());
            setStatusName(status.getNameAsTranslatableString());
        } else {
            setStatusCode(null);
            setStatusName(null);
        }
    }

    public void bindDTOOrigin(@Nullable DTOServiceCallOrigin origin) {
        this.origin = origin;
        if (origin != null) {
            setOriginCode(origin.getCode());
            setOriginName(origin.getName());
        } else {
            setOriginCode(null);
            setOriginName(null);
        }
    }

    /**
     * Marker annotation kept in source only; it is not present in the compiled class or at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RelatedObject {
    }

    /**
     * SQL filter for this call's activities other than assignments, the same set as
     * fetchAllActivities.
     */
    public String predicateForRelatedAllActivities() {
        return DTOServiceCallUtilsKt.fetchAllActivitiesWithoutAssignmentsFilter(realGuid());
    }

    /**
     * At most two assignments: enough for the detail screen to tell one assignment from several.
     */
    @NonNull
    public DTOList<DTOActivity> fetchAssignmentsForDetailDisplay() {
        return new DTOArrayList<>(DTOServiceCallUtilsKt.fetchAllAssignments(realGuid(), 2));
    }

    public String fetchFilterAssignmentsString() {
        // Condition body without the WHERE keyword, selecting the same rows as
        // fetchAllAssignments; here the real id is inlined in quotes instead of bound.
        return "type is not null and " +
                "type = '" + DTOActivityUtils.ActivityTypes.ASSIGNMENT.name() + "'" +
                " and objectId='" + realGuid() + "'";
    }

    public void setBusinessPartner() {
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ServiceCallDetailContainer.class;
    }

    public boolean checkEquipmentUIPermission() {
        // Equipment selection is allowed whenever a partner is set; without one, only under the
        // allow-any-for-service-call permission.
        return this.getBusinessPartner() != null ||
                GalderelApplication.getPermissions().hasEntityUIPermission(
                        Permission.Target.EQUIPMENT,
                        Permission.UIPermissionValue.UIPermissionValueAllowAnyForServiceCall);
    }

    public enum ServiceCallPriorityType {
        LOW, MEDIUM, HIGH, UNKNOWN;

        /**
         * Lists the constants in declaration order, LOW to UNKNOWN; the array is written out by
         * hand, so a new constant must be added here too.
         */
        @NonNull
        public static String[] fetchAllPriorityNames() {
            return new String[]{LOW.name(), MEDIUM.name(), HIGH.name(), UNKNOWN.name()};
        }
    }

    /**
     * Finds the signature whose objectId is the object rating attached to this call with
     * objectType SERVICECALL, and returns its id. It returns null when there is no match, no id
     * column, or an uninitialised repository. Only the first row is read, and the "=" subquery
     * compares with the first rating row SQLite returns.
     */
    @Nullable
    public String fetchSignature() {
        String query = "SELECT id FROM " + DBUtilities.getReguarTableName(DTOSignature.class) + " WHERE " +
                "objectId = (SELECT id FROM " + DBUtilities.getReguarTableName(DTOObjectRating.class) +
                " WHERE objectId=? AND objectType = ?)";
        IRepository repo = RepositoryProvider.getRepository();
        String guid = null;
        if (RepositoryProvider.isInitialized() && repo != null) {
            Cursor c = repo.queryObjs(query, new String[]{realGuid(), DtoObjectType.SERVICECALL.name()});
            if (c != null && c.moveToFirst()) {
                int index = c.getColumnIndex("id");
                if (index != -1) {
                    guid = c.getString(index);
                }
            }
            // Reached on every path once the query ran, including when the cursor has no rows.
            CursorExtensions.closeAsync(c);
        }
        return guid;
    }

    public String fetchServiceCallTypeId() {
        // Unlike fetchServiceCallType, matches both the code and the original name text and does
        // not cache. It returns null when either is missing or no row matches.
        if (StringExtensions.isNotNullOrEmpty(getTypeCode())
                && getTypeName() != null
                && StringExtensions.isNotNullOrEmpty(getTypeName().getOriginal())) {
            final DTOServiceCallType type = DTOServiceCallUtilsKt.getParameter(DTOServiceCallType.class, CODE_STRING, getTypeCode(), "name", getTypeName().getOriginal());
            if (type != null) {
                return type.realGuid();
            }
        }
        return null;
    }

    /**
     * For each assignment that yields a service assignment, sets the new leader only when it
     * differs. For example, leader P with old leader P writes nothing, and leader null with old
     * leader P clears it. Each changed record is marked unsynchronised and saved at once.
     */
    public void updateLeaderOnSiteForRelatedServiceAssignments(@Nullable DTOPerson leader) {
        final List<DTOActivity> list = fetchAllAssignments();
        DTOServiceAssignment serviceAssignment;
        DTOPerson oldLeader;
        for (int i = 0; i < list.size(); i++) {
            serviceAssignment = list.get(i).fetchServiceAssignmentOrDelete();
            if (serviceAssignment != null) {
                serviceAssignment.getDTOAvailable();
                oldLeader = serviceAssignment.getLeader();
                if (leader == null && oldLeader != null || leader != null && !leader.equals(oldLeader)) {
                    serviceAssignment.setLeader(leader);
                    serviceAssignment.setSynchronized(false);
                    RepositoryProvider.getRepository().newOrUpdateObj(serviceAssignment);
                }
            }
        }
    }

    /**
     * Package-private list of this call's ASSIGNMENT activities with no limit, used by the report
     * writer, the leader update and getFieldValueByName.
     */
    List<DTOActivity> fetchAllAssignments() {
        return DBUtilitiesKt.getListOfDTOsFromRequest(
                DTOActivity.class,
                "select * from " + DBUtilities.getReguarTableName(DTOActivity.class) +
                        " where type is not null" +
                        " and type = '" + DTOActivityUtils.ActivityTypes.ASSIGNMENT.name() + "'" +
                        " and objectId=?",
                new String[]{realGuid()}
        );
    }

    /**
     * With the flag false, returns the cache as is, possibly null. With true, it tries the call's
     * own address, then the partner's default via getDefaultAddress. Only when no partner is set
     * does it fall back to the first equipment with an address. The result, even null, replaces
     * the cache, so a partner without a default never reaches the equipment lookup.
     */
    public DTOAddress loadServiceCallAddress(boolean loadAddressFromEquipmentIfNotNull) {
        DTOAddress address = cachedAddress;
        if (loadAddressFromEquipmentIfNotNull) {
            address = DTOAddress.fetchAddress(DTOAddress.AddressObjectType.SERVICECALL, getId());
            if (address == null) {
                final Persistent bp = fetchBusinessPartner();
                if (bp == null) {
                    address = loadAddressFromEquipments();
                } else {
                    address = DTOAddressUtils.getDefaultAddress(DTOAddress.AddressObjectType.BUSINESSPARTNER.name(), bp.realGuid());
                }
            }
            cachedAddress = address;
        }
        return address;
    }

    @Nullable
    public DTOAddress loadServiceCallAddressForDisplayOnActivity(boolean force) {
        DTOAddress address = cachedAddress;
        if (force) {
            address = DTOAddress.fetchAddress(DTOAddress.AddressObjectType.SERVICECALL, getId());
            if (address == null) {
                final Persistent bp = fetchBusinessPartner();
                if (bp != null) {
                    address = DTOAddressUtils.queryForDefaultAddress(DTOAddress.AddressObjectType.BUSINESSPARTNER.name(), bp.realGuid());
                } else {
                    address = loadAddressFromEquipments();
                }
            }
            cachedAddress = address;
        }
        return address;
    }

    /**
     * Caches the first responsible. Once set it is not refreshed when the responsibles list
     * changes, while a null result is looked up again on the next call.
     */
    public DTOPerson loadResponsible() {
        if (responsible == null) {
            responsible = getFirstItemOrNull(getResponsibles());
        }
        return responsible;
    }

    /**
     * Walks the equipment in list order and returns the first stored address; e.g. [E1 without
     * address, E2 with one] gives E2's address. It returns null when the list is null or empty.
     */
    private DTOAddress loadAddressFromEquipments() {
        DTOAddress serviceCallAddres = null;
        final ILazyLoadingDtoList<DTOEquipment> equipments = getEquipments();
        if (LazyLoadingDtoListImplKt.isNotEmpty(equipments)) {
            List<DTOEquipment> equipmentsList = equipments.getList();
            for (int i = 0, size = equipmentsList.size(); i < size; i++) {
                final DTOEquipment equipment = equipmentsList.get(i);
                final DTOAddress address = DTOAddress.fetchAddress(DTOAddress.AddressObjectType.EQUIPMENT, equipment.getId());
                if (address != null) {
                    serviceCallAddres = address;
                    break;
                }
            }
        }
        return serviceCallAddres;
    }

    public String predicateForRelatedAllEquipments() {
        // Selects equipment whose id appears as pk2 in association rows keyed by this call's real
        // id.
        String tableName = DBAssociationUtils.getAssociationTableName(DTOServiceCall.class, EQUIPMENTS_STRING);
        return "id in(select pk2 from " + tableName + " where id='" + realGuid() + "')";
    }

    /**
     * Returns the cached lookup without loading it; fetchOrigin and its siblings do the loading.
     */
    @Nullable
    public DTOServiceCallOrigin getOrigin() {
        return origin;
    }

    @Nullable
    public DTOServiceCallProblemType getProblemType() {
        return problemType;
    }

    @Nullable
    public DTOServiceCallStatus getStatus() {
        return status;
    }

    @Nullable
    public DTOServiceCallType getType() {
        return type;
    }

    @NonNull
    @WorkerThread
    public TextColorAndBackground getPriorityColors() {
        // The text color is derived from the background color, so the background must be resolved
        // first.
        int background = DTOServiceCallUtils.resolvePriorityDisplayColor(getPriority());
        return new TextColorAndBackground(DTOServiceCallUtils.resolvePriorityTextColor(background), background);
    }

    @Nullable
    public String fetchEquipmentStmtsForDescriptor() {
        String stmt = null;
        if (getBusinessPartner() != null) {
            stmt = BUSINESSPARTNER_STRING + " ='" + getBusinessPartner().realGuid() + "' ";
        }
        return stmt;
    }

    public void bindBPByContact() {
        // Acts only when no partner is set and a contact is. A contact owned by a business partner
        // supplies that partner's id, and any other owner leaves the partner null, so an existing
        // partner is never overwritten.
        if (getBusinessPartner() == null && getContact() != null) {
            final DTOContactData contact = getContact();
            if (DtoObjectType.BUSINESSPARTNER.name().equals(contact.getObjectType())) {
                setBusinessPartner(new DTOBusinessPartner(contact.getObjectId()));
            } else {
                setBusinessPartner(null);
            }
        }
    }

    @Override
    public void updateTranslatableFields(@NonNull String propertyName, @NonNull String translation) {
        // Replaces one of the four translatable names with a new instance built from the old value
        // and the translation; any other property name is ignored.
        switch (propertyName) {
            case ORIGINNAME_STRING:
                setOriginName(TranslatableStringUtils.newInstance(getOriginName(), translation));
                break;
            case TYPENAME_STRING:
                setTypeName(TranslatableStringUtils.newInstance(getTypeName(), translation));
                break;
            case STATUSNAME_STRING:
                setStatusName(TranslatableStringUtils.newInstance(getStatusName(), translation));
                break;
            case PROBLEMTYPENAME_STRING:
                setProblemTypeName(TranslatableStringUtils.newInstance(getProblemTypeName(), translation));
                break;
        }
    }

    /**
     * Rebuilds instances through the Parcel constructor, which must read in the order
     * writeToParcel writes.
     */
    @NonNull
    public static final Parcelable.Creator<DTOServiceCall> CREATOR = new Parcelable.Creator<DTOServiceCall>() {
        @Override
        public DTOServiceCall createFromParcel(Parcel source) {
            return new DTOServiceCall(source);
        }

        @Override
        public DTOServiceCall[] newArray(int size) {
            return new DTOServiceCall[size];
        }
    };
    private static final String TAG = DTOServiceCheckout.class.getSimpleName();
    /**
     * Cached lookup records, filled by the fetch and bind methods and carried through the Parcel.
     */
    private DTOServiceCallOrigin origin;
    private DTOServiceCallProblemType problemType;
    private DTOServiceCallType type;
    private DTOServiceCallStatus status;
    /**
     * Transient, so it is skipped by Java serialization; it is not parcelled either, and
     * loadResponsible rebuilds it.
     */
    private transient DTOPerson responsible;
    /**
     * Cache shared by both address loaders; it is not parcelled, so it starts null after
     * unparcelling.
     */
    private DTOAddress cachedAddress;

    /**
     * Reads in exactly the order writeToParcel writes, passing each lookup class's class loader to
     * readParcelable.
     */
    protected DTOServiceCall(Parcel in) {
        super(in);
        this.origin = in.readParcelable(DTOServiceCallOrigin.class.getClassLoader());
        this.problemType = in.readParcelable(DTOServiceCallProblemType.class.getClassLoader());
        this.type = in.readParcelable(DTOServiceCallType.class.getClassLoader());
        this.status = in.readParcelable(DTOServiceCallStatus.class.getClassLoader());
    }
}
