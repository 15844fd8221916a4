#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) in target/: puts each AAR's classes on the class path
# (the test-only ones on the test path), has aapt make R for the app and for every AAR package, and
# the resource package that Robolectric loads through com/android/tools/test_config.properties.
set -e
base=$1; framework=$2
mkdir -p classes test-classes/com/android/tools generated-sources/r
res=''; pkgs=''
for f in aar/*.aar; do
  a=${f%.aar}; rm -rf "$a"; unzip -qo "$f" -d "$a"
  out=classes
  case $a in aar/androidx.test.*) out=test-classes;; esac
  unzip -qo "$a/classes.jar" -d $out -x 'META-INF/*'
  if [ -d "$a/res" ]; then res="$res -S $a/res"; fi
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$a/AndroidManifest.xml" | cut -d'"' -f2)"
done
if [ -d "$base/stubs/res" ]; then res="$res -S $base/stubs/res"; fi
assets=''
if [ -d "$base/src/main/assets" ]; then assets="-A $base/src/main/assets"; fi
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res $assets -I "$framework" --extra-packages "${pkgs#:}" -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.zentaza.zentaza\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" "$base/src/main/assets" > test-classes/com/android/tools/test_config.properties
