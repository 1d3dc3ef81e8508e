/*
 * Fills the shared journal row with one mileage entry: a type-specific icon, the entry's title
 * text, and the part of its duration inside the holder's current day, as hours and minutes. It
 * also shows the related service call's code and the business partner's detail text. Data comes in
 * through bindObject from the adapter, and the day start comes from JournalListViewHolder.
 */
package com.galderel.android.modules.journal.holders;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dtoData.DTOServiceCallData;
import com.galderel.android.entities.util.JournalUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.extensions.StringExtensions;

public class JournalMileageViewHolder extends JournalListViewHolder {

    public JournalMileageViewHolder(ViewGroup parent, BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<Persistent> listener, long currentDayStart) {
        super(parent, listener, currentDayStart);
    }

    @Override
    protected void bindObject(@NonNull Persistent data, int position) {

        // The cast throws ClassCastException if a non-mileage Persistent reaches this holder.
        DTOMileage item = (DTOMileage) data;
        imageView.setImageResource(item.pickTypeDrawableID());
        titleTextView.setText(item.fetchFromToDes());
        durationTextView.setText(
                TimeUtil.toHHMMFromMillisNoSpace(JournalUtils.calculateDurationInDay(item, getCurrentDayStart()))
        );
        // Tagging with the guid on every bind keeps recycled rows from holding a stale guid.
        durationTextView.setTag(item.realGuid());
        DTOServiceCallData serviceCall = item.getRelatedServiceCall(false);
        String serviceCallCode = null;
        if (serviceCall != null) {
            serviceCallCode = StringExtensions.wrapText(serviceCall.getCode());
        }
        serviceCallIdTextView.setText(serviceCallCode);
        DTOBusinessPartner BPartner = item.fetchBusinessPartner();
        // Both branches set the description. A missing partner therefore blanks it instead of
        // leaving the previous row's partner text.
        if (BPartner == null) {
            descriptionTextView.setText(null);
        } else {
            descriptionTextView.setText(BPartner.fetchDetailDescribe());
        }
    }
}
