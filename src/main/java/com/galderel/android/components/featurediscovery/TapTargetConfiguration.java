/*
 * Describes one feature discovery target: its text, a persistence tag and version, the resource id
 * it points at, its circle color, and the filters that must all pass before it is shown.
 * Subclasses turn this description into a TapTarget for a given activity. They find the view
 * directly, under a parent supplied by the activity, or as a toolbar menu item, and all apply the
 * same default styling. The processor calls canShow first and create afterwards, so create runs
 * only for targets that passed their filters.
 */
package com.galderel.android.components.featurediscovery;

import android.app.Activity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.getkeepsafe.taptargetview.TapTarget;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.Assert;

import utilities.Trace;

public abstract class TapTargetConfiguration {

    private static final String TAG = "TapTargetConfiguration";
    private static final float OUTER_CIRCLE_ALPHA = 0.95f;
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int DESCRIPTION_TEXT_SIZE = 16;
    private static final int TARGET_RADIUS = 44;
    private final String tag;
    private final String title;
    private final String description;
    /**
     * Compared with the stored version by the processor; raising it makes a previously seen target
     * eligible again.
     */
    private final int version;
    private final int resourceId;
    @ColorInt
    private final int outerCircleColor;
    /**
     * Starts empty; the builder adds its filters plus the seen-check through addFilters.
     */
    private final Collection<ITapTargetFilter> filters;

    TapTargetConfiguration(
            @NonNull String tag,
            @NonNull String title,
            @NonNull String description,
            int version,
            int resourceId,
            @ColorInt int outerCircleColor
    ) {
        this.tag = tag;
        this.title = title;
        this.description = description;
        this.version = version;
        this.resourceId = resourceId;
        this.outerCircleColor = outerCircleColor;
        this.filters = new ArrayList<>(1);
    }

    void addFilters(
            @NonNull Collection<ITapTargetFilter> filters
    ) {
        // Appends rather than replaces, so repeated calls accumulate filters; the argument must
        // not be null.
        this.filters.addAll(filters);
    }

    int getVersion() {
        return version;
    }

    @NonNull
    String getTag() {
        return tag;
    }

    @NonNull
    String getDescription() {
        return description;
    }

    @ColorInt
    public int getOuterCircleColor() {
        return outerCircleColor;
    }

    @NonNull
    String getTitle() {
        return title;
    }

    int getResourceId() {
        return resourceId;
    }

    boolean canShow(@NonNull Activity activity) {
        // Every filter must accept. The loop stops at the first rejection, and an empty filter
        // list allows the target.
        for (ITapTargetFilter filter : filters) {
            if (!filter.canShow(this, activity)) {
                return false;
            }
        }
        return true;
    }

    private static TapTarget applyDefaultConfiguration(@NonNull TapTarget target, boolean tintTarget, @ColorInt int outerCircleColor) {
        // Shared styling for every subclass: the given circle color at 95% alpha, a white target
        // circle and text, black dim, text sizes 20 and 16, radius 44, a shadow and tap-to-cancel.
        // Only tinting differs by caller.
        target.outerCircleColorInt(outerCircleColor)
                .outerCircleAlpha(OUTER_CIRCLE_ALPHA)
                .targetCircleColor(R.color.white)
                .titleTextSize(TITLE_TEXT_SIZE)
                .descriptionTextSize(DESCRIPTION_TEXT_SIZE)
                .textColor(R.color.white)
                .dimColor(R.color.black)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(tintTarget)
                .transparentTarget(false)
                .targetRadius(TARGET_RADIUS);
        return target;
    }

    @Override
    public String toString() {
        // Tag and version identify the stored seen state, so they are what gets logged.
        return String.format("tag: %s version: %s", getTag(), getVersion());
    }

    /**
     * Builds the library target against the current view hierarchy; a subclass may return null
     * when its view is not present yet.
     */
    abstract TapTarget create(@NonNull Activity activity);


    static class ForView extends TapTargetConfiguration {

        ForView(
                @NonNull String tag,
                @NonNull String title,
                @NonNull String description,
                int version,
                int resourceId,
                @ColorInt int outerCircleColor
        ) {
            super(tag, title, description, version, resourceId, outerCircleColor);
        }

        @Override
        TapTarget create(@NonNull Activity activity) {
            // Looks the id up in the whole activity; assertNotNull throws if the view is absent.
            final View view = activity.findViewById(getResourceId());
            Assert.assertNotNull("Target view must not be null, when creating TapTargets for views.", view);
            return applyDefaultConfiguration(TapTarget.forView(view, getTitle(), getDescription()), false, getOuterCircleColor());
        }
    }

    static class ForChildView extends TapTargetConfiguration {

        ForChildView(
                @NonNull String tag,
                @NonNull String title,
                @NonNull String description,
                int version,
                int resourceId,
                @ColorInt int outerCircleColor
        ) {
            super(tag, title, description, version, resourceId, outerCircleColor);
        }

        @Override
        TapTarget create(@NonNull Activity activity) {
            // The activity must implement ITapTargetParentViewProvider, otherwise the cast throws
            // ClassCastException. The id is searched only under the parent view it returns.
            final View view = ((ITapTargetParentViewProvider) activity).getParentView().findViewById(getResourceId());
            Assert.assertNotNull("Target view must not be null, when creating TapTargets for views.", view);
            return applyDefaultConfiguration(TapTarget.forView(view, getTitle(), getDescription()), false, getOuterCircleColor());
        }
    }

    static class ForMenuItem extends TapTargetConfiguration {

        ForMenuItem(
                @NonNull String tag,
                @NonNull String title,
                @NonNull String description,
                int version,
                int resourceId,
                @ColorInt int outerCircleColor
        ) {
            super(tag, title, description, version, resourceId, outerCircleColor);
        }

        @Nullable
        @Override
        TapTarget create(@NonNull Activity activity) {
            final Toolbar toolbar = activity.findViewById(R.id.toolbar);
            Assert.assertNotNull("Toolbar must not be null, when creating TapTargets for Toolbar menu items.", toolbar);
            // A menu item that is not yet in the toolbar returns null instead of failing, and the
            // processor leaves it out of the sequence.
            if (toolbar.findViewById(getResourceId()) != null) {
                // Unlike the view targets, the menu item icon is tinted.
                return applyDefaultConfiguration(TapTarget.forToolbarMenuItem(toolbar, getResourceId(), getTitle(), getDescription()), true, getOuterCircleColor());
            }
            Trace.w(TAG, "Menu item in toolbar hasn't added at this point of time");
            return null;
        }
    }
}
