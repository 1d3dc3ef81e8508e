// Stand-in for the img.ly SDK's editor state handler (ly.img.android.pesdk.backend.model.state.manager),
// which is not in this tree: the editor's access to the models of its settings list, and the callback type of its events.
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import kotlin.reflect.KClass

class StateHandler(val context: Context?, val settingsList: SettingsList) {

    operator fun <T : ImglyState> get(stateClass: Class<T>): T = settingsList.getModel(stateClass)

    operator fun <T : ImglyState> get(stateClass: KClass<T>): T = settingsList.getModel(stateClass.java)

    fun dispatchEvent(event: String) {
        settingsList.dispatchEvent(event)
    }

    /**
     * Told of each editor state event it is registered for (see EventCallbackHolder).
     */
    fun interface EventCallback {
        fun onStateChanged(event: String, isRevert: Boolean)
    }
}
