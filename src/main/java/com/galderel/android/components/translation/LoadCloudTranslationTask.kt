/*
 * Loads one language's translations off the main thread and passes the map to a listener. The
 * listener registers the task in onPreExecute and receives the map in onPostExecute. It is then
 * unregistered and dropped, so the task reports to it at most once.
 */
package com.galderel.android.components.translation

import android.os.AsyncTask
import com.galderel.android.entities.dto.DTOTranslation
import com.galderel.extensions.TAG
import net.sqlcipher.database.SQLiteException
import utilities.Trace

class LoadCloudTranslationTask(private val language: String, private var owner: TranslationTaskListener?) :
    AsyncTask<Void, Void, Map<String, String>?>(), TranslationTask {

    override fun onPreExecute() {
        super.onPreExecute()
        owner?.register(this)
    }

    /**
     * A SQLiteException during the read gives null. onPostExecute then delivers nothing but still
     * unregisters.
     */
    override fun doInBackground(vararg params: Void?): Map<String, String>? {
        try {
            val before = System.currentTimeMillis()
            val translations = DTOTranslation.fetchTranslationsForLanguage(language)
            val timeToLoad = System.currentTimeMillis() - before
            Trace.i(TAG, "Loading translations from the database took %s milliseconds. Loaded %s entries".format(timeToLoad, translations.size))
            return translations
        } catch (ex: SQLiteException) {
            return null
        }
    }

    override fun onPostExecute(translations: Map<String, String>?) {
        super.onPostExecute(translations)
        if (translations != null) {
            owner?.onTranslationsLoaded(translations)
        }
        unregister()
    }

    override fun onCancelled(result: Map<String, String>?) {
        super.onCancelled(result)
        Trace.i(TAG, "Loading of cloud translations was cancelled")
        if (result != null) {
            unregister()
        }
    }

    override fun cancelTask() {
        cancel(true)
    }

    /**
     * Clearing owner after unregistering stops any later callback from reaching the listener and
     * releases the reference to it.
     */
    private fun unregister() {
        owner?.unregister(this)
        owner = null
    }
}
