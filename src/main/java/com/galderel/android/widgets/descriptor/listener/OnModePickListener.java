/*
 * Callback for reporting which mode option was picked, by resource id.
 */
package com.galderel.android.widgets.descriptor.listener;

import androidx.annotation.IdRes;

public interface OnModePickListener {

  void onPickModeClicked(@IdRes int id);

}
