// Stand-in for the img.ly SDK's asset map (ly.img.android.pesdk.linker.ConfigMap), which is not in
// this tree: the assets of one config type, by id, in the order they were added.
package ly.img.android.pesdk.linker

import ly.img.android.pesdk.backend.model.config.AbstractAsset

class ConfigMap<T : AbstractAsset>(private val configType: Class<out T>) : Iterable<T> {

    private val assets = LinkedHashMap<String, T>()

    fun getConfigType(): Class<out T> = configType

    /**
     * Adds [asset] unless an asset with its id is there already.
     */
    fun add(asset: T) {
        if (!assets.containsKey(asset.id)) assets[asset.id] = asset
    }

    fun addOrReplace(asset: T) {
        assets[asset.id] = asset
    }

    operator fun get(id: String?): T? = assets[id]

    fun remove(id: String): T? = assets.remove(id)

    val size: Int
        get() = assets.size

    override fun iterator(): Iterator<T> = assets.values.iterator()
}
