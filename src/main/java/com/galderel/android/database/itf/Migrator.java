/*
 * A single-method contract for migrating between two schema version numbers, which returns a
 * boolean result and may throw GalderelException.
 */
package com.galderel.android.database.itf;

import com.galderel.android.GalderelException;

public interface Migrator {
    boolean migrate(int oldVersion, int newVersion) throws GalderelException;
}
