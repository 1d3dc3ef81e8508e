/*
 * Declares the contract for a key-value store. It has existence checks, deletion, typed getters
 * that fall back to a caller's default, and matching typed setters. It also supports batch string
 * saves, Serializable values, and bulk reads that are annotated to run on a worker thread.
 */
package com.galderel.android.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public interface IKeyValueStore {

    boolean containsKey(@NonNull String key);

    void deleteKey(@NonNull String key);

    void clearAll();

    /**
     * The result is annotated non-null, unlike the overload that takes a default value.
     */
    @NonNull
    String getString(@NonNull String key);

    long getLong(@NonNull String key, long defaultValue);

    int getInt(@NonNull String key, int defaultValue);

    boolean getBoolean(@NonNull String key, boolean defaultValue);

    void saveStrings(@NonNull Map<String, String> keyValues);

    void saveString(@NonNull String key, @Nullable String value);

    void saveLong(@NonNull String key, long value);

    void saveInt(@NonNull String key, int value);

    void saveBoolean(@NonNull String key, boolean value);

    @Nullable
    String getString(@NonNull String key, @Nullable String defaultValue);

    boolean getBoolean(@NonNull String key);

    /**
     * T is inferred from the caller's target type, so the caller chooses the cast.
     */
    @Nullable
    <T> T getSerializable(@NonNull String key);

    void saveSerializable(@NonNull String key, @Nullable Serializable value);

    @WorkerThread
    Map<String, ?> getAll();

    @WorkerThread
    Map<String, ?> getAll(@NonNull Collection<String> keys);
}
