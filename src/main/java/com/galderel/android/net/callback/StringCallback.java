/*
 * Returns a positive response as text: the body itself, or, when a file path was set and the body
 * was written there, the file's contents read back.
 */
package com.galderel.android.net.callback;

import android.text.TextUtils;

import com.galderel.android.GalderelException;
import com.galderel.android.net.errorhandler.CloudExceptionHandler;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.utilities.IOUtilities;

public abstract class StringCallback extends AbstractCallback<String> {

    public StringCallback(CloudExceptionHandler defaultHandler) {
        super(defaultHandler);
    }

    @Override
    protected String onHandleResponse(String result, IProgressListener listener) throws GalderelException {
        // Stops with a CancelException if cancel() was called.
        super.onHandleResponse(result, listener);
        return !TextUtils.isEmpty(getPath())
                ? IOUtilities.readFromFile(result)
                : result;
    }
}
