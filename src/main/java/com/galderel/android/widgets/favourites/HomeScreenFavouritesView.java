/*
 * A row of home-screen favourite slots. refreshFavouriteIcons loads the allowed modules in the
 * background, and onModulesLoaded rebuilds the row. For each slot the module key stored under its
 * preference key is looked up in the loaded map. A filled tile is shown when the module is found,
 * and an empty tile otherwise. Each tile's tag is its slot index, and visibleFavourites holds the
 * module, or null, at that same index. onClick uses this to either open the module or ask the
 * listener to pick one. The listener is also told how many slots are filled after each rebuild,
 * and can call updateVisibilityByFavouritesCount to hide the row when none are.
 */
package com.galderel.android.widgets.favourites;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.LoadAllowedModulesAsync;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeScreenFavouritesView extends FrameLayout implements View.OnClickListener, LoadAllowedModulesAsync.AllowedModulesListener {

  /**
   * Number of slots used when no XML attributes are given, or when the attribute is missing.
   */
  private static final int DEFAULT_PREFERENCES_COUNT = 4;
  /**
   * The one-based slot number is inserted at %s; see getPreferenceKey.
   */
  private static final String PREFERENCE_KEY = "home_screen_favourite_%s";

  private LinearLayout favouritesHolder;
  /**
   * Also used as the holder's weight sum, so each slot, with a weight of 1, gets an equal share of
   * the width.
   */
  private float totalFavouritesCount;
  private HashMap<String, Modules.Instance> availableModules;
  private LoadAllowedModulesAsync loadAllowedModulesAsync;
  /**
   * Index i holds slot i's module, or null for an empty slot, so it lines up with the tile tags.
   */
  private final List<Modules.Instance> visibleFavourites = new ArrayList<>();

  public HomeScreenFavouritesView(Context context) {
    super(context);
    init(context, null);
  }

  public HomeScreenFavouritesView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public HomeScreenFavouritesView(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    inflate(context, R.layout.favourites_view, this);

    favouritesHolder = findViewById(R.id.favouritesHolder);
    if (null == attrs) {
      totalFavouritesCount = DEFAULT_PREFERENCES_COUNT;
    } else {
      TypedArray typedArray = context
        .getTheme()
        .obtainStyledAttributes(
          attrs,
          com.galderel.coresuitemobile.R.styleable.HomeScreenFavouritesView,
          0,
          0);
      // Reads the first attribute of the styleable, falling back to 4. The array is recycled right
      // after reading, as TypedArray requires.
      totalFavouritesCount = typedArray.getInteger(0, DEFAULT_PREFERENCES_COUNT);
      typedArray.recycle();
    }
    setLayoutParams();
  }

  private void setLayoutParams() {
    favouritesHolder.setWeightSum(totalFavouritesCount);
  }

  private HomeScreenFavouriteListener listener;

  public void setListener(HomeScreenFavouriteListener listener) {
    this.listener = listener;
  }

  private void notifyListenerCountChanged(int visibleFavouritesCount) {
    if (listener != null) {
      listener.onFavouritesCountChanged(visibleFavouritesCount);
    }
  }

  /**
   * Also stores moduleMap, so a click on an empty slot can hand the same modules to the picker.
   */
  private void updateFavouriteIcons(HashMap<String, Modules.Instance> moduleMap) {
    availableModules = moduleMap;
    favouritesHolder.removeAllViews();
    visibleFavourites.clear();
    // With no modules, no tiles are shown at all, not even empty ones, and the count reported is
    // 0.
    if (moduleMap == null || moduleMap.isEmpty()) {
      notifyListenerCountChanged(0);
    } else {
      int visibleFavoritesCount = 0;
      final Context context = getContext();
      final SharedPrefHandler defaultPref = SharedPrefHandler.getDefault();

      final LinearLayout.LayoutParams singleWeightedItemParams = createFavouriteViewLayoutParams();

      // A count of 4 gives indices 0 to 3, which read the keys home_screen_favourite_1 to
      // home_screen_favourite_4. A saved key whose module is no longer in the map makes that slot
      // empty.
      for (int index = 0; index < totalFavouritesCount; index++) {

        Modules.Instance module = moduleMap.get(getModuleNameFromPreferences(defaultPref, getPreferenceKey(index)));
        HomeScreenFavouriteData data = null;
        if (module != null) {
          visibleFavoritesCount++;
          int iconId = module.getIconId();
          String moduleTitle = Modules.getModuleTitle(module);
          data = new HomeScreenFavouriteData(
            iconId,
            moduleTitle);
        }
        // Keeping nulls is what lets onClick use a tile's tag directly as an index into this list.
        visibleFavourites.add(module); // no need to filter for null values

        HomeScreenFavouriteView favouriteView = new HomeScreenFavouriteView(context, data);
        favouriteView.setOnClickListener(this);
        // The slot index is stored here and read back in onClick.
        favouriteView.setTag(index);

        favouritesHolder.addView(
          favouriteView,
          singleWeightedItemParams);
      }

      notifyListenerCountChanged(visibleFavoritesCount);
    }
  }

  private void cancelAsyncTask() {
    if (loadAllowedModulesAsync != null) {
      loadAllowedModulesAsync.cancel(true);
      loadAllowedModulesAsync = null;
    }
  }

  /**
   * In the layout editor nothing is loaded. Otherwise any running load is cancelled first, so only
   * the newest one delivers its result.
   */
  public final void refreshFavouriteIcons() {
    if (!isInEditMode()) {
      cancelAsyncTask();
      loadAllowedModulesAsync = new LoadAllowedModulesAsync(this);
      loadAllowedModulesAsync.execute(getPermissionsMap());
    }
  }

  @Nullable
  private static String getModuleNameFromPreferences(SharedPrefHandler pref, String preferenceKey) {
    return pref.getString(preferenceKey, null);
  }

  @NonNull
  private static LinearLayout.LayoutParams createFavouriteViewLayoutParams() {
    final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    itemParams.weight = 1;
    return itemParams;
  }

  /**
   * Gives the background load a separate map of the current permissions.
   */
  private static HashMap<String, DOMPermissions> getPermissionsMap() {
    final HashMap<String, DOMPermissions> permissionsMap = new HashMap<>();
    permissionsMap.putAll(GalderelApplication.getPermissions().getPermissionsMap());
    return permissionsMap;
  }

  /**
   * Example: index 0 gives "home_screen_favourite_1". FavouritesUtils uses the same keys, so a
   * saved pick shows up in the matching slot.
   */
  public static String getPreferenceKey(int index) {
    return String.format(HomeScreenFavouritesView.PREFERENCE_KEY, String.valueOf(index + 1));
  }

  /**
   * Clicks are ignored when no listener is set.
   */
  @Override
  public void onClick(View v) {
    Callback.onClick_enter(v);
    // The finally block makes sure every onClick_enter is matched by onClick_exit, even if the
    // listener throws.
    try {
      if (listener != null) {
        final int index = (int) v.getTag();

        // Guards against a tag beyond the list, for example if the list was cleared by a new
        // rebuild.
        if (index < visibleFavourites.size()) {
          Modules.Instance module = visibleFavourites.get(index);

          // An empty slot asks the listener to choose a module for that slot's preference key; a
          // filled slot opens its module.
          if (module == null) {
            final String key = getPreferenceKey(index);
            listener.selectFavouriteForKey(key, availableModules);
          } else {
            listener.onFavouriteClicked(module);
          }
        }
      }
    } finally {
      Callback.onClick_exit();
    }
  }

  /**
   * Stops a pending load when the view leaves the window.
   */
  @Override
  protected void onDetachedFromWindow() {
    cancelAsyncTask();
    super.onDetachedFromWindow();
  }

  /**
   * The task reference is dropped after the rebuild, because this load has finished.
   */
  @Override
  public void onModulesLoaded(HashMap<String, Modules.Instance> moduleMap) {
    updateFavouriteIcons(moduleMap);
    loadAllowedModulesAsync = null;
  }

  /**
   * Returns true only if visibility actually changed. Example: a count of 0 while VISIBLE switches
   * to GONE and returns true, and calling it again with 0 returns false. Any non-zero count shows
   * the row.
   */
  public boolean updateVisibilityByFavouritesCount(int visibleFavouritesCount) {
    boolean shouldShowHomeScreenFavourites = visibleFavouritesCount != 0;
    boolean updated = false;
    if (!shouldShowHomeScreenFavourites && getVisibility() != GONE) {
      setVisibility(GONE);
      updated = true;
    } else if (shouldShowHomeScreenFavourites && getVisibility() != VISIBLE) {
      setVisibility(VISIBLE);
      updated = true;
    }
    return updated;
  }

  public interface HomeScreenFavouriteListener {

    void onFavouritesCountChanged(int visibleFavouritesCount);

    void onFavouriteClicked(@NonNull Modules.Instance module);

    void selectFavouriteForKey(@NonNull String key, HashMap<String, Modules.Instance> moduleMap);
  }

}
