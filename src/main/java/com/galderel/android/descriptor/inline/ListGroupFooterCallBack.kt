/*
 * Single-method callback type, held by ListGroupFooterDescriptor as its show-more action.
 */
package com.galderel.android.descriptor.inline

interface ListGroupFooterCallBack {
    fun onClick()
}
