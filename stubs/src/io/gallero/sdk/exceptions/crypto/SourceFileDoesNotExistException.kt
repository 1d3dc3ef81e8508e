// Stand-in for the Gallero SDK core's missing-source-file exception
// (io.gallero.sdk.exceptions.crypto), which is not in this tree.
package io.gallero.sdk.exceptions.crypto

import java.io.IOException

class SourceFileDoesNotExistException(message: String? = "Source file does not exist") : IOException(message)
