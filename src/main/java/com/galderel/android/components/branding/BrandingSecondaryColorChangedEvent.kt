/*
 * An event that carries the new branding secondary color as an ARGB int.
 */
package com.galderel.android.components.branding

import androidx.annotation.ColorInt

class BrandingSecondaryColorChangedEvent(@ColorInt val secondaryColor: Int)
