/*
 * Fills the shared journal row with one time-effort entry: its type icon, its title text, and the
 * part of its duration that falls within the holder's current day, shown as hours and minutes. It
 * also shows the related service call's code and the entry's remarks. JournalListViewHolder
 * supplies the row views and the day start, and the adapter passes each entry in through
 * bindObject.
 */
package com.galderel.android.modules.journal.holders;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dtoData.DTOServiceCallData;
import com.galderel.android.entities.util.JournalUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.extensions.StringExtensions;

public class JournalEffortViewHolder extends JournalListViewHolder {

    public JournalEffortViewHolder(ViewGroup parent, BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<Persistent> listener, long currentDayStart) {
        super(parent, listener, currentDayStart);
    }

    @Override
    protected void bindObject(@NonNull Persistent data, int position) {

        // The cast throws ClassCastException if any other Persistent type is routed to this
        // holder.
        DTOTimeEffort item = (DTOTimeEffort) data;
        imageView.setImageResource(item.resolveObjectTypeImageRes());
        titleTextView.setText(item.fetchObjectListNameDes());

        durationTextView.setText(
                TimeUtil.toHHMMFromMillisNoSpace(JournalUtils.calculateDurationInDay(item, getCurrentDayStart()))
        );
        // The guid tag is replaced on every bind, so a recycled row never carries the previous
        // entry's guid.
        durationTextView.setTag(item.realGuid());
        DTOServiceCallData serviceCall = item.getRelatedServiceCall(false);
        String serviceCallCode = null;
        if (serviceCall != null) {
            serviceCallCode = StringExtensions.wrapText(serviceCall.getCode());
        }
        // With no related service call this sets null, which clears any code left in the row from
        // an earlier binding.
        serviceCallIdTextView.setText(serviceCallCode);
        descriptionTextView.setText(item.getRemarks());
    }
}
