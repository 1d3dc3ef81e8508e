/*
 * Binds the text editor's view tree, a RelativeLayout root with a nested RelativeLayout, an edit
 * text and a text view, to typed fields. Both inflate overloads build it from activity_text_editor
 * and pass it to bind. bind finds the three children by id in order and throws a
 * NullPointerException naming the first one it cannot find. getRoot returns the outer
 * RelativeLayout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CSEditTextView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityTextEditorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same type as rootView but a separate view: ViewBindings.findChildViewById searches only
     * below rootView, so this field is never the root itself.
     */
    @NonNull
    public final RelativeLayout mTextPickerContainer;

    @NonNull
    public final CSEditTextView mTextPickerEditText;

    @NonNull
    public final CustomFontTextView mTextPickerNumTextView;

    private ActivityTextEditorBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout mTextPickerContainer,
            @NonNull CSEditTextView mTextPickerEditText,
            @NonNull CustomFontTextView mTextPickerNumTextView) {
        this.rootView = rootView;
        this.mTextPickerContainer = mTextPickerContainer;
        this.mTextPickerEditText = mTextPickerEditText;
        this.mTextPickerNumTextView = mTextPickerNumTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater use parent only for layout parameters; attaching is done below
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_text_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTextEditorBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.mTextPickerContainer;
            RelativeLayout mTextPickerContainer = ViewBindings.findChildViewById(rootView, id);
            if (mTextPickerContainer == null) {
                break missingId;
            }

            id = R.id.mTextPickerEditText;
            CSEditTextView mTextPickerEditText = ViewBindings.findChildViewById(rootView, id);
            if (mTextPickerEditText == null) {
                break missingId;
            }

            id = R.id.mTextPickerNumTextView;
            CustomFontTextView mTextPickerNumTextView = ViewBindings.findChildViewById(rootView, id);
            if (mTextPickerNumTextView == null) {
                break missingId;
            }

            // The cast to RelativeLayout runs only after all three views are found; another root
            // type throws ClassCastException.
            return new ActivityTextEditorBinding((RelativeLayout) rootView,
                    mTextPickerContainer, mTextPickerEditText, mTextPickerNumTextView);
        }
        // If mTextPickerEditText is missing, id holds it here, and mTextPickerNumTextView was
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
