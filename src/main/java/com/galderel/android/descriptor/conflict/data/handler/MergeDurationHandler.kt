/*
 * Builds the reflection arguments for duration merge data: a single argument typed as primitive
 * long that carries the local clone value.
 */
package com.galderel.android.descriptor.conflict.data.handler

import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.conflict.data.model.MergeData
import java.util.concurrent.TimeUnit

class MergeDurationHandler(mergeData: MergeData, val unit: TimeUnit) : MergeDataHandler(mergeData) {

    override fun getReflectArgs(): Array<ReflectArgs> =
        arrayOf(ReflectArgs(null, Long::class.javaPrimitiveType!!, mergeData.localCloneValue))
}
