/*
 * Sets the filter menu icon's tint to show whether filters are active. While filters are applied
 * it uses the company's branding secondary color, falls back to a fixed color when there are no
 * company settings, and uses the theme accent color when the chosen color is 0. When no filters
 * are applied it passes a tint of 0.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

public final class FilterIconUtils {

    public static void updateFilterIcon(@NonNull Context context, MenuItem menuFilter, boolean filtersApplied) {
        // A null menu item makes the call do nothing.
        if (menuFilter != null) {
            if (filtersApplied) {
                int color;

                DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
                if (companySettings != null) {
                    color = companySettings.getBrandingSecondaryColor();
                } else {
                    // This fixed color is used only when company settings are unavailable.
                    color = AndroidUtils.parseColorSafely("#00B2C9");
                }
                Drawable tinted = AndroidUtils.getTintedVectorDrawable(
                        R.drawable.ic_menu_filter,
                        color == 0 ? ContextCompat.getColor(context, R.color.colorAccent) : color
                );
                menuFilter.setIcon(tinted);
            } else {
                menuFilter.setIcon(
                        AndroidUtils.getTintedVectorDrawable(R.drawable.ic_menu_filter, 0));
            }
        }
    }
}
