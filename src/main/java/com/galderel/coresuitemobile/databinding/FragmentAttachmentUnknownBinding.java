/*
 * Binds fragment_attachment_unknown, whose whole layout is one text view, so the binding holds
 * only that root and no child fields.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentAttachmentUnknownBinding implements ViewBinding {
    @NonNull
    private final CustomFontTextView rootView;

    private FragmentAttachmentUnknownBinding(@NonNull CustomFontTextView customFontTextView) {
        this.rootView = customFontTextView;
    }

    @Override
    @NonNull
    public CustomFontTextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAttachmentUnknownBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAttachmentUnknownBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, and viewGroup must be non-null when z is true because
        // addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.fragment_attachment_unknown, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentAttachmentUnknownBinding bind(@NonNull View view) {
        if (view != null) {
            return new FragmentAttachmentUnknownBinding((CustomFontTextView) view);
        }
        throw new NullPointerException("rootView");
    }
}
