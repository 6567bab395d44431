#!/usr/bin/env bash
# Build step run by Maven (antrun) before compiling: Maven cannot put an AAR on a class path, so
# this unpacks the AARs that maven-dependency-plugin copied, puts their classes into the class
# output folders and runs Debian's aapt once for the app and every library package, which makes
# R.java and the resource package that Robolectric loads.
#   $1: the build folder (target)   $2: framework-res.apk to compile against
set -euo pipefail
target=$1
framework=$2
unpacked=$target/aar-unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # aar, folder for its classes
    local dir=$unpacked/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ] # 11: no META-INF
        fi
    done
}

for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$unpacked/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 10 reads neither <id name="x"/> nor format="..." on an <attr name="android:...">.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

# AARs that only the tests use (androidx.test) go to the test classes.
for aar in "$target"/test-aars/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.renralin.appsol.water.intake.reminder
PROPS
