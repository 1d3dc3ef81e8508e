/*
 * Callbacks to show or hide a loading indicator, each taking a forced flag and a string resource
 * message.
 */
package com.galderel.android.utilities.loading;

import androidx.annotation.StringRes;

public interface LoadingListener {

    void showLoading(boolean isForced, @StringRes int loadingMessage);

    void hideLoading(boolean isForced, @StringRes int loadingMessage);
}
