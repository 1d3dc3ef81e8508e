/*
 * Lets the user choose a home-screen favourite from a picker and saves the choice. A static table
 * links each of four favourite preference keys to a picker title and a request code.
 * startFavouritePicker looks up the key, lists the given modules sorted for display, and starts
 * TextArrayPicker for a result with that request code. The hosting Fragment or Activity must pass
 * its result to onActivityResult. That method maps the request code back to the preference key and
 * stores the selected module key in the default shared preferences.
 */
package com.galderel.android.widgets.favourites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.picker.TextArrayPicker;
import com.galderel.android.utilities.TextArrayPickItemComparator;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FavouritesUtils {

  /**
   * One request code per favourite slot, so onActivityResult can tell which slot a picker result
   * belongs to.
   */
  private static final int REQUEST_CODE_FAVOURITE_1 = 125;
  private static final int REQUEST_CODE_FAVOURITE_2 = 126;
  private static final int REQUEST_CODE_FAVOURITE_3 = 127;
  private static final int REQUEST_CODE_FAVOURITE_4 = 128;

  /**
   * Two views of the same four entries: by preference key to start the picker, and by request code
   * to handle its result.
   */
  private static final HashMap<String, FavouriteData> FAVOURITES_DATA_BY_KEY = new HashMap<>();
  private static final HashMap<Integer, FavouriteData> FAVOURITES_DATA_BY_REQUEST_CODE = new HashMap<>();

  static {
    // Index 0 yields the key "home_screen_favourite_1", because getPreferenceKey adds one to the
    // index. Only slots 0 to 3 are registered, so a key for any higher slot is not found and the
    // picker is not started.
    String key = HomeScreenFavouritesView.getPreferenceKey(0);
    FavouriteData data = new FavouriteData(key, R.string.Administration_Favourite_1_L, REQUEST_CODE_FAVOURITE_1);
    FAVOURITES_DATA_BY_KEY.put(key, data);
    FAVOURITES_DATA_BY_REQUEST_CODE.put(REQUEST_CODE_FAVOURITE_1, data);

    key = HomeScreenFavouritesView.getPreferenceKey(1);
    data = new FavouriteData(key, R.string.Administration_Favourite_2_L, REQUEST_CODE_FAVOURITE_2);
    FAVOURITES_DATA_BY_KEY.put(key, data);
    FAVOURITES_DATA_BY_REQUEST_CODE.put(REQUEST_CODE_FAVOURITE_2, data);

    key = HomeScreenFavouritesView.getPreferenceKey(2);
    data = new FavouriteData(key, R.string.Administration_Favourite_3_L, REQUEST_CODE_FAVOURITE_3);
    FAVOURITES_DATA_BY_KEY.put(key, data);
    FAVOURITES_DATA_BY_REQUEST_CODE.put(REQUEST_CODE_FAVOURITE_3, data);

    key = HomeScreenFavouritesView.getPreferenceKey(3);
    data = new FavouriteData(key, R.string.Administration_Favourite_4_L, REQUEST_CODE_FAVOURITE_4);
    FAVOURITES_DATA_BY_KEY.put(key, data);
    FAVOURITES_DATA_BY_REQUEST_CODE.put(REQUEST_CODE_FAVOURITE_4, data);
  }

  private FavouritesUtils() {

  }

  /**
   * Exactly one of fragment and activity is non-null; the public overloads ensure this, and it
   * decides which one launches the picker and gets the result.
   */
  private static void startFavouritePicker(
      final Map<String, Modules.Instance> modules,
      @NonNull final String favouritePrefKey,
      final Fragment fragment,
      final Activity activity) {

    // With no modules to offer, no picker is shown and nothing happens.
    if ((null == modules) || modules.isEmpty()) {
      return;
    }

    // A key not in the table, such as one for a fifth slot, leaves data null, and the method
    // returns without doing anything.
    final FavouriteData data = FAVOURITES_DATA_BY_KEY.get(favouritePrefKey);

    if (data != null) {

      final Context context = (null == fragment) ? activity : fragment.getContext();

      final ArrayList<TextArrayPickerItem> textArrayPickerItems = new ArrayList<>();
      for (final Map.Entry<String, Modules.Instance> pair : modules.entrySet()) {
        textArrayPickerItems.add(
          new TextArrayPickerItem(
            Modules.getModuleTitle(pair.getValue()),
            pair.getKey(),
            null));
      }

      // Each item keeps the module title as its shown text and the map key as its value, so the
      // value can be saved once the user picks it.
      Collections.sort(textArrayPickerItems, new TextArrayPickItemComparator());

      ReflectArgs[] reflectArgs = {new ReflectArgs(String.class)};

      final UserInfo userInfo =
        UserInfo.getPickerTextArrayUserInfo(
          Language.trans(data.titleRes),
          reflectArgs,
          textArrayPickerItems);

      final Intent intent = new Intent(context, TextArrayPicker.class);
      userInfo.putInfo("general_target_activity_action_type", 0);
      userInfo.putInfo("general_target_activity_is_editing", Boolean.TRUE);
      intent.putExtra("general_user_info_key", (Parcelable) userInfo);

      // The result is delivered to whichever component started the picker, so that component must
      // forward it to onActivityResult.
      if (null == fragment) {
        activity.startActivityForResult(intent, data.requestCode);
      } else {
        fragment.startActivityForResult(intent, data.requestCode);
      }
    }

  }

  public static void startFavouritePicker(
      final Map<String, Modules.Instance> modules,
      @NonNull final String favouritePrefKey,
      @NonNull final Fragment fragment) {
    startFavouritePicker(modules, favouritePrefKey, fragment, null);
  }

  public static void startFavouritePicker(
      final Map<String, Modules.Instance> modules,
      @NonNull final String favouritePrefKey,
      @NonNull final Activity activity) {
    startFavouritePicker(modules, favouritePrefKey, null, activity);
  }

  /**
   * Returns true only when the result belonged to a favourite picker and was saved; otherwise the
   * caller should handle it itself.
   */
  public static boolean onActivityResult(int requestCode, int resultCode, Intent data, @NonNull Context context) {
    // Cancelled results, missing data and request codes from other screens are all ignored and
    // leave the stored favourites unchanged.
    if ((Activity.RESULT_OK == resultCode) && (null != data) && FAVOURITES_DATA_BY_REQUEST_CODE.containsKey(requestCode)) {
      final String selectedModuleKey = ((String) data.getSerializableExtra("SELECTED_PICKER_ITEM_KEY"));
      final SharedPrefHandler defaultPref = SharedPrefHandler.getDefault();
      defaultPref.saveString(FAVOURITES_DATA_BY_REQUEST_CODE.get(requestCode).prefKey, selectedModuleKey);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Holds one slot's preference key, picker title string resource and request code.
   */
  private static class FavouriteData {

    final String prefKey;
    final int titleRes;
    public final int requestCode;

    private FavouriteData(String prefKey, int titleRes, int requestCode) {
      this.prefKey = prefKey;
      this.titleRes = titleRes;
      this.requestCode = requestCode;
    }

  }
}
