/*
 * Concrete Flipper component that keeps every no-op behaviour of FlipperComponentNoOp unchanged.
 */
package com.sap.components.flipper

class FlipperComponent : FlipperComponentNoOp() {

}
