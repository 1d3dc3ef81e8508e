/*
 * UnsupportedOperationException subtype passing its nullable message to the superclass
 * constructor.
 */
package io.gallero.sdk.exceptions.base

class SdkInjectionException(message: String?): UnsupportedOperationException(message)
