@file:JvmName("FlipperExtensions")

package com.sap.components.flipper

/**
 * Provide a custom implementation here.
 */
fun newFlipperComponent(): IFlipperComponent = FlipperComponent()
