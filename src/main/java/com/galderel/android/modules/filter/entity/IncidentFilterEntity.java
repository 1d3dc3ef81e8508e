/*
 * Holds incident list filter choices, an equipment and a without-service-call flag, plus the sort
 * choice, and turns them into WHERE and ORDER BY fragments whose predicates come from DTOIncident.
 * The Parcel constructor and writeToParcel keep the same field order after the base state. The
 * sort key is stored as a private enum constant name and resolved with valueOf when building ORDER
 * BY text or the label.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.utilities.JavaUtils;
import com.sap.fsm.R;

import java.util.ArrayList;

public class IncidentFilterEntity extends BaseFilterEntity {

    private static final long serialVersionUID = 3L;

    private DTOEquipment equipment;
    /**
     * When true, results are limited to incidents without a service call via the DTOIncident
     * predicate.
     */
    private boolean withoutServiceCall;

    public IncidentFilterEntity() {
        super();
    }

    /**
     * Reads base state, then the equipment, then the flag byte, matching writeToParcel; any
     * nonzero byte reads as true.
     */
    protected IncidentFilterEntity(Parcel in) {
        super(in);
        equipment = in.readParcelable(DTOEquipment.class.getClassLoader());
        withoutServiceCall = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IncidentFilterEntity> CREATOR = new Parcelable.Creator<IncidentFilterEntity>() {
        @Override
        public IncidentFilterEntity createFromParcel(Parcel in) {
            return new IncidentFilterEntity(in);
        }

        @Override
        public IncidentFilterEntity[] newArray(int size) {
            return new IncidentFilterEntity[size];
        }
    };

    public DTOEquipment getEquipment() {
        return equipment;
    }

    public void setEquipment(DTOEquipment equipment) {
        this.equipment = equipment;
    }

    public boolean isWithoutServiceCall() {
        return withoutServiceCall;
    }

    public void setWithoutServiceCall(boolean withoutServiceCall) {
        this.withoutServiceCall = withoutServiceCall;
    }

    @Override
    public void setUpDefaultSorting() {
        // Default order is subject descending.
        setSortByType(SortColumnType.SUBJECT.name());
        setSortType(SortType.DESC);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(equipment, flags);
        dest.writeByte((byte) (withoutServiceCall ? 1 : 0));
    }

    @Override
    public ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor() {
        // Builds one picker row per constant in declaration order (start, end, subject, type),
        // each tagged with the current sort key for check marking.
        ArrayList<TextArrayPickerItem> sortArrays = new ArrayList<>();
        SortColumnType[] cases = SortColumnType.values();
        String checkedType = getSortByType();
        for (SortColumnType currentCase : cases) {
            sortArrays.add(new TextArrayPickerItem(pickSortByTypeDescription(currentCase), currentCase.name(), checkedType));
        }
        return sortArrays;
    }

    /**
     * Starts from the raw constant name as a fallback; each listed case replaces it with a
     * translated label, and all four constants are listed.
     */
    public String pickSortByTypeDescription(SortColumnType sortType) {
        String result = sortType.name();
        switch (sortType) {
            case START_FROM:
                result = Language.trans(R.string.incident_details_start_date);
                break;
            case END_TO:
                result = Language.trans(R.string.incident_details_end_date);
                break;
            case SUBJECT:
                result = Language.trans(R.string.incident_details_subject);
                break;
            case TYPE:
                result = Language.trans(R.string.incident_details_type);
                break;
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when the flag is off and no equipment is chosen.
        return !withoutServiceCall
                && JavaUtils.areNull(equipment);
    }

    @Override
    public void clearAllFilteringProperties() {
        equipment = null;
        withoutServiceCall = false;
    }

    @Override
    public String getFilterResultStmt() {
        // Only the second criterion calls checkAndSeparator, since the first always lands in an
        // empty builder.
        StringBuilder result = new StringBuilder("");

        if (withoutServiceCall) {
            result.append(DTOIncident.predicateForIncidentsWithoutSC());
        }

        if (equipment != null) {
            checkAndSeparator(result);
            // The predicate is built from the equipment's id alone.
            result.append(DTOIncident.predicateForIncidentsByEquipment(equipment.getId()));
        }

        return result.toString();
    }

    @Override
    public String getSortResultStmt() {
        // Resolves the stored name to a column, e.g. SUBJECT descending gives "subject COLLATE
        // NOCASE DESC"; the "*1" numeric branch applies only to constants built with the flag, and
        // none are.
        String columnName = getSortByType();
        if (SortColumnType.valueOf(columnName).isTypeNumber()) {
            return SortColumnType.valueOf(columnName).getDbColumnName() + " COLLATE NOCASE *1 " + getSortType().name();
        }
        return SortColumnType.valueOf(columnName).getDbColumnName() + " COLLATE NOCASE " + getSortType().name();
    }

    @Override
    public String pickSortByTypeDescription() {
        return pickSortByTypeDescription(SortColumnType.valueOf(getSortByType()));
    }

    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps each sort choice to the database column used in ORDER BY.
     */
    private enum SortColumnType {
        START_FROM("startFrom"),
        END_TO("endTo"),
        SUBJECT("subject"),
        TYPE("type");

        String dbColumnName;
        boolean isTypeNumber;

        SortColumnType(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        SortColumnType(String dbColumnName, boolean typeNumber) {
            this.dbColumnName = dbColumnName;
            isTypeNumber = typeNumber;
        }

        public String getDbColumnName() {
            return dbColumnName;
        }

        public boolean isTypeNumber() {
            return isTypeNumber;
        }
    }
}
