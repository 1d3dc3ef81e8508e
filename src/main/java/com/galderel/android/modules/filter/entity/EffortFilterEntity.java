/*
 * Holds the user's filter and sort choices for time-effort records and turns them into SQL
 * fragments: an approval-status subquery and an owner predicate for the WHERE clause, and a column
 * plus direction for ORDER BY. The two filter fields travel through Parcelable, written after the
 * base-class state and read back in the same order. The sort column is kept as the name of a
 * private enum constant, so the sort helpers turn it back into a constant with valueOf, which
 * throws if the stored name matches no constant.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class EffortFilterEntity extends BaseFilterEntity {

    private static final long serialVersionUID = 3L;

    /**
     * Raw selection key handed to the DTOApproval helpers; null means no approval filter is
     * active.
     */
    private String approvalDecisionStatus;
    /**
     * When set, limits results to records whose createPerson equals the current profile's ERP user
     * id.
     */
    private boolean isMine;

    public EffortFilterEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: base state first, then the status
     * string, then the flag byte.
     */
    private EffortFilterEntity(Parcel in) {
        super(in);
        approvalDecisionStatus = in.readString();
        // The flag travels as one byte, and any nonzero value reads as true.
        isMine = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EffortFilterEntity> CREATOR = new Parcelable.Creator<EffortFilterEntity>() {
        @Override
        public EffortFilterEntity createFromParcel(Parcel in) {
            return new EffortFilterEntity(in);
        }

        @Override
        public EffortFilterEntity[] newArray(int size) {
            return new EffortFilterEntity[size];
        }
    };

    public String getApprovalDecisionStatus() {
        return approvalDecisionStatus;
    }

    public void setApprovalDecisionStatus(String approvalDecisionStatus) {
        this.approvalDecisionStatus = approvalDecisionStatus;
    }

    public boolean getIsMine() {
        return isMine;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }

    /**
     * Delegates to DTOApproval, passing the current selection so the picker can mark it.
     */
    public List<TextArrayPickerItem> pickStatusDescription() {
        return DTOApproval.pickStatusDescriptor(approvalDecisionStatus);
    }

    @Override
    public void setUpDefaultSorting() {
        // Default order is newest start date first.
        setSortByType(SortColumnType.START_DATE.name());
        setSortType(SortType.DESC);
    }

    @Override
    public ArrayList<TextArrayPickerItem> pickSortColumnsDescriptor() {
        // Builds one picker row per enum constant, each carrying the current sort key so the
        // matching row can show as checked; with the single constant the list has one entry.
        ArrayList<TextArrayPickerItem> sortArrays = new ArrayList<>();
        SortColumnType[] cases = SortColumnType.values();
        String checkedType = getSortByType();
        for (SortColumnType currentCase : cases) {
            sortArrays.add(new TextArrayPickerItem(pickSortByTypeDescription(currentCase), currentCase.name(), checkedType));
        }
        return sortArrays;
    }

    private String pickSortByTypeDescription(SortColumnType sortType) {
        String result;
        switch (sortType) {
            case START_DATE:
                // Only START_DATE has a translated label; any other constant falls back to its raw
                // name.
                result = Language.trans(R.string.ActivityDetails_StartDateTime_L);
                break;
            default:
                result = sortType.name();
                break;
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when neither filter is set; the sort choice does not count.
        return approvalDecisionStatus == null
                && !isMine;
    }

    @Override
    public void clearAllFilteringProperties() {
        approvalDecisionStatus = null;
        isMine = false;
    }

    /**
     * Returns a WHERE fragment whose parts are joined through checkAndSeparator, or an empty
     * string when neither filter applies.
     */
    @Override
    public String getFilterResultStmt() {
        StringBuilder result = new StringBuilder();

        if (approvalDecisionStatus != null) {
            BaseFilterEntity.checkAndSeparator(result);
            String status = DTOApproval.pickDecisionStatus(approvalDecisionStatus);
            String approval = DBUtilities.getReguarTableName(DTOApproval.class);

            // EMPTY means efforts with no approval row at all, so it uses NOT IN against approvals
            // of type TIMEEFFORT instead of matching a decision status.
            if (status.equals("EMPTY")) {
                result.append(DBUtilities.getReguarTableName(DTOTimeEffort.class)).append(".").append("id");
                result.append(" not in (select ").append(approval).append(".").append("objectId");
                result.append(" from ").append(approval).append(" where ").append(approval).append(".").append("objectType");
                result.append(" = 'TIMEEFFORT')");
            } else {
                // Otherwise an effort must have a TIMEEFFORT approval whose decisionStatus is in
                // the quoted list, e.g. statuses A and B give "... decisionStatus in ('A','B'))",
                // the last parenthesis closing the subquery.
                result.append(DBUtilities.getReguarTableName(DTOTimeEffort.class)).append(".").append("id");
                result.append(" in (select ").append(approval).append(".").append("objectId");
                result.append(" from ").append(approval).append(" where ").append(approval).append(".").append("objectType");
                result.append(" = 'TIMEEFFORT' and ").append(approval).append(".").append("decisionStatus");
                result.append(" in ").append(pickPredicateForSelectedStatuses()).append(')');
            }
        }

        // Skipped when no profile is loaded, so the "mine" flag then has no effect on the query.
        if (isMine && GalderelApplication.profileObject != null) {
            BaseFilterEntity.checkAndSeparator(result);
            // The user id is inserted as a single-quoted literal compared against createPerson.
            result.append("createPerson = '" + GalderelApplication.profileObject.getErpUserId() + "'");
        }

        return result.toString();
    }

    /**
     * Builds a parenthesised, comma-separated list of single-quoted values: statuses X, Y and Z
     * yield ('X','Y','Z'), and an empty list yields ().
     */
    @NonNull
    private String pickPredicateForSelectedStatuses() {
        List<String> statuses = DTOApproval.pickStatusesForFiltering(approvalDecisionStatus);
        StringBuilder predicate = new StringBuilder();
        predicate.append('(');
        int count = statuses.size();
        for (int i = 0; i < count; i++) {
            String status = statuses.get(i);
            predicate.append('\'').append(status).append('\'');
            // Adds a comma only between items, never after the last one.
            if (i < count - 1) {
                predicate.append(",");
            }
        }
        predicate.append(')');
        return predicate.toString();
    }

    /**
     * Resolves the stored constant name to its column, e.g. START_DATE descending gives
     * "startDateTime COLLATE NOCASE DESC".
     */
    @Override
    public String getSortResultStmt() {
        return SortColumnType.valueOf(getSortByType()).getDbColumnName() + " COLLATE NOCASE " + getSortType().name();
    }

    @Override
    public @Nullable String pickSortByTypeDescription() {
        return pickSortByTypeDescription(SortColumnType.valueOf(getSortByType()));
    }

    /**
     * The write order here must mirror the Parcel constructor, or fields are read back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(approvalDecisionStatus);
        dest.writeByte((byte) (isMine ? 1 : 0));
    }

    /**
     * Maps each sortable choice to the database column used in ORDER BY.
     */
    private enum SortColumnType {
        START_DATE("startDateTime");

        private final String dbColumnName;

        SortColumnType(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        public String getDbColumnName() {
            return dbColumnName;
        }
    }
}
