/*
 * Callbacks for row actions: a check action over selected dtouId strings with resource and group
 * ids, and a click action carrying an action-mode type.
 */
package com.galderel.android.modules;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.UserInfo;

import java.util.ArrayList;

public interface OnRowActionListener {

    void onCheckAction(@NonNull ArrayList<String> dtouId, @IdRes int id, UserInfo uInfo, @IdRes int groupId);

    void onClickAction(IDescriptor.ActionModeType actionModeType, UserInfo uInfo, @IdRes int groupId);

}
