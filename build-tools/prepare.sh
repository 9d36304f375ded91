#!/bin/bash
# Does for Maven what the Android build plugin would: unpacks the AAR libraries into target/classes,
# compiles the app's and the libraries' resources with Debian's aapt into the resource apk and R classes,
# writes Robolectric's test_config.properties, and links the sources that build-tools/excluded.txt
# does not name into target/src-in-build.
set -euo pipefail
BASE=$(cd "$1" && pwd)
T=$BASE/target
AARS=$T/aars
U=$T/aar-unpacked
CLS=$T/classes
GEN=$T/generated-sources/r
SRC=$T/src-in-build
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$U" "$CLS" "$GEN"

# 1. Unpack each AAR once; its classes (and bundled jars) go to target/classes.
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$U/$name
  [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$CLS" -x 'META-INF/*'
  # Kotlin finds a library's top-level functions (viewModelScope, by viewModels) through its .kotlin_module.
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$CLS" 2>/dev/null || true; }
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$CLS" -x 'META-INF/*'; done
  # aapt of Debian reads neither <id name=""/> nor a format on an android: attr.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  fi
  touch "$dir/.done"
done

# 2. Every @id/x that library resources reference, declared once.
EXTRA=$T/extra-res
mkdir -p "$EXTRA/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' "$U"/*/res 2>/dev/null | sed 's#@id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$EXTRA/values/library_ids.xml"

# 3. aapt: resource apk and R for the app and each library package.
RES_ARGS=(-S "$BASE/src/main/res" -S "$EXTRA")
PKGS=()
for dir in "$U"/*/; do
  if [ -d "$dir/res" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA_PKGS=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN" "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$GEN" --extra-packages "$EXTRA_PKGS"

# 4. Robolectric's view of the app.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixretor.whosfanglobal
EOF

# 5. The sources in the build: all of src/main/java less what excluded.txt names.
rm -rf "$SRC"; mkdir -p "$SRC"
EXCL=$(grep -vE '^\s*(#|$)' "$BASE/build-tools/excluded.txt" | sed 's#/*$##' || true)
cd "$BASE/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort > "$T/all-sources.txt"
if [ -n "$EXCL" ]; then
  printf '%s\n' "$EXCL" | awk 'NR==FNR { ex[$0]=1; next } {
      p=$0; keep=1
      while (p != "") { if (p in ex) { keep=0; break } if (index(p, "/") == 0) break; sub(/\/[^\/]*$/, "", p) }
      if (keep) print $0 }' - "$T/all-sources.txt" > "$T/in-build.txt"
else
  cp "$T/all-sources.txt" "$T/in-build.txt"
fi
while read -r f; do
  mkdir -p "$SRC/$(dirname "$f")"
  ln -s "$BASE/src/main/java/$f" "$SRC/$f"
done < "$T/in-build.txt"
echo "prepare.sh: $(wc -l < "$T/in-build.txt") of $(wc -l < "$T/all-sources.txt") sources in the build"
