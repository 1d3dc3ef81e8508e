/*
 * Builds intents that let the user pick images or videos from the device media store, using the
 * Android 13 photo picker when the platform supports it and AndroidConfiguration enables it, and
 * ACTION_PICK otherwise.
 */
package ly.img.android.pesdk.ui.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import kotlin.jvm.JvmStatic

import ly.img.android.pesdk.backend.model.AndroidConfiguration

/**
 * Utility class for creating default intents.
 */
public object IntentUtils {
  @JvmStatic
  public fun getImagePickerIntent(allowMultiple: Boolean): Intent {
    return getPickerIntent(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", allowMultiple)
  }

  @JvmStatic
  public fun getVideoPickerIntent(allowMultiple: Boolean): Intent {
    return getPickerIntent(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", allowMultiple)
  }

  private fun getPickerIntent(data: Uri, type: String?, allowMultiple: Boolean): Intent {
    // On API 33 and above with the flag set, multiple selection is turned on by passing the
    // platform's maximum pick count as the limit.
    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && AndroidConfiguration.useAndroid13GalleryPicker) {
      @Suppress("DEPRECATION")
      Intent(MediaStore.ACTION_PICK_IMAGES).apply {
        if (allowMultiple) {
          putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, MediaStore.getPickImagesMaxLimit())
        }
      }
    } else {
      Intent(Intent.ACTION_PICK).apply {
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
      }
    }

    // Both intent kinds get the media URI, the MIME type and EXTRA_MIME_TYPES, plus read
    // permission for the returned URIs.
    intent.setDataAndType(data, type)
    val mimeTypes = arrayOf(type)
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    return intent
  }
}
