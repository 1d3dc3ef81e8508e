/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.galderel.android.sync;

public abstract class SyncService$$ExternalSyntheticApiModelOutline0 {}
