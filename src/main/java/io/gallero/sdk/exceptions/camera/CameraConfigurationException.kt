/*
 * IllegalArgumentException subtype exposing its message through an overridden property instead.
 */
package io.gallero.sdk.exceptions.camera

class CameraConfigurationException(override val message: String?): IllegalArgumentException()
