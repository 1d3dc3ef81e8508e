/*
 * Binds one text array picker list row, a RelativeLayout with two image views and a text label, to
 * typed fields. Both inflate overloads build the row from activity_text_array_picker_list_item and
 * pass it to bind. bind finds each child by id in a fixed order and wraps them in one immutable
 * object. The first child not found ends the chain with a NullPointerException naming its id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityTextArrayPickerListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView mTextArrayPickerIcon;

    @NonNull
    public final ImageView mTextArrayPickerItemImg;

    @NonNull
    public final CustomFontTextView mTextArrayPickerItemLabel;

    /**
     * mTextArrayPickerIcon and mTextArrayPickerItemImg are both ImageView, so swapping them in
     * bind's call would still compile and point each field at the other view.
     */
    private ActivityTextArrayPickerListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView mTextArrayPickerIcon, @NonNull ImageView mTextArrayPickerItemImg,
            @NonNull CustomFontTextView mTextArrayPickerItemLabel) {
        this.rootView = rootView;
        this.mTextArrayPickerIcon = mTextArrayPickerIcon;
        this.mTextArrayPickerItemImg = mTextArrayPickerItemImg;
        this.mTextArrayPickerItemLabel = mTextArrayPickerItemLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextArrayPickerListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTextArrayPickerListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so that the inflater only derives layout parameters from parent; the row
        // is added below only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_text_array_picker_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTextArrayPickerListItemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.mTextArrayPickerIcon;
            ImageView mTextArrayPickerIcon = ViewBindings.findChildViewById(rootView, id);
            if (mTextArrayPickerIcon == null) {
                break missingId;
            }

            id = R.id.mTextArrayPickerItemImg;
            ImageView mTextArrayPickerItemImg = ViewBindings.findChildViewById(rootView, id);
            if (mTextArrayPickerItemImg == null) {
                break missingId;
            }

            id = R.id.mTextArrayPickerItemLabel;
            CustomFontTextView mTextArrayPickerItemLabel = ViewBindings.findChildViewById(rootView, id);
            if (mTextArrayPickerItemLabel == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all three lookups succeed; another
            // root type throws ClassCastException.
            return new ActivityTextArrayPickerListItemBinding((RelativeLayout) rootView,
                    mTextArrayPickerIcon, mTextArrayPickerItemImg, mTextArrayPickerItemLabel);
        }
        // A row missing only the label reports a name ending in ":id/mTextArrayPickerItemLabel";
        // the two image views found earlier are discarded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
