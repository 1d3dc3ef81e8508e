/*
 * Wraps KeystoreComponent as a two-way String value transformation: transform encrypts a value and
 * inverse decrypts it.
 */
package com.galderel.android.components.encryption;

import androidx.annotation.NonNull;

public final class EncryptionTransformation implements IValueTransformation<String> {
    @NonNull
    @Override
    public String transform(@NonNull String value) {
        return KeystoreComponent.encrypt(value);
    }

    @NonNull
    @Override
    public String inverse(@NonNull String value) {
        return KeystoreComponent.decrypt(value);
    }
}
