// Stand-in for the img.ly SDK's interface of components that know their editor state handler
// (ly.img.android.pesdk.ui.activity.StateHandlerAware), which is not in this tree.
package ly.img.android.pesdk.ui.activity

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

interface StateHandlerAware {
    val stateHandler: StateHandler
}
