/*
 * Binds the activity_text_editor_singleline layout to typed fields. inflate builds the view tree
 * and passes its root to bind, which finds the single required text view and wraps it with the
 * root in an immutable holder. A missing child stops binding with a NullPointerException naming
 * the resource, so callers get either every field non-null or no binding at all.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityTextEditorSinglelineBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView mTextPickerNumTextView;

    private ActivityTextEditorSinglelineBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView mTextPickerNumTextView) {
        this.rootView = rootView;
        this.mTextPickerNumTextView = mTextPickerNumTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextEditorSinglelineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTextEditorSinglelineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the parent only
        // supplies layout parameters and the returned view is the layout root rather than the
        // parent; attaching is then done by hand below. If attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.activity_text_editor_singleline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTextEditorSinglelineBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            CustomFontTextView mTextPickerNumTextView = ViewBindings.findChildViewById(rootView, R.id.mTextPickerNumTextView);
            if (mTextPickerNumTextView == null) {
                id = R.id.mTextPickerNumTextView;
                break missingId;
            }

            // The cast requires the layout's top element to be a RelativeLayout; any other root
            // type fails here with ClassCastException.
            return new ActivityTextEditorSinglelineBinding((RelativeLayout) rootView, mTextPickerNumTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
