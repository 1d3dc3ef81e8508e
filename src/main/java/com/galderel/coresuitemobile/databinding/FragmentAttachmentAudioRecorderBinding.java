/*
 * Binds fragment_attachment_audio_recorder, a RelativeLayout root with two image views and a
 * progress bar, to typed fields. Callers inflate through either overload or give an existing view
 * to bind, which looks up the three children and builds the binding only if all of them exist.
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

import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.coresuitemobile.R;

public final class FragmentAttachmentAudioRecorderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The fields are camel case, but bind looks them up by the snake-case ids audio_playorstop,
     * audio_progressbar and audio_record.
     */
    @NonNull
    public final ImageView audioPlayorstop;

    @NonNull
    public final CustomProgressBar audioProgressbar;

    @NonNull
    public final ImageView audioRecord;

    private FragmentAttachmentAudioRecorderBinding(
        @NonNull RelativeLayout relativeLayout,
        @NonNull ImageView imageView,
        @NonNull CustomProgressBar customProgressBar,
        @NonNull ImageView imageView2
    ) {
        this.rootView = relativeLayout;
        this.audioPlayorstop = imageView;
        this.audioProgressbar = customProgressBar;
        this.audioRecord = imageView2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAttachmentAudioRecorderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAttachmentAudioRecorderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, so this returns the inflated root. The manual addView
        // needs a non-null viewGroup whenever z is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_attachment_audio_recorder, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentAttachmentAudioRecorderBinding bind(@NonNull View view) {
        int i = R.id.audio_playorstop;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.audio_progressbar;
            CustomProgressBar customProgressBar = (CustomProgressBar) ViewBindings.findChildViewById(view, i);
            if (customProgressBar != null) {
                i = R.id.audio_record;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    // The root is cast to RelativeLayout only here, after all three lookups
                    // succeed.
                    return new FragmentAttachmentAudioRecorderBinding((RelativeLayout) view, imageView, customProgressBar, imageView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
