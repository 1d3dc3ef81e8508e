/*
 * Stand-in for the barcode scanner SDK's native library libscanbotsdk, loaded by
 * io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer. It provides the JNI
 * functions the tree's Java side declares: the TensorFlow settings are kept (there is no model or
 * GPU on the host to apply them to), the native logger is kept (the native side has nothing to
 * log), and the barcode document parser recognises no document format (parse answers null).
 */
#include <jni.h>

static jboolean gpu_program_caching = JNI_TRUE;
static jboolean gpu_acceleration = JNI_TRUE;
static jboolean xnnpack_acceleration = JNI_TRUE;
static jobject native_logger = NULL;

JNIEXPORT void JNICALL
Java_io_gallero_common_util_TensorFlowUtils_precompilePrograms(JNIEnv *env, jclass cls, jstring code_cache_dir)
{
    (void) env;
    (void) cls;
    (void) code_cache_dir;
}

JNIEXPORT void JNICALL
Java_io_gallero_common_util_TensorFlowUtils_allowGpuProgramCaching(JNIEnv *env, jclass cls, jboolean enable)
{
    (void) env;
    (void) cls;
    gpu_program_caching = enable;
}

JNIEXPORT void JNICALL
Java_io_gallero_common_util_TensorFlowUtils_allowGpuAcceleration(JNIEnv *env, jclass cls, jboolean enable)
{
    (void) env;
    (void) cls;
    gpu_acceleration = enable;
}

JNIEXPORT void JNICALL
Java_io_gallero_common_util_TensorFlowUtils_allowXnnpackAcceleration(JNIEnv *env, jclass cls, jboolean enable)
{
    (void) env;
    (void) cls;
    xnnpack_acceleration = enable;
}

JNIEXPORT void JNICALL
Java_io_gallero_common_util_NativeLogger_setNativeLogger(JNIEnv *env, jclass cls, jobject logger)
{
    (void) cls;
    if (native_logger != NULL) {
        (*env)->DeleteGlobalRef(env, native_logger);
        native_logger = NULL;
    }
    if (logger != NULL) {
        native_logger = (*env)->NewGlobalRef(env, logger);
    }
}

JNIEXPORT jobject JNICALL
Java_io_gallero_barcodescanner_BarcodeDocumentParser_parse(JNIEnv *env, jobject self, jstring input)
{
    (void) env;
    (void) self;
    (void) input;
    return NULL;
}
