/*
 * Unchecked exception whose message comes from an overridden property, not super.
 */
package io.gallero.sdk.exceptions.crypto

class EncryptionInitException(override val message: String?): RuntimeException()
