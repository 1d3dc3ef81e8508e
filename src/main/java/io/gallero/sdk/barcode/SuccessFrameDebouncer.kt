/*
 * Opens a time window with activate, during which shouldSkip returns true. reset ends the window
 * early.
 */
package io.gallero.sdk.barcode

class SuccessFrameDebouncer(
  var interval: Long = 0,
) {
  private var activeUntil: Long = 0
  fun activate() {
    activeUntil = System.currentTimeMillis() + interval
  }

  fun reset() {
    activeUntil = 0
  }

  fun shouldSkip(): Boolean {
    return System.currentTimeMillis() < activeUntil
  }
}
