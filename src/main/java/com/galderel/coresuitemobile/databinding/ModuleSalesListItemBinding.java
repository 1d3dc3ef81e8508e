/*
 * Binds a list card with a CardView root to typed fields for six required children: four
 * CustomFontTextView labels, an ImageView and a RelativeLayout. Callers inflate through either
 * inflate overload or hand an existing view to bind, and both paths run the same six id lookups in
 * declaration order. bind constructs the binding only after every lookup succeeds, so each public
 * field is non-null; otherwise it throws with the first missing id's resource name.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleSalesListItemBinding implements ViewBinding {
    /**
     * The CardView that bind was given; getRoot returns this same object.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CustomFontTextView mSalesOrderModuleBPNameLabel;

    @NonNull
    public final CustomFontTextView mSalesOrderModuleCodeLabel;

    @NonNull
    public final CustomFontTextView mSalesOrderModuleCurrencyLabel;

    @NonNull
    public final CustomFontTextView mSalesOrderModuleTimeLabel;

    @NonNull
    public final ImageView mSalesOrderModuleTypeImg;

    @NonNull
    public final RelativeLayout mSalesOrderRelativeLayout;

    /**
     * Private so that construction happens only in bind, once all six views have been found.
     */
    private ModuleSalesListItemBinding(@NonNull CardView rootView,
            @NonNull CustomFontTextView mSalesOrderModuleBPNameLabel,
            @NonNull CustomFontTextView mSalesOrderModuleCodeLabel,
            @NonNull CustomFontTextView mSalesOrderModuleCurrencyLabel,
            @NonNull CustomFontTextView mSalesOrderModuleTimeLabel,
            @NonNull ImageView mSalesOrderModuleTypeImg,
            @NonNull RelativeLayout mSalesOrderRelativeLayout) {
        this.rootView = rootView;
        this.mSalesOrderModuleBPNameLabel = mSalesOrderModuleBPNameLabel;
        this.mSalesOrderModuleCodeLabel = mSalesOrderModuleCodeLabel;
        this.mSalesOrderModuleCurrencyLabel = mSalesOrderModuleCurrencyLabel;
        this.mSalesOrderModuleTimeLabel = mSalesOrderModuleTimeLabel;
        this.mSalesOrderModuleTypeImg = mSalesOrderModuleTypeImg;
        this.mSalesOrderRelativeLayout = mSalesOrderRelativeLayout;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleSalesListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Shorthand for the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleSalesListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, because then it would return the parent instead
        // of the CardView root that bind expects; the parent is passed only so its layout
        // parameters apply.
        View root = inflater.inflate(R.layout.module_sales_list_item, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleSalesListItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; on failure, id holds the missing one.
        int id;
        // Control leaves this labeled block either by returning a finished binding or by a break,
        // after which id names the view that was not found.
        missingId: {
            id = R.id.mSalesOrderModuleBPNameLabel;
            // findChildViewById checks rootView's children and their subtrees and returns null for
            // an id it cannot find.
            CustomFontTextView mSalesOrderModuleBPNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (mSalesOrderModuleBPNameLabel == null) {
                break missingId;
            }

            id = R.id.mSalesOrderModuleCodeLabel;
            CustomFontTextView mSalesOrderModuleCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (mSalesOrderModuleCodeLabel == null) {
                break missingId;
            }

            id = R.id.mSalesOrderModuleCurrencyLabel;
            CustomFontTextView mSalesOrderModuleCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
            if (mSalesOrderModuleCurrencyLabel == null) {
                break missingId;
            }

            id = R.id.mSalesOrderModuleTimeLabel;
            CustomFontTextView mSalesOrderModuleTimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (mSalesOrderModuleTimeLabel == null) {
                break missingId;
            }

            id = R.id.mSalesOrderModuleTypeImg;
            ImageView mSalesOrderModuleTypeImg = ViewBindings.findChildViewById(rootView, id);
            if (mSalesOrderModuleTypeImg == null) {
                break missingId;
            }

            id = R.id.mSalesOrderRelativeLayout;
            RelativeLayout mSalesOrderRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (mSalesOrderRelativeLayout == null) {
                break missingId;
            }

            // The root must be a CardView, or this cast throws ClassCastException.
            return new ModuleSalesListItemBinding((CardView) rootView,
                    mSalesOrderModuleBPNameLabel, mSalesOrderModuleCodeLabel,
                    mSalesOrderModuleCurrencyLabel, mSalesOrderModuleTimeLabel,
                    mSalesOrderModuleTypeImg, mSalesOrderRelativeLayout);
        }
        // For instance, if the type image is missing, the four earlier lookups pass, id is
        // R.id.mSalesOrderModuleTypeImg, and the message ends with
        // package:id/mSalesOrderModuleTypeImg; the final RelativeLayout lookup is never tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
