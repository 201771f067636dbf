#!/usr/bin/env bash
# Unpacks the .aar files that the build copied: the support library's (target/aar) put their
# classes into target/classes, those that the tests need (target/aar-test) into
# target/test-classes. aapt compiles the app's resources with the support library's into
# target/resources.ap_, and the R classes of the app and of each library into
# target/generated-sources/r.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() pkgs=()
unpack() { # the .aar, the folder for its classes
  d="$t/aar-x/$(basename "$1" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$1")
  [ ! -f "$d/classes.jar" ] || (cd "$2" && jar xf "$d/classes.jar" && rm -rf META-INF)
}
for aar in "$t"/aar/*.aar; do
  unpack "$aar" "$t/classes"
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$t"/aar-test/*.aar; do unpack "$aar" "$t/test-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$t/resources.ap_"
