/*
 * Loads the native PDF library that matches the CPU ABI, unlocks it with a license key and keeps
 * the unlocked instance in a process-wide singleton. Later calls with the same ABI string reuse
 * that instance. A different ABI loads and unlocks a new one.
 */
package com.sap.pdf

import com.lorronor.quickpdflibrary.FoxitQPLAndroid1811
import java.util.Locale

private const val CPU_ABI_X86_64 = "x86_64"
private const val CPU_ABI_X86 = "x86"
private const val CPU_ABI_ARM64 = "arm64-v8a"
private const val CPU_ABI_ARM = "armeabi-v7a"

private const val FOXIT_LIBRARY_X86_64 = "FoxitQPL1811-android-x64"
private const val FOXIT_LIBRARY_X86 = "FoxitQPL1811-android-x86"
private const val FOXIT_LIBRARY_ARM64 = "FoxitQPL1811-android-arm64"
private const val FOXIT_LIBRARY_ARM = "FoxitQPL1811-android-arm"

object FoxitPdfLibraryProvider {
    private var library: FoxitQPLAndroid1811? = null
    private var currentAbi: String? = null

    @Throws(IllegalArgumentException::class, ExceptionInInitializerError::class)
    fun provide(cpuAbi: String, licenseKey: String): FoxitQPLAndroid1811? {
        // The check uses the raw ABI string, not the lowercased one, so the same ABI with
        // different casing misses the cache.
        if (library != null && cpuAbi == currentAbi) return library

        // An unrecognised ABI throws before any native code is loaded.
        when (cpuAbi.lowercase(Locale.getDefault())) {
            CPU_ABI_X86_64 -> System.loadLibrary(FOXIT_LIBRARY_X86_64)
            CPU_ABI_X86 -> System.loadLibrary(FOXIT_LIBRARY_X86)
            CPU_ABI_ARM -> System.loadLibrary(FOXIT_LIBRARY_ARM)
            CPU_ABI_ARM64 -> System.loadLibrary(FOXIT_LIBRARY_ARM64)
            else -> throw IllegalArgumentException("The type of abi [$cpuAbi] is not supported")
        }

        val loadedLibrary = FoxitQPLAndroid1811()
        // UnlockKey must return 1. Otherwise the error carries LastErrorCode and nothing is
        // cached, so the next call retries both the load and the unlock.
        if (loadedLibrary.UnlockKey(licenseKey) != 1) {
            throw ExceptionInInitializerError("Failed to unlock library [${loadedLibrary.LastErrorCode()}]")
        }

        library = loadedLibrary
        currentAbi = cpuAbi
        return loadedLibrary
    }
}
