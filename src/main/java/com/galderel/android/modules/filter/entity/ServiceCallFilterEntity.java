/*
 * Holds the user's filter and sort choices for the service call list and turns them into SQL-style
 * WHERE and ORDER BY fragments. The filter values are an own-calls flag, picked reference objects,
 * a list of statuses, a priority string and the inherited attachment and checklist options.
 * getFilterResultStmt appends one clause per set value, using a direct column match, a code match,
 * an association-table lookup by GUID or an OR group for statuses. The sort key is kept in the
 * base class as a private SortColumnType constant name, which is mapped to a column and a numeric
 * flag when the ORDER BY fragment is built. Instances are passed as Parcelables, so the Parcel
 * constructor and writeToParcel must handle fields in the same order.
 */
package com.galderel.android.modules.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCallOrigin;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceCallFilterEntity extends BaseFilterEntity {
    private static final long serialVersionUID = 3L;
    private boolean isMine;
    private DTOBusinessPartner businessPartner;
    private DTOEquipment equipment;
    /**
     * Any number of statuses can be chosen; getStatusesFilterStmt matches a call that has any one
     * of them.
     */
    private List<DTOServiceCallStatus> statuses;
    /**
     * Raw priority value, compared directly against the priority column; pickPriorityDescriptor
     * and getPriorityTransformation turn it into picker options and display text.
     */
    private String priority;
    private DTOServiceCallType type;
    private DTOServiceCallProblemType problemType;
    private DTOServiceCallOrigin origin;
    private DTOPerson responsible;
    private DTOPerson technician;
    private DTOPerson leader;


    public ServiceCallFilterEntity() {
        super();
    }

    /**
     * Reads fields in the same order writeToParcel writes them. statuses comes back as null when a
     * null list was written, so isEmpty still treats that filter as unset.
     */
    protected ServiceCallFilterEntity(Parcel in) {
        super(in);
        isMine = in.readByte() != 0;
        businessPartner = in.readParcelable(DTOBusinessPartner.class.getClassLoader());
        equipment = in.readParcelable(DTOEquipment.class.getClassLoader());
        statuses = in.readArrayList(DTOServiceCallStatus.class.getClassLoader());
        priority = in.readString();
        type = in.readParcelable(DTOServiceCallType.class.getClassLoader());
        problemType = in.readParcelable(DTOServiceCallProblemType.class.getClassLoader());
        origin = in.readParcelable(DTOServiceCallOrigin.class.getClassLoader());
        responsible = in.readParcelable(DTOPerson.class.getClassLoader());
        technician = in.readParcelable(DTOPerson.class.getClassLoader());
        leader = in.readParcelable(DTOPerson.class.getClassLoader());
    }

    public static final Parcelable.Creator<ServiceCallFilterEntity> CREATOR = new Parcelable.Creator<ServiceCallFilterEntity>() {
        @Override
        public ServiceCallFilterEntity createFromParcel(Parcel source) {
            return new ServiceCallFilterEntity(source);
        }

        @Override
        public ServiceCallFilterEntity[] newArray(int size) {
            return new ServiceCallFilterEntity[size];
        }
    };

    public boolean getIsMine() {
        return isMine;
    }

    public void setIsMine(boolean mine) {
        this.isMine = mine;
    }

    public DTOBusinessPartner getBusinessPartner() {
        return businessPartner;
    }

    public void setBusinessPartner(DTOBusinessPartner businessPartner) {
        this.businessPartner = businessPartner;
    }

    public DTOEquipment getEquipment() {
        return equipment;
    }

    public void setEquipment(DTOEquipment equipment) {
        this.equipment = equipment;
    }

    @Nullable
    public List<DTOServiceCallStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(@Nullable List<DTOServiceCallStatus> statuses) {
        this.statuses = statuses;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public DTOServiceCallType getType() {
        return type;
    }

    public void setType(DTOServiceCallType type) {
        this.type = type;
    }

    public DTOServiceCallProblemType getProblemType() {
        return problemType;
    }

    public void setProblemType(DTOServiceCallProblemType problemType) {
        this.problemType = problemType;
    }

    public DTOServiceCallOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(DTOServiceCallOrigin origin) {
        this.origin = origin;
    }

    public DTOPerson getResponsible() {
        return responsible;
    }

    public void setResponsible(DTOPerson responsible) {
        this.responsible = responsible;
    }

    public DTOPerson getTechnician() {
        return technician;
    }

    public void setTechnician(DTOPerson technician) {
        this.technician = technician;
    }

    public DTOPerson getLeader() {
        return leader;
    }

    public void setLeader(DTOPerson leader) {
        this.leader = leader;
    }

    /**
     * These checks ignore case and give false for a null key, unlike SortColumnType.valueOf in
     * getSortResultStmt.
     */
    public boolean isSortByDuedate() {
        return ServiceCallFilterEntity.SortColumnType.Duedate.name().equalsIgnoreCase(getSortByType());
    }

    public boolean isSortByStartDate() {
        return ServiceCallFilterEntity.SortColumnType.Startdate.name().equalsIgnoreCase(getSortByType());
    }

    public boolean isSortByEnddate() {
        return ServiceCallFilterEntity.SortColumnType.Enddate.name().equalsIgnoreCase(getSortByType());
    }

    /**
     * Sorts descending by due date by default, while the opportunity filter defaults to ascending.
     */
    @Override
    public void setUpDefaultSorting() {
        setSortByType(ServiceCallFilterEntity.SortColumnType.Duedate.name());
        setSortType(SortType.DESC);
    }

    /**
     * Field order must mirror the Parcel constructor: the base fields, then isMine as one byte,
     * then the references, statuses and priority in this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isMine ? 1 : 0));
        dest.writeParcelable(businessPartner, flags);
        dest.writeParcelable(equipment, flags);
        dest.writeList(statuses);
        dest.writeString(priority);
        dest.writeParcelable(type, flags);
        dest.writeParcelable(problemType, flags);
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(responsible, flags);
        dest.writeParcelable(technician, flags);
        dest.writeParcelable(leader, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One picker option per SortColumnType in declaration order, five in total, each with its
     * label, its constant name as key and the currently chosen key.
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

    private String pickSortByTypeDescription(SortColumnType sortByType) {
        String description;
        // Each current constant has its own case, so the default branch, which shows the raw
        // constant name, is reached only for a constant added without a case here. Duedate and
        // Startdate reuse strings from the opportunity list.
        switch (sortByType) {
            case Duedate:
                description = Language.trans(R.string.OpportunityList_Order_Due);
                break;
            case Startdate:
                description = Language.trans(R.string.OpportunityList_Order_StartDate);
                break;
            case Enddate:
               description = Language.trans(R.string.CreateActivity_EndDate_L);
                break;
            case Subject:
                description = Language.trans(R.string.ServiceCallDetails_Subject_L);
                break;
            case Code:
                description = Language.trans(R.string.ServiceCallDetails_Code_L);
                break;
            default:
                description = sortByType.name();
                break;

        }
        return description;
    }

    /**
     * True only when isMine is false and JavaUtils.areNull accepts all twelve values, which are
     * the ten filter fields plus the inherited attachment and checklist options.
     */
    @Override
    public boolean isEmpty() {
        return !isMine && JavaUtils.areNull(businessPartner, equipment, statuses, priority, type, problemType, origin, responsible,
                technician, leader,
               attachmentOption, checklistOption);
    }

    /**
     * Assigns the fields directly rather than through the setters, returning every value isEmpty
     * checks to null or false; sorting is untouched.
     */
    @Override
    public void clearAllFilteringProperties() {
        isMine = false;
        businessPartner = null;
        equipment = null;
        statuses = null;
        priority = null;
        type = null;
        problemType = null;
        origin = null;
        responsible = null;
        technician = null;
        leader = null;
        attachmentOption = null;
        checklistOption = null;
    }

    @Override
    public String getFilterResultStmt() {
        final StringBuilder resultStringBuilder = new StringBuilder();

        // The builder is still empty here, so the own-calls clause needs no separator. Every later
        // clause calls checkAndSeparator first, because an earlier clause may or may not have been
        // added. With nothing set, no branch runs and the result is an empty string.
        if (isMine) {
            resultStringBuilder.append(DTOServiceCallUtils.predicateFilterForMine());
        }
        if (businessPartner != null) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(combinateDTOString(businessPartner, "businessPartner"));
        }
        // Equipment, responsibles and technicians are matched through the association table named
        // for DTOServiceCall and that relation, using the picked object's realGuid, rather than
        // through a column on the call itself.
        if (equipment != null) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(DBAssociationUtils.getRelatedTableFilterStmt(
                    DBAssociationUtils.getAssociationTableName(DTOServiceCall.class,
                            "equipments"),
                    equipment.realGuid()
            ));
        }
        // An empty list is skipped here, so no empty parentheses reach the statement.
        if (statuses != null && !statuses.isEmpty()) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(getStatusesFilterStmt());
        }
        if (StringExtensions.isNotNullOrEmpty(priority)) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(combinateRegularString("priority", priority));
        }
        // Type, problem type and origin are matched by the picked object's code against the
        // matching code column.
        if (type != null) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(combinateRegularString("typeCode", type.getCode()));
        }
        if (problemType != null) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(combinateRegularString("problemTypeCode", problemType.getCode()));
        }
        if (origin != null) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(combinateRegularString("originCode", origin.getCode()));
        }
        // Responsible is the only association filter that also requires a non-empty realGuid; a
        // responsible with a null or empty GUID adds no clause.
        Persistent responsiblePerson = responsible;
        if (responsiblePerson != null && StringExtensions.isNotNullOrEmpty(responsiblePerson.realGuid())) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(DBAssociationUtils.getRelatedTableFilterStmt(
                    DBAssociationUtils.getAssociationTableName(DTOServiceCall.class,
                            "responsibles"),
                    responsible.realGuid()
            ));
        }
        if (technician != null) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(DBAssociationUtils.getRelatedTableFilterStmt(
                    DBAssociationUtils.getAssociationTableName(DTOServiceCall.class,
                            "technicians"),
                    technician.realGuid()
            ));
        }
        // Leader, like businessPartner, is matched with combinateDTOString against its own column
        // name.
        if (leader != null) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(combinateDTOString(leader, "leader"));
        }
        if (StringExtensions.isNotNullOrEmpty(attachmentOption)) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(getAttachmentFilterStmt());
        }
        if (StringExtensions.isNotNullOrEmpty(checklistOption)) {
            checkAndSeparator(resultStringBuilder);
            resultStringBuilder.append(getChecklistOptionsFilterStmt());
        }
        return resultStringBuilder.toString();
    }

    /**
     * Wraps one statusCode match per status in parentheses joined by OR, so the group stays a
     * single unit when combined with the other clauses; statuses A and B give "(<A clause> OR <B
     * clause>)". A null or empty list gives an empty string.
     */
    @NonNull
    String getStatusesFilterStmt() {
        String statusesFilterStmt = "";
        if (statuses != null && !statuses.isEmpty()) {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(");
            final int statusesSize = statuses.size();
            for (int i = 0; i < statusesSize; i++) {
                DTOServiceCallStatus status = statuses.get(i);
                stringBuilder.append(combinateRegularString("statusCode", status.getCode()));
                // No OR follows the last element, so a single status yields just that clause in
                // parentheses.
                if (i != statusesSize - 1) {
                    stringBuilder.append(" OR ");
                }
            }
            stringBuilder.append(")");
            statusesFilterStmt = stringBuilder.toString();
        }
        return statusesFilterStmt;
    }

    /**
     * valueOf is case sensitive and throws on a null or unknown key. For Code with ASC the result
     * is "code COLLATE NOCASE *1 ASC", where the *1 makes the expression numeric so codes order by
     * value rather than as text; the other columns get only COLLATE NOCASE.
     */
    @Override
    public String getSortResultStmt() {
        String sortByType = getSortByType();
        if (SortColumnType.valueOf(sortByType).isTypeNumber()) {
            return SortColumnType.valueOf(sortByType).getDbColumnName() + " COLLATE NOCASE *1 " + getSortType().name();
        } else {
            return SortColumnType.valueOf(sortByType).getDbColumnName() + " COLLATE NOCASE " + getSortType().name();
        }
    }

    @Override
    public String pickSortByTypeDescription() {
        return pickSortByTypeDescription(SortColumnType.valueOf(getSortByType()));
    }

    /**
     * Only Code is built with the numeric flag; the rest keep the default false.
     */
    private enum SortColumnType {
        Duedate("dueDateTime"),
        Startdate("startDateTime"),
        Enddate("endDateTime"),
        Subject("subject"),
        Code("code", true);

        SortColumnType(String dbColumnName) {
            this.dbColumnName = dbColumnName;
        }

        SortColumnType(String dbColumnName, boolean isTypeNumber) {
            this.dbColumnName = dbColumnName;
            this.isTypeNumber = isTypeNumber;
        }

        String dbColumnName;
        boolean isTypeNumber;

        public String getDbColumnName() {
            return dbColumnName;
        }

        public boolean isTypeNumber() {
            return isTypeNumber;
        }
    }

    /**
     * Delegates to DTOServiceCallUtils with the current priority, which may be null.
     */
    public ArrayList<TextArrayPickerItem> pickPriorityDescriptor() {
        return DTOServiceCallUtils.getPriorityPickerOptions(priority);

    }

    /**
     * Returns null when no priority is set, an empty string included, so the helper is asked to
     * resolve only non-empty values.
     */
    @Nullable
    public String getPriorityTransformation() {
        String result = null;
        if (StringExtensions.isNotNullOrEmpty(priority)) {
            result = DTOServiceCallUtils.resolvePriorityDisplayText(priority);
        }
        return result;
    }
}
