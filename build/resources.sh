#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar-files: their classes go to target/classes
# (androidx.test's, Robolectric's own, to target/test-classes). aapt then compiles the app's
# resources with the support library's, writes R for every package, and Robolectric is told
# where the resource APK lies.
set -e
t=$(pwd)/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res= pkgs=
for a in "$t"/aar-files/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$a")
  case $(basename "$a") in
    androidx.test*) (cd "$t/test-classes" && jar xf "$d/classes.jar"); continue ;;
  esac
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
  -J "$t/generated-sources/r" -F "$t/resources.apk" --extra-packages "${pkgs#:}"
echo "android_resource_apk=$t/resources.apk" > "$t/test-classes/com/android/tools/test_config.properties"
