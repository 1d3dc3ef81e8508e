/*
 * Callbacks a merge screen offers: hand out the incoming UserInfo and take back the selected one.
 */
package com.galderel.android.modules.conflict;

import androidx.annotation.Nullable;

import com.galderel.android.entities.UserInfo;

public interface MergeBaseActions {
    void onSaveSelectedItem(@Nullable UserInfo userInfo);

    UserInfo getArguments();
}
