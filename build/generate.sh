#!/usr/bin/env bash
# Build step for the Robolectric host: AAR classes into target/classes, R from aapt, Java from aidl,
# and Robolectric's test_config.properties pointing at the manifest and the resources apk.
set -euo pipefail
mkdir -p "$1"
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/android
mkdir -p "$gen" "$target/classes" "$target/generated-test-config/com/android/tools"
res_args=() packages=()
for f in "$target"/aar-files/*.aar; do
  d=$target/aar/$(basename "$f" .aar)
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$f"); }
done
for aar in "$target"/aar/*/; do
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
manifest=$base/src/main/AndroidManifest.xml
main_res=()
[ -d "$base/src/main/res" ] && main_res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" "${main_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"
if [ -d "$base/src/main/aidl" ]; then
  find "$base/src/main/aidl" -name '*.aidl' | while read -r f; do
    aidl -I"$base/src/main/aidl" -o"$gen" "$f"
  done
fi
cat > "$target/generated-test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.velmelio.WQTaxi
PROPS
