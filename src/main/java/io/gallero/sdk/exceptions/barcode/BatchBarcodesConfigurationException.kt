/*
 * Unchecked exception that hands its non-null message to RuntimeException's constructor.
 */
package io.gallero.sdk.exceptions.barcode

class BatchBarcodesConfigurationException(message: String): RuntimeException(message)
