/*
 * Holds an OAuth token response together with the signed-in user, account, cluster URL and company
 * list, and carries it between Android components as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so the two must always change
 * together. Most fields have plain getters and nullable setters, but scope has only a getter in
 * this class.
 */
package com.galderel.android.entities.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.company.Company;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AccessToken implements Parcelable {
    private String access_token, refresh_token, token_type;
    private long expires_in;
    private String scope;
    private String cluster_url;
    private String user_email;
    private String user;
    private String account;
    private int user_id;
    private int account_id;
    private ArrayList<Company> companies;

    public AccessToken() {
    }

    /**
     * Reads in the writeToParcel order. Note that user_id sits between user and account, so moving
     * a field on only one side would shift every value read after it.
     */
    protected AccessToken(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
        token_type = in.readString();
        expires_in = in.readLong();
        scope = in.readString();
        cluster_url = in.readString();
        user_email = in.readString();
        user = in.readString();
        user_id = in.readInt();
        account = in.readString();
        account_id = in.readInt();
        // A fresh list is created before readList, so a token rebuilt from a Parcel always has a
        // non-null companies list.
        companies = new ArrayList<>();
        in.readList(companies, Company.class.getClassLoader());
    }

    /**
     * Returns the same access_token field as getAccessToken, so the two getters are
     * interchangeable.
     */
    public String getToken() {
        return access_token;
    }

    public String getUser() {
        return user;
    }

    public void setUser(@Nullable String user) {
        this.user = user;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(@Nullable String account) {
        this.account = account;
    }

    public String getUserEmail() {
        return user_email;
    }

    public void setUserEmail(@Nullable String userEmail) {
        this.user_email = userEmail;
    }

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(@Nullable String access_token) {
        this.access_token = access_token;
    }

    public String getTokenType() {
        return token_type;
    }

    public void setTokenType(@Nullable String token_type) {
        this.token_type = token_type;
    }

    public long getExpiresIn() {
        return expires_in;
    }

    public void setExpiresIn(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getScope() {
        return scope;
    }

    public String getClusterUrl() {
        return cluster_url;
    }

    public void setClusterUrl(@Nullable String cluster_url) {
        this.cluster_url = cluster_url;
    }

    public int getAccountId() {
        return account_id;
    }

    public void setAccountId(int account_id) {
        this.account_id = account_id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    /**
     * A null companies field yields an empty list. Otherwise the caller gets a read-only view, so
     * later changes to the list passed to setCompanies still show through.
     */
    public @NonNull List<Company> getCompanies() {
        return companies == null ? Collections.emptyList() : Collections.unmodifiableList(companies);
    }

    /**
     * Keeps the caller's list by reference. Null is allowed, and getCompanies turns it into an
     * empty list.
     */
    public void setCompanies(@Nullable ArrayList<Company> companies) {
        this.companies = companies;
    }

    public void setRefreshToken(@Nullable String refreshToken) {
        this.refresh_token = refreshToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    /**
     * The write order must mirror the Parcel constructor field for field, including the user,
     * user_id, account, account_id sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeString(token_type);
        dest.writeLong(expires_in);
        dest.writeString(scope);
        dest.writeString(cluster_url);
        dest.writeString(user_email);
        dest.writeString(user);
        dest.writeInt(user_id);
        dest.writeString(account);
        dest.writeInt(account_id);
        dest.writeList(companies);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild tokens, and arrays of tokens, from a
     * Parcel.
     */
    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
