/*
 * Binds the activity_worktime_row_component layout, a RelativeLayout row with an icon button, a
 * label, a value text and a repeat toggle, into an immutable holder. inflate builds the view tree
 * and passes its root to bind. bind takes the row layout from the root by cast, then looks up the
 * four children in order, failing on the first missing one with a NullPointerException naming its
 * resource. Callers therefore see either a binding whose fields are all non-null or an exception.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityWorktimeRowComponentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as the private root, exposed separately because the root element carries the
     * mWorkRowRootLayout id.
     */
    @NonNull
    public final RelativeLayout mWorkRowRootLayout;

    @NonNull
    public final ImageButton mWorkTimeIcon;

    @NonNull
    public final CustomFontTextView mWorkTimeLabel;

    @NonNull
    public final CustomFontTextView mWorkTimeText;

    @NonNull
    public final ToggleButton mWorkTimeToggleRepeat;

    private ActivityWorktimeRowComponentBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout mWorkRowRootLayout,
            @NonNull ImageButton mWorkTimeIcon,
            @NonNull CustomFontTextView mWorkTimeLabel,
            @NonNull CustomFontTextView mWorkTimeText,
            @NonNull ToggleButton mWorkTimeToggleRepeat) {
        this.rootView = rootView;
        this.mWorkRowRootLayout = mWorkRowRootLayout;
        this.mWorkTimeIcon = mWorkTimeIcon;
        this.mWorkTimeLabel = mWorkTimeLabel;
        this.mWorkTimeText = mWorkTimeText;
        this.mWorkTimeToggleRepeat = mWorkTimeToggleRepeat;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWorktimeRowComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWorktimeRowComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is always the row root; attachToParent
        // true then calls addView and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_worktime_row_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWorktimeRowComponentBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // The child lookup does not consider the root view itself, so the root-level id is
            // satisfied by casting; if the top element is not a RelativeLayout, this throws
            // ClassCastException before any id check.
            RelativeLayout mWorkRowRootLayout = (RelativeLayout) rootView;

            ImageButton mWorkTimeIcon = ViewBindings.findChildViewById(rootView, R.id.mWorkTimeIcon);
            if (mWorkTimeIcon == null) {
                id = R.id.mWorkTimeIcon;
                break missingId;
            }

            CustomFontTextView mWorkTimeLabel = ViewBindings.findChildViewById(rootView, R.id.mWorkTimeLabel);
            if (mWorkTimeLabel == null) {
                id = R.id.mWorkTimeLabel;
                break missingId;
            }

            CustomFontTextView mWorkTimeText = ViewBindings.findChildViewById(rootView, R.id.mWorkTimeText);
            if (mWorkTimeText == null) {
                id = R.id.mWorkTimeText;
                break missingId;
            }

            // Checked last, so a layout missing both the text and the toggle reports
            // mWorkTimeText, the earlier of the two.
            ToggleButton mWorkTimeToggleRepeat = ViewBindings.findChildViewById(rootView, R.id.mWorkTimeToggleRepeat);
            if (mWorkTimeToggleRepeat == null) {
                id = R.id.mWorkTimeToggleRepeat;
                break missingId;
            }

            return new ActivityWorktimeRowComponentBinding((RelativeLayout) rootView, mWorkRowRootLayout, mWorkTimeIcon, mWorkTimeLabel, mWorkTimeText, mWorkTimeToggleRepeat);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
