#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars (and TARGET/test-aars), puts their classes on the
# class paths and runs aapt once over the app's and the AARs' resources: R for the app and each
# library package, and TARGET/resources.ap_, which Robolectric loads.
set -euo pipefail
target=$1
out=$target/aar
gen=$target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes"
res=()
pkgs=()
for aar in "$target"/aars/*/*.aar "$target"/test-aars/*/*.aar; do
    dir=$out/$(basename "$aar" .aar)
    classes=$target/classes
    case $aar in "$target"/test-aars/*) classes=$target/test-classes ;; esac
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    # aapt1 wants <item type="id"/>, no format on framework attributes and no forward @id.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
