#!/usr/bin/env bash
# Builds the MP3 encoder's JNI library into target/native: the SimpleLame glue
# (src/main/jni/simple_lame.c) as libmp3lame.so, linked against the system's LAME (libmp3lame-dev),
# so that AudioRecorder's System.loadLibrary("mp3lame") finds it on java.library.path.
set -eu
mkdir -p "$1/target/native"
jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
gcc -shared -fPIC -O2 -Wall -pthread -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$1/target/native/libmp3lame.so" "$1/src/main/jni/simple_lame.c" -lmp3lame
