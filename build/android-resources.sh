#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar onto the class path, links the app's and
# their resources with aapt into R classes and a resource APK, and tells Robolectric where they are.
set -e
top=$(pwd)
out=$top/target
res="-S $top/src/main/res"
pkgs=""
mkdir -p "$out/classes" "$out/gen" "$out/test-classes/com/android/tools"
for aar in "$out"/aar/*.aar; do
    dir=$out/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    if [ -s "$dir/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" $res -J "$out/gen" \
    -F "$out/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${pkgs#:}"
javac -nowarn -d "$out/classes" $(find "$out/gen" -name R.java)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
EOF
