/*
 * Turns a positive response into an object of the class given at construction by parsing its JSON
 * text. When a file path was set, the base class writes the body to that file and passes the path
 * instead of the body, so the text is read back from the file before parsing. A missing class or
 * JSON that does not match it ends as a JsonException.
 */
package com.galderel.android.net.callback;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.net.errorhandler.CloudExceptionHandler;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.utilities.IOUtilities;
import com.google.gson.JsonSyntaxException;

public abstract class JsonCallback<T> extends AbstractCallback<T> {

    private final Class<T> responseType;

    public JsonCallback(Class<T> responseType, CloudExceptionHandler defaultHandler) {
        super(defaultHandler);
        this.responseType = responseType;
    }

    @Nullable
    @Override
    protected T onHandleResponse(String result, IProgressListener listener) throws GalderelException {
        // Throws a CancelException before any file reading or parsing if cancel() was called.
        super.onHandleResponse(result, listener);
        if (!TextUtils.isEmpty(getPath()) && interpretStringAsPath()) {
            result = IOUtilities.readFromFile(result);
        }
        if (responseType == null) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    GalderelException.Error.JsonException.name(),
                    "Return type must be set for JsonCallback.", null);
        }
        try {
            return ParserTool.deserializeJsonByClass(result, responseType);
        } catch (JsonSyntaxException e) {
            throw new GalderelException(GalderelException.Error.JsonException, e.getMessage(),
                    "Incorrect return type.", null
            );
        }
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    /**
     * Subclasses can return false so that, even with a file path set, the received string is
     * parsed as it is.
     */
    protected boolean interpretStringAsPath() {
        return true;
    }
}
