/*
 * IllegalStateException subtype whose nullable message comes from an overridden property.
 */
package io.gallero.sdk.exceptions.crypto

class EncryptionArgumentsException(override val message: String?): IllegalStateException()
