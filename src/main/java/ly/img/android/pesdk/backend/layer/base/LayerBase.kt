/*
 * Base for overlay layers that keeps attach and enable flags and ties the layer to its state
 * handler. onAttached sets the flag, runs the onAttachedToUI hook, then registers for settings
 * events. onDetached does the reverse in mirrored order. Subclasses that override the hooks or
 * lifecycle methods must call super.
 */
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas

import androidx.annotation.AnyThread
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import androidx.annotation.MainThread

import kotlin.jvm.JvmField

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve
import ly.img.android.pesdk.backend.views.UIOverlayDrawer

/**
 * Layer Base class manage the attach, detach and draw foundand. Every layer should inherit this
 * base layer class to reduce the code boilerplate too connect and manage the state and ui.
 *
 */
abstract class LayerBase @Keep constructor(@get:AnyThread override var stateHandler: StateHandler) :
  UIOverlayDrawer, LayerI, StateHandlerBindable {

  /**
   * Guards onAttached and onDetached, so a repeated call does nothing and returns false.
   */
  @JvmField protected var isAttached: Boolean = false

  /**
   * Changed only by onActivated and onDeactivated, independently of isAttached.
   */
  @JvmField protected var isEnabled: Boolean = false

  override var willDrawUi: Boolean = false

  /**
   * Resolved through stateHandler; postInvalidateUi goes through it.
   */
  protected val showState: EditorShowState by stateHandlerResolve()

  @CallSuper
  @Keep
  protected open fun onAttachedToUI(stateHandler: StateHandler) = Unit

  @CallSuper
  @Keep
  protected open fun onDetachedFromUI(stateHandler: StateHandler) = Unit

  /**
   * Read once at construction from the app's display metrics, as pixels per dp.
   */
  @JvmField
  protected var uiDensity: Float = PESDK.getAppResource().displayMetrics.density

  @CallSuper
  @MainThread
  override fun onActivated() {
    isEnabled = true
  }

  @CallSuper
  @MainThread
  override fun onDeactivated() {
    isEnabled = false
  }

  /**
   * Force to redraw the UI
   */
  @AnyThread
  fun postInvalidateUi() {
    showState.triggerUiOverlayRedraw()
  }

  @CallSuper
  override fun onAttached(): Boolean {
    if (!isAttached) {
      isAttached = true
      // connect to state
      onAttachedToUI(stateHandler)
      // Registered after the hook, so subclass setup in onAttachedToUI is done before settings
      // events arrive.
      stateHandler.registerSettingsEventListener(this)
      return true
    }
    return false
  }

  @CallSuper
  override fun onDetached(): Boolean {
    if (isAttached) {
      isAttached = false
      // disconnect from state
      stateHandler.unregisterSettingsEventListener(this)
      onDetachedFromUI(stateHandler)
      return true
    }
    return false
  }

  override fun onDrawUI(canvas: Canvas) {
  }

  override fun onSizeChanged(w: Int, h: Int) {
  }

}
