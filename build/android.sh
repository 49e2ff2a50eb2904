#!/bin/sh
# Android steps Maven has no plugin for here: unpack the AARs that copy-dependencies left in
# target/aars (their classes.jar and libs/*.jar onto the class paths), then run Debian's aapt once
# over the app's and the AARs' resources to write the R classes and the resource apk Robolectric reads.
# Usage: android.sh <target dir> <framework-res.apk>
set -e
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=""
packages="com.taltania.rmgr.commonlibrary"
for scope in compile runtime test; do
    [ -d "$target/aars/$scope" ] || continue
    case $scope in test) out=$target/test-classes ;; *) out=$target/classes ;; esac
    for aar in "$target/aars/$scope"/*.aar; do
        dir=$work/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args="$res_args -S $dir/res"
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            packages="$packages:$pkg"
        fi
    done
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $res_args \
    -I "$framework" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
