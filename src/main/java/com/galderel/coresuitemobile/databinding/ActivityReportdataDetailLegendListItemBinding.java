/*
 * Binds one legend row's views (a color view, a name text view and a value text view) to final
 * fields. Both inflate overloads build the row from activity_reportdata_detail_legend_list_item
 * and pass it to bind. bind fetches each child by id in order and throws a NullPointerException
 * naming the first id it cannot find. The object holds only these references, and getRoot returns
 * the row's top LinearLayout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityReportdataDetailLegendListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a plain View because bind fetches it with no narrower type; like the text views, it
     * is stored only after a non-null check.
     */
    @NonNull
    public final View colorView;

    @NonNull
    public final CustomFontTextView nameTextView;

    @NonNull
    public final CustomFontTextView valueTextView;

    private ActivityReportdataDetailLegendListItemBinding(@NonNull LinearLayout rootView,
            @NonNull View colorView, @NonNull CustomFontTextView nameTextView,
            @NonNull CustomFontTextView valueTextView) {
        this.rootView = rootView;
        this.colorView = colorView;
        this.nameTextView = nameTextView;
        this.valueTextView = valueTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportdataDetailLegendListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the row is not attached and gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportdataDetailLegendListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a real parent and attachToParent false, the inflater builds layout parameters for
        // that parent's type but leaves the row detached, which suits callers that add the row
        // themselves.
        View root = inflater.inflate(R.layout.activity_reportdata_detail_legend_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportdataDetailLegendListItemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.colorView;
            View colorView = ViewBindings.findChildViewById(rootView, id);
            if (colorView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            CustomFontTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            CustomFontTextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            return new ActivityReportdataDetailLegendListItemBinding((LinearLayout) rootView,
                    colorView, nameTextView, valueTextView);
        }
        // With three lookups, a row that lacks only valueTextView reports a name ending in
        // ":id/valueTextView"; the two views found before it are discarded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
