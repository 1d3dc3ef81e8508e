/*
 * Open unchecked exception, subclassable, passing its message to RuntimeException's constructor.
 */
package io.gallero.sdk.exceptions.files.blobManager

open class BlobRuntimeException(message: String?): RuntimeException(message)
