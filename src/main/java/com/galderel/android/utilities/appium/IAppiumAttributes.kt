/*
 * Marker type bounding which attribute objects a content description decorator serializes.
 */
package com.galderel.android.utilities.appium

interface IAppiumAttributes
