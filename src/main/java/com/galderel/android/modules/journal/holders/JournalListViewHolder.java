/*
 * Base for the journal's entry rows. It inflates one shared list item layout and looks up the
 * icon, title, description, duration and service call views once, in the constructor. It also
 * keeps the start of the day being shown. Subclasses fill those views in bindObject and read the
 * day start through getCurrentDayStart so that durations are clipped to that day.
 */
package com.galderel.android.modules.journal.holders;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.galderel.R;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.text.CustomFontTextView;

public abstract class JournalListViewHolder extends BaseRecyclerListViewHolder<Persistent> {

    protected final ImageView imageView;
    protected final CustomFontTextView titleTextView;
    protected final CustomFontTextView descriptionTextView;
    protected final CustomFontTextView durationTextView;
    protected final CustomFontTextView serviceCallIdTextView;
    /**
     * Not final because setCurrentDayStart may change it after construction. It is read only while
     * binding, so rows already on screen keep their old durations until they are bound again.
     */
    private long currentDayStart;

    public JournalListViewHolder(ViewGroup group, BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<Persistent> listener, long currentDayStart) {
        super(com.sap.fsm.R.layout.module_journal_list_item, group, listener);
        this.imageView = itemView.findViewById(R.id.image);
        this.titleTextView = itemView.findViewById(com.sap.fsm.R.id.titleTextView);
        this.descriptionTextView = itemView.findViewById(com.sap.fsm.R.id.descriptionTextView);
        this.durationTextView = itemView.findViewById(com.sap.fsm.R.id.durationTextView);
        this.serviceCallIdTextView = itemView.findViewById(com.sap.fsm.R.id.serviceCallIdTextView);
        this.currentDayStart = currentDayStart;
    }

    long getCurrentDayStart() {
        return currentDayStart;
    }

    public void setCurrentDayStart(long currentDayStart) {
        this.currentDayStart = currentDayStart;
    }
}
