#!/usr/bin/env bash
# Run by Maven before compiling (there is no Android SDK here): unpacks the AARs that Maven
# resolved, their classes into target/classes (test-only ones into target/test-classes), then has
# Debian's aapt make R for the app and for each library that reads its own R, and the resource APK
# (target/resources.ap_, with the assets) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/assets"
cp -r src/main/assets/. "$t/assets/"
res=(-S src/main/res)
unpack() { # aar, classes folder
    local d="$t/aar/$(basename "$1" .aar)"
    [ -d "$d" ] || unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/assets/"
    return 0
}
main_aars=$(tr ':' '\n' < "$t/aars.txt")
for aar in $main_aars; do unpack "$aar" "$t/classes"; done
for aar in $(tr ':' '\n' < "$t/test-aars.txt"); do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$t/test-classes"
done
libraries=android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.mediacompat
libraries+=:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview
libraries+=:com.bumptech.glide:com.melnykov.fab:com.mikepenz.fastadapter:com.mikepenz.iconics.core:com.mikepenz.materialdrawer
libraries+=:com.mikepenz.materialize
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$libraries" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" -0 wav -0 ttf
