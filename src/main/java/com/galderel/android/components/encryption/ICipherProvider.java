/*
 * Declares how to obtain a Cipher set up for encryption or for decryption from a key held under an
 * alias in a given KeyStore. Keychain uses it to wrap and unwrap its AES key, and both methods may
 * return null.
 */
package com.galderel.android.components.encryption;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.KeyStore;

import javax.crypto.Cipher;

interface ICipherProvider {

	@Nullable
	Cipher getEncryptCipher(@NonNull String keyAlias, @NonNull KeyStore keyStore,
	                        @NonNull Context context);

	@Nullable
	Cipher getDecryptCipher(@NonNull String keyAlias, @NonNull KeyStore keyStore,
	                        @NonNull Context context);
}
