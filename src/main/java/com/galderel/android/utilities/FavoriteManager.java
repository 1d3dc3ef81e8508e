/*
 * Keeps the ids of objects marked as favorites, in lists keyed by the simple class name of four
 * entity types. deserialize loads the lists from a JSON favorites.dat file, and each add or remove
 * sets a changed flag. serialize and serializeAsync write the lists back only while that flag is
 * set, and they clear it after a successful write. Access to the flag is guarded by the class
 * lock, while the lists themselves are shared with the background save task.
 */
package com.galderel.android.utilities;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.repository.RepositoryProvider;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utilities.Trace;

@SuppressWarnings("JavaDoc")
public class FavoriteManager {

    private static String TAG = FavoriteManager.class.getSimpleName();
    /**
     * Only the four classes put in the constructor have lists, and deserialize clears and refills
     * those lists rather than replacing them.
     */
    private HashMap<String, ArrayList<String>> favorites = null;
    private static FavoriteManager favoriteManager;

    /**
     * The directory last passed to deserialize, used to skip reloading the same one.
     */
    private String dir;
    private boolean favouritesHaveChanged;

    private FavoriteManager() {
        favorites = new HashMap<String, ArrayList<String>>();
        favorites.put(DTOBusinessPartner.class.getSimpleName(), new ArrayList<String>());
        favorites.put(DTOItem.class.getSimpleName(), new ArrayList<String>());
        favorites.put(DTOContact.class.getSimpleName(), new ArrayList<String>());
        favorites.put(DTOChecklistTemplate.class.getSimpleName(), new ArrayList<String>());
    }

    public static FavoriteManager getInstance() {
        if (favoriteManager == null) {
            favoriteManager = new FavoriteManager();
        }
        return favoriteManager;
    }

    /**
     * Checks whether the object with the given id is a favorite of the given class.
     * 
     * @param c extends Persistant
     * @return true if the id is among the favorites of the class
     */
    public boolean isFavorite(Class<? extends Persistent> c, String gid) {
        // c must be one of the four registered classes, because get returns null for any other
        // class; only getFavorites handles other classes.
        return favorites.get(c.getSimpleName()).contains(gid);
    }

    public void addToFav(Class<? extends Persistent> c, String id) {
        // There is no duplicate check, so adding the same id twice stores it twice, and removeFav
        // then drops only one copy.
        favorites.get(c.getSimpleName()).add(id);
        setFavouritesHaveChanged(true);
    }

    public void removeFav(Class<? extends Persistent> c, String id) {
        favorites.get(c.getSimpleName()).remove(id);
        setFavouritesHaveChanged(true);
    }

    private boolean getFavouritesHaveChanged() {
        synchronized (FavoriteManager.class) {
            return favouritesHaveChanged;
        }
    }

    private void setFavouritesHaveChanged(boolean favouritesHaveChanged) {
        synchronized (FavoriteManager.class) {
            this.favouritesHaveChanged = favouritesHaveChanged;
        }
    }

    
    
    @NonNull
    public List<String> getFavorites(Class<? extends Persistent> c) {
        List<String> favs = favorites.get(c.getSimpleName());
        // Returns the stored list itself rather than a copy, or an empty immutable list for an
        // unregistered class.
        return favs != null ? favs : Collections.emptyList();
    }

    /**
     * Deserialize favorites.dat-file in the database files directory
     * 
     * @param dir the new database files directory
     */
    public void deserialize(String dir) {
        // A repeat call for the current directory keeps the loaded lists. A new directory clears
        // every list first, so a missing file leaves them empty.
        if (dir.equals(this.dir)) {
            return;
        }
            
        this.dir = dir;
        for (ArrayList<String> list : favorites.values()) {
            list.clear();
        }
        File file = new File(dir, "favorites.dat");
        if (file.exists()) {
            try (JsonReader reader = new JsonReader(new FileReader(file));) {
                // Expected shape: an object that maps each class name to an array of id strings,
                // e.g. {"DTOItem":["a","b"]}; each name must match a registered key.
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    ArrayList<String> favourites = favorites.get(name);
                    reader.beginArray();
                    while (reader.hasNext()) {
                        favourites.add(reader.nextString());
                    }
                    reader.endArray();
                }
                reader.endObject();
            } catch (IOException e) {
                // The directory was already recorded above, so a failed read is not retried for
                // the same directory, and the lists keep whatever was read before the failure.
                Trace.e(TAG, "Deserialization failed", e);
            }
        }
    }

    public void serialize() {
        serialize(favorites);
    }
    
    /**
     * Serializes the favorites in a background task if they have changed
     */
    public void serializeAsync() {
        // Does nothing if there has been no change since the last successful write; the live map
        // itself is handed to the task.
        if (getFavouritesHaveChanged()) {
            SaveFavouritesTask saveFavouritesTask = new SaveFavouritesTask();
            saveFavouritesTask.execute(favorites);
        }
    }

    /**
     * Serializes given favorites to favorites.dat-file for every favorite class.
     * Also sets that they are done serializing
     * 
     * @param favs the favorites to be serialized
     */
    private void serialize(@Nullable HashMap<String, ArrayList<String>> favs) {
        // Nothing is written until the repository is initialized. The flag stays set in that case
        // and after an IOException, so a later call tries again.
        if (getFavouritesHaveChanged()) {
            if (RepositoryProvider.isInitialized() && favs != null) {
                File file = new File(RepositoryProvider.getSqlRepository().getDatabasePath(), "favorites.dat");
                try (JsonWriter writer = new JsonWriter(new FileWriter(file));) {
                    writer.beginObject();
                    for (Map.Entry<String, ArrayList<String>> entry : favs.entrySet()) {
                        writer.name(entry.getKey());
                        writer.beginArray();
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            writer.value(entry.getValue().get(i));
                        }
                        writer.endArray();
                    }
                    writer.endObject();
                    writer.flush();
                    writer.close();
                    // Cleared only after the whole object has been written and flushed.
                    setFavouritesHaveChanged(false);
                } catch (IOException e) {
                    Trace.e(TAG, "Serialization failed", e);
                }
            }
        }
    }

    /**
     * Performs serialize as task
     */
    private class SaveFavouritesTask extends AsyncTask<HashMap<String, ArrayList<String>>, Void, Void> {

        /**
         * Runs off the main thread and calls the outer instance's serialize with the map passed to
         * execute; a call without a parameter does nothing.
         */
        @Override
        protected Void doInBackground(HashMap<String, ArrayList<String>>... params) {
            if (params != null && params.length > 0) {
                serialize(params[0]);
            }
            return null;
        }
    }
}
