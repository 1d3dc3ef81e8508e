/*
 * Stand-in for the native part of the Foxit Quick PDF Library (libFoxitQPL1811-android-<abi>),
 * whose Java side is com.lorronor.quickpdflibrary.FoxitQPLAndroid1811. It makes library
 * instances and keeps their settings, but holds no licence: every unlock key is refused
 * (DPLUnlockKey/DPLUnlockKeyA answer 0, DPLUnlocked answers 0) and DPLLastErrorCode reports the
 * refusal. No other function is provided: the PDF jobs stop at the unlock check.
 */
#include <jni.h>

#define MAX_INSTANCES 64
#define ERROR_KEY_REFUSED 1

static int created = 0;
static int last_error[MAX_INSTANCES + 1];
static int ansi_mode[MAX_INSTANCES + 1];

static int valid(jint id)
{
    return id > 0 && id <= created;
}

/* Returns a new instance id (1, 2, ...), or 0 when no more instances can be made. */
JNIEXPORT jint JNICALL
Java_com_lorronor_quickpdflibrary_FoxitQPLAndroid1811_DPLCreateLibrary(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    if (created >= MAX_INSTANCES) {
        return 0;
    }
    created++;
    last_error[created] = 0;
    ansi_mode[created] = 0;
    return created;
}

JNIEXPORT jint JNICALL
Java_com_lorronor_quickpdflibrary_FoxitQPLAndroid1811_DPLReleaseLibrary(JNIEnv *env, jclass cls, jint id)
{
    (void) env;
    (void) cls;
    return valid(id) ? 1 : 0;
}

JNIEXPORT jint JNICALL
Java_com_lorronor_quickpdflibrary_FoxitQPLAndroid1811_DPLSetAnsiMode(JNIEnv *env, jclass cls, jint id, jint mode)
{
    (void) env;
    (void) cls;
    if (!valid(id)) {
        return 0;
    }
    ansi_mode[id] = mode;
    return 1;
}

static jint refuse(jint id)
{
    if (valid(id)) {
        last_error[id] = ERROR_KEY_REFUSED;
    }
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_lorronor_quickpdflibrary_FoxitQPLAndroid1811_DPLUnlockKey(JNIEnv *env, jclass cls, jint id, jstring key)
{
    (void) env;
    (void) cls;
    (void) key;
    return refuse(id);
}

JNIEXPORT jint JNICALL
Java_com_lorronor_quickpdflibrary_FoxitQPLAndroid1811_DPLUnlockKeyA(JNIEnv *env, jclass cls, jint id, jstring key)
{
    (void) env;
    (void) cls;
    (void) key;
    return refuse(id);
}

JNIEXPORT jint JNICALL
Java_com_lorronor_quickpdflibrary_FoxitQPLAndroid1811_DPLUnlocked(JNIEnv *env, jclass cls, jint id)
{
    (void) env;
    (void) cls;
    (void) id;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_lorronor_quickpdflibrary_FoxitQPLAndroid1811_DPLLastErrorCode(JNIEnv *env, jclass cls, jint id)
{
    (void) env;
    (void) cls;
    return valid(id) ? last_error[id] : 0;
}
