/*
 * Binds the report detail screen's view tree to typed fields. Both inflate overloads build the
 * tree from activity_reportdata_detail and end in bind, which looks up three graph views and two
 * text views by id in a fixed order and stores them in one immutable object. The first view that
 * cannot be found stops the lookups and is reported by resource name in a NullPointerException.
 * getRoot returns the top LinearLayout for callers to show or add to a parent.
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
import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.GaugeGraph;
import com.echo.holographlibrary.PieGraph;

public final class ActivityReportdataDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public view here, this is set only from bind after a non-null check, so it is
     * never null on a constructed binding.
     */
    @NonNull
    public final BarGraph bargraph;

    @NonNull
    public final GaugeGraph gaugegraph;

    @NonNull
    public final PieGraph piegraph;

    @NonNull
    public final CustomFontTextView subtitleTextView;

    @NonNull
    public final CustomFontTextView titleTextView;

    /**
     * Private so that instances come only from bind, which has already checked each view; the
     * constructor itself checks nothing.
     */
    private ActivityReportdataDetailBinding(@NonNull LinearLayout rootView, @NonNull BarGraph bargraph,
            @NonNull GaugeGraph gaugegraph, @NonNull PieGraph piegraph,
            @NonNull CustomFontTextView subtitleTextView, @NonNull CustomFontTextView titleTextView) {
        this.rootView = rootView;
        this.bargraph = bargraph;
        this.gaugegraph = gaugegraph;
        this.piegraph = piegraph;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportdataDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout parameters for, so the
        // root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportdataDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so the inflater uses parent only to build layout
        // parameters; the next step does the attaching and needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_reportdata_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportdataDetailBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.bargraph;
            BarGraph bargraph = ViewBindings.findChildViewById(rootView, id);
            if (bargraph == null) {
                break missingId;
            }

            id = R.id.gaugegraph;
            GaugeGraph gaugegraph = ViewBindings.findChildViewById(rootView, id);
            if (gaugegraph == null) {
                break missingId;
            }

            id = R.id.piegraph;
            PieGraph piegraph = ViewBindings.findChildViewById(rootView, id);
            if (piegraph == null) {
                break missingId;
            }

            id = R.id.subtitleTextView;
            CustomFontTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            CustomFontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, and it runs
            // only after all five lookups have succeeded.
            return new ActivityReportdataDetailBinding((LinearLayout) rootView, bargraph,
                    gaugegraph, piegraph, subtitleTextView, titleTextView);
        }
        // Reached only through a break, so id holds the first id whose lookup returned null; for
        // example, a missing pie graph gives a name ending in ":id/piegraph", and the bar and
        // gauge graphs already found are dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
