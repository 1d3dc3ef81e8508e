/*
 * Hands the picked file path to bindImageToView for lastImageGroupRowView.
 */
package com.galderel.android.modules.reportTemplate

fun PrintingContainer.bindPickedLogo(originalFilePath: String) =
    bindImageToView(originalFilePath, lastImageGroupRowView, true)
