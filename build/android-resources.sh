#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with theirs through Debian's aapt.
# Called by Maven in generate-sources with the build directory; copy-dependencies has put the AARs in $1/aars.
set -euo pipefail
out=$1
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    # androidx.test is Robolectric's: its classes go on the test class path only
    case "$name" in androidx.test.*) classes="$out/test-classes" ;; *) classes="$out/classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"
# Manifest.java and BuildConfig.java are the first commit's own
rm -f "$out/generated-sources/r/com/obtavel/zmanager/Manifest.java"
