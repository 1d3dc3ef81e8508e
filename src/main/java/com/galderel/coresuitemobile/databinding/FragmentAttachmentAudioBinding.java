/*
 * Binds the fragment_attachment_audio layout, a RelativeLayout root holding a single status image,
 * to typed fields. Both inflate overloads end in bind, which needs only the child
 * mAttachmentAudioStatusImg.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class FragmentAttachmentAudioBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView mAttachmentAudioStatusImg;

    private FragmentAttachmentAudioBinding(
        @NonNull RelativeLayout relativeLayout,
        @NonNull ImageView imageView
    ) {
        this.rootView = relativeLayout;
        this.mAttachmentAudioStatusImg = imageView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAttachmentAudioBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAttachmentAudioBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false and adds the view to viewGroup only when z is true, so
        // viewGroup must then be non-null. The binding wraps the inflated root, not the parent.
        View inflate = layoutInflater.inflate(R.layout.fragment_attachment_audio, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentAttachmentAudioBinding bind(@NonNull View view) {
        // With one required child the id constant is used directly, with no tracking variable.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.mAttachmentAudioStatusImg);
        if (imageView != null) {
            return new FragmentAttachmentAudioBinding((RelativeLayout) view, imageView);
        }
        // The message names the missing id through getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.mAttachmentAudioStatusImg)));
    }
}
