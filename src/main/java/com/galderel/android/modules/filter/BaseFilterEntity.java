/*
 * Holds a list's filter state, which subclasses turn into SQL fragments for filtering, joining and
 * sorting. Shared attachment and checklist clauses are built here from option names stored as
 * strings. The class is Parcelable for passing between screens and Serializable so that
 * restoreFromCacheFile can read it back. Equality compares the generated statements and the group
 * data, not the fields. Each picker list pairs a translated label with an enum constant name, so
 * every stored option string must be one of those names.
 */
package com.galderel.android.modules.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.IOUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseFilterEntity implements Parcelable, Serializable {

    public static final String FILTER_ENTITY_KEY = "filter_entity_key";
    /**
     * Java serialization rejects cached files written under a different value, so changing this
     * makes earlier filter caches unreadable.
     */
    private static final long serialVersionUID = 3L;
    private SortType sortType;
    /**
     * Both options hold an AttachmentOptions or ChecklistOptions constant name, or null; the
     * statement builders pass them to valueOf.
     */
    protected String attachmentOption;
    protected String checklistOption;
    private String sortByType;
    @Nullable
    private String groupType;

    public BaseFilterEntity() {
        // setUpDefaultSorting is called while the base constructor is still running, before
        // subclass field initializers have run, so overrides must not rely on those fields. The
        // Parcel constructor does not call it.
        sortType = SortType.ASC;
        setUpDefaultSorting();
    }

    protected BaseFilterEntity(Parcel in) {
        // The read order must mirror writeToParcel: sort ordinal (-1 for null), attachment option,
        // checklist option, sortByType, groupType. Subclasses must read their own fields after
        // this.
        int tmpSortType = in.readInt();
        this.sortType = tmpSortType == -1 ? null : SortType.values()[tmpSortType];
        this.attachmentOption = in.readString();
        this.checklistOption = in.readString();
        this.sortByType = in.readString();
        this.groupType = in.readString();
    }

    public static BaseFilterEntity restoreFromCacheFile(String filterCacheFileName) {
        String filteringCachedFilePath = FileUtil.getFilteringCachedFilePath(filterCacheFileName);
        Serializable filterEntity = IOUtilities.readSerializableFromFile(filteringCachedFilePath);
        // A null read gives null; any other object is cast, so a file holding a different type
        // throws ClassCastException.
        return filterEntity != null ? (BaseFilterEntity) filterEntity : null;
    }

    protected static String combinateDTOString(DTOSyncObject instance, String key) {
        // A null instance yields an empty string. Otherwise the result has the form key = 'guid',
        // for example "customerId = 'X1'".
        return instance != null ? combinateRegularString(key, instance.realGuid()) : "";
    }

    protected static String combinateRegularString(String key, String id) {
        return key + " = '" + id + "'";
    }

    protected static String combinateRegularString(@NonNull String tableName, @NonNull String key, @NonNull String id) {
        // Prefixes the table name, for example ("T", "id", "42") gives "T.id = '42'".
        return tableName + "." + combinateRegularString(key, id);
    }

    protected static void checkAndSeparator(StringBuilder sbWhereStmt) {
        // " AND " is appended only after existing text, so the first condition gets no leading
        // operator; a null builder is ignored. The OR variant below works the same way.
        if (sbWhereStmt != null && !sbWhereStmt.toString().isEmpty()) {
            sbWhereStmt.append(" AND ");
        }
    }

    protected static void checkOrSeperator(StringBuilder sbWhereStmt) {
        if (sbWhereStmt != null && !sbWhereStmt.toString().isEmpty()) {
            sbWhereStmt.append(" OR ");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null sortType, and the Parcel constructor maps it back to null.
        dest.writeInt(this.sortType == null ? -1 : this.sortType.ordinal());
        dest.writeString(this.attachmentOption);
        dest.writeString(this.checklistOption);
        dest.writeString(this.sortByType);
        dest.writeString(this.groupType);
    }

    public abstract void clearAllFilteringProperties();

    /**
     * get the filtering statement
     *
     * @return {@link String}
     */
    public abstract String getFilterResultStmt();

    /**
     * get the join statement
     *
     * @return null by default
     */
    @Nullable
    public String getJoinResultStmt() {
        return null;
    }

    /**
     * Get the sorting statement
     *
     * @return {@link String}
     */
    public abstract String getSortResultStmt();

    /**
     * Check whether the filter is empty or not
     *
     * @return {@link Boolean#TRUE} or {@link Boolean#FALSE}
     */
    public abstract boolean isEmpty();

    /**
     * Set up default sorting
     */
    public abstract void setUpDefaultSorting();

    /**
     * get all sort column descriptors
     *
     * @return ArrayList of SortType descriptor
     */
    public abstract ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor();

    /**
     * get string of sort column description
     * @return {@link String}
     */
    @Nullable
    public abstract String pickSortByTypeDescription();

    @NonNull
    public List<TextArrayPickerItem> pickGroupByColumnsDescriptor() {
        return Collections.emptyList();
    }

    @Nullable
    public GroupFilterData getGroupFilterData() {
        return null;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public String getAttachmentOption() {
        return attachmentOption;
    }

    public void setAttachmentOption(String attachmentOption) {
        this.attachmentOption = attachmentOption;
    }

    public String getChecklistOption() {
        return checklistOption;
    }

    public void setChecklistOption(String checklistOption) {
        this.checklistOption = checklistOption;
    }

    public void toggleSortType() {
        // Any value other than ASC, null included, becomes ASC.
        this.sortType = this.sortType == SortType.ASC ? SortType.DESC : SortType.ASC;
    }

    @Override
    public boolean equals(Object o) {
        // Only the instanceof test guards the type, so two different subclasses that produce
        // identical statements compare as equal; a null argument gives false.
        if (!(o instanceof BaseFilterEntity)) {
            return false;
        }

        BaseFilterEntity that = (BaseFilterEntity) o;

        GroupFilterData currentGroupFilter = getGroupFilterData();
        GroupFilterData otherGroupFilter = that.getGroupFilterData();
        // The group data counts as equal when both sides are null, or when both are non-null and
        // equals holds.
        boolean groupEqual = (currentGroupFilter == null && otherGroupFilter == null)
                || (currentGroupFilter != null && otherGroupFilter != null && currentGroupFilter.equals(otherGroupFilter));

        return TextUtils.equals(getFilterResultStmt(), that.getFilterResultStmt())
                && TextUtils.equals(getSortResultStmt(), that.getSortResultStmt())
                && groupEqual;
    }

    @NonNull
    protected String getAttachmentFilterStmt(@Nullable String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        if (tableName != null) {
            sb.append(tableName).append(".");
        }
        sb.append("id");
        AttachmentOptions attachmentOptions = AttachmentOptions.valueOf(attachmentOption);
        switch (attachmentOptions) {
            case With: {
            }
            break;
            case Without: {
                sb.append(" NOT ");
            }
            break;
        }
        sb.append(" IN (SELECT ").append("objectId").append(" FROM ").append(DBUtilities.getReguarTableName(DTOAttachment.class)).append(")");
        return sb.toString();
    }


    @NonNull
    protected String getAttachmentFilterStmt() {
        return getAttachmentFilterStmt(null);
    }

    public ArrayList<TextArrayPickerItem> pickAttachmentOptionsDescriptor() {
        // Creates one item per constant, in declaration order, and passes the current
        // attachmentOption to each item as its third argument.
        ArrayList<TextArrayPickerItem> items = new ArrayList<>();
        for (AttachmentOptions options : AttachmentOptions.values()) {
            String description = pickAttachmentOptionsDescription(options);
            items.add(new TextArrayPickerItem(description, options.name(), attachmentOption));
        }

        return items;
    }

    private String pickAttachmentOptionsDescription(AttachmentOptions options) {
        // Looks up a resource named, for example, "Filtering_AttachmentsOption_Without_L". If no
        // id above zero is found, the raw constant name is used as the label.
        String descriptionValueId = String.format("Filtering_AttachmentsOption_%s_L", options.name());
        int descriptionResId = AndroidUtils.getStringResId(descriptionValueId);
        return descriptionResId > 0 ? Language.trans(descriptionResId) : options.name();
    }

    public String pickAttachmentOptionsDescription() {
        String description = null;
        // Unlike the statement builder, a null option here returns a null description instead of
        // throwing.
        if (attachmentOption != null) {
            description = pickAttachmentOptionsDescription(AttachmentOptions.valueOf(attachmentOption));
        }
        return description;
    }

    @NonNull
    protected String getChecklistOptionsFilterStmt(@Nullable String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        if (tableName != null) {
            sb.append(tableName).append(".");
        }
        sb.append("id");
        ChecklistOptions checklistOptions = ChecklistOptions.valueOf(checklistOption);
        switch (checklistOptions) {
            case Instance: {
                sb.append(" IN (SELECT ")
                        .append("objectId")
                        .append(" FROM ")
                        .append(DBUtilities.getReguarTableName(DTOChecklistInstance.class))
                        .append(")");
            }
            break;
            case Assignment: {
                sb.append(" IN (SELECT ")
                        .append("objectId")
                        .append(" FROM ")
                        .append(DBUtilities.getReguarTableName(DTOChecklistAssignment.class))
                        .append(")");
            }
            break;
            case Without: {
                sb.append(" NOT IN (SELECT ")
                        .append("objectId")
                        .append(" FROM ")
                        .append(DBUtilities.getReguarTableName(DTOChecklistInstance.class))
                        .append(")");
            }
            break;
        }
        return sb.toString();
    }

    @NonNull
    protected String getChecklistOptionsFilterStmt() {
        return getChecklistOptionsFilterStmt(null);
    }

    public ArrayList<TextArrayPickerItem> pickChecklistOptionsDescriptor() {
        ArrayList<TextArrayPickerItem> items = new ArrayList<>();
        for (ChecklistOptions options : ChecklistOptions.values()) {
            String description = pickChecklistOptionsDescription(options);
            items.add(new TextArrayPickerItem(description, options.name(), checklistOption));
        }

        return items;
    }

    private String pickChecklistOptionsDescription(ChecklistOptions options) {
        // Uses the same lookup-or-name fallback, for example
        // "Filtering_ChecklistsOption_Assignment_L".
        String descriptionValueId = String.format("Filtering_ChecklistsOption_%s_L", options.name());
        int descriptionResId = AndroidUtils.getStringResId(descriptionValueId);
        return descriptionResId > 0 ? Language.trans(descriptionResId) : options.name();
    }

    public String pickChecklistOptionsDescription() {
        String description = null;
        if (checklistOption != null) {
            description = pickChecklistOptionsDescription(ChecklistOptions.valueOf(checklistOption));
        }
        return description;
    }

    public String getSortByType() {
        return sortByType;
    }

    @Nullable
    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(@NonNull String groupType) {
        this.groupType = groupType;
    }

    @Nullable
    public String pickGroupByDescription() {
        return null;
    }

    public void setSortByType(String sortByType) {
        this.sortByType = sortByType;
    }

    /**
     * Ordinals are written to parcels, so reordering or inserting constants changes how parceled
     * sort types are read back.
     */
    public enum SortType {
        ASC,
        DESC,
    }

    /**
     * Constant names are stored in the option fields and used to build resource names, so renaming
     * a constant changes both.
     */
    public enum AttachmentOptions {
        With,
        Without,
    }

    public enum ChecklistOptions {
        Instance,
        Assignment,
        Without,
    }
}
