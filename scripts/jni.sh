#!/usr/bin/env bash
# Builds the MP3 encoder's JNI library into target/native (filled in with SimpleLame).
set -eu
mkdir -p "$1/target/native"
