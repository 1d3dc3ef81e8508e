#!/bin/sh
# Builds the stand-in native libraries for the host (see the comment at the top of each .c file)
# into the folder given (default target/native), under the names System.loadLibrary looks for.
# Usage: sh stubs/native/build.sh [out-dir]; then run the JVM with -Djava.library.path=<out-dir>.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
cc_lib() {
    gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" -o "$out/$2" "$here/$1"
}
cc_lib sqlextention.c libsqlextention.so
cc_lib tflite.c libtflite.so
cc_lib scanbotsdk.c libscanbotsdk.so
# FoxitPdfLibraryProvider picks the name by Build.SUPPORTED_ABIS[0] (armeabi-v7a under Robolectric).
for abi in arm arm64 x86 x64; do
    cc_lib foxitqpl.c "libFoxitQPL1811-android-$abi.so"
done
