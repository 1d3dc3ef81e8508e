/*
 * Binds the view_checkout_select_all layout: a FrameLayout root exposed both through getRoot() and
 * through the root field, plus one CustomFontTextView looked up by the label id. The inflate
 * overloads create the view and defer to bind. bind either returns a holder with every field set
 * or throws naming the missing id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewCheckoutSelectAllBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomFontTextView label;

    @NonNull
    public final FrameLayout root;

    private ViewCheckoutSelectAllBinding(@NonNull FrameLayout rootView,
            @NonNull CustomFontTextView label, @NonNull FrameLayout root) {
        this.rootView = rootView;
        this.label = label;
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutSelectAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCheckoutSelectAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so parent only contributes layout params; attaching
        // afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.view_checkout_select_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCheckoutSelectAllBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.label;
            CustomFontTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // root is the root view itself, not a child, so it needs no lookup; the cast throws
            // ClassCastException if the root is not a FrameLayout.
            FrameLayout root = (FrameLayout) rootView;

            return new ViewCheckoutSelectAllBinding((FrameLayout) rootView, label, root);
        }
        // label is the only lookup, so this message always names R.id.label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
