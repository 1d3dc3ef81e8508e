/*
 * Shared per-class flag table for Persistent types: needRefresh sets a flag, checkIfNeedRefresh
 * reads it, and remove or clear resets it. A single instance comes from getInstance.
 */
package com.galderel.android.utilities;

import com.galderel.android.database.itf.Persistent;

import java.util.HashMap;

public class RefreshManager {
    private static RefreshManager instance;
    private HashMap<Class<? extends Persistent>, Boolean> refreshMap = new HashMap<>();

    private RefreshManager(){}

    public static RefreshManager getInstance() {
        if (instance == null) {
            instance = new RefreshManager();
        }

        return instance;
    }

    public void needRefresh(Class<? extends Persistent> aClass) {
        refreshMap.put(aClass, true);
    }

    /**
     * Classes never marked report false.
     */
    public boolean checkIfNeedRefresh(Class<? extends Persistent> aClass) {
        if (refreshMap.containsKey(aClass)) {
            return refreshMap.get(aClass);
        }

        return false;
    }

    public void clear() {
        refreshMap.clear();
    }

    /**
     * Removing a class that was never marked does nothing.
     */
    public void remove(Class<? extends Persistent> aClass) {
        if (refreshMap.containsKey(aClass)) {
            refreshMap.remove(aClass);
        }
    }
}
