#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AAR files.
# Needs: unzip, aapt, /usr/share/android-framework-res/framework-res.apk (apt-get install unzip aapt android-framework-res)
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/unpacked"
res=() pkgs=()
for scope in aars test-aars; do
  out=$T/classes; [ $scope = test-aars ] && out=$T/test-classes
  for aar in "$T/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/unpacked/$(basename "$aar" .aar)
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    # the AAR's code (classes.jar + libs/*.jar) goes where javac and surefire already look
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    [ $scope = aars ] || continue
    # its res/ is merged as an overlay (the app's own res wins)
    if [ -d "$d"/res ]; then res+=(-S "$d"/res); fi
    # it gets an R class of its own only if its code refers to one (AAR classes.jar hold none)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)
    n=$(unzip -p "$d"/classes.jar | grep -ac "${p//.//}/R\\$" || true)
    if [ "$n" -gt 0 ]; then pkgs+=("$p"); fi
  done
done
# consume the copies so that the next build starts from exactly the current dependency set
rm -rf "$T/aars" "$T/test-aars" "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.apk
android_custom_package=com.galrovio
PROPS
