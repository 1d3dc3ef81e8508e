/*
 * Models a production order that is parsed from a sync stream and shown in lists and detail views.
 * readFromStream keeps the item and business partner as id-only stubs. fetchDetailDescribe and
 * fetchDescriptionName later read the item's name translations from that item. The private status
 * enum drives both the planned-orders filter and pickStatusTransformation, which turns a raw
 * status into a translated label. The fetch*Stmt(s) helpers supply filter and sort clauses for
 * queries on this entity.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dtoData.DTOProductionOrderData;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOProductionOrder extends DTOProductionOrderData {

    public static final String CODE_STRING = "code";
    public static final String ITEM_STRING = "item";
    public static final String ORDERDATE_STRING = "orderDate";
    public static final String ORDERDATETIMEZONE_STRING = "orderDateTimeZone";
    public static final String BUSINESSPARTNER_STRING = "businessPartner";
    public static final String STATUS_STRING = "status";
    public static final Parcelable.Creator<DTOProductionOrder> CREATOR = new Parcelable.Creator<DTOProductionOrder>() {
        @Override
        public DTOProductionOrder createFromParcel(Parcel in) {
            return new DTOProductionOrder(in);
        }

        @Override
        public DTOProductionOrder[] newArray(int size) {
            return new DTOProductionOrder[size];
        }
    };
    private static final long serialVersionUID = 1L;

    public DTOProductionOrder() {
        super();
    }

    public DTOProductionOrder(String id) {
        super(id);
    }

    protected DTOProductionOrder(Parcel in) {
        super(in);
    }

    /**
     * Filter for orders whose status equals the exact enum name PLANNED, combined with the clause
     * that excludes deleted DTOs.
     */
    public static String fetchFiltePlannedStmt() {
        return FilterUtils.addExcludeDeletedDtosFilter(FilterUtils.addEqualExpression(STATUS_STRING,
                ProductionOrderStatusTypes.PLANNED.name()));
    }

    public String pickStatusTransformation() {
        return DTOProductionOrder.pickStatusTransformation(getStatus());
    }

    /**
     * Maps a status value to its translated label, matching case-insensitively by upper-casing
     * first. A missing value or one that is not one of the four known statuses is returned as is.
     */
    public static String pickStatusTransformation(String val) {
        // Example: "released" becomes "RELEASED", matches RELEASED and yields its translated
        // label, while "ON_HOLD" matches nothing and comes back unchanged. The loop does not
        // break, but enum names are unique, so at most one type can match.
        String upperVal = StringExtensions.toUpperCase(val, false);
        ProductionOrderStatusTypes status = null;
        for (ProductionOrderStatusTypes type : ProductionOrderStatusTypes.values()) {
            if (type.name().equals(upperVal)) {
                status = type;
            }
        }
        if (status == null) {
            return val;
        }
        switch (status) {
            case PLANNED:
                return Language.trans(R.string.ProductionOrderStatus_PLANNED);
            case RELEASED:
                return Language.trans(R.string.ProductionOrderStatus_RELEASED);
            case CLOSED:
                return Language.trans(R.string.ProductionOrderStatus_CLOSED);
            case CANCELLED:
                return Language.trans(R.string.ProductionOrderStatus_CANCELLED);
            // Needed so every path returns a value; none of the four constants reaches it.
            default:
                return val;
        }
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String objName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                // The parent gets first claim on each field, and a consumed field skips the
                // branches below.
                if (super.readFromStream(reader, nextName)) {
                    continue;
                }
                if (nextName.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (nextName.equals(BUSINESSPARTNER_STRING)) {
                    // Business partner and item arrive as ids only, so stub DTOs holding just that
                    // id are stored.
                    setBusinessPartner(new DTOBusinessPartner(reader.readId()));
                } else if (nextName.equals(ITEM_STRING)) {
                    setItem(new DTOItem(reader.readId()));
                } else if (nextName.equals(ORDERDATE_STRING)) {
                    // The order date is read with the true flag of readNextDateTime, and the
                    // stored time zone is reset to 0 each time the field appears.
                    setOrderDate(reader.readNextDateTime(true));
                    setOrderDateTimeZone(0);
                } else if (nextName.equals(STATUS_STRING)) {
                    setStatus(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        // Returns null when there is no item. Otherwise it returns the translated item name with "
        // - " in front so it can follow the code, e.g. "Pump" becomes " - Pump". A null or empty
        // translation is returned without the prefix.
        String name = null;
        if (getItem() != null) {
            name = Language.trans(getItem().getNameTranslations(), getItem().getName());

            if(StringExtensions.isNotNullOrEmpty(name)) {
                name = String.format(" - %s", name);
            }
        }
        return name;
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.ProductionOrder_Title_L);
    }

    @Override
    public String fetchDetailDescribe() {
        // Builds "code - item name". Code "PO-7" with item "Pump" gives "PO-7 - Pump", and an item
        // with no code gives " - Pump". When both are missing, the translated production order
        // title is returned instead.
        StringBuilder desc = new StringBuilder();

        if (StringExtensions.isNotNullOrEmpty(getCode())) {
            desc.append(getCode());
        }
        if (getItem() != null) {
            String nameTrans = Language.trans(getItem().getNameTranslations(), getItem().getName());
            if(StringExtensions.isNotNullOrEmpty(nameTrans)) {
                desc.append(" - ").append(nameTrans);
            }
        }

        return JavaUtils.isNullOrEmptyString(desc.toString()) ? Language.trans(R.string.ProductionOrder_Title_L) : desc.toString();
    }

    /**
     * Orders by createDateTime ascending; fetchSortStmts instead orders by code without case.
     */
    public static String fetchSortStmt() {
        return "createDateTime ASC ";
    }

    public static String fetchSortStmts() {
        return CODE_STRING + " COLLATE NOCASE ASC";
    }

    /**
     * The four statuses known to the planned filter and the label mapping; any other status text
     * is passed through unchanged.
     */
    private enum ProductionOrderStatusTypes {PLANNED, RELEASED, CLOSED, CANCELLED}
}
