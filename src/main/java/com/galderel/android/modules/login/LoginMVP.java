/*
 * Contracts for the login screen's presenter and view. The view passes user input, activity
 * results, incoming intents and cluster choices to the presenter. The presenter drives the screen
 * back only through View methods such as progress, locking, messages and finish.
 */
package com.galderel.android.modules.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.oauth.AccessToken;

public interface LoginMVP {

    interface Presenter {

        void attemptAuthorizationUsingExternalComponent(@Nullable Intent intent);

        void startAuthentication(LoginCredentials loginCredentials);

        void onDoMagicLinkLogin(@NonNull Uri deepLink);

        boolean isMagicLinkLogin(@Nullable Intent intent);

        /**
         * Receives results of launches made through View.startActivityForResult.
         */
        void onActivityResult(int requestCode, int resultCode, Intent intent);

        void onNewClusterSelected(@Nullable String cluster);

        void onTokenAcquired(AccessToken accessToken);

        void onDestroyed();

    }

    interface View {

        /**
         * Lets the presenter read what the user has entered, as LoginCredentials.
         */
        LoginCredentials getCredentials();

        void startActivityForResult(Intent intent, int requestCode);

        void showClusterSelector();

        void resetClusterSelector();

        void resetPasswordAndFocus();

        /**
         * Takes a string resource id, not text.
         */
        void showMessageToUser(int messageResId);

        void showProgressBar(boolean show);

        void updateLoginUiTo(LoginCredentials loginCredentials);

        void lockScreen(boolean lock);

        void finish();

        void showKeyboard(boolean show);

        Context getContext();

    }
}
