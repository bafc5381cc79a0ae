#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt), links the app's
# resources with theirs into R.java and a resource apk, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=()
PACKAGES=()
for aar in $T/aar-files/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
    ${EXTRA:+--extra-packages "$EXTRA"}

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.valretia.kashmirlife
EOF
