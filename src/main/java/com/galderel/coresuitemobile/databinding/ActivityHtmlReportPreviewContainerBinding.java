/*
 * Binds a report preview container: a LinearLayout root, also exposed as content, holding a
 * two-button bottom layout, a LoadingView and a details header layout under steps_view. The
 * inflate overloads hand the tree to bind. bind searches bottom_view, loadingView and steps_view
 * in that order. It wraps the two included layouts in their own binding classes, so their children
 * are reached through bottomView and stepsView. A missing view stops the chain and throws a
 * NullPointerException naming it.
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

import com.galderel.android.widgets.loading.LoadingView;
import com.galderel.coresuitemobile.R;

@SuppressWarnings("ALL")
public final class ActivityHtmlReportPreviewContainerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final ViewBottomTwoButtonsBinding bottomView;

    /**
     * Nested binding for the header included under steps_view; its children are reached through
     * this object's fields.
     */
    @NonNull
    public final ViewActivityDetailsHeaderBinding stepsView;

    private ActivityHtmlReportPreviewContainerBinding(
            @NonNull LinearLayout rootView,
            @NonNull ViewBottomTwoButtonsBinding bottomView,
            @NonNull LinearLayout content,
            @NonNull LoadingView loadingView,
            @NonNull ViewActivityDetailsHeaderBinding stepsView) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.content = content;
        this.loadingView = loadingView;
        this.stepsView = stepsView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHtmlReportPreviewContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHtmlReportPreviewContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent gives layout params without attaching; addView below attaches only when asked,
        // and then parent must not be null.
        View root = inflater.inflate(R.layout.activity_html_report_preview_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHtmlReportPreviewContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bottom_view;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView != null) {
                // Wrapped as soon as bottom_view is found, before the later lookups, so this
                // nested bind runs even if loadingView or steps_view is missing.
                ViewBottomTwoButtonsBinding binding_bottomView = ViewBottomTwoButtonsBinding.bind(bottomView);
                // The root doubles as content because the child lookups never return the root
                // itself.
                LinearLayout content = (LinearLayout) rootView;
                id = R.id.loadingView;
                LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
                if (loadingView != null) {
                    // Checked last; if loadingView is missing, this lookup never runs and the
                    // message names loadingView instead.
                    id = R.id.steps_view;
                    View stepsView = ViewBindings.findChildViewById(rootView, id);
                    if (stepsView != null) {
                        // The header view is wrapped only after every required view is found, just
                        // before this binding is built.
                        ViewActivityDetailsHeaderBinding binding_stepsView =
                            ViewActivityDetailsHeaderBinding.bind(stepsView);
                        return new ActivityHtmlReportPreviewContainerBinding((LinearLayout) rootView, binding_bottomView,
                                content, loadingView, binding_stepsView);
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the id of the failed step into a readable name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
