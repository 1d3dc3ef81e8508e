/*
 * Holds the user's filter and sort choices for the sales opportunity list and turns them into
 * SQL-style WHERE and ORDER BY fragments. Seven picked reference objects, an own-items flag and
 * the inherited attachment and checklist options make up the filter. getFilterResultStmt joins a
 * clause for each set value, and isEmpty and clearAllFilteringProperties cover that same set of
 * values. The sort key is stored in the base class as the name of a private SortColumnType
 * constant, which maps it to a database column and says whether it sorts numerically. The object
 * travels between Android components as a Parcelable, so the constructor that reads a Parcel must
 * stay in step with writeToParcel.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class SalesOpportunityFilterEntity extends BaseFilterEntity {

    private static final String TAG = "SalesOpportunityFilterEntity";
    private static final long serialVersionUID = 3L;

    private DTOBusinessPartner businessPartner;
    private DTOSalesStage stage;
    private DTOPerson salesPerson;
    private DTOLevelOfInterest levelOfInterest;
    private DTOCategory category;
    private DTOInformationSource informationSource;
    private DTOIndustry industry;
    private boolean isMine;

    /**
     * Reads the base fields first, then each reference in exactly the order writeToParcel writes
     * them; reordering one side without the other would put values into the wrong fields. isMine
     * comes back from a single byte, where any nonzero value means true.
     */
    protected SalesOpportunityFilterEntity(Parcel in) {
        super(in);
        businessPartner = in.readParcelable(DTOBusinessPartner.class.getClassLoader());
        stage = in.readParcelable(DTOSalesStage.class.getClassLoader());
        salesPerson = in.readParcelable(DTOPerson.class.getClassLoader());
        levelOfInterest = in.readParcelable(DTOLevelOfInterest.class.getClassLoader());
        category = in.readParcelable(DTOCategory.class.getClassLoader());
        informationSource = in.readParcelable(DTOInformationSource.class.getClassLoader());
        industry = in.readParcelable(DTOIndustry.class.getClassLoader());
        isMine = in.readByte() != 0;
    }

    /**
     * Constant names are the column names used by getFilterResultStmt, paired by position with the
     * objects array there: businessPartner first, then stage under currentDTOStage, and so on
     * through industry. A new filter object must go at the same index in both, or its clause gets
     * another field's column.
     */
    enum ObjectColumnType {
        businessPartner,
        currentDTOStage,
        salesPerson,
        levelOfInterest,
        category,
        informationSource,
        industry
    }

    public static final Parcelable.Creator<SalesOpportunityFilterEntity> CREATOR = new Parcelable.Creator<SalesOpportunityFilterEntity>() {
        @Override
        public SalesOpportunityFilterEntity createFromParcel(Parcel in) {
            return new SalesOpportunityFilterEntity(in);
        }

        @Override
        public SalesOpportunityFilterEntity[] newArray(int size) {
            return new SalesOpportunityFilterEntity[size];
        }
    };

    public SalesOpportunityFilterEntity() {
        super();
    }

    /**
     * Returns the fixed default ORDER BY fragment, here "predictedClosingDate ASC"; unlike
     * getSortResultStmt it adds no COLLATE NOCASE.
     */
    public static String getDefaultSortingStmt() {
        return SortColumnType.PlannedEnddate.getDBColumnName() + " " + SortType.ASC.name();
    }

    /**
     * Stores the constant's name, "PlannedEnddate", so getSortResultStmt can resolve it back with
     * SortColumnType.valueOf.
     */
    @Override
    public void setUpDefaultSorting() {
        setSortByType(SortColumnType.PlannedEnddate.name());
        setSortType(SortType.ASC);
    }

    /**
     * Compared ignoring case, so "startdate" also matches; a null sort key gives false rather than
     * an exception.
     */
    public boolean isSortByStartDate() {
        return SortColumnType.StartDate.name().equalsIgnoreCase(getSortByType());
    }

    public boolean isSortByPlannedEnddate() {
        return SortColumnType.PlannedEnddate.name().equalsIgnoreCase(getSortByType());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(businessPartner, flags);
        dest.writeParcelable(stage, flags);
        dest.writeParcelable(salesPerson, flags);
        dest.writeParcelable(levelOfInterest, flags);
        dest.writeParcelable(category, flags);
        dest.writeParcelable(informationSource, flags);
        dest.writeParcelable(industry, flags);
        dest.writeByte((byte) (isMine ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds one picker option per SortColumnType in declaration order, five in total, each
     * carrying its label, its constant name as key and the currently chosen key.
     */
    @Override
    public ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor() {
        ArrayList<TextArrayPickerItem> options = new ArrayList<>();
        SortColumnType[] values = SortColumnType.values();
        String selectedSorting = getSortByType();
        for (SortColumnType value : values) {
            String description = pickSortByTypeDescription(value);
            TextArrayPickerItem pickerOption = new TextArrayPickerItem(description, value.name(), selectedSorting);
            options.add(pickerOption);
        }
        return options;
    }

    /**
     * True only when nothing is set: the seven objects and checklistOption pass JavaUtils.areNull,
     * isMine is false and attachmentOption is null or empty. It must cover the same values that
     * clearAllFilteringProperties resets and getFilterResultStmt reads.
     */
    @Override
    public boolean isEmpty() {
        return JavaUtils.areNull(businessPartner, stage, salesPerson, levelOfInterest,
                category, informationSource, industry,checklistOption) && !isMine
                && JavaUtils.isNullOrEmptyString(attachmentOption);
    }

    /**
     * Goes through the setters so each value isEmpty checks is reset; the sort key and sort
     * direction are left as they are.
     */
    @Override
    public void clearAllFilteringProperties() {
        setBusinessPartner(null);
        setStage(null);
        setSalesPerson(null);
        setLevelOfInterest(null);
        setCategory(null);
        setInformationSource(null);
        setIndustry(null);
        setIsMine(false);
        setAttachmentOption(null);
        setChecklistOption(null);
    }

    @Override
    public String getFilterResultStmt() {
        StringBuilder resultStringBuilder = new StringBuilder();

        // Kept in the same order as ObjectColumnType so that index i pairs each object with its
        // column name.
        DTOSyncObject[] filterableObjectArray = new DTOSyncObject[]{businessPartner, stage, salesPerson, levelOfInterest,
                category, informationSource, industry};
        ObjectColumnType[] objectColumns = ObjectColumnType.values();
        List<String> filterStatements = new ArrayList<>();
        // Only non-empty combinateDTOString results are kept, so the AND joining below counts kept
        // clauses only; with the business partner and category set, the result starts as "<partner
        // clause> AND <category clause>".
        for (int i = 0; i < filterableObjectArray.length; i++) {
            String combinatedString = combinateDTOString(filterableObjectArray[i], objectColumns[i].name());
            if (StringExtensions.isNotNullOrEmpty(combinatedString)) {
                filterStatements.add(combinatedString);
            }
        }
        for (int i = 0; i < filterStatements.size(); i++) {
            String filterStmt = filterStatements.get(i);
            if (i > 0) {
                resultStringBuilder.append(" AND ");
            }
            resultStringBuilder.append(filterStmt);
        }
        // The remaining clauses call checkAndSeparator on the builder before appending, because
        // the builder may still be empty at this point.
        if (isMine) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(DTOSalesOpportunity.predicateForMine());
        }

        if (StringExtensions.isNotNullOrEmpty(attachmentOption)) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(getAttachmentFilterStmt());
        }
        if (StringExtensions.isNotNullOrEmpty(checklistOption)) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(getChecklistOptionsFilterStmt());
        }

        Trace.i(TAG, "SOP attachement filter:" + resultStringBuilder.toString());
        return resultStringBuilder.toString();
    }

    /**
     * SortColumnType.valueOf is case sensitive and throws when the stored key is null or names no
     * constant, unlike the isSortBy checks. For Amount with DESC the result is
     * "potentialAmountDouble COLLATE NOCASE *1 DESC"; the *1 makes the sort expression a numeric
     * product, so values order by number rather than as text.
     */
    @Override
    public String getSortResultStmt() {
        String sortByType = getSortByType();
        if (SortColumnType.valueOf(sortByType).isTypeNumber()) {
            return SortColumnType.valueOf(sortByType).getDBColumnName() + " COLLATE NOCASE *1 " + getSortType().name();
        } else {
            return SortColumnType.valueOf(sortByType).getDBColumnName() + " COLLATE NOCASE " + getSortType().name();
        }
    }

    @Override
    public String pickSortByTypeDescription() {
        return pickSortByTypeDescription(SortColumnType.valueOf(getSortByType()));
    }

    private String pickSortByTypeDescription(SortColumnType sortByType) {
        String description;
        // For Amount this looks up "OpportunityList_Order_Amount"; a resource id of zero or less
        // means there is no such string, and the constant name itself is shown.
        String resName = String.format("OpportunityList_Order_%s", sortByType.name());
        int res = AndroidUtils.getStringResId(resName);
        if (res > 0) {
            description = Language.trans(res);
        } else {
            description = sortByType.name();
        }
        return description;
    }

    /**
     * Constants built with the one-argument constructor keep isTypeNumber at its default false, so
     * only Amount and Stage sort numerically.
     */
    private enum SortColumnType {
        PlannedEnddate("predictedClosingDate"),
        StartDate("openDate"),
        Amount("potentialAmountDouble", true),
        Name("name"),
        Stage("closingPercentage", true);

        SortColumnType(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        SortColumnType(String dbColumnName, boolean isTypeNumber) {
            this.dbColumnName = dbColumnName;
            this.isTypeNumber = isTypeNumber;
        }

        String dbColumnName;
        boolean isTypeNumber;

        public boolean isTypeNumber() {
            return isTypeNumber;
        }

        public String getDBColumnName() {
            return dbColumnName;
        }
    }

    public DTOBusinessPartner getBusinessPartner() {
        return businessPartner;
    }

    public void setBusinessPartner(DTOBusinessPartner businessPartner) {
            this.businessPartner = businessPartner;
    }

    public DTOSalesStage getStage() {
        return stage;
    }

    public void setStage(DTOSalesStage stage) {
        this.stage = stage;
    }

    public DTOPerson getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(DTOPerson salesPerson) {
        this.salesPerson = salesPerson;
    }

    public DTOLevelOfInterest getLevelOfInterest() {
        return levelOfInterest;
    }

    public void setLevelOfInterest(DTOLevelOfInterest levelOfInterest) {
        this.levelOfInterest = levelOfInterest;
    }

    public DTOCategory getCategory() {
        return category;
    }

    public void setCategory(DTOCategory category) {
        this.category = category;
    }

    public DTOInformationSource getInformationSource() {
        return informationSource;
    }

    public void setInformationSource(DTOInformationSource informationSource) {
        this.informationSource = informationSource;
    }

    public DTOIndustry getIndustry() {
        return industry;
    }

    public void setIndustry(DTOIndustry industry) {
        this.industry = industry;
    }

    public boolean getIsMine() {
        return isMine;
    }

    public void setIsMine(boolean mine) {
        isMine = mine;
    }


    /**
     * Same effect as setSalesPerson(null): the sales person filter is cleared, not set to a
     * special value.
     */
    public void bindSalesPersonNone() {
        setSalesPerson(null);
    }


}
