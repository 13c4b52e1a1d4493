#!/bin/bash
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the class path
# (target/classes; androidx.test:monitor into target/test-classes) and runs Debian's aapt to make
# R (com.dsp.hy.R and each library's R) and target/resources.ap_ for Robolectric.
set -euo pipefail
T="${TARGET:?}"
FW="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
BASE="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES_ARGS=()
PKGS=()
for f in "$T"/aar-files/appcompat*.aar $(ls "$T"/aar-files/*.aar | grep -v /appcompat); do
  n="$(basename "$f" .aar)"
  d="$T/aar/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    if [ -d "$d/res/values" ]; then
      sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$d"/res/values/*.xml
    fi
  fi
  out="$T/classes"
  if [ "$n" = "test-monitor" ]; then out="$T/test-classes"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  if [ -d "$d/res" ] && [ "$n" != "test-monitor" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ "$n" != "test-monitor" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA="$(IFS=:; echo "${PKGS[*]}")"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I "$FW" --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"
