/*
 * Pairs an item reference with a decimal quantity. readFromStream and writeToStream exchange it as
 * an object with an item id and a quantity. writeToParcel and the Parcel constructor carry the
 * item as a Parcelable and the quantity as a Serializable, and getGetConvertToJsonFields names the
 * same two keys. equals and hashCode are both built on those two fields.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.sync.IConvertToJsonFieldProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The Inventory Item represents an item in an Inventory
 */
public class InventoryItem implements IStreamParser, Serializable, IConvertToJsonFieldProvider
{
    private static final long serialVersionUID = 1L;
    public static final String ITEM_STRING = "item";
    public static final String QUANTITY_STRING = "quantity";

    public InventoryItem()
    {
    }

    /**
     * Reads in the order writeToParcel writes: the item first, then the quantity, cast back from
     * Serializable.
     */
    protected InventoryItem(Parcel in){
        item = in.readParcelable(DTOItem.class.getClassLoader());
        quantity = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<InventoryItem> CREATOR = new Parcelable.Creator<InventoryItem>() {
        @Override
        public InventoryItem createFromParcel(Parcel in) {
            return new InventoryItem(in);
        }

        @Override
        public InventoryItem[] newArray(int size) {
            return new InventoryItem[size];
        }
    };

    /*
     * System Defined Field
     */
    public DTOItem item;
    public BigDecimal quantity;

    public void readFromStream(SyncStreamReader in) throws GalderelException
    {
        try
        {
            in.beginObject();
            while (in.hasNext())
            {
                final String name = in.nextName();
                if (name.equalsIgnoreCase(ITEM_STRING))
                {
                    // Only the id is read, so the item built here carries that id and nothing else
                    // from the payload.
                    item = new DTOItem(in.readId());
                }
                else if (name.equalsIgnoreCase(QUANTITY_STRING))
                {
                    // nextBigDecimal keeps the exact decimal text, so 2.50 stays at scale 2 rather
                    // than becoming a binary double.
                    quantity = in.nextBigDecimal();
                }
                else
                {
                    in.skipValue();
                }
            }
            in.endObject();
        }
        catch (IOException e)
        {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public void writeToStream(IStreamWriter out) throws GalderelException
    {
        try
        {
            out.beginObject();
            // Each key is written only when it has a value, and an item whose realGuid fails
            // StringExtensions.isNotNullOrEmpty is left out. An instance with quantity 2.5 and no
            // item writes just {"quantity":2.5}, and reading that back leaves item null.
            if (item != null && StringExtensions.isNotNullOrEmpty(item.realGuid()))
            {
                out.name(ITEM_STRING)
           .writeId(item.realGuid());
            }
            if (quantity != null)
            {
                out.name(QUANTITY_STRING)
           .value(quantity);
            }
            out.endObject();
        }
        catch (IOException e)
        {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * To check if 2 inventory items are the same.
     */
    @Override
    public boolean equals(Object o)
    {

        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final InventoryItem other = (InventoryItem) o;
        return (item == null ? other.item == null : item.equals(other.item))
                && (quantity == null ? other.quantity == null : quantity.equals(other.quantity));
    }

    @NotNull
    @Override
    public Set<String> getGetConvertToJsonFields() {
        // Builds a new set on every call, so callers may change the result without affecting
        // others.
        return new HashSet<>(Arrays.asList(ITEM_STRING,QUANTITY_STRING));
    }

    /**
     * @return DTOItem ->The system field
     */
    public DTOItem getItem()
    {
        return item;
    }

    /**
     * @param item ->The system field
     */
    public void setItem(DTOItem item)
    {
        this.item = item;
    }

    /**
     * @return BigDecimal ->The quantity
     */
    public BigDecimal getQuantity()
    {
        return quantity;
    }

    /**
     * @param quantity ->The quantity
     */
    public void setQuantity(BigDecimal quantity)
    {
        this.quantity = quantity;
    }

    /**
     * Overrides Object.hashCode over the same two fields as equals, starting from a seed of 23, so
     * items equal under equals feed identical inputs.
     */
    public int hashCode() {
        int result = 23;
        result = HashCodeUtil.hash(result, getItem());
        result = HashCodeUtil.hash(result, getQuantity());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, flags);
        dest.writeSerializable(quantity);
    }
}
