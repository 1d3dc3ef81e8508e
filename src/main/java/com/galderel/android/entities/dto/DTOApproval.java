/*
 * Approval entity that converts itself to and from a sync stream and a Parcel, plus static helpers
 * that normalize decision status strings and map them to picker items, filter lists, translated
 * labels and color resources. readFromStream and writeToStream share the same key constants, and
 * the parent class handles its own fields first in both directions. The nested object key is
 * flattened into objectId and objectType on read and rebuilt from them on write. fetchObject
 * caches an ObjectRef built from those two fields. Every status helper routes through
 * pickDecisionStatus, which treats the keys of the STATUSES map as the set of known statuses.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dtoData.DTOApprovalData;
import com.galderel.android.modules.approvals.ApprovalDetailContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.galderel.extensions.StringExtensions.isNotNullOrEmpty;
import static com.galderel.extensions.StringExtensions.toLowerCase;
import static com.galderel.extensions.StringExtensions.toUpperCase;

public class DTOApproval extends DTOApprovalData {

    public static final String BUSINESS_PARTNER_STRING = "businessPartner";
    public static final String CODE_STRING = "code";
    public static final String DECISION_DATE_TIME_STRING = "decisionDate";
    public static final String DECISION_DATE_TIME_ZONE_STRING = "decisionDateTimeZone";
    public static final String DECISION_MAKER_STRING = "decisionMaker";
    public static final String DECISION_REMARKS_STRING = "decisionRemarks";
    public static final String DECISION_STATUS_STIRNG = "decisionStatus";
    public static final String DOCUMENT_DATE_TIME_STRING = "documentDate";
    public static final String DOCUMENT_DATE_TIME_ZONE_STRING = "documentDateTimeZone";
    public static final String DOCUMENT_STATUS_STRING = "documentStatus";
    public static final String DOC_ENTRY_STRING = "docEntry";
    public static final String ISSUER_REMARKS_STRING = "issuerRemarks";
    public static final String ISSUER_STRING = "issuer";
    public static final String ISSUE_DATE_TIME_STRING = "issueDate";
    public static final String ISSUE_DATE_TIME_ZONE_STRING = "issueDateTimeZone";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTREF_STRING = "object";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECT_DESCRIPTION_STRING = "objectDescription";
    public static final String REMARKS_STRING = "remarks";
    public static final String SUBJECT_STRING = "subject";
    public static final String TYPE_STRING = "type";

    public static final int MAX_LENGTH_DECISION_REMARKS = 1024;

    /**
     * Known decision status codes; pickDecisionStatus trims and upper-cases its input before
     * comparing it against these.
     */
    public static final String STATUS_EMPTY = "EMPTY";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_REVIEW = "REVIEW";
    public static final String STATUS_APPROVED = "APPROVED";
    public static final String STATUS_DECLINED = "DECLINED";
    public static final String STATUS_APPROVED_CLOSED = "APPROVED_CLOSED";
    public static final String STATUS_DECLINED_CLOSED = "DECLINED_CLOSED";
    public static final String STATUS_CANCELLED = "CANCELLED";

    private static final long serialVersionUID = 2L;

    /**
     * Reference cached by fetchObject and carried across parcels; writeToStream does not emit it
     * and writes objectId and objectType instead.
     */
    private ObjectRef objectRef;

    private static final Map<String, Integer> STATUSES;

    static {
        // The keys double as the set of recognized statuses and the values give the color resource
        // for each one; the map is made unmodifiable so the shared static table cannot change
        // after class initialization.
        Map<String, Integer> tmp = new HashMap<>();
        tmp.put(STATUS_EMPTY, R.color.approval_status_empty);
        tmp.put(STATUS_PENDING, R.color.approval_status_pending);
        tmp.put(STATUS_REVIEW, R.color.approval_status_review);
        tmp.put(STATUS_APPROVED, R.color.approval_status_approved);
        tmp.put(STATUS_DECLINED, R.color.approval_status_declined);
        tmp.put(STATUS_APPROVED_CLOSED, R.color.approval_status_approved_closed);
        tmp.put(STATUS_DECLINED_CLOSED, R.color.approval_status_declined_closed);
        tmp.put(STATUS_CANCELLED, R.color.approval_status_cancelled);
        STATUSES = Collections.unmodifiableMap(tmp);
    }

    public static final Parcelable.Creator<DTOApproval> CREATOR = new Parcelable.Creator<DTOApproval>() {
        public DTOApproval createFromParcel(Parcel source) {
            return new DTOApproval(source);
        }

        public DTOApproval[] newArray(int size) {
            return new DTOApproval[size];
        }
    };

    public DTOApproval() {
    }

    public DTOApproval(String guid) {
        super(guid);
    }

    public ObjectRef getObjectRef() {
        return objectRef;
    }

    public void setObjectRef(ObjectRef objectRef) {
        this.objectRef = objectRef;
    }

    protected DTOApproval(Parcel in) {
        super(in);
        // objectRef has to be read after super(in) because writeToParcel writes it after the
        // parent's fields; the two orders must stay matched.
        this.objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String tag) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Same delegation as other entities: when the parent does not claim the name, the
                // approval keys are tried, and an unknown key has its value skipped.
                if (!super.readFromStream(reader, name)) {
                    if (name.equals(BUSINESS_PARTNER_STRING)) {
                        setBusinessPartner(new DTOBusinessPartner(reader.readId()));
                    } else if (name.equals(CODE_STRING)) {
                        setCode(reader.nextString());
                    } else if (name.equals(DECISION_DATE_TIME_STRING)) {
                        // Each of the three dates is read with readNextDateTime(true), the same
                        // flag writeToStream passes, and its separate time zone field is reset to
                        // 0.
                        setDecisionDate(reader.readNextDateTime(true));
                        setDecisionDateTimeZone(0);
                    } else if (name.equals(DECISION_MAKER_STRING)) {
                        setDecisionMaker(new DTOPerson(reader.readId()));
                    } else if (name.equals(DECISION_REMARKS_STRING)) {
                        setDecisionRemarks(reader.nextString());
                    } else if (name.equals(DECISION_STATUS_STIRNG)) {
                        setDecisionStatus(reader.nextString());
                    } else if (name.equals(DOC_ENTRY_STRING)) {
                        setDocEntry(reader.nextString());
                    } else if (name.equals(DOCUMENT_DATE_TIME_STRING)) {
                        setDocumentDate(reader.readNextDateTime(true));
                        setDocumentDateTimeZone(0);
                    } else if (name.equals(DOCUMENT_STATUS_STRING)) {
                        setDocumentStatus(reader.nextString());
                    } else if (name.equals(ISSUE_DATE_TIME_STRING)) {
                        setIssueDate(reader.readNextDateTime(true));
                        setIssueDateTimeZone(0);
                    } else if (name.equals(ISSUER_STRING)) {
                        setIssuer(new DTOPerson(reader.readId()));
                    } else if (name.equals(ISSUER_REMARKS_STRING)) {
                        setIssuerRemarks(reader.nextString());
                    } else if (name.equals(OBJECTREF_STRING)) {
                        // The object key holds a nested object. Its objectId and objectType are
                        // copied into flat fields, other nested keys are skipped, and endObject
                        // closes it before the outer loop reads the next name.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String objectName = reader.nextName();
                            if (objectName.equals(OBJECTID_STRING)) {
                                setObjectId(reader.readId());
                            } else if (objectName.equals(OBJECTTYPE_STRING)) {
                                setObjectType(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else if (name.equals(OBJECT_DESCRIPTION_STRING)) {
                        setObjectDescription(reader.nextString());
                    } else if (name.equals(REMARKS_STRING)) {
                        setRemarks(reader.nextString());
                    } else if (name.equals(SUBJECT_STRING)) {
                        setSubject(reader.nextString());
                    } else if (name.equals(TYPE_STRING)) {
                        setType(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Parent fields are written into the same object before the approval keys. Each key
            // below is written only when it has a value, so empty strings, null references and
            // zero dates are left out rather than sent as blanks.
            super.writeToStream(writer);
            // References are written as their realGuid only; a reference that is present but has
            // an empty realGuid is also skipped.
            if (getBusinessPartner() != null && isNotNullOrEmpty(getBusinessPartner().realGuid())) {
                writer.name(BUSINESS_PARTNER_STRING).writeId(getBusinessPartner().realGuid());
            }
            if (isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }
            if (getDecisionDate() != 0L) {
                writer.name(DECISION_DATE_TIME_STRING).writeDateTime(getDecisionDate(), true);
            }
            if (getDecisionMaker() != null && isNotNullOrEmpty(getDecisionMaker().realGuid())) {
                writer.name(DECISION_MAKER_STRING).writeId(getDecisionMaker().realGuid());
            }
            if (isNotNullOrEmpty(getDecisionRemarks())) {
                writer.name(DECISION_REMARKS_STRING).value(getDecisionRemarks());
            }
            if (isNotNullOrEmpty(getDecisionStatus())) {
                writer.name(DECISION_STATUS_STIRNG).value(getDecisionStatus());
            }
            if (isNotNullOrEmpty(getDocEntry())) {
                writer.name(DOC_ENTRY_STRING).value(getDocEntry());
            }
            if (getDocumentDate() != 0L) {
                writer.name(DOCUMENT_DATE_TIME_STRING).writeDateTime(getDocumentDate(), true);
            }
            if (isNotNullOrEmpty(getDocumentStatus())) {
                writer.name(DOCUMENT_STATUS_STRING).value(getDocumentStatus());
            }
            if (getIssueDate() != 0L) {
                writer.name(ISSUE_DATE_TIME_STRING).writeDateTime(getIssueDate(), true);
            }
            if (getIssuer() != null && isNotNullOrEmpty(getIssuer().realGuid())) {
                writer.name(ISSUER_STRING).writeId(getIssuer().realGuid());
            }
            if (isNotNullOrEmpty(getIssuerRemarks())) {
                writer.name(ISSUER_REMARKS_STRING).value(getIssuerRemarks());
            }
            // The nested object is written only when both the id and the type are present, in the
            // shape readFromStream expects under the object key.
            if (isNotNullOrEmpty(getObjectId()) && isNotNullOrEmpty(getObjectType())) {
                writer.name(OBJECTREF_STRING);
                writer.beginObject();
                writer.name(OBJECTID_STRING).writeId(getObjectId());
                writer.name(OBJECTTYPE_STRING).value(getObjectType());
                writer.endObject();
            }
            if (isNotNullOrEmpty(getObjectDescription())) {
                writer.name(OBJECT_DESCRIPTION_STRING).value(getObjectDescription());
            }
            if (isNotNullOrEmpty(getRemarks())) {
                writer.name(REMARKS_STRING).value(getRemarks());
            }
            if (isNotNullOrEmpty(getSubject())) {
                writer.name(SUBJECT_STRING).value(getSubject());
            }
            if (!TextUtils.isEmpty(getType())) {
                writer.name(TYPE_STRING).value(getType());
            }

            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last so it lines up with the read order in the Parcel constructor.
        dest.writeParcelable(this.objectRef, flags);
    }

    @Override
    public ObjectRef fetchObject() {
        // Returns the cached reference when there is one. Otherwise it is built from objectType
        // and objectId when both are non-empty; if either is missing, null is returned and nothing
        // is cached, so a later call tries again.
        if (objectRef != null) {
            return objectRef;
        }
        if (isNotNullOrEmpty(getObjectId()) && isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ApprovalDetailContainer.class;
    }

    /**
     * Wraps a single status in a set and builds the picker items for it.
     *
     * @param currentStatus status
     * @return picker items for the approval statuses
     */
    public static List<TextArrayPickerItem> pickStatusDescriptor(String currentStatus) {
        // Collections.singleton accepts null, so a null currentStatus gives a set that holds only
        // null and no item comes back selected.
        return pickStatusDescriptor(Collections.singleton(currentStatus));
    }

    @NonNull
    public static List<TextArrayPickerItem> pickStatusDescriptor(@Nullable Set<String> status) {
        // One item is built per listed status in a fixed order, and each is marked selected when
        // the set contains its exact code. APPROVED_CLOSED and CANCELLED are not offered. Matching
        // uses contains on the raw codes, so a set holding lower-case codes preselects nothing.
        final List<TextArrayPickerItem> result = new ArrayList<>();
        // a null set is treated as no selected status
        if (status == null) {
            status = Collections.emptySet();
        }
        result.add(new TextArrayPickerItem(pickDecisionStatusDescription(STATUS_EMPTY), STATUS_EMPTY, status.contains(STATUS_EMPTY)));
        result.add(new TextArrayPickerItem(pickDecisionStatusDescription(STATUS_PENDING), STATUS_PENDING, status.contains(STATUS_PENDING)));
        result.add(new TextArrayPickerItem(pickDecisionStatusDescription(STATUS_REVIEW), STATUS_REVIEW, status.contains(STATUS_REVIEW)));
        result.add(new TextArrayPickerItem(pickDecisionStatusDescription(STATUS_APPROVED), STATUS_APPROVED, status.contains(STATUS_APPROVED)));
        result.add(new TextArrayPickerItem(pickDecisionStatusDescription(STATUS_DECLINED), STATUS_DECLINED, status.contains(STATUS_DECLINED)));
        result.add(new TextArrayPickerItem(pickDecisionStatusDescription(STATUS_DECLINED_CLOSED), STATUS_DECLINED_CLOSED, status.contains(STATUS_DECLINED_CLOSED)));
        return result;
    }

    /**
     * Maps a status to the statuses used for filtering.
     * STATUS_APPROVED and STATUS_APPROVED_CLOSED are always filtered together.
     *
     * @param approvalStatus status
     * @return list of filters
     */
    @NonNull
    public static List<String> pickStatusesForFiltering(@ApprovalStatus String approvalStatus) {
        final String status = pickDecisionStatus(approvalStatus);
        final List<String> result = new ArrayList<>(2);
        // Example: APPROVED_CLOSED normalizes to itself and yields [APPROVED, APPROVED_CLOSED]; an
        // unrecognized string normalizes to EMPTY and yields [EMPTY].
        switch (status) {
            case DTOApproval.STATUS_APPROVED_CLOSED:
            case DTOApproval.STATUS_APPROVED:
                result.add(DTOApproval.STATUS_APPROVED);
                result.add(DTOApproval.STATUS_APPROVED_CLOSED);
                break;
            default:
                result.add(status);
                break;
        }
        return result;
    }

    public static String pickDecisionStatusDescription(String status, String emptyDesc) {
        // Lets callers supply their own text for a missing or EMPTY status. Any other value,
        // unknown ones included, takes the normal lookup, where an unknown value normalizes to
        // EMPTY and gets the empty-status label.
        if (status == null || STATUS_EMPTY.equals(status)) {
            return emptyDesc;
        }
        return pickDecisionStatusDescription(status);
    }

    public static String pickDecisionStatusDescription(String status) {
        status = pickDecisionStatus(status);
        // The resource name is built from the normalized status in lower case, e.g.
        // DECLINED_CLOSED gives approval_status_declined_closed. When no string resource has that
        // name the id is 0, and the empty-status label is used.
        String ressourceId = String.format("approval_status_%s", toLowerCase(status, false));
        int stringResourceId = AndroidUtils.getStringResId(ressourceId);
        return Language.trans(
                stringResourceId != 0 ? stringResourceId : R.string.approval_status_empty
        );
    }

    /**
     * Pick decision status from some source
     *
     * @param decisionStatus if status = null or unknown then return DTOApproval.STATUS_EMPTY
     * @return actual approval status
     */
    @ApprovalStatus
    @NonNull
    public static String pickDecisionStatus(String decisionStatus) {
        String actualStatus;
        if (decisionStatus != null) {
            // Surrounding whitespace is trimmed before the case change. Any result that is not a
            // STATUSES key falls back to EMPTY, so the return value is always one of the eight
            // status constants.
            actualStatus = toUpperCase(decisionStatus.trim(), false);
        } else {
            actualStatus = STATUS_EMPTY;
        }
        if (!STATUSES.containsKey(actualStatus)) {
            actualStatus = STATUS_EMPTY;
        }

        return actualStatus;
    }

    @ColorRes
    public static int pickStatusColor(String decisionStatus) {
        // The lookup cannot miss, because pickDecisionStatus only returns STATUSES keys, so the
        // Integer always unboxes to a color resource.
        return STATUSES.get(pickDecisionStatus(decisionStatus));
    }

    public static String fetchSortStmts() {
        // Newest document date first, with ties ordered by code descending.
        return "documentDate DESC,code DESC";
    }

}
