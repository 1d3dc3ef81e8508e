/*
 * Counts nested show and hide calls for a loading indicator and picks which message to display.
 * showLoading raises the count and queues the message, with forced messages at the front.
 * hideLoading lowers the count and drops one matching message. It then resets everything once the
 * count reaches zero, or falls back to the front message if the current one was hidden. Example:
 * show(false, A) then show(true, B) shows B with list [B, A]; hide(true, B) leaves [A] and shows
 * A.
 */
package com.galderel.android.utilities.loading;

import java.util.ArrayList;
import java.util.List;

public class LoadingHandler implements LoadingListener {

    final static int LOADING_MESSAGE_INVALID = -1;
    private final List<Integer> loadingMessages = new ArrayList<>();
    private int currentLoadingCount;
    private int forcedLoadingCount;
    private int currentLoadingMessage = LOADING_MESSAGE_INVALID;

    @Override
    public void showLoading(boolean isForced, int loadingMessage) {
        currentLoadingCount++;
        if (isForced) {
            forcedLoadingCount++;
            loadingMessages.add(0, loadingMessage);
        } else {
            loadingMessages.add(loadingMessage);
        }

        // A forced message takes over only when it is the first outstanding forced one; later
        // forced messages wait at the front of the list.
        if ((currentLoadingMessage < 0) ||
                (isForced && forcedLoadingCount == 1)) {
            currentLoadingMessage = loadingMessage;
        }
    }

    @Override
    public void hideLoading(boolean isForced, int loadingMessage) {
        if (currentLoadingCount > 0) {
            currentLoadingCount--;
        }

        if (isForced) {
            loadingMessages.remove(Integer.valueOf(loadingMessage));
            if (forcedLoadingCount > 0) {
                forcedLoadingCount--;
            }
        } else {
            int messageFound = loadingMessages.lastIndexOf(loadingMessage);
            if (messageFound >= 0) {
                loadingMessages.remove(messageFound);
            }
        }

        if (currentLoadingCount <= 0) {
            currentLoadingMessage = LOADING_MESSAGE_INVALID;
            loadingMessages.clear();
            forcedLoadingCount = 0;
        } else if ((currentLoadingMessage == loadingMessage) && !loadingMessages.isEmpty()) {
            currentLoadingMessage = loadingMessages.get(0);
        }
    }

    public int getCurrentLoadingMessage() {
        return currentLoadingMessage;
    }

    public int getCurrentLoadingCount() {
        return currentLoadingCount;
    }

    public int getForcedLoadingCount() {
        return forcedLoadingCount;
    }
}
