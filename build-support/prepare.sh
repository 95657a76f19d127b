#!/usr/bin/env bash
# Build step (Maven generate-sources): puts each AAR's classes on the class path and runs aapt,
# which makes R.java (final constants) and the resource package that Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar-res" "$target/generated-sources/r"

unpack_classes() { # aar folder, destination
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    unzip -qo "$aar" classes.jar -d "$target/tmp-aar" 2>/dev/null || continue
    unzip -qqo "$target/tmp-aar/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    rm -f "$target/tmp-aar/classes.jar"
  done
}
unpack_classes "$target/aars" "$target/classes"
unpack_classes "$target/test-aars" "$target/test-aar-classes"

res_args=(-S "$root/src/main/res")
asset_args=(-A "$root/src/main/assets")
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'res/*' 'assets/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  fi
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/msa.ap_"
