/*
 * Turns a service checkout into stored changes by setting checkout and close flags and workflow
 * steps on activities, linking the checkout to its activities, and saving both through the
 * repository. Callers choose a path with checkoutAndCloseIfPossible (single or group) or
 * markAssignmentAsReady, and in each of these paths the activities are saved before the checkout
 * that lists them. Other helpers serve the report and email screens: they fill and read Intent
 * extras for report generation, signature, email and report-settings results, compute the report
 * file path and email subject, and attach the generated report to each involved activity. The
 * related service call and business partner are found by falling back from the checkout's own link
 * to its checkout activity and then to the first activity in its list.
 */
package com.galderel.android.entities.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOObjectRating;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOSignature;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOActivityData;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.dtoData.DTOCompanyInfoData;
import com.galderel.android.entities.dtoData.DTOServiceCallData;
import com.galderel.android.entities.dtoData.DTOUdfMetaData;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.modules.checkout.ISignatureProcessor;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.task.AddReportAsAttachmentTask;
import com.galderel.android.task.ReportAsAttachmentData;
import com.galderel.android.utilities.EmailBuilder;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;

import utilities.Trace;

public final class DTOServiceCheckoutUtils {

    /**
     * Key under which the selected assignment ids go into the report request parameters map; the
     * value may be null when nothing is selected.
     */
    public static final String GROUP_CHECKOUT_ACTIVITY_IDS_REQUEST_PARAM = "group-checkout-activity-ids";
    public static final String CUSTOMER_NAME_REQUEST_PARAM = "customerName";
    public static final String CHECKOUT_TYPE = "checkout_type";
    public static final String IS_GROUP_CHECKOUT_ENABLED = "is_group_checkout_enabled";

    private static final String TAG = DTOServiceCheckoutUtils.class.getSimpleName();
    /**
     * Request parameter holding the customer's signature image as Base64 text read from its cached
     * file.
     */
    private static final String CUSTOMER_SIGNATURE_REQUEST_PARAM = "customerSignature";
    /**
     * Name a user-defined field must have, compared case-insensitively and with type STRING, to
     * hold report settings.
     */
    private static final String UDF_REPORT_SETTINGS_NAME = "ReportSettings";

    private DTOServiceCheckoutUtils() {
    }

    /**
     * Marks the activity as checked out, complete and unsynchronized, and closes it unless the
     * checkout says not to close a single assignment or is a non-group checkout without report, in
     * which case the status is OPEN. Example: a single checkout without report gives OPEN, while
     * the same checkout flagged as group gives CLOSED. Closing also posts ActivityClosed and may
     * set the end time to now. The same object is returned and nothing is saved here.
     */
    public static DTOActivity updateAssignmentStatus(@NonNull DTOActivity activity, @NonNull DTOServiceCheckout checkout) {
        boolean closeAssignmentAutomatically = !checkout.fetchSingleCheckoutAndShouldNotClose()
                && !(checkout.isCheckoutWithoutReport() && !checkout.getGroupCheckout());
        if (closeAssignmentAutomatically) {
            NotificationCenter.postWithObjectId(NotificationCenter.Notification.ActivityClosed, activity.realGuid());
            if (DTOActivityUtils.shouldUpdateEndDateTime(activity)) {
                DTOActivityUtils.setAndSyncEndDateTimeToCurrent(activity);
            }
        }
        DTOActivityUtils.ActivityStatusType targetActivityStatusType = closeAssignmentAutomatically ? DTOActivityUtils.ActivityStatusType.CLOSED : DTOActivityUtils.ActivityStatusType.OPEN;
        activity.setStatus(targetActivityStatusType.name());
        activity.setCheckedOut(true);
        activity.setComplete(true);
        activity.setSynchronized(false);
        return activity;
    }

    /**
     * Reads the group checkout UI permission from the app-wide permission set; the helpers below
     * each query one ServiceCheckout permission the same way.
     */
    static boolean hasUiPermissionGroupCheckoutEnabled() {
        return GalderelApplication.getPermissions()
                .hasEntityUIPermission(Permission.Target.SERVICECHECKOUT, Permission.UIPermissionValue.GROUP_CHECKOUT_ENABLED);
    }

    public static boolean hasUiPermissionCheckoutWithoutReportEnabled() {
        return GalderelApplication.getPermissions()
                .hasEntityUIPermission(Permission.Target.SERVICECHECKOUT, Permission.UIPermissionValue.CHECKOUT_WITHOUT_REPORT_ENABLED);
    }

    public static boolean hasUiPermissionCheckoutWithoutReportDefault() {
        return GalderelApplication.getPermissions()
                .hasEntityUIPermission(Permission.Target.SERVICECHECKOUT, Permission.UIPermissionValue.CHECKOUT_WITHOUT_REPORT_DEFAULT);
    }

    /**
     * @return true if the user has the create permission with value ALL for ServiceCheckout,
     * otherwise false.
     */
    static boolean hasPermissionForCreateValueAll() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueALL(Permission.Target.SERVICECHECKOUT);
    }

    /**
     * @return true if the user has the create permission with value OWN for ServiceCheckout,
     * otherwise false.
     */
    static boolean hasPermissionForCreateValueOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWN(Permission.Target.SERVICECHECKOUT);
    }

    public static boolean hasUiPermissionCloseAssignment() {
        return GalderelApplication.getPermissions()
                .hasEntityUIPermission(Permission.Target.SERVICECHECKOUT, Permission.UIPermissionValue.UIPermissionValueDisplayDefinitelyCloseAssignmentOption);
    }

    @Nullable
    public static DTOObjectRating getObjectRating(@NonNull DTOServiceCheckout checkout) {
        // Looks up the rating stored for this checkout by object id and SERVICECHECKOUT type; only
        // the first row is read, and null is returned when there is none.
        String condition = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOObjectRating.class)
                + " WHERE objectId='" + checkout.realGuid() + "' AND objectType ='" + DtoObjectType.SERVICECHECKOUT.name() + "'";
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(condition);

        DTOObjectRating objectRating = null;
        if (cursor.moveToFirst()) {
            objectRating = new DTOObjectRating();
            DBUtilities.setValuesOfObj(objectRating, cursor);
        }
        // Closed on both paths so the cursor is released whether or not a row was found.
        cursor.close();

        return objectRating;
    }

    @NonNull
    public static Intent createReportResultIntent(@NonNull DTOActivity activity, @NonNull DTOReportTemplate reportTemplate, @NonNull String pdfPath,
                                                  @NonNull EnumAttachmentType format, @Nullable String reportName) {
        // Result extras for the report screen; the template is stored as a Parcelable, so the cast
        // fails at runtime if it does not implement that interface.
        Intent intent = new Intent();
        intent.putExtra("key_report_extra", (Parcelable) reportTemplate);
        intent.putExtra("key_report_path_extra", pdfPath);
        intent.putExtra("key_assignment_id", activity.getCode());
        intent.putExtra("extra_key_format", format);
        // A null or empty name leaves this extra out, so no file name override is sent.
        if (!TextUtils.isEmpty(reportName)) {
            intent.putExtra("overridden-file-name", reportName);
        }
        return intent;
    }

    /**
     * An empty list leaves the checkout untouched; otherwise the list replaces its activities and
     * the checkout is flagged complete and unsynchronized, ready for the caller to save.
     */
    public static void updateServiceCheckout(@NonNull DTOServiceCheckout checkout, @NonNull List<DTOActivity> checkoutActivities) {
        if (!checkoutActivities.isEmpty()) {
            checkout.setActivities(new LazyLoadingDtoListImpl<>(checkoutActivities));
            checkout.setComplete(true);
            checkout.setSynchronized(false);
        }
    }

    /**
     * Applies the CLOSED status and step only when a close step definition exists, but checks the
     * activity out in every case; the return value tells whether it was closed.
     */
    static boolean closeAssignmentWithStep(@NonNull DTOActivity activity, @Nullable DTOServiceAssignmentStatusDefinition statusDefinition,
                                           @Nullable Location location) {
        boolean stepUpdated = statusDefinition != null;
        if (stepUpdated) {
            DTOActivityUtils.ActivityStatusType status = DTOActivityUtils.ActivityStatusType.CLOSED;
            activity.setStatus(status.name());
            updateStepAndStatus(activity, statusDefinition, location);
        }
        checkOutActivity(activity);
        return stepUpdated;
    }

    public static void checkOutActivity(@NonNull DTOActivity activity) {
        activity.setCheckedOut(true);
        activity.setComplete(true);
        activity.setSynchronized(false);
    }

    /**
     * Builds a checkout with no related object, email not sent and the group flag off; group
     * checkout uses it to give each newly checked-out activity its own record.
     */
    public static DTOServiceCheckout createSimpleCheckout() {
        final DTOServiceCheckout checkout = (DTOServiceCheckout) new DTOServiceCheckout().getCreationInstance(null, null);
        checkout.setEmailSent(false);
        checkout.setGroupCheckout(false);
        return checkout;
    }

    /**
     * Binds the step to the activity and updates person status with the same coordinates, or with
     * none when location is missing, then posts the step-updated notification with the step's
     * original name.
     */
    public static void updateStepAndStatus(@NonNull DTOActivity activity, @NonNull DTOServiceAssignmentStatusDefinition stepDefinition, @Nullable Location location) {
        if (location != null) {
            DTOActivityUtils.bindNewWorkflowStep(activity, stepDefinition, location.getLatitude(), location.getLongitude());
            DTOPersonUtils.updatePersonStatus(stepDefinition.getPersonStatusType(), location.getLatitude(), location.getLongitude());
        } else {
            DTOActivityUtils.bindNewWorkflowStep(activity, stepDefinition, null, null);
            DTOPersonUtils.updatePersonStatus(stepDefinition.getPersonStatusType(), null, null);
        }
        NotificationCenter.postWithObjectIdAndWorkflowStepName(NotificationCenter.Notification.OnWorkFlowStepUpdated, activity.realGuid(), stepDefinition.getOriginalName(), null);
    }

    public static void appendServiceCheckoutPdfIntentParameters(@NonNull final Intent intent, @NonNull final DTOServiceCheckout serviceCheckout) {
        final HashMap<String, Object> params = new HashMap<>();

        // Without a signature only the group id list is sent, and the exclude count and customer
        // fields are skipped.
        final DTOSignature signatureObj = serviceCheckout.fetchSignature();
        if (signatureObj != null) {
            // Counts the unsynced objects the report should leave out, from 0 to 2: the signature
            // itself and, when linked, its rating. Example: both unsynced gives 2.
            int count = 0;

            if (!signatureObj.isSynchronized()) {
                count++;
            }

            // Check if it has rating information
            if (DtoObjectType.OBJECTRATING.name().equalsIgnoreCase(signatureObj.getObjectType())
                    && StringExtensions.isNotNullOrEmpty(signatureObj.getObjectId())) {
                if (!new DTOObjectRating(signatureObj.getObjectId()).isSynchronized()) {
                    count++;
                }
            }
            final String PARAM_KEY = "GENERATE_REPORT_UNSYNCED_OBJECT_COUNT_TO_EXCLUDE";
            intent.putExtra(PARAM_KEY, count);

            // For the field signature we need to send query params
            if (StringExtensions.isNotNullOrEmpty(signatureObj.getSignature())) {
                final String signatureCachedFilePath = FileUtil.getSignatureCachedFilePath(signatureObj.getSignature());
                if (StringExtensions.isNotNullOrEmpty(signatureCachedFilePath)) {
                    try {
                        // A read failure is only logged, so the report is requested without the
                        // signature image.
                        params.put(CUSTOMER_SIGNATURE_REQUEST_PARAM, IOUtilities.readFromFileByBase64(signatureCachedFilePath));
                    } catch (GalderelException e) {
                        Trace.e(TAG, "#appendServiceCheckoutPdfIntentParameters failed to read signature from file.", e);
                    }
                }
            }

            if (StringExtensions.isNotNullOrEmpty(signatureObj.getName())) {
                params.put(CUSTOMER_NAME_REQUEST_PARAM, signatureObj.getName());
            }
        }

        // Added in every case, so the params map is attached even when there is no signature.
        params.put(GROUP_CHECKOUT_ACTIVITY_IDS_REQUEST_PARAM, serviceCheckout.getSelectedAssignments());

        if (!params.isEmpty()) {
            intent.putExtra("GENERATE_REPORT_REQUEST_PARAMS_KEY", params);
        }
    }

    public static void sendServiceCheckoutEmail(@NonNull final Context context,
                                                @NonNull final DTOServiceCheckout serviceCheckout,
                                                @Nullable final String pdfPath,
                                                final boolean isAttachmentOptional) {
        final String emailAddress = serviceCheckout.getEmailAddress();

        // An email is opened when a PDF must be attached (not optional) or when a recipient
        // address exists. Example: a PDF that is present and optional with no address sends
        // nothing; the same case with an address sends mail with the PDF attached.
        boolean attachPdf = StringExtensions.isNotNullNorBlank(pdfPath);
        boolean sendEmail = (attachPdf && !isAttachmentOptional) || StringExtensions.isNotNullNorBlank(emailAddress);
        if (sendEmail) {
            EmailBuilder builder = new EmailBuilder();
            if (attachPdf) {
                final File pdfFile = new File(pdfPath);
                builder.addAttachments(context, pdfFile);
            }

            if (StringExtensions.isNotNullNorBlank(emailAddress)) {
                builder.setRecipients(emailAddress);
            }

            DTOCompanyInfoData dtoCompanyInfoData = GalderelApplication.getCompanyInfo();
            // Back-office addresses from company info, when present, are added as blind copies.
            final String backOfficeEmails = dtoCompanyInfoData == null ? null : dtoCompanyInfoData.getBackOfficeEmails();
            if (StringExtensions.isNotNullNorBlank(backOfficeEmails)) {
                builder.setBccRecipients(backOfficeEmails);
            }

            builder.setSubject(buildServiceCheckoutEmailSubject(serviceCheckout));
            builder.send(context);
        }
    }

    @NonNull
    public static String buildServiceCheckoutEmailSubject(@NonNull DTOServiceCheckout serviceCheckout) {
        DTOServiceCallData relatedServiceCall = getRelatedServiceCall(serviceCheckout);
        DTOBusinessPartnerData relatedBusinessPartner = getRelatedBusinessPartner(serviceCheckout);

        // The subject is the translated report title, followed by a space and the call code and
        // then ", " and the partner name, each only when present. Example: code 1001 and partner
        // name P give "<title> 1001, P".
        StringBuilder subject = new StringBuilder(Language.trans(R.string.service_report));
        if (relatedServiceCall != null && JavaUtils.isNotNullNorEmptyString(relatedServiceCall.getCode())) {
            subject.append(" ");
            subject.append(relatedServiceCall.getCode());
        }
        if (relatedBusinessPartner != null && JavaUtils.isNotNullNorEmptyString(relatedBusinessPartner.getName())) {
            subject.append(", ");
            subject.append(relatedBusinessPartner.getName());
        }
        return subject.toString();
    }

    @Nullable
    public static DTOServiceCall getRelatedServiceCall(@NonNull DTOServiceCheckout serviceCheckout) {
        // Tries the checkout's own link, then its checkout activity, then the first activity in
        // its list, and returns null if all of them fail.
        DTOServiceCall serviceCall = serviceCheckout.getRelatedServiceCall();
        if (serviceCall == null) {
            DTOSyncObject checkoutActivity = serviceCheckout.checkoutActivity();
            if (checkoutActivity != null) {
                serviceCall = checkoutActivity.getRelatedServiceCall();
            }
        }

        if (serviceCall == null) {
            ILazyLoadingDtoList<DTOActivity> activities = serviceCheckout.getActivities();
            if (LazyLoadingDtoListImplKt.isNotEmpty(activities)) {
                serviceCall = activities.getList().get(0).getRelatedServiceCall();
            }
        }
        return serviceCall;
    }

    @Nullable
    static DTOBusinessPartner getRelatedBusinessPartner(@NonNull DTOServiceCheckout serviceCheckout) {
        // Checks the checkout activity first, then the first listed activity, and returns null
        // when neither has a business partner.
        DTOBusinessPartner businessPartner = null;
        DTOActivityData checkoutActivity = serviceCheckout.checkoutActivity();
        if (checkoutActivity != null) {
            businessPartner = checkoutActivity.getBusinessPartner();
        }

        if (businessPartner == null) {
            ILazyLoadingDtoList<DTOActivity> activities = serviceCheckout.getActivities();
            if (LazyLoadingDtoListImplKt.isNotEmpty(activities)) {
                businessPartner = activities.getList().get(0).getBusinessPartner();
            }
        }
        return businessPartner;
    }

    @WorkerThread
    public static boolean isNewCheckoutFlowAvailable(@NonNull DTOActivity activity) {
        // True only when workflow-driven assignments are enabled company-wide and the activity has
        // checkout among its next steps or a summary-screen step; the annotation marks it for
        // calling off the main thread.
        return GalderelApplication.getCompanySettings().hasAssignmentWorkflowDrivenEnabled()
                && (DTOServiceAssignmentStatusUtils.isCheckoutStepAsAnyNextStep(activity)
                || DTOServiceAssignmentStatusDefinitionUtils.isSummaryScreenStepAvailable(activity));
    }

    @Nullable
    public static String getReportFile(DTOServiceCheckout serviceCheckout, @Nullable String filePath, @Nullable String customizedReportName) {
        // Only computes a path in the same folder as filePath; no file is renamed or created here.
        // Returns null when filePath is empty.
        String renamedPath = null;

        if (JavaUtils.isNotNullNorEmptyString(filePath)) {
            // The default name is the translated title, then a space and the call code when a call
            // is found, then "." and the PDF extension. Example: "/cache/r1.pdf" with call code
            // 1001 gives "/cache/<title> 1001.<pdf extension>".
            if (JavaUtils.isNullOrEmptyString(customizedReportName)) {
                StringBuilder reportNameBuilder = new StringBuilder();
                reportNameBuilder.append(Language.trans(R.string.service_report));

                DTOServiceCallData checkoutServiceCall = getRelatedServiceCall(serviceCheckout);
                if (checkoutServiceCall != null) {
                    reportNameBuilder.append(" ").append(checkoutServiceCall.getCode());
                }
                customizedReportName = reportNameBuilder.append(".").append(EnumAttachmentType.PDF.getExtension()).toString();
            }

            final File oldPdf = new File(filePath);
            final File newPdf = new File(oldPdf.getParent(), customizedReportName);
            renamedPath = newPdf.getPath();
        }

        return renamedPath;
    }

    public static boolean checkoutAndCloseIfPossible(@NonNull DTOServiceCheckout serviceCheckout,
                                                     @NonNull DTOActivity activity, @Nullable Location location) {
        // Group checkouts work on the selected assignment ids and ignore the passed activity;
        // otherwise only that activity is handled.
        return serviceCheckout.getGroupCheckout() ? checkoutAndCloseForGroupCheckout(serviceCheckout, location)
                : checkoutAndCloseForSingleCheckout(serviceCheckout, activity, location);
    }

    static boolean checkoutAndCloseForSingleCheckout(@NonNull DTOServiceCheckout serviceCheckout,
                                                     @NonNull DTOActivity activity, @Nullable Location location) {
        // The close step may be null, in which case the activity is checked out but not closed,
        // and its end time stays unchanged.
        DTOServiceAssignmentStatusDefinition statusDefinition = DTOServiceAssignmentStatusDefinitionUtils.getCloseStep(activity);
        boolean wasClosed = closeAssignmentWithStep(activity, statusDefinition, location);
        if (wasClosed && DTOActivityUtils.shouldUpdateEndDateTime(activity)) {
            DTOActivityUtils.setAndSyncEndDateTimeToCurrent(activity);
        }
        // The activity is saved before the checkout that will list it, and the checkout is then
        // rewritten to hold just this activity.
        RepositoryProvider.getRepository().newOrUpdateObj(activity);
        updateServiceCheckout(serviceCheckout, SingleActivityListForSingleCheckout.singletonList(activity));
        RepositoryProvider.getRepository().newOrUpdateObj(serviceCheckout);
        return wasClosed;
    }

    private static boolean checkoutAndCloseForGroupCheckout(@NonNull DTOServiceCheckout serviceCheckout, @Nullable Location location) {
        // With no selected ids nothing is loaded or saved and false is returned.
        final ArrayList<String> selectedAssignmentsIds = serviceCheckout.getSelectedAssignments();
        boolean wasClosed = false;
        if (selectedAssignmentsIds != null && !selectedAssignmentsIds.isEmpty()) {
            List<DTOActivity> activities = DBUtilitiesKt.getListOfDTOsFromIdList(null, selectedAssignmentsIds, DTOActivity.class, null);
            List<DTOActivity> toUpdateActivities = activities;
            // Each activity is checked out and saved on its own; the returned flag is the value
            // from the last one processed.
            for (DTOActivity activity : toUpdateActivities) {
                wasClosed = checkoutAndCloseAssignmentInGroupCheckout(activity, location);
            }
            // The checkout then lists all the loaded activities and is saved once.
            updateServiceCheckout(serviceCheckout, toUpdateActivities);
            RepositoryProvider.getRepository().newOrUpdateObj(serviceCheckout);
        }
        return wasClosed;
    }

    static boolean checkoutAndCloseAssignmentInGroupCheckout(@NonNull DTOActivity activity, @Nullable Location location) {
        // Only activities not yet checked out get a new per-activity checkout record, so rerunning
        // a group checkout adds no second record for them.
        if (!activity.getCheckedOut()) {
            activity.setCheckedOut(true);
            DTOServiceCheckout checkoutForActivity = createSimpleCheckout();
            updateServiceCheckout(checkoutForActivity, SingleActivityListForGroupCheckout.singletonList(activity));
            RepositoryProvider.getRepository().newOrUpdateObj(checkoutForActivity);
        }

        // Closing runs for every activity, whether or not it was checked out before.
        DTOServiceAssignmentStatusDefinition statusDefinition = DTOServiceAssignmentStatusDefinitionUtils.getCloseStep(activity);

        boolean wasClosed = closeAssignmentWithStep(activity, statusDefinition, location);
        if (wasClosed && DTOActivityUtils.shouldUpdateEndDateTime(activity)) {
            DTOActivityUtils.setAndSyncEndDateTimeToCurrent(activity);
        }

        activity.setComplete(true);
        activity.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(activity);
        return wasClosed;
    }

    /**
     * Checks the activity out without touching its status or step and saves it, then saves the
     * checkout as a non-group checkout holding only this activity.
     */
    public static void markAssignmentAsReady(@NonNull DTOServiceCheckout serviceCheckout, @NonNull DTOActivity activity) {
        DTOServiceCheckoutUtils.checkOutActivity(activity);
        RepositoryProvider.getRepository().newOrUpdateObj(activity);

        DTOServiceCheckoutUtils.updateServiceCheckout(serviceCheckout, SingleActivityListForReady.singletonList(activity));
        serviceCheckout.setGroupCheckout(false);
        RepositoryProvider.getRepository().newOrUpdateObj(serviceCheckout);
    }

    @NonNull
    public static DTOServiceCheckout getCreationInstance(@Nullable Class<? extends DTOSyncObject> creationRelatedClz, @Nullable String creationRelatedId) {
        // A fresh id, creation time and creator are set first; the related activity, if any, then
        // fills in the email and checkout type.
        final DTOServiceCheckout inst = genDefaultCheckout();
        populateActivity(creationRelatedClz, creationRelatedId, inst);
        return inst;
    }

    @NonNull
    private static DTOServiceCheckout genDefaultCheckout() {
        final DTOServiceCheckout checkout = new DTOServiceCheckout();
        checkout.setId(IDHelper.generateNew());
        checkout.setCreateDateTime(TimeUtil.getCurrentTime());
        // Without a logged-in profile the creator stays unset.
        if (GalderelApplication.profileObject != null) {
            checkout.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
        }
        checkout.setEmailSent(false);
        return checkout;
    }

    private static void populateActivity(Class<? extends DTOSyncObject> creationRelatedClz, String creationRelatedId, DTOServiceCheckout checkout) {
        // Does nothing unless the related class is DTOActivity and an id is given.
        if (creationRelatedClz == DTOActivity.class && StringExtensions.isNotNullOrEmpty(creationRelatedId)) {
            final DTOActivity activity = new DTOActivity(creationRelatedId);
            // The email comes from the activity's contact and, if that is blank, from the contact
            // of the service call the activity points to; it may stay null.
            String emailAddress = activity.getContact() != null ? activity.getContact().getEmailAddress() : null;
            if (StringExtensions.isNullOrBlank(emailAddress)) {
                final ObjectRef objectRef = activity.fetchObject();
                if (objectRef != null) {
                    if (DtoObjectType.SERVICECALL.name().equalsIgnoreCase(objectRef.getObjectType())) {
                        final DTOServiceCallData relatedServiceCall = (DTOServiceCall) objectRef.getRelatedObject();
                        if (relatedServiceCall != null && relatedServiceCall.getContact() != null) {
                            emailAddress = relatedServiceCall.getContact().getEmailAddress();
                        }
                    }
                }
            }
            checkout.updateCheckoutActivity(activity);
            // Example: an activity that can be checked out while both without-report permissions
            // are held gets the mark-assignment type, and lacking either gets single; one that
            // cannot be checked out but allows group checkout gets multiple.
            int defaultCheckoutType;
            // if assignment can checkout, the without-report permissions decide the default type
            if (DTOActivityUtils.canCheckout(activity)) {
                defaultCheckoutType = hasUiPermissionCheckoutWithoutReportEnabled() && hasUiPermissionCheckoutWithoutReportDefault()
                        ? DTOServiceCheckout.CHECKOUT_MARK_ASSIGNMENT
                        : DTOServiceCheckout.CHECKOUT_SINGLE_ASSIGNMENT;
            } else if (DTOActivityUtils.canAllowGroupCheckout(activity)) {
                defaultCheckoutType = DTOServiceCheckout.CHECKOUT_MULTIPLE_ASSIGNMENTS;
            } else {
                defaultCheckoutType = DTOServiceCheckout.CHECKOUT_SINGLE_ASSIGNMENT;
            }
            checkout.updateCheckoutType(defaultCheckoutType);
            checkout.setEmailAddress(emailAddress);
        }
    }

    public static void attachCheckoutReport(@NonNull DTOActivity activity,
                                            @NonNull DTOReportTemplate reportTemplate,
                                            @NonNull String woId,
                                            @NonNull String pdfPath,
                                            @NonNull EnumAttachmentType format,
                                            @NonNull String reportName,
                                            @NonNull AddReportAsAttachmentTask.Listener listener,
                                            @Nullable List<DTOActivity> extraRelatedActivities) {
        // A blank name is replaced with one built from the template and woId.
        if (StringExtensions.isNullOrBlank(reportName)) {
            reportName = DTOReportTemplateUtils.createReportFileNameForActivity(reportTemplate, woId);
        }
        // The description text gets the activity code, or an empty string when the activity has
        // none.
        String message = String.format(Language.trans(R.string.service_checkout_report_description), JavaUtils.getEmptyWhenNull(activity.getCode()));

        // One entry for the main activity and one per extra activity, all sharing the same file,
        // name and description, so the same report is attached to each.
        List<ReportAsAttachmentData> taskData = new ArrayList<>(1);
        taskData.add(new ReportAsAttachmentData(format, activity, pdfPath, reportName, null, null, "ServiceCheckout", message));

        if (extraRelatedActivities != null) {
            for (DTOActivity relatedActivity : extraRelatedActivities) {
                taskData.add(new ReportAsAttachmentData(format, relatedActivity, pdfPath, reportName, null, null, "ServiceCheckout", message));
            }
        }

        AddReportAsAttachmentTask task = new AddReportAsAttachmentTask(taskData, listener);
        task.execute();
    }

    public static void updateCheckoutWithSendToEmail(@Nullable Intent data, @NonNull DTOServiceCheckout serviceCheckout,
                                                     @NonNull String sendToEmailExtraKey) {
        // Null data leaves the checkout as it was; otherwise the address is replaced by the extra
        // even when it is missing, and emailSent records whether it is non-blank.
        if (data != null) {
            String sendToEmail = data.getStringExtra(sendToEmailExtraKey);
            serviceCheckout.setEmailSent(StringExtensions.isNotNullNorBlank(sendToEmail));
            serviceCheckout.setEmailAddress(sendToEmail);
        }
    }

    public static void updateCheckoutWithSignature(@Nullable Intent data, @NonNull ISignatureProcessor signatureProcessor,
                                                   @NonNull DTOServiceCheckout activeCheckout, @Nullable IRepository repository) {
        if (data != null) {
            // The "signature" and "name" extras go to the processor, which updates the checkout's
            // signature and rating.
            String response = data.getStringExtra("signature");
            String signerName = data.getStringExtra("name");

            // Captured before the update so that a rating created by it can be told apart from one
            // that already existed.
            boolean hadRating = signatureProcessor.hasRating();
            signatureProcessor.updateSignatureAndRating(response, signerName, activeCheckout);
            // Without a repository the processor still updates the objects, but nothing is saved
            // here.
            if (repository != null) {
                DTOSignature updatedSignature = signatureProcessor.getSignature();
                if (updatedSignature != null) {
                    repository.newOrUpdateObj(updatedSignature);
                }

                if (!hadRating && signatureProcessor.hasRating()) {
                    // save the rating only if it was added by this update
                    DTOObjectRating updatedRating = signatureProcessor.getRating();
                    if (updatedRating != null) {
                        repository.newOrUpdateObj(updatedRating);
                    }
                }
            }
        }
    }

    public static void updateCheckoutWithReportSettings(@Nullable Intent data, @NonNull DTOServiceCheckout serviceCheckout) {
        // Null data gives no UDF container, so nothing changes.
        final InlineContainer udfValues = data == null ? null : serviceCheckout.getUdfValues();
        if (udfValues != null) {
            final ArrayList<UdfValue> values = (ArrayList<UdfValue>) (ArrayList) udfValues.getInline();
            for (UdfValue udfValue : values) {
                // Each UDF matching the report-settings name and type gets the offline report
                // parameters string from the result.
                if (isReportSettingsUDF(udfValue)) {
                    udfValue.setValue(data.getStringExtra("offline_report_parameters_key"));
                    udfValues.setInline(values);
                }
            }
        }
    }

    /**
     * Returns false for a null value, missing metadata, another name or a non-STRING type.
     */
    public static boolean isReportSettingsUDF(@Nullable UdfValue udfValue) {
        boolean isReportSettings = false;
        if (udfValue != null) {
            final DTOUdfMetaData udfMeta = udfValue.getUdfMeta();
            if (udfMeta != null) {
                if (DTOServiceCheckoutUtils.UDF_REPORT_SETTINGS_NAME.equalsIgnoreCase(udfMeta.getName())) {
                    if ("STRING".equalsIgnoreCase(udfMeta.getType())) {
                        isReportSettings = true;
                    }
                }
            }
        }

        return isReportSettings;
    }

    @NonNull
    public static List<DTOActivity> getCheckoutActivities(@NonNull final DTOServiceCheckout checkout,
                                                          @NonNull final DTOActivity assignment) {
        // Returns activities for the selected ids other than the given assignment, compared
        // case-insensitively; a null selection gives an empty list.
        final List<DTOActivity> otherSelectedActivities = new ArrayList<>();
        final List<String> selectedIds = checkout.getSelectedAssignments();
        if (selectedIds != null) {
            final String selectedAssignmentId = assignment.realGuid();
            for (final String activityGuid : selectedIds) {
                if (!activityGuid.equalsIgnoreCase(selectedAssignmentId)) {
                    final DTOActivity activity = new DTOActivity(activityGuid);
                    // Duplicate ids are dropped using the list's contains check, which relies on
                    // DTOActivity equality.
                    if (!otherSelectedActivities.contains(activity)) {
                        otherSelectedActivities.add(activity);
                    }
                }
            }
        }
        return otherSelectedActivities;
    }
}
