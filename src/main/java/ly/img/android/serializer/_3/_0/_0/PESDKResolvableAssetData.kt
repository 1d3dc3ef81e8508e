/*
 * Holds one key with an optional value, the element type of PESDKResolvableAsset.data, compared
 * and hashed by both fields.
 */
package ly.img.android.serializer._3._0._0

/** @exclude */
class PESDKResolvableAssetData {
    /**
     * Being lateinit, key makes toString, equals and hashCode throw
     * UninitializedPropertyAccessException until it is set.
     */
    lateinit var key: String
    var value: String? = null

    override fun toString(): String {
        return "PESDKResolvableAssetData(key='$key', value=$value)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKResolvableAssetData

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
