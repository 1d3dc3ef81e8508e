/*
 * Holds one authentication option deserialized from a JSON response: account, user, authentication
 * kind, and whether email login is supported. Callback turns the response into a list of these,
 * reading it from a file first when a path is set. getSupportedAuthentication then returns
 * MAGIC_LINK when email login is supported and the user passes LoginCredentials.isEmail. Otherwise
 * it returns the stored kind.
 */
package com.galderel.android.modules.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.net.callback.AbstractCallback;
import com.galderel.android.net.errorhandler.CloudExceptionHandler;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public final class AuthenticationType {
    static final String SAML = "SAML";
    static final String PASSWORD = "PASSWORD";
    static final String MAGIC_LINK = "MAGIC_LINK";

    /**
     * No code here assigns these fields apart from the empty-string default below, so their values
     * come from the JSON deserialization in Callback.
     */
    private String account;
    private String user;
    private String authentication;

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean emailLoginSupported;

    @StringDef({SAML, PASSWORD, MAGIC_LINK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @NonNull
    public String getSupportedAuthentication() {
        // Null or empty is stored back as empty, so this method never returns null even when the
        // response had no authentication kind.
        if (JavaUtils.isNullOrEmptyString(authentication)) {
            authentication = "";
        }
        // The MAGIC_LINK check overrides the stored kind. With email login supported and an
        // email-form user, the result is MAGIC_LINK even if authentication says PASSWORD.
        return emailLoginSupported && LoginCredentials.isEmail(user) ? MAGIC_LINK : authentication;
    }

    public String getAccount() {
        return account;
    }

    public String getUser() {
        return user;
    }

    public boolean supportsMagicLinkLogin() {
        return emailLoginSupported;
    }

    abstract static class Callback extends AbstractCallback<List<AuthenticationType>> {
        public Callback(@Nullable CloudExceptionHandler exceptionHandler) {
            super(exceptionHandler);
        }

        @Override
        protected List<AuthenticationType> onHandleResponse(String response, IProgressListener progressListener) throws GalderelException {
            super.onHandleResponse(response, progressListener);
            // When getPath() is non-empty, the response string is a file path and is replaced by
            // that file's contents before parsing.
            response = !TextUtils.isEmpty(getPath()) ? IOUtilities.readFromFile(response) : response;
            // The parsed array is wrapped by Arrays.asList, so the returned list has a fixed size.
            return Arrays.asList(ParserTool.deserializeJsonByClass(response, AuthenticationType[].class));
        }
    }
}
