// Stand-in for the Gallero SDK's encrypted file IO processor, which ships in the separate
// sdk-crypto-persistence module that is not part of this app. As when that module is absent,
// creating it fails with NoClassDefFoundError, which the SDK module turns into an
// EncryptionInitException.
package io.gallero.sdk.persistence.fileio

import android.content.Context

class EncryptedFileIOProcessor(context: Context) : FileIOProcessor by unavailable()

private fun unavailable(): FileIOProcessor =
    throw NoClassDefFoundError("io.gallero:sdk-crypto-persistence is not included")
