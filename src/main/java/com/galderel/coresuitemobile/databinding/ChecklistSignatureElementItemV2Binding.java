/*
 * Collects typed references to the eleven required children of the
 * checklist_signature_element_item_v2 layout, whose root is a ConstraintLayout. The children are
 * image views, a ClearableEditText with its CustomFontTextInputLayout, a FrameLayout with a
 * ClickableFingerPaintView, several CustomFontTextViews and a plain View. inflate creates the view
 * tree from the layout and hands its root to bind, which resolves all eleven ids one after another
 * and builds the holder only if each is found. On the first missing id, bind throws
 * NullPointerException naming that id, so a partly matching layout never yields a holder with null
 * fields.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.ClickableFingerPaintView;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * A view binding for {@link com.galderel.coresuitemobile.R.layout#checklist_signature_element_item_v2 checklist_signature_element_item_v2.xml}.
 */
public final class ChecklistSignatureElementItemV2Binding implements ViewBinding {
    /**
     * Root of the bound tree; bind casts the passed view to ConstraintLayout before it is stored
     * here.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Identifier: R.id.clear.
     */
    @NonNull
    public final ImageView clear;

    /**
     * Identifier: R.id.description.
     */
    @NonNull
    public final ClearableEditText description;

    /**
     * Identifier: R.id.description_text_layout.
     */
    @NonNull
    public final CustomFontTextInputLayout descriptionTextLayout;

    /**
     * Identifier: R.id.detail_internal_image.
     */
    @NonNull
    public final View detailInternalImage;

    /**
     * Identifier: R.id.finger_paint_container.
     */
    @NonNull
    public final FrameLayout fingerPaintContainer;

    /**
     * Identifier: R.id.finger_paintview.
     */
    @NonNull
    public final ClickableFingerPaintView fingerPaintview;

    /**
     * Identifier: R.id.fullScreen.
     */
    @NonNull
    public final ImageView fullScreen;

    /**
     * Identifier: R.id.label.
     */
    @NonNull
    public final CustomFontTextView label;

    /**
     * Identifier: R.id.read_only_label.
     */
    @NonNull
    public final CustomFontTextView readOnlyLabel;

    /**
     * Identifier: R.id.sign_here_label.
     */
    @NonNull
    public final CustomFontTextView signHereLabel;

    /**
     * Identifier: R.id.sign_here_logo.
     */
    @NonNull
    public final ImageView signHereLogo;

    private ChecklistSignatureElementItemV2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView clear,
                                                   @NonNull ClearableEditText description, @NonNull CustomFontTextInputLayout descriptionTextLayout,
                                                   @NonNull View detailInternalImage, @NonNull FrameLayout fingerPaintContainer,
                                                   @NonNull ClickableFingerPaintView fingerPaintview, @NonNull ImageView fullScreen,
                                                   @NonNull CustomFontTextView label, @NonNull CustomFontTextView readOnlyLabel,
                                                   @NonNull CustomFontTextView signHereLabel, @NonNull ImageView signHereLogo) {
        this.rootView = rootView;
        this.clear = clear;
        this.description = description;
        this.descriptionTextLayout = descriptionTextLayout;
        this.detailInternalImage = detailInternalImage;
        this.fingerPaintContainer = fingerPaintContainer;
        this.fingerPaintview = fingerPaintview;
        this.fullScreen = fullScreen;
        this.label = label;
        this.readOnlyLabel = readOnlyLabel;
        this.signHereLabel = signHereLabel;
        this.signHereLogo = signHereLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a view binding for the given view hierarchy.
     */
    @NonNull
    public static ChecklistSignatureElementItemV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a parent: the root is not attached and gets no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a view binding for the given view hierarchy.
     */
    @NonNull
    public static ChecklistSignatureElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attach set to false lets LayoutInflater create layout params
        // for the root that suit parent's type, without adding the root. When attachToParent is
        // true, the next step adds it, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.checklist_signature_element_item_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind checks the freshly inflated tree, so a layout lacking any of the eleven ids fails
        // at inflation time rather than on first use of a field.
        return bind(root);
    }

    /**
     * Binds a view binding to the given view hierarchy.
     */
    @NonNull
    public static ChecklistSignatureElementItemV2Binding bind(@NonNull View rootView) {
        int viewId;
        // Each break leaves this block with viewId still set to the id whose lookup returned null.
        // The return inside the block is reached only when all eleven lookups succeed.
        missingId:
        {
            // The order of lookups decides which id is reported when several are missing. For
            // example, if both R.id.label and R.id.sign_here_logo are absent, the exception names
            // R.id.label because it is searched first.
            viewId = R.id.clear;
            ImageView clear = ViewBindings.findChildViewById(rootView, viewId);
            if (clear == null) {
                break missingId;
            }

            viewId = R.id.description;
            ClearableEditText description = ViewBindings.findChildViewById(rootView, viewId);
            if (description == null) {
                break missingId;
            }

            viewId = R.id.description_text_layout;
            CustomFontTextInputLayout descriptionTextLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (descriptionTextLayout == null) {
                break missingId;
            }

            viewId = R.id.detail_internal_image;
            View detailInternalImage = ViewBindings.findChildViewById(rootView, viewId);
            if (detailInternalImage == null) {
                break missingId;
            }

            // The container and the finger paint view are looked up separately by id, so each must
            // carry its own id in the layout.
            viewId = R.id.finger_paint_container;
            FrameLayout fingerPaintContainer = ViewBindings.findChildViewById(rootView, viewId);
            if (fingerPaintContainer == null) {
                break missingId;
            }

            viewId = R.id.finger_paintview;
            ClickableFingerPaintView fingerPaintview = ViewBindings.findChildViewById(rootView, viewId);
            if (fingerPaintview == null) {
                break missingId;
            }

            viewId = R.id.fullScreen;
            ImageView fullScreen = ViewBindings.findChildViewById(rootView, viewId);
            if (fullScreen == null) {
                break missingId;
            }

            viewId = R.id.label;
            CustomFontTextView label = ViewBindings.findChildViewById(rootView, viewId);
            if (label == null) {
                break missingId;
            }

            viewId = R.id.read_only_label;
            CustomFontTextView readOnlyLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (readOnlyLabel == null) {
                break missingId;
            }

            viewId = R.id.sign_here_label;
            CustomFontTextView signHereLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (signHereLabel == null) {
                break missingId;
            }

            viewId = R.id.sign_here_logo;
            ImageView signHereLogo = ViewBindings.findChildViewById(rootView, viewId);
            if (signHereLogo == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ChecklistSignatureElementItemV2Binding((ConstraintLayout) rootView, clear, description,
                    descriptionTextLayout, detailInternalImage, fingerPaintContainer, fingerPaintview, fullScreen, label,
                    readOnlyLabel, signHereLabel, signHereLogo);
        }
        // getResourceName converts the failing id into its full resource name, so the message
        // names the missing view rather than a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
