package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.AssetResolver
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.linker.ConfigMap
import java.util.HashMap
import kotlin.reflect.KClass

/**
 * This class is used for registering and storing asset configurations
 */
open class AssetConfig @JvmOverloads internal constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Every instance starts with the crop aspect map already filled, in the order FREE_CROP, 1:1,
     * 16:9, 9:16, 4:3, 3:4, 3:2, 2:3. Maps for other asset types are created lazily on first
     * access.
     */
    private var assetMaps by ValueImp(HashMap<Class<out AbstractAsset>, ConfigMap<in AbstractAsset>>().also { assetMaps ->
        assetMaps[CropAspectAsset::class.java] = ConfigMap<AbstractAsset>(CropAspectAsset::class.java).also {
            it.add(CropAspectAsset.FREE_CROP)
            it.add(CropAspectAsset("imgly_crop_1_1", 1, 1, false))
            it.add(CropAspectAsset("imgly_crop_16_9", 16, 9, false))
            it.add(CropAspectAsset("imgly_crop_9_16", 9, 16, false))
            it.add(CropAspectAsset("imgly_crop_4_3", 4, 3, false))
            it.add(CropAspectAsset("imgly_crop_3_4", 3, 4, false))
            it.add(CropAspectAsset("imgly_crop_3_2", 3, 2, false))
            it.add(CropAspectAsset("imgly_crop_2_3", 2, 3, false))
        }
    }, revertStrategy = RevertStrategy.NONE)

    /**
     * Returns a [ConfigMap] for T.
     * The map with [AbstractAsset] you can add and remove new Assets.
     */
    fun <T : AbstractAsset> getAssetMap(type: KClass<T>): ConfigMap<T> = getAssetMap(type.java)

    /**
     * Returns a [ConfigMap] for T.
     * The map with [AbstractAsset] you can add and remove new Assets.
     */
    fun <T : AbstractAsset> getAssetMap(type: Class<T>): ConfigMap<T> {
        // The cast is unchecked. A map created through getOrPut(type) holds only that type, so the
        // cast holds as long as callers key maps by their own asset class.
        @Suppress("UNCHECKED_CAST")
        return assetMaps.getOrPut(type) { ConfigMap(type) } as ConfigMap<T>
    }

    private fun internalGetAssetMap(type: Class<out AbstractAsset>): ConfigMap<in AbstractAsset> {
        // Creates and stores an empty map for an unknown type, so later lookups by ID find it.
        return assetMaps.getOrPut(type) { ConfigMap(type) }
    }

    /**
     * Add an [AbstractAsset] to the [AssetConfig]
     * [warning] Abstract class usage!
     * This function automatically sorts the [AbstractAsset] into the matching [ConfigMap]
     */
    fun addAsset(vararg configs: AbstractAsset) = addAsset(false, *configs)

    /**
     * Add an [AbstractAsset] to the [AssetConfig]
     * [warning] Abstract class usage!
     * This function automatically sorts the [AbstractAsset] into the matching [ConfigMap]
     *
     * @param overrideExisting replace existing assets instead of only adding them.
     */
    fun addAsset(overrideExisting: Boolean, vararg configs: AbstractAsset) {
        // Caches the map of the previous asset. A run of assets of the same type then costs one
        // map lookup instead of one per asset. The cache is swapped whenever the config type
        // changes, so mixed input still lands in the right maps.
        var lastConfigType: ConfigMap<in AbstractAsset>? = null

        configs.forEach {
            val type = it.getConfigType()
            // The comparison is by getConfigType, not by the asset class. This keeps assets that
            // share a config type together in one map.
            if (lastConfigType == null || type != lastConfigType!!.getConfigType()) {
                lastConfigType = internalGetAssetMap(type)
            }

            // With overrideExisting, an asset whose ID already exists replaces the old entry.
            // Without it, add decides what happens to duplicates.
            if (overrideExisting) lastConfigType?.addOrReplace(it)
            else lastConfigType?.add(it)
        }

    }

    private var resolver by ValueImp(HashMap<String, AssetResolver<*>>(), revertStrategy = RevertStrategy.NONE)

    /**
     * This function will register the resolver under the ID [AssetResolver.resolverId]
     */
    fun registerResolver(assetResolver: AssetResolver<*>) {
        // A second resolver registered with the same resolverId replaces the first.
        this.resolver[assetResolver.resolverId] = assetResolver
    }

    /**
     * Returns null for an unknown ID. Otherwise it returns a new resolver built from the data, not
     * the registered instance.
     */
    fun getResolver(id: String, data: Map<String, String>): AssetResolver<*>? {
        val resolverClazz = this.resolver[id] ?: return null
        return resolverClazz.createNewResolver(data)
    }

    /**
     * Returns an [AbstractAsset] with the ID and Type you need
     *
     * @param id : ID as [String]
     * @param type : Type as Generic [T]
     *
     * @return Returns the AbstractAsset or throws a RuntimeException
     */
    fun <T : AbstractAsset> requireAssetById(type: Class<T>, id: String): T = getAssetById(type, id)
            ?: throw RuntimeException("No asset found with ID \"$id\" and type \"$type\"")

    /**
     * Returns an [AbstractAsset] with the ID and Type you need
     *
     * @param id : ID as [String]
     * @param type : Type as Generic [T]
     *
     * @return Returns the AbstractAsset or null
     */
    fun <T : AbstractAsset> getAssetById(type: KClass<T>, id: String?): T? = getAssetById(type.java, id)

    /**
     * Returns an [AbstractAsset] with the ID and Type you need
     *
     * @param id : ID as [String]
     * @param type : Type as Generic [T]
     *
     * @return Returns the AbstractAsset or null
     */
    fun <T : AbstractAsset> getAssetById(type: Class<T>, id: String?): T? {
        // Unlike getAssetMap, this lookup never creates a map. An unregistered type, or a type
        // whose map has no entry for the ID, gives null.
        @Suppress("UNCHECKED_CAST")
        return assetMaps[type]?.get(id) as T?
    }

    override fun clone(): Any { return super.clone() }

    /**
     * These settings always report no changes and no non-default values, even after assets or
     * resolvers are added.
     */
    override fun hasChanges(): Boolean { return false }

    override fun hasNonDefaults(): Boolean { return false }

    // region: Parcelable
    override fun describeContents(): Int { return 0 }
    companion object {

        /**
         * Required for Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AssetConfig> = object : Parcelable.Creator<AssetConfig> {
            override fun createFromParcel(parcel: Parcel): AssetConfig { return AssetConfig(parcel) }
            override fun newArray(size: Int): Array<AssetConfig?> { return arrayOfNulls(size) }
        }
    }
    // endregion
}
