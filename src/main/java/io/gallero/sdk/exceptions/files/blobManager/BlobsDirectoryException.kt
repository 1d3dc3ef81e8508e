/*
 * IOException subtype whose nullable message comes from an overridden property.
 */
package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

class BlobsDirectoryException(override val message: String?): IOException()
