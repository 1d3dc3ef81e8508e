/*
 * Names one backend resource by domain and resource, printed as "domain/resource".
 */
package com.galderel.android.sync.bff

data class BffResourceDescription(val domain: String, val resource: String) {

    override fun toString(): String {
        return "$domain/$resource"
    }

}
