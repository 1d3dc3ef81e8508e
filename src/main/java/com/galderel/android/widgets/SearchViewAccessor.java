/*
 * Wraps an AppCompat SearchView to add a barcode button to its internal search plate and to drive
 * the query text and the button's visibility. The static wrap methods build the accessor. The
 * constructor reaches the plate by reflection and, if it is found and a barcode is wanted, inserts
 * a tinted 22dp icon whose clicks go to OnBarcodeClickedListener. Later calls do nothing when the
 * SearchView or the button is absent.
 */
package com.galderel.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.galderel.android.modules.barcode.OnBarcodeClickedListener;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.DisplayUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.lang.reflect.Field;

import utilities.Trace;

public class SearchViewAccessor {
    private static final String TAG = "SearchViewAccessor";

    @Nullable
    private SearchView searchView;

    /**
     * Stays null when no SearchView was given or when the reflective lookup failed.
     */
    private LinearLayout layout;

    /**
     * Null unless the button was actually added, which is what updateBarcodeBtnStatusByText checks
     * before changing visibility.
     */
    private ImageView barcodeView;

    private SearchViewAccessor(@NonNull Activity activity, @Nullable SearchView searchView, boolean showBarcode) {
        this.searchView = searchView;
        if (searchView != null) {
            this.layout = getParentLayout(searchView);
        }
        // the barcode button can only be added when the search plate is available
        if (showBarcode && layout != null) {
            barcodeView = createBarcodeButton(activity);
            barcodeView.setOnClickListener(new OnBarcodeClickedListener(activity));
            // Index 1 places the button after the plate's first child rather than at the end.
            layout.addView(barcodeView, 1);
        }
    }

    @NonNull
    private ImageView createBarcodeButton(@NonNull Context context) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(context, 22F), DisplayUtil.dip2px(context, 22F)
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        Drawable barcodeDrawable = AndroidUtils.getTintedVectorDrawable(
                R.drawable.ic_barcode,
                ContextCompat.getColor(context, R.color.status_unknown)
        );
        imageView.setImageDrawable(barcodeDrawable);
        imageView.setFocusable(true);
        imageView.setContentDescription(null);
        return imageView;
    }

    @Nullable
    private LinearLayout getParentLayout(@NonNull SearchView searchView) {
        LinearLayout layout = null;
        try {
            // Reads the private mSearchPlate field of the AppCompat SearchView. If the field is
            // missing, inaccessible or not a LinearLayout, the exception is logged and null is
            // returned, which leaves the barcode button out.
            Field layoutId = SearchView.class.getDeclaredField("mSearchPlate");
            layoutId.setAccessible(true);
            layout = (LinearLayout) layoutId.get(searchView);
        } catch (Exception e) {
            Trace.e(TAG, "Failed to get parent layout", e);
        }
        return layout;
    }

    @NonNull
    public static SearchViewAccessor wrap(@NonNull Activity activity, @Nullable SearchView searchView) {
        return new SearchViewAccessor(activity, searchView, true);
    }

    @NonNull
    public static SearchViewAccessor wrap(@NonNull Activity activity, @Nullable SearchView searchView, boolean showBarcode) {
        return new SearchViewAccessor(activity, searchView, showBarcode);
    }

    public void setSearchViewText(@Nullable CharSequence query) {
        if (searchView != null) {
            // Passing false sets the text without submitting the query.
            searchView.setQuery(query, false);
        }
    }

    public void updateBarcodeBtnStatusByText(@Nullable String text) {
        if (barcodeView != null) {
            // Hides the button once any text is present and shows it again for null or empty text.
            if (StringExtensions.isNotNullNorEmpty(text)) {
                barcodeView.setVisibility(View.GONE);
            } else {
                barcodeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
