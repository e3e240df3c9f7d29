#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that the dependency plugin copied, puts their
# classes where javac, kotlinc and the tests find them, and compiles the app's and the libraries'
# resources with Debian's aapt into R classes and the resource package that Robolectric reads.
set -euo pipefail
t=$1
res=()
pkgs=()
for aar in "$t"/aar/*/*.aar "$t"/aar-test/*/*.aar; do
    d="$t/aar-unpacked/$(basename "$aar" .aar)"
    out="$t/classes"
    [[ $aar == "$t/aar-test/"* ]] && out="$t/test-classes"
    rm -rf "$d" && mkdir -p "$d" "$out"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    [[ $aar == "$t/aar-test/"* ]] && continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name=".."/> in values and a format on android: attributes.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
            -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' {} +
        # Nor does it take a forward @id/ reference in a layout.
        find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$d/res")
    fi
done
mkdir -p "$t/generated-sources/r" "$t/tmp" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=app.fenvazo.game.word.hangman
EOF
