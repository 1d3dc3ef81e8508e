/*
 * Holds one deserialized editor file: a version, optional metadata, a required image, an optional
 * asset library and an ordered array of operations. Callers fetch a specific operation with
 * getOperation. The equals, hashCode and toString methods cover all five fields and compare the
 * operations array by content.
 */
package ly.img.android.serializer._3._0._0

import java.util.Arrays

import kotlin.reflect.KClass

import ly.img.android.serializer._3.type.IMGLYJsonSemVersion
import ly.img.android.serializer._3.type.Required

class PESDKFile {
    lateinit var version: IMGLYJsonSemVersion
    var meta: PESDKFileMeta? = null

    @Required
    var image: PESDKFileImage? = null
    var assetLibrary: PESDKFileAssetLibrary? = null

    /**
     * Must be assigned before getOperation, equals, hashCode or toString is called, since each
     * reads it and throws while it is unset.
     */
    lateinit var operations: Array<PESDKFileOperation>

    /**
     * Returns the first operation, in array order, whose class is the given class or a subtype;
     * null entries are skipped, and null is returned when none match.
     */
    fun <T : Any> getOperation(operationClass: KClass<T>): T? {
        var searchedOperation: T? = null

        for (operation in operations) {
            if (operation != null && operationClass.java.isAssignableFrom(operation.javaClass)) {
                searchedOperation = operation as T?
                break
            }
        }
        return searchedOperation
    }

    /**
     * Same search as the KClass overload, for callers holding a Java Class.
     */
    fun <T> getOperation(operationClass: Class<T>): T? {
        var searchedOperation: T? = null

        for (operation in operations) {
            if (operation != null && operationClass.isAssignableFrom(operation.javaClass)) {
                searchedOperation = operation as T?
                break
            }
        }
        return searchedOperation
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires an exact class match, so instances of a subclass never equal a PESDKFile.
        if (javaClass != other?.javaClass) {
            return false
        }

        val file = other as PESDKFile

        if (version != file.version) {
            return false
        }
        if (meta != file.meta) {
            return false
        }
        if (image != file.image) {
            return false
        }
        if (assetLibrary != file.assetLibrary) {
            return false
        }
        return operations.contentEquals(file.operations)
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + (meta?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (assetLibrary?.hashCode() ?: 0)
        result = 31 * result + operations.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "PESDKFile(version=$version, meta=$meta, image=$image, assetLibrary=$assetLibrary, operations=${Arrays.toString(
            operations
        )})"
    }

}
