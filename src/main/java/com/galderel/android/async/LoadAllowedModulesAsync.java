/*
 * Works out in the background which modules a user may see from a map of permissions keyed by
 * module name. It passes the resulting name-to-module map to a listener unless the task was
 * cancelled.
 */
package com.galderel.android.async;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.entities.data.WebModuleEntity;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.JavaUtils;

import java.util.HashMap;
import java.util.List;

import utilities.Trace;

public class LoadAllowedModulesAsync extends AsyncTask<HashMap<String, DOMPermissions>, Void, HashMap<String, Modules.Instance>> {

    private static final String TAG = LoadAllowedModulesAsync.class.getSimpleName();

    public interface AllowedModulesListener {
        void onModulesLoaded(HashMap<String, Modules.Instance> results);
    }

    private final AllowedModulesListener listener;

    //<editor-fold desc="Public APIs">
    public LoadAllowedModulesAsync(@NonNull AllowedModulesListener listener) {
        this.listener = listener;
    }

    @Override
    @SafeVarargs
    protected final HashMap<String, Modules.Instance> doInBackground(HashMap<String, DOMPermissions>... domPermission) {
        // Only the first map passed is used; if none is passed, the listener receives null.
        return domPermission != null && domPermission.length != 0 ? getAllowedModules(domPermission[0]) : null;
    }

    @Override
    protected void onPostExecute(HashMap<String, Modules.Instance> results) {
        super.onPostExecute(results);
        // Skipped after cancel, so a cancelled task reports nothing.
        if (!isCancelled())
            listener.onModulesLoaded(results);
    }
//</editor-fold>

    //<editor-fold desc="Private APIs">
    @WorkerThread
    @NonNull
    private HashMap<String, Modules.Instance> getAllowedModules(HashMap<String, DOMPermissions> userPermissions) {
        HashMap<String, Modules.Instance> results = new HashMap<>();

        //if there is no permissions, then everything is forbidden
        if (userPermissions.isEmpty())
            return results;

        //process only displayable modules
        Iterable<String> modules = Modules.getDisplayableModuleNames();
        for (String module : modules) {
            DOMPermissions permission = userPermissions.get(module);
            // A displayable module is kept when its UI permissions contain the visible value.
            // LOGBOOK is kept regardless, even without a permission entry, in which case it is
            // built with a null permission.
            if ((permission != null && permission.getUiPermissions() != null && permission.getUiPermissions().contains(Permission.UIPermissionValue.UIPermissionValueVisible.getValue())) || module.equals("LOGBOOK")) {
                Modules.Instance instance = new Modules.Instance(module, userPermissions.get(module));
                results.put(instance.getModuleName(), instance);
            }
        }

        //get web container modules
        try {
            // Web container modules are added without a permission check and replace any earlier
            // entry with the same module name.
            List<WebModuleEntity> list = GalderelApplication.fetchWebContainerModules();

            if (JavaUtils.isNotEmpty(list)) {
                for (final WebModuleEntity webModule : list) {
                    Modules.Instance instance = new Modules.Instance(webModule);
                    results.put(instance.getModuleName(), instance);
                }
            }
        } catch (Exception e) {
            // A failure here is logged, and the modules gathered so far are still returned.
            Trace.e(TAG, "Failed to obtain allowed modules", e);
        }

        return results;
    }
//</editor-fold>
}
