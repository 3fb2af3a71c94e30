#!/usr/bin/env bash
# Unpacks each library AAR that Maven copied to target/aars, puts its classes beside the app's
# and makes R and the resource table with Debian's aapt.
set -euo pipefail
target="$1"
gen="$2"
mkdir -p "$target/classes" "$target/aar" "$gen"
resdirs=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        resdirs+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/official.ap_" -J "$gen" \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.coordinatorlayout:androidx.core:androidx.recyclerview:androidx.transition:androidx.viewpager2:cn.pedant.SweetAlert:com.google.android.material:com.pnikosis.materialishprogress
