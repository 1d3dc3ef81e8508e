/*
 * Binds a hazard label layout: a LinearLayout root, exposed both as rootView and as
 * activityHazardBackground, holding an ImageView icon and a CustomFontTextView label. The inflate
 * overloads build the tree and delegate to bind. bind takes the root by cast, then finds the icon
 * and then the label. The first child it cannot find ends the call with a NullPointerException
 * carrying that child's resource name. Callers tint or fill the background through the root
 * itself, because no separate background view exists.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

@SuppressWarnings("ALL")
public final class ActivityHazardLabelBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the root view, not a child, so it stays valid as long as the binding does.
     */
    @NonNull
    public final LinearLayout activityHazardBackground;

    @NonNull
    public final ImageView activityHazardIcon;

    @NonNull
    public final CustomFontTextView activityHazardLabel;

    private ActivityHazardLabelBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout activityHazardBackground,
            @NonNull ImageView activityHazardIcon,
            @NonNull CustomFontTextView activityHazardLabel) {
        this.rootView = rootView;
        this.activityHazardBackground = activityHazardBackground;
        this.activityHazardIcon = activityHazardIcon;
        this.activityHazardLabel = activityHazardLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHazardLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHazardLabelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent lends layout params only; attachment happens in the next step when the flag
        // is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_hazard_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHazardLabelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException before a missing child could be reported.
            LinearLayout activityHazardBackground = (LinearLayout) rootView;
            id = R.id.activityHazardIcon;
            ImageView activityHazardIcon = ViewBindings.findChildViewById(rootView, id);
            if (activityHazardIcon != null) {
                // Reached only after the icon is found; if the icon is missing, the label is never
                // searched and the error names the icon.
                id = R.id.activityHazardLabel;
                CustomFontTextView activityHazardLabel = ViewBindings.findChildViewById(rootView, id);
                if (activityHazardLabel != null) {
                    return new ActivityHazardLabelBinding((LinearLayout) rootView, activityHazardBackground,
                            activityHazardIcon, activityHazardLabel);
                }
            }
            break missingId;
        }
        // id holds whichever lookup failed last, and getResourceName turns it into a readable
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
