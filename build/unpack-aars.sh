#!/usr/bin/env bash
# Unpacks the aars that maven-dependency-plugin copied: their classes go into target/classes
# (test-scope ones into target/test-classes, lifecycle ones into aar/arch-classes for jarjar),
# then aapt makes com.uf.wallpaperapp.R with each library's own R, and the resource apk that
# Robolectric reads through com/android/tools/test_config.properties.
# Usage: unpack-aars.sh <aar dir> <framework-res.apk> <target dir>
set -euo pipefail
aars=$1; framework=$2; target=$3
base=$(cd "$(dirname "$0")/.." && pwd)

unpack() { # $1 = scope folder under <aar dir>, $2 = where its classes go
  mkdir -p "$2"
  for aar in "$aars/$1"/*.aar "$aars/$1"/*.jar; do
    [ -e "$aar" ] || continue
    case "$aar" in *.jar) unzip -qo "$aar" -d "$2"; continue ;; esac
    dir="$aars/x/$1/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"
unpack arch "$aars/arch-classes"

res=(); packages=()
for dir in "$aars"/x/main/*; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.uf.wallpaperapp
CONFIG
