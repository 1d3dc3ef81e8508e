/*
 * Base for preference screens whose values live in the app's own shared-preference handler. On
 * create, a loader copies the subclass's keys from that handler into Android's default preferences
 * in the background. When it finishes, the XML screen is inflated, a change listener is
 * registered, and onViewInflated lets the subclass finish setup. Each later change goes to the
 * aligner first and then to onPreferenceChanged. On destroy, the keys are removed from the default
 * preferences and the loader is destroyed.
 */
package com.galderel.android.modules.settings;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.android.utilities.sharedpref.SharedPreferenceAligner;

import java.util.Collection;

/**
 * helper class for Preference screens, that sets up the preference aligner to allow using shared
 * preferences in the screen
 */
public abstract class BasePreferenceFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, LoaderManager.LoaderCallbacks<SharedPreferences> {

    // This field ensures we wont accept changes to preferences after Fragment.onDestroy()
    private boolean isBeingDestroyed;

    /**
     * These are Android's default shared preferences for the application context, the store the
     * aligner writes into and removes from.
     */
    private final SharedPreferences androidPreferences;
    /**
     * Moves values between the app handler and the default preferences: it fills them before
     * inflation, updates on each change and removes them on destroy.
     */
    private final SharedPreferenceAligner aligner;

    /**
     * Only one loader id is used, so repeated forceLoad calls go through the same loader.
     */
    private static final int LOADER_ID = 0;

    public BasePreferenceFragment() {
        // Both fields come from the application context in the constructor, so they exist before
        // onCreate starts the loader.
        androidPreferences = PreferenceManager.getDefaultSharedPreferences(GalderelApplication.mContext);
        aligner = new SharedPreferenceAligner(SharedPrefHandler.getDefault());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceLoad();
    }

    /**
     * forces (re)loading of the preferences
     */
    public void forceLoad() {
        LoaderManager loaderManager = getLoaderManager();
        if (loaderManager != null) {
            // initLoader returns the existing loader for this id or creates one through
            // onCreateLoader. forceLoad then runs loadInBackground even when a result is already
            // held.
            final Loader<SharedPreferences> loader = loaderManager.initLoader(LOADER_ID, null, this);
            if (loader != null) {
                loader.forceLoad();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The flag is set before the keys are removed, so change callbacks fired by that removal
        // are ignored rather than passed back to the aligner.
        isBeingDestroyed = true;

        aligner.deleteFromDefaultPreferences(getKeys(), androidPreferences);

        // Destroying the loader stops a pending background load from reporting back to this
        // fragment.
        getLoaderManager().destroyLoader(LOADER_ID);
    }

    protected final SharedPreferences getPreferences() {
        return androidPreferences;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences location, String key) {
        if (!isBeingDestroyed) {
            // The aligner records the saved key before the subclass hook runs.
            aligner.onSaved(location, key);

            onPreferenceChanged(location, key);
        }
    }

    /**
     * allow customizing the final updates with the content of the preferences when they change
     */
    protected void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //nothing to do
    }

    @NonNull
    protected abstract Collection<String> getKeys();

    @NonNull
    @Override
    public Loader<SharedPreferences> onCreateLoader(int id, Bundle args) {
        // The keys are read from the subclass when the loader is created and kept for its
        // background runs.
        return new PreferenceLoader(getActivity(), aligner, getKeys(), androidPreferences);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<SharedPreferences> loader, SharedPreferences result) {
        // Inflation waits for the load so that the widgets read values already copied into the
        // default preferences.
        addPreferencesFromResource(getViewXmlResource());
        // The listener goes on the screen's own preferences, which feed onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        onViewInflated();
    }

    @XmlRes
    protected abstract int getViewXmlResource();

    @Override
    public void onLoaderReset(@NonNull Loader<SharedPreferences> loader) {
        //nothing to do
    }

    /**
     * allow clients to put data at final step when dialog is created, ie, update initial data for
     * created preferences from current one
     */
    protected abstract void onViewInflated();

    private static class PreferenceLoader extends AsyncTaskLoader<SharedPreferences> {
        private final SharedPreferenceAligner component;
        private final Collection<String> keys;
        private final SharedPreferences preferences;

        private PreferenceLoader(Context context, @NonNull SharedPreferenceAligner component, @NonNull Collection<String> keys, @NonNull SharedPreferences preferences) {
            super(context);
            this.component = component;
            this.keys = keys;
            this.preferences = preferences;
        }

        @Override
        public SharedPreferences loadInBackground() {
            // Runs on a background thread, writes the keys, and returns the same preferences
            // object as the load result.
            component.writeToDefaultPreferences(keys, preferences);
            return preferences;
        }
    }
}
