/*
 * UnsupportedOperationException subtype whose message comes from an overridden property.
 */
package io.gallero.sdk.exceptions.camera

class CameraTransformationException(override val message: String?): UnsupportedOperationException()
