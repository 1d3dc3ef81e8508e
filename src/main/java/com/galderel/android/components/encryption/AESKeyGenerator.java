/*
 * Creates AES keys, either freshly from a SecureRandom-seeded KeyGenerator or by wrapping existing
 * raw bytes. Keychain uses the first path on a fresh install and the second path to rebuild its
 * stored key after RSA decryption.
 */
package com.galderel.android.components.encryption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import utilities.Trace;

final class AESKeyGenerator implements IKeyGenerator {

	private static final String TAG = AESKeyGenerator.class.getSimpleName();
	private static final String KEY_ALGORITHM = "AES";

	/**
	 * Returns a key of the provider's default AES size. If AES is unavailable it returns null and
	 * logs the error instead of throwing. The method is synchronized, so concurrent calls on one
	 * instance run one after another.
	 */
	@Nullable
	@Override
	public synchronized SecretKey generateKey() {
		Trace.i(TAG, "Attempting to generate AES key...");
		SecretKey key = null;
		try {
			final KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM);
			keyGenerator.init(new SecureRandom());
			key = keyGenerator.generateKey();
			if (key == null) {
				Trace.w(TAG, "Failed to generate AES key!");
			}
		} catch (final NoSuchAlgorithmException e) {
			Trace.e(TAG, "Failed to generate AES key: Unknown algorithm", e);
		}
		return key;
	}

	/**
	 * Wraps the bytes as an AES key without any further processing; a wrong length only shows up
	 * later, when a Cipher is initialised with the key.
	 */
	SecretKey fromByteArray(@NonNull final byte[] bytes) {
		return new SecretKeySpec(bytes, KEY_ALGORITHM);
	}
}
