/*
 * Binds the module_workflown_driven_checkout_detail_view layout, holding its LinearLayout root and
 * one FrameLayout found as contentFrame. inflate builds the layout and calls bind. bind performs
 * the only lookup and throws if contentFrame is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ModuleWorkflownDrivenCheckoutDetailViewBinding implements ViewBinding {
    /**
     * Kept private and final, and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child this binding looks up. Other views in the layout are not reachable through
     * it.
     */
    @NonNull
    public final FrameLayout contentFrame;

    private ModuleWorkflownDrivenCheckoutDetailViewBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout contentFrame) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleWorkflownDrivenCheckoutDetailViewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root is returned detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleWorkflownDrivenCheckoutDetailViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the LinearLayout root, not the parent, reaches bind. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.module_workflown_driven_checkout_detail_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleWorkflownDrivenCheckoutDetailViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        // With one lookup, a break here can only report R.id.contentFrame.
        missingId: {
            id = R.id.contentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root and throws ClassCastException otherwise.
            return new ModuleWorkflownDrivenCheckoutDetailViewBinding((LinearLayout) rootView,
                    contentFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
