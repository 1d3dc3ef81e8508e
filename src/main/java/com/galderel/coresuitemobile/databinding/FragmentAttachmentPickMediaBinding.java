/*
 * Binds fragment_attachment_pick_media, a RelativeLayout root with a label, a description input
 * and its edit text, an edit button, and an image, a PDF view and a preview container, to typed
 * fields. Both inflate overloads end in bind, which finds all seven children by id before it
 * builds the binding, so no field of a returned instance is null. The binding holds references
 * only and does nothing with the views.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;
import com.sap.pdf.FoxitPdfView;

public final class FragmentAttachmentPickMediaBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView addMediaLabel;

    @NonNull
    public final CustomFontTextInputLayout descriptionLayout;

    @NonNull
    public final ClearableEditText descriptionText;

    @NonNull
    public final CustomFontTextView editButton;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FoxitPdfView pdfView;

    @NonNull
    public final FrameLayout previewContainer;

    /**
     * Private; bind passes the views in field order. The two CustomFontTextView parameters go to
     * addMediaLabel and editButton, and swapping them would compile but misassign both fields.
     */
    private FragmentAttachmentPickMediaBinding(
        @NonNull RelativeLayout relativeLayout,
        @NonNull CustomFontTextView customFontTextView,
        @NonNull CustomFontTextInputLayout customFontTextInputLayout,
        @NonNull ClearableEditText clearableEditText,
        @NonNull CustomFontTextView customFontTextView2,
        @NonNull ImageView imageView,
        @NonNull FoxitPdfView foxitPdfView,
        @NonNull FrameLayout frameLayout
    ) {
        this.rootView = relativeLayout;
        this.addMediaLabel = customFontTextView;
        this.descriptionLayout = customFontTextInputLayout;
        this.descriptionText = clearableEditText;
        this.editButton = customFontTextView2;
        this.image = imageView;
        this.pdfView = foxitPdfView;
        this.previewContainer = frameLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAttachmentPickMediaBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAttachmentPickMediaBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, so bind receives the inflated root. addView runs only when
        // z is true and then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_attachment_pick_media, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentAttachmentPickMediaBinding bind(@NonNull View view) {
        int i = R.id.add_media_label;
        CustomFontTextView customFontTextView = (CustomFontTextView) ViewBindings.findChildViewById(view, i);
        if (customFontTextView != null) {
            i = R.id.description_layout;
            CustomFontTextInputLayout customFontTextInputLayout = (CustomFontTextInputLayout) ViewBindings.findChildViewById(view, i);
            if (customFontTextInputLayout != null) {
                i = R.id.description_text;
                // The cast throws ClassCastException if the view under description_text is not a
                // ClearableEditText, as does each other cast with its own type.
                ClearableEditText clearableEditText = (ClearableEditText) ViewBindings.findChildViewById(view, i);
                if (clearableEditText != null) {
                    i = R.id.edit_button;
                    CustomFontTextView customFontTextView2 = (CustomFontTextView) ViewBindings.findChildViewById(view, i);
                    if (customFontTextView2 != null) {
                        i = R.id.image;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView != null) {
                            i = R.id.pdf_view;
                            FoxitPdfView foxitPdfView = (FoxitPdfView) ViewBindings.findChildViewById(view, i);
                            if (foxitPdfView != null) {
                                i = R.id.preview_container;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                if (frameLayout != null) {
                                    // Only here is the root cast to RelativeLayout, after all
                                    // seven children are found.
                                    return new FragmentAttachmentPickMediaBinding((RelativeLayout) view, customFontTextView, customFontTextInputLayout, clearableEditText, customFontTextView2, imageView, foxitPdfView, frameLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
