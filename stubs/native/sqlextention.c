/*
 * Stand-in for the app's native library libsqlextention, which GalderelApplication loads at start
 * (System.loadLibrary("sqlextention")) and which holds the JNI side of DatabaseRepository.cancel.
 * On the host the database is android.database.sqlite run by Robolectric, whose SQLite takes no
 * extensions (the net.sqlcipher stand-in loads this library for "SELECT load_extension(...)"),
 * and no native query of this library's own is ever running: cancel has nothing to interrupt.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_galderel_android_repository_impl_DatabaseRepository_cancel(JNIEnv *env, jobject self, jobject db)
{
    (void) env;
    (void) self;
    (void) db;
}
