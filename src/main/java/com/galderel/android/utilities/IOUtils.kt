/*
 * Reads and writes the GPS tags in image EXIF metadata through androidx ExifInterface, logging I/O
 * failures through Trace instead of throwing them. One routine copies GPS tags from an already
 * loaded source into the file at a path. Another writes a Location's position into a file. A third
 * opens a file's metadata for a caller and returns null when it cannot be read. Changes reach a
 * file only when saveAttributes runs, so each writer finishes with that call.
 */
package com.galderel.android.utilities

import android.location.Location

import androidx.exifinterface.media.ExifInterface

import java.io.IOException

import utilities.Trace

object IOUtils {
    private const val TAG = "IOUtils"

    @JvmStatic
    fun copyGpsInformation(sourceExif: ExifInterface, targetPath: String): Boolean {
        // Returns true only after the target file has been saved. It returns false when the source
        // lacks latitude or longitude, when the target already has both, or when an IOException is
        // caught.
        try {
            val sourceAltitude = sourceExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE)
            val sourceLatitude = sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
            val sourceLongitude = sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)

            if (sourceLatitude == null || sourceLongitude == null) {
                Trace.w(TAG, "No gps data found in exif")
                return false
            }
            val targetExif = ExifInterface(targetPath)
            val targetLatitude = targetExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
            val targetLongitude = targetExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)

            // A target that already has both coordinates is left as it is, so its position is not
            // overwritten here. Otherwise the refs, datestamp, timestamp and processing method are
            // copied along with altitude and the coordinates.
            if (targetLatitude == null || targetLongitude == null) {
                targetExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, sourceAltitude)
                targetExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, sourceLatitude)
                targetExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, sourceLongitude)
                targetExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, sourceExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF))
                targetExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF))
                targetExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF))
                targetExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, sourceExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP))
                targetExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, sourceExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD))
                targetExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, sourceExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP))
                targetExif.saveAttributes()
                return true
            }
            Trace.w(TAG, "Target exif has already gps data")
        } catch (ioe: IOException) {
            Trace.e(TAG, "Failed to copy gps exif data", ioe)
        }
        return false
    }

    @JvmStatic
    fun setGpsInfoOnLocation(targetPath: String, location: Location) {
        try {
            val targetExif = ExifInterface(targetPath)
            targetExif.setGpsInfo(location)
            targetExif.saveAttributes()
        } catch (ioe: IOException) {
            Trace.e(TAG, "Failed to set gps exif data", ioe)
        }
    }

    @JvmStatic
    fun getFileExifData(sourcePath: String): ExifInterface? {
        return try {
            ExifInterface(sourcePath)
        } catch (ioe: IOException) {
            Trace.e(TAG, "Failed to get exif data", ioe)
            null
        }
    }
}
