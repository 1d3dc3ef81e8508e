package com.galderel.android.widgets.descriptor.view

/**
 * Make row view handling long click
 */
interface ILongClickableForEditView
