/*
 * Callback telling a listener that some media state has changed.
 */
package com.galderel.android;

public interface OnMediaStateChangeListener {
    void notifyChange();
}
