/*
 * Holds a fixed copy of an access token's fields together with the dashboard options: full-screen
 * mode, a redirect target and a selected company name. The constructor fills every field, and
 * nothing in this class reads them back.
 */
package com.galderel.android.modules.dashboard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.company.Company;
import com.galderel.android.entities.oauth.AccessToken;

import java.util.List;

public final class DashboardAccessToken {
    private final String access_token;
    private final String token_type;
    private final long expires_in;
    private final String scope;
    private final String cluster_url;
    private final String user_email;
    private final String account;
    private final int account_id;
    private final String user;
    private final int user_id;
    private final List<Company> companies;
    private final boolean full_screen;
    @Nullable
    private final String redirect_to;
    @Nullable
    private final String selected_company_name;

    /**
     * Each token value is read once through its getter. Only fullScreen, redirect_to and
     * selectedCompanyName come from the caller, and the last two may be null.
     */
    public DashboardAccessToken(@NonNull final AccessToken accessToken, final boolean fullScreen, @Nullable final String redirect_to,
                         @Nullable final String selectedCompanyName) {
        this.access_token = accessToken.getAccessToken();
        this.token_type = accessToken.getTokenType();
        this.expires_in = accessToken.getExpiresIn();
        this.scope = accessToken.getScope();
        this.cluster_url = accessToken.getClusterUrl();
        this.user_email = accessToken.getUserEmail();
        this.account = accessToken.getAccount();
        this.account_id = accessToken.getAccountId();
        this.user = accessToken.getUser();
        this.user_id = accessToken.getUserId();
        this.companies = accessToken.getCompanies();
        this.full_screen = fullScreen;
        this.redirect_to = redirect_to;
        this.selected_company_name = selectedCompanyName;
    }
}
