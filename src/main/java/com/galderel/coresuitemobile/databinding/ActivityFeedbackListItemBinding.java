/*
 * Wraps a list-item layout whose root is a LinearLayout and holds two text views found inside it
 * under the ids code and text. Both inflate overloads end in bind, and bind can also be handed a
 * view that already exists. bind resolves each child once, so callers later read fields instead of
 * repeating lookups. If a child is absent, construction stops with a NullPointerException that
 * names that child's resource.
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

@SuppressWarnings("ALL")
public final class ActivityFeedbackListItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomFontTextView text;
    
    @NonNull
    public final CustomFontTextView code;

    private ActivityFeedbackListItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull CustomFontTextView code,
            @NonNull CustomFontTextView text) {
        this.rootView = rootView;
        this.code = code;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, and the
        // returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackListItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while always giving false lets the inflater size the root for that parent
        // without attaching it; attaching is left to the branch below, so a true flag needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_feedback_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackListItemBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup falls out of the labeled block to one shared error path, and id still
        // holds the last id tried; if code is found but text is not, the message names text.
        missingId:
        {
            id = R.id.code;
            CustomFontTextView code = ViewBindings.findChildViewById(rootView, id);
            if (code != null) {
                id = R.id.text;
                CustomFontTextView text = ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    return new ActivityFeedbackListItemBinding((LinearLayout) rootView, code, text);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
