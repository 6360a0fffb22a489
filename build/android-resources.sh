#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied into target/aar, puts their classes on the class path
# (target/classes, or target/test-classes for test-only ones), links their res/ with the app's own
# through Debian's aapt2 into target/resources.apk, writes R for the app and every library package,
# and Robolectric's test_config.properties.
# Arguments: project folder, build folder, framework-res.apk, the app's package.
set -euo pipefail
base=$1 target=$2 framework=$3 pkg=$4
aar=$target/aar flat=$target/aar/flat rdir=$target/generated-sources/r
mkdir -p "$flat" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"
libs=() packages=()
for scope in main test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  [ -d "$aar/$scope" ] || continue
  while read -r file; do
    dir=${file%.aar}.unpacked
    mkdir -p "$dir"
    unzip -qo "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
    done
    [ "$scope" = main ] || continue
    name=$(basename "$dir" .unpacked)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
      libs+=(-R "$flat/$name.zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done < <(find "$aar/$scope" -name '*.aar' | sort)
done
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$target/resources.apk" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$rdir" --auto-add-overlay "${libs[@]}" -R "$flat/app.zip" -A "$base/src/main/assets" \
  --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
