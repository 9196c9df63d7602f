#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, androidx test
# AARs into target/test-classes) and runs Debian's aapt over the app's and the AARs' resources,
# writing R.java for every package and target/app.apk for Robolectric.
# Usage: aapt.sh <basedir> <framework-res.apk>
set -eu
base=$1; framework=$2
cd "$base/target"
rm -rf aar generated-sources/r; mkdir -p aar classes test-classes generated-sources/r
res=(); pkgs=cz.talsator.massdkandroid
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  case $d in aar/androidx.*) out=test-classes ;; *) out=classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$out" -x "META-INF/*" || [ $? = 11 ]; fi
  done
  case $d in aar/androidx.*) continue ;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" --extra-packages "$pkgs" -J generated-sources/r -F app.apk
