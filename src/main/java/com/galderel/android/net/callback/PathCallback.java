package com.galderel.android.net.callback;

import com.galderel.android.GalderelException;
import com.galderel.android.net.errorhandler.CloudExceptionHandler;
import com.galderel.android.net.itf.IProgressListener;

/**
 * Callback that returns the path of the file the response was written to,
 * or the response body itself if no file path was set.
 */
public abstract class PathCallback extends AbstractCallback<String> {

    public PathCallback(CloudExceptionHandler defaultHandler) {
        super(defaultHandler);
    }

    /**
     * Returns the argument unchanged, which is the written file path when a path was set and the
     * body string otherwise.
     */
    @Override
    protected String onHandleResponse(String result, IProgressListener listener) throws GalderelException {
        super.onHandleResponse(result, listener);
        return result;
    }
}
