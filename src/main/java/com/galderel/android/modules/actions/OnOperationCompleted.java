package com.galderel.android.modules.actions;

/**
 * Callback reporting whether an operation succeeded.
 */
public interface OnOperationCompleted {
    /**
     * Called once the operation ends; success is false when it did not complete.
     */
    void execute(boolean success);
}
