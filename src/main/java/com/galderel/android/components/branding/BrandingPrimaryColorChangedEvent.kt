/*
 * An event that carries the new branding primary color as an ARGB int.
 */
package com.galderel.android.components.branding

import androidx.annotation.ColorInt

class BrandingPrimaryColorChangedEvent(@ColorInt val primaryColor: Int)
