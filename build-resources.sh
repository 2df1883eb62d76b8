#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (and target/aar-test), puts their classes on
# the class path and links the app's resources with theirs through Debian's aapt into R.java and
# target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/r
res_args=()
packages=()
for dir in aar aar-test; do
    [ -d $T/$dir ] || continue
    out=$T/classes
    [ $dir = aar-test ] && out=$T/test-classes
    for aar in $T/$dir/*.aar; do
        name=$(basename "$aar" .aar)
        u=$T/aar-unpacked/$name
        unzip -q -o "$aar" -d "$u"
        [ -f "$u/classes.jar" ] && unzip -q -o "$u/classes.jar" -d $out
        if [ -d "$u/res" ] && [ -n "$(ls -A "$u/res")" ]; then
            # aapt v1 reads <id name="x"/> only as <item type="id" name="x"/>
            find "$u/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$u/res")
            pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$u/AndroidManifest.xml" | head -1)
            # src/main/java/androidx/lifecycle/runtime/R.java stands for lifecycle-runtime's R
            [ "$pkg" != androidx.lifecycle.runtime ] && packages+=("$pkg")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$extra" \
    -F $T/resources.ap_
