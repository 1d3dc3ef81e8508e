/*
 * Holds the user's choices for filtering and sorting checklist instances and turns them into SQL
 * fragments for a query on the instance table. Status, responsible and creating person, category
 * and linked object id feed buildSyncFilterString, the seven object-type flags feed
 * buildCreatedOnFilterString, and getFilterResultStmt combines both into one condition.
 * getJoinResultStmt brings in the template columns, plus a translated name column when the
 * language is supported, and getSortResultStmt may order by those columns, so both fragments
 * belong in the same query. All state survives a Parcel round trip except the cached ObjectRef,
 * which fetchObject rebuilds from objectId and objectType.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.sqlAccessor.DTOChecklistInstanceSqlAccessor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * An unfiltered instance has every object-type flag true and every reference and string null;
 * isEmpty tests for that state and clearAllFilteringProperties restores it.
 */
public class CheckListFilterEntity extends BaseFilterEntity {

    private static final long serialVersionUID = 4L;
    /**
     * Android rebuilds instances through this creator using the Parcel constructor, so that
     * constructor must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<CheckListFilterEntity> CREATOR = new Parcelable.Creator<CheckListFilterEntity>() {
        @Override
        public CheckListFilterEntity createFromParcel(Parcel in) {
            return new CheckListFilterEntity(in);
        }

        @Override
        public CheckListFilterEntity[] newArray(int size) {
            return new CheckListFilterEntity[size];
        }
    };

    private DTOChecklistCategory category;
    private DTOPerson             responsiblePerson;
    private DTOPerson             createPerson;
    private String                status; // can be null, all, closed, open
    private String                objectId;
    private String                objectType;
    /**
     * Transient and never written to the parcel, so it is null after unparceling or
     * deserialization until fetchObject builds it again.
     */
    private transient ObjectRef objectRef;
    /**
     * Each flag, when true, lets checklists attached to one object type through
     * buildCreatedOnFilterString; all start true so that a new filter excludes no type.
     */
    private       boolean         isOnBusinessPartner = true;
    private       boolean         isOnActivity        = true;
    private       boolean         isOnServiceCall     = true;
    private       boolean         isOnOpportunity     = true;
    private       boolean         isOnSalesOrder      = true;
    private       boolean         isOnQuotation       = true;
    private       boolean         isOnEquipment       = true;

    public CheckListFilterEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: base state, seven flag bytes, category, the
     * two persons, then status, objectId and objectType. Reordering either side shifts every later
     * value.
     */
    protected CheckListFilterEntity(Parcel in) {
        super(in);
        // Each flag travels as one byte written as 1 or 0, and any nonzero byte reads back as
        // true.
        isOnBusinessPartner = in.readByte() != 0;
        isOnActivity = in.readByte() != 0;
        isOnServiceCall = in.readByte() != 0;
        isOnOpportunity = in.readByte() != 0;
        isOnSalesOrder = in.readByte() != 0;
        isOnQuotation = in.readByte() != 0;
        isOnEquipment = in.readByte() != 0;
        category = in.readParcelable(DTOChecklistCategory.class.getClassLoader());
        responsiblePerson = in.readParcelable(DTOPerson.class.getClassLoader());
        createPerson = in.readParcelable(DTOPerson.class.getClassLoader());
        status = in.readString();
        objectId = in.readString();
        objectType = in.readString();
    }

    /**
     * Lazily builds and caches the reference to the object the checklist is attached to. A null or
     * empty id or type clears the cache and returns null. Otherwise a cached ref is returned as it
     * is, even if setObjectId or setObjectType changed the strings since then. It is dropped only
     * by an empty value seen here, by bindObjectArgs with an empty id, or by
     * clearAllFilteringProperties.
     */
    public ObjectRef fetchObject() {
        if (JavaUtils.isNullOrEmptyString(getObjectId()) || JavaUtils.isNullOrEmptyString(objectType)) {
            objectRef = null;
            return null;
        }
        if (objectRef != null) {
            return objectRef;
        }
        // This test always holds after the early return above; it only guards the construction.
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

    /**
     * Delegates to DTOChecklistInstanceUtils with the current status string, which may be null.
     */
    public ArrayList<TextArrayPickerItem> pickStatusDescription() {
        return DTOChecklistInstanceUtils.pickStatusDescriptor(status);
    }

    @Nullable
    public String pickStatusTransformation() {
        // A null or empty status returns null without calling the utility.
        if (StringExtensions.isNotNullOrEmpty(status)) {
            return DTOChecklistInstanceUtils.pickStatusTransformation(status);
        }

        return null;
    }

    /**
     * Only ever clears the cached ref, and only when objectId is null or empty. A non-empty id
     * leaves the cache untouched, and fetchObject builds the ref on demand.
     */
    public void bindObjectArgs() {
        if (JavaUtils.isNullOrEmptyString(objectId)) {
            objectRef = null;
        }
    }

    @Override
    public void setUpDefaultSorting() {
        // The default order is newest creation first, by the createDateTime column of CreateDate.
        setSortByType(SortColumnType.CreateDate.name());
        setSortType(SortType.DESC);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isOnBusinessPartner ? 1 : 0));
        dest.writeByte((byte) (isOnActivity ? 1 : 0));
        dest.writeByte((byte) (isOnServiceCall ? 1 : 0));
        dest.writeByte((byte) (isOnOpportunity ? 1 : 0));
        dest.writeByte((byte) (isOnSalesOrder ? 1 : 0));
        dest.writeByte((byte) (isOnQuotation ? 1 : 0));
        dest.writeByte((byte) (isOnEquipment ? 1 : 0));
        dest.writeParcelable(category, flags);
        dest.writeParcelable(responsiblePerson, flags);
        dest.writeParcelable(createPerson, flags);
        dest.writeString(status);
        dest.writeString(objectId);
        dest.writeString(objectType);
    }

    @Override
    public ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor() {
        SortColumnType[] sortColumns = SortColumnType.values();
        ArrayList<TextArrayPickerItem> descriptors = new ArrayList<>(sortColumns.length);
        // Read once before the loop, so every item gets the same current sort type.
        String current = getSortByType();
        for (SortColumnType sortColumn : sortColumns) {
            String description = pickSortByTypeDescription(sortColumn);
            descriptors.add(new TextArrayPickerItem(description, sortColumn.name(), current));
        }
        return descriptors;
    }

    /**
     * Maps each sort column to a translated label through Language.trans. The default branch falls
     * back to the raw enum name for a constant that has no label here.
     */
    private String pickSortByTypeDescription(SortColumnType sortColumnType) {
        String description;
        switch (sortColumnType) {
            case CreateDate:
                description = Language.trans(R.string.instance_create_date);
                break;
            case LastChanged:
                description = Language.trans(R.string.instance_changed_date);
                break;
            case TemplateName:
                description = Language.trans(R.string.Checklist_TemplateName);
                break;
            default:
                description = sortColumnType.name();
                break;
        }
        return description;
    }

    @Override
    public boolean isEmpty() {
        // Only null counts as no status, so a status of ALL makes the filter non-empty even though
        // buildSyncFilterString adds no clause for it. objectType is not checked; objectId alone
        // decides the linked-object part.
        return status == null
               && objectId == null
               && category == null
               && responsiblePerson == null
               && createPerson == null
               && isOnBusinessPartner
               && isOnActivity
               && isOnServiceCall
               && isOnOpportunity
               && isOnSalesOrder
               && isOnQuotation
               && isOnEquipment;
    }

    @Override
    public void clearAllFilteringProperties() {
        // Returns every filter field to the state isEmpty accepts, and also drops objectType and
        // the cached objectRef.
        status = null;
        category = null;
        responsiblePerson = null;
        createPerson = null;
        objectId = null;
        objectType = null;
        objectRef = null;
        isOnBusinessPartner = true;
        isOnActivity = true;
        isOnServiceCall = true;
        isOnOpportunity = true;
        isOnSalesOrder = true;
        isOnQuotation = true;
        isOnEquipment = true;
    }

    @Override
    public String getFilterResultStmt() {
        String filterForSynchronization;
        StringBuilder stmt = new StringBuilder();
        String createdOnFilter;

        filterForSynchronization = buildSyncFilterString();
        createdOnFilter = buildCreatedOnFilterString();

        if (StringExtensions.isNotNullOrEmpty(filterForSynchronization)) {
            stmt.append("(").append(filterForSynchronization).append(") AND (");
        }

        stmt.append(createdOnFilter);

        if (StringExtensions.isNotNullOrEmpty(filterForSynchronization)) {
            stmt.append(")");
        }

        return stmt.toString();
    }

    /**
     * Appends the non-type conditions in a fixed order: status, responsible person, creating
     * person, category, linked object id, and last a clause for isDeleted equal to 0, which is
     * added in every case. checkAndSeparator is called before every clause after the status one.
     * Example: status "open" plus a responsible person gives the clause for closed equal to 0,
     * then the responsiblePerson clause, then the isDeleted clause.
     */
    @NonNull
    @VisibleForTesting
    String buildSyncFilterString() {
        StringBuilder filterForSynchronization = new StringBuilder();

        // ALL is matched case-sensitively, while CLOSED and OPEN ignore case. Any status that
        // matches none of them, including lowercase "all", adds no status clause.
        if (status != null && !EnumChecklistStatus.ALL.name().equals(status)) {
            if (EnumChecklistStatus.CLOSED.name().equalsIgnoreCase(status)) {
                filterForSynchronization.append(BaseFilterEntity.combinateRegularString("closed", "1"));
            } else if (EnumChecklistStatus.OPEN.name().equalsIgnoreCase(status)) {
                filterForSynchronization.append(BaseFilterEntity.combinateRegularString("closed", "0"));
            }
        }

        if (responsiblePerson != null) {
            checkAndSeparator(filterForSynchronization);
            filterForSynchronization.append(combinateDTOString(responsiblePerson, "responsiblePerson"));
        }

        if (createPerson != null) {
            checkAndSeparator(filterForSynchronization);
            filterForSynchronization.append(combinateDTOString(createPerson, "createPerson"));
        }

        // perform the filtering of association values, as follow:
        // "ID: category"
        if (category != null) {
            checkAndSeparator(filterForSynchronization);
            // Category is not a column of the instance, so an instance is kept when its template
            // id is among the templates of the chosen category. Those templates are selected by a
            // subquery on the template table using the category's realGuid.
            String where = "checklistCategory = '" + category.realGuid() + "' ";
            filterForSynchronization.append("template")
                                    .append(" in (select ")
                                    .append("id")
                                    .append(" from ")
                                    .append(DBUtilities.getReguarTableName(DTOChecklistTemplate.class))
                                    .append(" where ")
                                    .append(where)
                                    .append(") ");
        }

        // Filters by the linked object's id only; objectType is not used here.
        if (StringExtensions.isNotNullNorEmpty(objectId)) {
            checkAndSeparator(filterForSynchronization);
            filterForSynchronization.append(combinateRegularString("objectId", objectId));
        }
        checkAndSeparator(filterForSynchronization);
        filterForSynchronization.append(combinateRegularString("isDeleted", "0"));

        return filterForSynchronization.toString();
    }

    /**
     * Builds the object-type part from the seven flags, in the order business partner, activity,
     * service call, opportunity, sales order, quotation, equipment. isBusinessPartner comes first
     * and is appended without a separator call; checkOrSeperator is called before each later one.
     * Example: with only isOnActivity and isOnEquipment true, the result is an objectType clause
     * for ACTIVITY followed by one for EQUIPMENT.
     */
    @NonNull
    @VisibleForTesting
    String buildCreatedOnFilterString() {
        StringBuilder createdOnFilter = new StringBuilder();

        if (!(isOnBusinessPartner
               || isOnActivity
               || isOnServiceCall
               || isOnOpportunity
               || isOnSalesOrder
               || isOnQuotation
               || isOnEquipment)) {
            // When all values filter are false, result must be empty.
            createdOnFilter.append(combinateRegularString("objectType", "null"));
        } else {
            if (isOnBusinessPartner) {
                createdOnFilter.append(combinateRegularString("objectType", DtoObjectType.BUSINESSPARTNER.name()));
            }
            if (isOnActivity) {
                checkOrSeperator(createdOnFilter);
                createdOnFilter.append(combinateRegularString("objectType", DtoObjectType.ACTIVITY.name()));
            }
            if (isOnServiceCall) {
                checkOrSeperator(createdOnFilter);
                createdOnFilter.append(combinateRegularString("objectType", DtoObjectType.SERVICECALL.name()));
            }
            if (isOnOpportunity) {
                checkOrSeperator(createdOnFilter);
                createdOnFilter.append(combinateRegularString("objectType", DtoObjectType.SALESOPPORTUNITY.name()));
            }
            if (isOnSalesOrder) {
                checkOrSeperator(createdOnFilter);
                createdOnFilter.append(combinateRegularString("objectType", DtoObjectType.SALESORDER.name()));
            }
            if (isOnQuotation) {
                checkOrSeperator(createdOnFilter);
                createdOnFilter.append(combinateRegularString("objectType", DtoObjectType.SALESQUOTATION.name()));
            }
            if (isOnEquipment) {
                checkOrSeperator(createdOnFilter);
                createdOnFilter.append(combinateRegularString("objectType", DtoObjectType.EQUIPMENT.name()));
            }
        }

        return createdOnFilter.toString();
    }

    /**
     * Maps the stored sort type name to an ORDER BY fragment, and returns null when that name is
     * null or not a SortColumnType. Example: with DESC, CreateDate yields createDateTime COLLATE
     * NOCASE *1 DESC, where *1 makes SQLite compare the value as a number.
     */
    @Nullable
    @Override
    public String getSortResultStmt() {
        SortColumnType sortByColumnType = SortColumnType.toSortColumnType(getSortByType());
        String stmt = null;
        if (sortByColumnType != null) {
            switch (sortByColumnType) {
                case CreateDate:
                    stmt = SortColumnType.CreateDate.getDbColumnName() + " COLLATE NOCASE *1 " + getSortType().name();
                    break;
                case LastChanged:
                    // The first key is lastChanged unless it is 0, in which case createDateTime is
                    // used; the second key is the other column, and both use the chosen direction.
                    // Example: a row with lastChanged 0 and createDateTime 500 sorts first by 500
                    // and then by 0. A row with lastChanged 700 sorts first by 700 and then by its
                    // createDateTime.
                    String statement = "CASE WHEN %1$s <> 0 THEN %1$s WHEN %1$s = 0 THEN %2$s END *1 %3$s," +
                                       " CASE WHEN %1$s <> 0 THEN %2$s WHEN %1$s = 0 THEN %1$s END *1 %3$s";
                    stmt = String.format(Locale.ENGLISH,
                                         statement,
                                         SortColumnType.LastChanged.getDbColumnName(),
                                         SortColumnType.CreateDate.getDbColumnName(),
                                         getSortType().name());
                    break;
                case TemplateName:
                    // With a supported translation language, the translated name column from the
                    // LEFT JOIN in getJoinResultStmt is used, and ifnull falls back to the
                    // template name where no translation exists. That column exists only if the
                    // join is part of the same query.
                    String nameCol =
                            TranslateValueMetaDataProvider.INSTANCE.isCurrentLanguageInSupportedSet()
                            ? "ifnull("
                              + DTOValueTranslationUtils.getTranslatedColumnName("name")
                              + ","
                              + SortColumnType.TemplateName.dbColumnName + ")"
                            : SortColumnType.TemplateName.dbColumnName;
                    // Equal names are ordered further by template tag and then by creation date,
                    // both descending whatever direction was chosen.
                    stmt = String.format(Locale.ENGLISH,
                                         "%s COLLATE NOCASE %s, %s DESC, %s DESC",
                                         nameCol,
                                         getSortType().name(),
                                         DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_TAG,
                                         SortColumnType.CreateDate.dbColumnName);
                    break;

            }
        }
        return stmt;
    }

    /**
     * Joins each instance to its template through the instance's template column. The template's
     * id, name, description and tag are exposed under the FOREIGN_COLUMN_TEMPLATE_* aliases, which
     * the sort statement refers to.
     */
    @Override
    @NonNull
    public String getJoinResultStmt() {
        String joinStatement = String.format(Locale.ENGLISH,
                                             "JOIN (SELECT %s AS %s, %s AS %s, %s AS %s, %s AS %s FROM %s) ON %s == %s",
                                             "id",
                                             DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_ID,
                                             "name",
                                             DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_NAME,
                                             "description",
                                             DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_DESCRIPTION,
                                             "tag",
                                             DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_TAG,
                                             DBUtilities.getReguarTableName(DTOChecklistTemplate.class),
                                             "template",
                                             DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_ID);

        if (TranslateValueMetaDataProvider.INSTANCE.isCurrentLanguageInSupportedSet()) {
            // The translation table is chosen by the default language, and its objectId column is
            // aliased as that table name plus "_objectId".
            String lang = TranslationComponent.getDefaultLanguage();
            String translationTableName = DBUtilitiesKt.getTranslationTableName(lang);
            String translatedObjectIdColumn = translationTableName + "_objectId";

            // The LEFT JOIN keeps instances whose template has no translated name. Only
            // translation rows with fieldName 'name' are joined, matched on the template id alias.
            joinStatement += " LEFT JOIN (SELECT objectId AS " + translatedObjectIdColumn + ", value AS " +
                    DTOValueTranslationUtils.getTranslatedColumnName("name")
                             + " FROM " + translationTableName +
                             " WHERE fieldName = " + "'" + "name" + "'" + ")" +
                             " ON " + translatedObjectIdColumn + " = "
                             + DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_ID;
        }

        return joinStatement;
    }

    /**
     * Unlike getSortResultStmt, this calls SortColumnType.valueOf directly, so a null sort type
     * name throws NullPointerException and an unknown one throws IllegalArgumentException.
     */
    @Override
    @Nullable
    public String pickSortByTypeDescription() {
        return pickSortByTypeDescription(SortColumnType.valueOf(getSortByType()));
    }

    public DTOChecklistCategory getCategory() {
        return category;
    }

    public void setCategory(DTOChecklistCategory category) {
        this.category = category;
    }

    public DTOPerson getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setResponsiblePerson(DTOPerson responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public void setIsMine(boolean isMine) {
        // True makes GalderelApplication.dtoPerson the responsible person; false clears the
        // responsible person, whoever it was.
        if (isMine) {
            responsiblePerson = GalderelApplication.dtoPerson;
        } else {
            responsiblePerson = null;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public ObjectRef getObjectRef() {
        return objectRef;
    }

    public boolean isOnBusinessPartner() {
        return isOnBusinessPartner;
    }

    public void setOnBusinessPartner(boolean onBusinessPartner) {
        isOnBusinessPartner = onBusinessPartner;
    }

    public boolean isOnActivity() {
        return isOnActivity;
    }

    public void setOnActivity(boolean onActivity) {
        isOnActivity = onActivity;
    }

    public boolean isOnServiceCall() {
        return isOnServiceCall;
    }

    public void setOnServiceCall(boolean onServiceCall) {
        isOnServiceCall = onServiceCall;
    }

    public boolean isOnOpportunity() {
        return isOnOpportunity;
    }

    public void setOnOpportunity(boolean onOpportunity) {
        isOnOpportunity = onOpportunity;
    }

    public boolean isOnSalesOrder() {
        return isOnSalesOrder;
    }

    public void setOnSalesOrder(boolean onSalesOrder) {
        isOnSalesOrder = onSalesOrder;
    }

    public boolean isOnQuotation() {
        return isOnQuotation;
    }

    public void setOnQuotation(boolean onQuotation) {
        isOnQuotation = onQuotation;
    }

    public boolean isOnEquipment() {
        return isOnEquipment;
    }

    public void setOnEquipment(boolean onEquipment) {
        isOnEquipment = onEquipment;
    }

    public boolean isMine() {
        // Compares by realGuid, so a different DTOPerson object for the same person still counts
        // as mine.
        return responsiblePerson != null && responsiblePerson.realGuid().equals(GalderelApplication.dtoPerson
                                                                                        .realGuid());
    }

    @Nullable
    public DTOPerson getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(@Nullable DTOPerson createPerson) {
        this.createPerson = createPerson;
    }

    /**
     * buildSyncFilterString compares the status string against these names.
     */
    public enum EnumChecklistStatus {
        OPEN, CLOSED, ALL
    }

    /**
     * Each constant carries the database column it sorts by. The sort type is kept as the
     * constant's name (setUpDefaultSorting passes name()), and toSortColumnType or valueOf turns
     * it back into a constant.
     */
    private enum SortColumnType {
        CreateDate("createDateTime"),
        LastChanged("lastChanged"),
        TemplateName(DTOChecklistInstanceSqlAccessor.FOREIGN_COLUMN_TEMPLATE_NAME);

        String dbColumnName;

        SortColumnType(@NonNull String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        @NonNull
        public String getDbColumnName() {
            return dbColumnName;
        }

        /**
         * Lenient lookup: a null or unknown name yields null instead of an exception, so
         * getSortResultStmt can return no sort statement.
         */
        @Nullable
        private static SortColumnType toSortColumnType(@Nullable String value) {
            SortColumnType result = null;
            if (value != null) {
                try {
                    result = SortColumnType.valueOf(value);
                } catch (IllegalArgumentException ignored) {
                }
            }
            return result;
        }
    }
}
