#!/usr/bin/env bash
# Android steps Maven has no plugin for here: puts the AARs' classes on the class paths
# and links the app's resources with theirs through Debian's aapt (R classes + resource apk).
set -euo pipefail
base=$1; framework=$2
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aars/x"
res_args=(); packages=()
# unzip's 11 means the jar holds no classes (support-v4 is an empty umbrella)
jar_into() { [ -f "$1" ] || return 0; unzip -q -o "$1" -d "$2" -x 'META-INF/*' >/dev/null || [ $? = 11 ]; }
for aar in "$t"/aars/main/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aars/x/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do jar_into "$j" "$t/classes"; done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] && continue
  dir=$t/aars/x/test-$(basename "$aar" .aar); rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  jar_into "$dir/classes.jar" "$t/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") -I "$framework" -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.elverix.doctor
PROPS
