/*
 * Callbacks for the start and end of database initialisation.
 */
package com.galderel.android;

public interface DbInitialisingListener {
    void onDbInitialisingStarted();
    void onDbInitialised();
}
