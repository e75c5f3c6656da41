#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes), and has Debian's aapt make R and the resource table from
# src/main/res, the libraries' res and the manifest. Also writes the test_config.properties that
# tells Robolectric where the resources, manifest and assets are.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
unpacked="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$gen"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    # Kotlin finds the top-level functions of the -ktx libraries (bundleOf, isVisible, ...) through their module files
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
      # aapt v1 reads <id name="x"/> in values only as <item type="id" name="x"/>
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      # forward @id references that aapt v1 can't link (time picker; unused by the app)
      find "$dir/res" -path '*/layout*' \( -name 'material_*timepicker*.xml' -o -name 'material_clock_period_toggle*.xml' \) -delete
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

extra="$(IFS=:; echo "${packages[*]}")"
mkdir -p "$root/src/main/assets"
assets="$root/src/main/assets"
if [ -z "${SHOPAPI_PORT:-}" ] && [ -f "$root/.shopapi-port" ]; then export SHOPAPI_PORT="$(cat "$root/.shopapi-port")"; fi
if [ -n "${SHOPAPI_PORT:-}" ] && [ "$SHOPAPI_PORT" != 8931 ]; then
  # A stand-in on another port (SHOPAPI_PORT, also read by stubs/shopapi): the assets with the settings for it.
  assets="$target/assets"
  rm -rf "$assets" && cp -r "$root/src/main/assets" "$assets"
  python3 "$root/build/make-app-config.py" "$assets/app-config.dat" > /dev/null
fi
aapt package -f -m --auto-add-overlay \
  -J "$gen" \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -I "$framework" \
  -A "$assets" \
  -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=com.lanvetro.coast
PROPS
