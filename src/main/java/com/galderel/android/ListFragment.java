package com.galderel.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sap.fsm.R;

/**
 * Base fragment showing a list of items with an optional header.
 * This class is not providing any strict contracts.
 *
 */
@SuppressWarnings("WeakerAccess")
public class ListFragment extends BaseFragment {
    /**
     * Both views stay null until onViewCreated has run, so the getters return null before then.
     */
    private ListView itemsView;
    private TextView itemHeaderView;

    public ListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The layout must contain android.R.id.list, android.R.id.empty and R.id.list_header,
        // which onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout without android.R.id.list makes the next call throw a NullPointerException.
        itemsView = view.findViewById(android.R.id.list);
        View emptyView = view.findViewById(android.R.id.empty);
        // The empty view is shown by the ListView whenever its adapter has no items.
        itemsView.setEmptyView(emptyView);
        itemHeaderView = view.findViewById(R.id.list_header);
    }

    /**
     * Provides access to the list view to inflate items with objects.
     * It simplifies sub classes, so they don't need to implement {@link #onViewCreated(View, Bundle)}.
     * @return Current items view.
     */
    protected final ListView getItemsView() { return itemsView; }

    /**
     * Provides access to the item header view.
     * It simplifies sub classes, so they don't need to implement {@link #onViewCreated(View, Bundle)}.
     * @return Current item header view.
     */
    protected final TextView getItemHeaderView() { return itemHeaderView; }
}
