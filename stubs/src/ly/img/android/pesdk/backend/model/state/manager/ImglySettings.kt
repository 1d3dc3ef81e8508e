// Stand-in for the img.ly SDK's settings base class (ly.img.android.pesdk.backend.model.state.manager),
// which is not in this tree. Each value is a property delegated to ValueImp; the values live in
// one map per settings object, which is what cloning copies and parcelling writes. Changing a
// value dispatches the events named for it.
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ImglySettings @JvmOverloads constructor(parcel: Parcel? = null) : Settings<Any>(), Cloneable {

    private var values: MutableMap<String, Any?> = LinkedHashMap()

    init {
        if (parcel != null) {
            repeat(parcel.readInt()) {
                val name = parcel.readString()!!
                values[name] = parcel.readValue(javaClass.classLoader)
            }
        }
    }

    /**
     * True when a value differs from the state the editor started with.
     */
    open fun hasChanges(): Boolean = values.isNotEmpty()

    /**
     * True when a value was set away from its default.
     */
    open fun hasNonDefaults(): Boolean = values.isNotEmpty()

    /**
     * Puts every value back to its default.
     */
    open fun reset() {
        values.clear()
    }

    /**
     * False when these settings belong to a feature the licence does not include.
     */
    open fun isAllowedWithLicensed(): Boolean = true

    public override fun clone(): Any {
        val copy = super.clone() as ImglySettings
        copy.values = LinkedHashMap(values)
        copy.holder = null
        return copy
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        values.forEach { (name, value) ->
            dest.writeString(name)
            dest.writeValue(value)
        }
    }

    /**
     * A settings value: [default] until set. The events in [callOnChange] are dispatched whenever
     * the value changes. [flag] and the five trailing arguments (always true or null in the tree)
     * are not used.
     */
    class ValueImp<T>(
        private val default: T,
        private val type: Class<*>? = null,
        val revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        flag: Boolean = true,
        private val callOnChange: Array<String> = emptyArray(),
        reserved1: Any? = null,
        reserved2: Any? = null,
        reserved3: Any? = null,
        reserved4: Any? = null,
        reserved5: Any? = null
    ) : ReadWriteProperty<ImglySettings, T> {

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: ImglySettings, property: KProperty<*>): T {
            val values = thisRef.values
            return if (values.containsKey(property.name)) values[property.name] as T else default
        }

        override fun setValue(thisRef: ImglySettings, property: KProperty<*>, value: T) {
            val changed = getValue(thisRef, property) != value
            thisRef.values[property.name] = value
            if (changed) {
                callOnChange.forEach { thisRef.dispatchEvent(it) }
            }
        }
    }
}
