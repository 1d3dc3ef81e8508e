/*
 * Holds a reference to an asset as an identifier, a resolver id and optional key/value entries,
 * with field-based toString, equals and hashCode; getDataAsMap turns the entries into a map.
 */
package ly.img.android.serializer._3._0._0

/** @exclude */
class PESDKResolvableAsset {
    lateinit var identifier: String
    lateinit var resolverId: String
    var data: Array<PESDKResolvableAssetData>? = null

    fun getDataAsMap(): Map<String, String?> {
        return LinkedHashMap<String, String?>().apply {
            // Map order follows the array; a repeated key keeps its first slot but takes the last
            // value, and null data gives an empty map.
            data?.forEach { put(it.key, it.value) }
        }
    }

    override fun toString(): String {
        return "PESDKResolvableAsset(identifier='$identifier', resolverId='$resolverId', data=$data)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKResolvableAsset

        if (identifier != other.identifier) return false
        if (resolverId != other.resolverId) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + resolverId.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
