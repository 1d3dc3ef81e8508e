package com.galderel.android.modules.filter

import androidx.annotation.UiThread
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.modules.actions.OnOperationCompleted
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.IOUtilities
import com.galderel.extensions.toLowerCase
import kotlinx.coroutines.launch

/** Prefix of the names of the files in which filter entities are cached. */
private const val FILTER_CACHE_PREFIX = "cache_filter_"

/**
 * Write the passed entity into the file having the name given by the passed fragment class.
 *
 * @param entity        is the current filter structure.
 * @param fragmentClass is the fragment class the file name is derived from.
 * @param complete      will be executed on main thread.
 */
@UiThread
fun writeFilterToDisk(entity: BaseFilterEntity, fragmentClass: Class<*>, complete: OnOperationCompleted?) {
    // File writing runs on the IO dispatcher in the application scope, so it is not cancelled with
    // the caller; only the callback goes back to main.
    ScopeProvider.application.launch(DispatcherProvider.IO) {
        val filePath = FileUtil.getFilteringCachedFilePath(getFilterCacheFile(fragmentClass))
        IOUtilities.writeSerializableIntoFile(entity, filePath)
        // The callback always receives true, since no write failure is reported here.
        complete?.let { launch(DispatcherProvider.main) { it.execute(true) } }
    }
}

/**
 * Get the name of file within passed class.
 *
 * @param fragmentClass is the [Class] from where the name will be picked.
 *
 * @return [String]
 */
fun getFilterCacheFile(fragmentClass: Class<*>): String =
        FILTER_CACHE_PREFIX + fragmentClass.simpleName.toLowerCase(false)

/**
 * True only while the named feature flag is enabled.
 */
fun isFixSaveListFilterActive(): Boolean = GalderelApplication.getFeatureFlagProvider()
        .isFeatureEnabled("android-fix-list-filter-save-fsmcpb-156978")
