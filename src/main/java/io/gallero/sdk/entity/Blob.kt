package io.gallero.sdk.entity

/**
 * Blob represents a local file and its location on a remote storage.
 *
 * @param [localPath] is the local path to the file.
 * @param [remotePath] is the remote path as an identifier of the file.
 */
class Blob(val localPath: String, val remotePath: String) {
    /**
     * Two blobs are equal only when both local and remote paths match, consistent with hashCode
     * below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Blob) return false

        val blob = other as Blob?

        return if (if (localPath != blob!!.localPath) true else remotePath != blob.remotePath) false else true

    }

    /**
     * Combines both paths with the usual 31 multiplier so equal blobs always hash alike.
     */
    override fun hashCode(): Int {
        var result = localPath.hashCode()
        result = 31 * result + remotePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "Blob{" +
            "localPath=\'" + localPath + '\'' +
            ", remotePath=\'" + remotePath + '\'' +
            '}'
    }
}
