/*
 * Binds a layout whose LinearLayout root holds a ListView under the platform list id and a text
 * view under mAssignmentWithStatusLabel. inflate builds the view tree and passes it to bind. bind
 * looks up the two children in that order and stops at the first one absent, throwing a
 * NullPointerException that names it. screenRootLayout is the root object itself, exposed publicly
 * under a second name beside the private rootView.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

@SuppressWarnings("ALL")
public final class ActivityGroupcheckoutFilterBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout screenRootLayout;

    @NonNull
    public final ListView list;

    @NonNull
    public final CustomFontTextView mAssignmentWithStatusLabel;

    private ActivityGroupcheckoutFilterBinding(
            @NonNull LinearLayout rootView,
            @NonNull ListView list,
            @NonNull CustomFontTextView mAssignmentWithStatusLabel,
            @NonNull LinearLayout screenRootLayout) {
        this.rootView = rootView;
        this.list = list;
        this.mAssignmentWithStatusLabel = mAssignmentWithStatusLabel;
        this.screenRootLayout = screenRootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGroupcheckoutFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupcheckoutFilterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; whether the root joins it is decided by
        // attachToParent below.
        View root = inflater.inflate(R.layout.activity_groupcheckout_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupcheckoutFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The id comes from android.R, not the app's R, so the layout must tag its ListView
            // with the framework list id for this lookup to succeed.
            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
                id = R.id.mAssignmentWithStatusLabel;
                CustomFontTextView mAssignmentWithStatusLabel = ViewBindings.findChildViewById(rootView, id);
                if (mAssignmentWithStatusLabel != null) {
                    // findChildViewById searches only the root's descendants, so a field that
                    // names the root is taken by casting rootView, not by a lookup.
                    LinearLayout screenRootLayout = (LinearLayout) rootView;
                    return new ActivityGroupcheckoutFilterBinding((LinearLayout) rootView, list,
                            mAssignmentWithStatusLabel, screenRootLayout);
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id left over from the failed lookup into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
