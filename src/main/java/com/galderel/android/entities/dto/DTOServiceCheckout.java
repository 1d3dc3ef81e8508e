/*
 * A service checkout record built on its generated data class: it reads and writes its email,
 * group flag and linked activity ids on the sync stream, travels between screens as a Parcel, and
 * answers screen-config field lookups by querying related rows. The checkout type drives the group
 * flag, the without-report flag and the selected assignments through updateCheckoutType, which
 * then calls bindCheckoutWithoutReport to clear report data. canBeSaved combines mandatory UDFs,
 * the signature found through an object-rating row, the email and the selected assignments.
 * Related lists for screen keys are filtered by the selected assignment ids, falling back to the
 * checkout activity's id.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.data.htmlreport.HtmlReportSettings;
import com.galderel.android.entities.data.offlinereport.OfflineReportData;
import com.galderel.android.entities.dtoData.DTOServiceCheckoutData;
import com.galderel.android.entities.util.DTOActivityFeedbackUtils;
import com.galderel.android.entities.util.DTOServiceCheckoutUtils;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ParcelableUtils;
import com.galderel.extensions.CollectionExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class DTOServiceCheckout extends DTOServiceCheckoutData {

    public static final int CHECKOUT_MULTIPLE_ASSIGNMENTS = 3;
    public static final int CHECKOUT_MARK_ASSIGNMENT = 2;
    public static final int CHECKOUT_SINGLE_ASSIGNMENT = 1;

    /**
     * Screen configuration keys resolved by getFieldValueByName; the three assignment-mode keys
     * resolve to null there, the others to a value or a related list.
     */
    public static final String SCREEN_CONFIG_SINGLE_ASSIGNMENT = "singleAssignment";
    public static final String SCREEN_CONFIG_MULTIPLE_ASSIGNMENT = "multipleAssignment";
    public static final String SCREEN_CONFIG_SINGLE_ASSIGNMENT_READY = "singleAssignmentReady";
    public static final String SCREEN_CONFIG_ASSIGNMENTS = "assignments";
    public static final String SCREEN_CONFIG_CHECKLISTS = "checklists";
    public static final String SCREEN_CONFIG_FOLLOW_UPS = "followups";
    public static final String SCREEN_CONFIG_RESERVE_MATERIALS = "reserveMaterials";
    public static final String SCREEN_CONFIG_MATERIALS = "materials";
    public static final String SCREEN_CONFIG_EXPENSES = "expenses";
    public static final String SCREEN_CONFIG_EFFORTS = "efforts";
    public static final String SCREEN_CONFIG_MILEAGES = "mileages";
    public static final String SCREEN_CONFIG_ACTIVITY_FEEDBACKS = "activityFeedbacks";
    public static final String SCREEN_CONFIG_PREVIOUS_ACTIVITY = "previousActivity";
    public static final String SCREEN_CONFIG_DEFINITELY_CLOSED = "definitelyClosed";
    public static final String SCREEN_CONFIG_SUBJECT = "subject";
    public static final String SCREEN_CONFIG_PREVIEW_REPORT = "previewReport";
    public static final String SCREEN_CONFIG_SIGNATURE = "signature";

    /**
     * Rebuilds instances through the protected Parcel constructor, which has to read fields in
     * exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<DTOServiceCheckout> CREATOR = new Parcelable.Creator<>() {
        @Override
        public DTOServiceCheckout createFromParcel(Parcel in) {
            return new DTOServiceCheckout(in);
        }

        @Override
        public DTOServiceCheckout[] newArray(int size) {
            return new DTOServiceCheckout[size];
        }
    };
    /**
     * Field names on the sync stream; the same strings are also accepted as keys by
     * getFieldValueByName.
     */
    public static final String ACTIVITIES_STRING = "activities";
    public static final String EMAILADDRESS_STRING = "emailAddress";
    public static final String EMAILSENT_STRING = "emailSent";
    public static final String GROUPCHECKOUT_STRING = "groupCheckout";
    private static final long serialVersionUID = 1L;
    /**
     * Starts as a single-assignment checkout until updateCheckoutType is called.
     */
    private @CheckoutType
    int checkoutType = CHECKOUT_SINGLE_ASSIGNMENT;
    private boolean checkoutWithoutReport;
    private boolean previewReport;
    /**
     * May be null; group checkouts need it non-empty to save, and for non-group types with a
     * checkout activity updateCheckoutType replaces it with a one-element list holding that
     * activity's id.
     */
    private ArrayList<String> mSelectedAssignments;
    private OfflineReportData offlineReportData;
    /**
     * Neither this nor offlineReportData is written by writeToParcel, so both are null after a
     * parcel round trip.
     */
    private transient HtmlReportSettings htmlReportSettings;
    private DTOActivity checkoutActivity;
    /**
     * Checked-out state captured when the activity is assigned, so updateCheckoutType can put the
     * activity back to it when leaving group mode.
     */
    private boolean isCheckoutActivityInitiallyCheckoutOut;
    /**
     * Defaults to true, so fetchSingleCheckoutAndShouldNotClose stays false until
     * setCloseAssignment(false) is called.
     */
    private boolean isCloseAssignment = true;

    public DTOServiceCheckout() {
    }

    /**
     * Reads type, without-report flag, assignments, preview flag, activity, initial checked-out
     * state and close flag, mirroring writeToParcel after the parent's fields.
     */
    protected DTOServiceCheckout(Parcel in) {
        super(in);
        checkoutType = in.readInt();
        checkoutWithoutReport = ParcelableUtils.readBoolean(in);
        mSelectedAssignments = in.createStringArrayList();
        previewReport = ParcelableUtils.readBoolean(in);
        checkoutActivity = in.readParcelable(DTOActivity.class.getClassLoader());
        isCheckoutActivityInitiallyCheckoutOut = ParcelableUtils.readBoolean(in);
        isCloseAssignment = ParcelableUtils.readBoolean(in);
    }

    public DTOServiceCheckout(String id) {
        super(id);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();

                if (!super.readFromStream(reader, name)) {
                    if (name.equals(EMAILADDRESS_STRING)) {
                        setEmailAddress(reader.nextString());
                    } else if (name.equals(EMAILSENT_STRING)) {
                        setEmailSent(reader.nextBoolean());
                    } else if (name.equals(GROUPCHECKOUT_STRING)) {
                        setGroupCheckout(reader.nextBoolean());
                    } else if (name.equals(ACTIVITIES_STRING)) {
                        setActivities(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOActivity.class)));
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
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            // Activities are written as ids only when present, and the email address only when
            // non-empty, while emailSent and groupCheckout are always written.
            if (getActivities() != null) {
                streamWriter.name(ACTIVITIES_STRING).writeDTOListIds(getActivities());
            }
            super.writeToStream(streamWriter);
            if (StringExtensions.isNotNullOrEmpty(getEmailAddress())) {
                streamWriter.name(EMAILADDRESS_STRING).value(getEmailAddress());
            }
            streamWriter.name(EMAILSENT_STRING).value(getEmailSent());
            streamWriter.name(GROUPCHECKOUT_STRING).value(getGroupCheckout());
            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> cl2, String guid) {
        return (T) DTOServiceCheckoutUtils.getCreationInstance(cl2, guid);
    }

    @Override
    public boolean canBeSaved() {
        boolean mandatoryUDFsNotNullOrEmpty = !hasEmptyMandatoryUdfValues();

        boolean groupCheckout = getGroupCheckout();
        if (checkoutWithoutReport && !groupCheckout) {
            return mandatoryUDFsNotNullOrEmpty;
        }

        if (getEmailSent()) {
            return mandatoryUDFsNotNullOrEmpty
                    && StringExtensions.isNotNullOrEmpty(getEmailAddress())
                    && fetchSignature() != null
                    && (!groupCheckout || JavaUtils.isNotEmpty(mSelectedAssignments));
        } else {
            return mandatoryUDFsNotNullOrEmpty
                    && fetchSignature() != null
                    && (!groupCheckout || JavaUtils.isNotEmpty(mSelectedAssignments));
        }
    }

    @Override
    public void deleteRelatedObjs() {
        // The signature is not reached by the parent's cleanup, so its related objects are removed
        // here before this object itself is deleted.
        super.deleteRelatedObjs();
        DTOSignature signature = fetchSignature();
        if (signature != null) {
            signature.deleteRelatedObjs();
        }
        RepositoryProvider.getRepository().deleteObj(this);
    }

    /**
     * Two-step lookup: the inner query takes the first object-rating row whose objectId is this
     * checkout's guid with type SERVICECHECKOUT, and the outer query takes the first signature
     * attached to that rating. Returns null when the cursor is null or empty; try-with-resources
     * closes the cursor.
     */
    public DTOSignature fetchSignature() {
        final String request = "SELECT *" +
                " FROM " + DBUtilities.getReguarTableName(DTOSignature.class) +
                " WHERE objectId = (" +
                "SELECT id FROM " + DBUtilities.getReguarTableName(DTOObjectRating.class) +
                " WHERE objectId='" + realGuid() + "'" +
                " AND objectType ='" + DtoObjectType.SERVICECHECKOUT.name() + "'" +
                " limit 1) limit 1";
        final Cursor signature = RepositoryProvider.getRepository().queryObjs(request);
        DTOSignature sig = null;
        if (signature != null) {
            try (signature) {
                if (signature.moveToFirst()) {
                    sig = new DTOSignature();
                    DBUtilities.setValuesOfObj(sig, signature);
                }
            }
        }
        return sig;
    }

    /**
     * Only acts when the flag is true; passing false leaves email, preview and signature
     * unchanged. It does not store the flag itself, which updateCheckoutType sets beforehand.
     */
    public void bindCheckoutWithoutReport(boolean checkoutWithoutReport) {
        if (checkoutWithoutReport) {
            setEmailSent(false);
            setEmailAddress(null);
            setPreviewReport(false);
            DTOSignature signature = fetchSignature();
            if (signature != null) {
                signature.deleteRelatedObjs();
            }
        }
    }

    @Nullable
    public ArrayList<String> getSelectedAssignments() {
        return mSelectedAssignments;
    }

    public void setSelectedAssignments(ArrayList<String> assignmentIds) {
        mSelectedAssignments = assignmentIds;
    }

    public boolean isCheckoutWithoutReport() {
        return checkoutWithoutReport;
    }

    public void setCloseAssignment(boolean closeAssignment) {
        isCloseAssignment = closeAssignment;
    }

    public boolean fetchCloseAssignment() {
        return isCloseAssignment;
    }

    /**
     * The association table for the activities field maps this checkout's id to activity ids in
     * pk2; those ids select the full activity rows.
     */
    public List<DTOActivity> fetchGroupedAssignments() {
        String selectRequest = "SELECT pk2 FROM " + DBAssociationUtils.getAssociationTableName(DTOServiceCheckout.class, ACTIVITIES_STRING) +
                " WHERE id = '" + realGuid() + "'";
        String tableName = DBUtilities.getReguarTableName(DTOActivity.class);
        String selectActivities = "SELECT * FROM " + tableName + " WHERE id in(" + selectRequest + ")";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, selectActivities, null);
    }

    /**
     * Counts expenses whose objectId is one of the selected assignments and returns null instead
     * of zero.
     */
    @Deprecated
    public Integer fetchAllExpensesCountWithSelectedAssignments() {
        String expenseRequest = "SELECT id FROM " + DBUtilities.getReguarTableName(DTOExpense.class) +
                " WHERE " + DBUtilities.createFilterStringForIdsList("objectId", mSelectedAssignments);
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(expenseRequest);
        int expenseCount = cursor.getCount();
        cursor.close();
        return expenseCount > 0 ? expenseCount : null;
    }

    /**
     * Counts activities whose previousActivity is one of the selected assignments; unlike the
     * expense count it returns zero for no matches and null only when the query yields no cursor.
     * The cursor is closed asynchronously.
     */
    public Integer fetchAllFollowUpsWithSelectedAssignments() {
        String followUpRequest = "SELECT id FROM " + DBUtilities.getReguarTableName(DTOActivity.class) +
                " WHERE " + DBUtilities.createFilterStringForIdsList("previousActivity", mSelectedAssignments);
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(followUpRequest);
        Integer followUpCount = null;
        if (cursor != null) {
            followUpCount = cursor.getCount();
            CursorExtensions.closeAsync(cursor);
        }
        return followUpCount;
    }

    public boolean isPreviewReport() {
        return previewReport;
    }

    public void setPreviewReport(boolean previewReport) {
        this.previewReport = previewReport;
    }

    public void setOfflineReportData(@Nullable OfflineReportData offlineReportData) {
        this.offlineReportData = offlineReportData;
    }

    @Nullable
    public OfflineReportData getOfflineReportData() {
        return offlineReportData;
    }

    public void setHtmlReportSettings(@Nullable HtmlReportSettings htmlReportSettings) {
        this.htmlReportSettings = htmlReportSettings;
    }

    @Nullable
    public HtmlReportSettings getHtmlReportSettings() {
        return htmlReportSettings;
    }

    /**
     * Example: CHECKOUT_MARK_ASSIGNMENT sets group false and without-report true, resets the
     * selected assignments to the checkout activity id, then clears email, preview and signature.
     * CHECKOUT_MULTIPLE_ASSIGNMENTS forces the activity's checked-out flag to true and keeps the
     * selected assignments; the other two types restore the flag captured in
     * updateCheckoutActivity.
     */
    public void updateCheckoutType(@CheckoutType int checkoutType) {
        this.checkoutType = checkoutType;

        boolean initialCheckoutOutState = isCheckoutActivityInitiallyCheckoutOut;
        if (checkoutType == CHECKOUT_SINGLE_ASSIGNMENT) {
            setGroupCheckout(false);
            this.checkoutWithoutReport = false;
        } else if (checkoutType == CHECKOUT_MARK_ASSIGNMENT) {
            setGroupCheckout(false);
            this.checkoutWithoutReport = true;
        } else if (checkoutType == CHECKOUT_MULTIPLE_ASSIGNMENTS) {
            setGroupCheckout(true);
            this.checkoutWithoutReport = false;
            initialCheckoutOutState = true;
        }

        if (checkoutActivity != null) {
            checkoutActivity.setCheckedOut(initialCheckoutOutState);
            if (!getGroupCheckout()) {
                mSelectedAssignments = new ArrayList<>(1);
                mSelectedAssignments.add(checkoutActivity.realGuid());
            }
        }

        bindCheckoutWithoutReport(this.checkoutWithoutReport);
    }

    public @CheckoutType
    int checkoutType() {
        return checkoutType;
    }

    @Override
    public String pickModuleTitle() {
        // Group checkouts get their own title; both other types share the external checkout title.
        if (checkoutType() == CHECKOUT_MULTIPLE_ASSIGNMENTS) {
            return Language.trans(R.string.ActivityDetails_GroupCheckout);
        }
        return Language.trans(R.string.ActivityDetails_CheckoutExternal_L);
    }

    @Nullable
    public DTOActivity checkoutActivity() {
        return checkoutActivity;
    }

    /**
     * Swaps the held activity for a new DTOActivity built from the same id, leaving it unchanged
     * when there is no activity or its id is blank; the captured initial checked-out state is
     * kept.
     */
    public void refreshCheckoutActivity() {
        String checkoutActivityId = checkoutActivity == null ? null : checkoutActivity.realGuid();
        if (StringExtensions.isNotNullNorBlank(checkoutActivityId)) {
            checkoutActivity = new DTOActivity(checkoutActivityId);
        }
    }

    public boolean checkoutActivityInitiallyCheckoutOut() {
        return isCheckoutActivityInitiallyCheckoutOut;
    }

    /**
     * A null activity clears the reference but keeps the previously captured checked-out state.
     */
    public void updateCheckoutActivity(DTOActivity activity) {
        this.checkoutActivity = activity;
        if (activity != null) {
            isCheckoutActivityInitiallyCheckoutOut = activity.getCheckedOut();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(checkoutType);
        ParcelableUtils.writeBoolean(dest, checkoutWithoutReport);
        dest.writeStringList(mSelectedAssignments);
        ParcelableUtils.writeBoolean(dest, previewReport);
        dest.writeParcelable(checkoutActivity, flags);
        ParcelableUtils.writeBoolean(dest, isCheckoutActivityInitiallyCheckoutOut);
        ParcelableUtils.writeBoolean(dest, isCloseAssignment);
    }

    /**
     * True only for a single-assignment checkout whose assignment is set not to be closed.
     */
    public final boolean fetchSingleCheckoutAndShouldNotClose() {
        return checkoutType == CHECKOUT_SINGLE_ASSIGNMENT && !isCloseAssignment;
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String name) {
        // Both the activities key and the assignments key return the activity list. Related lists
        // are filtered by the selected assignment ids on a per-type column, previousActivity for
        // follow-ups and objectId otherwise. Null email and subject become empty strings; unknown
        // names go to the parent.
        switch (name) {
            case EMAILSENT_STRING:
                return getEmailSent();
            case GROUPCHECKOUT_STRING:
                return getGroupCheckout();
            case ACTIVITIES_STRING:
            case SCREEN_CONFIG_ASSIGNMENTS:
                return getActivities();
            case EMAILADDRESS_STRING:
                return JavaUtils.getEmptyWhenNull(getEmailAddress());
            case SCREEN_CONFIG_CHECKLISTS:
                return fetchRelatedObjects(DTOChecklistInstance.class, "objectId");
            case SCREEN_CONFIG_FOLLOW_UPS:
                return fetchRelatedObjects(DTOActivity.class, "previousActivity");
            case SCREEN_CONFIG_EXPENSES:
                return fetchRelatedObjects(DTOExpense.class, "objectId");
            case SCREEN_CONFIG_MATERIALS:
                return fetchRelatedObjects(DTOMaterial.class, "objectId");
            case SCREEN_CONFIG_RESERVE_MATERIALS:
                return fetchRelatedObjects(DTOReservedMaterial.class, "objectId");
            case SCREEN_CONFIG_MILEAGES:
                return fetchRelatedObjects(DTOMileage.class, "objectId");
            case SCREEN_CONFIG_EFFORTS:
                return fetchRelatedObjects(DTOTimeEffort.class, "objectId");
            case SCREEN_CONFIG_SUBJECT:
                return JavaUtils.getEmptyWhenNull(checkoutActivity() != null ? checkoutActivity.getSubject() : null);
            case SCREEN_CONFIG_PREVIOUS_ACTIVITY:
                return checkoutActivity() != null ? checkoutActivity.getPreviousActivity() : null;
            case SCREEN_CONFIG_DEFINITELY_CLOSED:
                return fetchCloseAssignment();
            case SCREEN_CONFIG_ACTIVITY_FEEDBACKS:
                return fetchAllActivityFeedback();
            case SCREEN_CONFIG_PREVIEW_REPORT:
                return isPreviewReport();
            case SCREEN_CONFIG_SIGNATURE:
                return fetchSignature();
            case SCREEN_CONFIG_SINGLE_ASSIGNMENT:
            case SCREEN_CONFIG_MULTIPLE_ASSIGNMENT:
            case SCREEN_CONFIG_SINGLE_ASSIGNMENT_READY:
                return null;
            default:
                return super.getFieldValueByName(name);
        }
    }

    @Nullable
    private List<String> getRelatedObjectIds() {
        // Returns the selected assignments list itself when it has entries; otherwise a
        // one-element list with the checkout activity's id, or null when that id is missing or
        // blank.
        List<String> relatedObjectIds = getSelectedAssignments();

        if (relatedObjectIds == null || relatedObjectIds.isEmpty()) {
            relatedObjectIds = null;
            String selectedAssignmentId = null;
            if (checkoutActivity != null) {
                selectedAssignmentId = checkoutActivity.realGuid();
            }
            if (StringExtensions.isNotNullNorBlank(selectedAssignmentId)) {
                relatedObjectIds = new ArrayList<>();
                relatedObjectIds.add(selectedAssignmentId);
            }
        }
        return relatedObjectIds;
    }

    @Nullable
    private String getRelatedObjectIdsQuery(@NonNull String idFieldName) {
        List<String> selectedAssignmentIds = getRelatedObjectIds();
        String result = null;
        if (selectedAssignmentIds != null && !selectedAssignmentIds.isEmpty()) {
            result = DBUtilities.createFilterStringForIdsList(idFieldName, selectedAssignmentIds);
        }
        return result;
    }

    @Nullable
    private List<DTOActivityFeedback> fetchAllActivityFeedback() {
        List<DTOActivityFeedback> feedbacks = null;
        List<String> activityIds = getRelatedObjectIds();
        if (activityIds != null && !activityIds.isEmpty()) {
            feedbacks = DTOActivityFeedbackUtils.getFeedbacksForActivities(activityIds);
        }
        return (List<DTOActivityFeedback>) CollectionExtensions.nullIfEmpty(feedbacks);
    }

    @Nullable
    private <T extends DTOSyncObject> List<T> fetchRelatedObjects(@NonNull Class<T> cls,
                                                                  @NonNull String idFieldName) {
        List<T> related = null;

        // Example: DTOMaterial with ids a and b queries the material table for rows whose objectId
        // is a or b, with deleted rows excluded; with no ids nothing is queried and null is
        // returned.
        String selectedAssignmentsFilter = getRelatedObjectIdsQuery(idFieldName);
        if (selectedAssignmentsFilter != null) {
            selectedAssignmentsFilter = " where " + FilterUtils.addExcludeDeletedDtosFilter(selectedAssignmentsFilter);
            related = DBUtilitiesKt.getListOfDTOsFromRequest(cls, "select * from " + DBUtilities.getReguarTableName(cls) + selectedAssignmentsFilter, null);
        }
        return (List<T>) CollectionExtensions.nullIfEmpty(related);
    }

    @Override
    public boolean canPrintPDF() {
        return true;
    }

    /**
     * Lets lint restrict checkoutType arguments and fields to the three checkout constants.
     */
    @IntDef({
            CHECKOUT_SINGLE_ASSIGNMENT,
            CHECKOUT_MARK_ASSIGNMENT,
            CHECKOUT_MULTIPLE_ASSIGNMENTS,
    })
    public @interface CheckoutType {
    }
}
