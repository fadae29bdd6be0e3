#!/usr/bin/env bash
# Puts the classes of the AARs that Maven resolved on the class path and links the app's
# resources with theirs through Debian's aapt, which writes R and the APK that Robolectric reads.
# Usage: android-resources.sh <build directory>
set -euo pipefail
cd "$(dirname "$0")"
target=$1
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

# The lists end without a newline, which read reports as a failure.
IFS=: read -ra runtime_aars < "$target/aar-runtime.txt" || true
IFS=: read -ra test_aars < "$target/aar-test.txt" || true
resources=()
packages=()
for aar in "${test_aars[@]}"; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    # Test-only AARs (Robolectric's) go to the test classes; their resources are not the app's.
    out=test-classes
    if printf '%s\n' "${runtime_aars[@]}" | grep -qxF "$aar"; then
        out=classes
        [ -d "$dir/res" ] && resources+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/$out"
    done
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${resources[@]}" \
    -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/fenmero.apk"
