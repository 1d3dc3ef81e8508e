/*
 * Binds the footer_effort_statistics layout to typed fields, so callers can reach its eleven child
 * views without looking each one up again. Both inflate overloads end in bind, and a caller may
 * also pass an already inflated view straight to bind. bind builds an instance only when every
 * child is found, so each field of a returned binding is non-null and set once, in the
 * constructor.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FooterEffortStatisticsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind casts the passed view to LinearLayout,
     * so the layout's top view must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomFontTextView mEffortStatisticsEffortChargeableLabel;

    @NonNull
    public final RelativeLayout mEffortStatisticsEffortLayout;

    @NonNull
    public final CustomFontTextView mEffortStatisticsEffortNonChargeableLabel;

    @NonNull
    public final ImageView mEffortStatisticsEffortTotalImg;

    @NonNull
    public final CustomFontTextView mEffortStatisticsEffortTotalLabel;

    @NonNull
    public final LinearLayout mEffortStatisticsEffortTotalLayout;

    @NonNull
    public final LinearLayout mEffortStatisticsEffortWorkLayout;

    @NonNull
    public final RelativeLayout mEffortStatisticsLayout;

    @NonNull
    public final ImageView mEffortStatisticsTotalImg;

    @NonNull
    public final CustomFontTextView mEffortStatisticsTotalLabel;

    @NonNull
    public final CustomFontTextView mEffortStatisticsWorktimeLabel;

    /**
     * Private, so instances come only from bind, which passes the views in field order. The two
     * LinearLayout arguments after textView3 go to the total and work layouts, and swapping them
     * would still compile but point each field at the other view.
     */
    private FooterEffortStatisticsBinding(
        @NonNull LinearLayout linearLayout,
        @NonNull CustomFontTextView textView,
        @NonNull RelativeLayout relativeLayout,
        @NonNull CustomFontTextView textView2,
        @NonNull ImageView imageView,
        @NonNull CustomFontTextView textView3,
        @NonNull LinearLayout linearLayout2,
        @NonNull LinearLayout linearLayout3,
        @NonNull RelativeLayout relativeLayout2,
        @NonNull ImageView imageView2,
        @NonNull CustomFontTextView textView4,
        @NonNull CustomFontTextView textView5
    ) {
        this.rootView = linearLayout;
        this.mEffortStatisticsEffortChargeableLabel = textView;
        this.mEffortStatisticsEffortLayout = relativeLayout;
        this.mEffortStatisticsEffortNonChargeableLabel = textView2;
        this.mEffortStatisticsEffortTotalImg = imageView;
        this.mEffortStatisticsEffortTotalLabel = textView3;
        this.mEffortStatisticsEffortTotalLayout = linearLayout2;
        this.mEffortStatisticsEffortWorkLayout = linearLayout3;
        this.mEffortStatisticsLayout = relativeLayout2;
        this.mEffortStatisticsTotalImg = imageView2;
        this.mEffortStatisticsTotalLabel = textView4;
        this.mEffortStatisticsWorktimeLabel = textView5;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes no parent and no attaching, so the root gets no parent layout params and the caller
     * must add it to a hierarchy itself.
     */
    @NonNull
    public static FooterEffortStatisticsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * viewGroup is given to the inflater only so the root's layout params suit that parent.
     * attachToRoot stays false and the add is done by hand below, so the inflater returns the
     * inflated root rather than the parent, and bind receives the right view. When z is true,
     * viewGroup must be non-null because addView is called on it.
     */
    @NonNull
    public static FooterEffortStatisticsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.footer_effort_statistics, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each lookup nests inside the success of the previous one, and i is set just before each
     * lookup. When a lookup returns null, control falls out of the nesting with i still holding
     * that id. For example, if the first two views exist but
     * mEffortStatisticsEffortNonChargeableLabel does not, the exception names
     * R.id.mEffortStatisticsEffortNonChargeableLabel.
     */
    @NonNull
    public static FooterEffortStatisticsBinding bind(@NonNull View view) {
        int i = R.id.mEffortStatisticsEffortChargeableLabel;
        // findChildViewById searches the children of view, not view itself, and each cast throws
        // ClassCastException if the view under that id is of another type.
        CustomFontTextView textView = (CustomFontTextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.mEffortStatisticsEffortLayout;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
            if (relativeLayout != null) {
                i = R.id.mEffortStatisticsEffortNonChargeableLabel;
                CustomFontTextView textView2 = (CustomFontTextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.mEffortStatisticsEffortTotalImg;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = R.id.mEffortStatisticsEffortTotalLabel;
                        CustomFontTextView textView3 = (CustomFontTextView) ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = R.id.mEffortStatisticsEffortTotalLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                i = R.id.mEffortStatisticsEffortWorkLayout;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (linearLayout2 != null) {
                                    i = R.id.mEffortStatisticsLayout;
                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                    if (relativeLayout2 != null) {
                                        i = R.id.mEffortStatisticsTotalImg;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                        if (imageView2 != null) {
                                            i = R.id.mEffortStatisticsTotalLabel;
                                            CustomFontTextView textView4 = (CustomFontTextView) ViewBindings.findChildViewById(view, i);
                                            if (textView4 != null) {
                                                i = R.id.mEffortStatisticsWorktimeLabel;
                                                CustomFontTextView textView5 = (CustomFontTextView) ViewBindings.findChildViewById(view, i);
                                                if (textView5 != null) {
                                                    // The root is cast only after all eleven children
                                                    // are found, so a root of the wrong type shows up as
                                                    // ClassCastException, not as the missing-view
                                                    // exception.
                                                    return new FooterEffortStatisticsBinding(
                                                        (LinearLayout) view,
                                                        textView,
                                                        relativeLayout,
                                                        textView2,
                                                        imageView,
                                                        textView3,
                                                        linearLayout,
                                                        linearLayout2,
                                                        relativeLayout2,
                                                        imageView2,
                                                        textView4,
                                                        textView5
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on the first failed lookup. getResourceName turns the int id into its full
        // resource name for the message, and it throws instead if the view's resources do not know
        // the id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
