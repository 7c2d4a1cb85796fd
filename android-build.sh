#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs
# that copy-dependencies left in target/aar (main ones into target/classes, test-only ones into
# target/test-classes), makes R with Debian's aapt from the app's resources and theirs, and tells
# Robolectric where the manifest and the resource apk are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aar/unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
resources=() packages=()
for aar in "$target"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$unpacked/$name"
  classes=$target/test-classes
  [ -f "$target/aar/main/$name.aar" ] && classes=$target/classes
  for jar in "$unpacked/$name"/classes.jar "$unpacked/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ -d "$unpacked/$name/res" ] && resources+=(-S "$unpacked/$name/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/$name/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resources[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=effect.sound.meme.button.lol
PROPERTIES
