/*
 * Open IOException subtype, subclassable, with its message from an overridden property.
 */
package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

open class BlobsException(override val message: String?): IOException()
