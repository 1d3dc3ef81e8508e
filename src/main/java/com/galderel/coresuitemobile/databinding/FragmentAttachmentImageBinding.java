/*
 * Binds fragment_attachment_image, a FrameLayout root holding a loading text view and a PhotoView,
 * to typed fields. The inflate overloads route into bind, which must find both children before it
 * builds the binding.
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
import com.github.chrisbanes.photoview.PhotoView;

public final class FragmentAttachmentImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomFontTextView loadingView;

    @NonNull
    public final PhotoView mAttachmentImgTypeImg;

    private FragmentAttachmentImageBinding(
        @NonNull FrameLayout frameLayout,
        @NonNull CustomFontTextView customFontTextView,
        @NonNull PhotoView photoView
    ) {
        this.rootView = frameLayout;
        this.loadingView = customFontTextView;
        this.mAttachmentImgTypeImg = photoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAttachmentImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAttachmentImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false. The view is added to viewGroup by hand only when z is
        // true, which requires viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_attachment_image, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentAttachmentImageBinding bind(@NonNull View view) {
        int i = R.id.loadingView;
        CustomFontTextView customFontTextView = (CustomFontTextView) ViewBindings.findChildViewById(view, i);
        if (customFontTextView != null) {
            i = R.id.mAttachmentImgTypeImg;
            // The cast throws ClassCastException if the view under this id is not a PhotoView.
            PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(view, i);
            if (photoView != null) {
                return new FragmentAttachmentImageBinding((FrameLayout) view, customFontTextView, photoView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
