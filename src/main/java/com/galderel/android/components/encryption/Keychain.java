/*
 * Keeps one persisted AES key. On first use it generates the key, encrypts it with the RSA cipher
 * provider under a fixed alias, and stores the Base64 result in private shared preferences; every
 * later use decrypts and rebuilds that same stored key. The constructor loads the KeyStore once,
 * and getCipher then turns the key into ready-to-use AES ciphers. Each failure in the key path
 * ends in a junit AssertionFailedError rather than a null key.
 */
package com.galderel.android.components.encryption;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.utilities.JavaUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import junit.framework.Assert;

import utilities.Trace;

/**
 * This class is responsible for creating the AES key.
 */
final class Keychain {

	private static final String TAG = Keychain.class.getSimpleName();
	/**
	 * ECB mode needs no IV, so the key alone is enough to initialise both an encrypting and a
	 * decrypting cipher independently of each other.
	 */
	private static final String CIPHER_AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String SHARED_PREFERENCES_FILE = "galderel-cipher";
	/**
	 * Preference name under which the Base64 of the RSA-encrypted AES key is stored. Changing it
	 * orphans the stored key, so a new key would be generated and data encrypted earlier could no
	 * longer be decrypted.
	 */
	private static final String SHARED_PREFERENCE_AES_KEY = "537016be-491a-4e70-8d36-62589736c76f";

	/**
	 * The same alias must be used for wrapping and unwrapping, otherwise the stored key cannot be
	 * decrypted.
	 */
	private static final String RSA_KEY_ALIAS = "galderel-rsa";

	private final SharedPreferences preferences;
	private final ICipherProvider rsaCipherProvider = new RSACipherProvider();
	private final AESKeyGenerator generator = new AESKeyGenerator();
	/**
	 * This field is not final because getKeystore assigns it lazily; it stays null if
	 * KeyStore.getInstance failed.
	 */
	private KeyStore keystore;

	/**
	 * The keystore field is still null when getKeystore runs here, so this call always takes the
	 * loading branch.
	 */
	private Keychain(@NonNull final Context context) {
		preferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
		keystore = getKeystore();
	}

	/**
	 * Builds a new Keychain on every call using the static application context; nothing is cached
	 * here.
	 */
	static synchronized Keychain newInstance() {
		return new Keychain(GalderelApplication.mContext);
	}

	/**
	 * A missing value falls back to the empty default, so a missing entry and an empty entry both
	 * count as no stored key.
	 */
	private synchronized boolean hasEncryptedAESKey() {
		return JavaUtils.isNotNullNorEmptyString(preferences.getString(SHARED_PREFERENCE_AES_KEY, ""));
	}

	/**
	 * On a fresh install this takes the else branch and persists a key; every later call takes the
	 * first branch and gets back identical key bytes.
	 */
	@NonNull
	synchronized SecretKey createOrGetAESKey() {
		SecretKey key = null;
		try {
			if (hasEncryptedAESKey()) {
				Trace.i(TAG, "Attempting to retrieve existing AES key from preferences");
				final String encryptedKeyAsBase64String =
					preferences.getString(SHARED_PREFERENCE_AES_KEY, null);
				Assert.assertNotNull("Encrypted AES key must not be null", encryptedKeyAsBase64String);

				final Cipher decryptCipher = rsaCipherProvider.getDecryptCipher(RSA_KEY_ALIAS, keystore, GalderelApplication.mContext);
				// The stored string is Base64-decoded first, and the resulting bytes are then
				// RSA-decrypted back into the raw AES key.
				final byte[] decryptedKey = decryptCipher.doFinal(JavaUtils.fromBase64AsByteArray(encryptedKeyAsBase64String));

				Assert.assertNotNull("Decrypted AES key must not be null.", decryptedKey);

				key = generator.fromByteArray(decryptedKey);

				Assert.assertNotNull("Failed to generate AES key from byte array", decryptedKey);
				Trace.i(TAG, "Successfully retrieved AES key from preferences");
			} else {
				Trace.i(TAG, "Generating AES key...");
				final SecretKey generatedKey = generator.generateKey();

				Trace.i(TAG, "Encrypting AES key...");

				// encrypt & store AES key
				final Cipher cipher = rsaCipherProvider.getEncryptCipher(RSA_KEY_ALIAS, keystore, GalderelApplication.mContext);
				// The raw encoded key bytes are wrapped with the RSA cipher, so the AES key is
				// never written to preferences in plain form.
				final byte[] encryptedKey = cipher.doFinal(generatedKey.getEncoded());
				final String asBase64String = JavaUtils.toBase64(encryptedKey);

				// commit() writes synchronously and returns whether it succeeded, so a failed
				// write throws here before the key is returned, and the caller never gets a key
				// that was not persisted.
				Assert.assertTrue("Failed to write AES key to shared preferences",
					preferences.edit()
						.putString(SHARED_PREFERENCE_AES_KEY, asBase64String)
						.commit());
				key = generatedKey;
			}
		} catch (final IllegalBlockSizeException | BadPaddingException e) {
			Trace.e(TAG, "Failed to create or get the AES key", e);
		}
		Assert.assertNotNull("Generated or retrieved AES key is null!", key);
		return key;
	}

	/**
	 * Obtains and loads the KeyStore named by RSACipherProvider only while the field is null;
	 * load(null) initialises it without an input stream.
	 */
	@Nullable
	private synchronized KeyStore getKeystore() {
		if (keystore == null) {
			try {
				Trace.i(TAG, "Keystore reference is null - obtaining instance...");
				keystore = KeyStore.getInstance(RSACipherProvider.KEYSTORE_NAME);
				keystore.load(null);
			} catch (KeyStoreException e) {
				Trace.e(TAG, "Failed to get an instance of the KeyStore", e);
			} catch (CertificateException | NoSuchAlgorithmException | IOException e) {
				Trace.e(TAG, "Failed to load the KeyStore", e);
			}
		}

		try {
			if (keystore != null) {
				Trace.i(TAG, "Reloading keystore aliases");
				// The enumeration this call returns is discarded; if it raises a
				// KeyStoreException, that is logged and the same reference is still returned.
				keystore.aliases();
			}
		} catch (KeyStoreException e) {
			Trace.e(TAG, "Failed to access KeyStore", e);
		}

		return keystore;
	}

	@Nullable
	Cipher getEncryptCipher() {
		return getCipher(Cipher.ENCRYPT_MODE);
	}

	@Nullable
	Cipher getDecryptCipher() {
		return getCipher(Cipher.DECRYPT_MODE);
	}

	/**
	 * Each call runs createOrGetAESKey again, which decrypts the stored key anew. The method
	 * returns null only when creating or initialising the AES cipher fails.
	 */
	@Nullable
	private Cipher getCipher(final int mode) {
		final SecretKey aesKey = createOrGetAESKey();

		// get AES cipher
		try {
			final Cipher cipher = Cipher.getInstance(CIPHER_AES_TRANSFORMATION);
			cipher.init(mode, aesKey);
			return cipher;
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
			Trace.e(TAG, "Failed to create or initialize Cipher", e);
			return null;
		}
	}
}
