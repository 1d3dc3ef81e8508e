/*
 * Reads and classifies service assignment statuses, which are workflow steps tied to an activity
 * through objectId, and decides how the workflow screen should open for the activity's current
 * step. The fetch helpers query the status table directly and order rows newest first by
 * createDateTime, then lastChanged. The status predicates compare a step's name or its
 * definition's screen type without regard to case. getCurrentWorkflowStepMode combines these: it
 * loads the latest status and resolves its definition. For smartform steps it then finds, reuses
 * or creates a checklist instance and binds it to the step before working out continue mode. It is
 * marked for a worker thread because it reads the database and may create records.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.descriptor.activity.workflow.WorkflowStepsManager;
import com.galderel.android.descriptor.activity.workflow.WorkflowStepsManagerKt;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusDefinitionData;
import com.galderel.android.home.timeline.DTOActivityCacheData;
import com.galderel.android.modules.act.workflow.WorkflowStepMode;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import kotlinx.coroutines.CoroutineScope;

import net.sqlcipher.Cursor;

import utilities.Trace;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class DTOServiceAssignmentStatusUtils {

    /**
     * Log tag passed to Trace by the workflow-mode and smartform-creation methods below.
     */
    private static final String TAG = "DTOServiceAssignmentStatusUtils";

    private DTOServiceAssignmentStatusUtils() {
    }

    /**
     * Builds a filter matching rows whose objectId equals value, for listing the statuses attached
     * to one object.
     */
    public static String getFilterExpression(String value) {
        return FilterUtils.getEqualExpressionWithDeleteCheck("objectId", value);
    }

    /**
     * Orders oldest first: createDateTime ascending, with ties broken by lastChanged ascending.
     * This is the reverse of the order the fetch queries below use to pick the latest status.
     */
    public static String getSortStmts() {
        return String.format("%s ASC, %s ASC", "createDateTime", "lastChanged");
    }

    /**
     * Returns null when objectId is null or empty, when no repository is available, or when no row
     * matches. Ordering by createDateTime DESC, then lastChanged DESC, with limit 1 means that
     * when two statuses share a creation time, the more recently changed one wins.
     */
    @Nullable
    public static DTOServiceAssignmentStatus fetchAssignmentStatusWithObjectId(@Nullable String objectId) {
        DTOServiceAssignmentStatus dto = null;
        if (JavaUtils.isNotNullNorEmptyString(objectId) && RepositoryProvider.getRepository() != null) {
            final String query = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOServiceAssignmentStatus.class) +
                    " WHERE objectId =?  ORDER BY createDateTime DESC, lastChanged DESC limit 1";
            final Cursor cursor = RepositoryProvider.getRepository().queryObjs(query, new String[]{objectId});

            // moveToFirst is false on an empty result, which leaves dto null; the cursor is closed
            // either way.
            if (cursor != null && cursor.moveToFirst()) {
                dto = new DTOServiceAssignmentStatus();
                DBUtilities.setValuesOfObj(dto, cursor);
            }
            DBUtilities.closeCursor(cursor);
        }
        return dto;
    }

    /**
     * Returns the second-newest status, the step before the current one, using the same ordering
     * as fetchAssignmentStatusWithObjectId but with limit 2. With only one matching row,
     * moveToNext fails and null is returned. The caller must supply an objectId and a repository
     * must be available, because neither is checked here.
     */
    @Nullable
    public static DTOServiceAssignmentStatus getPreviousAssignmentStatusWithObjectId(final String objectId) {
        final String query = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOServiceAssignmentStatus.class) +
                " WHERE objectId =?  ORDER BY createDateTime DESC, lastChanged DESC limit 2";
        final Cursor cursor = RepositoryProvider.getRepository().queryObjs(query, new String[]{objectId});
        DTOServiceAssignmentStatus dto = null;

        if (cursor != null && cursor.moveToFirst()) {
            // Steps past the newest row; the row it lands on is the one read into the result.
            if (cursor.moveToNext()) {
                dto = new DTOServiceAssignmentStatus();
                DBUtilities.setValuesOfObj(dto, cursor);
            }
        }
        DBUtilities.closeCursor(cursor);
        return dto;
    }

    /**
     * Builds an in-memory status for the activity's initial step, with a fresh id and the current
     * time; nothing in this method stores it.
     */
    @NonNull
    public static DTOServiceAssignmentStatus getDefaultAssignmentStatus(@NonNull final DTOActivity dtoActivity) {
        DTOServiceAssignmentStatus defaultStatusDTO = new DTOServiceAssignmentStatus();
        defaultStatusDTO.setId(IDHelper.generateNew());
        defaultStatusDTO.setCreateDateTime(TimeUtil.getCurrentTime());
        defaultStatusDTO.setCreateDateTimeTimeZone(0);
        defaultStatusDTO.setCreateDateTimeTimeZoneId(TimeUtil.getDefaultTimeZoneId());
        // The creator is set only when the profile has a non-empty ERP user id; otherwise
        // createPerson is left unset.
        final String erpUserId = GalderelApplication.profileObject.getErpUserId();
        if (JavaUtils.isNotNullNorEmptyString(erpUserId)) {
            defaultStatusDTO.setCreatePerson(new DTOPerson(erpUserId));
        }

        // The name falls back to New when there is no default definition or its original name is
        // null or blank. For example, a definition whose original name is only spaces still yields
        // New, while the definition itself, possibly null, is attached regardless.
        final DTOServiceAssignmentStatusDefinition defaultDefinition = DTOServiceAssignmentStatusDefinitionUtils.getDefaultDefinition(dtoActivity);
        String name = "New";
        if (defaultDefinition != null) {
            name = defaultDefinition.getOriginalName();
        }
        if (StringExtensions.isNullOrBlank(name)) {
            name = "New";
        }

        defaultStatusDTO.setName(name);
        defaultStatusDTO.setServiceAssignmentStatusDefinition(defaultDefinition);

        // objectId ties the status to the activity, which is how fetchAssignmentStatusWithObjectId
        // later finds it. objectType is the upper-cased DTO name of DTOActivity.
        defaultStatusDTO.setObjectId(dtoActivity.realGuid());
        defaultStatusDTO.setObjectType(DTOUtil.getUpperCaseDTOName(DTOActivity.class));

        return defaultStatusDTO;
    }

    /**
     * Despite the parameter name, equalsIgnoreCase makes case irrelevant, so new, NEW and New all
     * match; null or empty input returns false.
     */
    public static boolean isCurrentStatusIsNewOrAccepted(@Nullable String alreadyUpperCaseStatus) {
        return JavaUtils.isNotNullNorEmptyString(alreadyUpperCaseStatus) &&
                (alreadyUpperCaseStatus.equalsIgnoreCase("New") ||
                        alreadyUpperCaseStatus.equalsIgnoreCase("Accepted"));
    }

    /**
     * Within this class the argument is a definition's screen type, not a status name.
     */
    static boolean isCurrentStatusReport(@Nullable String alreadyUpperCaseStatus) {
        return StringExtensions.isNotNullNorEmpty(alreadyUpperCaseStatus) && alreadyUpperCaseStatus.equalsIgnoreCase("REPORT");
    }

    static boolean isCurrentStatusSummaryScreen(@Nullable String alreadyUpperCaseStatus) {
        return JavaUtils.isNotNullNorEmptyString(alreadyUpperCaseStatus) && alreadyUpperCaseStatus.equalsIgnoreCase("SUMMARY_SCREEN");
    }

    /**
     * Unlike the report and summary-screen checks, callers here pass a status or definition name.
     */
    public static boolean isCurrentStatusIsCheckout(@Nullable String alreadyUpperCaseStatus) {
        return JavaUtils.isNotNullNorEmptyString(alreadyUpperCaseStatus) && alreadyUpperCaseStatus.equalsIgnoreCase("Checkout");
    }

    /**
     * Resolves the status's definition first, so a status whose definition cannot be found counts
     * as none of the three.
     */
    public static boolean isCheckoutOrSummaryScreenOrReport(@Nullable DTOServiceAssignmentStatus assignmentStatusDefDTO) {
        return assignmentStatusDefDTO != null
                && isCheckoutOrSummaryScreenOrReport(DTOServiceAssignmentStatusDefinitionUtils.getStatusAssignmentDefinitionFromStatus(assignmentStatusDefDTO));
    }

    /**
     * Checkout is matched on the definition's original name, while summary screen and report are
     * matched on its screen type.
     */
    public static boolean isCheckoutOrSummaryScreenOrReport(@Nullable DTOServiceAssignmentStatusDefinition assignmentStatusDef) {
        return assignmentStatusDef != null
                && (isCurrentStatusIsCheckout(assignmentStatusDef.getOriginalName())
                || isCurrentStatusSummaryScreen(assignmentStatusDef.getScreenType())
                || isCurrentStatusReport(assignmentStatusDef.getScreenType()));
    }

    /**
     * @param dtoActivity activity for check
     * @return <code>true</code> if specified {@code activity} has <b>checkout</b> or <b>summaryScreen</b> assignment step
     * <code>false</code> - otherwise
     */
    static boolean isCurrentStatusCheckoutOrSummaryScreen(@Nullable DTOActivity dtoActivity) {
        // When the activity's cache has its details loaded, both the status and the screen type
        // come from the cache; otherwise both are read from the database. Unlike
        // isCheckoutOrSummaryScreenOrReport, checkout is matched on the status's own name, and
        // report screens are not counted.
        if (dtoActivity != null) {
            DTOServiceAssignmentStatus assignmentStatus;
            final String activityGuid = dtoActivity.realGuid();

            final DTOActivityCacheData activityCacheData = dtoActivity.getActivityCacheData();
            final boolean isDetailsDataLoaded = activityCacheData.isDetailsDataLoaded();
            // Get assignment status
            if (isDetailsDataLoaded) {
                assignmentStatus = activityCacheData.getAssignmentStatus();
            } else {
                assignmentStatus = fetchAssignmentStatusWithObjectId(activityGuid);
            }

            // A null activity or a missing status falls through to false.
            if (assignmentStatus != null) {
                String statusName = assignmentStatus.getName();
                if (isCurrentStatusIsCheckout(statusName)) {
                    return true;
                } else {
                    // Get status definition and its screen type
                    String screenType = null;
                    if (isDetailsDataLoaded) {
                        screenType = activityCacheData.getWorkflowScreenType();
                    } else {
                        final DTOServiceAssignmentStatusDefinitionData assignmentStatusDefDTO = DTOServiceAssignmentStatusDefinitionUtils.getStatusAssignmentDefinitionFromStatus(assignmentStatus);
                        if (assignmentStatusDefDTO != null) {
                            screenType = assignmentStatusDefDTO.getScreenType();
                        }
                    }

                    return isCurrentStatusSummaryScreen(screenType);
                }
            }
        }
        return false;
    }

    /**
     * @noinspection SameParameterValue
     */
    @kotlin.Deprecated(message = "In the current implementation we should use screen types but for backward compatibility we check the name as well.")
    private static boolean isCurrentStatusNameClose(@Nullable String alreadyUpperCaseStatus) {
        return JavaUtils.isNotNullNorEmptyString(alreadyUpperCaseStatus) && alreadyUpperCaseStatus.equalsIgnoreCase("Close");
    }

    /**
     * Either check alone is enough: an original name of Close, or a screen type of CLOSE, both
     * compared without regard to case.
     */
    public static boolean isStatusClose(@Nullable DTOServiceAssignmentStatusDefinition assignmentStatusDef) {
        return assignmentStatusDef != null && (isCurrentStatusNameClose(assignmentStatusDef.getOriginalName())
                || "CLOSE".equalsIgnoreCase(assignmentStatusDef.getScreenType()));
    }

    /**
     * Finds the definition named Checkout for this activity. It then looks for any definition
     * whose nextSteps text contains that guid, using the LIKE pattern %guid%. A single match means
     * some step can lead to checkout; if no Checkout definition exists, the result is false.
     */
    public static boolean isCheckoutStepAsAnyNextStep(@NonNull DTOActivity activity) {
        Persistent definitionToBeChecked = DTOServiceAssignmentStatusDefinitionUtils.fetchAssignmentStatusDefinitionWithName("Checkout", activity);
        boolean isCheckoutPresent = false;
        if (definitionToBeChecked != null) {
            final String argument = "%" + definitionToBeChecked.realGuid() + "%";
            final QueryBuilder builder = QueryFactory.getDtoQueryBuilder(DTOServiceAssignmentStatusDefinition.class)
                    .addSelect("id").addWhereLikeClause("nextSteps", argument);

            final Cursor queryCursor = QueryFactory.queryForCursor(RepositoryProvider.getSqlRepository(), builder);
            // A null cursor or zero rows leaves the result false; the cursor is closed in every
            // case.
            if (queryCursor != null) {
                if (queryCursor.getCount() > 0) {
                    isCheckoutPresent = true;
                }
            }
            DBUtilities.closeCursor(queryCursor);
        }
        return isCheckoutPresent;
    }

    /**
     * Reads one UI permission value for the SERVICEASSIGNMENTSTATUS target from the application's
     * permission set.
     */
    public static boolean hasUIPermissionValueAllowBookingOnlyOnOwnActivities() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(
                Permission.Target.SERVICEASSIGNMENTSTATUS,
                Permission.UIPermissionValue.UIPermissionValueAllowBookingOnlyOnAssignedActivities);
    }


    /**
     * The returned WorkflowStepMode takes, in order, a continue flag, whether the step is a
     * smartform step, and a checklist instance id. A missing status or definition yields all false
     * and no id. A checkout, summary or report status on an open activity yields continue only.
     * Other steps resolve a checklist id if they are smartform steps, and then get their continue
     * flag from isContinueMode.
     */
    @WorkerThread
    @NonNull
    public static WorkflowStepMode getCurrentWorkflowStepMode(
            @NonNull DTOActivity activity,
            @NonNull WorkflowStepsManager manager,
            @NonNull CoroutineScope scope
    ) {
        DTOServiceAssignmentStatus assignmentStatus =
                                    fetchAssignmentStatusWithObjectId(activity.realGuid());
        if (assignmentStatus != null) {
            // All four conditions must hold. A checked-out, closed or locked activity falls
            // through to the definition-based checks below.
            if (isCheckoutOrSummaryScreenOrReport(assignmentStatus) &&
                    !activity.getCheckedOut() &&
                    !DTOActivityUtils.isActivityClosed(activity) &&
                    !DTOActivityUtils.isAssignmentLocked(activity)) {
                /* We don't care about the current assignment status if the
                    activity is Summary Screen, */
                return new WorkflowStepMode(true, false, null);
            }
            DTOServiceAssignmentStatusDefinition def = assignmentStatus.fetchAssignmentDefinition();
            if (def != null) {
                // Report and summary screens reach this point only when the branch above did not
                // return, for example on an already checked-out activity. They then open without
                // continue mode.
                if (isCurrentStatusReport(def.getScreenType()) ||
                        isCurrentStatusSummaryScreen(def.getScreenType())) {
                    return new WorkflowStepMode(false, false, null);
                } else {
                    // checklistId stays null for non-smartform steps, so their result carries only
                    // the continue flag.
                    boolean smartformWorkflowStep = DTOServiceAssignmentStatusDefinitionUtils.isSmartFormStep(def);
                    String checklistId = null;

                    if (smartformWorkflowStep) {
                        Trace.i(TAG, "#getCurrentWorkflowStepMode smartform workflow step = true");
                        /* we are sure it's a checklist step, now let's check out if
                            there is a connected checklist instance */
                        String checklistInstanceId =
                                        DTOServiceAssignmentStatusExtensions
                                        .getLinkedSmartformId(assignmentStatus);
                        // When the status stores a linked smartform id, that link decides
                        // everything. Only a missing or deleted instance causes a replacement to
                        // be created and bound.
                        if (StringExtensions.isNotNullNorEmpty(checklistInstanceId)) {
                            /* new implementation, the WFS contains a link to a checklist instance */
                            Trace.i(TAG, "getCurrentWorkflowStepMode found smartform linked " +
                                    "to workflow step instance (new implementation)");
                            // first let's check our smartform instance
                            var chkInstance =
                                    DTOChecklistInstanceUtils.getChecklistById(checklistInstanceId);
                            if ((chkInstance == null || chkInstance.isDeleted())) {
                                Trace.i(TAG, "#getCurrentWorkflowStepMode smartform" +
                                        " was deleted, creating new one...");
                                // If creation fails, checklistId becomes null, and that null is
                                // what gets bound and returned.
                                var newInstance = createSmartFormForWorkflowStep(def, activity, manager);
                                checklistId = newInstance != null
                                        ? newInstance.realGuid() : null;
                                /* now let's connect the instance to the WFS that we are
                                    currently handling */
                                DTOServiceAssignmentStatusExtensions
                                        .bindSmartformToWorkflowStep(scope, assignmentStatus, checklistId);
                            } else {
                                // A closed linked instance finishes the step: the result has
                                // smartform true, no checklist id and no continue.
                                if (chkInstance.getClosed()) {
                                    /* if it's closed we can simply move on */
                                    Trace.i(TAG, "#getCurrentWorkflowStepMode smartform is " +
                                            "closed, moving on to next workflow step");
                                    return new WorkflowStepMode(false,
                                            smartformWorkflowStep, null);
                                } else {
                                    checklistId = chkInstance.realGuid();
                                }
                            }
                        } else {
                            /* legacy case, need backwards compatibility by means of
                                checking out all checklist instances thru the ASR of activity */
                            Trace.i(TAG, "#getCurrentWorkflowStepMode LEGACY checking indirect " +
                                        "links of checklist to workflow step (legacy implementation)");
                            // Without a link, the activity's checklist instances for this
                            // definition are searched, first with the flag true and then with
                            // false. The log messages describe these as looking for an open
                            // instance and then a closed one.
                            String openChecklistId =
                                    DTOChecklistInstanceUtils
                                            .getChecklistinstanceIdOnWorkflowStep(activity, def, true);

                            if (StringExtensions.isNullOrBlank(openChecklistId)) {
                                Trace.i(TAG, "#getCurrentWorkflowStepMode LEGACY no open checklist "
                                        + "connected to smartform WFS");
                                String closedChecklistId =
                                        DTOChecklistInstanceUtils
                                                .getChecklistinstanceIdOnWorkflowStep(
                                                        activity, def, false
                                                );
                                // Finding a closed checklist ends the step with the same result as
                                // a closed linked instance.
                                if (!StringExtensions.isNullOrBlank(closedChecklistId)) {
                                    Trace.i(TAG, "#getCurrentWorkflowStepMode LEGACY found a " +
                                            "closed checklist for smartform WFS - we're done");
                                    return new WorkflowStepMode(false,
                                            smartformWorkflowStep, null);
                                } else {
                                    Trace.i(TAG, "#getCurrentWorkflowStepMode LEGACY no closed " +
                                            "checklist connected to smartform WFS");
                                    // When neither an open nor a closed checklist is found, a new
                                    // instance is created and bound, as in the deleted-instance
                                    // case above.
                                    var instance = createSmartFormForWorkflowStep(def, activity, manager);
                                    checklistId = instance != null ? instance.realGuid() : null;
                                    // now let's connect the new instance to the currently handled WFS
                                    DTOServiceAssignmentStatusExtensions
                                            .bindSmartformToWorkflowStep(scope, assignmentStatus, checklistId);
                                }
                            } else {
                                /* we link the open checklist retroactively to the
                                    current WFS to escape the legacy implementation */
                                Trace.i(TAG, "#getCurrentWorkflowStepMode LEGACY Linking existing" +
                                        " smartform to current workflow step to escape " +
                                        "legacy mode");

                                // Binding records the open checklist on this status, which the log
                                // message describes as leaving legacy handling.
                                if(StringExtensions.isNotNullNorEmpty(openChecklistId))
                                    DTOServiceAssignmentStatusExtensions
                                        .bindSmartformToWorkflowStep(scope, assignmentStatus, openChecklistId);

                                checklistId = openChecklistId;
                            }
                        }
                    }

                    // Continue mode is computed for every step that is not a report or summary
                    // screen, including smartform steps that kept or created a checklist.
                    final boolean isContinueMode = isContinueMode(activity, def, smartformWorkflowStep);
                    return new WorkflowStepMode(isContinueMode, smartformWorkflowStep, checklistId);
                }
            }
        }
        return new WorkflowStepMode(false, false, null);
    }

    /**
     * Only smartform steps, or steps whose screen type is not CHECKLIST, can be in continue mode;
     * a plain CHECKLIST step never is. An activity that is neither checked out nor locked, on a
     * definition named Checkout, continues. Otherwise the step continues only if its screen type
     * is in the set of separately supported workflow screens. Example: a smartform step with
     * screen type CHECKLIST on a checked-out activity continues only if CHECKLIST is in that set.
     */
    private static boolean isContinueMode(
            @NonNull DTOActivity activity,
            @NonNull DTOServiceAssignmentStatusDefinition definition,
            boolean smartformWorkflowStep
    ) {
        boolean isContinueMode = false;
        // for Separate screen NewUI mode
        String screenType = definition.getScreenType();
        if (smartformWorkflowStep || !"CHECKLIST".equalsIgnoreCase(screenType)) {
            // If the activity is not checkout so it must start with checkout then continue
            // If the activity is closed or locked so it should checkout always
            if (!activity.getCheckedOut() && isCurrentStatusIsCheckout(definition.getOriginalName())
                    && !DTOActivityUtils.isAssignmentLocked(activity)) {
                isContinueMode = true;
            } else if (screenType != null) {
                isContinueMode = WorkflowStepsManagerKt.getSEPARATE_WFS_SCREENS_SUPPORTED().contains(screenType);
            }
        }
        return isContinueMode;
    }

    /**
     * Delegates creation to the definition utilities and tells the workflow manager about each new
     * instance. A null result means creation failed, and that is only logged as a warning.
     */
    @Nullable
    private static DTOChecklistInstance createSmartFormForWorkflowStep(
            @NonNull DTOServiceAssignmentStatusDefinition serviceAssignmentStatusDefinition,
            @NonNull DTOActivity activity,
            @NonNull WorkflowStepsManager manager
    ) {
        final DTOChecklistInstance newChecklistInstance =
                DTOServiceAssignmentStatusDefinitionUtils
                        .createSmartFormForWorkflowStep(serviceAssignmentStatusDefinition, activity);
        if (newChecklistInstance != null) {
            Trace.i(TAG, "#isWorkflowStepInContinueMode created new smartform instance");
            manager.onSmartformCreated(newChecklistInstance);
        } else {
            Trace.w(TAG, "#isWorkflowStepInContinueMode failed to create smartform instance");
        }

        return newChecklistInstance;
    }
}
