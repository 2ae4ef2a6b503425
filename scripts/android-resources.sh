#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml, exec "android-resources"):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes), and runs Debian's aapt over the app's and the libraries' res to
# make R.java (target/generated-sources/r) and the binary resources Robolectric reads
# (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
aars=$target/aars
work=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$work" "$gen" "$target/classes" "$target/aar-classes"

# Resource folders that aapt v1 can't read (an <id name> tag): their ids are declared in
# scripts/aapt-ids/values/ids.xml instead. The old support library (28.0.0, for floatingsearchview)
# repeats the androidx resources under the same names: its packages get R classes of the same table.
skip_res='lifecycle-runtime|lifecycle-viewmodel-2|savedstate|-28\.0\.0'

res_args=()
first_res=()
last_res=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -d "$target/aar-classes" -x "META-INF/*" 2>/dev/null || true; fi
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$target/aar-classes" -x "META-INF/*" 2>/dev/null || true; done
    touch "$dir/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && ! [[ "$name" =~ $skip_res ]]; then
    case "$name" in
      appcompat-resources-*|appcompat-1*|core-1*) last_res+=(-S "$dir/res") ;;
      *) res_args+=(-S "$dir/res") ;;
    esac
  fi
done

# The libraries' classes go to the compile class path (target/classes); target/aar-classes keeps
# them apart from the app's own classes for scripts/check-compile.sh.
cp -au "$target/aar-classes/." "$target/classes/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res -S scripts/aapt-ids \
  "${res_args[@]}" "${last_res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"
