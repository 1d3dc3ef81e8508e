/*
 * Holds one competitor product record and converts it to and from the sync JSON stream, rebuilds
 * it from a Parcel, and answers the app's save, edit, delete and screen-routing questions. Reading
 * and writing both delegate to the superclass first: on read, the superclass may claim each field
 * name before this class looks at it, and on write, the superclass fields are emitted before the
 * local ones. References to the business partner and the competitor travel as ids only, and on
 * read they become objects built from just that id. getCreationInstance produces a fresh record
 * for a given business partner that canBeSaved will only accept once a competitor is set.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.dtoData.DTOCompetitorProductData;
import com.galderel.android.modules.competitor.product.CompetitorProductDetailContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.math.BigDecimal;

public class DTOCompetitorProduct extends DTOCompetitorProductData {

    public DTOCompetitorProduct() {
    }

    public DTOCompetitorProduct(String id) {
        super(id);
    }

    private static final long serialVersionUID = 1L;

    // setter method names of the single attributes
    public static final String SET_PRODUCT_METHOD = "setProduct";
    public static final String SET_REMARKS_METHOD = "setRemarks";
    public static final String SET_MODEL_METHOD = "setModel";
    public static final String SET_QUANTITY_METHOD = "setQuantity";
    public static final String SET_COMPETITOR_METHOD = "setCompetitor";

    protected DTOCompetitorProduct(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        boolean success;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (!super.readFromStream(reader, name)) {
                    switch (name) {
                        case "product":
                            setProduct(reader.nextString());
                            break;
                        case "remarks":
                            setRemarks(reader.nextString());
                            break;
                        case "model":
                            setModel(reader.nextString());
                            break;
                        case "quantity":
                            setQuantity(reader.nextBigDecimal());
                            break;
                        case "businessPartner":
                            // Only the id is filled on these related objects, and their other
                            // fields are left unset here.
                            setBusinessPartner(new DTOBusinessPartner(reader.readId()));
                            break;
                        case "competitor":
                            setCompetitor(new DTOCompetitor(reader.readId()));
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }
            reader.endObject();
            success = true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        return success;
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            if (StringExtensions.isNotNullOrEmpty(getProduct())) {
                writer.name("product").value(getProduct());
            }
            if (StringExtensions.isNotNullOrEmpty(getRemarks())) {
                writer.name("remarks").value(getRemarks());
            }
            if (StringExtensions.isNotNullOrEmpty(getModel())) {
                writer.name("model").value(getModel());
            }
            if (getQuantity() != null) {
                writer.name("quantity").value(getQuantity());
            }
            if (getBusinessPartner() != null && StringExtensions.isNotNullOrEmpty(getBusinessPartner().realGuid())) {
                writer.name("businessPartner").writeId(getBusinessPartner().realGuid());
            }
            if (getCompetitor() != null && StringExtensions.isNotNullOrEmpty(getCompetitor().realGuid())) {
                writer.name("competitor").writeId(getCompetitor().realGuid());
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * createFromParcel goes through the protected Parcel constructor, which hands everything to
     * the superclass, so the superclass defines what a parcel holds.
     */
    public static final Parcelable.Creator<DTOCompetitorProduct> CREATOR =
            new Parcelable.Creator<DTOCompetitorProduct>() {
                @Override
                public DTOCompetitorProduct createFromParcel(Parcel in) {
                    return new DTOCompetitorProduct(in);
                }

                @Override
                public DTOCompetitorProduct[] newArray(int size) {
                    return new DTOCompetitorProduct[size];
                }
            };

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> entityClass,
                                                           String businessPartnerId) {
        // Builds a new record with a freshly generated id, the current time and default ISO 8601
        // time zone as creation stamp, and the owning business partner. The creator is set from
        // the profile's ERP user id only when a profile object exists. The final cast to T is
        // unchecked, so callers must ask for a type this class can be assigned to.
        DTOCompetitorProduct dtoCompetitorProduct = new DTOCompetitorProduct();

        dtoCompetitorProduct.setId(IDHelper.generateNew());
        dtoCompetitorProduct.setCreateDateTime(TimeUtil.getCurrentTime());
        dtoCompetitorProduct.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
        if (GalderelApplication.profileObject != null) {
            dtoCompetitorProduct.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
        }
        dtoCompetitorProduct.setBusinessPartner(new DTOBusinessPartner(businessPartnerId));

        return (T) dtoCompetitorProduct;
    }

    @Override
    public boolean canBeSaved() {
        // Saving needs both references present and no mandatory user-defined field left empty.
        return getBusinessPartner() != null && getCompetitor() != null && !hasEmptyMandatoryUdfValues();
    }

    @Override
    public boolean canBeDeleted() {
        return canBeEdited();
    }

    @Override
    public boolean canBeEdited() {
        // A record whose lastChanged is 0 is editable without any permission check. Otherwise the
        // permission lookup decides. canBeDeleted reuses this same rule.
        return getLastChanged() == 0L || GalderelApplication.getPermissions().getEditPermissionOfDTO(this);
    }

    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();
        // Related objects are removed by the superclass before this record itself is deleted from
        // the repository.
        RepositoryProvider.getRepository().deleteObj(this);
    }

    public static String fetchSortByDateStms() {
        // Sort clause that puts the newest creation first.
        return "createDateTime DESC";
    }

    public void setQuantity(final String quantity) {
        // Text such as "12.5" becomes BigDecimal 12.5, and null or empty text clears the quantity
        // to null. Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        setQuantity(StringExtensions.isNotNullOrEmpty(quantity) ? new BigDecimal(quantity) : null);
    }

    @Nullable
    public String getQuantityText() {
        if (getQuantity() != null) {
            // longValue drops the fraction, so 12.7 is shown as "12" and -3.9 as "-3".
            return String.valueOf(getQuantity().longValue());
        }
        return null;
    }

    public String getCompetitorName() {
        return getCompetitor() != null ? getCompetitor().getName() : null;
    }

    public String getCompetitorId() {
        return getCompetitor() != null ? getCompetitor().realGuid() : null;
    }

    public String getBpName() {
        return getBusinessPartner() != null ? getBusinessPartner().getName() : null;
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        // Opening a record from a list routes to this activity.
        return CompetitorProductDetailContainer.class;
    }

    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        // A null or blank product name falls back to the record id, so the conflict title is never
        // empty while an id exists. The model may be null.
        String title = StringExtensions.isNotNullNorBlank(getProduct()) ? getProduct() : getId();

        return new ErrorResolutionData(title, getModel());
    }
}
