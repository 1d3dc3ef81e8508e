/*
 * Describes one entry of an extra menu: a label given either as literal text or as a string
 * resource id, an action type, and whether the entry is shown by default. A static table maps
 * types to action-name strings, and several types share the same name. Instances implement
 * Parcelable, writing and reading their fields in one fixed order that subclasses extend by
 * appending their own field, and they also implement Serializable. The nested enum lists every
 * action type with a flag saying whether it is prohibited during background sync.
 */
package com.galderel.android.entities.menuactions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.ParcelableUtils;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class ExtraMenuAction implements Parcelable, Serializable {
    /**
     * Identifies the serialized form for Java serialization; change it when the serialized fields
     * change incompatibly, or old streams may fail to load.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Shared by CHANGE_STATUS, MARK_AS_DRAFT, MARK_AS_READY, OPEN_ACTIVITY and CLOSE_ACTIVITY, so
     * a name lookup cannot tell these types apart.
     */
    private static final String CHANGE_STATUS_ACTION = "action.changeStatus";
    /**
     * Filled once in the static block and only read afterwards; types with no entry, such as
     * SORT_BY_CODE or LOGOUT, map to no action name.
     */
    private static final Map<ExtraMenuActionType, String> EXTRA_MENU_ACTION_TYPES;
    /**
     * Rebuilds an instance through the Parcel constructor, which must read fields in the same
     * order writeToParcel wrote them.
     */
    public static final Creator<ExtraMenuAction> CREATOR = new Creator<ExtraMenuAction>() {
        @Override
        public ExtraMenuAction createFromParcel(Parcel in) {
            return new ExtraMenuAction(in);
        }

        @Override
        public ExtraMenuAction[] newArray(int size) {
            return new ExtraMenuAction[size];
        }
    };

    @StringRes
    private int showContentResId;
    /**
     * Stays null when a resource-id constructor is used, which makes getContentLabel fall back to
     * translating showContentResId.
     */
    private String showContentLabel;
    private ExtraMenuActionType type;
    /**
     * Set only by constructors; the two constructors without the flag default it to true.
     */
    private final boolean isVisibleByDefault;

    static {
        // An EnumMap keeps lookups keyed by ordinal and rejects null keys on put.
        EXTRA_MENU_ACTION_TYPES = new EnumMap<>(ExtraMenuActionType.class);
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_ACTIVITY, "action.createActivity");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_ADDRESS, "action.createAddress");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_ASSIGNMENT, "action.createAssignment");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_EFFORT, "action.createEffort");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_CONTACT, "action.createContact");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_EXPENSE, "action.createExpense");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_MATERIAL, "action.createMaterial");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_MILEAGE, "action.createMileage");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_CHECKLIST, "action.createChecklist");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_SIGNATURE, "action.createSignature");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_SALESOPPORTUNITY, "action.createSalesOpportunity");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_SALESORDER, "action.createSalesOrder");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_SALESQUOTATION, "action.createSalesQuotation");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_SERVICECALL, "action.createServiceCall");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_COMPETITOR, "action.createCompetitor");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.DELETE, "action.delete");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.PRINT_AND_SEND, "action.printAndSend");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.EDIT, "action.edit");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.ADD_TO_ADDRESSBOOK, "action.addToAddressBook");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.WEB_CONTAINER, "action.webContainer");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.SEND_AS_EMAIL, "action.sendAsEmail");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.HANDOVER, "action.handOver");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.TAKEOVER, "action.takeOver");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.HANDOVER_CREW_LEAD, "action.handOverCrewLead");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.REJECT_ASSIGNMENT, "action.rejectAssignment");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CHANGE_STATUS, CHANGE_STATUS_ACTION);
        // Marking as draft or ready reuses the change-status action name.
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.MARK_AS_DRAFT, CHANGE_STATUS_ACTION);
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.MARK_AS_READY, CHANGE_STATUS_ACTION);
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.REQUEST_PRICES, "action.requestPrices");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.DUPLICATE, "action.duplicate");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_MATERIALS, "action.createMaterials");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.ATTACH, "action.attach");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.SETTINGS, "action.settings");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.REPORT_VIEW, "action.reportView");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.ASSIGN_CHECKLIST, "action.checklistAssignment");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.OPEN_ACTIVITY, CHANGE_STATUS_ACTION);
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CLOSE_ACTIVITY, CHANGE_STATUS_ACTION);
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CLOSE_ASSIGNMENT, "action.closeAssignment");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.WORKFLOW_STEP, "action.workflowStep");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.FOLLOW_UP, "action.createFollowUp");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CHECKOUT, "action.createCheckout");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CHECK_IN, "action.createCheckIn");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.ACTIVITY_FEEDBACK, "action.createActivityFeedback");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.EXPORT_TO_CALENDAR, "action.exportToCalendar");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.OPEN_IN_MAPS, "action.openInMaps");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.EHS_OVERVIEW, "action.ehsOverview");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.ATTACHMENTS, "action.createAttachment");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.CREATE_PURCHASE_ORDER, "action.createPurchaseOrder");
        // Shares its name with WORKFLOW_STEP, so both types resolve to the same action string.
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.ASSIGNMENT_STATUS, "action.workflowStep");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.RESET_CHECKLIST, "action.reset");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.RESET_CHECKLIST_CHAPTER, "action.resetChapter");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.PREFILL, "action.prefill");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.HANDOVER_TO_PERSON, "action.handoverToPerson");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.HANDOVER_TO_TEAM, "action.handoverToTeam");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.TAKE, "action.take");
        EXTRA_MENU_ACTION_TYPES.put(ExtraMenuActionType.SAVE_TO_FAVORITES, "action.saveAsFavourite");
    }

    /**
     * Takes a literal label; showContentResId keeps its default of 0.
     */
    public ExtraMenuAction(String showContentLabel, ExtraMenuActionType type) {
        this.showContentLabel = showContentLabel;
        this.type = type;
        this.isVisibleByDefault = true;
    }

    public ExtraMenuAction(@StringRes int showContentId, ExtraMenuActionType type,
                           boolean isVisibleByDefault) {
        this.showContentResId = showContentId;
        this.type = type;
        this.isVisibleByDefault = isVisibleByDefault;
    }

    public ExtraMenuAction(@StringRes int showContentId, ExtraMenuActionType type) {
        this.showContentResId = showContentId;
        this.type = type;
        this.isVisibleByDefault = true;
    }

    /**
     * Reads fields in writeToParcel's exact order: resource id, label, type ordinal, visibility
     * flag. A stored -1 restores a null type; any other value indexes values(), so both sides must
     * use the same enum constant order.
     */
    protected ExtraMenuAction(Parcel in) {
        showContentResId = in.readInt();
        showContentLabel = in.readString();
        final int tmpType = in.readInt();
        type = tmpType == -1 ? null : ExtraMenuActionType.values()[tmpType];
        isVisibleByDefault = ParcelableUtils.readBoolean(in);
    }

    @NonNull
    public String getContentLabel() {
        // A literal label wins over the resource id even when both are set.
        String result = showContentLabel;
        if (result == null) {
            result = Language.trans(showContentResId);
        }
        // The result is never null: when there is no label and the translation also returns null,
        // an empty string is returned.
        return result == null ? "" : result;
    }

    /**
     * Null when the type has no entry in EXTRA_MENU_ACTION_TYPES.
     */
    @Nullable
    public String getActionName() {
        return getActionName(type);
    }

    public boolean isVisibleByDefault() {
        return isVisibleByDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showContentResId);
        dest.writeString(showContentLabel);
        // Writes the ordinal rather than the name, so reordering or inserting enum constants
        // changes how parcels map back to types. A null type is encoded as -1.
        dest.writeInt(type == null ? -1 : type.ordinal());
        // Goes through ParcelableUtils so the matching readBoolean in the Parcel constructor
        // decodes the same encoding.
        ParcelableUtils.writeBoolean(dest, isVisibleByDefault);
    }

    public ExtraMenuActionType getType() {
        return type;
    }

    /**
     * type is the only mutable field; changing it also changes what getActionName returns.
     */
    public void setType(ExtraMenuActionType type) {
        this.type = type;
    }

    /**
     * Static lookup, usable without an instance. For example, DELETE gives "action.delete",
     * MARK_AS_READY gives the shared change-status name, and EXPAND_ALL gives null.
     */
    @Nullable
    public static String getActionName(@NonNull ExtraMenuActionType extraMenuActionType) {
        return EXTRA_MENU_ACTION_TYPES.get(extraMenuActionType);
    }

    /**
     * Constant order is part of the parcel format, because writeToParcel stores ordinals; add new
     * constants at the end to keep existing ordinals stable.
     */
    public enum ExtraMenuActionType {

        SORT_BY_CODE(false),
        SORT_BY_NAME(false),
        SORT_BY_DEFAULT(false),
        ATTACHMENTS(false),
        DELETE(true),
        EDIT(true),
        CREATE_EFFORT(true),
        CREATE_MATERIAL(true),
        CREATE_MATERIALS(true),
        CREATE_EXPENSE(true),
        CREATE_MILEAGE(true),
        FOLLOW_UP(true),
        SEND_AS_EMAIL(false),
        EXPORT_TO_CALENDAR(false),
        CLOSE_ACTIVITY(true),
        OPEN_ACTIVITY(true),
        CREATE_ACTIVITY(true),
        ADD_TO_ADDRESSBOOK(false),
        OPEN_IN_MAPS(false),
        ADD_CONTACT(false),
        ADD_ADDRESS(false),
        CREATE_ADDRESS(true),
        CREATE_CONTACT(true),
        MARK_AS_READY(true),
        MARK_AS_DRAFT(true),
        REQUEST_PRICES(true),
        DUPLICATE(true),
        COPY_TO_SALESORDER(true),
        SAVE_TO_FAVORITES(false),
        CREATE_SERVICECALL(true),
        CREATE_SALESORDER(true),
        CREATE_SALESQUOTATION(true),
        CREATE_SALESOPPORTUNITY(true),
        CREATE_SIGNATURE(true),
        PRINT_AND_SEND(true),
        CREATE_CHECKLIST(true),
        CLOSE_CHECKLIST(true),
        RESET_CHECKLIST(true),
        RESET_CHECKLIST_CHAPTER(true),
        CHOOSE_COMPANY(true),
        CHANGE_PASSWORD(true),
        SETTINGS(true),
        CONTACT_SUPPORT(false),
        LOGOUT(true),
        TEST(false),
        EXPORT(false),
        ASSIGNMENT_STATUS(false),
        CHECKOUT(true),
        CHECK_IN(true),
        ASSIGN_CHECKLIST(true),
        PREFILL(true),
        ACTIVITY_FEEDBACK(true),
        CREATE_COMPETITOR(true),
        CREATE_ASSIGNMENT(true),
        WEB_CONTAINER(false),
        HANDOVER(true),
        TAKEOVER(true),
        REJECT_ASSIGNMENT(true),
        CREATE_PURCHASE_ORDER(true),
        CHANGE_STATUS(true),
        WORKFLOW_STEP(true),
        ATTACH(true),
        REPORT_VIEW_PRINT(true),
        REPORT_VIEW(true),
        EHS_OVERVIEW(false),
        EXPAND_ALL(false),
        CREATE_USED_TOOL(true),
        HANDOVER_TO_TEAM(true),
        HANDOVER_TO_PERSON(true),
        TAKE(true),
        SORT_BY_EXTERNAL_ID(false),
        CLOSE_ASSIGNMENT(true),
        HANDOVER_CREW_LEAD(true),
        ;
        /**
         * Fixed per constant by its constructor argument; for example, DELETE is true and
         * SORT_BY_NAME is false.
         */
        public final boolean isProhibitedDuringBackgroundSync;

        ExtraMenuActionType(boolean isProhibitedDuringBackgroundSync) {
            this.isProhibitedDuringBackgroundSync = isProhibitedDuringBackgroundSync;
        }
    }
}
