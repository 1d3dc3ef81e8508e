/*
 * Fills in and recolours the drawer header for NavigationDrawerHandler.
 * updateNavigationDrawerHeader writes the user's display name, email, company or account name, and
 * last sync time into header view 0. The profile and company manager come from GalderelApplication
 * and the user details from UserCredentials. updateNavigationDrawerHeaderColor applies the
 * branding colour to the header and redraws it.
 */
package com.galderel.android.modules.navigationdrawer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.dto.DTOProfileObject;
import com.galderel.android.entities.util.CompanyUtils;
import com.galderel.android.entities.util.DTOProfileObjectUtils;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.google.android.material.navigation.NavigationView;
import com.sap.fsm.R;

final class NavigationDrawerHeaderUtils {
    private NavigationDrawerHeaderUtils() {
    }

    static void updateNavigationDrawerHeader(@NonNull NavigationView menuListView) {
        final UserCredentials userCredentials = UserCredentials.getInstance();
        // The header text views are looked up inside the first header view.
        final View headerView = menuListView.getHeaderView(0);
        TextView fullName = headerView.findViewById(R.id.fullName);
        final DTOProfileObject profileObject = GalderelApplication.profileObject;
        fullName.setText(getUserNameOrLoginName(userCredentials, profileObject));
        TextView emailAddress = headerView.findViewById(R.id.emailAddress);
        String emailAddressText = profileObject != null ? profileObject.getEmailAddress() : null;
        // The email view is hidden when there is no profile or the email is empty.
        AndroidUtils.setTextOrHideIfEmpty(emailAddressText, emailAddress);
        TextView company = headerView.findViewById(R.id.company);
        company.setText(getCompanyOrAccount(userCredentials, GalderelApplication.getCompaniesManager()));
        TextView lastSyncTime = headerView.findViewById(R.id.lastSyncDateTime);
        String lastSyncStamp = CompanyUtils.getLastSyncStamp();
        // A null or blank stamp is replaced by the translated not-yet-synced text.
        if (StringExtensions.isNullOrBlank(lastSyncStamp)) {
            lastSyncStamp = Language.trans(R.string.not_yet_synced);
        }
        lastSyncTime.setText(lastSyncStamp);
    }

    @NonNull
    private static String getUserNameOrLoginName(@NonNull UserCredentials userCredentials, @Nullable DTOProfileObject profileObject) {
        final String userName = userCredentials.getUserName();
        // A null user name is passed on as an empty string, so getFullUserName always receives a
        // non-null fallback.
        return DTOProfileObjectUtils
                .getFullUserName(profileObject, userName == null ? "" : userName);
    }

    @NonNull
    private static String getCompanyOrAccount(@NonNull UserCredentials userCredentials, @Nullable CompanyManager company) {
        String companyName = null;
        if (company != null) {
            companyName = company.getCurrentCompany().getName();
        }
        // Falls back to the account name when there is no company manager or the current company's
        // name is null or empty.
        if (JavaUtils.isNullOrEmptyString(companyName)) {
            companyName = userCredentials.getAccountName();
        }

        return companyName;
    }

    static void updateNavigationDrawerHeaderColor(@Nullable NavigationView menuListView, @ColorInt int color) {
        if (menuListView != null) {
            final View headerView = menuListView.getHeaderView(0);
            if (headerView != null) {
                headerView.setBackgroundColor(color);
                headerView.invalidate();
            }
            // Redraws the whole navigation view as well as the header after the colour change.
            menuListView.invalidate();
        }
    }
}
