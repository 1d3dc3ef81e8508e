/*
 * Merges numeric properties with TextMerger's behaviour, adding nothing of its own.
 */
package com.galderel.android.modules.conflict.merger

class NumberMerger : TextMerger()
