/*
 * Produces a new secret key; an implementation may return null when it fails.
 */
package com.galderel.android.components.encryption;

import androidx.annotation.Nullable;

import javax.crypto.SecretKey;

interface IKeyGenerator {

	@Nullable
	SecretKey generateKey();
}
