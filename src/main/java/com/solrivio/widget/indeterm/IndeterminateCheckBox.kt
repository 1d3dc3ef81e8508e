package com.solrivio.widget.indeterm

/**
 * Alpha applied to the box while disabled; 0.25 keeps it visible but clearly faded.
 */
private const val DEFAULT_ALPHA_DISABLED = 0.25f
