/*
 * Binds the summary screen's view tree to typed fields. The fields cover an error group
 * (container, image, message), a loading group (container, icon), a summary group (scroll
 * container, title, subtitle, text) and a button. Both inflate overloads build the tree from
 * activity_summary and end in bind, which runs ten id lookups in a fixed order. The first lookup
 * that finds nothing is turned into a NullPointerException naming that id. bind sets no
 * visibility, text or listener, so which group shows is left to the caller; getRoot returns the
 * LinearLayout root.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;
import com.google.android.material.button.MaterialButton;

public final class ActivitySummaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The image and message are held as fields of their own, so callers reach them directly rather
     * than through this container.
     */
    @NonNull
    public final LinearLayout errorContainer;

    @NonNull
    public final ImageView errorImage;

    @NonNull
    public final CustomFontTextView errorMessage;

    /**
     * Stored like the other views; no click listener is attached here.
     */
    @NonNull
    public final MaterialButton generateAgain;

    @NonNull
    public final LinearLayout loadingContainer;

    @NonNull
    public final ImageView loadingIcon;

    @NonNull
    public final CustomFontTextView summary;

    @NonNull
    public final ScrollView summaryContainer;

    @NonNull
    public final CustomFontTextView summarySubtitle;

    @NonNull
    public final CustomFontTextView summaryTitle;

    /**
     * Eleven parameters, several of the same type: the four CustomFontTextViews, the two
     * LinearLayouts and the two ImageViews could be swapped in bind's call and still compile,
     * binding fields to the wrong views, so the argument order must match the field order.
     */
    private ActivitySummaryBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout errorContainer, @NonNull ImageView errorImage,
            @NonNull CustomFontTextView errorMessage, @NonNull MaterialButton generateAgain,
            @NonNull LinearLayout loadingContainer, @NonNull ImageView loadingIcon,
            @NonNull CustomFontTextView summary, @NonNull ScrollView summaryContainer,
            @NonNull CustomFontTextView summarySubtitle, @NonNull CustomFontTextView summaryTitle) {
        this.rootView = rootView;
        this.errorContainer = errorContainer;
        this.errorImage = errorImage;
        this.errorMessage = errorMessage;
        this.generateAgain = generateAgain;
        this.loadingContainer = loadingContainer;
        this.loadingIcon = loadingIcon;
        this.summary = summary;
        this.summaryContainer = summaryContainer;
        this.summarySubtitle = summarySubtitle;
        this.summaryTitle = summaryTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflate(inflater, null, false); the root gets no layout parameters from a
        // parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater, which then only uses parent to build the root's
        // layout parameters; the attach below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySummaryBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be reported.
        int id;
        // Ten lookups in a row; each one searches the subtree under rootView, and a failure skips
        // every lookup after it.
        missingId: {
            id = R.id.error_container;
            LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }

            id = R.id.error_image;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }

            id = R.id.error_message;
            CustomFontTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.generate_again;
            MaterialButton generateAgain = ViewBindings.findChildViewById(rootView, id);
            if (generateAgain == null) {
                break missingId;
            }

            id = R.id.loading_container;
            LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.loading_icon;
            ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon == null) {
                break missingId;
            }

            id = R.id.summary;
            CustomFontTextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.summary_container;
            ScrollView summaryContainer = ViewBindings.findChildViewById(rootView, id);
            if (summaryContainer == null) {
                break missingId;
            }

            id = R.id.summary_subtitle;
            CustomFontTextView summarySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (summarySubtitle == null) {
                break missingId;
            }

            id = R.id.summary_title;
            CustomFontTextView summaryTitle = ViewBindings.findChildViewById(rootView, id);
            if (summaryTitle == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after all ten views are found; a root of
            // another type throws ClassCastException.
            return new ActivitySummaryBinding((LinearLayout) rootView, errorContainer, errorImage,
                    errorMessage, generateAgain, loadingContainer, loadingIcon, summary,
                    summaryContainer, summarySubtitle, summaryTitle);
        }
        // For example, if summary_container is absent, id holds that id when the block is left,
        // the seven views found before it are dropped, and summary_subtitle and summary_title are
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
