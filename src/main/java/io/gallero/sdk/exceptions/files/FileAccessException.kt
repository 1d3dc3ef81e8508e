/*
 * IOException subtype whose nullable message comes from an overridden property.
 */
package io.gallero.sdk.exceptions.files

import java.io.IOException

class FileAccessException(override val message: String?): IOException()
