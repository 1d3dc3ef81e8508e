package com.galderel.android.async.lists;

import com.galderel.android.database.itf.Persistent;

import java.util.List;

/**
 *
 * @param <I> Type of List items
 * @param <D> Type of summary data
 */
public class ListWithSummaryLoadingResponse<I extends Persistent, D> extends ListLoadingResponse<I> {

    /**
     * Extra data loaded with the list; its type is set by the caller.
     */
    public final D summaryData;

    public ListWithSummaryLoadingResponse(List<I> list, D summaryData) {
        super(list);
        this.summaryData = summaryData;
    }
}
