// Stand-in for the img.ly SDK's settings list (ly.img.android.pesdk.backend.model.state.manager),
// which is not in this tree. It creates each settings or state model on first request, binds it to
// itself and calls its onCreate; events dispatched by a model reach every held model's methods
// marked @OnEvent for that event, with the models those methods take as arguments. Product
// features come from the editor licence, which is absent.
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.OnEvent
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

open class SettingsList(override val product: IMGLYProduct) : SettingsHolderInterface, Parcelable {

    private val models = LinkedHashMap<Class<*>, ImglyState>()

    var saveUriPermissions: Boolean = false
        private set

    var isReleased: Boolean = false
        private set

    fun setSaveUriPermissions(saveUriPermissions: Boolean) {
        this.saveUriPermissions = saveUriPermissions
    }

    override fun hasFeature(feature: Feature): Boolean = IMGLY.hasFeature(product, feature)

    override fun <StateClass : Settings<*>> getSettingsModel(stateClass: KClass<StateClass>?): StateClass =
        getModel(requireNotNull(stateClass).java)

    override fun <StateClass : Settings<*>> getSettingsModel(stateClass: Class<StateClass>?): StateClass =
        getModel(requireNotNull(stateClass))

    /**
     * Drops the model of [settingsClass]; the next request creates a fresh one.
     */
    override fun reset(settingsClass: Class<out Settings<*>>) {
        synchronized(models) { models.remove(settingsClass) }?.holder = null
    }

    override fun acquireReference(): SettingsHolderInterface = this

    /**
     * Unbinds every model; the list is not to be used afterwards.
     */
    fun release() {
        synchronized(models) {
            models.values.forEach { it.holder = null }
            models.clear()
        }
        isReleased = true
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ImglyState> getModel(stateClass: Class<T>): T {
        var created: T? = null
        val model = synchronized(models) {
            models[stateClass] as T? ?: newModel(stateClass).also {
                it.holder = this
                models[stateClass] = it
                created = it
            }
        }
        created?.onCreate()
        return model
    }

    private fun <T : ImglyState> newModel(stateClass: Class<T>): T {
        val constructor = stateClass.getDeclaredConstructor()
        constructor.isAccessible = true
        return constructor.newInstance()
    }

    /**
     * Calls every @OnEvent method of the held models that names [event].
     */
    fun dispatchEvent(event: String) {
        val targets = synchronized(models) { models.values.toList() }
        for (model in targets) {
            for (method in eventMethods(model.javaClass)) {
                val annotation = method.getAnnotation(OnEvent::class.java) ?: continue
                if (event !in annotation.value) continue
                @Suppress("UNCHECKED_CAST")
                val arguments = method.parameterTypes.map { getModel(it as Class<ImglyState>) }.toTypedArray()
                method.invoke(model, *arguments)
            }
        }
    }

    private fun eventMethods(type: Class<*>): List<Method> {
        val methods = ArrayList<Method>()
        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            current.declaredMethods.filterTo(methods) {
                it.isAnnotationPresent(OnEvent::class.java) && !Modifier.isStatic(it.modifiers)
            }
            current = current.superclass
        }
        methods.forEach { it.isAccessible = true }
        return methods
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the product and the settings models; state models are not kept.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(product.ordinal)
        dest.writeInt(if (saveUriPermissions) 1 else 0)
        val settings = synchronized(models) { models.values.filterIsInstance<Settings<*>>() }
        dest.writeInt(settings.size)
        settings.forEach { dest.writeParcelable(it, flags) }
    }

    protected constructor(parcel: Parcel) : this(IMGLYProduct.values()[parcel.readInt()]) {
        saveUriPermissions = parcel.readInt() == 1
        repeat(parcel.readInt()) {
            val model = parcel.readParcelable<Settings<*>>(javaClass.classLoader) ?: return@repeat
            model.holder = this
            models[model.javaClass] = model
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsList> = object : Parcelable.Creator<SettingsList> {
            override fun createFromParcel(source: Parcel): SettingsList = SettingsList(source)
            override fun newArray(size: Int): Array<SettingsList?> = arrayOfNulls(size)
        }
    }
}
