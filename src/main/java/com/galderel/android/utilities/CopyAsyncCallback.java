/*
 * Receives the outcome of a copy, with the IOException when one was thrown.
 */
package com.galderel.android.utilities;

import java.io.IOException;

public interface CopyAsyncCallback {
    void onCopySuccess();

    void onCopyFailed(IOException e);
}
