// Stand-in for the Gallero SDK core's cancellation exception (io.gallero.sdk.exceptions), which is
// not in this tree.
package io.gallero.sdk.exceptions

class OperationCancelledException(message: String? = "Operation cancelled") : Exception(message)
