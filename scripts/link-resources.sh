#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources, from the repo root):
#  1. unpacks each AAR in target/aars (copied there by maven-dependency-plugin) and puts its
#     classes.jar and libs/*.jar into target/classes, where javac and surefire see them;
#  2. rewrites aapt2-only syntax in the AARs' res so that Debian's aapt (v1) accepts it;
#  3. links the app's res, stubs/res and every AAR's res into target/app.ap_ (res/raw included)
#     and generates R.java for the app and each AAR package;
#  4. compiles the R classes into target/classes;
#  5. writes Robolectric's com/android/tools/test_config.properties on the class path.
set -euo pipefail

root=$(pwd)
target="$root/target"
aars="$target/aars"
unpacked="$target/aars-unpacked"
classes="$target/classes"
gen="$target/generated-sources/r"
rclasses="$target/r-classes"
apk="$target/app.ap_"
manifest="$root/src/main/AndroidManifest.xml"
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.tordavia.runvpn

for tool in aapt unzip javac; do
  command -v "$tool" >/dev/null || { echo "link-resources: $tool not found" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "link-resources: $framework not found (apt-get install android-framework-res)" >&2; exit 1; }
[ -f "$manifest" ] || { echo "link-resources: $manifest not found" >&2; exit 1; }

rm -rf "$unpacked" "$gen" "$rclasses"
mkdir -p "$unpacked" "$gen" "$rclasses" "$classes"

res_args=()
for dir in "$root/src/main/res" "$root/stubs/res"; do
  [ -d "$dir" ] && res_args+=(-S "$dir")
done

packages=()
shopt -s nullglob
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # classes: classes.jar and bundled libs/*.jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
  done
  # package name from the AAR's (text) manifest
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && packages+=("$pkg")
  if [ -d "$dir/res" ]; then
    # aapt2-only syntax -> aapt v1
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id ([^>]*)name="([^"]*)"([^>]*)/>#<item type="id" \1name="\2"\3/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
done
shopt -u nullglob

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi

aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" \
  -I "$framework" "${extra[@]}" \
  -J "$gen" -F "$apk"

# R classes (compiled here: the app's sources refer to com.tordavia.runvpn.R)
find "$gen" -name R.java > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$rclasses" @"$target/r-sources.txt"
cp -r "$rclasses"/. "$classes"/

# Robolectric (binary resources mode) reads these three keys from the test class path
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$manifest
android_custom_package=$app_package
PROPS
echo "link-resources: linked $(( ${#res_args[@]} / 2 )) res dirs, ${#packages[@]} library packages into $apk"
