/*
 * Marks a type that exposes a mutable, nullable InlineContainer of udf values.
 */
package com.galderel.android.entities.data

import com.galderel.android.entities.InlineContainer

interface UdfHolder {
    var udfValues: InlineContainer?
}
