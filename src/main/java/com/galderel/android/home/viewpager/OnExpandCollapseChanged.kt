/*
 * Empty class with no fields or methods.
 */
package com.galderel.android.home.viewpager

class OnExpandCollapseChanged
