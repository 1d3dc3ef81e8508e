/*
 * Decides from the device's brand and model which GPU and XNNPACK acceleration settings to pass to
 * native code before TensorFlow runs. prepareTensorFlow builds an uppercase "BRAND_MODEL" key from
 * Build and checks it against fixed deny lists. It then forwards the resulting flags to private
 * native setters. GPU program caching is only ever switched off here, and only for listed models.
 */
package io.gallero.common.util

import android.os.Build

class TensorFlowUtils {
    companion object {

        // Device models (BRAND_MODEL) on which GPU program caching is turned off
        private val MODELS_WITHOUT_GPU_PROGRAM_CACHING = listOf(
            "SAMSUNG_SM-S908",
            "SAMSUNG_SM-S906",
            "SAMSUNG_SM-S901"
        )

        // Device models (BRAND_MODEL) on which GPU acceleration is always turned off
        private val MODELS_WITHOUT_GPU_ACCELERATION = listOf(
            "CAT_S52",
            "BLACKVIEW_BV4900",
            "REDMI_ANGELICA",
            "REDMI_ANGELICAN",
            "REDMI_M2006C3MNG",
            "REDMI_M2006C3MG",
            "REDMI_DANDELION",
            "REDMI_220233L2G",
            "REDMI_M2006C3LC",
            "REDMI_M2006C3LG",
            "REDMI_M2006C3LI",
            "REDMI_M2006C3LVG",
            "REDMI_CATTAIL",
            "REDMI_M2006C3MII",
            "REDMI_GALAHAD",
            "REDMI_M2004J19C",
            "REDMI_M2004J19G",
            "REDMI_M2010J19SI",
            "SAMSUNG_SM-G530FZ"
        )

        // Device brands on which GPU acceleration is always turned off
        private val BRANDS_WITHOUT_GPU_ACCELERATION = listOf(
            "WIKO"
        )

        /**
         * Uppercasing lets these values match the uppercase list entries, e.g. brand "Samsung" and
         * model "SM-S908" give the key "SAMSUNG_SM-S908".
         */
        private val deviceBrandName get() = Build.BRAND.uppercase()
        private val deviceModelName get() = Build.MODEL.uppercase()
        /**
         * These are getters, so each read queries Build again and rebuilds the string.
         */
        private val deviceModelByBrandName get() = "${deviceBrandName}_$deviceModelName"

        @JvmStatic
        external fun precompilePrograms(codeCacheDirPath: String)

        // Called internally to set some GPU accelerator settings
        @JvmStatic
        private external fun allowGpuProgramCaching(enable: Boolean)

        @JvmStatic
        private external fun allowGpuAcceleration(enable: Boolean)

        @JvmStatic
        private external fun allowXnnpackAcceleration(enable: Boolean)

        @JvmStatic
        fun prepareTensorFlow(allowXnnpackAcceleration: Boolean, allowGpuAcceleration: Boolean) {
            // Read once into locals so both list checks use the same key without rebuilding it.
            val deviceModelByBrand = deviceModelByBrandName
            val deviceBrand = deviceBrandName
            // Matching is by exact list equality, and keys not in the list make no caching call at
            // all.
            if (MODELS_WITHOUT_GPU_PROGRAM_CACHING.contains(deviceModelByBrand)) {
                allowGpuProgramCaching(false)
            }
            // A brand match alone is enough, e.g. any "WIKO" device is denied whatever its model.
            val isAccelerationNotAllowed = BRANDS_WITHOUT_GPU_ACCELERATION.contains(deviceBrand) ||
                    MODELS_WITHOUT_GPU_ACCELERATION.contains(deviceModelByBrand)
            // The caller's GPU flag only takes effect on devices not denied; denied devices always
            // get false.
            if (isAccelerationNotAllowed) {
                allowGpuAcceleration(false)
            } else {
                allowGpuAcceleration(allowGpuAcceleration)
            }

            // Unlike the GPU setting, no device list overrides the caller's XNNPACK flag.
            allowXnnpackAcceleration(allowXnnpackAcceleration)
        }
    }
}
