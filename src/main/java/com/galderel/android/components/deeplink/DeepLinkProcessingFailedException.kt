/*
 * Unchecked failure whose message processDeepLink shows to the user non-modally.
 */
package com.galderel.android.components.deeplink

class DeepLinkProcessingFailedException(message: String) : RuntimeException(message)
