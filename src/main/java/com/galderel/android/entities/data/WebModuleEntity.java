/*
 * Describes a configurable web module and builds the module list from a JSON array string.
 * parseFromJsonArrayString creates one entity per array element and fills its fields through
 * parseObjectTypes, parseTranslations and parseOrder, then sortModules orders the list. Entities
 * move between components as Parcelables, so writeToParcel and the Parcel constructor must read
 * and write the same fields in the same order. getWebContainersByObjectType filters the
 * application's module list by a DTO class name, fetchModuleName picks a title for the current
 * locale, and isShellExtension checks the URL against the domain list.
 */
package com.galderel.android.entities.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.sync.DomainProvider;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ParcelableUtils;
import com.galderel.extensions.StringExtensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Trace;

public class WebModuleEntity implements Parcelable, Serializable {
    private static final String TAG = "WebModuleEntity";
    /**
     * These JSON keys are looked up verbatim by optString and optJSONArray, so they must match the
     * modules JSON exactly, including spaces and case.
     */
    private static final String NAME_KEY = "WebContainer";
    private static final String AUTHENTICATION_KEY = "authenticationKey";
    private static final String URL_KEY = "URL";
    private static final String DEFAULT_TITLE_KEY = "Default module title";
    private static final String TITLE_TRANSLATIONS_KEY = "Module title translations";
    private static final String OBJECT_TYPES_KEY = "objecttype";
    private static final String ORDER_KEY = "order";
    /**
     * isShellExtension compares this case-insensitively with the last path segment of url.
     */
    private static final String SHELL_URL_SEGMENT = "shell";
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<WebModuleEntity> CREATOR = new Parcelable.Creator<WebModuleEntity>() {

        @Override
        public WebModuleEntity createFromParcel(Parcel ins) {
            return new WebModuleEntity(ins);
        }

        @Override
        public WebModuleEntity[] newArray(int size) {
            return new WebModuleEntity[size];
        }
    };
    private static final long serialVersionUID = 5L;
    private boolean loadUrlOnly;
    private String webContainer;
    private String url;
    private String authenticationKey;
    private String currentObjectType;
    private String defaultModuleTitle;
    private String cloudId;
    private HashMap<String, String> moduleTitleTranslations;
    private ArrayList<String> objectTypes;
    /**
     * Entities from the no-argument constructor or from JSON keep true, because
     * parseFromJsonArrayString never sets this field.
     */
    private boolean showConfirmationOnExit = true;
    /**
     * This is the primary sort key in sortModules, with lower values first; parsing falls back to
     * 0.
     */
    private int order;

    public WebModuleEntity() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    protected WebModuleEntity(Parcel in) {
        this.webContainer = in.readString();
        this.url = in.readString();
        this.defaultModuleTitle = in.readString();
        //noinspection unchecked
        this.moduleTitleTranslations = (HashMap<String, String>) in.readSerializable();
        this.authenticationKey = in.readString();
        this.objectTypes = in.createStringArrayList();
        // writeToParcel must use the matching ParcelableUtils.writeBoolean, since the boolean goes
        // through ParcelableUtils.
        this.showConfirmationOnExit = ParcelableUtils.readBoolean(in);
        this.cloudId = in.readString();
        this.order = in.readInt();
    }

    public String getWebContainer() {
        return webContainer;
    }

    public void setWebContainer(String webContainer) {
        this.webContainer = webContainer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public boolean isLoadUrlOnly() {
        return loadUrlOnly;
    }

    public void setLoadUrlOnly(boolean loadUrlOnly) {
        this.loadUrlOnly = loadUrlOnly;
    }

    /**
     * Fetches name of the webcontainer module to be displayed.
     * If there are no translations for the current language or there are no translations at all, returns the {@link WebModuleEntity#getDefaultModuleTitle()}
     *
     * @return Translation for current languages if available, otherwise - {@link WebModuleEntity#getDefaultModuleTitle()}
     */
    public String fetchModuleName() {
        String moduleNameForLocale = null;
        // The translation is looked up by the bare language code of the current locale, such as
        // "de", so region variants of a language share one entry.
        if (JavaUtils.isNotEmpty(getModuleTitleTranslations())) {
            moduleNameForLocale = getModuleTitleTranslations().get(AndroidUtils.getCurrentLocale().getLanguage());
        }
        // An absent key and an empty translation both fall back. With translations {de=Karte}, a
        // German locale yields Karte and a French locale yields the default title, which may
        // itself be null.
        if (JavaUtils.isNullOrEmptyString(moduleNameForLocale)) {
            moduleNameForLocale = getDefaultModuleTitle();
        }
        return moduleNameForLocale;
    }

    public HashMap<String, String> getModuleTitleTranslations() {
        return moduleTitleTranslations;
    }

    public void setModuleTitleTranslations(HashMap<String, String> moduleTitleTranslations) {
        this.moduleTitleTranslations = moduleTitleTranslations;
    }

    public String getDefaultModuleTitle() {
        return defaultModuleTitle;
    }

    public void setDefaultModuleTitle(String defaultModuleTitle) {
        this.defaultModuleTitle = defaultModuleTitle;
    }

    public List<String> getObjectTypes() {
        // This never returns null, so containsObjectType can test membership without a null check.
        // The empty fallback list is immutable.
        return objectTypes == null ? Collections.emptyList() : objectTypes;
    }

    public void setObjectTypes(ArrayList<String> objectTypes) {
        this.objectTypes = objectTypes;
    }

    public boolean containsObjectType(String objectType) {
        List<String> types = getObjectTypes();
        // The match is exact and case-sensitive, as String.equals decides inside List.contains.
        return types.contains(objectType);
    }

    public boolean getShowConfirmationOnExit() {
        return this.showConfirmationOnExit;
    }

    public void setShowConfirmationOnExit(boolean showConfirmationOnExit) {
        this.showConfirmationOnExit = showConfirmationOnExit;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.webContainer);
        dest.writeString(this.url);
        dest.writeString(this.defaultModuleTitle);
        // Translations travel as a serialized HashMap. objectTypes travels as a string list, which
        // createStringArrayList turns back into an ArrayList.
        dest.writeSerializable(this.moduleTitleTranslations);
        dest.writeString(this.authenticationKey);
        dest.writeStringList(this.objectTypes);
        ParcelableUtils.writeBoolean(dest, this.showConfirmationOnExit);
        dest.writeString(this.cloudId);
        dest.writeInt(this.order);
    }

    /**
     * Retrieves all the webcontainer module by which the specified object type is happening.
     * Needs to be called on a background thread.
     *
     * @param objectTypeClass Class of the object type for which the webcontainer modules will be retrieved.
     * @return List of webcontainer modules by which provided object type is happening.
     */
    @WorkerThread
    @NonNull
    public static List<WebModuleEntity> getWebContainersByObjectType(@NonNull Class<? extends DTOSyncObject> objectTypeClass) {
        List<WebModuleEntity> webContainerEntities = new ArrayList<>();
        // A null list from the application leaves the result empty, never null.
        List<WebModuleEntity> webContainerModules = GalderelApplication.fetchWebContainerModules();
        if (webContainerModules != null) {
            // Every literal occurrence of DTO is removed from the simple class name, so
            // DTOActivityCode becomes ActivityCode, which is then matched against each module's
            // object types.
            Pattern pattern = Pattern.compile("DTO", Pattern.LITERAL);
            Matcher matcher = pattern.matcher(objectTypeClass.getSimpleName());
            String objectType = matcher.replaceAll(Matcher.quoteReplacement(""));
            // The result keeps the application's module order.
            for (WebModuleEntity webModuleEntity : webContainerModules) {
                if (webModuleEntity.containsObjectType(objectType)) {
                    webContainerEntities.add(webModuleEntity);
                }
            }
        }
        return webContainerEntities;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getCurrentObjectType() {
        return currentObjectType;
    }

    public void setCurrentObjectType(String currentObjectType) {
        this.currentObjectType = currentObjectType;
    }

    public boolean isShellExtension() {
        // A null, empty or blank URL is never a shell extension.
        if (StringExtensions.isNullOrBlank(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);

        final boolean hostIsWhitelisted = DomainProvider.INSTANCE.isHostInDomainsList(uri.getHost());
        final boolean lastSegmentIsShell = SHELL_URL_SEGMENT.equalsIgnoreCase(uri.getLastPathSegment());

        return hostIsWhitelisted && lastSegmentIsShell;
    }

    @Nullable
    public static ArrayList<WebModuleEntity> parseFromJsonArrayString(@Nullable String modulesJson) {
        // Null or blank input skips parsing, so the method returns null.
        final boolean isModulesJsonStringValid = StringExtensions.isNotNullNorBlank(modulesJson);
        ArrayList<WebModuleEntity> arrayList = null;

        if (isModulesJsonStringValid) {
            try {
                // If the top-level string is not a JSON array, the exception fires before
                // arrayList is created, and the method returns null instead of a list.
                JSONArray webModulesJSONArray = new JSONArray(modulesJson);
                arrayList = new ArrayList<>();

                for (int i = 0, size = webModulesJSONArray.length(); i < size; i++) {
                    // getJSONObject throws if an element is not a JSON object, which ends the loop
                    // at that element.
                    final JSONObject webModuleJSON = webModulesJSONArray.getJSONObject(i);
                    final WebModuleEntity module = new WebModuleEntity();
                    // optString yields an empty string for a missing key, so these four fields are
                    // non-null after parsing.
                    module.webContainer = webModuleJSON.optString(NAME_KEY);
                    module.authenticationKey = webModuleJSON.optString(AUTHENTICATION_KEY);
                    module.defaultModuleTitle = webModuleJSON.optString(DEFAULT_TITLE_KEY);
                    module.url = webModuleJSON.optString(URL_KEY);

                    module.objectTypes = parseObjectTypes(webModuleJSON);
                    module.moduleTitleTranslations = parseTranslations(webModuleJSON);
                    // The module is passed only so that a bad order value can be logged with its
                    // container name, which is why webContainer is set first.
                    module.order = parseOrder(webModuleJSON, module);

                    arrayList.add(module);
                }
            } catch (JSONException | NumberFormatException e) {
                // modules parsed before the failure are kept
                Trace.e(TAG, "Failed to parse WebModuleEntity json array string", e);
            }
        }

        // Sorting also runs after a partial failure. It does nothing when arrayList is null.
        sortModules(arrayList);
        return arrayList;
    }

    private static void sortModules(@Nullable ArrayList<WebModuleEntity> arrayList) {
        if (arrayList != null) {
            // Modules sort ascending by order, then by default title in String.compareTo order.
            // For example, orders 2, 1, 1 with titles B, Z, A give A(1), Z(1), B(2).
            Collections.sort(arrayList, (entity1, entity2) -> {
                int result = Integer.compare(entity1.order, entity2.order);
                if (result == 0) {
                    // A null title on the left side is compared as an empty string.
                    String key1 = JavaUtils.getEmptyWhenNull(entity1.defaultModuleTitle);
                    String key2 = entity2.defaultModuleTitle;
                    result = key1.compareTo(key2);
                }
                return result;
            });
        }
    }

    @NonNull
    private static ArrayList<String> parseObjectTypes(@NonNull JSONObject webModuleJSON) throws JSONException {
        // A missing key or a non-array value yields an empty list, not null.
        JSONArray array = webModuleJSON.optJSONArray(OBJECT_TYPES_KEY);
        int objectTypesCount = array != null ? array.length() : 0;
        ArrayList<String> objectTypes = new ArrayList<>();
        for (int j = 0; j < objectTypesCount; j++) {
            // A JSONException here propagates to parseFromJsonArrayString, which stops parsing at
            // this module.
            objectTypes.add(array.getString(j));
        }
        return objectTypes;
    }

    @NonNull
    private static HashMap<String, String> parseTranslations(@NonNull JSONObject webModuleJSON) {
        HashMap<String, String> translations = new HashMap<>();
        // Missing or non-object translations give an empty map. Values go through optString, so
        // non-string JSON values are stored in their string form.
        JSONObject jsonTranslations = webModuleJSON.optJSONObject(TITLE_TRANSLATIONS_KEY);
        if (jsonTranslations != null) {
            Iterator<String> keys = jsonTranslations.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonTranslations.optString(key);
                translations.put(key, value);
            }
        }
        return translations;
    }

    private static int parseOrder(@NonNull JSONObject webModuleJSON, @NonNull WebModuleEntity sourceElement) {
        int order;
        try {
            // The "0" default applies only when the key is absent. A JSON number 3 becomes "3" and
            // parses to 3, while "abc" or 2.5 throws here and falls back to 0 after logging.
            order = Integer.parseInt(webModuleJSON.optString(ORDER_KEY, "0"));
        } catch (NumberFormatException e) {
            Trace.e(TAG, "Error parsing order field for WebModuleEntity: " + sourceElement.webContainer);
            order = 0;
        }
        return order;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
