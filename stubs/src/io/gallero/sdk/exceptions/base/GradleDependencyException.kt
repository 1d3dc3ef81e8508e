// Stand-in for the Gallero SDK core's missing-dependency exception base
// (io.gallero.sdk.exceptions.base), which is not in this tree.
package io.gallero.sdk.exceptions.base

open class GradleDependencyException(message: String?) : RuntimeException(message)
