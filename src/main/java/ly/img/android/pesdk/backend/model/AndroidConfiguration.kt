package ly.img.android.pesdk.backend.model

/**
 * Android specific configuration.
 */
object AndroidConfiguration {
  /**
   * Flag use to decide if use the new Android 13 media picker.
   */
  var useAndroid13GalleryPicker = true

  /**
   * Flag use to decide if notification permissions should be requested from the user when on Android 13+.
   */
  var askNotificationPermission = true
}
