/*
 * One checklist line, made of a quantity and an item string, that can be sent as a Parcelable,
 * stored through Java serialization, or written into HTML report data. Parcel reading and writing
 * use the same field order, and the report output nests the item in DTOItem's own format.
 */
package com.galderel.android.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.sync.IStreamWriter;

import java.io.IOException;
import java.io.Serializable;

public class ChecklistItem implements Parcelable, Serializable, IHtmlReportDataElement {

    /**
     * Changing this value breaks reading ChecklistItem objects serialized before the change.
     */
    private static final long serialVersionUID = 1;
    private static final String HTML_REPORT_KEY_QUANTITY = "quantity";
    private static final String HTML_REPORT_KEY_ITEM = "item";

    private int quantity;
    private String item;

    /**
     * Rebuilds items through the Parcel constructor, which reads fields in the order writeToParcel
     * wrote them.
     */
    public static final Creator<ChecklistItem> CREATOR = new Creator<ChecklistItem>() {
        @Override
        public ChecklistItem createFromParcel(Parcel in) {
            return new ChecklistItem(in);
        }

        @Override
        public ChecklistItem[] newArray(int size) {
            return new ChecklistItem[size];
        }
    };

    public ChecklistItem(int quantity, String item) {
        this.quantity = quantity;
        this.item = item;
    }

    protected ChecklistItem(Parcel in) {
        // The read order, int and then string, must match writeToParcel, or the fields come back
        // wrong.
        this.quantity = in.readInt();
        this.item = in.readString();
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.quantity);
        dest.writeString(this.item);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter streamWriter) throws IOException, GalderelException {
        // Writes an object such as quantity 2 followed by an item entry; the item is nested, not a
        // plain string.
        streamWriter.beginObject();
        streamWriter.name(HTML_REPORT_KEY_QUANTITY).value(quantity);
        streamWriter.name(HTML_REPORT_KEY_ITEM);
        // The item string is wrapped in a DTOItem so that it is written in DTOItem's report
        // format.
        new DTOItem(item).writeToHtmlReportData(streamWriter);
        streamWriter.endObject();
    }
}
