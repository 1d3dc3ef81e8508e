/*
 * Holds an activity list filter and turns it into SQL fragments for a where clause, a sort order
 * and a grouping. Callers create it with newInstance, passing the activity DTO class whose table
 * is filtered, and set criteria through the setters. They then read getFilterResultStmt,
 * getSortResultStmt and getGroupFilterData. The sort and group choices are kept as enum names
 * through the base class accessors. SortColumnType and GroupColumnType map those names to columns
 * and translated picker items. The object travels as a Parcelable: writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOActivityUtilsKt;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.GroupFilterData;
import com.galderel.android.modules.filter.entity.utils.ActivityFilterEntityUtilsKt;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ParcelableUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances come only from newInstance or the Parcel constructor. activityDtoType and
 * isShowGrouping are fixed at creation, and clearAllFilteringProperties leaves them and
 * fixedSortColumns as they are.
 */
public final class ActivityFilterEntity extends BaseFilterEntity {

    /**
     * Parcelable rebuilds instances through this creator, which delegates to the Parcel
     * constructor. A field added to writeToParcel must therefore be read back there at the same
     * position.
     */
    public static final Parcelable.Creator<ActivityFilterEntity> CREATOR = new Parcelable.Creator<ActivityFilterEntity>() {

        @Override
        public ActivityFilterEntity createFromParcel(Parcel source) {
            return new ActivityFilterEntity(source);
        }

        @Override
        public ActivityFilterEntity[] newArray(int size) {
            return new ActivityFilterEntity[size];
        }
    };
    private static final long serialVersionUID = 8L;
    /**
     * These table names are resolved once, when the class is initialized. The qualified column
     * constants below and several GroupColumnType constants are built from them.
     */
    public static final String ACTIVITY_TABLE_NAME = DBUtilities.getReguarTableName(DTOActivity.class);
    public static final String BUSINESS_PARTNER_TABLE_NAME = DBUtilities.getReguarTableName(DTOBusinessPartner.class);
    public static final String EQUIPMENT_TABLE_NAME = DBUtilities.getReguarTableName(DTOEquipment.class);
    public static final String SERVICE_CALL_TABLE_NAME = DBUtilities.getReguarTableName(DTOServiceCall.class);
    /**
     * GroupColumnType stores these alias names next to its raw column names, and its resolved
     * getters return the alias whenever one is set.
     */
    public static final String START_DATE_LOCAL_COLUMN_NAME_ALIAS = "startDateLocal";
    public static final String END_DATE_LOCAL_COLUMN_NAME_ALIAS = "endDateLocal";
    public static final String BUSINESS_PARTNER_ID_COLUMN_NAME_ALIAS = "businessPartnerId";
    public static final String EQUIPMENT_ID_COLUMN_NAME_ALIAS = "equipmentId";
    public static final String SERVICE_CALL_ID_COLUMN_NAME_ALIAS = "serviceCallId";
    public static final String SERVICE_CALL_SUBJECT_COLUMN_NAME_ALIAS = "serviceCallSubject";
    /**
     * These are table-qualified column names built with addTable. GroupColumnType uses the
     * business partner, equipment and service call ones as grouping or linked columns.
     */
    public static final String ACTIVITY_START_DATE_COLUMN_NAME = addTable(ACTIVITY_TABLE_NAME, "startDateTime");
    public static final String ACTIVITY_END_DATE_COLUMN_NAME = addTable(ACTIVITY_TABLE_NAME, "endDateTime");
    public static final String BUSINESS_PARTNER_ID_COLUMN_NAME = addTable(BUSINESS_PARTNER_TABLE_NAME, "id");
    public static final String EQUIPMENT_ID_COLUMN_NAME = addTable(EQUIPMENT_TABLE_NAME, "id");
    public static final String SERVICE_CALL_ID_COLUMN_NAME = addTable(SERVICE_CALL_TABLE_NAME, "id");
    public static final String SERVICE_CALL_SUBJECT_COLUMN_NAME = addTable(SERVICE_CALL_TABLE_NAME, "subject");
    /**
     * This line must stay after the column constants above. Class initialization runs in textual
     * order, and initializing GroupColumnType reads those constants, so moving it up could give
     * the enum null column names.
     */
    private static final GroupColumnType defaultGroup = GroupColumnType.START_DATE_LOCAL;
    /**
     * This is an optional subset of sort columns for the sort picker, where null means every
     * SortColumnType. It is parcelled as a list of ordinals.
     */
    private SortColumnType[] fixedSortColumns;
    private final boolean isShowGrouping;
    /**
     * objectId and objectType together name the object the activities must belong to. Both must be
     * non-empty for fetchObject or the object clause in getFilterResultStmt to take effect.
     */
    private String objectId;
    private boolean isMine;
    private String objectType;
    /**
     * This is the cache behind fetchObject. It is transient and not parcelled, so after a restore
     * it is rebuilt on the next fetchObject call. The objectId and objectType setters do not reset
     * it.
     */
    private transient ObjectRef objectRef;
    private String status;
    private String type;
    private DTOActivitySubType subType;
    private DTOPerson responsible;
    /**
     * A null or empty list both mean that no status-definition filter is applied.
     */
    private List<DTOServiceAssignmentStatusDefinition> statusDefinitions;
    private String shiftId;
    private String teamId;

    /**
     * This is the DTO class whose table name qualifies every clause built in getFilterResultStmt.
     * Only the constructors set it.
     */
    private final Class<? extends DTOActivity> activityDtoType;
    private String equipmentId;
    /**
     * This flag is read only when equipmentId is set. When true, the equipment clause also matches
     * every descendant reached through parentId links in the equipment table.
     */
    private boolean isIncludingAllEquipmentChildren;
    private String topicId;

    /**
     * Qualifies columnName with tableName through the shared dot-prefix helper. Note the argument
     * order: the helper takes the column first and the table second.
     */
    private static String addTable(@NonNull String tableName, @NonNull String columnName){
        return StringExtensions.addPrefixWithDot(columnName, tableName);
    }

    /**
     * This constructor is private so that new filters come through newInstance, which always
     * supplies the DTO class.
     */
    private ActivityFilterEntity(@NonNull Class<? extends DTOActivity> activityDtoType, boolean isShowGrouping) {
        this.activityDtoType = activityDtoType;
        this.isShowGrouping = isShowGrouping;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after super(in) consumes
     * the base class fields. If one read is out of step, every later field is misread.
     */
    protected ActivityFilterEntity(Parcel in) {
        super(in);
        isMine = in.readByte() != 0;
        status = in.readString();
        type = in.readString();
        subType = in.readParcelable(DTOActivitySubType.class.getClassLoader());
        responsible = in.readParcelable(DTOPerson.class.getClassLoader());
        objectId = in.readString();
        objectType = in.readString();
        // Sort columns travel as enum ordinals, so reordering SortColumnType constants changes
        // what a parcelled filter restores. For example, ordinals [0, 3] restore Startdate and
        // Code. A null list, written when there was no restriction, restores null.
        List<Integer> ordinals = in.readArrayList(Integer.class.getClassLoader());
        if (ordinals == null) {
            fixedSortColumns = null;
        } else {
            fixedSortColumns = new SortColumnType[ordinals.size()];
            final SortColumnType[] values = SortColumnType.values();
            for (int i = 0, size = ordinals.size(); i < size; i++) {
                fixedSortColumns[i] = values[ordinals.get(i)];
            }
        }
        // The list is created empty before readList fills it, so statusDefinitions comes back as a
        // list rather than null.
        statusDefinitions = new ArrayList<>(0);
        in.readList(statusDefinitions, DTOServiceAssignmentStatusDefinition.class.getClassLoader());
        // writeToParcel writes an unset shiftId or teamId as an empty string. An unset id
        // therefore returns as "" here, which the emptiness checks in getFilterResultStmt and
        // isEmpty treat like null.
        shiftId = in.readString();
        teamId = in.readString();
        // This is an unchecked cast. Class objects are Serializable, so the DTO class itself is
        // written and read back.
        activityDtoType = (Class<? extends DTOActivity>) in.readSerializable();
        equipmentId = in.readString();
        isIncludingAllEquipmentChildren = ParcelableUtils.readBoolean(in);
        topicId = in.readString();
        isShowGrouping = ParcelableUtils.readBoolean(in);
    }

    /**
     * <p>Creates new instance of {@link ActivityFilterEntity} with parameter <b>isShowGrouping = false</b></p>
     * <p>Calling this function is equal to calling {@link #newInstance(Class, boolean)} with parameter <b>false</b></p>
     *
     * @param activityDTO specifies the type of the {@link DTOActivity} that is going to be used in this filter
     *
     * @return instance of {@link ActivityFilterEntity}
     */
    @NonNull
    public static ActivityFilterEntity newInstance(@NonNull Class<? extends DTOActivity> activityDTO) {
        return newInstance(activityDTO, false);
    }

    /**
     * <p>Creates new instance of {@link ActivityFilterEntity}</p>
     *
     * @param activityDTO specifies the type of the {@link DTOActivity} that is going to be used in this filter
     * @param isShowGrouping true if grouping should be shown
     *
     * @return instance of {@link ActivityFilterEntity}
     */
    @NonNull
    public static ActivityFilterEntity newInstance(@NonNull Class<? extends DTOActivity> activityDTO, boolean isShowGrouping) {
        return new ActivityFilterEntity(activityDTO, isShowGrouping);
    }

    /**
     * Always qualifies the column with the base DTOActivity table, not a subclass table, and
     * appends " DESC" to the code column. This matches the Code and DESC choice that
     * setUpDefaultSorting stores.
     */
    public static String getDefaultSortingStmt() {
        return getColumnNameWithPrefix(SortColumnType.Code, DTOActivity.class) + " " + SortType.DESC.name();
    }

    /**
     * Returns null and drops the cache whenever the id or the type is null or empty. Otherwise it
     * returns the cached ObjectRef, or builds one from objectType and objectId. Changing the id to
     * another non-empty value keeps returning the old reference until bindObjectArgs clears the
     * cache.
     */
    @Nullable
    public ObjectRef fetchObject() {
        if (JavaUtils.isNullOrEmptyString(getObjectId()) || (JavaUtils.isNullOrEmptyString(objectType))) {
            objectRef = null;
            return null;
        }

        if (objectRef != null) {
            return objectRef;
        }

        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(objectType)) {
            objectRef = new ObjectRef(objectType, objectId);
        }
        return objectRef;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean getIsMine() {
        return isMine;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    @Nullable
    public List<DTOServiceAssignmentStatusDefinition> getStatusDefinitions() {
        return statusDefinitions;
    }

    public void setStatusDefinitions(@Nullable List<DTOServiceAssignmentStatusDefinition> statusDefinitions) {
        this.statusDefinitions = statusDefinitions;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DTOActivitySubType getSubType() {
        return subType;
    }

    public void setSubType(DTOActivitySubType subType) {
        this.subType = subType;
    }

    public DTOPerson getResponsible() {
        return responsible;
    }

    public void setResponsible(DTOPerson responsible) {
        this.responsible = responsible;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setEquipmentId(@Nullable String equipmentId) {
        this.equipmentId = equipmentId;
    }

    @Nullable
    public String getEquipmentId() {
        return equipmentId;
    }

    public boolean isIncludingAllEquipmentChildren() {
        return isIncludingAllEquipmentChildren;
    }

    public void setIncludingAllEquipmentChildren(boolean includingAllEquipmentChildren) {
        isIncludingAllEquipmentChildren = includingAllEquipmentChildren;
    }

    public void setTopicId(@Nullable String topicId) {
        this.topicId = topicId;
    }

    @Nullable
    public String getTopicId() {
        return topicId;
    }

    /**
     * Only clears the cached ObjectRef, so that the next fetchObject call builds it again from the
     * current objectId and objectType. Call it after changing either of them.
     */
    public void bindObjectArgs() {
        objectRef = null;
    }

    @Override
    public void setUpDefaultSorting() {
        setSortByType(SortColumnType.Code.name());
        setSortType(SortType.DESC);
        setGroupType(defaultGroup.name());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class fields go first because the Parcel constructor calls super(in) before
        // anything else. Every write below mirrors a read there, field for field.
        super.writeToParcel(dest, flags);
        dest.writeByte(isMine ? (byte) 1 : (byte) 0);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeParcelable(subType, flags);
        dest.writeParcelable(responsible, flags);
        dest.writeString(objectId);
        dest.writeString(objectType);
        // Converts the fixed sort columns to ordinals; for example {Subject, Code} becomes [2, 3].
        // A null array stays null, so the reader can tell "all columns" apart from an empty
        // restriction.
        List<Integer> ordinals = null;
        int i, limit;
        if (fixedSortColumns != null) {
            i = 0;
            limit = fixedSortColumns.length;
            ordinals = new ArrayList<>();
            while (i < limit) {
                ordinals.add(fixedSortColumns[i].ordinal());
                i++;
            }
        }
        dest.writeList(ordinals);
        dest.writeList(statusDefinitions);
        // shiftId is replaced with "" only when null or empty, while teamId is replaced when null
        // or blank. A teamId of only spaces is therefore written as "", but a shiftId of spaces is
        // written as it is.
        dest.writeString(JavaUtils.isNullOrEmptyString(shiftId) ? "" : shiftId);
        dest.writeString(StringExtensions.isNullOrBlank(teamId) ? "" : teamId);
        dest.writeSerializable(activityDtoType);
        dest.writeString(equipmentId);
        ParcelableUtils.writeBoolean(dest, isIncludingAllEquipmentChildren);
        dest.writeString(topicId);
        ParcelableUtils.writeBoolean(dest, isShowGrouping);
    }

    @Override
    public ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor() {
        final ArrayList<TextArrayPickerItem> pickerItems = new ArrayList<>();

        SortColumnType[] sortColumnTypes = (fixedSortColumns == null) ? SortColumnType.values() : fixedSortColumns;

        String selectedValue = getSortByType();
        for (SortColumnType sortColumn : sortColumnTypes) {
            String typeDescription = pickSortByTypeDescription(sortColumn);
            pickerItems.add(new TextArrayPickerItem(typeDescription, sortColumn.name(), selectedValue));
        }

        return pickerItems;
    }

    @Override
    public List<TextArrayPickerItem> pickGroupByColumnsDescriptor() {
        final ArrayList<TextArrayPickerItem> pickerItems = new ArrayList<>();

        GroupColumnType[] groupColumnTypes = GroupColumnType.values();
        String selectedValue = getGroupType();
        for (GroupColumnType groupColumn : groupColumnTypes) {
            String typeDescription = pickGroupByDescription(groupColumn);
            pickerItems.add(new TextArrayPickerItem(typeDescription, groupColumn.name(), selectedValue));
        }

        return pickerItems;
    }

    @Override
    public boolean isEmpty() {
        String groupType = getGroupType();
        return (!isMine &&
                JavaUtils.areNull(objectId, status, type, subType, attachmentOption,
                        responsible, checklistOption) &&
                (statusDefinitions == null || statusDefinitions.isEmpty()) &&
                StringExtensions.areNullOrEmptyStrings(shiftId, teamId, equipmentId, topicId) &&
                (groupType == null || groupType.equals(defaultGroup.name())));
    }

    @Override
    public void clearAllFilteringProperties() {
        isMine = false;
        objectId =
                objectType = null;
        objectRef = null;
        status =
                type = null;
        subType = null;
        attachmentOption =
                checklistOption = null;
        responsible = null;
        statusDefinitions = null;
        shiftId =
                teamId = null;
        equipmentId = null;
        isIncludingAllEquipmentChildren = false;
        topicId = null;
        setUpDefaultSorting();
    }

    @Override
    public String getFilterResultStmt() {
        StringBuilder pstmt = new StringBuilder();
        String tableName = DBUtilities.getReguarTableName(activityDtoType);

        if (isMine) {
            pstmt.append(DTOActivityUtils.predicateForMineActivities(activityDtoType));
        }

        if (JavaUtils.areNotEmpty(objectType, objectId)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(DTOActivityUtilsKt.getObjectFilterStmt(objectType, objectId, tableName));
        }

        if (StringExtensions.isNotNullOrEmpty(status)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            // status and type are upper-cased before the comparison is built, so "released" and
            // "RELEASED" give the same clause.
            pstmt.append(BaseFilterEntity.combinateRegularString(tableName, "status", StringExtensions.toUpperCase(status, false)));
        }

        if (StringExtensions.isNotNullOrEmpty(type)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(BaseFilterEntity.combinateRegularString(tableName, "type", StringExtensions.toUpperCase(type, false)));
        }

        if (subType != null) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            // The sub type is matched by its realGuid, the same id the responsible filter below
            // checks.
            pstmt.append(BaseFilterEntity.combinateRegularString(tableName, "subType", subType.realGuid()));
        }

        // A responsible person whose realGuid is null or empty adds no clause. The association
        // table is always looked up on DTOActivity with "responsibles", whatever activityDtoType
        // is, while the outer table still comes from activityDtoType.
        if (responsible != null && StringExtensions.isNotNullOrEmpty(responsible.realGuid())) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(DBAssociationUtils.getRelatedTableFilterStmt(
                    DBAssociationUtils.getAssociationTableName(DTOActivity.class, "responsibles"),
                    responsible.realGuid(), tableName));
        }

        if (StringExtensions.isNotNullOrEmpty(attachmentOption)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(getAttachmentFilterStmt(tableName));
        }

        if (StringExtensions.isNotNullOrEmpty(checklistOption)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(getChecklistOptionsFilterStmt(tableName));
        }

        if (statusDefinitions != null && !statusDefinitions.isEmpty()) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(getStatusDefinitionsFilterStmt(tableName));
        }

        if (JavaUtils.isNotNullNorEmptyString(shiftId)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(getShiftFilterStmt(tableName));
        }

        if (StringExtensions.isNotNullNorEmpty(teamId)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(getTeamFilterStmt(tableName));
        }

        // The children flag is passed along, so the clause covers either the single equipment or
        // its whole subtree.
        if (StringExtensions.isNotNullNorEmpty(equipmentId)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(getEquipmentFilterStmt(tableName, equipmentId, isIncludingAllEquipmentChildren));
        }

        if (StringExtensions.isNotNullNorEmpty(topicId)) {
            BaseFilterEntity.checkAndSeparator(pstmt);
            pstmt.append(getTopicFilterStmt(tableName,topicId));
        }

        return pstmt.toString();
    }

    @Override
    public String getSortResultStmt() {
        return DTOActivityUtilsKt.getActivitySortStatement(this);
    }

    @Override
    public String pickSortByTypeDescription() {
        return pickSortByTypeDescription(SortColumnType.valueOf(getSortByType()));
    }

    @Override
    public String pickGroupByDescription() {
        return pickGroupByDescription(getGroupType(getGroupType()));
    }

    @Nullable
    @Override
    public GroupFilterData getGroupFilterData() {
        String groupBy = DTOActivityUtilsKt.getActivityGroupSortStatement(getGroupType());
        String joinClause = DTOActivityUtilsKt.getJoinStatement(getGroupType());
        return new GroupFilterData(groupBy, joinClause);
    }

    /**
     * The format uses positional arguments: %1 is name, %2 objectId, %3 the status table, %4
     * lastChanged and %5 serviceAssignmentStatusDefinition. The result is "select name, objectId,
     * max(lastChanged), serviceAssignmentStatusDefinition from <status table> group by objectId",
     * giving one row per objectId.
     */
    static String getCurrentActivityStatuses() {
        return String.format("select %1$s, %2$s, max(%4$s), %5$s from %3$s group by %2$s",
                "name",
                "objectId",
                DBUtilities.getReguarTableName(DTOServiceAssignmentStatus.class),
                "lastChanged",
                "serviceAssignmentStatusDefinition");
    }

    @NonNull
    private String getStatusDefinitionsFilterStmt(@NonNull String tableName) {
        if (statusDefinitions == null || statusDefinitions.isEmpty())
            return "";

        return ActivityFilterEntityUtilsKt.getDefinitionsFilter(tableName, statusDefinitions);
    }

    @NonNull
    private StringBuilder getShiftFilterStmt(@NonNull String tableName) {
        StringBuilder pstmt = new StringBuilder();
        pstmt.append(tableName)
                .append(".")
                .append("shift")
                .append(" = ")
                .append("'").append(escapeSqlLiteral(shiftId)).append("'");
        return pstmt;
    }

    @NonNull
    private StringBuilder getTeamFilterStmt(@NonNull String tableName) {
        StringBuilder pstmt = new StringBuilder();
        pstmt.append(tableName)
                .append(".")
                .append("team")
                .append(" = ")
                .append("'").append(escapeSqlLiteral(teamId)).append("'");
        return pstmt;
    }

    @NonNull
    private static String getEquipmentFilterStmt(@NonNull String tableName,
                                                 @NonNull String equipmentId,
                                                 boolean isIncludingAllEquipmentChildren) {
        String equipmentColumnName = String.format("%s.%s", tableName, "equipment");
        String equipmentIdLiteral = escapeSqlLiteral(equipmentId);
        String currentEquipmentFilterStatement = String.format("%s = '%s' ", equipmentColumnName, equipmentIdLiteral);
        String fullFilterStatement = currentEquipmentFilterStatement;

        if (isIncludingAllEquipmentChildren) {
            String equipmentTableName = DBUtilities.getReguarTableName(DTOEquipment.class);
            // recursive query collecting the given equipment and all of its descendants
            String parentIdsForEquipmentRecursiveCTEStatement
                    = "with recursive parent_tree as "
                    + "(select id from %1$s where id = '%2$s' union select child.id from %1$s as child join parent_tree as parent on parent.id = child.parentId) "
                    + "select id from parent_tree";
            // The format is positional: %1$s, the equipment table, appears twice, and %2$s, the
            // escaped id, seeds the recursion. UNION, not UNION ALL, discards rows already
            // produced, so the recursion also stops if parentId links form a cycle.
            String allIncludedEquipmentStatements = String.format(parentIdsForEquipmentRecursiveCTEStatement, equipmentTableName, equipmentIdLiteral);

            // The direct equality is kept next to the subquery so that activities on the chosen id
            // still match when that id has no row in the equipment table. In that case the
            // recursive query returns nothing.
            String fullEquipmentFilterStatement = String.format(" (%s or %s in (%s) ) ", currentEquipmentFilterStatement, equipmentColumnName, allIncludedEquipmentStatements);

            fullFilterStatement = fullEquipmentFilterStatement;
        }

        return fullFilterStatement;
    }

    @NonNull
    private static String getTopicFilterStmt(@NonNull String tableName,@NonNull String topicId) {
        return String.format("%s.%s = '%s' ", tableName, "topic", escapeSqlLiteral(topicId));
    }

    @Nullable
    private static String escapeSqlLiteral(@Nullable String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @NonNull
    public Class<? extends DTOActivity> getActivityDtoType() {
        return activityDtoType;
    }

    /**
     * This method creates the status picker descriptor, see also {@link #pickStatusTransformation()}.
     *
     * @return array list of {@link TextArrayPickerItem}
     */
    public ArrayList<TextArrayPickerItem> pickStatusDescription() {
        return DTOActivityUtils.pickStatusDescriptor(status);
    }

    /**
     * This method transforms the status string selection made in method {@link #pickStatusDescription()} to one, which represents status for the UI
     *
     * @return String which represents title of the status selected by user on picker
     */
    public String pickStatusTransformation() {
        return StringExtensions.isNotNullOrEmpty(status) ? DTOActivityUtils.pickStatusTransformation(status) : null;
    }

    /**
     * This method creates the type picker descriptor, see also {@link #pickTypeTransformation()}.
     *
     * @return array list of {@link TextArrayPickerItem}
     */
    public ArrayList<TextArrayPickerItem> pickTypeDescriptor() {
        return DTOActivityUtils.pickTypeDescriptor(type, true);
    }

    /**
     * This method transforms the type string selection made in method {@link #pickTypeDescriptor()} to one, which represents title for the UI.
     *
     * @return String which represents title of the type selected by user on picker
     */
    public String pickTypeTransformation() {
        return StringExtensions.isNotNullOrEmpty(type) ? DTOActivityUtils.fetchActivityTypeTitle(type) : null;
    }

    /**
     * Maps each sort column to a translated label. The default branch falls back to the raw enum
     * name for a constant that has no case.
     */
    private String pickSortByTypeDescription(SortColumnType sortColumn) {
        String description;

        switch (sortColumn) {
            case Startdate:
                description = Language.trans(R.string.ActivityDetails_StartDateTime_L);
                break;
            case Enddate:
                description = Language.trans(R.string.ActivityDetails_EndDateTime_L);
                break;
            case Subject:
                description = Language.trans(R.string.ActivityDetails_Subject_L);
                break;
            case Code:
                description = Language.trans(R.string.SCDet_General_Code_F);
                break;
            default:
                description = sortColumn.name();
                break;
        }

        return description;
    }

    /**
     * A resource id of 0 means no mapping, and then the enum name is shown untranslated instead of
     * a translated string.
     */
    private String pickGroupByDescription(GroupColumnType groupColumnType) {
        @StringRes int descriptionResource = 0;

        switch (groupColumnType) {
            case START_DATE_LOCAL:
                descriptionResource = R.string.ActivityDetails_StartDateTime_L;
                break;
            case END_DATE_LOCAL:
                descriptionResource = R.string.ActivityDetails_EndDateTime_L;
                break;
            case SERVICE_CALL:
                descriptionResource = R.string.ServiceCallReport_ServiceCall;
                break;
            case BUSINESS_PARTNER:
                descriptionResource = R.string.General_BusinessPartner_L;
                break;
            case EQUIPMENT:
                descriptionResource = R.string.Equipment_List_Title_L;
                break;
            case NO_GROUPING:
                descriptionResource = R.string.filter_no_grouping_item;
            default:
                break;
        }

        return (descriptionResource == 0) ? groupColumnType.name() : Language.trans(descriptionResource);
    }

    /**
     * Restricts pickSortColumnsDescriptor to these columns, in this order. It does not change the
     * current sort choice.
     */
    public void setFixedSortColumns(@NonNull SortColumnType[] fixedSortColumns) {
        this.fixedSortColumns = fixedSortColumns;
    }

    /**
     * Fixed at creation and carried through parcelling as the last field.
     */
    public boolean isShowGrouping() {
        return isShowGrouping;
    }

    @NonNull
    public static GroupColumnType getGroupType(@Nullable String groupType){
        if (groupType == null){
            return GroupColumnType.NO_GROUPING;
        }
        return GroupColumnType.valueOf(groupType);
    }

    /**
     * Qualifies the sort column's database name with the table of the given DTO class; for
     * example, Startdate gives startDateTime on that table.
     */
    public static String getColumnNameWithPrefix(@NonNull ActivityFilterEntity.SortColumnType sortColumnType
            , @NonNull Class<? extends DTOActivity> activityDtoType) {
        return addTable(DBUtilities.getReguarTableName(activityDtoType), sortColumnType.getDbColumnName());
    }

    /**
     * Sort choices are stored by name through the base class and parcelled by ordinal in
     * fixedSortColumns. Renaming or reordering constants therefore changes how stored or parcelled
     * choices resolve.
     */
    public enum SortColumnType {
        Startdate("startDateTime")
        , Enddate("endDateTime")
        , Subject("subject")
        , Code("code", true);

        /**
         * Only Code sets this flag to true. The other constants use the one-argument constructor
         * and keep the default false.
         */
        boolean isTypeNumber;
        String dbColumnName;

        SortColumnType(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        SortColumnType(String dbColumnName, boolean isTypeNumber) {
            this.dbColumnName = dbColumnName;
            this.isTypeNumber = isTypeNumber;
        }

        public String getDbColumnName() {
            return dbColumnName;
        }

        public boolean isTypeNumber() {
            return isTypeNumber;
        }
    }

    /**
     * Each constant carries the column to group by, an optional linked id column, whether groups
     * sort descending, and optional aliases for both columns. The shorter constructors fill the
     * missing parts with null or false.
     */
    public enum GroupColumnType {
        /**
         * Every field is null here, so both resolved getters return null for NO_GROUPING.
         */
        NO_GROUPING(null),
        /**
         * The date groups use an alias name as their column, sort descending, and have no linked
         * column.
         */
        START_DATE_LOCAL(START_DATE_LOCAL_COLUMN_NAME_ALIAS, true),
        END_DATE_LOCAL(END_DATE_LOCAL_COLUMN_NAME_ALIAS, true),
        /**
         * This is the three-argument form. The column is "name", the linked column is the
         * qualified business partner id, and the alias is set only for the linked column.
         * getResolvedColumnName gives "name" and getResolvedLinkedColumnName gives
         * "businessPartnerId".
         */
        BUSINESS_PARTNER("name", BUSINESS_PARTNER_ID_COLUMN_NAME, BUSINESS_PARTNER_ID_COLUMN_NAME_ALIAS),
        EQUIPMENT("name", EQUIPMENT_ID_COLUMN_NAME, EQUIPMENT_ID_COLUMN_NAME_ALIAS),
        /**
         * Both columns are qualified names with aliases. The resolved getters return
         * "serviceCallSubject" and "serviceCallId", and the groups sort ascending.
         */
        SERVICE_CALL(SERVICE_CALL_SUBJECT_COLUMN_NAME, SERVICE_CALL_ID_COLUMN_NAME, false, SERVICE_CALL_SUBJECT_COLUMN_NAME_ALIAS, SERVICE_CALL_ID_COLUMN_NAME_ALIAS);

        @Nullable
        private final String dbColumnName;
        @Nullable
        private final String dbLinkedColumnName;
        private final boolean isDescendingSortOrder;
        @Nullable
        private final String dbFirstColumnNameAlias;
        @Nullable
        private final String dbSecondColumnNameAlias;

        GroupColumnType(String dbColumnName) {
            this(dbColumnName, null, false, null, null);
        }

        GroupColumnType(String dbColumnName, boolean isDescendingSortOrder) {
            this(dbColumnName, null, isDescendingSortOrder, null, null);
        }

        /**
         * Puts the alias in the second (linked) slot and leaves the first alias null, so the raw
         * column name is used for the grouped column itself.
         */
        GroupColumnType(String dbColumnName, String dbLinkedColumnName, String dbSecondColumnNameAlias) {
            this(dbColumnName, dbLinkedColumnName, false, null, dbSecondColumnNameAlias);
        }

        GroupColumnType(@Nullable String dbColumnName,
                        @Nullable String dbLinkedColumnName,
                        boolean isDescendingSortOrder,
                        @Nullable String dbFirstColumnNameAlias,
                        @Nullable String dbSecondColumnNameAlias) {
            this.dbColumnName = dbColumnName;
            this.dbLinkedColumnName = dbLinkedColumnName;
            this.isDescendingSortOrder = isDescendingSortOrder;
            this.dbFirstColumnNameAlias = dbFirstColumnNameAlias;
            this.dbSecondColumnNameAlias = dbSecondColumnNameAlias;
        }

        @Nullable
        public String getColumnName() {
            return dbColumnName;
        }

        @Nullable
        public String getLinkedColumnName() {
            return dbLinkedColumnName;
        }

        public boolean isDescendingSortOrder() {
            return isDescendingSortOrder;
        }

        @Nullable
        public String getColumnNameAlias() {
            return dbFirstColumnNameAlias;
        }

        @Nullable
        public String getLinkedColumnNameAlias() {
            return dbSecondColumnNameAlias;
        }

        /**
         * Prefers the alias and falls back to the raw column name. Both are null only for
         * NO_GROUPING.
         */
        @Nullable
        public String getResolvedColumnName() {
            return dbFirstColumnNameAlias != null ? dbFirstColumnNameAlias : dbColumnName;
        }

        /**
         * Like getResolvedColumnName, but for the linked id column. It is null for groups without
         * a linked column, such as the date groups.
         */
        @Nullable
        public String getResolvedLinkedColumnName() {
            return dbSecondColumnNameAlias != null ? dbSecondColumnNameAlias : dbLinkedColumnName;
        }
    }

}
