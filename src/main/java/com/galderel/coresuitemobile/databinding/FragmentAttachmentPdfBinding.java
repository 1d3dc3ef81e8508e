/*
 * Binds fragment_attachment_pdf, a RelativeLayout root holding a single PDF view, to typed fields.
 * Only mAttachmentPdf is looked up; mainContainer is filled from the root itself.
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

import com.galderel.coresuitemobile.R;
import com.sap.pdf.FoxitPdfView;

public final class FragmentAttachmentPdfBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FoxitPdfView mAttachmentPdf;

    /**
     * Set to the same object as rootView by bind, so changes made through either field affect one
     * view.
     */
    @NonNull
    public final RelativeLayout mainContainer;

    private FragmentAttachmentPdfBinding(
        @NonNull RelativeLayout relativeLayout,
        @NonNull FoxitPdfView foxitPdfView,
        @NonNull RelativeLayout relativeLayout2
    ) {
        this.rootView = relativeLayout;
        this.mAttachmentPdf = foxitPdfView;
        this.mainContainer = relativeLayout2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAttachmentPdfBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAttachmentPdfBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates without attaching, then adds the view to viewGroup only when z is true, so
        // viewGroup must be non-null in that case.
        View inflate = layoutInflater.inflate(R.layout.fragment_attachment_pdf, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentAttachmentPdfBinding bind(@NonNull View view) {
        FoxitPdfView foxitPdfView = (FoxitPdfView) ViewBindings.findChildViewById(view, R.id.mAttachmentPdf);
        if (foxitPdfView != null) {
            // The root is passed twice, because the layout's top view is the mainContainer view
            // itself. Only the PDF view needs a child lookup.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            return new FragmentAttachmentPdfBinding(relativeLayout, foxitPdfView, relativeLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.mAttachmentPdf)));
    }
}
