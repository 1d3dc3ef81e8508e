package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

/**
 * Settings for file storage, created with [Builder].
 */
class FileStorageSettings private constructor(
    /** Whether file encryption is enabled. */
    val encryptionEnabled: Boolean,
    /** Custom [FileIOProcessor] to use for file IO, if any. */
    val customFileIOProcessor: FileIOProcessor?
) {

    /**
     * The only way to create settings is through Builder.build(), which copies the builder's
     * current values.
     */
    private constructor(builder: Builder) : this(builder.encryptionEnabled, builder.customFileIOProcessor)

    class Builder {

        // Setters are private so values change only through the chained use* methods.
        var encryptionEnabled = false
            private set
        var customFileIOProcessor: FileIOProcessor? = null
            private set

        /** Enables or disables file encryption. */
        fun useFileEncryption(enableFileEncryption: Boolean): Builder {
            encryptionEnabled = enableFileEncryption
            return this
        }

        /** Sets a custom [FileIOProcessor] to use for file IO. */
        fun useCustomFileIOProcessor(fileIOProcessor: FileIOProcessor): Builder {
            customFileIOProcessor = fileIOProcessor
            return this
        }

        // Defaults when nothing is set: encryption off and no custom processor.
        fun build(): FileStorageSettings {
            return FileStorageSettings(this)
        }
    }
}
