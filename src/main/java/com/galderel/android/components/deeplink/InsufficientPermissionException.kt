/*
 * Unchecked exception that processors throw when edit or create permission is lacking.
 */
package com.galderel.android.components.deeplink

class InsufficientPermissionException(message: String) : RuntimeException(message)
