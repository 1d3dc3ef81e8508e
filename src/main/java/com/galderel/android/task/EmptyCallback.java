/*
 * A PathCallback with no context and a no-op onCallback, for calls that need a callback but
 * discard the resulting path.
 */
package com.galderel.android.task;

import android.content.Context;

import androidx.annotation.Nullable;

import com.galderel.android.net.callback.PathCallback;

class EmptyCallback extends PathCallback {

    public EmptyCallback() {
        super(null);
    }

    @Nullable
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onCallback(String filePath) {
        //NOOP
    }
}
