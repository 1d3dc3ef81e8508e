/*
 * Fragment that shows a fixed layout for an attachment preview, with no state or behaviour of its
 * own; newInstance attaches an empty argument bundle, and onCreateView only inflates the layout
 * without attaching it to the container.
 */
package com.galderel.android.modules.reportPreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sap.fsm.R;

public class UnknownPreviewFragment extends Fragment {

    public static UnknownPreviewFragment newInstance() {
        Bundle args = new Bundle();
        UnknownPreviewFragment fragment = new UnknownPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attachment_unknown, container, false);
    }
}
