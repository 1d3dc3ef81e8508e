/*
 * Holds a filter for checklist templates (creating person, category and a list of tags) and
 * renders it through getFilterResultStmt as a SQL condition on the template table. It carries no
 * sorting: the sort hooks are empty or return null. Its state moves through a Parcel in the order
 * given in the constructor's comment.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dto.DTOChecklistTag;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.extensions.ParcelableExtensions;

import java.util.ArrayList;
import java.util.List;

public class CheckListTemplateFilterEntity extends BaseFilterEntity {

    private static final long serialVersionUID = 4L;

    public static final Parcelable.Creator<CheckListTemplateFilterEntity> CREATOR =
            new Parcelable.Creator<CheckListTemplateFilterEntity>() {
                @Override
                public CheckListTemplateFilterEntity createFromParcel(Parcel in) {
                    return new CheckListTemplateFilterEntity(in);
                }

                @Override
                public CheckListTemplateFilterEntity[] newArray(int size) {
                    return new CheckListTemplateFilterEntity[size];
                }
            };

    private DTOChecklistCategory category;
    private DTOPerson            createPerson;
    /**
     * A null list and an empty list both mean no tag filter.
     */
    private List<DTOChecklistTag> tags;

    public CheckListTemplateFilterEntity() {}

    /**
     * Read order must match writeToParcel: base state, then category, then createPerson, then
     * tags.
     */
    protected CheckListTemplateFilterEntity(Parcel in) {
        super(in);
        category = in.readParcelable(DTOChecklistCategory.class.getClassLoader());
        createPerson = in.readParcelable(DTOPerson.class.getClassLoader());
        // readParcelableDtoList rebuilds the tag entries with the tag CREATOR, to match
        // writeParcelableDtoList in writeToParcel.
        tags = ParcelableExtensions.readParcelableDtoList(in, DTOChecklistTag.CREATOR);
    }

    @Nullable
    public DTOChecklistCategory getCategory() {
        return category;
    }

    public void setCategory(DTOChecklistCategory category) {
        this.category = category;
    }

    @Nullable
    public List<DTOChecklistTag> getTags() {
        return tags;
    }

    public void setTags(@Nullable List<DTOChecklistTag> tags) {
        this.tags = tags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(category, flags);
        dest.writeParcelable(createPerson, flags);
        ParcelableExtensions.writeParcelableDtoList(dest, tags, flags);
    }

    /**
     * An empty tag list counts as unset, matching getFilterResultStmt, which adds no tag clause
     * for it.
     */
    @Override
    public boolean isEmpty() {
        return createPerson == null
               && category == null
               && (tags == null || tags.isEmpty());
    }

    @Override
    public void clearAllFilteringProperties() {
        createPerson = null;
        category = null;
        tags = null;
    }

    /**
     * Appends the creator, category and tag conditions in that order, calling checkAndSeparator
     * before each one. With nothing set, the result is an empty string.
     */
    @Override
    public String getFilterResultStmt() {
        StringBuilder createdOnFilter = new StringBuilder();

        if (createPerson != null) {
            checkAndSeparator(createdOnFilter);
            createdOnFilter.append(combinateDTOString(createPerson, "createPerson"));
        }

        // perform the filtering of association values, as follow:
        // "ID: category"
        if (category != null) {
            checkAndSeparator(createdOnFilter);
            // A template matches when its id is among the templates whose checklistCategory equals
            // the chosen category's realGuid.
            String where = "checklistCategory = '" + category.realGuid() + "' ";
            // With a supported translation language the id is qualified with the template table
            // name; otherwise it is written bare. The tag clause below makes the same choice.
            String idColumnName =
                    TranslateValueMetaDataProvider.INSTANCE.isCurrentLanguageInSupportedSet()
                    ? DBUtilities.getReguarTableName(DTOChecklistTemplate.class) + "." + "id"
                    : "id";
            createdOnFilter.append(idColumnName)
                                    .append(" in (select ")
                                    .append("id")
                                    .append(" from ")
                                    .append(DBUtilities.getReguarTableName(DTOChecklistTemplate.class))
                                    .append(" where ")
                                    .append(where)
                                    .append(") ");
        }

        if (tags != null && !tags.isEmpty()) {
            checkAndSeparator(createdOnFilter);

            int size = tags.size();
            List<String> ids = new ArrayList<>(size);
            for (DTOChecklistTag tag : tags) {
                ids.add(tag.realGuid());
            }

            String idColumnName =
                    TranslateValueMetaDataProvider.INSTANCE.isCurrentLanguageInSupportedSet()
                    ? DBUtilities.getReguarTableName(DTOChecklistTemplate.class) + "." + "id"
                    : "id";

            // A template matches if it has any of the chosen tags. Example with tags g1 and g2:
            // the loop builds pk2 = 'g1' OR pk2 = 'g2', with no OR after the last one, and the
            // query becomes id in (select id from the template-tags association table where (pk2 =
            // 'g1' OR pk2 = 'g2')).
            StringBuilder whereIdsIn = new StringBuilder();

            for (int index = 0; index < size; index++) {
                whereIdsIn.append(String.format("%s = '%s'", "pk2", ids.get(index)));
                if (index != size - 1) {
                    whereIdsIn.append(" OR ");
                }
            }
            String query = String.format("%1$s in (select %2$s from %3$s where (%4$s))",
                                         idColumnName,
                                         "id",
                                         DBAssociationUtils.getAssociationTableName(DTOChecklistTemplate.class,
                                                                                    "tags"),
                                         whereIdsIn);
            createdOnFilter.append(query);
        }

        return createdOnFilter.toString();
    }

    @Nullable
    public DTOPerson getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(@Nullable DTOPerson createPerson) {
        this.createPerson = createPerson;
    }

    /**
     * Leaves the base sort settings as they are.
     */
    @Override
    public void setUpDefaultSorting() {

    }

    @Nullable
    @Override
    public String getSortResultStmt() {
        return null;
    }

    @Nullable
    @Override
    public String pickSortByTypeDescription() {
        return null;
    }

    /**
     * Returns null rather than an empty list, so callers get no sort column items for templates.
     */
    @Override
    public ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor() {
        return null;
    }
}
