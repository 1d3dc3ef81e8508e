/*
 * Checked exception whose message comes from an overridden property, not super.
 */
package io.gallero.sdk.exceptions.camera

class CameraParametersException(override val message: String?): Exception()
