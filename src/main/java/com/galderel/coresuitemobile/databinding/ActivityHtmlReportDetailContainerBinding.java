/*
 * Binds a report detail container: a LinearLayout root, also exposed as content, holding a nested
 * two-button bottom layout and a LoadingView. The inflate overloads delegate to bind. bind finds
 * bottom_view and wraps it in a ViewBottomTwoButtonsBinding, then finds loadingView. Callers reach
 * the buttons through bottomView's own fields rather than through this class. The first view
 * absent among these ends the call with a NullPointerException naming its resource.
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
public final class ActivityHtmlReportDetailContainerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final LoadingView loadingView;

    /**
     * Holds a nested binding rather than a raw view, so the bottom layout's children are reached
     * as bottomView's fields.
     */
    @NonNull
    public final ViewBottomTwoButtonsBinding bottomView;

    private ActivityHtmlReportDetailContainerBinding(
            @NonNull LinearLayout rootView,
            @NonNull ViewBottomTwoButtonsBinding bottomView,
            @NonNull LinearLayout content,
            @NonNull LoadingView loadingView) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.content = content;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHtmlReportDetailContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHtmlReportDetailContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed for layout params only; a true attachToParent then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_html_report_detail_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHtmlReportDetailContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bottom_view;
            // Looked up as a plain View because its concrete type is handled by the nested
            // binding, not by this class.
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView != null) {
                // The nested bind runs before loadingView is searched, so it happens even when
                // loadingView later turns out to be missing.
                ViewBottomTwoButtonsBinding binding_bottomView = ViewBottomTwoButtonsBinding.bind(bottomView);
                // content is the root itself, since findChildViewById only searches descendants.
                LinearLayout content = (LinearLayout) rootView;
                id = R.id.loadingView;
                LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
                if (loadingView != null) {
                    return new ActivityHtmlReportDetailContainerBinding((LinearLayout) rootView, binding_bottomView,
                            content, loadingView);
                }
            }
            break missingId;
        }
        // id still holds bottom_view or loadingView, whichever was tried last, and that name goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
