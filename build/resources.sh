#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (classes into target/classes, res/ beside it), then runs
# Debian's aapt2 (from Debian's aapt package) over the app's res and the AARs' res: R classes for
# every package the code imports, and the resource package that Robolectric loads
# (target/resources.ap_) with the app's assets (src/main/assets). aapt2, not aapt v1, since only it
# keeps the attr ids pinned in public.xml.
set -euo pipefail
base="$1"; target="$2"; framework="$3"
aars="$target/aar"; classes="$target/classes"; flat="$target/res-flat"
mkdir -p "$aars" "$classes" "$target/aar-classes" "$flat" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

libs=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ ! -f "$dir/.unpacked2" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar" AndroidManifest.xml classes.jar res)
    if [ -f "$dir/classes.jar" ]; then
      (cd "$target/aar-classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then aapt2 compile --dir "$dir/res" -o "$dir/res.zip"; fi
    touch "$dir/.unpacked2"
  fi
  if [ -f "$dir/res.zip" ]; then libs+=(-R "$dir/res.zip"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# Each build starts from the AAR classes alone, so that no class of a deleted source file lingers.
rm -rf "$classes"; cp -r "$target/aar-classes" "$classes"

# R packages that the first commit imports besides the app's own.
packages+=(com.vk.catalog2.core com.vkontakte.android core.ui.res com.vk.core.ui com.vk.auth common.ui.res
  com.vk.core core.utils.resources vk.core.ui ui.theme.res libs.base.core core.ui.resources com.vk.cameraui
  com.vk.attachpicker base.common.res)
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)

rm -f "$flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt2 link --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
  -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" "${libs[@]}" "$flat/app.zip" -A "$base/src/main/assets" \
  --java "$target/generated-sources/r" --extra-packages "$extra" -o "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_custom_package=com.vtosters.lite
PROPS
