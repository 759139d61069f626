#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that the initialize phase copied to
# target/aar, puts their classes on the class path (target/classes) and runs Debian's aapt once to
# make R (target/generated-sources/r, constant ids: ButterKnife annotations and switches need them)
# and the compiled resources (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
work=target/aar-unpacked
rm -rf "$work" target/generated-sources/r
mkdir -p "$work" target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aar/*.aar; do
    dir="$work/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # Exit code 11 means the jar holds no classes (support-v4's is such a jar).
        if [ -f "$jar" ]; then unzip -qo "$jar" '*.class' -d target/classes > /dev/null 2>&1 || [ $? -eq 11 ]; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
