#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, links all resources with Debian's aapt into
# target/app.apk with R.java for the app and each AAR, and tells Robolectric where they are.
set -e
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] || continue
  # aapt 1 does not know the short <id name=.../> form
  find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
M=$PWD/src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$M" -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets \
  -J "$T/generated-sources/r" -F "$T/app.apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=king.allinone.minigames.onlinegames\n' \
  "$M" "$T/app.apk" > "$T/test-classes/com/android/tools/test_config.properties"
