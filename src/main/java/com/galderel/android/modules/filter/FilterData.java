/*
 * Holds the SQL pieces a list query is built from: sort, group, where and join clauses, plus the
 * original sort and where statements they started from. It is built either from explicit strings
 * or from keys stored in a UserInfo. It travels as a Parcelable, with the field order fixed by
 * writeToParcel and the Parcel constructor. getFilterExpression combines the original where clause
 * with the extra filter. An optional GroupFilterData is merged into the sort and join only when a
 * caller asks for it.
 */
package com.galderel.android.modules.filter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.Serializable;

public class FilterData implements Parcelable, Serializable {
    public static final Creator<FilterData> CREATOR = new Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(Parcel in) {
            return new FilterData(in);
        }

        @Override
        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };
    private String sortExpression;
    /**
     * Baseline sort that setSortExpression falls back to when it is given an empty value.
     */
    private final String originalSortStatement;
    private String groupExpress;
    private String filterExpression;
    private String joinExpression;
    /**
     * Base where clause that getFilterExpression always puts first; extra filters are ANDed onto
     * it.
     */
    private String originalFilterStatement;
    private final boolean isFavorTab;
    @Nullable
    private GroupFilterData groupFilterData;

    /**
     * Both original statements start equal to the given sort and where.
     */
    public FilterData(String sort, String group, String where, boolean isFavorTab) {
        this.sortExpression = sort;
        this.originalSortStatement = sort;
        this.groupExpress = group;
        this.filterExpression = where;
        this.originalFilterStatement = filterExpression;
        this.isFavorTab = isFavorTab;
    }

    public FilterData(@NonNull UserInfo args) {
        String originalSort = args.getString("module_list_fragment_original_sort_express");
        String originalWhere = args.getString("module_list_fragment_original_filter_express");
        this.sortExpression = args.getString("module_list_fragment_sort_express");

        // When no original sort is stored, the current sort becomes the baseline. The where clause
        // below is handled the same way.
        if (originalSort == null) {
            originalSort = this.sortExpression;
        }
        this.originalSortStatement = originalSort;

        this.groupExpress = args.getString("module_list_fragment_group_express");
        this.filterExpression = args.getString("module_list_fragment_filter_express");
        this.joinExpression = args.getString("module_list_fragment_join_express");
        this.originalFilterStatement = originalWhere != null ? originalWhere : filterExpression;
        this.isFavorTab = args.getBoolean("module_fragment_is_favorite_tab");
    }

    //region TranslatedFieldsSearch
    public <T extends Persistent> void updateFilterExpressionsWithTranslation(Class<T> dtoClass) {
        // Only join and group are rewritten for DTO classes with translation support; sort and
        // where stay as they are.
        if (TranslateValueMetaDataProvider.INSTANCE.isTranslationSupportedForDto(dtoClass)) {
            joinExpression = TranslateValueExpressionUpdater.INSTANCE.updateJoinExpression(joinExpression, dtoClass);
            groupExpress = TranslateValueExpressionUpdater.INSTANCE.updateGroupExpression(groupExpress, dtoClass);
        }
    }
    //endregion


    protected FilterData(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. Changing one side without
        // the other shifts every later field.
        this.sortExpression = in.readString();
        this.originalSortStatement = in.readString();
        this.groupExpress = in.readString();
        this.filterExpression = in.readString();
        this.joinExpression = in.readString();
        this.originalFilterStatement = in.readString();
        this.isFavorTab = in.readByte() != 0;
        this.groupFilterData = in.readParcelable(GroupFilterData.class.getClassLoader());
    }

    @Nullable
    public String getSortExpression(boolean withGroup) {
        // The group merge is applied only on request, and only when group data is set.
        if (withGroup && groupFilterData != null) {
            return groupFilterData.mergeSort(sortExpression);
        }
        return sortExpression;
    }

    @Nullable
    public String getSortExpression() {
        return getSortExpression(false);
    }

    public void setSortExpression(String sortExpression) {
        // Null or empty input restores the original sort, or "" when that is null too. For
        // example, "" with an original of "name ASC" gives "name ASC".
        this.sortExpression = StringExtensions.isNotNullOrEmpty(sortExpression) ? sortExpression : JavaUtils.getEmptyWhenNull(originalSortStatement);
    }

    public String getGroupExpress() {
        return groupExpress;
    }

    @NonNull
    public String getFilterExpression() {
        // Blank extra filter: nothing is appended. No original: the filter is appended bare.
        // Filter matching the original per equalsAnyString: it is dropped. Otherwise it is
        // appended with " AND ". For example, original "a=1" and filter "b=2" give wrapSql("a=1")
        // + " AND b=2".
        String filter = "";
        if (!StringExtensions.isNullOrBlank(filterExpression)) {
            if (StringExtensions.isNullOrBlank(originalFilterStatement)) {
                filter = filterExpression;
            } else if (!JavaUtils.equalsAnyString(filterExpression, false, originalFilterStatement)) {
                filter = " AND " + filterExpression;
            }
        }
        return DBUtilities.wrapSql(originalFilterStatement) + filter;
    }

    @Nullable
    public String getRawFilterExpression() {
        // The extra filter as it was set, without the original where clause.
        return filterExpression;
    }

    public void setFilterExpression(String filterExpression) {
        this.filterExpression = filterExpression;
    }

    @Nullable
    public String getJoinExpression(boolean withGroup) {
        if (withGroup && groupFilterData != null) {
            return groupFilterData.mergeJoin(joinExpression);
        }
        return joinExpression;
    }

    @Nullable
    public String getJoinExpression() {
        return getJoinExpression(false);
    }

    public void setJoinExpression(String joinExpression) {
        this.joinExpression = joinExpression;
    }

    public String getOriginalFilterStatement() {
        return originalFilterStatement;
    }

    public void setOriginalFilterStatement(String originalFilterStatement) {
        this.originalFilterStatement = originalFilterStatement;
    }

    public boolean isFavorTab() {
        return isFavorTab;
    }

    public void setGroupFilterData(@Nullable GroupFilterData groupFilterData) {
        this.groupFilterData = groupFilterData;
    }

    public String getOriginalSortStatement() {
        return originalSortStatement;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor.
        dest.writeString(sortExpression);
        dest.writeString(originalSortStatement);
        dest.writeString(groupExpress);
        dest.writeString(filterExpression);
        dest.writeString(joinExpression);
        dest.writeString(originalFilterStatement);
        dest.writeByte((byte) (isFavorTab ? 1 : 0));
        // groupFilterData may be null; writeParcelable records that, and the reader gets null
        // back.
        dest.writeParcelable(groupFilterData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
