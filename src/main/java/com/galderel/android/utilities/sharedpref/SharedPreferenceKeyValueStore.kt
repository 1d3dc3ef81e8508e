/*
 * Wraps a SharedPreferences as an IKeyValueStore. A Context-based instance gets its
 * SharedPreferences from a cache keyed by file name, so repeated calls for the same file wrap one
 * shared object. On the first call for a file, that object comes from
 * getEncryptedSharedPreference. Each write opens its own editor and applies it. Serializable
 * values are stored as strings produced by JavaUtils. Equality and hashing depend only on the
 * wrapped SharedPreferences, so wrappers of the same cached object are equal.
 */
package com.galderel.android.utilities.sharedpref

import android.content.Context
import android.content.SharedPreferences
import com.galderel.android.repository.IKeyValueStore
import com.galderel.android.utilities.JavaUtils
import java.io.Serializable

class SharedPreferenceKeyValueStore private constructor(private val store: SharedPreferences) : IKeyValueStore {
	companion object {
        /**
         * This map lives in the companion object, so its entries last as long as the class and are
         * shared by all callers.
         */
        private val encryptedSharedPreferencesCache: MutableMap<String, SharedPreferences> = mutableMapOf()

		fun newInstance(context: Context, configuration: SharedPrefConfiguration): IKeyValueStore {
            val fileName = configuration.fileName
			// On a cache miss the new SharedPreferences is stored before it is wrapped, so a later
			// call with the same fileName reuses it.
			val store =
                encryptedSharedPreferencesCache[fileName]
                    ?: getEncryptedSharedPreference(context, fileName)
                        .also { sharedPreferences ->
                            encryptedSharedPreferencesCache[fileName] = sharedPreferences
                        }
            return SharedPreferenceKeyValueStore(store)
		}

		fun newInstance(sharedPreferences: SharedPreferences): IKeyValueStore {
			return SharedPreferenceKeyValueStore(sharedPreferences)
		}
	}

	override fun getAll(): MutableMap<String, *> {
		return store.all
	}

	/**
	 * Each requested key maps to its stored value, or to null if it is absent. String values are
	 * read again through getString, while other types pass through as they are.
	 */
	override fun getAll(keys: Collection<String>): Map<String, Any?> {
		val all = store.all
		return keys.associateWith { key ->
			when (val value = all[key]) {
				is String ->
					getString(key)
				else ->
					value
			}
		}
	}

	override fun getBoolean(key: String): Boolean {
		return getBoolean(key, false)
	}

	/**
	 * Follows the SharedPreferences contract, so a key stored under a different type throws
	 * ClassCastException instead of returning the default.
	 */
	override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
		return store.getBoolean(key, defaultValue)
	}

	/**
	 * An absent, null or empty string gives null, and anything else is handed to
	 * JavaUtils.deserialize.
	 */
	override fun <T> getSerializable(key: String): T? {
		val serialized = getString(key, null)
		return when {
			JavaUtils.isNullOrEmptyString(serialized) -> null
			else -> JavaUtils.deserialize(serialized!!) as? T
		}
	}

	/**
	 * A missing key and a stored null both come back as an empty string.
	 */
	override fun getString(key: String): String {
		return getString(key, "") ?: ""
	}

	override fun getString(key: String, defaultValue: String?): String? {
		return store.getString(key, defaultValue)
	}

	override fun getLong(key: String, defaultValue: Long): Long {
		return store.getLong(key, defaultValue)
	}

	override fun getInt(key: String, defaultValue: Int): Int {
		return store.getInt(key, defaultValue)
	}

	/**
	 * All pairs are put into one editor, so they are applied as a single change.
	 */
	override fun saveStrings(keyValuePairs: Map<String, String>) {
		store.editAndApply {
			keyValuePairs.forEach {
				putString(it.key, it.value)
			}
		}
	}

	override fun saveString(key: String, value: String?) {
		store.editAndApply { putString(key, value) }
	}

	override fun saveInt(key: String, value: Int) {
		store.editAndApply { putInt(key, value) }
	}

	override fun saveLong(key: String, value: Long) {
		store.editAndApply { putLong(key, value) }
	}

	override fun saveBoolean(key: String, value: Boolean) {
		store.editAndApply { putBoolean(key, value) }
	}

	/**
	 * If value is null, or serializes to null or an empty string, nothing is written and any
	 * earlier value under key stays.
	 */
	override fun saveSerializable(key: String, value: Serializable?) {
		value?.let { JavaUtils.serialize(it) }
			?.let {
				if (JavaUtils.isNotNullNorEmptyString(it)) {
					saveString(key, it)
				}
			}
	}

	override fun containsKey(key: String): Boolean {
		return store.contains(key)
	}

	override fun deleteKey(key: String) {
		store.editAndApply { remove(key) }
	}

	override fun clearAll() {
		store.editAndApply { clear() }
	}

	/**
	 * Each call creates a fresh editor, runs action on it and applies it. In-memory reads see the
	 * change at once, while the disk write happens asynchronously.
	 */
	private fun SharedPreferences.editAndApply(action: SharedPreferences.Editor.() -> Unit) {
		val editor = edit()
		editor.action()
		editor.apply()
	}

	/**
	 * Two wrappers are equal exactly when their wrapped stores are equal, which keeps this
	 * consistent with hashCode.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != SharedPreferenceKeyValueStore::class.java) return false
		other as SharedPreferenceKeyValueStore

		if (store != other.store) return false

		return true
	}

	override fun hashCode(): Int {
		return store.hashCode()
	}
}
