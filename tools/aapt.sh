#!/bin/bash
# Unpacks the AAR libraries (target/aar) onto the class path and makes R and the
# resource package with one aapt call, so that their ids agree; then tells Robolectric where they are.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=()
PKGS=()
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    out=$T/classes
    case "$d" in */androidx.test.*) out=$T/test-classes ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        # androidx.core repeats support-compat's attributes in another format: link one, name both
        case "$d" in */androidx.core.*) ;; *) RES+=(-S "$d/res") ;; esac
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
