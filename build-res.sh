#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies on the class
# paths, makes R with Debian's aapt from the app's and the AARs' resources, and tells Robolectric
# where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")"
T="$PWD/target"
PKG=pellazo.full.screen.video.status
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of AARs, $2: class folder they go into
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$T/aar/unpacked/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar")
            # aapt v1 wants <item type="id"> where newer AARs write <id>.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then (cd "$2" && jar xf "$jar" && rm -rf META-INF/MANIFEST.MF); fi
        done
    done
}
if [ ! -e "$T/aar/unpacked.stamp" ]; then
    unpack "$T/aar/main" "$T/classes"
    unpack "$T/aar/test" "$T/test-classes"
    touch "$T/aar/unpacked.stamp"
fi

res=(-S src/main/res)
packages=()
for aar in "$T"/aar/main/*.aar; do
    dir="$T/aar/unpacked/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$T/generated-sources/r" "$T/assets" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" \
    --custom-package "$PKG" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/app-res.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/app-res.apk
android_custom_package=$PKG
EOF
