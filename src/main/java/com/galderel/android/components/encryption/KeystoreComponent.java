/*
 * Process-wide holder that, once init has run, exposes the persisted AES key as Base64 and
 * encrypts or decrypts strings to and from Base64. It uses two ciphers built by Keychain. init
 * must be called before any other static method, or the assertions throw. Errors during encryption
 * or decryption are logged and produce an empty string instead of an exception.
 */
package com.galderel.android.components.encryption;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.utilities.JavaUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

import junit.framework.Assert;

import utilities.Trace;

/**
 * This component is responsible to handle the whole AES key creation as well as key encryption.
 * There can only be one key.
 */
public final class KeystoreComponent {

	private static final String TAG = KeystoreComponent.class.getSimpleName();
	/**
	 * Set only by init, which takes no lock and is annotated for the main thread.
	 */
	private static KeystoreComponent instance;

	private final Keychain keychain;
	private final Cipher encryptor;
	private final Cipher decryptor;
	private final String encryptionKey;

	/**
	 * createOrGetAESKey runs three times here: once inside each getter and once directly. On a
	 * fresh install the first run generates and stores the key, and the two later runs read it
	 * back, so all three use the same key.
	 */
	private KeystoreComponent() {
		keychain = Keychain.newInstance();
		encryptor = keychain.getEncryptCipher();
		decryptor = keychain.getDecryptCipher();

		final SecretKey aesKey = keychain.createOrGetAESKey();
		encryptionKey = JavaUtils.toBase64(aesKey.getEncoded());
	}

	/**
	 * Calling init again does nothing once the instance exists.
	 */
	@MainThread
	public static void init() {
		if (instance == null) {
			instance = new KeystoreComponent();
		}
	}

	@NonNull
	@WorkerThread
	public static String getEncryptionKey() {
		Assert.assertNotNull("instance must not be null", instance);
		return instance.encryptionKey;
	}

	@NonNull
	@WorkerThread
	@VisibleForTesting(otherwise = VisibleForTesting.NONE)
	public static String encrypt(@NonNull final String unencrypted) {
		Assert.assertNotNull("instance must not be null", instance);
		String encrypted = "";
		try {
			// A Cipher is stateful and shared, so each doFinal holds its lock; doFinal also resets
			// the cipher so it can be reused for the next value.
			synchronized (instance.encryptor) {
				// With PKCS5 padding, a 5-byte UTF-8 input becomes one 16-byte block, and a
				// 16-byte input becomes 32 bytes because a full padding block is added.
				final byte[] encryptedAsBytes = instance.encryptor.doFinal(unencrypted.getBytes("UTF-8"));
				encrypted = JavaUtils.toBase64(encryptedAsBytes);
			}
		} catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
			Trace.e(TAG, "Encryption of value failed", e);
		}
		return encrypted;
	}

	@NonNull
	@WorkerThread
	public static String decrypt(@NonNull final String encrypted) {
		Assert.assertNotNull("instance must not be null", instance);
		String decrypted = "";
		try {
			synchronized (instance.decryptor) {
				// A wrong key or corrupted input usually raises BadPaddingException, which is
				// caught below and leaves the result empty.
				final byte[] asBytes = instance.decryptor.doFinal(JavaUtils.fromBase64AsByteArray(encrypted));

				if (asBytes != null) {
					// The decrypted bytes are turned into text with the platform default charset.
					decrypted = new String(asBytes);
				}
			}
		} catch (IllegalBlockSizeException | BadPaddingException e) {
			Trace.e(TAG, "Encryption of value failed", e);
		}
		return decrypted;
	}
}
