/*
 * Copies preference values between a given SharedPreferences and the SharedPrefHandler. For a
 * single changed key, the value is read from the source and written into the handler with the
 * matching typed save. A key that has no value is deleted from the handler instead. For a batch of
 * keys, they are either removed from a target SharedPreferences or filled in from the handler.
 */
package com.galderel.android.utilities.sharedpref

import android.content.SharedPreferences

/**
 * Helps to align the content of two SharedPreferences using callbacks when changes are applied to the
 * source SharedPreferences.
 */
class SharedPreferenceAligner(private val appPreferences: SharedPrefHandler) {
	/**
	 * The whole source map is read to find the key, and a missing key counts as a deletion. Values
	 * of other types, such as Float or string sets, fall through the when and are not copied.
	 */
	fun onSaved(source: SharedPreferences, key: String) {
		val value = source.all[key]
		when (value) {
			null ->
				this.onDeleted(key)
			is Boolean ->
				appPreferences.saveBoolean(key, value)
			is String ->
				appPreferences.saveString(key, value)
			is Int ->
				appPreferences.saveInt(key, value)
			is Long ->
				appPreferences.saveLong(key, value)
		}
	}

	fun onDeleted(key: String) {
		appPreferences.deleteKey(key)
	}

	fun deleteFromDefaultPreferences(
		keys: Collection<String>,
		deleteFrom: SharedPreferences,
	) {
		// All removals share one editor, so they are applied together and asynchronously.
		val editor = deleteFrom.edit()
		keys.forEach {
			editor.remove(it)
		}
		editor.apply()
	}

	fun writeToDefaultPreferences(
		keys: Collection<String>,
		writeTo: SharedPreferences,
	) {
		val editor = writeTo.edit()
		// Keys the handler lacks map to null, match no branch and stay as they are in writeTo.
		// Unlike the delete path, commit writes synchronously.
		val values = appPreferences.getAll(keys)
		keys.forEach { key ->

			when (val value = values[key]) {
				is Boolean ->
					editor.putBoolean(key, value)
				is String ->
					editor.putString(key, value)
				is Int ->
					editor.putInt(key, value)
				is Long ->
					editor.putLong(key, value)
			}
		}
		editor.commit()
	}
}
