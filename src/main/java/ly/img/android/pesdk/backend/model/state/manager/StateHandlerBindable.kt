/*
 * Lets a StateHandlerAware type receive its StateHandler after construction; by default,
 * bindStateHandler just assigns the mutable property.
 */
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.ui.activity.StateHandlerAware

interface StateHandlerBindable : StateHandlerAware {

  override var stateHandler: StateHandler

  fun bindStateHandler(stateHandler: StateHandler) {
    this.stateHandler = stateHandler
  }
}
