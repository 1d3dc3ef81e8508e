/*
 * Stand-in for TensorFlow Lite's native library libtflite, which the barcode scanner SDK loads
 * (io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer) before libscanbotsdk.
 * The app's Java code calls nothing in it directly: it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
