// Stand-in for the img.ly SDK's state model base class (ly.img.android.pesdk.backend.model.state.manager),
// which is not in this tree. A state model belongs to one holder (a settings list, seen through
// its state handler); it reads its product and feature set from there, resolves the other models
// of the same holder and dispatches its events to them.
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

abstract class ImglyState {

    @Volatile
    internal var holder: SettingsList? = null

    private val requireHolder: SettingsList
        get() = holder ?: throw IllegalStateException("${javaClass.simpleName} is not bound to a settings list")

    open val product: IMGLYProduct
        get() = holder?.product ?: IMGLYProduct.PESDK

    /**
     * Called once, after the model is bound to its holder.
     */
    open fun onCreate() {}

    fun hasFeature(feature: Feature): Boolean = holder?.hasFeature(feature) ?: false

    fun dispatchEvent(event: String) {
        holder?.dispatchEvent(event)
    }

    fun <T : ImglyState> getStateModel(stateClass: KClass<T>): T = requireHolder.getModel(stateClass.java)

    fun <T : ImglyState> getStateModel(stateClass: Class<T>): T = requireHolder.getModel(stateClass)

    /**
     * Delegate that resolves the model of the property's type from this model's holder.
     */
    inline fun <reified T : ImglyState> stateHandlerResolve(): ReadOnlyProperty<ImglyState, T> =
        StateResolver(T::class.java)

    class StateResolver<T : ImglyState>(private val stateClass: Class<T>) : ReadOnlyProperty<ImglyState, T> {
        override fun getValue(thisRef: ImglyState, property: KProperty<*>): T = thisRef.getStateModel(stateClass)
    }
}
