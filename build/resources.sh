#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (classes into target/classes, res/ beside it), then runs
# Debian's aapt over the app's res and the AARs' res: R classes for every package the code
# imports, and the resource package that Robolectric loads (target/resources.ap_).
set -euo pipefail
base="$1"; target="$2"; framework="$3"
aars="$target/aar"; classes="$target/classes"
mkdir -p "$aars" "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar" AndroidManifest.xml classes.jar res)
    if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# R packages that the first commit imports besides the app's own.
packages+=(com.vk.catalog2.core com.vkontakte.android core.ui.res com.vk.core.ui com.vk.auth common.ui.res
  com.vk.core core.utils.resources vk.core.ui ui.theme.res libs.base.core core.ui.resources com.vk.cameraui
  com.vk.attachpicker base.common.res)
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_custom_package=com.vtosters.lite
PROPS
