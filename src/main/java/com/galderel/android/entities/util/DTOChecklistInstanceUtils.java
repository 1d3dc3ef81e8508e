/*
 * Static helpers for checklist instances: permission checks on the checklist-instance target, SQL
 * filter text built from object ids, repository reads and writes, and the state label and colour
 * shown for an instance. Every permission method reads the application-wide permission set. Every
 * database method goes through the shared repository from RepositoryProvider. Id strings placed
 * inside SQL literals pass through quoteEscaped, which doubles single quotes, and some builders
 * return complete SELECT statements rather than bare conditions. Creating an instance from an
 * assignment saves the instance first, then rewrites the assignment, then asks for a refresh of
 * the linked object's type.
 */
package com.galderel.android.entities.util;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.ChecklistChapter;
import com.galderel.android.entities.checklist.ChecklistDataSourceUtils;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceListFragment;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceModuleContainer;
import com.galderel.android.modules.checklistTemplate.ChecklistFavTemplateListFragment;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateGroupListFragment;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateListFragment;
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.CheckListFilterEntity;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

import utilities.Trace;

/**
 * Holds only static members, and the private constructor keeps it from being instantiated.
 */
public final class DTOChecklistInstanceUtils {

    /**
     * Log tag passed to Trace.e when the default-language lookup or the lookup by id fails.
     */
    private static final String TAG = "DTOChecklistInstanceUtils";

    private DTOChecklistInstanceUtils() {
    }

    /**
     * Returns the subset of the seven book-on values that the current user is granted for
     * checklist instances, in the order listed here; the list is empty when none is granted.
     */
    public static @NonNull List<Permission.UIPermissionValue> checkBookPermissions() {
        return checkUIPermissionValueBookOnObject(
                Permission.UIPermissionValue.UIPermissionValueBookOnBusinessPartner,
                Permission.UIPermissionValue.UIPermissionValueBookOnActivity,
                Permission.UIPermissionValue.UIPermissionValueBookOnServiceCall,
                Permission.UIPermissionValue.UIPermissionValueBookOnOpportunity,
                Permission.UIPermissionValue.UIPermissionValueBookOnSalesOrder,
                Permission.UIPermissionValue.UIPermissionValueBookOnSalesQuotation,
                Permission.UIPermissionValue.UIPermissionValueBookOnEquipment);
    }

    /**
     * Keeps each value for which hasEntityUIPermission returns true, in argument order; a value
     * passed twice is checked and added twice, and no arguments give an empty list.
     */
    private static @NonNull List<Permission.UIPermissionValue> checkUIPermissionValueBookOnObject(Permission.UIPermissionValue... values) {
        List<Permission.UIPermissionValue> result = new ArrayList<Permission.UIPermissionValue>();
        for (Permission.UIPermissionValue permission : values) {
            if (GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.CHECKLISTINSTANCE, permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    /**
     * Lists the same seven values in the same order as checkBookPermissions but consults no
     * permission, and builds a new mutable list on each call.
     */
    public static List<Permission.UIPermissionValue> fetchBookPermissions() {
        List<Permission.UIPermissionValue> result = new ArrayList<Permission.UIPermissionValue>();
        result.add(Permission.UIPermissionValue.UIPermissionValueBookOnBusinessPartner);
        result.add(Permission.UIPermissionValue.UIPermissionValueBookOnActivity);
        result.add(Permission.UIPermissionValue.UIPermissionValueBookOnServiceCall);
        result.add(Permission.UIPermissionValue.UIPermissionValueBookOnOpportunity);
        result.add(Permission.UIPermissionValue.UIPermissionValueBookOnSalesOrder);
        result.add(Permission.UIPermissionValue.UIPermissionValueBookOnSalesQuotation);
        result.add(Permission.UIPermissionValue.UIPermissionValueBookOnEquipment);
        return result;
    }

    /**
     * Doubles every single quote so the value can sit between quotes in an SQL literal, e.g.
     * O'Brien becomes O''Brien; null stays null, and Java string concatenation then writes it as
     * the text null.
     */
    @Nullable
    private static String quoteEscaped(@Nullable String value) {
        return value != null ? value.replace("'", "''") : null;
    }

    /**
     * Example: objectId a1 gives objectId = 'a1' and closed = 1 and isDeleted = 0; used by
     * getNumberOfClosedChecklists.
     */
    public static @NonNull String predicateClosedRelatedObject(String objectId) {
        return "objectId = '" + quoteEscaped(objectId) + "'" + " and closed = 1" + " and isDeleted = 0";
    }

    /**
     * Same form as the closed variant but with closed = 0; used by getNumberOfOpenedChecklists.
     */
    public static @NonNull String predicateOpenedRelatedObject(String objectId) {
        return "objectId = '" + quoteEscaped(objectId) + "'" + " and closed = 0" + " and isDeleted = 0";
    }

    /**
     * Delegates with isClosed false, so the result is an IN list over open, non-deleted instances.
     */
    public static @NonNull String predicateOpenedRelatedObject(@NonNull List<String> objectId) {
        return predicateRelatedObject(objectId, false);
    }

    /**
     * Delegates with isClosed true; a null or empty list gives the empty string.
     */
    public static @NonNull String predicateClosedRelatedObject(@Nullable List<String> objectId) {
        return predicateRelatedObject(objectId, true);
    }

    /**
     * Returns the empty string, not a condition that matches nothing, for a null or empty list, so
     * callers must handle that case themselves. Example: ids a and b with isClosed true give
     * objectId IN ('a', 'b') AND closed = 1 AND isDeleted =0, with each id quote-escaped.
     */
    public static @NonNull String predicateRelatedObject(@Nullable List<String> objectId, boolean isClosed) {
        String result = "";
        if (objectId != null && !objectId.isEmpty()) {
            StringBuilder result1 = new StringBuilder();
            result1.append("objectId")
                    .append(" ")
                    .append("IN")
                    .append(" ");

            result1.append("(");
            // lastIndex marks where the separator stops; index is compared before it is
            // incremented, so the first id is compared with 0.
            int lastIndex = objectId.size() - 1;
            int index = 0;
            for (String id : objectId) {
                result1.append("'").append(quoteEscaped(id)).append("'");
                // The position in the list, not the value, decides the separator, so every id but
                // the last is followed by ", ", duplicates included.
                if (index++ != lastIndex) {
                    result1.append(", ");
                }
            }
            result1.append(")");
            result1.append(" ")
                    .append("AND")
                    .append(" ")
                    .append("closed")
                    .append(" ")
                    .append("=")
                    .append(" ")
                    .append(isClosed ? "1" : "0")
                    .append(" ")
                    .append("AND")
                    .append(" ")
                    .append("isDeleted")
                    .append(" ")
                    .append("=")
                    .append("0");
            result = result1.toString();
        }
        return result;
    }

    /**
     * Filters on the object only, so closed and deleted instances match as well.
     */
    public static String predicateForRelatedObject(String objectId) {
        return "objectId = '" + quoteEscaped(objectId) + "'";
    }

    /**
     * Besides objectId, this filters only on closed = 0 and mandatory = 1.
     */
    public static String predicateOpenedMandatoryRelatedObject(String objectId) {
        return "objectId = '" + quoteEscaped(objectId) + "'" + " and closed = 0" + " AND mandatory = 1";
    }

    /**
     * Requires both the create permission with value OWN or ALL and the given book-on UI
     * permission.
     */
    public static boolean canBeCreatedBySupportObj(Permission.UIPermissionValue permissionValue) {
        return hasPermissioForCreateValueALLOrOwn() && hasUIPermissionValue(permissionValue);
    }

    //permissions
    public static boolean hasPermissioForCreateValueALLOrOwn() {
        // Runs the same check as hasPermissionCreateWithValueOwnOrAll.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CHECKLISTINSTANCE);
    }

    /**
     * Returns true when at least one of the given values is granted; with no arguments the
     * filtered list is empty and the result is false.
     */
    public static boolean hasUIPermissionValue(Permission.UIPermissionValue... permission) {
        boolean isGranted = false;
        if (JavaUtils.isNotEmpty(checkUIPermissionValueBookOnObject(permission))) {
            isGranted = true;
        }
        return isGranted;
    }


    //displaying stuff for multi picker

    public static ArrayList<TextArrayPickerItem> pickStatusDescriptor(String currentStatus) {
        ArrayList<TextArrayPickerItem> pickerItems = new ArrayList<>();
        pickerItems.add(new TextArrayPickerItem(Language.trans(R.string.Checklist_AllChecklists), CheckListFilterEntity.EnumChecklistStatus.ALL.name(), currentStatus));
        pickerItems.add(new TextArrayPickerItem(Language.trans(R.string.Opportunity_Detail_OPEN_L), CheckListFilterEntity.EnumChecklistStatus.OPEN.name(), currentStatus));
        pickerItems.add(new TextArrayPickerItem(Language.trans(R.string.Checklist_Locked_Alt), CheckListFilterEntity.EnumChecklistStatus.CLOSED.name(), currentStatus));
        return pickerItems;
    }

    /**
     * Maps an enum name to the same labels used by pickStatusDescriptor, ignoring case, so open
     * gives the OPEN label; null or any other text gives null.
     */
    public static String pickStatusTransformation(String status) {
        String statusTransed = null;
        if (CheckListFilterEntity.EnumChecklistStatus.ALL.name().equalsIgnoreCase(status)) {
            statusTransed = Language.trans(R.string.Checklist_AllChecklists);
        } else if (CheckListFilterEntity.EnumChecklistStatus.OPEN.name().equalsIgnoreCase(status)) {
            statusTransed = Language.trans(R.string.Opportunity_Detail_OPEN_L);
        } else if (CheckListFilterEntity.EnumChecklistStatus.CLOSED.name().equalsIgnoreCase(status)) {
            statusTransed = Language.trans(R.string.Checklist_Locked_Alt);
        }
        return statusTransed;
    }

    public static boolean hasPermissionDeleteWithValueAll() {
        return GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueALL(Permission.Target.CHECKLISTINSTANCE);
    }

    public static boolean hasPermissionDeleteWithValueOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueOWN(Permission.Target.CHECKLISTINSTANCE);
    }

    /**
     * True when either the OWN or the ALL update permission is present; OWN is checked first.
     */
    public static boolean hasPermissionUpdateWithValueOwnOrALL() {
        return (hasPermissionUpdateWithValueOwn() || hasPermissionUpdateWithValueAll());
    }

    public static boolean hasPermissionUpdateWithValueOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWN(Permission.Target.CHECKLISTINSTANCE);
    }

    public static boolean hasPermissionUpdateWithValueAll() {
        return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(Permission.Target.CHECKLISTINSTANCE);
    }

    public static boolean hasPermissionCreateWithValueOwnOrAll() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CHECKLISTINSTANCE);
    }


    /**
     * Counts instances of the object that are open and not deleted.
     */
    public static int getNumberOfOpenedChecklists(@NonNull String objectId) {
        return getNumberOfChecklists(predicateOpenedRelatedObject(objectId));
    }

    public static int getNumberOfClosedChecklists(@NonNull String objectId) {
        return getNumberOfChecklists(predicateClosedRelatedObject(objectId));
    }

    /**
     * The predicate is appended as raw SQL after where, so it must be a complete condition. An
     * empty predicate string would leave a bare where. A null cursor or no row gives 0, and the
     * cursor is closed before the count is returned.
     */
    private static int getNumberOfChecklists(@NonNull String predicate) {
        String query = "select count(id) " +
                "from " + DBUtilities.getReguarTableName(DTOChecklistInstance.class) +
                " where " + predicate;
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(query);
        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        DBUtilities.closeCursor(cursor);
        return count;
    }

    /**
     * Orders open instances first, because closed asc puts 0 before 1, and newest first within
     * each group. A limit of 0 or less adds no limit clause; a limit of 3 appends limit 3.
     */
    @NonNull
    public static List<DTOChecklistInstance> getFirstChecklists(@NonNull String objectId, int limit) {
        String predicate = "objectId = '" + quoteEscaped(objectId) + "'" +
                " and isDeleted = 0";
        String from = DBUtilities.getReguarTableName(DTOChecklistInstance.class);
        String orderBy = "closed asc, " +
                "createDateTime desc ";
        StringBuilder query = new StringBuilder(String.format("select * from %s where %s order by %s", from, predicate, orderBy));
        if (limit > 0) {
            query.append(String.format(" limit %s", limit));
        }
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOChecklistInstance.class, query.toString(), null);
    }

    /**
     * Marks the instance complete and unsynchronized and adds a Created logbook entry for its guid
     * before writing it; the write goes through the repository, hence the worker-thread
     * annotation.
     */
    @WorkerThread
    public static void saveOpenedChecklist(@NonNull DTOChecklistInstance dto) {
        dto.setComplete(true);
        dto.setSynchronized(false);
        DTOLogbookUtils.addLogbookInternal(DtoObjectType.CHECKLISTINSTANCE, dto.realGuid(), LogbookType.Created, null, null);
        RepositoryProvider.getRepository().newOrUpdateObj(dto);
    }

    /**
     * Assumes the assignment resolves to an ObjectRef with a related object, because both results
     * are dereferenced without checks. The related object's runtime class becomes the new
     * instance's object type, paired with the assignment's objectId. The template is always
     * copied, but the language only when the assignment's default language is non-empty.
     */
    @NonNull
    public static DTOChecklistInstance createChecklistInstanceFromAssignment(@NonNull DTOChecklistAssignment assignment) {
        DTOSyncObject syncObject = assignment.fetchObject().getRelatedObject();
        Class<? extends DTOSyncObject> objectType = syncObject.getClass();
        DTOChecklistInstance instance = (DTOChecklistInstance) new DTOChecklistInstance().getCreationInstance(objectType, assignment.getObjectId());
        instance.setTemplate(assignment.getTemplate());
        String defaultLanguage = assignment.getDefaultLanguage();
        if (JavaUtils.isNotNullNorEmptyString(defaultLanguage)) {
            instance.setLanguage(defaultLanguage);
        }

        saveOpenedChecklist(instance);
        assignment.setPredefined(false);
        assignment.setComplete(true);
        assignment.setSynchronized(false);
        // since the predefined flag is now false the assignment will appear in list to select.
        // to prevent this update the assignment as well
        RepositoryProvider.getRepository().newOrUpdateObj(assignment);
        // Runs after both writes, so a refresh of the linked object's type sees the new instance
        // and the updated assignment.
        RefreshManager.getInstance().needRefresh(objectType);
        return instance;
    }

    @NonNull
    public static DTOChecklistInstance createChecklistFromTemplate(@NonNull DTOChecklistTemplate template) {
        // The instance is created without an object type or object id and is not saved here.
        DTOChecklistInstance instance = (DTOChecklistInstance) new DTOChecklistInstance().getCreationInstance(null, null);
        String language = template.getDefaultLanguage();
        // Set before the language lookup, which receives the instance and the template together.
        instance.setTemplate(template);
        try {
            // On IOException or GalderelException the error is logged and the template's default
            // language, read earlier, is kept.
            language = ChecklistDataSourceUtils.INSTANCE.getDefaultLanguage(template, instance);
        } catch (IOException | GalderelException e) {
            Trace.e(TAG, "error getting default language. Use template as fallback", e);
        }
        instance.setLanguage(language);

        return instance;
    }

    /**
     * Keeps the chapters whose isInvisibleByCondition is false, preserving order, in a new list
     * sized to the input; null input gives an empty list.
     */
    @NonNull
    public static List<ChecklistChapter> getVisibleChapters(@Nullable List<? extends ChecklistChapter> chapters) {
        List<ChecklistChapter> result = new ArrayList<>(chapters != null ? chapters.size() : 0);

        if (chapters != null) {
            for (ChecklistChapter chapter : chapters) {
                if (!chapter.isInvisibleByCondition()) {
                    result.add(chapter);
                }
            }
        }

        return result;
    }

    /**
     * Compares exact runtime classes with ==, so a subclass of these types falls through to false.
     * A null ObjectRef, a null related object, or any other type also gives false. Orders and
     * quotations share the DTOBaseSales status check.
     */
    public static boolean isLinkedObjectClosed(DTOChecklistInstance checklist) {
        ObjectRef objectRef = checklist.fetchObject();
        if (objectRef != null) {
            if (objectRef.getRelatedObject() != null) {
                DTOSyncObject relatedObject = objectRef.getRelatedObject();
                Class<? extends DTOSyncObject> objectClass = relatedObject.getClass();

                if (objectClass == DTOActivity.class) {
                    DTOActivity activity = (DTOActivity) relatedObject;
                    // An activity counts as closed only when its status equals the CLOSED enum
                    // name exactly, case included.
                    return DTOActivityUtils.ActivityStatusType.CLOSED.name().equals(activity.getStatus());
                } else if (objectClass == DTOServiceCall.class) {
                    DTOServiceCall serviceCall = (DTOServiceCall) relatedObject;
                    return DTOServiceCallUtils.isStatusClosed(serviceCall);
                } else if (objectClass == DTOSalesOrder.class || objectClass == DTOSalesQuotation.class) {
                    DTOBaseSales sales = (DTOBaseSales) relatedObject;
                    return sales.checkStatusIsClosed();
                } else if (objectClass == DTOSalesOpportunity.class) {
                    DTOSalesOpportunity opportunity = (DTOSalesOpportunity) relatedObject;
                    return opportunity.checkStatueIsClosed();
                }
            }
        }
        return false;
    }

    @ColorInt
    public static int getStateColor(Context context, DTOChecklistInstance item, boolean consumeSpace, boolean saveJobIsPending) {
        int tagColor = ContextCompat.getColor(context, R.color.light_navy_blue);
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        if (companySettings != null && companySettings.getBrandingPrimaryColor() != 0) {
            tagColor = companySettings.getBrandingPrimaryColor();
        }

        if (consumeSpace) {
            //state consumes space
            if (saveJobIsPending) {
                //waiting state
                tagColor = ContextCompat.getColor(context, R.color.red_500);
            } else {
                if (!item.getClosed() && !item.isResponsiblePersionForCurrentErpUser()) {
                    tagColor = ContextCompat.getColor(context, R.color.status_errand);
                } else if (item.getClosed() && !item.isSynchronized()) {
                    tagColor = ContextCompat.getColor(context, R.color.text_placeholder_gray);
                } else if (item.getClosed() && item.isSynchronized()) {
                    tagColor = ContextCompat.getColor(context, R.color.text_placeholder_gray);
                }
            }
        }

        return tagColor;
    }

    @StringRes
    public static int getStateText(DTOChecklistInstance checklist, boolean consumeSpace, boolean saveJobIsPending, boolean saveJobIsInError) {
        int text = R.string.loading_dialog_text;

        if (consumeSpace) {
            //state consumes space
            if (saveJobIsInError) {
                //error state
                text = R.string.checklist_state_saving_error;
            } else {
                if (!checklist.getClosed() && !checklist.isResponsiblePersionForCurrentErpUser()) {
                    text = R.string.checklist_state_readonly;
                } else if (checklist.getClosed() && !checklist.isSynchronized()) {
                    text = R.string.checklist_state_closed_not_synced;
                } else if (checklist.getClosed() && checklist.isSynchronized()) {
                    text = R.string.checklist_state_closed_synced;
                } else if (saveJobIsPending) {
                    //waiting state
                    text = R.string.checklist_state_saving;
                } else {
                    //benefit of choosing else over "else if": make sure we show something. idea being:
                    //if it does not fit for predicates we are able to show at least the unsaved state
                    text = R.string.checklist_state_saved;
                }
            }
        }

        return text;
    }

    /**
     * Same object filter as predicateForRelatedObject plus isDeleted = 0.
     */
    public static String predicateForAttachmentsRelatedObject(String objectId) {
        return "objectId='" + quoteEscaped(objectId) + "'" + " AND isDeleted = 0";
    }

    /**
     * The parameter is matched against the id column. Both subqueries read that row's checklistId
     * and template, and the outer query returns every instance sharing both, highest version
     * first; only the first row is read. Both placeholders are bound to the same id. When nothing
     * matches, a new empty DTOChecklistInstance is returned rather than null.
     */
    public static DTOChecklistInstance getInstance(@NonNull String checklistId) {
        IRepository repo = RepositoryProvider.getRepository();
        String tableWhereClause2 = "checklistId" +
                " in" +
                " (select " +
                "checklistId" +
                " from " +
                DBUtilities.getReguarTableName(DTOChecklistInstance.class) +
                " where " +
                "id" +
                "=?)" +
                " and " +
                "template" +
                " in" +
                " (select " +
                "template" +
                " from " +
                DBUtilities.getReguarTableName(DTOChecklistInstance.class) +
                " where " +
                "id" +
                "=?)" +
                " order by " +
                "version" +
                " DESC";

        String[] tableWhereArgs2 = {checklistId, checklistId};

        Cursor cr = repo.queryObjs(
                DTOChecklistInstance.class,
                tableWhereClause2,
                tableWhereArgs2
        );
        DTOChecklistInstance dtoChecklistInstance = new DTOChecklistInstance();
        if (cr != null && cr.moveToNext()) {
            DBUtilities.setValuesOfObj(dtoChecklistInstance, cr);
        }
        DBUtilities.closeCursor(cr);
        return dtoChecklistInstance;
    }

    @NonNull
    public static UserInfo getPickChecklistTemplateUserInfo(
            @NonNull DTOChecklistInstance checklistInstance,
            @Nullable String baseId) {
        // The same one-element path, carrying baseId, is given to the container and to every tab.
        ReflectArgs[] path = {new ReflectArgs(null, DTOChecklistTemplate.class, baseId)};

        // Container for the template picker. Three tabs are added below: all active templates,
        // categories and favourites. Each tab and the container set the filter-menu flag.
        UserInfo userInfo = UserInfo.getActivityUserInfo(
                ChecklistTemplateModuleContainer.class,
                Language.trans(R.string.General_CreateChecklist_L),
                path
        );

        String predicate = DTOChecklistTemplate.predicateForActive();

        final ObjectRef objectRef = checklistInstance.fetchObject();
        if (objectRef != null) {
            String objectId = objectRef.getObjectId();
            if (StringExtensions.isNotNullOrEmpty(objectId)) {
                // The all-templates tab is narrowed to templates assigned to the linked object
                // only when such an assignment link exists; otherwise every active template stays
                // listed.
                if (DTOChecklistAssignment.hasChecklistLinkWithObject(objectId)) {
                    predicate += " AND " +
                            DBUtilitiesKt.getColumnFullName(DTOChecklistTemplate.class, "id") + " in" +
                            "(SELECT template" +
                            " FROM " + DBUtilities.getReguarTableName(DTOChecklistAssignment.class) +
                            " WHERE objectId='" + quoteEscaped(objectRef.getObjectId()) + "'" +
                            ")";
                }
            }
        }

        UserInfo moduleUserInfo = UserInfo.getModuleListFragmentUserInfo(
                ChecklistTemplateListFragment.class,
                Language.trans(R.string.General_All_L),
                path,
                DTOChecklistTemplate.fetchSortStmts(),
                FilterUtils.addExcludeDeletedDtosFilter(predicate)
        );
        moduleUserInfo.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);

        UserInfo category = UserInfo.getModuleListFragmentUserInfo(
                ChecklistTemplateGroupListFragment.class,
                Language.trans(R.string.EntityPluralName_Category),
                path,
                DTOChecklistCategoryUtils.fetchSortStmts(),
                FilterUtils.addExcludeDeletedDtosFilter(null)
        );
        category.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);

        UserInfo favouritesTab = UserInfo.getModuleListFragmentUserInfo(
                ChecklistFavTemplateListFragment.class,
                Language.trans(R.string.Administration_Favourites_L),
                path,
                DTOChecklistTemplate.fetchSortStmts(),
                DTOChecklistTemplateUtils.getChecklistTemplateFavouritePredicate()
        );
        favouritesTab.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);
        userInfo.addModuleListFragmentUserInfo(moduleUserInfo, category, favouritesTab);

        userInfo.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);
        return userInfo;
    }

    public static String fetchUnDeletedStmt() {
        // Here the deleted flag is compared with the quoted text '0', while the other predicates
        // in this class use a bare 0.
        return "isDeleted='0'";
    }

    public static String fetchSortStmts() {
        return "createDateTime DESC ";
    }

    public static String getAttachmentsSortStmt() {
        // Sorts attachments by description without regard to letter case, using SQLite's NOCASE
        // collation.
        return "description COLLATE NOCASE ASC";
    }

    /**
     * Checks the AllowBookingOnlyOnAssignedActivities UI permission on the checklist-instance
     * target.
     */
    public static boolean hasUIPermissionValueAllowBookingOnlyOnOwnActivities() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(
                Permission.Target.CHECKLISTINSTANCE,
                Permission.UIPermissionValue.UIPermissionValueAllowBookingOnlyOnAssignedActivities
        );
    }

    @NonNull
    public static UserInfo getChecklistInstanceListUserInfo(@Nullable String openedPredicate, @Nullable String closedPredicate) {
        final UserInfo info = UserInfo.getActivityUserInfo(
                ChecklistInstanceModuleContainer.class,
                Language.trans(R.string.Checklist_List_Title_L),
                null
        );

        final Class<ChecklistInstanceListFragment> fragment = ChecklistInstanceListFragment.class;
        final String orderBy = fetchSortStmts();
        final UserInfo listUserInfo0 = UserInfo.getModuleListFragmentUserInfo(
                fragment,
                Language.trans(R.string.CreateActivity_Opened),
                null,
                orderBy,
                openedPredicate
        );
        final UserInfo listUserInfo1 = UserInfo.getModuleListFragmentUserInfo(
                ChecklistInstanceListFragment.class,
                Language.trans(R.string.ActivityDetails_Status_CLOSED_L),
                null,
                orderBy,
                closedPredicate
        );
        info.addModuleListFragmentUserInfo(listUserInfo0, listUserInfo1);
        return info;
    }

    @NonNull
    private static String getPredicateForOpenChecklistInstanceOnWorkflowStep(@NonNull DTOActivity activity, @NonNull DTOServiceAssignmentStatusDefinition statusDefinition) {
        // Starts with AND because it is appended directly after the objectType condition; closed
        // is compared as the quoted text '0'.
        final String predicate = "AND closed = '0'";

        return getPredicateForChecklistInstanceOnWorkflowStep(activity, statusDefinition, predicate);
    }

    @NonNull
    private static String getPredicateForClosedChecklistInstanceOnWorkflowStep(@NonNull DTOActivity activity, @NonNull DTOServiceAssignmentStatusDefinition statusDefinition) {
        // Same as the open variant but matches closed = '1'.
        final String predicate = "AND closed = '1'";

        return getPredicateForChecklistInstanceOnWorkflowStep(activity, statusDefinition, predicate);
    }

    @NonNull
    private static String getPredicateForChecklistInstanceOnWorkflowStep(
            @NonNull DTOActivity activity,
            @NonNull DTOServiceAssignmentStatusDefinition statusDefinition,
            @Nullable String closedPredicate) {
        StringBuilder result = new StringBuilder("SELECT ");
        result.append("id")
                .append(" FROM ")
                .append(DBUtilities.getReguarTableName(DTOChecklistInstance.class));

        result.append(" WHERE ")
                .append("objectId")
                .append(" = '").append(quoteEscaped(activity.id)).append("'");

        result.append(" AND ")
                .append("objectType")
                .append(" = '").append(DtoObjectType.ACTIVITY.name()).append("'");

        // Skipped when null or empty, so the statement then matches open and closed instances
        // alike.
        if (StringExtensions.isNotNullNorEmpty(closedPredicate)) {
            result.append(" ").append(closedPredicate);
        }

        result.append(" AND ")
                .append("template")
                .append(" = ");

        final String checklistCategoryName = statusDefinition.getChecklistCategoryName();
        final String checklistName = statusDefinition.getChecklistTemplateName();
        final boolean hasChecklistName = StringExtensions.isNotNullNorEmpty(checklistName);
        // Example with name Safety and category Daily: (SELECT id FROM <template table> WHERE name
        // = 'Safety' AND status = 'ACTIVE' AND checklistCategory = ( SELECT id FROM <category
        // table> WHERE name = 'Daily' LIMIT 1) ORDER BY version DESC LIMIT 1).
        result.append("(SELECT ")
                .append("id")
                .append(" FROM ")
                .append(DBUtilities.getReguarTableName(DTOChecklistTemplate.class));

        if (hasChecklistName) {
            // names are user text: quotes are doubled for the SQL literal
            result.append(" WHERE ")
                    .append("name")
                    .append(" = '").append(checklistName.replace("'", "''")).append("'");
            result.append(" AND ")
                    .append("status")
                    .append(" = '").append(DTOChecklistTemplate.ChecklistTemplateStatusType.ACTIVE.name()).append("'");
        }

        // Without a template name this condition opens the WHERE clause of the subquery.
        if (StringExtensions.isNotNullNorEmpty(checklistCategoryName)) {
            result.append(hasChecklistName ? " AND " : " WHERE ")
                    .append("checklistCategory")
                    .append(" = (")
                    .append(" SELECT ")
                    .append("id")
                    .append(" FROM ")
                    .append(DBUtilities.getReguarTableName(DTOChecklistCategory.class))
                    .append(" WHERE ")
                    .append("name")
                    .append(" = '").append(checklistCategoryName.replace("'", "''")).append("' LIMIT 1)");
        }

        // With a name, only the highest-version active template of that name is used; without a
        // name no ordering or limit is added to the subquery.
        if (hasChecklistName) {
            result.append(" ORDER BY ")
                    .append("version")
                    .append(" DESC")
                    .append(" LIMIT 1");
        }

        // Closes the template subquery opened after template =.
        result.append(")");

        // Limits the outer query to one instance id.
        result.append(" LIMIT 1");

        return result.toString();
    }

    @NonNull
    @WorkerThread
    public static String getChecklistinstanceIdOnWorkflowStep(
            @NonNull DTOActivity activity,
            @NonNull DTOServiceAssignmentStatusDefinition statusDefinition,
            boolean open) {
        final String predicate = open ?
                getPredicateForOpenChecklistInstanceOnWorkflowStep(activity, statusDefinition) :
                getPredicateForClosedChecklistInstanceOnWorkflowStep(activity, statusDefinition);

        final Cursor cursor = RepositoryProvider.getRepository().queryObjs(predicate);

        String result = "";
        if (cursor != null && cursor.moveToFirst()) {
            String id = DBUtilities.getFromCursorAsString(cursor, 0);
            if (id != null) {
                result = id;
            }
        }

        CursorExtensions.closeAsync(cursor);

        return result;
    }

    @Nullable
    @WorkerThread
    static DTOChecklistInstance getChecklistById(@NonNull String entityId) {
        DTOChecklistInstance result = null;
        if (!RepositoryProvider.isInitialized()) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = RepositoryProvider.getRepository().queryObjByGuid(DTOChecklistInstance.class, entityId);
            if (cursor != null && cursor.moveToNext()) {
                result = DTOChecklistInstance.class.getConstructor().newInstance();
                DBUtilities.setValuesOfObj(result, cursor);
            }
        } catch (Exception e) {
            Trace.e(TAG, "#getChecklistById failed to get checklist instance for id " + entityId);
        } finally {
            // Runs in finally, so the cursor is closed on the exception path as well; a null
            // cursor is passed on as is.
            CursorExtensions.closeAsync(cursor);
        }
        return result;
    }

    /**
     * Stops at the first attachment that isAttachmentCached reports as missing; an empty list
     * gives true.
     */
    public static boolean areAllAttachmentsAvailable(@NonNull List<DTOAttachment> attachments) {
        for (int i = 0, size = attachments.size(); i < size; i++) {
            boolean cached = DTOAttachmentUtilsKt.isAttachmentCached(attachments.get(i));
            if (!cached) {
                return false;
            }
        }

        return true;
    }
}
