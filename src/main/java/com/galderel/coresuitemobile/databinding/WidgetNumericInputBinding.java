/*
 * Inflates widget_numeric_input straight into a required parent and binds four children by ID: the
 * decrement and increment ImageViews, the CustomFontEditText quantity and its
 * CustomFontTextInputLayout quantityContainer. Because inflation attaches the views to the parent,
 * bind is given the parent, and getRoot later returns that parent. bind resolves the children in
 * declaration order and throws on the first absent one, so every field of a returned holder is
 * non-null.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontEditText;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.coresuitemobile.R;

public final class WidgetNumericInputBinding implements ViewBinding {
    /**
     * Typed as plain View because it is the caller's parent, whose concrete class this code does
     * not fix.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView decrement;

    @NonNull
    public final ImageView increment;

    @NonNull
    public final CustomFontEditText quantity;

    @NonNull
    public final CustomFontTextInputLayout quantityContainer;

    private WidgetNumericInputBinding(@NonNull View rootView, @NonNull ImageView decrement,
                                      @NonNull ImageView increment, @NonNull CustomFontEditText quantity,
                                      @NonNull CustomFontTextInputLayout quantityContainer) {
        this.rootView = rootView;
        this.decrement = decrement;
        this.increment = increment;
        this.quantity = quantity;
        this.quantityContainer = quantityContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetNumericInputBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        // There is no detached overload here, and a null parent is refused up front.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.widget_numeric_input, parent);
        return bind(parent);
    }

    @NonNull
    public static WidgetNumericInputBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        // Trace: if decrement and increment are found but quantity is absent, the block exits with
        // id equal to R.id.quantity, quantityContainer is never searched, and the message ends
        // with the resource name for quantity.
        missingId: {
            id = R.id.decrement;
            ImageView decrement = ViewBindings.findChildViewById(rootView, id);
            if (decrement == null) {
                break missingId;
            }

            id = R.id.increment;
            ImageView increment = ViewBindings.findChildViewById(rootView, id);
            if (increment == null) {
                break missingId;
            }

            id = R.id.quantity;
            CustomFontEditText quantity = ViewBindings.findChildViewById(rootView, id);
            if (quantity == null) {
                break missingId;
            }

            id = R.id.quantityContainer;
            CustomFontTextInputLayout quantityContainer = ViewBindings.findChildViewById(rootView, id);
            if (quantityContainer == null) {
                break missingId;
            }

            // rootView is stored without a cast, so any ViewGroup works as the parent.
            return new WidgetNumericInputBinding(rootView, decrement, increment, quantity,
                    quantityContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
