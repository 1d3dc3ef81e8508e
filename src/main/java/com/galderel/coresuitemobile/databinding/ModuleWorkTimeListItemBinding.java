/*
 * Binds the module_work_time_list_item layout, holding its CardView root with four
 * CustomFontTextView children and one ImageView. The inflate overloads create the views from the
 * layout, optionally attach them, and then call bind. bind searches the root for each id in a
 * fixed order and constructs the holder only when all five exist. Because every path goes through
 * bind, a layout missing any of these ids fails the same way whether freshly inflated or bound
 * from an existing view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleWorkTimeListItemBinding implements ViewBinding {
    /**
     * Private and final, so the card root is read only through getRoot.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CustomFontTextView mWorkTimeModuleDurationTextView;

    @NonNull
    public final CustomFontTextView mWorkTimeModuleIntervalTextView;

    /**
     * The single ImageView among the bound children. The rest are CustomFontTextView instances.
     */
    @NonNull
    public final ImageView mWorkTimeModuleListIcon;

    @NonNull
    public final CustomFontTextView mWorkTimeModuleRemarksTextView;

    @NonNull
    public final CustomFontTextView mWorkTimeModuleTaskTextView;

    /**
     * Parameters follow the field order. The four text views share a type, so swapping two of them
     * here would compile but bind views to the wrong fields.
     */
    private ModuleWorkTimeListItemBinding(@NonNull CardView rootView,
            @NonNull CustomFontTextView mWorkTimeModuleDurationTextView,
            @NonNull CustomFontTextView mWorkTimeModuleIntervalTextView,
            @NonNull ImageView mWorkTimeModuleListIcon,
            @NonNull CustomFontTextView mWorkTimeModuleRemarksTextView,
            @NonNull CustomFontTextView mWorkTimeModuleTaskTextView) {
        this.rootView = rootView;
        this.mWorkTimeModuleDurationTextView = mWorkTimeModuleDurationTextView;
        this.mWorkTimeModuleIntervalTextView = mWorkTimeModuleIntervalTextView;
        this.mWorkTimeModuleListIcon = mWorkTimeModuleListIcon;
        this.mWorkTimeModuleRemarksTextView = mWorkTimeModuleRemarksTextView;
        this.mWorkTimeModuleTaskTextView = mWorkTimeModuleTaskTextView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleWorkTimeListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the caller gets a detached CardView with
        // no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleWorkTimeListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets it supply layout params while the
        // returned view stays the layout's own root. addView below is the only attaching step.
        View root = inflater.inflate(R.layout.module_work_time_list_item, parent, false);
        // A true flag with a null parent fails at addView, so attaching needs a real container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleWorkTimeListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        // Lookups run duration, interval, icon, remarks, task, and each one sets id before its
        // null check. The first absent view ends the block with its own id. For instance, if
        // duration and interval are found but the icon is not, the message reports
        // R.id.mWorkTimeModuleListIcon and the remarks and task views are never searched.
        missingId: {
            id = R.id.mWorkTimeModuleDurationTextView;
            CustomFontTextView mWorkTimeModuleDurationTextView = ViewBindings.findChildViewById(rootView, id);
            if (mWorkTimeModuleDurationTextView == null) {
                break missingId;
            }

            id = R.id.mWorkTimeModuleIntervalTextView;
            CustomFontTextView mWorkTimeModuleIntervalTextView = ViewBindings.findChildViewById(rootView, id);
            if (mWorkTimeModuleIntervalTextView == null) {
                break missingId;
            }

            id = R.id.mWorkTimeModuleListIcon;
            ImageView mWorkTimeModuleListIcon = ViewBindings.findChildViewById(rootView, id);
            if (mWorkTimeModuleListIcon == null) {
                break missingId;
            }

            id = R.id.mWorkTimeModuleRemarksTextView;
            CustomFontTextView mWorkTimeModuleRemarksTextView = ViewBindings.findChildViewById(rootView, id);
            if (mWorkTimeModuleRemarksTextView == null) {
                break missingId;
            }

            id = R.id.mWorkTimeModuleTaskTextView;
            CustomFontTextView mWorkTimeModuleTaskTextView = ViewBindings.findChildViewById(rootView, id);
            if (mWorkTimeModuleTaskTextView == null) {
                break missingId;
            }

            // The CardView cast throws ClassCastException if the root is any other view type.
            return new ModuleWorkTimeListItemBinding((CardView) rootView,
                    mWorkTimeModuleDurationTextView, mWorkTimeModuleIntervalTextView,
                    mWorkTimeModuleListIcon, mWorkTimeModuleRemarksTextView,
                    mWorkTimeModuleTaskTextView);
        }
        // The int id is turned into its resource name so the thrown message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
