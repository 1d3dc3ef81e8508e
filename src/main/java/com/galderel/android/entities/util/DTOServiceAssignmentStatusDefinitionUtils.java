/*
 * Static helpers for the assignment status definitions (workflow steps) that apply to an activity.
 * Most lookups resolve the activity's service workflow through DTOServiceWorkflowUtils, load that
 * workflow's definitions ordered by ordinal through the private getDefinitions query, and then
 * filter them in memory by name, screen type or icon, or take the first one. The dispatch group
 * builds a UserInfo bundle from a start status, an optional end status and a definition, then
 * opens the detail screen for the effort type and waits for a result. Other helpers create and
 * save a checklist instance from a template for smart-form steps, decide whether an assignment can
 * be closed or effort booked, and format display names with the workflow code.
 */
package com.galderel.android.entities.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceWorkflow;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.workTime.WorkTimeDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

import utilities.Trace;

/**
 * Non-instantiable holder of static helpers; the only field is the logging tag, so calls share no
 * mutable state.
 */
public final class DTOServiceAssignmentStatusDefinitionUtils {
    private static final String TAG = DTOServiceAssignmentStatusDefinitionUtils.class.getSimpleName();

    // private constructor for util class
    private DTOServiceAssignmentStatusDefinitionUtils() {
    }

    /**
     * Returns the first definition, in ordinal order, of the activity's resolved workflow whose
     * original name equals the given name ignoring case. Returns null for a null or blank name or
     * when nothing matches. Limit 0 loads every definition of the workflow.
     */
    @Nullable
    @WorkerThread
    public static DTOServiceAssignmentStatusDefinition fetchAssignmentStatusDefinitionWithName(
            @Nullable String name, @NonNull DTOActivity dtoActivity) {
        if (StringExtensions.isNotNullNorBlank(name)) {
            final List<DTOServiceAssignmentStatusDefinition> definitions = getDefinitions(
                    DTOServiceWorkflowUtils.getActivityOrDefaultServiceWorkflow(dtoActivity, true),
                    0);
            for (DTOServiceAssignmentStatusDefinition definition : definitions) {
                // Matches the original name, not the translated one that
                // buildStatusNameWithWorkflow shows.
                if (name.equalsIgnoreCase(definition.getOriginalName())) {
                    return definition;
                }
            }
        }
        return null;
    }

    /**
     * Same search as fetchAssignmentStatusDefinitionWithName, but matches on screen type ignoring
     * case. The step-availability checks below call it with fixed screen types.
     */
    @Nullable
    @WorkerThread
    public static DTOServiceAssignmentStatusDefinition fetchAssignmentStatusDefinitionWithScreenType(
            @Nullable final String screenType,
            @NonNull final DTOActivity dtoActivity
    ) {
        if (StringExtensions.isNotNullNorBlank(screenType)) {
            final List<DTOServiceAssignmentStatusDefinition> definitions =
                    getDefinitions(
                            DTOServiceWorkflowUtils.getActivityOrDefaultServiceWorkflow(dtoActivity, true),
                            0
                    );
            for (DTOServiceAssignmentStatusDefinition definition : definitions) {
                if (screenType.equalsIgnoreCase(definition.getScreenType())) {
                    return definition;
                }
            }
        }
        return null;
    }

    /**
     * True only when the repository is initialized and the definition table holds at least one
     * row, counted across every workflow. An uninitialized repository or a null cursor gives
     * false. The count is read before the cursor is handed to closeAsync.
     */
    static boolean hasAvailableServiceAssignmentStatusDefined() {
        int count = 0;
        if (RepositoryProvider.isInitialized()) {
            final String tableName = DBUtilities.getReguarTableName(DTOServiceAssignmentStatusDefinition.class);
            String query = "SELECT id FROM " + tableName;
            Cursor cursor = RepositoryProvider.getRepository().queryObjs(query);
            if (cursor != null) {
                count = cursor.getCount();
                CursorExtensions.closeAsync(cursor);
            }
        }
        return count > 0;
    }

    /**
     * Ordering clause fragment that sorts by name ascending, for example "name ASC".
     */
    public static String fetchSortStmt() {
        return "name" + " " + BaseFilterEntity.SortType.ASC.name();
    }

    /**
     * Loads the status's definition and dispatches only when it has a non-empty effort type. The
     * string goes through Enum.valueOf, so it must spell a constant exactly, or an
     * IllegalArgumentException is thrown. No end status is passed, so the end time becomes the
     * current time, and the screen is started with request code 200.
     */
    public static void tryToDispatchEffortTypes(@NonNull final Activity activity, @NonNull final DTOServiceAssignmentStatus dtoAssignmentStatus,
                                                @NonNull final String dtoActivityGuid) {
        final DTOServiceAssignmentStatusDefinition dtoAssignmentStatusDefinition = dtoAssignmentStatus.fetchAssignmentDefinition();
        if (dtoAssignmentStatusDefinition != null) {
            final String effortTypeBySting = dtoAssignmentStatusDefinition.getEffortType();
            if (StringExtensions.isNotNullOrEmpty(effortTypeBySting)) {
                DTOServiceAssignmentStatusDefinition.EffortType effortType = DTOServiceAssignmentStatusDefinition.EffortType.valueOf(effortTypeBySting);
                dispatchEffortTypes(activity, dtoAssignmentStatus, null, dtoActivityGuid, effortType, dtoAssignmentStatusDefinition, 200);
            }
        }
    }

    /**
     * A lastChanged of 0 counts as unset and is replaced with the current time. Either value is
     * passed through trimSeconds before it is stored.
     */
    static UserInfo updateDispatchDataStartTime(@NonNull UserInfo dispatchData, @NonNull DTOServiceAssignmentStatus startAssignmentStatus) {
        long startMillis = startAssignmentStatus.getLastChanged();
        startMillis = startMillis == 0L ? TimeUtil.getCurrentTime() : startMillis;
        dispatchData.putInfo("assignment_aotufill_startdatetime", TimeUtil.trimSeconds(startMillis));
        return dispatchData;
    }

    /**
     * Uses the end status's lastChanged, or currentTime when there is no end status. Unlike the
     * start time, a lastChanged of 0 is stored as it is.
     */
    static UserInfo updateDispatchDataEndTime(@NonNull UserInfo dispatchData, @Nullable DTOServiceAssignmentStatus endAssignmentStatus, long currentTime) {
        long endTime = endAssignmentStatus != null ? endAssignmentStatus.getLastChanged() : currentTime;
        dispatchData.putInfo("assignment_aotufill_enddatetime", TimeUtil.trimSeconds(endTime));
        return dispatchData;
    }

    /**
     * Each of the three task objects is stored only when it is non-null and reports
     * getDTOAvailable true. Otherwise its key stays absent. The changeable flag is always written.
     */
    static UserInfo updateDispatchDataWithDefinition(@NonNull UserInfo dispatchData, @NonNull DTOServiceAssignmentStatusDefinition definition) {
        final Persistent timeTask = definition.getTimeTask();
        final Persistent timeSubTask = definition.getTimeSubTask();
        final Persistent workTimeTask = definition.getWorkTimeTask();

        if (timeTask != null && timeTask.getDTOAvailable()) {
            dispatchData.putInfo("assignment_aotufill_dto_timetask", timeTask);
        }

        if (timeSubTask != null && timeSubTask.getDTOAvailable()) {
            dispatchData.putInfo("assignment_aotufill_dto_timesubtask", timeSubTask);
        }

        if (workTimeTask != null && workTimeTask.getDTOAvailable()) {
            dispatchData.putInfo("assignment_aotufill_dto_worktimetask", workTimeTask);
        }

        dispatchData.putInfo("assignmentstatus_is_time_changeable", definition.getChangeable());
        return dispatchData;
    }

    /**
     * Builds a bundle that marks a create action coming from an assignment status, then adds the
     * start time, end time and definition data. Each helper writes its own keys, so their order
     * does not change the result. defaultEndTime is used only when endAssignmentStatus is null.
     */
    static UserInfo createDispatchData(@NonNull DTOServiceAssignmentStatus startAssignmentStatus, @Nullable DTOServiceAssignmentStatus endAssignmentStatus, @NonNull DTOServiceAssignmentStatusDefinition definition, long defaultEndTime) {
        final UserInfo dispatchData = new UserInfo();

        dispatchData.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE);
        dispatchData.putInfo("creation_is_from_assignmentstatus", Boolean.TRUE);

        updateDispatchDataStartTime(dispatchData, startAssignmentStatus);
        updateDispatchDataEndTime(dispatchData, endAssignmentStatus, defaultEndTime);
        updateDispatchDataWithDefinition(dispatchData, definition);

        return dispatchData;
    }

    /**
     * Picks the detail screen for the effort type. All three cases bind a new DTO through an "id"
     * ReflectArgs and ask the screen to go back after creation. The time-effort and mileage cases
     * also pass the related activity class and GUID, but the work-time case does not. A null
     * effortType throws in the switch. Any constant not listed leaves the intent null, so nothing
     * is started and false is returned. The result comes back to the activity with requestCode.
     */
    public static boolean dispatchEffortTypes(@NonNull Activity activity, @NonNull DTOServiceAssignmentStatus startAssignmentStatus, @Nullable DTOServiceAssignmentStatus endAssignmentStatus, String relatedDTOActivity, DTOServiceAssignmentStatusDefinition.EffortType effortType, DTOServiceAssignmentStatusDefinition definition, int requestCode) {

        UserInfo dispatchData = createDispatchData(startAssignmentStatus, endAssignmentStatus, definition, System.currentTimeMillis());

        Intent intent = null;
        switch (effortType) {
            case TIMEEFFORT:
                dispatchData.putInfo("dto_related_class", DTOActivity.class);
                dispatchData.putInfo("dto_related_guid", relatedDTOActivity);

                dispatchData.putInfo("module_need_go_back_to_previous_activity_after_creation", Boolean.TRUE);
                ReflectArgs args = new ReflectArgs("id", DTOTimeEffort.class);
                dispatchData.putInfo("general_dto_bind_args", new ReflectArgs[]{args});
                intent = new Intent(activity, EffortDetailContainer.class);
                break;
            case WORKTIME:
                // args is the variable declared in the TIMEEFFORT case. Switch cases share one
                // scope, so it is assigned here before it is used.
                args = new ReflectArgs("id", DTOWorkTime.class);
                dispatchData.putInfo("general_dto_bind_args", new ReflectArgs[]{args});
                dispatchData.putInfo("module_need_go_back_to_previous_activity_after_creation", Boolean.TRUE);
                intent = new Intent(activity, WorkTimeDetailContainer.class);
                break;
            case MILEAGE:
                dispatchData.putInfo("dto_related_class", DTOActivity.class);
                dispatchData.putInfo("dto_related_guid", relatedDTOActivity);
                dispatchData.putInfo("module_need_go_back_to_previous_activity_after_creation", Boolean.TRUE);
                args = new ReflectArgs("id", DTOMileage.class);
                dispatchData.putInfo("general_dto_bind_args", new ReflectArgs[]{args});
                intent = new Intent(activity, MileageDetailContainer.class);
                break;
        }

        if (intent != null) {
            // The bundle travels as a Parcelable extra, so the detail screen reads it back under
            // the same key.
            intent.putExtra("general_user_info_key", (Parcelable) dispatchData);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null without querying when the definition is not a smart-form step. Otherwise it
     * builds a template query from the definition's template name, category and tag. Only the
     * first row found is used: it becomes a template, a checklist instance is created from it,
     * bound to the activity, then saved. With no matching template, the result is null.
     */
    @Nullable
    @WorkerThread
    public static DTOChecklistInstance createBindAndSaveChecklistWorkflowStep(@NonNull DTOActivity dtoActivity, @NonNull DTOServiceAssignmentStatusDefinition definition) {
        if (!isSmartFormStep(definition)) {
            Trace.w(TAG, "Workflow step is not a proper checklist workflow step, because it's template name or category are null");
            return null;
        }

        Trace.i(TAG, "#createBindAndSaveChecklistWorkflowStep");
        final String choosenTemplatePredicate = DTOChecklistTemplateUtils.getPredicateForWorkflowStepTemplates(definition.getChecklistTemplateName(), definition.getChecklistCategoryName(), definition.getChecklistTemplateTag());
        final Cursor cursor = RepositoryProvider.getRepository().queryObjs(choosenTemplatePredicate);
        DTOChecklistInstance assignedChecklist = null;
        // An empty result makes moveToFirst false, so no checklist is created.
        if (cursor != null && cursor.moveToFirst()) {
            final DTOChecklistTemplate choosenTemplate = new DTOChecklistTemplate();
            DBUtilities.setValuesOfObj(choosenTemplate, cursor);

            assignedChecklist = DTOChecklistInstanceUtils.createChecklistFromTemplate(choosenTemplate);
            DTOActivityUtils.bindChecklistToActivity(assignedChecklist, dtoActivity);
            DTOChecklistInstanceUtils.saveOpenedChecklist(assignedChecklist);
        }

        CursorExtensions.closeAsync(cursor);
        return assignedChecklist;
    }

    /**
     * A null definition or a custom step (Checkout, New, Close) yields null. Otherwise the work is
     * delegated, and isSmartFormStep repeats the custom-step check there.
     */
    @Nullable
    @WorkerThread
    public static DTOChecklistInstance createSmartFormForWorkflowStep(@Nullable DTOServiceAssignmentStatusDefinition dtoAssignmentStatusDefinition, @NonNull DTOActivity activityToGenerateSmartForm){
        if(dtoAssignmentStatusDefinition != null) {
            if(!isCustomWorkflowStep(dtoAssignmentStatusDefinition)){
                return createBindAndSaveChecklistWorkflowStep(activityToGenerateSmartForm, dtoAssignmentStatusDefinition);
            }
        }
        return null;
    }

    /**
     * A custom step is one whose original name is one of Checkout, New or Close, as checked by
     * JavaUtils.equalsAnyString with its flag set to true.
     */
    private static boolean isCustomWorkflowStep(@NonNull DTOServiceAssignmentStatusDefinition dtoAssignmentStatusDefinition) {
        return JavaUtils.equalsAnyString(dtoAssignmentStatusDefinition.getOriginalName(), true, "Checkout", "New", "Close");
    }

    /**
     * Returns the close step only when the activity has exactly one logical next step and that
     * step is a close status. No next steps, several next steps, or a single step that is not a
     * close status all give null.
     */
    @Nullable
    public static DTOServiceAssignmentStatusDefinition getCloseStep(@NonNull DTOActivity activity) {
        List<DTOServiceAssignmentStatusDefinition> logicalNextStepsForAssignment = DTOActivityUtils.fetchAssignmentNextWorkflowSteps(activity);
        boolean canCloseAssignment = logicalNextStepsForAssignment.size() == 1 && DTOServiceAssignmentStatusUtils.isStatusClose(logicalNextStepsForAssignment.get(0));
        if (canCloseAssignment) {
            return logicalNextStepsForAssignment.get(0);
        }
        return null;
    }

    /**
     * editMode is inverted before it is passed to the DTOActivityUtils checks. A null effort type,
     * or any constant the switch does not list, falls through to true.
     */
    public static boolean canBookEffort(@NonNull DTOActivity activity, @Nullable DTOServiceAssignmentStatusDefinition.EffortType effortType, boolean editMode) {
        if (effortType != null) {
            switch (effortType) {
                case TIMEEFFORT:
                    return DTOActivityUtils.canCreateEffort(activity, !editMode, true);
                case WORKTIME:
                    return DTOActivityUtils.canCreateWorkTime(activity, !editMode, true);
                case MILEAGE:
                    return DTOActivityUtils.canCreateMileage(activity, !editMode, true);
            }
        }

        // for effort type none users are able to create effort because we dont show any effort
        return true;
    }

    /**
     * Returns the workflow's definitions in ordinal order, without any named "New" (ignoring case)
     * and without any that have no icon.
     */
    @WorkerThread
    @NonNull
    public static List<DTOServiceAssignmentStatusDefinition> getServiceAssignmentStatusDefinitionsForDisplay(@NonNull DTOActivity dtoActivity) {
        List<DTOServiceAssignmentStatusDefinition> statuses = getDefinitions(DTOServiceWorkflowUtils.getActivityOrDefaultServiceWorkflow(dtoActivity, true), 0);

        List<DTOServiceAssignmentStatusDefinition> filteredStatuses = new ArrayList<>(statuses.size());
        for (DTOServiceAssignmentStatusDefinition status : statuses) {
            if (!"New".equalsIgnoreCase(status.getOriginalName()) && status.getIcon() != null) {
                filteredStatuses.add(status);
            }
        }
        return filteredStatuses;
    }

    /**
     * Limit 1 returns only the definition with the first ordinal in the activity's workflow. The
     * result is null when that workflow has no definitions.
     */
    @Nullable
    @WorkerThread
    public static DTOServiceAssignmentStatusDefinition getDefaultDefinition(DTOActivity activity) {
        List<DTOServiceAssignmentStatusDefinition> defaultStatusDefinitions = DTOServiceAssignmentStatusDefinitionUtils.getDefinitions(DTOServiceWorkflowUtils.getActivityOrDefaultServiceWorkflow(activity, true), 1);
        return defaultStatusDefinitions.isEmpty() ? null : defaultStatusDefinitions.get(0);
    }

    /**
     * Orders the query by ordinal. With a workflow, it matches definitions by the workflow's
     * realGuid. With a null workflow, it matches definitions that have no workflow. A limit of 0
     * means no limit. The untyped results are cast one by one into a new typed list, so an element
     * of another type would throw ClassCastException.
     */
    @NonNull
    @WorkerThread
    private static List<DTOServiceAssignmentStatusDefinition> getDefinitions(@Nullable DTOServiceWorkflow serviceWorkflow, int limit) {
        final QueryBuilder queryBuilder = QueryFactory.getDtoQueryBuilder(DTOServiceAssignmentStatusDefinition.class)
                .addSelect()
                .addOrderBy("ordinal", true);

        if (serviceWorkflow != null) {
            queryBuilder.addWhereEqualClause("serviceWorkflow", serviceWorkflow.realGuid());
        } else {
            queryBuilder.addWhereDefinition("serviceWorkflow" + " IS NULL");
        }

        if (limit != 0) {
            queryBuilder.addLimit(limit);
        }

        final List<?> statuses = QueryFactory.queryForDto(DTOServiceAssignmentStatusDefinition.class, queryBuilder);
        final List<DTOServiceAssignmentStatusDefinition> copy = new ArrayList<>();

        for (int i = 0, size = statuses.size(); i < size; i++) {
            copy.add((DTOServiceAssignmentStatusDefinition) statuses.get(i));
        }
        return copy;
    }

    /**
     * True when any definition of the activity's workflow has screen type SUMMARY_SCREEN.
     */
    @WorkerThread
    public static boolean isSummaryScreenStepAvailable(@NonNull final DTOActivity activity) {
        final DTOServiceAssignmentStatusDefinition statusDefinition = fetchAssignmentStatusDefinitionWithScreenType("SUMMARY_SCREEN", activity);
        return statusDefinition != null;
    }

    @WorkerThread
    public static boolean isHtmlReportStepAvailable(@NonNull final DTOActivity activity) {
        final DTOServiceAssignmentStatusDefinition statusDefinition = fetchAssignmentStatusDefinitionWithScreenType("REPORT", activity);
        return statusDefinition != null;
    }

    /**
     * Each check runs its own full definition query. The report query runs only when no summary
     * screen step is found.
     */
    @WorkerThread
    public static boolean isSummaryScreenOrReportStepAvailable(@NonNull final DTOActivity activity) {
        return isSummaryScreenStepAvailable(activity) || isHtmlReportStepAvailable(activity);
    }

    /**
     * Returns the definition linked to the status when one is set. Otherwise it queries for at
     * most one definition whose name matches the status name through addWhereLikeClause. When the
     * status's object is an activity and a workflow resolves, the search is limited to that
     * workflow; if not, the first match from any workflow is returned. The workflow lookup here
     * passes false where the other lookups pass true.
     */
    @Nullable
    @WorkerThread
    public static DTOServiceAssignmentStatusDefinition getStatusAssignmentDefinitionFromStatus(@NonNull DTOServiceAssignmentStatus assignmentStatus) {
        DTOServiceAssignmentStatusDefinition statusDefinition = assignmentStatus.getServiceAssignmentStatusDefinition();
        if (statusDefinition == null) {
            final QueryBuilder queryBuilder = QueryFactory.getDtoQueryBuilder(DTOServiceAssignmentStatusDefinition.class)
                    .addSelect()
                    .addLimit(1)
                    .addWhereLikeClause("name", assignmentStatus.getName());

            final ObjectRef objectRef = assignmentStatus.fetchObject();
            if (objectRef != null && DtoObjectType.ACTIVITY.name().equalsIgnoreCase(objectRef.getObjectType())) {
                // The cast is guarded by the ACTIVITY object-type check just above.
                final DTOServiceWorkflow workflow = DTOServiceWorkflowUtils.getActivityOrDefaultServiceWorkflow((DTOActivity) objectRef.getRelatedObject(), false);
                if (workflow != null) {
                    queryBuilder.addWhereEqualClause("serviceWorkflow", workflow.realGuid());
                }
            }

            statusDefinition = QueryFactory.getFirstItemOrNull(DTOServiceAssignmentStatusDefinition.class, queryBuilder);
        }
        return statusDefinition;
    }

    /**
     * All three conditions must hold: the step is not a custom step, both the checklist category
     * name and the template name are non-empty, and the screen type is CHECKLIST (checked with the
     * flag set to true). The template tag is not required.
     */
    public static boolean isSmartFormStep(@NonNull DTOServiceAssignmentStatusDefinition dtoAssignmentStatusDefinition) {
        final boolean noCustomStep = !isCustomWorkflowStep(dtoAssignmentStatusDefinition);
        final boolean checkListInfoExists = StringExtensions.areNotNullNorEmptyStrings(dtoAssignmentStatusDefinition.getChecklistCategoryName(),
                dtoAssignmentStatusDefinition.getChecklistTemplateName());
        final boolean smartFormInfoChecks = StringExtensions.equalsAnyString("CHECKLIST", true, dtoAssignmentStatusDefinition.getScreenType());
        return checkListInfoExists && smartFormInfoChecks && noCustomStep;
    }

    /**
     * Joins each built name followed by ", ", then removes the trailing separator. For example,
     * "A" and "B - C" become "A, B - C". A null or empty list returns "". A single definition with
     * an empty built name produces ", ", which is trimmed to "".
     */
    @NonNull
    public static String buildStatusesNameWithWorkflow(@Nullable List<DTOServiceAssignmentStatusDefinition> definitions) {
        final StringBuilder spaceSeparatedNamesrBuilder = new StringBuilder("");
        if (definitions != null && !definitions.isEmpty()) {
            for (DTOServiceAssignmentStatusDefinition definition : definitions) {
                spaceSeparatedNamesrBuilder.append(buildStatusNameWithWorkflow(definition));
                spaceSeparatedNamesrBuilder.append(", ");
            }
        }
        String spaceSeparatedNames = spaceSeparatedNamesrBuilder.toString();
        if (StringExtensions.isNotNullNorBlank(spaceSeparatedNames)) {
            // Removes the two characters of the final ", " separator.
            spaceSeparatedNames = spaceSeparatedNames.substring(0, spaceSeparatedNames.length() - 2);
        }
        return spaceSeparatedNames;
    }

    /**
     * Builds "code - name" from the workflow code and the translated name, each passed through
     * capitalizeFirstLetter. A missing or blank code leaves only the name. A blank name with a
     * code present leaves "code - " with a trailing space.
     */
    @NonNull
    public static String buildStatusNameWithWorkflow(@NonNull DTOServiceAssignmentStatusDefinition definition) {
        final StringBuilder nameBuilder = new StringBuilder("");
        final DTOServiceWorkflow workflow = definition.getServiceWorkflow();
        final String workflowCode = workflow != null ? workflow.getCode() : null;
        if (StringExtensions.isNotNullNorBlank(workflowCode)) {
            nameBuilder.append(StringExtensions.capitalizeFirstLetter(workflowCode));
            nameBuilder.append(" ");
            nameBuilder.append("-");
            nameBuilder.append(" ");
        }
        final String definitionName = definition.fetchTranslatedName();
        if (StringExtensions.isNotNullNorBlank(definitionName)) {
            nameBuilder.append(StringExtensions.capitalizeFirstLetter(definitionName));
        }

        return nameBuilder.toString();
    }

    /**
     * SQL condition fragment that keeps only rows whose syncStatus is IN_CLOUD.
     */
    public static String fetchValidStatusFilter() {
        return "syncStatus='IN_CLOUD'";
    }
}
