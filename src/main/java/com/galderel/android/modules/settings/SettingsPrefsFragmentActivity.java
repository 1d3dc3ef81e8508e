/*
 * Hosts the administration settings. The activity only titles the action bar and puts a
 * SettingsPrefsFragment over the whole content view. The fragment builds its screen in code once
 * the base fragment's loader delivers the shared preferences. That screen has one category of four
 * favourite slots, stored under the keys HomeScreenFavouritesView reads, and two plain entries
 * that start the screen configuration and the database inspector. There is no drawer, and sync is
 * reported as unsupported.
 */
package com.galderel.android.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import androidx.annotation.NonNull;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.translation.Language;
import com.galderel.android.modules.databaseinspector.DatabaseInspector;
import com.galderel.android.widgets.favourites.HomeScreenFavouritesView;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The SETTINGS module: the home screen favourites, and the way to the screen configuration and
 * the database inspector. Like the other settings screens it shows a preference fragment in the
 * window's content view.
 */
public class SettingsPrefsFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void setContentView() {
        // Only sets the title; the content comes from the fragment added in initializeViews.
        getSupportActionBar().setTitle(Language.trans(R.string.Administration_Title_L));
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        //nothing to do
    }

    @Override
    protected void initializeViews() {
        // Replacing rather than adding keeps a single settings fragment in the content view. The
        // fragment goes through the framework fragment manager, not the support one.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new SettingsPrefsFragment())
                .commit();
    }

    /**
     * The preference fragment takes the whole content view, so there is no drawer layout here.
     */
    @Override
    protected boolean isNavigationDrawerEnabled() {
        return false;
    }

    @Override
    public boolean isSyncSupported() {
        return false;
    }

    /**
     * Favourite slots of the home screen (the keys HomeScreenFavouritesView reads) and links to
     * the other settings screens, built in code.
     */
    public static class SettingsPrefsFragment extends BasePreferenceFragment {

        /**
         * Number of favourite slots. FAVOURITE_TITLES needs at least this many entries, or the
         * title lookup in onLoadFinished runs past the array's end.
         */
        private static final int FAVOURITES_COUNT = 4;
        private static final int[] FAVOURITE_TITLES = {
                R.string.Administration_Favourite_1_L,
                R.string.Administration_Favourite_2_L,
                R.string.Administration_Favourite_3_L,
                R.string.Administration_Favourite_4_L
        };

        @NonNull
        @Override
        protected Collection<String> getKeys() {
            // Collects the keys of slots 0 to 3, the same keys the favourite preferences are
            // stored under, so getKeys and the built screen name the same settings.
            List<String> keys = new ArrayList<>(FAVOURITES_COUNT);
            for (int i = 0; i < FAVOURITES_COUNT; i++) {
                keys.add(HomeScreenFavouritesView.getPreferenceKey(i));
            }
            return keys;
        }

        @Override
        protected int getViewXmlResource() {
            // Returns 0 because the screen is built in code in onLoadFinished, not from XML.
            return 0;
        }

        @Override
        public void onLoadFinished(@NonNull Loader<SharedPreferences> loader, SharedPreferences result) {
            Context context = getActivity();
            // Returns early when the fragment is no longer attached to an activity, so nothing is
            // built without a context.
            if (context == null) {
                return;
            }
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
            // The new screen is set first, and the category is added to it before its slots, so
            // every slot joins a group already in the screen's hierarchy.
            setPreferenceScreen(screen);

            PreferenceCategory favourites = new PreferenceCategory(context);
            favourites.setTitle(Language.trans(R.string.Administration_Favourites_L));
            screen.addPreference(favourites);
            for (int i = 0; i < FAVOURITES_COUNT; i++) {
                AllowedModulesListPreference favourite = new AllowedModulesListPreference(context, null);
                favourite.setKey(HomeScreenFavouritesView.getPreferenceKey(i));
                // Slot i takes FAVOURITE_TITLES[i] as both title and dialog title; for example,
                // slot 0 shows Administration_Favourite_1_L.
                favourite.setTitle(Language.trans(FAVOURITE_TITLES[i]));
                favourite.setDialogTitle(Language.trans(FAVOURITE_TITLES[i]));
                // Persistent, so the chosen module is written to the shared preferences under the
                // slot's key and read back the next time.
                favourite.setPersistent(true);
                favourites.addPreference(favourite);
            }

            Preference screenConfiguration = new Preference(context);
            screenConfiguration.setTitle(Language.trans(R.string.screen_configuration_settings));
            // A preference with an intent starts that activity when tapped and stores no value of
            // its own.
            screenConfiguration.setIntent(new Intent(context, ScreenConfigurationPrefsFragmentActivity.class));
            screen.addPreference(screenConfiguration);

            Preference databaseInspector = new Preference(context);
            databaseInspector.setTitle("Database Inspector");
            databaseInspector.setIntent(new Intent(context, DatabaseInspector.class));
            screen.addPreference(databaseInspector);

            // Registered only after every preference exists, so later changes call back into this
            // fragment; onViewInflated then runs as the last step.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            onViewInflated();
        }

        @Override
        protected void onViewInflated() {
            //nothing to do: the favourite preferences show the chosen module as summary
        }
    }
}
